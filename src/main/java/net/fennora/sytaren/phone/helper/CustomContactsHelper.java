/*
 * Loads phone contacts from the Android contacts provider into one shared, synchronized cache,
 * sorts them, and hands them to listeners, direct callers and a T9 search. loadContactsByForce
 * starts a LoadContaceAsyncTask. Its doInBackground calls loadCustomContacts on the shared
 * instance, and its onPostExecute passes the result to parseContacts, which notifies listener and
 * searchListener. getCustomContactList returns a copy of the cache and waits up to 2 seconds on a
 * latch while a load is under way. parseT9InputSearchContacts fills searchContacts from the cache,
 * listing name matches ahead of number matches. getContactSelectUnits filters a given selection on
 * a new thread and reports the result on the main thread.
 */
package net.fennora.sytaren.phone.helper;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.ContactsContract;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.PermissionChecker;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.phone.ContactIntentService;
import net.fennora.sytaren.phone.db.CustomContactHelper;
import net.fennora.sytaren.phone.listener.LoadCustomContactsListener;
import net.fennora.sytaren.phone.listener.LoadSelectContactsListener;
import net.fennora.sytaren.phone.model.CustomContact;
import net.fennora.sytaren.phone.model.LetterCustomContact;
import net.fennora.sytaren.ChinesePinYinUtils.PinyinBaseUnit;
import net.fennora.sytaren.ChinesePinYinUtils.PinyinUnit;
import net.fennora.sytaren.phone.model.T9MatchPinyinUnits;
import net.fennora.sytaren.phone.utils.PhoneUtils;
import net.fennora.sytaren.phone.utils.PinyinUtil;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.PermissionCheck;
import net.fennora.sytaren.utils.SpUtil;

/**
 * getInstance hands out one shared instance, but the constructor is public, and each instance
 * built starts the contacts service again.
 */
public class CustomContactsHelper {

    public static final String TAG = CustomContactsHelper.class.getSimpleName();
    public static final boolean DEBUG_CONTACTS = false;

    /**
     * Put in front of any sort key whose first character is not an ASCII letter, so "1abc" is
     * stored as "|1abc".
     */
    public static final char DEFAULT_INDEX_CHARACTER = '|';
    public static CustomContactsHelper instance;
    /**
     * Points to the last task that was started. Together with running, it stops
     * loadContactsByForce from starting a second task. Once the task is garbage-collected, a new
     * one can start even if running is still true.
     */
    public WeakReference taskReference;
    public LoadCustomContactsListener listener;

    public LoadCustomContactsListener searchListener;
    /**
     * The contact cache. loadCustomContacts returns this same list object, so its callers hold the
     * live cache. Compound steps such as check-then-add, sort and iteration are wrapped in
     * synchronized(contacts).
     */
    public final  List<CustomContact> contacts = Collections.synchronizedList(new ArrayList<CustomContact>());
    /**
     * Result of the last T9 search. It stays null until a search runs while the cache is
     * non-empty.
     */
    public  ArrayList<CustomContact> searchContacts ;
    /**
     * Set true in doInBackground before the load and false in onPostExecute.
     */
    public boolean running;
    /**
     * Holds an input that produced no search results, so later inputs that contain it can return
     * at once.
     */
    public StringBuffer t9Input;

    /**
     * Published by getCustomContactList when it waits. Every exit path of loadCustomContacts
     * counts it down so the waiter wakes.
     */
    public volatile CountDownLatch latch;
    /**
     * True only while loadCustomContacts is reading the provider after the cache check.
     */
    public volatile boolean loading = false;

    /**
     * Creates the instance lazily. The lock is the class object.
     */
    public synchronized static CustomContactsHelper getInstance() {
        if (instance == null) {
            instance = new CustomContactsHelper();
        }
        return instance;
    }

    public CustomContactsHelper() {
        this.searchContacts = null;
        this.running = false;
        this.t9Input = new StringBuffer();
        startContactsChangeService();
    }

