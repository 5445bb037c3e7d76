/*
 * Opens the SQLite database that holds the message_center table through one shared helper. It also
 * defines the column names and the read-state codes stored in the read column. SQLiteOpenHelper
 * calls onCreate on first open and calls onUpgrade when the stored version is below DB_VER; that
 * path rebuilds the table, discarding its rows.
 */
package net.fennora.sytaren.system.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.annotation.NonNull;

public class MessageCenterDaoHelper extends SQLiteOpenHelper {
	private static final String DB_NAME = "system_center";

	public static final String DB_MESSAGE_CENTER = "message_center";
	public static final String DB_MESSAGE_CENTER_ID = "message_center_id";
	public static final String DB_MESSAGE_CENTER_USER_ID = "message_center_user_id";
	public static final String DB_MESSAGE_CENTER_NEWS_ID = "message_center_news_id";
	public static final String DB_MESSAGE_CENTER_TITLE = "message_center_title";
	public static final String DB_MESSAGE_CENTER_PROFILE = "message_center_profile";
	public static final String DB_MESSAGE_CENTER_TIME = "message_center_time";
	public static final String DB_MESSAGE_CENTER_IMAGE = "message_center_image";
	public static final String DB_MESSAGE_CENTER_PAGE = "message_center_page";
	public static final String DB_MESSAGE_CENTER_URL = "message_center_url";
	public static final String DB_MESSAGE_CENTER_READ = "message_center_read";

	/**
	 * Codes written to the read column; the column itself is a plain integer and does not restrict
	 * values to these three.
	 */
	public static final int MESSAGE_READ_INVISBILE = 0;
	public static final int MESSAGE_READ_NORMAL = 1;
	public static final int MESSAGE_READ_VISIBLE = 2;
	private static final int DB_VER = 1;
	public static MessageCenterDaoHelper systemCenterDaoHelper;


	@NonNull
	public static MessageCenterDaoHelper getInstance(Context context) {
		if (systemCenterDaoHelper == null) {
			synchronized (MessageCenterDaoHelper.class) {
				// Checked again inside the lock so two threads arriving together build only one
				// helper; later calls return that first helper whatever context they pass.
				if (systemCenterDaoHelper == null) {
					systemCenterDaoHelper = new MessageCenterDaoHelper(context, DB_NAME, null, MessageCenterDaoHelper.DB_VER);
				}
			}
		}
		return systemCenterDaoHelper;
	}


	public MessageCenterDaoHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(@NonNull SQLiteDatabase db) {
		// AUTOINCREMENT keeps SQLite from reusing ids of deleted rows.
		String sb = "CREATE TABLE IF NOT EXISTS " + DB_MESSAGE_CENTER + " ( " +
				DB_MESSAGE_CENTER_ID + " integer primary key autoincrement, " +
				DB_MESSAGE_CENTER_NEWS_ID + " bigint, " +
				DB_MESSAGE_CENTER_PAGE + " integer, " +
				DB_MESSAGE_CENTER_IMAGE + " text, " +
				DB_MESSAGE_CENTER_PROFILE + " text, " +
				DB_MESSAGE_CENTER_READ + " integer, " +
				DB_MESSAGE_CENTER_TIME + " bigint, " +
				DB_MESSAGE_CENTER_TITLE + " text, " +
				DB_MESSAGE_CENTER_URL + " text, " +
				DB_MESSAGE_CENTER_USER_ID + " integer " +
				") ";
		db.execSQL(sb);
	}

	@Override
	public void onUpgrade(@NonNull SQLiteDatabase db, int oldVersion, int newVersion) {
		if (newVersion > oldVersion) {
			// Version 1 is the first schema, so there is nothing to migrate to it.
			if (newVersion == 1) {
				return;
			}
			// For oldVersion 1 and newVersion 2, step 1 drops and recreates the table and step 2
			// matches no case, so all stored messages are lost.
			while (oldVersion <= newVersion) {
				//noinspection Java8ReplaceSwitchWithIf
				switch (oldVersion) {
					case 1:
						dropTable(db, DB_MESSAGE_CENTER);
						this.onCreate(db);
						break;
				}
				oldVersion++;
			}
		}
	}

	public final void dropTable(SQLiteDatabase db, String tabName) {
		// IF EXISTS keeps this from failing when the table is absent.
		db.execSQL("drop table if exists " + tabName);
	}
}
