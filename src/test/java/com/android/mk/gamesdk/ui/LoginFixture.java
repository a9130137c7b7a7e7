package com.android.mk.gamesdk.ui;

import static com.android.mk.gamesdk.ui.AccountFlow.app;

import com.android.mk.gamesdk.MKAppInfo;
import com.android.mk.gamesdk.MKCommplatform;
import com.android.mk.gamesdk.MKGameSdkApplication;
import com.android.mk.gamesdk.api.OnExitAppListener;
import com.android.mk.gamesdk.api.OnLoginListener;
import com.android.mk.gamesdk.entity.MKUserInfo;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Before;

import stubs.server.PlatformServer;
import testsupport.TestSupport;

/** The login tests' start: a game that sets its listeners and runs initPhoneNumber, as the U8 plug-in does. */
public abstract class LoginFixture {
	/** What the game heard: "login:", "switch:", "done:", "switchDone:<code>:" + user name, "exit". */
	protected final List<String> heard = new CopyOnWriteArrayList<String>();
	protected MKCommplatform p;
	protected final OnLoginListener login = new OnLoginListener() {
		public void loginFail() {
			heard.add("fail");
		}

		public void loginSuccess(MKUserInfo u) {
			heard.add("login:" + u.getUserName());
		}

		public void switchAccountloginSuccess(MKUserInfo u) {
			heard.add("switch:" + u.getUserName());
		}
	};

	protected final OnExitAppListener exit = () -> heard.add("exit");

	@Before
	public void startGame() {
		TestSupport.reset();
		TestSupport.waitFor(() -> MKGameSdkApplication.paramsMap.get("ucode") != null);
		p = MKCommplatform.getInstance(app());
		p.initSdk(new MKAppInfo());
		p.loginDone(u -> heard.add("done:" + u.getUserName()));
		p.setSwitchAccountListener((c, u) -> heard.add("switchDone:" + c + ":" + (u == null ? "" : u.getUserName())));
		p.initPhoneNumber(login, exit);
		TestSupport.waitFor(() -> p.getWeixinAppId() != null);
	}

	/** Logs in to a new account (password pw1) on the user-name screen as a player does; returns the screen once the game heard the login. */
	protected MKLoginActivity userNameLogin(String name) {
		PlatformServer.addAccount(name, "pw1", "");
		p.goLoginPage(app());
		MKLoginActivity a = AccountFlow.open(MKLoginActivity.class);
		AccountFlow.type(a, "et_account", name);
		AccountFlow.type(a, "et_account_passwd", "pw1");
		AccountFlow.tap(a, "btn_account_login_submit");
		heard("login:" + name);
		return a;
	}

	/** Waits until the game has heard this. */
	protected void heard(String event) {
		TestSupport.waitFor(() -> heard.contains(event));
	}
}
