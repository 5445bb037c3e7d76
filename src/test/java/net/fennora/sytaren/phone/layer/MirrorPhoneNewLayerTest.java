package net.fennora.sytaren.phone.layer;

import static com.dalvero.custom.Screens.texts;
import static com.dalvero.custom.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import net.fennora.sytaren.EcActivity;
import net.fennora.sytaren.common.base.mirror.LayerManager;
import net.fennora.sytaren.ec.EcManager;
import net.fennora.sytaren.ec.R;
import net.fennora.sytaren.ec.SdkProcessRule;
import net.fennora.sytaren.mirror.MirrorPhoneCard;
import net.fennora.sytaren.phone.helper.CallLogHelper;
import net.fennora.sytaren.phone.helper.CustomContactsHelper;
import net.fennora.sytaren.utils.SpUtil;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * In the SDK's EcActivity, the phone home's phone tile opens the phone pages in the phone root's layer container;
 * they list the calls and contacts of the device's call-log and contacts providers.
 */
@RunWith(RobolectricTestRunner.class)
public class MirrorPhoneNewLayerTest {

    /** The device's call log (table "calls") and contacts (table "phones"), queried as the caller asks. */
    public static class PhoneProvider extends ContentProvider {
        static SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            if (db == null) {
                db = SQLiteDatabase.create(null);
                db.execSQL("create table calls (_id integer primary key, number text, date integer, name text, type integer)");
                db.execSQL("create table phones (_id integer primary key, display_name text, data1 text, data2 integer,"
                        + " starred integer, photo_uri text)");
            }
            return true;
        }

