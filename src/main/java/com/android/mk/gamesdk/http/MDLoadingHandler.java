/*
 * Extends the async response handler to show a loading dialog while a request runs. onStart opens
 * an MKLoadingDialog on the given Activity and onFinish dismisses it, each before passing the call
 * on to the parent handler.
 */
package com.android.mk.gamesdk.http;

import android.app.Activity;

import com.android.mk.gamesdk.ui.view.MKLoadingDialog;

public class MDLoadingHandler extends MDAsyncHttpResponseHandler{
	
	private MKLoadingDialog progressDialog;
	private Activity ctx;
	
	public MDLoadingHandler(Activity ctx) {
		super();
		this.ctx = ctx;
	}

	@Override
	public void onStart() {
		showLoading();
		super.onStart();
	}

	@Override
	public void onFinish() {
		hideLoading();
		super.onFinish();
	}

	/**
	 * A new dialog is built on each start, replacing the reference to any earlier one.
	 */
	private void showLoading() {
		if (ctx != null && !ctx.isFinishing()) {
			progressDialog = new MKLoadingDialog(ctx);
			progressDialog.show();
		}
	}

	private void hideLoading() {
		// The dialog is null if showLoading skipped creating it; a destroyed Activity's window is gone.
		if (progressDialog != null && progressDialog.isShowing() && !ctx.isDestroyed()) {
			progressDialog.dismiss();
		}
	}
}
