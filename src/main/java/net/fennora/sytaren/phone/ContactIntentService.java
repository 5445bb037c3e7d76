/*
 * Tracks the VERSION of each raw contact to notice additions, edits and removals. On a change it
 * reloads the phone contacts and registers their names with the speech engine. onCreate fills a
 * map from raw contact id to version, then registers a content observer. Each onChange checks the
 * current rows against that map through isContactChanged, and when that returns true it schedules
 * a delayed reload on the thread pool. onHandleIntent only logs, so the work happens in onCreate
 * and in the observer, which both use the same map.
 */
package net.fennora.sytaren.phone;

import android.Manifest;
import android.app.IntentService;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Handler;
import android.provider.ContactsContract;
import android.text.TextUtils;

import androidx.core.content.PermissionChecker;

import java.util.HashMap;
import java.util.List;

import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.RunnableWithName;
import net.fennora.sytaren.phone.helper.CustomContactsHelper;
import net.fennora.sytaren.phone.model.CustomContact;
import net.fennora.sytaren.phone.speech.SlaverPhone;
import net.fennora.sytaren.speech.engine.EngineManager;
import net.fennora.sytaren.utils.L;

public class ContactIntentService extends IntentService {
    private static final String TAG = "ContactIntentService";
    /**
     * Maps raw contact _ID to VERSION, both boxed as Long. The map is raw-typed, so readers cast
     * values back, as isContactChanged does. It is null until onCreate creates it.
     */
    public HashMap contactVersions;

    /**
     * Held statically so that a later onCreate can still reach and unregister it.
     */
    private static MyContactObserver contactObserver;

    public ContactIntentService() {
        super("contactIntentService");
    }

    /**
     * Adds every readable row to the map without clearing it first, so callers clear it beforehand
     * when rebuilding. A null cursor adds nothing, and try-with-resources closes the cursor on
     * every path.
     */
    public void initHashMap() {
        if (PermissionChecker.checkSelfPermission(this, Manifest.permission.READ_CONTACTS)
                != PackageManager.PERMISSION_GRANTED) {
            L.e(TAG, "NO READ_CONTACTS PERMISSION ");
            return;
        }
        try (Cursor phones = getContentResolver().query(ContactsContract.RawContacts.CONTENT_URI,
                null, null, null, null)) {
            if (phones != null) {
                while (phones.moveToNext()) {
                    // A row that throws while being read is logged and skipped, and the loop goes
                    // on with the remaining rows.
                    try {
                        Long contactId = phones.getLong(phones.getColumnIndex(ContactsContract.RawContacts._ID));
                        long version = phones.getLong(phones.getColumnIndex(ContactsContract.RawContacts.VERSION));
                        contactVersions.put(contactId, version);
                    } catch (Exception e) {
                        L.e(TAG, e);
                    }
                }
            }
        }
    }

