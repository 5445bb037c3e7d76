/*
 * Persists error reports in a local SQLite table so they can be read back and removed after
 * upload. insert writes one row, query returns every row as beans, and delete removes rows by
 * their _id; all three share one lazily created helper from getHelper. Each method returns quietly
 * on a null Context and logs any exception instead of throwing, so a failed call leaves the caller
 * with nothing or an empty result.
 */
package net.fennora.sytaren.im.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;

import java.util.ArrayList;
import java.util.List;

import net.fennora.sytaren.utils.L;

public class ReqSpeakErrorDao {
    public String tag = "ReqSpeakErrorDao";
    public ReqSpeakErrorHelper helper;

    /**
     * The helper is created on the first call and kept, so it holds the Context passed then;
     * contexts passed on later calls are ignored.
     */
    public final synchronized ReqSpeakErrorHelper getHelper(Context ctx) {
        if (helper == null) {
            synchronized (ReqSpeakErrorDao.class) {
                if (helper == null) {
                    helper = new ReqSpeakErrorHelper(ctx);
                }
            }
        }
        return helper;
    }

    public void insert(Context ctx, String name, String detail, long timestamp, int level) {
        if (ctx == null) {
            return;
        }
        try {
            ReqSpeakErrorHelper helper = getHelper(ctx);
            SQLiteDatabase db = helper.getWritableDatabase();
            // When the database is not open the row is silently not written.
            if (db.isOpen()) {
                ContentValues cv = new ContentValues();
                cv.put("name", name);
                cv.put("detail", detail);
                // The timestamp is stored as given; postError passes epoch milliseconds, which
                // query reads back with getLong.
                cv.put("time", timestamp);
                cv.put("level", level);
                db.insert(ReqSpeakErrorHelper.TABLE, null, cv);
            }
        } catch (Exception e) {
            L.e(tag, e);
        }
    }

    /**
     * Returns null only for a null Context; otherwise a list, empty when the table has no rows,
     * and holding only the rows read so far if a read fails part way.
     */
    public List<ReqSpeakErrorBean> query(Context ctx) {
        if (ctx == null) {
            return null;
        }
        List<ReqSpeakErrorBean> results = new ArrayList<>();
        try {
            ReqSpeakErrorHelper helper = getHelper(ctx);
            SQLiteDatabase db = helper.getReadableDatabase();
            if (db.isOpen()) {
                String selection = null;
                String[] selectionArgs = null;
                // No selection, so every row is read; try-with-resources closes the cursor even
                // when a column read throws.
                try (final Cursor cursor = db.query(ReqSpeakErrorHelper.TABLE, new String[]{"*"}, selection, selectionArgs, null, null, null)) {
                    while (cursor.moveToNext()) {
                        long id = cursor.getLong(cursor.getColumnIndex("_id"));
                        String name = cursor.getString(cursor.getColumnIndex("name"));
                        String detail = cursor.getString(cursor.getColumnIndex("detail"));
                        long time = cursor.getLong(cursor.getColumnIndex("time"));
                        int level = cursor.getInt(cursor.getColumnIndex("level"));
                        ReqSpeakErrorBean spBean = new ReqSpeakErrorBean();
                        spBean.setId(id);
                        spBean.setName(name);
                        spBean.setDetail(detail);
                        spBean.setTime(time);
                        spBean.setLevel(level);
                        results.add(spBean);
                    }
                }
            }
        } catch (Exception e) {
            L.e(tag, e);
        }
        return results;
    }

    /**
     * Deletes each bean by _id with its own statement and no transaction, so an exception part way
     * leaves earlier rows already deleted; a null list throws inside the try and is only logged.
     */
    public void delete(Context ctx, List<ReqSpeakErrorBean> beans) {
        if (ctx == null) {
            return;
        }
        try {
            ReqSpeakErrorHelper helper = getHelper(ctx);
            SQLiteDatabase db = helper.getWritableDatabase();
            if (db.isOpen()) {
                for (ReqSpeakErrorBean bean : beans) {
                    String whereClause = String.format("%s = ?", BaseColumns._ID);
                    String[] whereArgs = new String[]{
                            Long.toString(bean.getId())
                    };
                    db.delete(ReqSpeakErrorHelper.TABLE, whereClause, whereArgs);
                }
            }
        } catch (Exception e) {
            L.e(tag, e);
        }
    }

    /**
     * Wraps the single bean in a list so both overloads share one delete path.
     */
    public void delete(Context ctx, ReqSpeakErrorBean bean) {
        List<ReqSpeakErrorBean> list = new ArrayList<>();
        list.add(bean);
        delete(ctx, list);
    }

    public class ReqSpeakErrorHelper extends SQLiteOpenHelper {
        private static final String DB_NAME = "req_speak.db";
        private static final int VERSION = 1;
        private static final String TABLE = "error_stats";

        public ReqSpeakErrorHelper(Context context) {
            super(context, DB_NAME, null, VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // The _id column name equals BaseColumns._ID, which delete uses in its where clause.
            String createTable = "CREATE TABLE IF NOT EXISTS " + TABLE + "("
                    + "_id integer primary key autoincrement, "
                    + "name text, "
                    + "detail text, "
                    + "time long, "
                    + "level integer"
                    + ")";
            db.execSQL(createTable);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        }
    }
}