        private static String table(Uri uri) {
            return CallLog.AUTHORITY.equals(uri.getAuthority()) ? "calls" : "phones";
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            return db.query(table(uri), projection, selection, args, null, null, sort);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return Uri.withAppendedPath(uri, String.valueOf(db.insert(table(uri), null, values)));
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String s, String[] a) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues v, String s, String[] a) {
            return 0;
        }
    }

    @Rule
    public final SdkProcessRule sdk = new SdkProcessRule();

    private ActivityController<EcActivity> ec;
    private EcActivity activity;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALL_LOG, Manifest.permission.READ_CONTACTS);
        CallLogHelper.instance = null;
        CustomContactsHelper.instance = null;
        PhoneProvider.db = null;
        Robolectric.setupContentProvider(PhoneProvider.class, CallLog.AUTHORITY);
        Robolectric.setupContentProvider(PhoneProvider.class, ContactsContract.AUTHORITY);
        long now = System.currentTimeMillis();
        addCall("13800000001", "Alice", now - 60_000, CallLog.Calls.INCOMING_TYPE);
        addCall("13800000002", "Bob", now - 3_600_000, CallLog.Calls.MISSED_TYPE);
        addCall("13800000001", "Alice", now - 7_200_000, CallLog.Calls.OUTGOING_TYPE); // same number: listed once
        addCall("13800000003", "Old", now - 30L * 86_400_000, CallLog.Calls.INCOMING_TYPE); // older than 7 days
        addContact("Carol", "139 0000 0004");
        addContact("Dave", "13900000005");

        EcManager.getManager().preInit(app, ""); // as SDKManager.initSdk does
        ec = Robolectric.buildActivity(EcActivity.class).setup();
        activity = ec.get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    @After
    public void tearDown() {
        ec.pause().stop().destroy();
    }

    private static void addCall(String number, String name, long date, int type) {
        ContentValues v = new ContentValues();
        v.put(CallLog.Calls.NUMBER, number);
        v.put(CallLog.Calls.CACHED_NAME, name);
        v.put(CallLog.Calls.DATE, date);
        v.put(CallLog.Calls.TYPE, type);
        RuntimeEnvironment.getApplication().getContentResolver().insert(CallLog.Calls.CONTENT_URI, v);
    }

    private static void addContact(String name, String number) {
        ContentValues v = new ContentValues();
        v.put(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, name);
        v.put(ContactsContract.CommonDataKinds.Phone.NUMBER, number);
        v.put(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE);
        v.put(ContactsContract.CommonDataKinds.Phone.STARRED, 0);
        RuntimeEnvironment.getApplication().getContentResolver().insert(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, v);
    }

    @Test
    public void callLogAndContactsPagesListTheProvidersRows() throws Exception {
        SdkProcessRule.tapHomeTile(activity, R.string.phonename);
        waitFor(() -> LayerManager.get().getTop() instanceof MirrorPhoneNewLayer
                && texts(((MirrorPhoneNewLayer) LayerManager.get().getTop()).callLogView).contains("Bob|"));
        MirrorPhoneNewLayer page = (MirrorPhoneNewLayer) LayerManager.get().getTop();
        assertEquals(R.id.mirror_container, ((View) page.getView().getParent()).getId());
        String calls = texts(page.callLogView);
        assertTrue(calls, calls.contains("Alice|"));
        assertEquals(calls, calls.indexOf("Alice|"), calls.lastIndexOf("Alice|"));
        assertFalse(calls, calls.contains("Old|"));

        page.setPageType(105);
        waitFor(() -> texts(page.contactsView).contains("Dave|"));
        String contacts = texts(page.contactsView);
        assertTrue(contacts, contacts.contains("Carol|"));
    }

    @Test
    public void contactsPageSortsChineseNamesByTheirPinyin() throws Exception {
        addContact("张三", "13900000006");
        addContact("李四", "13900000007");
        SdkProcessRule.tapHomeTile(activity, R.string.phonename);
        waitFor(() -> LayerManager.get().getTop() instanceof MirrorPhoneNewLayer);
        MirrorPhoneNewLayer page = (MirrorPhoneNewLayer) LayerManager.get().getTop();
        page.setPageType(105);
        waitFor(() -> page.contactsView.contacts.size() == 8);
        // the pinyin dictionary (the asset unicode_to_hanyu_pinyin.txt) reads 李 as li and 张 as zhang: each name is
        // filed under its letter, in pinyin order among the Latin names, and the index column offers those letters
        List<String> rows = new ArrayList<>();
        for (net.fennora.sytaren.phone.model.LetterCustomContact row : page.contactsView.contacts) {
            rows.add(row.getCustomContact() != null ? row.getCustomContact().getName() : row.getLetter());
        }
        assertEquals(List.of("C", "Carol", "D", "Dave", "L", "李四", "Z", "张三"), rows);
        assertTrue(texts(page.contactsView), texts(page.contactsView).contains("C|D|L|Z|"));
    }

    @Test
    public void pickingAContactStoresItAsTheSlotsFavourite() throws Exception {
        MirrorPhoneCard.actionCLick(activity, 1, null); // as the phone card's empty second favourite does
        waitFor(() -> LayerManager.get().getTop() instanceof MirrorContactsLayer
                && ((MirrorContactsLayer) LayerManager.get().getTop()).adapter.getCount() == 2);
        MirrorContactsLayer picker = (MirrorContactsLayer) LayerManager.get().getTop();
        ListView list = picker.listView;
        int carol = picker.contacts.indexOf(picker.contacts.stream()
                .filter(c -> "Carol".equals(((net.fennora.sytaren.phone.model.CustomContact) c).getName())).findFirst().get());
        list.performItemClick(list.getAdapter().getView(carol, null, list), carol, carol);
        shadowOf(Looper.getMainLooper()).idle();

        JSONObject slot = new JSONObject(SpUtil.getString(activity, "vip_contacts", "")).getJSONObject("1");
        assertEquals("Carol", slot.getString("name"));
        assertEquals("13900000004", slot.getString("number"));
        assertFalse(LayerManager.get().getTop() instanceof MirrorContactsLayer);
    }
}
