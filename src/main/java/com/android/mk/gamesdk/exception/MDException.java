/*
 * Checked base exception for this SDK's errors, built with or without a detail message.
 */
package com.android.mk.gamesdk.exception;

public class MDException extends Exception{

	private static final long serialVersionUID = 6076062937360030163L;

	public MDException() {
		super();
	}

	public MDException(String detailMessage) {
		super(detailMessage);
	}

}
