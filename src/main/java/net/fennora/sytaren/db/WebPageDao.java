/*
 * Stores web pages (title, icon, URL) in the SQLite table webpageDB through a process-wide helper.
 * getInstance must run before any other method, since it is the only place the static dbHelper is
 * set. Both add overloads skip a URL that already has a row, and queryAll reads every row back in
 * _id order as BrowseCard items with decoded icons. delete and updateByUrl act on the rows that
 * match a URL.
 */
package net.fennora.sytaren.db;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import net.fennora.sytaren.adapter.BrowseCardAdapter;
import net.fennora.sytaren.entity.WebInfo;
import net.fennora.sytaren.utils.L;

public class WebPageDao {
	public static WebPageDao instance;
	public static WebPageSQLiteOpenHelper dbHelper;
	/**
	 * Lazily creates the shared DAO; synchronized so two first callers cannot build two instances.
	 * The helper is fetched only on the first call, so the contexts passed in later calls are not
	 * used.
	 */
	public static synchronized WebPageDao getInstance(Context context) {
		if (instance == null) {
			instance = new WebPageDao();
			dbHelper = WebPageSQLiteOpenHelper.getInstance(context);
		}
		return instance;
	}

	/**
	 * Saves one page with a bitmap icon. A null url returns at once, and a URL that already has a
	 * row is left as it is, so the first title and icon saved for a URL are kept.
	 */
	public void add(String iconPath, Bitmap iconPath1, String url) {
		if(url == null) {
			return;
		}
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db.isOpen()) {
			try (Cursor cursor = db.query("webpageDB", null, "url_res=?",
					new String[]{url}, null, null, null)) {
				// Any matching row means the URL is already stored, so the method returns before
				// inserting.
				if (cursor != null && cursor.moveToNext()) {
					cursor.close();
					return;
				}
			}
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// The icon is stored as PNG bytes so that queryAll can turn them back into a Bitmap
			// with BitmapFactory.
			iconPath1.compress(Bitmap.CompressFormat.PNG, 100, baos);
			byte[] imageInByte = baos.toByteArray();

			ContentValues values = new ContentValues();
			values.put("icon_res", imageInByte);
			values.put("title_res", iconPath);
			values.put("url_res", url);
			// If the insert throws, the same values are written over the row with this URL
			// instead.
			try {
				db.insert("webpageDB", null, values);
			} catch (Exception e) {
				db.update("webpageDB", values, "url_res=?", new String[]{url});
			}
		}
	}

	/**
	 * Uses the same duplicate check as the bitmap overload, but stores info.getIconPath() in
	 * icon_res unchanged. Appending "" turns a null URL into the string "null", so the query gets
	 * that string rather than a null bind argument.
	 */
	public void add(WebInfo info) {
		if(info == null) {
			return;
		}
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db.isOpen()) {
			try (Cursor cursor = db.query("webpageDB", null, "url_res=?", new String[]{info.getWebUrl() + ""}, null, null, null)) {
				if (cursor != null && cursor.moveToNext()) {
					cursor.close();
					return;
				}
			}
			ContentValues values = new ContentValues();
			values.put("icon_res",info.getIconPath());
			values.put("title_res",info.getWebTitle());
			values.put("url_res",info.getWebUrl());
			try{
				db.insert("webpageDB",null,values);
			}catch (Exception e) {
				db.update("webpageDB", values, "url_res=?", new String[]{info.getWebUrl() + ""});
			}
		}
	}

	/**
	 * Removes every row whose url_res equals url; a failure is logged, not thrown.
	 */
	public void delete(String url){
		try {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			if (db.isOpen()) {
				db.delete("webpageDB", "url_res= ?", new String[]{url});
			}
		} catch (Exception e) {
			L.e("WebPageDao",e);
		}
	}

	@SuppressLint("Range")
	public List<BrowseCardAdapter.BrowseCard> queryAll(){
		ArrayList<BrowseCardAdapter.BrowseCard> cardList = new ArrayList<>();
		try {
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			if(db.isOpen()){
				try(Cursor cursor = db.query("webpageDB",new String[]{"*"},null,
						null,null,null,"_id")){
					if(cursor != null) {
						while (cursor.moveToNext()) {
							BrowseCardAdapter.BrowseCard card = new BrowseCardAdapter.BrowseCard();
							byte[] in = cursor.getBlob(cursor.getColumnIndex("icon_res"));
							Bitmap bmpout = BitmapFactory.decodeByteArray(in, 0, in.length);
							card.resIcon = bmpout;
							card.resText =
									cursor.getString(cursor.getColumnIndex("title_res"));
							card.url = cursor.getString(cursor.getColumnIndex("url_res"));
							cardList.add(card);
						}
					}
				}
			}
		} catch (Exception e) {
			L.e("WebPageDao",e);
		}
		return cardList;
	}

	/**
	 * Rewrites the URL of the rows matching oldUrl and ignores a null newUrl. The first query only
	 * checks that the cursor is non-null, so the update still runs when no row matches and then
	 * changes zero rows.
	 */
	public synchronized void updateByUrl(String oldUrl, String newUrl) {
		if (newUrl == null) {
			return;
		}
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db.isOpen()) {
			try (Cursor cursor = db.query("webpageDB", null, "url_res=?", new String[]{oldUrl}, null, null, null)) {
				L.d("WebPageDao", "updateByUrl cursor = " + cursor);
				if (cursor == null) {
					return;
				}
				cursor.close();
			}
			ContentValues values = new ContentValues();
			values.put("url_res", newUrl);
			try {
				db.update("webpageDB", values, "url_res=?", new String[]{oldUrl});
			} catch (Exception e) {
				L.e("WebPageDao", e);
			}
		}
	}
}
