/*
 * Creates and opens the local SQLite database that holds a table of small-account records. The
 * Android framework calls onCreate only the first time the database file is opened and does not
 * yet exist.
 */
package com.android.mk.gamesdk.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MKSmallAccountDataBase extends SQLiteOpenHelper {

	private final static String DB_NAME = "LdSmallSDK.sqlite";
	private final static int version = 1;

	public MKSmallAccountDataBase(Context context) {
		// Uses the fixed file name, schema version 1 and no cursor factory. The second constructor
		// lets a caller choose all three.
		super(context, DB_NAME, null, version);
	}

	public MKSmallAccountDataBase(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {

		// userName and mobile are NOT NULL, so every insert must supply both. The other columns
		// may stay null, and SQLite assigns _id.
		String create_sql = "create table if not exists small_account_list (_id integer primary key autoincrement, "
				+ "userName text not null, "
				+ "expireTime text, "
				+ "hasMobile SMALLINT, "
				+ "hasRealInfo SMALLINT, "
				+ "mobile text not null, "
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
