package com.android.mk.gamesdk.entity;

/**
 * 小号信息: the same fields as an account; clone(..) copies another one into this.
 */
public class MKSmallUserInfo extends MKUserInfo {

	private static final long serialVersionUID = -2873317420864409583L;
}
