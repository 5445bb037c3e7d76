/*
 * Stores chat messages for rooms in the text_chat table that TextChatDaoHelper opens, and rebuilds
 * them as ITalkieMessage objects with their sender and room attached. getInstance hands out one
 * shared instance, and most public methods are synchronized on it, so reads and writes through
 * that instance run one at a time. Reads go through queryTextChats, which fills a TextChatResult
 * with up to ten of the newest rows older than a given time. For each of those rows it calls
 * updateTextChatData, which refreshes the sender's name and avatar from the members set.
 * setMembers therefore has to be called before a read for that refresh to happen; with no members
 * the refresh is skipped.
 */
package net.fennora.sytaren.navi.database.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Set;
import java.util.UUID;

import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.im.bean.IRoom;
import net.fennora.sytaren.im.bean.ITalkieMessage;
import net.fennora.sytaren.im.bean.IUser;
import net.fennora.sytaren.navi.driver.bean.TextChatResult;
import net.fennora.sytaren.utils.Accounts;
import net.fennora.sytaren.utils.L;

public class TextChatDao implements TextChatBase {

    private final static String TAG = "TextChatDao";
    public TextChatDaoHelper helper = null;
    /**
     * Users whose current alias and avatar are compared against each message sender read back by
     * queryTextChats; when this is null or empty, no refresh happens.
     */
    public Set<IUser> members;

    public static TextChatDao instance;

    /**
     * Synchronized on the class, so two concurrent first calls still create only one instance; the
     * context matters only on the first call and is ignored afterwards.
     */
    public static synchronized TextChatDao getInstance(Context context) {
        if (instance == null) {
            instance = new TextChatDao(context);
        }
        return instance;
    }

    /**
     * getHelper returns a single shared helper, so any TextChatDao, including one built directly,
     * works on the same database.
     */
    public TextChatDao(Context context) {
        if (helper == null) {
            helper = TextChatDaoHelper.getHelper(context);
        }
    }

    @Override
    public void setMembers(Set<IUser> members) {
        this.members = members;
    }

    @NonNull
    public synchronized TextChatResult findByRoomId(String roomId, long createTime) {
        SQLiteDatabase db = helper.getReadableDatabase();
        TextChatResult result = new TextChatResult();
        if (db == null || !db.isOpen()) {
            return result;
        }
        queryTextChats(db, result, "room_id = ? and time_receiver < ?", new String[]{roomId, String.valueOf(createTime)}, String.valueOf(10));
        return result;
    }
    @NonNull
    public synchronized TextChatResult findByRoomId(String roomId,String userId, long createTime) {
        SQLiteDatabase db = helper.getReadableDatabase();
        TextChatResult result = new TextChatResult();
        String id = userId;
        if (TextUtils.isEmpty(userId)) {
            try {
                id = Accounts.getUserId(MainApplication.getInstance());
            } catch (NumberFormatException e) {
                L.e(TAG, e);
                return findByRoomId(roomId, createTime);
            }
        }
        if (db == null || !db.isOpen()) {
            return result;
        }
        queryTextChats(db, result, "room_id = ? and user_id = ? and time_receiver < ?", new String[]{roomId, String.valueOf(id),String.valueOf(createTime)}, String.valueOf(10));
        return result;
    }

