package net.fennora.sytaren.system.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.httpapi.response.MessageCenterItem;
import net.fennora.sytaren.utils.L;

/**
 * Keeps one shared instance and the shared helper built from the application context. All public
 * writers run under this instance's lock.
 */
public class MessageCenterDao {
	public static MessageCenterDao systemCenterDao;
	public static MessageCenterDaoHelper helper;
	public static final String TAG = "MessageCenterDao";

	/**
	 * The helper is created lazily and only once, even if the instance already exists.
	 */
	public static synchronized MessageCenterDao getInstance() {
		if (systemCenterDao == null) {
			systemCenterDao = new MessageCenterDao();
		}
		if (helper == null) {
			helper = MessageCenterDaoHelper.getInstance(MainApplication.getInstance());
		}
		return systemCenterDao;
	}

	/**
	 * Every method here replaces the userId argument with "0", so all rows read and written share
	 * user id 0. The listener is always called. If the database is closed, it gets an empty list
	 * and 0.
	 */
	public synchronized void getLastRead(String userId, @NonNull SQLMessageNotReadListener listener) {
		SQLiteDatabase database = helper.getReadableDatabase();
		userId = String.valueOf(0);
		List<String> newsIdNotRead = new ArrayList<>();
		long newsIdRead = 0;
		if (database != null && database.isOpen()) {
			try {
				database.beginTransaction();
				// Collects unread ids (state 0), newest news id first, with duplicate rows
				// collapsed to one entry.
				try (Cursor cursor = database.query(MessageCenterDaoHelper.DB_MESSAGE_CENTER, new String[]{MessageCenterDaoHelper.DB_MESSAGE_CENTER_NEWS_ID}, MessageCenterDaoHelper.DB_MESSAGE_CENTER_READ + " = 0 and " + MessageCenterDaoHelper.DB_MESSAGE_CENTER_USER_ID + " = ?", new String[]{userId}, null, null, MessageCenterDaoHelper.DB_MESSAGE_CENTER_NEWS_ID + " desc")) {
					while (cursor.moveToNext()) {
						String item = cursor.getString(0);
						if (!newsIdNotRead.contains(item)) {
							newsIdNotRead.add(item);
						}
					}
				}
				// Limit 1 with descending order takes the highest news id among rows in any
				// non-zero state. This stays 0 when there are none.
				try (Cursor cursor = database.query(MessageCenterDaoHelper.DB_MESSAGE_CENTER, new String[]{MessageCenterDaoHelper.DB_MESSAGE_CENTER_NEWS_ID}, MessageCenterDaoHelper.DB_MESSAGE_CENTER_READ + " != 0 and " + MessageCenterDaoHelper.DB_MESSAGE_CENTER_USER_ID + " = ? ", new String[]{userId}, null, null, MessageCenterDaoHelper.DB_MESSAGE_CENTER_NEWS_ID + " desc", String.valueOf(1))) {
					if (cursor.moveToNext()) {
						newsIdRead = cursor.getLong(0);
					}
				}
				// Without this, endTransaction rolls back. After an exception nothing is
				// committed.
				database.setTransactionSuccessful();
			} catch (Exception e) {
				L.e(TAG, e);
			} finally {
				if (database.inTransaction()) {
					database.endTransaction();
				}
			}
		}
		listener.findMessageNotRead(newsIdNotRead, newsIdRead);
	}

	/**
	 * Moves matching rows to state 2 unless they are already state 1, so a read message is never
	 * demoted. Rows in state 0 do become state 2.
	 */
	public synchronized void updateVisbilisy(@NonNull Set<String> newsId, String userId) {
		SQLiteDatabase database = helper.getWritableDatabase();
		userId = String.valueOf(0);
		if (database != null && database.isOpen()) {
			try {
				database.beginTransaction();
				for (String id : newsId) {
					if (!findRead(id, userId, database)) {
						//更新阅读
						ContentValues values = new ContentValues();
						values.put(MessageCenterDaoHelper.DB_MESSAGE_CENTER_READ, MessageCenterDaoHelper.MESSAGE_READ_VISIBLE);
						database.update(MessageCenterDaoHelper.DB_MESSAGE_CENTER, values, MessageCenterDaoHelper.DB_MESSAGE_CENTER_NEWS_ID + " = ? and " + MessageCenterDaoHelper.DB_MESSAGE_CENTER_USER_ID + " = ? ", new String[]{id, userId});
					}
				}
				database.setTransactionSuccessful();
			} catch (Exception e) {
				L.e(TAG, e);
			} finally {
				if (database.inTransaction()) {
					database.endTransaction();
				}
			}
		}
	}

