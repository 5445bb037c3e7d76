/*
 * Drives a phone screen with three tabs: recent calls, a dial pad and contacts. It switches
 * between them through a RadioGroup and a ViewAnimator. CallLogHelper and CustomContactsHelper
 * load data in the background and call back into the load success and fail methods, which refill
 * the lists and pick the visible child through showState. checkPage2 is the single entry for tab
 * switches from touch, page arguments, setPageType, activity resume and voice words; it first
 * checks the matching permission and asks for it when missing. Text typed in the title input runs
 * a T9 contact search that swaps the tab bar for a search list, and the dial pad callback either
 * fills in or dials a number.
 */
package net.fennora.sytaren.phone.layer;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.database.ContentObserver;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.BaseBundle;
import android.provider.CallLog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ViewAnimator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

import net.fennora.sytaren.ActivityStackManager;
import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.common.base.mirror.LayerPhoneTitleView;
import net.fennora.sytaren.common.base.mirror.PhoneBaseLayer;
import net.fennora.sytaren.common.inter.IPhoneListener;
import net.fennora.sytaren.common.utils.PhoneListenerUtils;
import net.fennora.sytaren.phone.R;
import net.fennora.sytaren.phone.adapter.LayerPhoneCallLogAdapter;
import net.fennora.sytaren.phone.adapter.LayerPhoneContactAdapter;
import net.fennora.sytaren.phone.helper.CallLogHelper;
import net.fennora.sytaren.phone.helper.CustomContactsHelper;
import net.fennora.sytaren.phone.listener.LoadCallLogListener;
import net.fennora.sytaren.phone.listener.LoadCustomContactsListener;
import net.fennora.sytaren.phone.model.CallLogUnit;
import net.fennora.sytaren.phone.model.CustomContact;
import net.fennora.sytaren.phone.utils.PhoneStatUtils;
import net.fennora.sytaren.phone.utils.PhoneUtils;
import net.fennora.sytaren.phone.view.LetterCustomContactContainer;
import net.fennora.sytaren.speech.IProcessInterceptor;
import net.fennora.sytaren.speech.inter.ITxzController;
import net.fennora.sytaren.speech.mvw.MVWListener;
import net.fennora.sytaren.speech.presenter.MVWPresenter;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.utils.Config;
import net.fennora.sytaren.utils.DimenUtil;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.OrientationManager;
import net.fennora.sytaren.utils.PermissionCheck;
import net.fennora.sytaren.view.MirrorCommonEmptyView;
import net.fennora.sytaren.view.MirrorLoadingView;
import net.fennora.sytaren.view.NumberKeyboardView;

public class MirrorPhoneLayer extends PhoneBaseLayer implements LoadCallLogListener, LoadCustomContactsListener, ITxzController, MVWListener {

    /**
     * Argument key read in initView; value 106 opens the dial tab, 105 the contacts tab, and any
     * other value, including the default 107, opens the call history tab.
     */
    public static final String KEY_PAGE_TYPE = "KEY_PAGE_TYPE";
    /**
     * Voice word patterns used by mvwSuccess with matches(), so a recognised word must equal one
     * alternative in full; a word that only contains one of them is not accepted.
     */
    public static final Pattern endCallPattern = Pattern.compile("退出电话");
    public static final Pattern dialPadPattern = Pattern.compile("(拨号键?盘)|(打开拨号盘)");
    public static final Pattern contactsPattern = Pattern.compile("(联系人)|(打开联系人)|(查看联系人)|(通讯录)|(打开通讯录)");
    public static final Pattern callLogPattern = Pattern.compile("(通话记录)|(打开通话记录)|(最近通话)");

    /**
     * Backing data for contactAdapter. It is cleared and refilled in place rather than replaced,
     * so the instance handed to the adapter at construction is the one later rewritten before
     * notifyDataSetChanged.
     */
    public final ArrayList<CustomContact> contacts = new ArrayList<>();
    public LayerPhoneContactAdapter contactAdapter;
    public LetterCustomContactContainer letterContactContainer;
    public ContentResolver contentResolver;