    /**
     * Builds a flat list of header rows and contact rows. Names whose first letters are A, A, B
     * give [A header, A contact, A contact, B header, B contact]. A header is added only when the
     * letter differs, ignoring case, from the previous contact's letter. The input must therefore
     * already be grouped by letter, or headers repeat. Null contacts and null letters are skipped.
     */
    public static List<LetterCustomContact> getLetterContactLists(List<CustomContact> tempList) {
        List<LetterCustomContact> letterList = new ArrayList<>();
        if (tempList == null) {
            L.i(TAG, "tempList null");
            return letterList;
        }
        L.i(TAG, "size=" + tempList.size());
        String mLetter = null;
        for (int i = 0; i < tempList.size(); ++i) {
            CustomContact customContact = tempList.get(i);
            if (customContact == null) {
                continue;
            }
            // categories
            String letter = PinyinUtil.getSortFirstLetter(customContact.getPinyinUnitList());
            if (letter == null) {
                continue;
            }
            // The pattern accepts only uppercase A-Z, so a lowercase "a" becomes "#". It also
            // matches the empty string, so "" is kept as "" and not replaced.
            if (!letterPattern.matcher(letter).matches()) {
                letter = "#";
            }
            LetterCustomContact view = new LetterCustomContact();
            // A new section starts when the first contact arrives or when the letter changes from
            // the previous one.
            if (mLetter == null || !mLetter.equalsIgnoreCase(letter)) {
                if (letterPattern.matcher(letter).matches()) {
                    view.setLetter(letter);
                } else {
                    view.setLetter("#");
                }
                letterList.add(view);
            }
            // contacts
            view = new LetterCustomContact();
            view.setCustomContact(customContact);
            if (letterPattern.matcher(letter).matches()) {
                view.setLetter(letter);
            } else {
                view.setLetter("#");
            }
            letterList.add(view);
            mLetter = letter;
        }
        return letterList;
    }

    /**
     * Matches zero or more uppercase ASCII letters, nothing else.
     */
    public static final Pattern letterPattern = Pattern.compile("[A-Z]*");

    /**
     * Runs one cache load off the main thread. The single Boolean argument is the force flag.
     */
    public static class LoadContaceAsyncTask extends AsyncTask<Boolean, Object, List<CustomContact>> {
        public LoadContaceAsyncTask() {
        }

        @Override
        @NonNull
        public List<CustomContact> doInBackground(Boolean... parements) {
            // A missing, empty or null argument means a non-forced load.
            boolean forced = false;
            if (parements != null && parements.length > 0) {
                Boolean boole = parements[0];
                forced = boole != null && boole;
            }
            CustomContactsHelper contactsHelper = CustomContactsHelper.getInstance();
            CustomContactsHelper.setRunning(contactsHelper, true);
            return CustomContactsHelper.loadCustomContactsFor(contactsHelper, MainApplication.getInstance(), forced);
        }

        /**
         * AsyncTask runs this on the main thread, so the listeners are called there once running
         * has been cleared.
         */
        @Override
        public void onPostExecute(List<CustomContact> contacts) {
            super.onPostExecute(contacts);
            CustomContactsHelper contactsHelper = CustomContactsHelper.getInstance();
            CustomContactsHelper.setRunning(contactsHelper, false);
            CustomContactsHelper.parseContacts(contactsHelper, contacts);
        }
    }

    public static List<CustomContact> loadCustomContactsFor(CustomContactsHelper customContactsHelper, Application context, boolean forced) {
        return customContactsHelper.loadCustomContacts(context, forced);
    }

    public static void setRunning(CustomContactsHelper contactsHelper, boolean running) {
        contactsHelper.running = running;
    }

    /**
     * A null or empty list reports failure to both listeners. Otherwise both receive the same list
     * object, which is the live cache. Either listener may be unset.
     */
    public static void parseContacts(CustomContactsHelper contactsHelper, List<CustomContact> contacts) {
        if (contacts == null || contacts.size() < 1) {
            if (contactsHelper.listener != null) {
                contactsHelper.listener.loadContactsFail();
            }
            if (contactsHelper.searchListener != null) {
                contactsHelper.searchListener.loadContactsFail();
            }
        } else {
            L.d(TAG, "parseContacts loadCustomContactsListener = " + contactsHelper.listener);
            if (contactsHelper.listener != null) {
                contactsHelper.listener.loadContactsSuccess(contacts);
            }
            if(contactsHelper.searchListener != null){
                contactsHelper.searchListener.loadContactsSuccess(contacts);
            }
        }
    }

