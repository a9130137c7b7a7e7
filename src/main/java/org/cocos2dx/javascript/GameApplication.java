package org.cocos2dx.javascript;

import com.android.mk.gamesdk.MKGameSdkApplication;
import com.u8.sdk.U8SDK;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The game's Application: hands the MK SDK the game's params from assets/mk_game.properties
 * before the SDK's onCreate reads them, then starts the U8 host.
 */
public class GameApplication extends MKGameSdkApplication {

	@Override
	public void onCreate() {
		Properties p = new Properties();
		try {
			InputStream in = getAssets().open("mk_game.properties");
			p.load(in);
			in.close();
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		setGameID(p.getProperty("game_id"));
		setUCode(p.getProperty("ucode"));
		setGameSecret(p.getProperty("game_secret"));
		setGameKey(p.getProperty("game_key"));
		super.onCreate();
		U8SDK.getInstance().onAppCreate(this);
	}
}