	@SuppressWarnings("TryFinallyCanBeTryWithResources")
	public synchronized int findNotRead(String userId) {
		userId = String.valueOf(0);
		SQLiteDatabase database = helper.getReadableDatabase();
		int count = 0;
		if (database != null && database.isOpen()) {
			database.beginTransaction();
			try {
				try (Cursor cursor = database.query(MessageCenterDaoHelper.DB_MESSAGE_CENTER, new String[]{"count(*)"}, MessageCenterDaoHelper.DB_MESSAGE_CENTER_USER_ID + " = ? and " + MessageCenterDaoHelper.DB_MESSAGE_CENTER_READ + " = 0 ", new String[]{userId}, null, null, null)) {
					if (cursor.moveToNext()) {
						count = cursor.getInt(0);
					}
				}
				database.setTransactionSuccessful();
			} catch (Exception e) {
				L.e(TAG, e);
			} finally {
				if (database.inTransaction()) {
					database.endTransaction();
				}
			}
		}
		return count;
	}

	/**
	 * Runs on the caller's database so it joins the caller's open transaction. It is true only if
	 * a row exists and its state is exactly MESSAGE_READ_NORMAL.
	 */
	public final boolean findRead(String id, String userId, SQLiteDatabase database) {
		try (Cursor cursor = database.query(MessageCenterDaoHelper.DB_MESSAGE_CENTER, new String[]{"count(*)", MessageCenterDaoHelper.DB_MESSAGE_CENTER_READ}, MessageCenterDaoHelper.DB_MESSAGE_CENTER_USER_ID + " = ? and " + MessageCenterDaoHelper.DB_MESSAGE_CENTER_NEWS_ID + " = ? ", new String[]{userId, id}, null, null, null, null)) {
			if (cursor.moveToNext()) {
				int count = cursor.getInt(0);
				return count > 0 && MessageCenterDaoHelper.MESSAGE_READ_NORMAL == cursor.getInt(1);
			}
			return false;
		}
	}

	/**
	 * Marks every row with this news id as read (state 1), whatever its previous state.
	 */
	public synchronized void updateRead(long newsId, String userId) {
		SQLiteDatabase database = helper.getWritableDatabase();
		userId = String.valueOf(0);
		if (database != null && database.isOpen()) {
			try {
				database.beginTransaction();
				//更新阅读
				ContentValues values = new ContentValues();
				values.put(MessageCenterDaoHelper.DB_MESSAGE_CENTER_READ, MessageCenterDaoHelper.MESSAGE_READ_NORMAL);
				database.update(MessageCenterDaoHelper.DB_MESSAGE_CENTER, values, MessageCenterDaoHelper.DB_MESSAGE_CENTER_NEWS_ID + " = ? and " + MessageCenterDaoHelper.DB_MESSAGE_CENTER_USER_ID + " = ? ", new String[]{String.valueOf(newsId), userId});
				database.setTransactionSuccessful();
			} catch (Exception e) {
				L.e(TAG, e);
			} finally {
				if (database.inTransaction()) {
					database.endTransaction();
				}
			}
		}
	}

