package com.android.mk.gamesdk.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * SQLite helper for the local account list (one row per uuid). The context-only constructor fixes
 * the file name and schema version.
 */
public class MKAccountDataBase extends SQLiteOpenHelper {

	private final static String DB_NAME = "LdSDK.sqlite";
	private final static int version = 1;

	public MKAccountDataBase(Context context) {
		super(context, DB_NAME, null, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {

		// mobile may be null: an account need not have a bound phone.
		String create_sql = "create table if not exists account_list (_id integer primary key autoincrement, "
				+ "userName text, "
				+ "expireTime text, "
				+ "hasMobile SMALLINT, "
				+ "hasRealInfo SMALLINT, "
				+ "mobile text, "
				+ "realName text, "
				+ "showName text, "
				+ "showNameType text, "
				+ "headimg text, "
				+ "nickname text, "
				+ "idCard text, "
				+ "platformUserName text, "
				+ "ssid text, "
				+ "uuid text)";

		db.execSQL(create_sql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

}
