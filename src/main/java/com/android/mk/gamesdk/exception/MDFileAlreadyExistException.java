/*
 * Subtype of MDException that carries only a detail message, so callers can catch it apart from
 * other MDException errors.
 */
package com.android.mk.gamesdk.exception;

public class MDFileAlreadyExistException extends MDException{

	private static final long serialVersionUID = -7048870348979505149L;

	public MDFileAlreadyExistException(String detailMessage) {
		super(detailMessage);
	}

}
