/*
 * Stores custom contacts in a single SQLite table keyed by phone number, and reads them back as a
 * list and as a VIP entry. The vip column holds 0 for a number seen only by getAll, 1 for one seen
 * only by getVIP, and 2 for one seen by both. save and remove move a number between these states
 * through isExist, isVIP and updateVIP. Every query goes through the static instance, so getHelper
 * has to run before any other method is used.
 */
package net.fennora.sytaren.phone.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import net.fennora.sytaren.phone.model.CustomContact;
import net.fennora.sytaren.utils.L;

public class CustomContactHelper extends SQLiteOpenHelper {

    /**
     * Shared helper, created lazily by getHelper; the query methods read through this field rather
     * than this.
     */
    public static CustomContactHelper instance = null;


    /**
     * Synchronized so that concurrent first calls build only one helper. Only the application
     * context is stored in the singleton.
     */
    public static synchronized CustomContactHelper getHelper(Context context) {
        if (instance == null) {
            instance = new CustomContactHelper(context.getApplicationContext());
        }
        return instance;
    }

    public CustomContactHelper(Context context) {
        super(context, "custom_contact.db", null, 1);
    }

    @Nullable
    public List<CustomContact> getAll() {
        List<CustomContact> contacts = null;
        try (Cursor cursor = instance.getReadableDatabase().query("custom_contact", null, "vip = 0 or vip = 2", null, null, null, null)) {
            if (cursor != null && cursor.getCount() > 0) {
                contacts = new ArrayList<>();
                while (cursor.moveToNext()) {
                    CustomContact contact = new CustomContact();
                    contact.setName(cursor.getString(cursor.getColumnIndex("name")));
                    contact.setNumber(cursor.getString(cursor.getColumnIndex("number")));
                    contact.setVip(cursor.getInt(cursor.getColumnIndex("vip")));
                    contact.setPostion(cursor.getInt(cursor.getColumnIndex("position")));
                    contacts.add(contact);
                }
            }
        }catch (Exception e) {
            L.e("CustomContactHelper",e);
        }
        return contacts;
    }

    @Nullable
    public CustomContact getVIP() {
        CustomContact contact = null;
        try (Cursor cursor = instance.getReadableDatabase().query("custom_contact", null, "vip= 1 or vip= 2 ", null, null, null, null)) {
            if (cursor != null && cursor.getCount() > 0) {
                contact = new CustomContact();
                while (cursor.moveToNext()) {
                    contact.setName(cursor.getString(cursor.getColumnIndex("name")));
                    contact.setNumber(cursor.getString(cursor.getColumnIndex("number")));
                    contact.setVip(cursor.getInt(cursor.getColumnIndex("vip")));
                    contact.setPostion(cursor.getInt(cursor.getColumnIndex("position")));
                }
            }
        }catch (Exception e){
            L.e("CustomContactHelper",e);
        }
        return contact;
    }

    /**
     * Any exception is logged and reported as false.
     */
    public boolean isExist(String number) {
        boolean isExist = false;
        try (Cursor cursor = instance.getReadableDatabase().query("custom_contact",
                null,
                "number= ? ",
                new String[] { number },
                null,
                null,
                null)
        ) {
            if (cursor != null && cursor.getCount() > 0) {
                isExist = true;
            }
        } catch(Exception e) {
            L.e("CustomContactHelper",e);
        }
        return isExist;
    }

    /**
     * number is the primary key, so at most one row matches; an unknown number or a failed query
     * gives 0.
     */
    public int isVIP(String number) {
        int vip = 0;
        try (Cursor cursor = instance.getReadableDatabase().query("custom_contact",
                null,
                "number= ? ",
                new String[] { number },
                null,
                null,
                null)
        ) {
            if (cursor != null &&
                    cursor.getCount() > 0 &&
                    cursor.moveToNext()) {
                vip = cursor.getInt(cursor.getColumnIndex("vip"));
            }
        }catch (Exception e) {
            L.e("CustomContactHelper",e);
        }
        return vip;
    }

    /**
     * A number at 2 loses only the side being removed: isVip true leaves 0, and false leaves 1. A
     * row with any other value is deleted whatever isVip says.
     */
    public void remove(String number, boolean isVip) {
        if (isVIP(number) == 2) {
            updateVIP(number, isVip ? 0 : 1);
        } else {
            try {
                instance.getWritableDatabase().delete("custom_contact",
                        "number = ?",
                        new String[]{number}
                );
            } catch (Exception e) {
                L.e("CustomContactHelper", e);
            }
        }
    }

    /**
     * A new number is inserted as 1 or 0, following isVip. A number already stored is set to 2
     * whichever flag is passed, and its name and position stay as they were. For example, saving a
     * stored 0 number as VIP gives 2.
     */
    public void save(@NonNull CustomContact customContact, boolean isVip) {
        try {
            SQLiteDatabase db = instance.getWritableDatabase();
            if (!isExist(customContact.getNumber())) {
                ContentValues values = new ContentValues();
                values.put("name", customContact.getName());
                values.put("number", customContact.getNumber());
                values.put("position", customContact.getPostion());
                values.put("vip", isVip ? 1 : 0);
                db.insert("custom_contact", null, values);
            } else {
                updateVIP(customContact.getNumber(), 2);
            }
        } catch (Exception e) {
            L.e("CustomContactHelper",e);
        }
    }

    /**
     * Changes only the vip column of the row with this number; an unknown number updates nothing.
     */
    public void updateVIP(String number, int vip) {
        try {
            SQLiteDatabase db = instance.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("vip", vip);
            db.update("custom_contact",
                    values,
                    "number = ?",
                    new String[]{number});
        } catch (Exception e) {
            L.e("CustomContactHelper",e);
        }
    }


    @Override
    public void onCreate(@NonNull SQLiteDatabase db) {
        // This class reads and writes only number, name, position and vip. number as the primary
        // key keeps one row per number.
        db.execSQL("CREATE TABLE IF NOT EXISTS custom_contact ( number text primary key , name text, position integer, uDID text, user_id text, sync_service integer, vip integer, edit_status integer  ) ");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

}
