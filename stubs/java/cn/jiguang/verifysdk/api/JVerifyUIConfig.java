/*
 * Stand-in for the JVerification SDK (a sign-in service): the look of its sign-in page. The
 * stand-in draws no page, so only the custom views are kept, with their tap callbacks, in the order
 * they were added (JVerificationInterface.clickCustomView taps one).
 */
package cn.jiguang.verifysdk.api;

import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

public class JVerifyUIConfig {
	final List<View> customViews;
	final List<JVerifyUIClickCallback> callbacks;

	private JVerifyUIConfig(Builder builder) {
		customViews = builder.customViews;
		callbacks = builder.callbacks;
	}

	public static class Builder {
		private final List<View> customViews = new ArrayList<View>();
		private final List<JVerifyUIClickCallback> callbacks = new ArrayList<JVerifyUIClickCallback>();

		/**
		 * This setter and the other styling setters ignore their arguments and return the builder;
		 * in the JVerification SDK they set how the sign-in page looks.
		 */
		public Builder setDialogTheme(int width, int height, int offsetX, int offsetY, boolean isBottom) {
			return this;
		}

		public Builder setLogoHidden(boolean hidden) {
			return this;
		}

		public Builder setAuthBGImgPath(String value) {
			return this;
		}

		public Builder setLogoImgPath(String value) {
			return this;
		}

		public Builder setLogBtnImgPath(String value) {
			return this;
		}

		public Builder setLogBtnText(String value) {
			return this;
		}

		public Builder setCheckedImgPath(String value) {
			return this;
		}

		public Builder setUncheckedImgPath(String value) {
			return this;
		}

		public Builder setLogoWidth(int value) {
			return this;
		}

		public Builder setLogoHeight(int value) {
			return this;
		}

		public Builder setLogoOffsetX(int value) {
			return this;
		}

		public Builder setLogoOffsetY(int value) {
			return this;
		}

		public Builder setNumFieldOffsetX(int value) {
			return this;
		}

		public Builder setNumFieldOffsetY(int value) {
			return this;
		}

		public Builder setNumberColor(int value) {
			return this;
		}

		public Builder setNumberSize(int value) {
			return this;
		}

		public Builder setSloganOffsetX(int value) {
			return this;
		}

		public Builder setSloganOffsetY(int value) {
			return this;
		}

		public Builder setSloganTextColor(int value) {
			return this;
		}

		public Builder setSloganTextSize(int value) {
			return this;
		}

		public Builder setLogBtnOffsetY(int value) {
			return this;
		}

		public Builder setLogBtnHeight(int value) {
			return this;
		}

		public Builder setLogBtnWidth(int value) {
			return this;
		}

		public Builder setPrivacyOffsetX(int value) {
			return this;
		}

		public Builder setPrivacyOffsetY(int value) {
			return this;
		}

		public Builder setPrivacyCheckboxSize(int value) {
			return this;
		}

		public Builder setPrivacyTextWidth(int value) {
			return this;
		}

		public Builder setPrivacyTextSize(int value) {
			return this;
		}

		public Builder setPrivacyState(boolean value) {
			return this;
		}

		public Builder setPrivacyCheckboxHidden(boolean value) {
			return this;
		}

		public Builder setAppPrivacyColor(int baseColor, int color) {
			return this;
		}

		public Builder setAppPrivacyOne(String name, String url) {
			return this;
		}

		public Builder setAppPrivacyTwo(String name, String url) {
			return this;
		}

		public Builder setPrivacyText(String start, String and1, String and2, String end) {
			return this;
		}

		public Builder enableHintToast(boolean enable, Toast toast) {
			return this;
		}

		/**
		 * finishFlag is ignored here; in the JVerification SDK it decides whether the sign-in page
		 * closes after the view is tapped.
		 */
		public Builder addCustomView(View view, boolean finishFlag, JVerifyUIClickCallback callback) {
			customViews.add(view);
			callbacks.add(callback);
			return this;
		}

		public JVerifyUIConfig build() {
			return new JVerifyUIConfig(this);
		}
	}
}