    public ViewAnimator viewAnimator;
    public ListView listViewCallLog;
    public ListView listViewSearchContact;
    /**
     * Raw list of CallLogUnit items given to callLogAdapter; setAdapter refills it in place and
     * showState reads its size to choose between the list and the empty view.
     */
    public ArrayList callLogs;
    public LayerPhoneCallLogAdapter callLogAdapter;
    public RadioButton historyRadioButton, dialRadioButton, contactRadioButton;
    public EditText inputEditText;
    public MirrorCommonEmptyView emptyView;
    public MirrorLoadingView loadingView;
    public LayerPhoneTitleView titleView;
    protected DialView vDialView;

    public RadioGroup tabRadioGroup;
    /**
     * Cleared in onPause and set in onResume; the delayed first tab check in initView runs only
     * while this is true.
     */
    public boolean isPageActive = true;
    /**
     * Cursor position computed in onTextChanged and applied in afterTextChanged.
     */
    public int selectionIndex;

    /**
     * Tab id picked from the arguments or setPageType, kept so the delayed check in initView opens
     * that tab.
     */
    public int checkedTabId = R.id.layer_phone_rb_history;

    public final IPhoneListener phoneListener = new IPhoneListener() {
        @Override
        public void onPhoneRinging(String phoneNumber) {
        }

        @Override
        public void onPhoneAnswer(String phoneNumber) {
        }

        // After a call ends, the call log is reloaded on the thread pool with a 100 ms delay, so
        // the finished call can show up in the history list.
        @Override
        public void onPhoneEnd() {
            L.d(TAG(), "onPhoneEnd");
            CBThreadPoolExecutor.getThreadPoolExecutor().executeDelay(() ->
                    CallLogHelper.getInstance().loadCallLog(getContext()), 100);
        }
    };

    /**
     * Registered on the call log URI only after READ_CALL_LOG is granted; every change
     * notification triggers a full reload, and the result arrives through loadCallLogSuccess or
     * loadCallLogFail.
     */
    public ContentObserver callLogObserver = new ContentObserver(null) {
        public void onChange(boolean selfChange, Uri uri) {
            super.onChange(selfChange);
            L.i(TAG(), "onChange");
            CallLogHelper.getInstance().loadCallLog(getContext());
        }
    };