	public synchronized void putMessage(@NonNull MessageCenterItem item, String userId) {
		SQLiteDatabase database = helper.getWritableDatabase();
		userId = String.valueOf(0);
		if (database != null && database.isOpen()) {
			try {
				database.beginTransaction();

				ContentValues values = new ContentValues();
				values.put(MessageCenterDaoHelper.DB_MESSAGE_CENTER_NEWS_ID, item.getNewsId());
				StringBuilder builder = new StringBuilder();
				for (String st : item.getImgList()) {
					builder.append(st + ",");
				}
				// Drops the trailing separator. For example ["a", "b"] builds "a,b," and is stored
				// as "a,b". An empty list stores "".
				if (builder.length() > 1) {
					builder.deleteCharAt(builder.length() - 1);
				}
				values.put(MessageCenterDaoHelper.DB_MESSAGE_CENTER_IMAGE, builder.toString());
				values.put(MessageCenterDaoHelper.DB_MESSAGE_CENTER_PAGE, item.getType());
				values.put(MessageCenterDaoHelper.DB_MESSAGE_CENTER_PROFILE, item.getContent());
				values.put(MessageCenterDaoHelper.DB_MESSAGE_CENTER_READ, item.getRead());
				values.put(MessageCenterDaoHelper.DB_MESSAGE_CENTER_TIME, item.getCreatedAt());
				values.put(MessageCenterDaoHelper.DB_MESSAGE_CENTER_TITLE, item.getTitle());
				values.put(MessageCenterDaoHelper.DB_MESSAGE_CENTER_URL, item.getUrl());
				values.put(MessageCenterDaoHelper.DB_MESSAGE_CENTER_USER_ID, userId);
				database.insert(MessageCenterDaoHelper.DB_MESSAGE_CENTER, "", values);
				database.setTransactionSuccessful();
			} catch (Exception e) {
				L.e(TAG, e);
			} finally {
				if (database.inTransaction()) {
					database.endTransaction();
				}
			}
		}
	}

	/**
	 * Inserts placeholder rows in state 0 for ids not yet stored, walking the list from the end.
	 * The caller's list is changed in place.
	 */
	public synchronized void putAllNotRead(@Nullable List<String> newsIds, String userId) {
		if (newsIds == null) {
			return;
		}
		List<String> inserted = new ArrayList<>();
		SQLiteDatabase database = helper.getWritableDatabase();
		userId = String.valueOf(0);
		if (database != null && database.isOpen()) {
			try {
				database.beginTransaction();
				for (int i = newsIds.size() - 1; i >= 0; i--) {
					String id = newsIds.get(i);
					// Ids that already have a row are only remembered here, not rewritten.
					if (systemCenterDao.findExits(id, userId)) {
						inserted.add(id);
					} else {
						ContentValues values = new ContentValues();
						values.put(MessageCenterDaoHelper.DB_MESSAGE_CENTER_NEWS_ID, id);
						values.put(MessageCenterDaoHelper.DB_MESSAGE_CENTER_READ, MessageCenterDaoHelper.MESSAGE_READ_INVISBILE);
						values.put(MessageCenterDaoHelper.DB_MESSAGE_CENTER_USER_ID, userId);
						database.insert(MessageCenterDaoHelper.DB_MESSAGE_CENTER, "", values);
					}
				}
				database.setTransactionSuccessful();
			} catch (Exception e) {
				L.e(TAG, e);
			} finally {
				if (database.inTransaction()) {
					database.endTransaction();
				}
			}
		}
		// Afterwards newsIds holds only the ids that were newly inserted. If the database was not
		// open, it holds all of them.
		newsIds.removeAll(inserted);
	}

	/**
	 * Deletes all rows for each listed news id. A null array does nothing.
	 */
	public synchronized void delete(@Nullable String[] deleteNews, String userId) {
		if (deleteNews == null) {
			return;
		}
		SQLiteDatabase database = helper.getWritableDatabase();
		userId = String.valueOf(0);
		if (database != null && database.isOpen()) {
			try {
				database.beginTransaction();
				for (String delete : deleteNews) {
					database.delete(MessageCenterDaoHelper.DB_MESSAGE_CENTER, MessageCenterDaoHelper.DB_MESSAGE_CENTER_NEWS_ID + " = ? and " + MessageCenterDaoHelper.DB_MESSAGE_CENTER_USER_ID + " = ?", new String[]{delete, userId});
				}
				database.setTransactionSuccessful();
			} catch (Exception e) {
				L.e(TAG, e);
			} finally {
				if (database.inTransaction()) {
					database.endTransaction();
				}
			}
		}
	}

