/*
 * An EditText that moves the caret to the end of its text on every selection change and drops a
 * touch-down that comes within half a second of the one before.
 */
package com.android.mk.gamesdk.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

public class MKVerifyCodeEditText extends EditText {
	/**
	 * Time of the last touch-down in milliseconds; starting at 0 lets the first tap through.
	 */
	private long lastTime = 0;  
	public MKVerifyCodeEditText(Context context) {
		super(context);
	}
	 
	public MKVerifyCodeEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MKVerifyCodeEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onSelectionChanged(int selStart, int selEnd) {
		super.onSelectionChanged(selStart, selEnd);
		// keep the cursor at the end of the text
		setSelection(getText().length());
	}
	 
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Move, up and all other actions go straight to the default handling.
		boolean result = false;  
		switch (event.getAction()) {  
		    case MotionEvent.ACTION_DOWN: {  
		    	// swallow a second touch within 500 ms; otherwise fall through to the default handling
		    	long currentTime = System.currentTimeMillis();  
		        // Example: downs at 1000, 1300 and 1700 ms; the second and third are dropped,
		        // because lastTime moves on even for a dropped tap.
		        if (currentTime - lastTime < 500) {
		            lastTime = currentTime;  
		            result = true;  
		            break;  
		        }  
		        lastTime = currentTime;  
		    }  
		    default: {  
		    	result = super.onTouchEvent(event);  
		        break;  
		    }  
		}  
		return result;  

	}
}