    /**
     * The read is wrapped in a transaction because updateTextChatData writes to the same database
     * while the cursor is still open, and setTransactionSuccessful commits those writes. Any
     * exception, such as UUID.fromString rejecting a malformed uuid, is logged and rolls back the
     * writes, but the messages added before it stay in result.
     */
    public final void queryTextChats(SQLiteDatabase db, TextChatResult result, String selection,
                                String[] args, String limit) {
        String[] columns = new String[]{
                "room_id",
                "room_name",
                "progress",
                "content",
                "photo",
                "from_photo",
                "from_name",
                "from_id",
                "state",
                "time_send",
                "time_receiver",
                "type",
                "uuid",
                "froms"
        };
        try {
            db.beginTransaction();
            // Sorting by time_receiver descending together with the limit picks the newest rows
            // below the cutoff, not the oldest.
            try (Cursor cursor = db.query("text_chat", columns, selection, args, null, null, "time_receiver desc", limit)) {
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        ITalkieMessage message = new ITalkieMessage();
                        int progress = cursor.getInt(cursor.getColumnIndex("progress"));
                        // A stored progress of 1 is reported as 0; clearNotSend makes the same
                        // change in the table itself.
                        if (1 == progress) {
                            progress = 0;
                        }
                        message.setProgress(progress);
                        message.setData(cursor.getString(cursor.getColumnIndex("content")));
                        message.setUrlPath(cursor.getString(cursor.getColumnIndex("photo")));
                        message.setTimestamp(cursor.getLong(cursor.getColumnIndex("time_receiver")));
                        message.setState(cursor.getInt(cursor.getColumnIndex("state")));
                        message.setType(cursor.getInt(cursor.getColumnIndex("type")));
                        message.setUuid(UUID.fromString(cursor.getString(cursor.getColumnIndex("uuid"))));
                        message.setFrom(cursor.getInt(cursor.getColumnIndex("froms")));
                        IUser user = new IUser();
                        user.setAliasName(cursor.getString(cursor.getColumnIndex("from_name")));
                        user.setId(cursor.getString(cursor.getColumnIndex("from_id")));
                        user.setAvatar(cursor.getString(cursor.getColumnIndex("from_photo")));
                        message.setUser(user);
                        IRoom room = new IRoom();
                        room.setId(cursor.getString(cursor.getColumnIndex("room_id")));
                        room.setName(cursor.getString(cursor.getColumnIndex("room_name")));
                        message.setRoom(room);
                        // A progress below 100 marks the message as not sent, so 0 or 99 lands in
                        // both lists while 100 lands only in the total list.
                        if (message.getProgress() < 100) {
                            result.getNotSendTextChatList().add(message);
                        }
                        result.getTotalTextChatList().add(message);
                        // The message is already in the result lists, so any alias or avatar this
                        // rewrites on its user is what the caller sees.
                        updateTextChatData(message, db);
                    }
                }
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            L.e(TAG, e);
        } finally {
            // endTransaction is reached only if beginTransaction succeeded; when beginTransaction
            // throws, this check skips the call.
            if (db.inTransaction()) {
                db.endTransaction();
            }
        }
    }

    /**
     * Nothing is stored when the message, its user or its room is null. user_id always comes from
     * the signed-in account, not from the message, and that column is what the three-argument
     * findByRoomId and deleteAll filter on. A null uuid throws inside the try and is only logged.
     * Because uuid is UNIQUE, inserting a duplicate makes insert return -1 and leaves the stored
     * row unchanged.
     */
    public synchronized void putTextChat(@Nullable ITalkieMessage message) {
        if (message == null || message.getUser() == null || message.getRoom() == null) {
            return;
        }
        SQLiteDatabase db = helper.getWritableDatabase();
        if (db == null || !db.isOpen()) {
            return;
        }
        try {
            db.beginTransaction();
            final ContentValues values = new ContentValues();
            IUser user = message.getUser();
            IRoom room = message.getRoom();
            values.put("from_id", user.getId());
            values.put("from_name", user.getAliasName());
            values.put("from_photo", user.getAvatar());
            values.put("photo", message.getUrlPath());
            values.put("content", message.getData());
            values.put("progress", message.getProgress());
            values.put("room_id", room.getId());
            values.put("room_name", room.getName());
            values.put("state", message.getState());
            values.put("type", message.getType());
            values.put("time_receiver", message.getTimestamp());
            values.put("uuid", message.getUuid().toString());
            values.put("froms", message.getFrom());
            values.put("user_id", Accounts.getUserId(MainApplication.getInstance()));
            db.insert("text_chat", null, values);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            L.e(TAG, e);
        } finally {
            if (db.inTransaction()) {
                db.endTransaction();
            }
        }

    }

    /**
     * Sets state to 1 on every row of the room, so findNotReadByRoomId, which counts state 0, then
     * returns 0 for it.
     */
    public synchronized void clearNotRead(String roomId) {
        SQLiteDatabase db = helper.getWritableDatabase();
        if (db == null || !db.isOpen()) {
            return;
        }
        try {
            db.beginTransaction();
            ContentValues values = new ContentValues();
            values.put("state", 1);
            db.update("text_chat", values, "room_id = ?", new String[]{roomId});
            db.setTransactionSuccessful();
        } catch (Exception e) {
            L.e(TAG, e);
        } finally {
            if (db.inTransaction()) {
                db.endTransaction();
            }
        }
    }


    /**
     * Finds the row by its uuid and overwrites progress, state and time_receiver; if no row
     * matches, nothing changes.
     */
    public synchronized void updateTextChat(@NonNull ITalkieMessage talkieMessage) {
        SQLiteDatabase db = helper.getWritableDatabase();
        if (db == null || !db.isOpen()) {
            return;
        }
        try {
            db.beginTransaction();
            ContentValues values = new ContentValues();
            values.put("progress", talkieMessage.getProgress());
            values.put("state", talkieMessage.getState());
            values.put("time_receiver", talkieMessage.getTimestamp());
            // Only type 101 also replaces the stored photo path; every other type keeps the photo
            // it was inserted with.
            if (talkieMessage.getType() == 101) {
                values.put("photo", talkieMessage.getUrlPath());
            }
            db.update("text_chat", values, "uuid = '" + talkieMessage.getUuid() + "'", null);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            L.e(TAG, e);
        } finally {
            if (db.inTransaction()) {
                db.endTransaction();
            }
        }
    }

    /**
     * Turns every stored progress of 1 in the room into 0, the same mapping that queryTextChats
     * applies on read.
     */
    public synchronized void clearNotSend(String roomId) {
        SQLiteDatabase db = helper.getWritableDatabase();
        if (db == null || !db.isOpen()) {
            return;
        }
        try {
            db.beginTransaction();
            ContentValues values = new ContentValues();
            values.put("progress", 0);
            db.update("text_chat", values, "room_id = ? and progress = 1",
                    new String[]{roomId});
            db.setTransactionSuccessful();
        } catch (Exception e) {
            L.e(TAG, e);
        } finally {
            if (db.inTransaction()) {
                db.endTransaction();
            }
        }
    }

    /**
     * beginTransaction is outside the try here, so an exception it throws reaches the caller
     * instead of being logged.
     */
    public synchronized void delteTextChat(String uuid) {
        SQLiteDatabase db = helper.getWritableDatabase();
        if (db == null || !db.isOpen()) {
            return;
        }
        db.beginTransaction();
        try {
            db.delete("text_chat", "uuid = ?", new String[]{uuid});
            db.setTransactionSuccessful();
        } catch (Exception e) {
            L.e(TAG, e);
        } finally {
            if (db.inTransaction()) {
                db.endTransaction();
            }
        }
    }

    /**
     * Rows that were stored under a different account id in the same room are kept.
     */
    public synchronized void deleteAll(String roomId, String userId) {
        SQLiteDatabase db = helper.getWritableDatabase();
        if (db == null || !db.isOpen()) {
            return;
        }
        db.beginTransaction();
        try {
            db.delete("text_chat", "room_id = ? and user_id = ?", new String[]{roomId, userId});
            db.setTransactionSuccessful();
        } catch (Exception e) {
            L.e(TAG, e);
        } finally {
            if (db.inTransaction()) {
                db.endTransaction();
            }
        }
    }

    /**
     * count(*) yields exactly one row, so the loop reads a single value; a closed database or an
     * exception leaves the result at 0.
     */
    public synchronized int findNotReadByRoomId(String roomId) {
        int count = 0;
        SQLiteDatabase db = helper.getReadableDatabase();
        if (db == null || !db.isOpen()) {
            return 0;
        }
        try {
            db.beginTransaction();
            try (Cursor cursor = db.query("text_chat", new String[]{"count(*)"}, "room_id = ? and state = ?", new String[]{roomId, "0"}, null, null, null)) {
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        count = cursor.getInt(0);
                    }
                }
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            L.e(TAG, e);
        } finally {
            if (db.inTransaction()) {
                db.endTransaction();
            }
        }
        return count;
    }

    /*
     * 判断是否需要更新头像或者别名进数据库
     */
    public void updateTextChatData(@NonNull ITalkieMessage message, SQLiteDatabase db) {
        if (members == null || members.size() == 0 || message.getRoom() == null || message.getUser() == null) {
            return;
        }
        final IUser msgUser = message.getUser();
        String msgUserId = msgUser.getId();
        String msgAvatar = msgUser.getAvatar();
        String msgDisplayName = msgUser.getAliasName();
        for (IUser user : members) {
            if (!TextUtils.equals(user.getId(), msgUserId)) {
                continue;
            }
            String userAliasName = user.getAliasName();
            String avatar = user.getAvatar();
            if (TextUtils.equals(userAliasName, msgDisplayName) && TextUtils.equals(avatar, msgAvatar)) {
                return;
            }
            msgUser.setAliasName(userAliasName);
            msgUser.setAvatar(avatar);
            final String userId = String.valueOf(msgUserId);
            // Reentrant when reached from a synchronized findByRoomId, because that thread already
            // holds this monitor.
            synchronized (this) {
                if (db != null && db.isOpen()) {
                    ContentValues values = new ContentValues();
                    values.put("from_photo", avatar);
                    values.put("from_name", userAliasName);
                    // Matches on from_id only, so the sender's rows in every room are rewritten,
                    // not just the current message.
                    db.update("text_chat", values, "from_id = ? ", new String[]{userId});
                    L.p(TAG, "update userData success!");
                }
            }
        }
    }


}