    /**
     * Returns true when a raw contact was removed or added, or has a new VERSION. Returns false
     * when the resolver or cursor is null or every row matches its stored version.
     */
    public boolean isContactChanged() {
        ContentResolver contentResolver = getContentResolver();
        if (contentResolver == null) {
            L.e(TAG, "contentResolver is null");
            return false;
        }
        boolean needUpdate = false;
        // Stops at the first new or changed row and updates only that entry. Other changed rows
        // keep their old versions and will report again on a later notification. When the cursor
        // has fewer rows than the map, a raw contact was removed and the map is rebuilt.
        try (Cursor phones = contentResolver.query(ContactsContract.RawContacts.CONTENT_URI, null, null, null, null)) {
            // Compares counts only. For example, with 120 mapped ids and 119 rows, the map is
            // cleared and refilled and true is returned without scanning any rows.
            if (phones != null && phones.getCount() < contactVersions.size()) {
                L.d(TAG, "contact removed");
                contactVersions.clear();
                initHashMap();
                return true;
            }
            if (phones != null && phones.getCount() > 0) {
                int nameIndex = phones.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME);
                while (phones.moveToNext()) {
                    try {
                        long contactId = phones.getLong(phones.getColumnIndex(ContactsContract.RawContacts._ID));
                        long version = phones.getLong(phones.getColumnIndex(ContactsContract.RawContacts.VERSION));
                        if (contactVersions.containsKey(contactId)) {
                            Long oldVersion = (Long) contactVersions.get(contactId);
                            // oldVersion is unboxed here, so this compares numbers, not
                            // references. For example, a stored 3 against a read 4 marks the
                            // change, stores 4 and stops the scan.
                            if (oldVersion != null && oldVersion != version) {
                                L.d(TAG, "new version ！！name =" + phones.getString(nameIndex));
                                needUpdate = true;
                                contactVersions.put(contactId, version);
                                break;
                            }
                        } else {
                            L.d(TAG, "new contactId ！！name =" + phones.getString(nameIndex));
                            needUpdate = true;
                            contactVersions.put(contactId, version);
                            break;
                        }
                    } catch (Exception e) {
                        L.e(TAG, e);
                    }
                }
            }
        }
        return needUpdate;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        L.e(TAG, "service() 被创建了 ");
        // 500 is only the initial capacity; the map grows beyond it.
        contactVersions = new HashMap<>(500);
        initHashMap();
        // Checked again because initHashMap returns silently without permission. In that case no
        // observer is registered, so this start tracks no changes.
        if (PermissionChecker.checkSelfPermission(this, Manifest.permission.READ_CONTACTS)
                != PackageManager.PERMISSION_GRANTED) {
            L.e(TAG, "NO READ_CONTACTS PERMISSION ");
            return;
        }
        // Registered with descendants enabled, so changes under the contacts URI also notify. new
        // Handler() binds to the looper of onCreate's thread, the main thread, so onChange and its
        // query run there. It outlives the service, which stops after each empty intent; the
        // observer of an earlier start is replaced, so one observer stays registered.
        if (contactObserver != null) {
            getContentResolver().unregisterContentObserver(contactObserver);
        }
        contactObserver = new MyContactObserver(new Handler());
        getContentResolver().registerContentObserver(ContactsContract.Contacts.CONTENT_URI, true,
                contactObserver);
    }

    /**
     * Does no work for the intent itself; starting the service is what runs onCreate and registers
     * the observer again.
     */
    @Override
    public void onHandleIntent(Intent intent) {
        L.e(TAG, "onHandleIntent()");

    }

    /**
     * An inner class, so each observer holds the service instance that created it and uses that
     * instance's map and resolver. The static field keeps that instance reachable after the
     * service stops.
     */
    public final class MyContactObserver extends ContentObserver {
        public static final int initialValue = 0;

        public MyContactObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(final boolean selfChange) {
            super.onChange(selfChange);
            // The check runs on the handler's thread, and only the reload below is moved to the
            // thread pool.
            boolean needUpdate = isContactChanged();
            L.e(TAG, "needUpdate == " + needUpdate);
            if (needUpdate) {
                // Each change that reports true schedules its own reload, delayed by 2000. Because
                // the check stops at the first changed row, a burst of edits can queue several
                // reloads across notifications.
                CBThreadPoolExecutor.getThreadPoolExecutor().executeDelay(
                        new RunnableWithName("initPhoneContact in MyContactObserver") {
                            @Override
                            public void run() {
                                CustomContactsHelper.getInstance().resetConstants();
                                SlaverPhone.getsInstance().initPhoneContact();
                                // 将联系人名字注册给语音引擎
                                List<CustomContact> contacts = CustomContactsHelper.getInstance().getCustomContactList();
                                // A null list leaves the speech engine's names unchanged.
                                if (contacts != null) {
                                    // The array has the same length as the list, so position i
                                    // matches contact i. A null contact or empty name becomes "",
                                    // which keeps the positions aligned and keeps nulls out of the
                                    // array.
                                    String[] tmpMobile = new String[contacts.size()];
                                    for (int i = 0; i < contacts.size(); i++) {
                                        CustomContact mContact = contacts.get(i);
                                        if (mContact != null && !TextUtils.isEmpty(mContact.getName())) {
                                            tmpMobile[i] = mContact.getName();
                                        } else {
                                            tmpMobile[i] = "";
                                        }
                                    }
                                    EngineManager.getSettings().regContactMobile(tmpMobile);
                                }
                            }
                        }, 2000);
            }
        }
    }
}
