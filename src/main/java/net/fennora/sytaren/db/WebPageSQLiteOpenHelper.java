/*
 * Opens the database webpageDB at version 1 through one shared helper instance. On first open it
 * creates a table, also named webpageDB, with an autoincrement _id and icon, title and URL
 * columns. onUpgrade does nothing, so the schema stays as first created.
 */
package net.fennora.sytaren.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.annotation.Nullable;

public class WebPageSQLiteOpenHelper extends SQLiteOpenHelper {


	public static WebPageSQLiteOpenHelper instance;

	public WebPageSQLiteOpenHelper(@Nullable Context context, @Nullable String name, @Nullable SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	/**
	 * Only the first caller's context is used to build the helper; later calls return that same
	 * instance.
	 */
	public static synchronized WebPageSQLiteOpenHelper getInstance(Context context) {
		if (instance == null) {
			instance = new WebPageSQLiteOpenHelper(context, "webpageDB", null, 1);
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// SQLite keeps a byte array written to the text-typed icon_res column as a blob, which
		// lets queryAll read it with getBlob.
		db.execSQL("CREATE TABLE IF NOT EXISTS webpageDB" +
				"(" +
				"_id integer primary key autoincrement," +
				" icon_res text, " +
				"title_res text, " +
				"url_res text)");

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