    /**
     * Reads name and number rows for one mac_address from a separate content URI. The result is
     * normalized, deduplicated and sorted the same way as loadCustomContacts. It returns null for
     * an empty address and an empty list without permission. The cache is replaced only when at
     * least one row survives.
     */
    @Nullable
    public List<CustomContact> loadCustomContactsFromJidou(@NonNull Context context, String mac_address) {
        long start = System.currentTimeMillis();
        List<CustomContact> list = new ArrayList<CustomContact>();
        CustomContact contact;

        String[] PHONES_PROJECTION = new String[]{
                ContactsContract.Intents.Insert.NAME,
                "number"
        };

        // This check comes before the permission check, so an empty address gives null, not an
        // empty list.
        if(TextUtils.isEmpty(mac_address)) return null;

        try {
            // Without READ_CONTACTS the empty list is returned and the cache is not touched.
            if (PermissionChecker.checkSelfPermission(context, Manifest.permission.READ_CONTACTS) != PermissionChecker.PERMISSION_GRANTED) {
                return list;
            }
            Uri uri = Uri.parse("content://com.ijidou.contact/jidou_contact");
            String sortKey;
            try (Cursor phoneCursor = context.getContentResolver().query(uri, PHONES_PROJECTION, "mac_address=?", new String[]{mac_address}, null)) {
                if (phoneCursor != null && phoneCursor.getCount() > 0) {
                    while (phoneCursor.moveToNext()) {
                        int nameIndex = phoneCursor.getColumnIndex(ContactsContract.Intents.Insert.NAME);
                        String name = phoneCursor.getString(nameIndex);
                        int numIndex = phoneCursor.getColumnIndex("number");
                        String number = phoneCursor.getString(numIndex);
                        // Rows whose filtered number is empty are skipped entirely.
                        number = PhoneUtils.filterUnNumber(number);
                        if (TextUtils.isEmpty(number)) {
                            continue;
                        }
                        // Names that are not English have all whitespace removed, and blank names
                        // become "". English names keep their spaces, which step 3 of the T9
                        // search splits on.
                        if (!PinyinUtil.isEngName(name)) {
                            if (name != null && !"".equals(name.trim())) {
                                name = name.replaceAll("\\s", "");
                            } else {
                                name = "";
                            }
                        }
                        contact = new CustomContact();
                        contact.setName(name);
                        contact.setNumber(number);
                        contact.setmMatchKeywords(new StringBuffer());
                        PinyinUtil.chineseStringToPinyinUnit(contact.getName(), contact.getPinyinUnitList());
                        sortKey = PinyinUtil.getSortKey(contact.getPinyinUnitList());
                        // An empty sort key is stored as null. A key starting with anything other
                        // than an ASCII letter gets the '|' prefix.
                        if (sortKey == null || sortKey.length() <= 0) {
                            sortKey = null;
                        } else if ((sortKey.charAt(0) < 'a' || sortKey.charAt(0) > 'z') && (sortKey.charAt(0) < 'A' || sortKey.charAt(0) > 'Z')) {
                            sortKey = DEFAULT_INDEX_CHARACTER + sortKey;
                        }
                        contact.setSortkey(sortKey);
                        //电话号码重复
                        if (!list.contains(contact)) {
                            list.add(contact);
                        }
                    }
                    // Collections.sort is stable. The list therefore ends ordered by
                    // mDigitComparator, and contacts that tie there keep their sort-key order.
                    Collections.sort(list, CustomContact.mSortKeyComparator);
                    Collections.sort(list, CustomContact.mDigitComparator);
                }

            }
        } catch (Exception e) {
            L.e(TAG, e);
        }
        // The cache is swapped under its lock, and only for a non-empty result, so a failed or
        // empty read keeps the old contacts.
        synchronized (contacts) {
            if (list.size()>0) {
                contacts.clear();
                contacts.addAll(list);
            }
        }
        L.i(TAG, "contact-------" + (System.currentTimeMillis() - start));
        return list;
    }