    /**
     * Runs after every edit of the input. An empty string is passed to the helper as null, which
     * yields the full custom contact list instead of search results. A non-empty input shows the
     * search list and hides the tab bar; clearing it restores the tabs. For example, typing "2"
     * shows whatever getmSearchContacts returns for that T9 input, and deleting it again refills
     * contacts from getCustomContactList.
     */
    private void filterContacts(String inputStr) {
        if (TextUtils.isEmpty(inputStr)) {
            CustomContactsHelper.getInstance().parseT9InputSearchContacts(null);
        } else {
            CustomContactsHelper.getInstance().parseT9InputSearchContacts(inputStr);
        }
        boolean search = !TextUtils.isEmpty(inputStr);
        listViewSearchContact.setVisibility(search ? View.VISIBLE : View.GONE);
        tabRadioGroup.setVisibility(search ? View.GONE : View.VISIBLE);
        contacts.clear();
        List<CustomContact> servicesNumListItems;
        if (search) {
            servicesNumListItems = CustomContactsHelper.getInstance().getmSearchContacts();
            // The search result can be null; contacts then stays empty and the search list shows
            // no rows.
            if (servicesNumListItems != null) {
                contacts.addAll(servicesNumListItems);
            }
        } else {
            servicesNumListItems = CustomContactsHelper.getInstance().getCustomContactList();
            L.i(TAG(), "size=" + servicesNumListItems.size());
            contacts.addAll(servicesNumListItems);
        }
        // The adapter is created in initView, so calls before that only update the list.
        if (contactAdapter != null) {
            contactAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public int getLayoutId() {
        // The layout is chosen once by orientation; several later branches still test orientation
        // because vDialView visibility and tab icon placement differ between the two layouts.
        if (OrientationManager.get().isLand(getContext())) {
            return R.layout.layer_phone_main_land;
        }
        return R.layout.layer_phone_main_port;
    }

    @Override
    public void loadFirstCallLog(CallLogUnit callLog) {
    }

    @Override
    public void loadContactsSuccess(@Nullable List<CustomContact> list) {
        L.i(TAG(), "-----loadContactsSuccess------");
        // Results are shown only while the contacts tab is selected; on other tabs they are
        // dropped here, and checkPage2 loads again when the tab is chosen.
        if (tabRadioGroup.getCheckedRadioButtonId() == R.id.layer_phone_rb_contact) {
            loadingView.setVisibility(View.GONE);
            if (list != null && list.size() > 0) {
                // The container fills its letter index only for a non-empty list. showState runs
                // in between, so with an empty list it falls back to the empty child.
                letterContactContainer.invalidContacts(list);
            }
            showState(R.id.layer_phone_rb_contact);
            if (list != null && list.size() > 0) {
                letterContactContainer.showView();
            }
        }
    }

    @Override
    public void loadContactsFail() {
        L.i(TAG(), "-----loadContactsFail------");
        if (tabRadioGroup.getCheckedRadioButtonId() == R.id.layer_phone_rb_contact) {
            loadingView.setVisibility(View.GONE);
            // A failure is read as missing permission when READ_CONTACTS is not granted, and
            // otherwise as an empty address book, each with its own message.
            boolean noPermission = !PermissionCheck.checkPermissionGrant(Manifest.permission.READ_CONTACTS);
            // 也有可能是真的没有联系人
            if (noPermission) {
                emptyView.setContent(Config.isLHU() ? R.string.contact_null_lhu : R.string.contact_null, 3);
            } else {
                emptyView.setContent(R.string.phone_no_contact, 3);
            }
            showState(R.id.layer_phone_rb_contact);
        }
    }

    @Override
    public void loadCallLogSuccess(@NonNull List<CallLogUnit> list) {
        // The loading view is kept while the contacts tab waits for its own load; on any other tab
        // the call log result ends the loading state.
        if (tabRadioGroup.getCheckedRadioButtonId() != R.id.layer_phone_rb_contact) {
            loadingView.setVisibility(View.GONE);
        }
        L.i(TAG(), "size=========" + list.size());
        // The list is stored whatever tab is active, so history is already filled when the user
        // switches to it later.
        setAdapter(list);
        if (tabRadioGroup.getCheckedRadioButtonId() == R.id.layer_phone_rb_history)
            showState(R.id.layer_phone_rb_history);
    }

    @Override
    public void loadCallLogFail() {
        L.i(TAG(), "-----loadCallLogFail------");
        // Outside the history tab a failure changes nothing and the previous call log entries stay
        // in place.
        if (tabRadioGroup.getCheckedRadioButtonId() == R.id.layer_phone_rb_history) {
            loadingView.setVisibility(View.GONE);
            setAdapter(null);
            showState(R.id.layer_phone_rb_history);
        }
    }

    /**
     * A null or empty list clears callLogs. On the history tab an empty result shows child 3 with
     * a message that depends on whether READ_CALL_LOG is granted, while any entry shows child 0
     * and hides the empty view. The adapter is notified on every tab.
     */
    public void setAdapter(@Nullable List<CallLogUnit> list) {
        L.i(TAG(), "-----setAdapter------");
        callLogs.clear();
        if (list != null && !list.isEmpty()) {
            L.d(TAG(), "last dail number -> " + list.get(0).getNumber());
            callLogs.addAll(list);
        }
        if(tabRadioGroup.getCheckedRadioButtonId() == R.id.layer_phone_rb_history) {
            if (callLogs.size() == 0) {
                viewAnimator.setDisplayedChild(3);
                if (!PermissionCheck.checkPermissionGrant(Manifest.permission.READ_CALL_LOG)) {
                    emptyView.setContent(Config.isLHU() ? R.string.calllog_null_lhu : R.string.calllog_null, 3);
                } else {
                    emptyView.setContent(R.string.phone_no_calllog, 3);
                }
            } else {
                emptyView.setVisible(View.GONE);
                viewAnimator.setDisplayedChild(0);
            }
        }
        if (callLogAdapter != null) {
            callLogAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public String TAG() {
        return "MirrorPhoneLayer";
    }

    /**
     * Seeds contacts and the call log when they are still empty, then maps the page type like the
     * initView arguments (105 to contacts, 106 to dial, anything else to history) and routes
     * through checkPage2.
     */
    public void setPageType(int pageType) {
        if (contacts.size() == 0) {
            filterContacts("");
        }
        if (callLogs == null || callLogs.size() == 0) {
            CallLogHelper.getInstance().loadCallLog(getContext());
        }
        int cType = R.id.layer_phone_rb_history;
        switch (pageType) {
            case 105:
                cType = R.id.layer_phone_rb_contact;
                break;
            case 106:
                cType = R.id.layer_phone_rb_dial;
                break;
        }
        checkedTabId = cType;
        checkPage2(cType);
    }

    /**
     * Child 0 holds the call log, 1 the dial pad, 2 the letter contact container and 3 the empty
     * view. The dial branch returns early so the title keeps its input mode; the history and
     * contacts branches fall through to showDefault. An unknown id returns without changing
     * anything. vDialView is only toggled in portrait.
     */
    public void showState(int checkedId) {
        if (R.id.layer_phone_rb_history == checkedId) {
            if (callLogs.size() == 0) {
                viewAnimator.setDisplayedChild(3);
                if (!PermissionCheck.checkPermissionGrant(Manifest.permission.READ_CALL_LOG)) {
                    emptyView.setContent(Config.isLHU() ? R.string.calllog_null_lhu : R.string.calllog_null, 3);
                } else {
                    emptyView.setContent(R.string.phone_no_calllog, 3);
                }
            } else {
                emptyView.setVisible(View.GONE);
                viewAnimator.setDisplayedChild(0);
            }
            if(OrientationManager.get().isPort(getContext())) {
                vDialView.setVisibility(View.GONE);
            }
        } else if (R.id.layer_phone_rb_dial == checkedId) {
            viewAnimator.setDisplayedChild(1);
            if(OrientationManager.get().isPort(getContext())) {
                vDialView.setVisibility(View.VISIBLE);
            }
            titleView.showInput();
            return;
        } else if (R.id.layer_phone_rb_contact == checkedId) {
            // Before the first layout pass letterContactContainer is still null, so the contacts
            // tab shows the empty child until it exists and holds contacts.
            if (letterContactContainer == null || letterContactContainer.getContactSize() == 0) {
                viewAnimator.setDisplayedChild(3);
            } else {
                viewAnimator.setDisplayedChild(2);
            }
            if(OrientationManager.get().isPort(getContext())) {
                vDialView.setVisibility(View.GONE);
            }
        } else {
            return;
        }
        titleView.showDefault();
    }

    @Override
    public String[] getBizTypes() {
        return new String[]{"phone_home_page"};
    }

    @Override
    public void onCreate(@NonNull View root) {
        super.onCreate(root);
        CallLogHelper.getInstance().setPhoneLoadCallLogListener(this);
        CustomContactsHelper.getInstance().setListener(this);
        initView(root);
        bindListeners();
        PhoneListenerUtils.getInstance(getContext()).addPhoneListener(phoneListener);
    }

    /**
     * A selected range is deleted as a whole; otherwise one character before the cursor is
     * removed. With "123" and the cursor at 2, delete(1, 2) leaves "13". With the cursor at 0
     * nothing is removed.
     */
    private void onDeleteClick(View view) {
        if (inputEditText.getText().toString().length() > 0) {
            if (inputEditText.getSelectionEnd() > inputEditText.getSelectionStart()) {
                inputEditText.getText().delete(inputEditText.getSelectionStart(), inputEditText.getSelectionEnd());
            } else if (inputEditText.getSelectionStart() != 0) {
                inputEditText.getText().delete(inputEditText.getSelectionStart() - 1, inputEditText.getSelectionStart());
            }
        }
    }

    /**
     * Long press on delete clears the whole input; the text watcher then restores the tab bar and
     * the default title.
     */
    private void onDeleteLongClick(View view) {
        if (inputEditText.getText().toString().length() > 0) {
            inputEditText.setText("");
        }
    }

    /**
     * Reads the adapter's first row as the most recent call. dialPhone only uses that name and
     * number when the input is empty; otherwise the typed number wins.
     */
    public static void dialFirstCallLog(MirrorPhoneLayer layer) {
        CallLogUnit item = null;
        if (layer.callLogAdapter != null) {
            item = (CallLogUnit) layer.callLogAdapter.getItem(0);
        }
        String name = null;
        String number = null;
        if (item != null) {
            name = item.getName();
            number = item.getNumber();
        }
        layer.dialPhone(name, number);
    }

    public static void clearDialInput(MirrorPhoneLayer layer) {
        layer.clearInput();
    }

    /**
     * With an empty input, a call is placed only when both name and number are non-empty. With
     * input, the typed text is dialled, labelled with the name of the first entry in contacts
     * whose number equals it exactly, or with an empty name. For example, typing "12345" picks the
     * name of a contact stored as "12345", but not of one stored as "123-45".
     */
    public void dialPhone(String name, String number) {
        PhoneStatUtils.onEvent(getContext(), "手动输号");
        String inputStr = inputEditText.getText().toString();
        if (TextUtils.isEmpty(inputStr)) {
            if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(number)) {
                PhoneUtils.clickCallPhone(getContext(), name, number, 1);
            }
        } else {
            String cName = "";
            if (contacts.size() > 0) {
                String cNum;
                for (CustomContact contact : contacts) {
                    cNum = contact.getNumber();
                    if (cNum != null && cNum.equals(inputStr)) {
                        cName = contact.getName();
                        break;
                    }
                }
            }
            PhoneUtils.clickCallPhone(getContext(), cName, inputStr, 1);
        }
    }

    @Override
    public void onPause() {
        isPageActive = false;
        super.onPause();
    }

    @Override
    public void onResume() {
        isPageActive = true;
        super.onResume();
        L.e(TAG(), "onResume");
        isPageActive = true;
        MVWPresenter.getInstance().updatePageDomain();
    }

    @Override
    public void onPostCreate() {
        super.onPostCreate();
        // Only the portrait layout gets its tab spacing computed here.
        if(OrientationManager.get().isPort(getContext())) {
            Rect containerSize = getContainerSize();
            // Without a measured container the divider would be sized from a width of zero, so the
            // method returns early.
            if (containerSize.isEmpty()) {
                L.ps(TAG(), "onPostCreate() containerSize empty");
                return;
            }
            int width = containerSize.width();
            float radioWidth = 3 * DimenUtil.getDimension(getContext(), R.dimen.layer_phone_radio_button_width);
            // The width left after three radio buttons is split into four equal gaps. For example,
            // a width of 1000 with buttons 200 wide gives (1000 - 600) / 4 = 100, and that becomes
            // the size of the transparent divider.
            int distance = (int) ((width - radioWidth) / 4);
            GradientDrawable gd = new GradientDrawable();
            gd.setShape(GradientDrawable.RECTANGLE);
            gd.setColor(Color.TRANSPARENT);
            gd.setSize(distance, distance);
            tabRadioGroup.setDividerDrawable(gd);
        }
    }

    @Override
    public String getStatFriendlyName() {
        return TAG();
    }

    public void onNumberInput(boolean hasInput) {
        if (hasInput) {
            titleView.showInput();
        } else {
            titleView.showDefault();
        }
    }

    @Override
    public boolean onBackPressed() {
        CharSequence inputStr = inputEditText.getText();
        // The first back press clears typed digits and consumes the event; only with an empty
        // input does back reach the base layer.
        if (inputStr != null && inputStr.length() > 0) {
            inputEditText.setText("");
            return true;
        }
        return super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // contentResolver is only set once the history tab has been opened with permission, so the
        // observer is only unregistered when it may have been registered.
        if (contentResolver != null) {
            contentResolver.unregisterContentObserver(callLogObserver);
        }
        MVWPresenter.getInstance().updatePageDomain();
        PhoneListenerUtils.getInstance(getContext()).removePhoneListener(phoneListener);
    }

    /**
     * Handles both the contacts and the history tab the same way. Without a top activity or
     * without the permission, the fail state is shown at once and permission is requested; the
     * callback acts only if the same tab is still checked, so a late answer does not redraw
     * another tab. The final check fires tabCheckListener only when checkedId differs from the
     * current tab, which runs this method once more for that id.
     */
    private void checkPage2(int checkedId) {
        L.d(TAG(), "checkPage() " + checkedId);
        Activity activity = ActivityStackManager.getInstance().getTopActivity();
        if (checkedId == R.id.layer_phone_rb_contact) {
            if (activity == null || !PermissionCheck.checkPermissionGrant(Manifest.permission.READ_CONTACTS)) {
                loadContactsFail();
                PermissionCheck.startCheckPermission(4, granted -> {
                    if (tabRadioGroup.getCheckedRadioButtonId() == R.id.layer_phone_rb_contact) {
                        if (granted) {
                            // 权限再次授予，此时要去读取一次联系人
                            CustomContactsHelper.getInstance().startContactsChangeService();
                            // The first load shows the loading view and forces a reload. Later
                            // visits first refill contacts from the cached list and then load
                            // again in the background.
                            if (letterContactContainer != null && letterContactContainer.isFirstLoad()) {
                                // 显示加载框
                                showState(R.id.layer_phone_rb_contact);
                                emptyView.setVisible(View.GONE);
                                loadingView.setVisibility(View.VISIBLE);
                                CustomContactsHelper.getInstance().loadContactsByForce(true);
                            } else {
                                CustomContactsHelper.getInstance().resetConstants();
                                contacts.clear();
                                contacts.addAll(CustomContactsHelper.getInstance().getCustomContactList());
                                CustomContactsHelper.getInstance().loadContacts(getContext(), "");
                            }
                        } else {
                            loadContactsFail();
                        }
                    }
                });
            } else {
                if (letterContactContainer != null && letterContactContainer.isFirstLoad()) {
                    // 显示加载框
                    showState(R.id.layer_phone_rb_contact);
                    emptyView.setVisible(View.GONE);
                    loadingView.setVisibility(View.VISIBLE);
                    CustomContactsHelper.getInstance().loadContactsByForce(true);
                } else {
                    CustomContactsHelper.getInstance().resetConstants();
                    contacts.clear();
                    contacts.addAll(CustomContactsHelper.getInstance().getCustomContactList());
                    CustomContactsHelper.getInstance().loadContacts(getContext(), "");
                }
            }
        } else if (checkedId == R.id.layer_phone_rb_history) {
            if (activity == null || !PermissionCheck.checkPermissionGrant(Manifest.permission.READ_CALL_LOG)) {
                loadCallLogFail();
                PermissionCheck.startCheckPermission(3, granted -> {
                    if (tabRadioGroup.getCheckedRadioButtonId() == R.id.layer_phone_rb_history) {
                        if (granted) {
                            CallLogHelper.getInstance().loadCallLog(getContext());
                            contentResolver = getContext().getContentResolver();
                            if (contentResolver != null && PermissionCheck.checkPermissionGrant(Manifest.permission.READ_CALL_LOG)) {
                                // Unregistering first keeps repeated tab visits from adding the
                                // same observer more than once; the second argument true also
                                // reports changes to URIs below CONTENT_URI.
                                contentResolver.unregisterContentObserver(callLogObserver);
                                contentResolver.registerContentObserver(CallLog.Calls.CONTENT_URI, true, callLogObserver);
                            }
                        } else {
                            loadCallLogFail();
                        }
                    }
                });
            } else {
                CallLogHelper.getInstance().loadCallLog(getContext());
                contentResolver = getContext().getContentResolver();
                if (contentResolver != null && PermissionCheck.checkPermissionGrant(Manifest.permission.READ_CALL_LOG)) {
                    contentResolver.unregisterContentObserver(callLogObserver);
                    contentResolver.registerContentObserver(CallLog.Calls.CONTENT_URI, true, callLogObserver);
                }
            }
        } else {
            // 拨号键盘界面
            showState(R.id.layer_phone_rb_dial);
        }
        tabRadioGroup.check(checkedId);
    }

    public void initView(@NonNull View root) {
        titleView = root.findViewById(R.id.title_view);
        inputEditText = titleView.getEditText();
        this.listViewCallLog = root.findViewById(R.id.layer_lv_call_log);
        viewAnimator = root.findViewById(R.id.view_animator_phone);
        tabRadioGroup = root.findViewById(R.id.layer_phone_rg);
        historyRadioButton = root.findViewById(R.id.layer_phone_rb_history);
        dialRadioButton = root.findViewById(R.id.layer_phone_rb_dial);
        contactRadioButton = root.findViewById(R.id.layer_phone_rb_contact);
        emptyView = root.findViewById(R.id.ll_empty);
        loadingView = root.findViewById(R.id.loading_view);
        loadingView.setVisibility(View.VISIBLE);
        listViewSearchContact = root.findViewById(R.id.layer_lv_search_contact);
        vDialView = root.findViewById(R.id.layer_rl_dail_layout);

        // The adapters get their lists here, so callLogs must not be used before initView;
        // onCreate calls initView before it binds listeners or any load callback can arrive.
        callLogs = new ArrayList();
        callLogAdapter = new LayerPhoneCallLogAdapter(getContext(), callLogs);
        listViewCallLog.setAdapter(callLogAdapter);

        contactAdapter = new LayerPhoneContactAdapter(getContext(), contacts, true);
        listViewSearchContact.setAdapter(contactAdapter);
        // When a search row asks to clear input, the same path as one delete tap is taken,
        // removing one character or the selection.
        contactAdapter.setClearInputListener(() -> onDeleteClick(null));

        BaseBundle arguments = getArguments();
        int pageType;
        int cType = R.id.layer_phone_rb_history;
        if (arguments != null) {
            pageType = arguments.getInt(KEY_PAGE_TYPE, 107);
            switch (pageType) {
                case 106:
                    cType = R.id.layer_phone_rb_dial;
                    break;
                case 105:
                    cType = R.id.layer_phone_rb_contact;
                    break;
            }
        }
        checkedTabId = cType;
        // The tab is checked before tabCheckListener is attached, so this first check does not
        // load anything; the delayed checkPage2 below does that.
        tabRadioGroup.check(cType);

        //计算size
        viewAnimator.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself on the first layout, so the container is built once
                // with the animator's measured width and height; until then letterContactContainer
                // stays null.
                viewAnimator.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int wc = viewAnimator.getWidth();
                int hc = viewAnimator.getHeight();
                letterContactContainer = new LetterCustomContactContainer(getContext(), root.findViewById(R.id.layer_lv_call_contact), wc, hc);
            }
        });

        // The first tab check waits 350 ms and is skipped when the page has been paused in the
        // meantime.
        root.postDelayed(() -> {
            if (isPageActive) {
                checkPage2(checkedTabId);
            }
        }, 350);
        tabRadioGroup.setOnCheckedChangeListener(tabCheckListener);
        NumberKeyboardView.hideEditTextKeyboard(inputEditText);
    }

