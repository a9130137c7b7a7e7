/*
 * Stand-in for the QQ SDK (QQ sign-in and share): the answer of a QQ call.
 */
package com.tencent.tauth;

public interface IUiListener {
	void onComplete(Object response);

	void onError(UiError e);

	void onCancel();
}
