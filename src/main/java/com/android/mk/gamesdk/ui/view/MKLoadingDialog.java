/*
 * Shows a loading dialog whose layout, image, style and spin animation are all looked up by
 * resource name, and starts the spin as soon as the dialog is built.
 */
package com.android.mk.gamesdk.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.android.mk.gamesdk.util.MDResourceUtil;

/**
 * Loading Dialog
 */


public class MKLoadingDialog extends Dialog {
	public MKLoadingDialog(Context context) {
		super(context, MDResourceUtil.getStyle(context, "md_loading_dialog"));
		setCanceledOnTouchOutside(false); 
		View loadingview = View.inflate(context,MDResourceUtil.getLayout(context, "md_loading"), null);
		ImageView loadingimage = (ImageView)loadingview.findViewById(MDResourceUtil.getId(context, "md_loading_img"));
		Animation operatingAnim = AnimationUtils.loadAnimation(loadingview.getContext(), MDResourceUtil.getAnim(context, "md_loading_anim"));
		loadingimage.startAnimation(operatingAnim);
   		// The line above ignores taps outside the dialog, but the back key can still cancel it.
   		setCancelable(true);  
		setContentView(loadingview);
	}
}