    public RadioGroup.OnCheckedChangeListener tabCheckListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            L.e(TAG(), "onCheckedChanged");
            checkPage2(checkedId);
        }
    };


    private void clearInput() {
        inputEditText.setText("");
    }

    private void bindListeners() {
        inputEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                L.i(TAG(), "beforeTextChanged" + start + "---" + count + "---" + after);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Remembers where the cursor should end up after an edit. Inserting "5" at
                // position 2 gives start 2 and count 1, so the cursor moves to 3; a deletion has
                // count 0, so the cursor stays at start.
                selectionIndex = start + count;
                L.i(TAG(), "onTextChanged=" + start + "---" + before + "---" + count);
            }

            @Override
            public void afterTextChanged(@NonNull Editable editable) {
                inputEditText.setSelection(selectionIndex);
                filterContacts(editable.toString());
                // Non-empty input switches the title to input mode, and empty input switches it
                // back to default.
                onNumberInput(!TextUtils.isEmpty(editable.toString()));
            }
        });
        titleView.setOnDeleteClickListener(this::onDeleteClick);
        titleView.setOnDeleteLongClickListener(this::onDeleteLongClick);

        vDialView.setDialViewCallback(new DialView.DiaviewCallback() {
            @Override
            public void addSingleDialCharacter(String s) {
                if (!TextUtils.isEmpty(s)) {
                    // Digits from the dial pad are inserted at the cursor, not appended, which
                    // keeps editing in the middle of the number working.
                    inputEditText.getText().insert(inputEditText.getSelectionStart(), s);
                }
            }

            @Override
            public void dial() {
                // An empty input is first filled with the most recent call's number, so a second
                // press dials it. A non-empty input is dialled and then cleared.
                if (TextUtils.isEmpty(inputEditText.getText().toString())) {
                    CallLogUnit callLogDetails = null;
                    if (callLogAdapter != null) {
                        callLogDetails = (CallLogUnit) callLogAdapter.getItem(0);
                    }
                    if (callLogDetails != null) {
                        String number = callLogDetails.getNumber();
                        inputEditText.setText(number);
                    }
                } else {
                    dialFirstCallLog(MirrorPhoneLayer.this);
                    clearDialInput(MirrorPhoneLayer.this);
                }
            }
        });
    }

    @Override
    public List<String> getMvwWords() {
        // These are the words offered for recognition; mvwSuccess also accepts the back word, the
        // end-call word and the other spellings in the patterns.
        return Arrays.asList("最近通话", "通话记录", "拨号键盘", "联系人");
    }

    @Override
    public boolean mvwSuccess(String word, IProcessInterceptor interceptor) {
        View anchor;
        Runnable runnable;
        // Back and end-call words both trigger the title's back action, whose effect depends on
        // whether digits have been typed.
        if (ITxzController.BACK.matcher(word).matches() || endCallPattern.matcher(word).matches()) {
            anchor = titleView;
            runnable = () -> titleView.performBack();
        } else if (dialPadPattern.matcher(word).matches()) {
            anchor = tabRadioGroup;
            runnable = () -> dialRadioButton.performClick();
        } else if (contactsPattern.matcher(word).matches()) {
            anchor = tabRadioGroup;
            runnable = () -> contactRadioButton.performClick();
        } else if (callLogPattern.matcher(word).matches()) {
            anchor = tabRadioGroup;
            runnable = () -> historyRadioButton.performClick();
        } else {
            return false;
        }
        // The action is posted to its anchor view so the click runs on the UI thread after the
        // current callback; returning true marks the word as handled, and false leaves it to other
        // handlers.
        anchor.post(runnable);
        return true;
    }

    @Override
    public void onActivityResume() {
        super.onActivityResume();
        L.d(TAG(), "onActivityResume");
        // Returning to the activity re-checks the contacts tab, so a permission granted while
        // away, for example in system settings, leads to a contact load.
        if (contactRadioButton.isChecked()) {
            checkPage2(R.id.layer_phone_rb_contact);
        }
    }

    @Override
    public void onThemeChanged(@NonNull Theme theme) {
        super.onThemeChanged(theme);
        vDialView.onThemeChanged(theme);
        loadingView.onThemeChanged(theme);
        emptyView.onThemeChanged(theme);
        Drawable drawableHistory = theme.drawable(getContext(), R.drawable.theme_ivi_tel_tab_ic_history);
        Drawable drawableKeyboard = theme.drawable(getContext(), R.drawable.theme_ivi_tel_tab_ic_keyboard);
        Drawable drawableContact = theme.drawable(getContext(), R.drawable.theme_ivi_tel_tab_ic_contacts);
        // Landscape tabs carry their icons on the left and portrait tabs above the text, matching
        // the two layouts.
        if (OrientationManager.get().isLand(getContext())) {
            historyRadioButton.setCompoundDrawablesWithIntrinsicBounds(drawableHistory, null, null, null);
            dialRadioButton.setCompoundDrawablesWithIntrinsicBounds(drawableKeyboard, null, null, null);
            contactRadioButton.setCompoundDrawablesWithIntrinsicBounds(drawableContact, null, null, null);
        } else {
            historyRadioButton.setCompoundDrawablesWithIntrinsicBounds(null, drawableHistory, null, null);
            dialRadioButton.setCompoundDrawablesWithIntrinsicBounds(null, drawableKeyboard, null, null);
            contactRadioButton.setCompoundDrawablesWithIntrinsicBounds(null, drawableContact, null, null);
        }
        historyRadioButton.setTextColor(theme.colorStateList(R.color.theme_color_phone_text));
        dialRadioButton.setTextColor(theme.colorStateList(R.color.theme_color_phone_text));
        contactRadioButton.setTextColor(theme.colorStateList(R.color.theme_color_phone_text));

        callLogAdapter.notifyDataSetChanged();
        contactAdapter.notifyDataSetChanged();

        // The container exists only after the first layout pass, so an earlier theme change skips
        // it.
        if (letterContactContainer != null) {
            letterContactContainer.onThemeChanged(theme);
        }
    }
}