	/**
	 * Inserts new items in full. For existing items, the stored state is replaced by the incoming
	 * one only when the stored state is 0.
	 */
	public synchronized void putAllMessage(@NonNull Set<MessageCenterItem> items, String userId) {
		SQLiteDatabase database = helper.getWritableDatabase();
		userId = String.valueOf(0);
		if (database != null && database.isOpen()) {
			try {
				database.beginTransaction();
				for (MessageCenterItem item : items) {
					//更新是否可见字段
					int isRead = item.getRead();
					if (systemCenterDao.findExits(item, userId)) {
						// Example: incoming 1, stored 0, so the row is updated to 1. Incoming 0,
						// stored 2, so nothing changes.
						if (isRead != item.getRead() && item.getRead() == 0) {
							//更新阅读
							ContentValues values = new ContentValues();
							values.put(MessageCenterDaoHelper.DB_MESSAGE_CENTER_READ, isRead);
							database.update(MessageCenterDaoHelper.DB_MESSAGE_CENTER, values, MessageCenterDaoHelper.DB_MESSAGE_CENTER_NEWS_ID + " = ? and " + MessageCenterDaoHelper.DB_MESSAGE_CENTER_USER_ID + " = ? ", new String[]{String.valueOf(item.getNewsId()), userId});
						}
					} else {
						ContentValues values = new ContentValues();
						values.put(MessageCenterDaoHelper.DB_MESSAGE_CENTER_NEWS_ID, item.getNewsId());
						StringBuilder builder = new StringBuilder();
						for (String st : item.getImgList()) {
							builder.append(st + ",");
						}
						if (builder.length() > 1) {
							builder.deleteCharAt(builder.length() - 1);
						}
						values.put(MessageCenterDaoHelper.DB_MESSAGE_CENTER_IMAGE, builder.toString());
						values.put(MessageCenterDaoHelper.DB_MESSAGE_CENTER_PAGE, item.getType());
						values.put(MessageCenterDaoHelper.DB_MESSAGE_CENTER_PROFILE, item.getContent());
						values.put(MessageCenterDaoHelper.DB_MESSAGE_CENTER_READ, item.getRead());
						values.put(MessageCenterDaoHelper.DB_MESSAGE_CENTER_TIME, item.getCreatedAt());
						values.put(MessageCenterDaoHelper.DB_MESSAGE_CENTER_TITLE, item.getTitle());
						values.put(MessageCenterDaoHelper.DB_MESSAGE_CENTER_URL, item.getUrl());
						values.put(MessageCenterDaoHelper.DB_MESSAGE_CENTER_USER_ID, userId);
						database.insert(MessageCenterDaoHelper.DB_MESSAGE_CENTER, "", values);
					}
				}
				database.setTransactionSuccessful();
			} catch (Exception e) {
				L.e(TAG, e);
			} finally {
				if (database.inTransaction()) {
					database.endTransaction();
				}
			}
		}
	}

	/**
	 * Side effect: when a row exists, item.setRead is given the stored state. Query errors are
	 * logged and reported as "not found".
	 */
	public final boolean findExits(MessageCenterItem item, String userId) {
		SQLiteDatabase database = helper.getReadableDatabase();
		int count = 0;
		if (database != null && database.isOpen()) {
			try (Cursor cursor = database.query(MessageCenterDaoHelper.DB_MESSAGE_CENTER, new String[]{"count(*)", MessageCenterDaoHelper.DB_MESSAGE_CENTER_READ}, MessageCenterDaoHelper.DB_MESSAGE_CENTER_USER_ID + " = ? and " + MessageCenterDaoHelper.DB_MESSAGE_CENTER_NEWS_ID + " = ? ", new String[]{userId, String.valueOf(item.getNewsId())}, null, null, null, null)) {
				if (cursor.moveToNext()) {
					count = cursor.getInt(0);
					if (count > 0) {
						item.setRead(cursor.getInt(1));
					}
				}
			} catch (Exception e) {
				L.e(TAG, e);
			}
		}
		return count != 0;
	}

	/**
	 * Same existence check by string id, without touching any item. Errors count as "not found".
	 */
	public final boolean findExits(String id, String userId) {
		SQLiteDatabase database = helper.getReadableDatabase();
		int count = 0;
		if (database != null && database.isOpen()) {
			try (Cursor cursor = database.query(MessageCenterDaoHelper.DB_MESSAGE_CENTER, new String[]{"count(*)"}, MessageCenterDaoHelper.DB_MESSAGE_CENTER_USER_ID + " = ? and " + MessageCenterDaoHelper.DB_MESSAGE_CENTER_NEWS_ID + " = ? ", new String[]{userId, id}, null, null, null, null)) {
				if (cursor.moveToNext()) {
					count = cursor.getInt(0);
				}
			} catch (Exception e) {
				L.e(TAG, e);
			}
		}
		return count >= 1;
	}


	public interface SQLMessageNotReadListener {
		void findMessageNotRead(List<String> newsIdNotRead, long lastRead);

	}

}
