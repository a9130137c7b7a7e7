/*
 * Stand-in for the Cocos2d-x engine's JS bridge: the JS engine is not rebuilt, so each script that
 * Java hands to JS is kept in order (and printed) where a run or a test can read it.
 */
package org.cocos2dx.lib;

import java.util.ArrayList;
import java.util.List;

public class Cocos2dxJavascriptJavaBridge {
	public static final List<String> evaluated = new ArrayList<String>();

	public static synchronized int evalString(String value) {
		evaluated.add(value);
		System.out.println("JS <- " + value);
		return 0;
	}
}
