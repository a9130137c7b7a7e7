/*
 * Holds app-level display and feature settings as plain mutable fields with getter and setter
 * pairs; nothing here validates values or synchronizes access, so any int is accepted as the
 * screen orientation.
 */
package com.android.mk.gamesdk;

import com.android.mk.gamesdk.util.MKConstants;

public class MKAppInfo {
	
	private int screenOrientation = MKConstants.SCREEN_PORTRAIT;
	
	private boolean isNeedToolbar=true;
	private boolean isNeedTourist=true;
	
	/**
	 * Of the boolean defaults, this is the only one set to false explicitly; isIgnoreUpdate below
	 * has no initializer and so also starts false.
	 */
	private boolean isNeedReyun=false;
	private boolean isIgnoreUpdate;
	private boolean isWXAppInstalled=true;
	
	public int getScreenOrientation() {
		return screenOrientation;
	}
	public void setScreenOrientation(int screenOrientation) {
		this.screenOrientation = screenOrientation;
	}
	
	
	public boolean isNeedTourist() {
		return isNeedTourist;
	}
	public void setNeedTourist(boolean isNeedTourist) {
		this.isNeedTourist = isNeedTourist;
	}
	public boolean isNeedToolbar() {
		return isNeedToolbar;
	}
	public void setNeedToolbar(boolean isNeedToolbar) {
		this.isNeedToolbar = isNeedToolbar;
	}
	
	public boolean isNeedReyun() {
		return isNeedReyun;
	}
	public void setNeedReyun(boolean isNeedReyun) {
		this.isNeedReyun = isNeedReyun;
	}
	
	public boolean isIgnoreUpdate() {
		return isIgnoreUpdate;
	}
	public void setIgnoreUpdate(boolean isIgnoreUpdate) {
		this.isIgnoreUpdate = isIgnoreUpdate;
	}
	
	public boolean isWXAppInstalled() {
		return isWXAppInstalled;
	}
	public void setWXAppInstalled(boolean isWXAppInstalled) {
		this.isWXAppInstalled = isWXAppInstalled;
	}
	
}