    /**
     * Locks on this, so concurrent loads run one after another. A non-empty cache is returned
     * as-is unless forced. A forced load does not clear the cache, so new rows are merged into the
     * existing ones through the contains check. Every return path resets loading and counts down
     * the latch.
     */
    public final synchronized List<CustomContact> loadCustomContacts(Application context, boolean forced) {
        L.d(TAG, "loadCustomContacts begin, " + forced);
        if (!contacts.isEmpty() && !forced) {
            if (latch != null) {
                latch.countDown();
            }
            return contacts;
        }
        loading = true;
        long start = System.currentTimeMillis();
        String sortKey;
        L.d(TAG, "loadCustomContacts->111111");

        try {
            // Without permission the current cache is returned unchanged, after the waiter has
            // been released.
            if (PermissionChecker.checkSelfPermission(context, Manifest.permission.READ_CONTACTS) != PermissionChecker.PERMISSION_GRANTED) {
                loading = false;
                if (latch != null) {
                    latch.countDown();
                }
                return contacts;
            }
            L.d(TAG, "loadCustomContacts->222222");
            // A null projection returns every column. The Phone table has one row per phone
            // number, so a person with two numbers becomes two entries.
            try (Cursor phoneCursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null, null)) {
                if (phoneCursor != null && phoneCursor.getCount() > 0) {
                    int nameIndex = phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);// 取得联系人名字
                    int numIndex = phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);// 取得电话号码

                    int starredIndex = phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.STARRED);// 取得紧急联系人标识符
                    int photoidIndex = phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.PHOTO_URI);//取得头像URI
                    int phoneTypeIndex = phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE);

                    while (phoneCursor.moveToNext()) {
                        String name = phoneCursor.getString(nameIndex);
                        String number = phoneCursor.getString(numIndex);
                        number = PhoneUtils.filterUnNumber(number);
                        if (TextUtils.isEmpty(number)) {
                            continue;
                        }
                        if (!PinyinUtil.isEngName(name)) {
                            if (name != null && !"".equals(name.trim())) {
                                name = name.replaceAll("\\s", "");
                            } else {
                                name = "";
                            }
                        }

                        // A value of "1" marks a starred contact, which the one-time save step
                        // below uses.
                        String mStarred = phoneCursor.getString(starredIndex);
                        CustomContact contact = new CustomContact();
                        contact.setName(name);
                        contact.setNumber(number);
                        contact.setmStarred(mStarred);
                        contact.setmMatchKeywords(new StringBuffer());
                        contact.setType(phoneCursor.getInt(phoneTypeIndex));

                        // A photo URI is set only when it is non-empty.
                        String photoUri = phoneCursor.getString(photoidIndex);
                        if (!TextUtils.isEmpty(photoUri)) {
                            contact.setBitmapUri(photoUri);
                        }

                        PinyinUtil.chineseStringToPinyinUnit(contact.getName(), contact.getPinyinUnitList());
                        sortKey = PinyinUtil.getSortKey(contact.getPinyinUnitList());
                        if (sortKey == null || sortKey.length() <= 0) {
                            sortKey = null;
                        } else if ((sortKey.charAt(0) < 'a' || sortKey.charAt(0) > 'z') && (sortKey.charAt(0) < 'A' || sortKey.charAt(0) > 'Z')) {
                            sortKey = DEFAULT_INDEX_CHARACTER + sortKey;
                        }
                        contact.setSortkey(sortKey);
                        //电话号码重复
                        synchronized (contacts) {
                            if (!contacts.contains(contact)) {
                                contacts.add(contact);
                            }
                        }
                    }
                    // Sorted once after all rows are read. The same stable two-pass ordering as
                    // the other loader applies.
                    synchronized (contacts) {
                        Collections.sort(contacts, CustomContact.mSortKeyComparator);
                        Collections.sort(contacts, CustomContact.mDigitComparator);
                    }
                }
            }
        } catch (Exception e) {
            L.e(TAG, e);
        }
        L.d(TAG, "loadCustomContacts->333");
        // One-time copy of starred contacts through CustomContactHelper, guarded by the CC_ADD
        // preference. The flag is written inside the loop, so it is set only when the cache is
        // non-empty. With an empty cache the step runs again on the next load.
        if(!SpUtil.getBoolean(context,"CC_ADD",false)){
            synchronized (contacts) {
                for (CustomContact contact : contacts) {
                    if("1".equals(contact.getmStarred()))
                        CustomContactHelper.getHelper(context).save(contact,false);
                    SpUtil.put(context,"CC_ADD",true);
                }
            }

        }
        // Cleared before the countdown, so a woken waiter sees the load as finished.
        loading = false;
        if (latch != null) {
            latch.countDown();
        }
        L.e(TAG, "contact-------" + (System.currentTimeMillis() - start) + ", size = " + contacts.size());

        return contacts;
    }

    /**
     * Null until the first search that runs with a non-empty cache.
     */
    @Nullable
    public List<CustomContact> getmSearchContacts() {
        return this.searchContacts;
    }

    public void setListener(LoadCustomContactsListener listener) {
        L.d(TAG, "setLoadCustomContactsListener : " + listener);
        this.listener = listener;
    }

    public void setSearchListener(LoadCustomContactsListener listener) {
        this.searchListener = listener;
    }

    /**
     * Always returns null.
     */
    public HashMap<String, String> getNumberNameMap() {
        return null;
    }

    /**
     * Empties the cache and stops the contacts service. The shared instance itself stays in place.
     */
    public void destroy() {
        contacts.clear();
        try {
            Intent intent = new Intent(MainApplication.getInstance(), ContactIntentService.class);
            MainApplication.getInstance().stopService(intent);
            L.d(TAG, "stopContactsChangeService");
        } catch (Throwable throwable) {
            L.e(TAG, throwable);
        }
    }

    /**
     * Because the cache is emptied first, the non-forced load that follows reads the provider
     * again.
     */
    public void resetConstants() {
        contacts.clear();
        Application context = MainApplication.getInstance();
        synchronized (this) {
            loadCustomContacts(context, false);
        }
    }

    /**
     * Non-forced, so the provider is read only when the cache is empty.
     */
    public final synchronized void reloadCustomContacts(Application context) {
        loadCustomContacts(context, false);
    }

    /**
     * With an empty cache, the load runs synchronously on the calling thread and blocks on this
     * instance's lock if another load holds it. While another thread is loading, the caller
     * publishes a new latch and then checks loading again. If the load ended in between, there is
     * no wait. Otherwise the wait ends at the countdown or after 2000 ms. Either way the caller
     * gets a copy, so later cache changes do not reach it.
     */
    @NonNull
    public List<CustomContact> getCustomContactList() {
        if (contacts.isEmpty()) {
            reloadCustomContacts(MainApplication.getInstance());
        } else if(loading) {
            try {
                CountDownLatch waitLatch = new CountDownLatch(1);
                latch = waitLatch;
                synchronized (waitLatch) {
                    L.d(TAG, "latch.await()");
                    if (loading) {
                        waitLatch.await(2000, TimeUnit.MILLISECONDS);
                    }
                }
            }catch (InterruptedException e) {
                L.e(TAG, "getCustomContactList e = " + e);
            }
        }
        return new ArrayList<>(contacts);
    }


    public boolean isRunning() {
        return running;
    }

    /**
     * Both context and from are ignored. This is the same as a non-forced load.
     */
    public void loadContacts(@NonNull Context context, String from) {
        loadContactsByForce(false);
    }

    /**
     * Returns early only when the previous task is still reachable and marked running. The new
     * task is held only weakly, and it is executed only if the reference still yields it right
     * after creation.
     */
    public void loadContactsByForce(boolean isForce) {
        if (taskReference != null && taskReference.get() != null && running) {
            L.w(TAG, "loadContactsByForce isRunning");
            return;
        }

        taskReference = new WeakReference<>(new LoadContaceAsyncTask());
        LoadContaceAsyncTask contaceAsyncTask = (LoadContaceAsyncTask) taskReference.get();
        if (contaceAsyncTask != null) {
            contaceAsyncTask.execute(isForce);
        }
    }

    /**
     * Fills searchContacts and writes match fields onto the cached contact objects themselves.
     * With an empty cache it returns and leaves searchContacts as it was.
     */
    public void parseT9InputSearchContacts(@Nullable String input) {

        ArrayList<CustomContact> tempPhoneNumberList = new ArrayList<>();
        ArrayList<CustomContact> tempNameList = new ArrayList<>();

        //查询集合为空
        if (contacts.size() == 0) {
            return;
        }
        //查询无输入
        if (input == null) {
            // A null input resets every contact's match state and lists all cached contacts in
            // cache order. It also forgets any stored no-result input.
            if (searchContacts != null) {
                searchContacts.clear();
            } else {
                searchContacts = new ArrayList<>();
            }
            //清空上一次搜索残余
            for (int i = 0; i < contacts.size(); i++) {
                CustomContact customContact = contacts.get(i);
                customContact.setmSearchByType(CustomContact.SearchByType.SearchByNull);
                customContact.clearMatchKeywords();
                customContact.setmMatchStartIndex(-1);
                customContact.setmMatchLength(0);
                searchContacts.add(customContact);
            }
            if (null != t9Input) {
                t9Input.delete(0, t9Input.length());
            }
            return;
        }

        //新输入没有包含上个输入，清空上个输入
        if (null != t9Input && t9Input.length() > 0) {
            //非新增字符，不影响搜索结果
            if (input.contains(t9Input.toString())) {
                return;
            }
            t9Input.delete(0, t9Input.length());
        }

        if (searchContacts != null) {
            searchContacts.clear();
        } else {
            searchContacts = new ArrayList<>();
        }

        //进行搜索
        List<CustomContact> snapshot = new ArrayList<>(contacts);
        int size = snapshot.size();
        for (int i = 0; i < size; i++) {
            boolean result = false;
            StringBuffer tempKey = new StringBuffer();
            CustomContact contact = snapshot.get(i);
            //1.简拼汇编匹配度高
            List<PinyinUnit> pinyinUnitList = contact.getPinyinUnitList();
            String mName = contact.getName();
            //通过名字计算
            if (T9MatchPinyinUnits.matchPinyinUnits(pinyinUnitList, mName, input, tempKey)) {
                result = true;
                contact.setmSearchByType(CustomContact.SearchByType.SearchByName);
                contact.setmMatchKeywords(tempKey.toString());
                if (contact.getName() != null && contact.getmMatchKeywords() != null) {
                    contact.setmMatchStartIndex(contact.getName().indexOf(contact.getmMatchKeywords().toString()));
                }
                if (contact.getmMatchKeywords() != null) {
                    contact.setmMatchLength(contact.getmMatchKeywords().length());
                }
                tempNameList.add(contact);
                tempKey.delete(0, tempKey.length());
                continue;
            }

            //自己输入的是电话号码，或者T9匹配不成功
            if (contact.getNumber() == null) {
                continue;
            }
            //2.电话号码匹配度低
            if (contact.getNumber().contains(input)) {
                result = true;
                contact.setmSearchByType(CustomContact.SearchByType.SearchByPhoneNumber);
                contact.setmMatchKeywords(input);
                contact.setmMatchStartIndex(contact.getNumber().indexOf(input));
                contact.setmMatchLength(input.length());
                tempPhoneNumberList.add(contact);
                tempKey.delete(0, tempKey.length());
                continue;
            }

            //不是英文名不再进行第3步
            if (mName != null && !PinyinUtil.isEngName(mName)) {
                continue;
            }
            //3.通过号码匹配度低,主要匹配英文名

            PinyinUnit index = null;
            if (pinyinUnitList != null) {
                index = pinyinUnitList.get(0);
            }

            if (index != null && (index.getPinyinBaseUnitIndex() == null || index.getPinyinBaseUnitIndex().size() == 0)) {
                continue;
            }

            String codeString = null;
            // Takes the code string of the first base unit of the first pinyin unit and splits it
            // on spaces into one code per word.
            if (index != null) {
                codeString = index.getPinyinBaseUnitIndex().get(0).getNumber();
            }

            String[] mCodeString = new String[]{};
            if (codeString != null) {
                mCodeString = codeString.split(" ");

            }

            //号码数小于搜索键值
            if (mCodeString.length < input.length()) {
                continue;
            }

            String[] mKeys = new String[]{};
            if (mName != null) {
                mKeys = mName.split(" ");
            }
            String havaMatch = input;
            // Suppose "John Smith" has codes "5646" and "76484". Input "57": '5' matches word 0,
            // so tempKey becomes "J" and "7" is left. '7' matches word 1, so tempKey becomes "JS"
            // and the match succeeds. Input "5" fails at word 1 because nothing is left.
            for (int s = 0; s < mCodeString.length; s++) {
                if (havaMatch.length() > 0 && mCodeString[s].length() > 0) {
                    if (havaMatch.startsWith(String.valueOf(mCodeString[s].charAt(0)))) {
                        tempKey.append(mKeys[s].charAt(0));
                        havaMatch = havaMatch.substring(1);
                        result = true;
                    } else {
                        result = false;
                        break;
                    }
                } else {
                    result = false;
                    break;
                }
            }

            if (!result) {
                continue;
            }

            contact.setmSearchByType(CustomContact.SearchByType.SearchByName);

            contact.setmMatchKeywords(tempKey.toString());

            // The start index is the first occurrence of the first matched initial in the name.
            if (mName != null) {
                contact.setmMatchStartIndex(mName.indexOf(tempKey.toString().charAt(0)));
            }

            contact.setmMatchLength(tempKey.toString().length());
            tempNameList.add(contact);
            tempKey.delete(0, tempKey.length());
        }

        // Final order: name matches sorted by mMacthNameComparator, then number matches sorted by
        // mMacthNumberComparator.
        searchContacts.clear();
        Collections.sort(tempNameList, CustomContact.mMacthNameComparator);
        searchContacts.addAll(tempNameList);
        Collections.sort(tempPhoneNumberList, CustomContact.mMacthNumberComparator);
        searchContacts.addAll(tempPhoneNumberList);

        // An input is stored only when it found nothing and no earlier input is already stored.
        if (this.searchContacts.size() <= 0 && t9Input.length() <= 0) {
            t9Input.append(input);
        }
    }

    /**
     * When selected is null or empty, the listener is told of failure at once and nothing more
     * arrives.
     * Otherwise the filtering runs on a new thread and the result is delivered on the main thread.
     */
    public void getContactSelectUnits(final Context context, @NonNull final String number, final boolean isTest,
                                      @Nullable final List<CustomContact> selected, @NonNull final LoadSelectContactsListener listener) {
        if(selected == null ||selected.size() == 0){
            listener.loadSelectContactsFail();
            return;
        }


        // The body runs on a new thread and mutates the checked flag of each selected contact in
        // place. The flag is "true" only when the contact's number equals a non-empty number
        // argument.
        Scheduler mScheduler = Schedulers.newThread();
        Observable.create(new ObservableOnSubscribe<List<CustomContact>>() {
            public void subscribe(@NonNull ObservableEmitter<List<CustomContact>> emitter) {
                if (selected != null) {
                    List<CustomContact> storeContacts = null;  //存储的列表
                    if (TextUtils.isEmpty(number) && !isTest) {
                        // The stored list is read only when number is empty and isTest is false.
                        // Only in that case are selected contacts whose number appears in it
                        // dropped.
                        storeContacts = CustomContactHelper.getHelper(context).getAll();
                    }
                    List<CustomContact> newList = new ArrayList<>();
                    for (CustomContact contact1 : selected) {
                        //清空上一次筛选的结果
                        boolean isEqual = (!TextUtils.isEmpty(number)) && number.equals(contact1.getNumber());
                        contact1.setChecked(isEqual ? "true" : "false");
                        boolean isContains = false;
                        if (storeContacts != null) {
                            for (CustomContact contact2 : storeContacts) {
                                if (contact2.getNumber() != null && contact2.getNumber().equals(contact1.getNumber())) {
                                    isContains = true;
                                    break;
                                }
                            }
                        }
                        if (isContains) {
                            continue;
                        }
                        newList.add(contact1);
                    }
                    emitter.onNext(newList);
                }
                emitter.onComplete();
            }
        }).subscribeOn(mScheduler)
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(new Function<Throwable, List<CustomContact>>() {
                    @Nullable
                    @Override
                    public List<CustomContact> apply(Throwable throwable) throws Exception {
                        return new ArrayList<>();
                    }
                })
                .subscribe(new Consumer<List<CustomContact>>() {
                    @Override
                    public void accept(@Nullable List<CustomContact> customContacts) throws Exception {
                        // If every selected contact was excluded, the caller also gets a failure.
                        if(customContacts == null || customContacts.size() == 0){
                            listener.loadSelectContactsFail();
                        }else {
                            listener.loadSelectContactsSuccess(customContacts);
                        }
                    }
                });


    }

    /**
     * Starts the service only when READ_CONTACTS is granted. Anything thrown while starting is
     * logged and not rethrown, so construction of the helper still completes.
     */
    public void startContactsChangeService() {
        try {
            if (PermissionCheck.checkPermissionGrant(Manifest.permission.READ_CONTACTS)) {
                Intent intent = new Intent(MainApplication.getInstance(), ContactIntentService.class);
                MainApplication.getInstance().startService(intent);
                L.d(TAG, "startContactsChangeService");
                return;
            }
            L.e(TAG, "startContactsChangeService no permission");
        } catch (Throwable throwable) {
            L.e(TAG, throwable);
        }
    }
}
