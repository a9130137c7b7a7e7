/* Stand-in for the Cocos2d-x engine: the game activity's base class (no GL view, no JS engine). */
package org.cocos2dx.lib;

import android.app.Activity;

public class Cocos2dxActivity extends Activity {
}
