/*
 * Drives a T9 dial pad screen: the twelve keys and a delete button edit a text field, and every
 * change to that field re-runs a T9 contact search through CustomContactsHelper and refreshes the
 * result list above the pad. Tapping a result or the dial button first goes through a CALL_PHONE
 * permission check and only then places the call through PhoneUtils. Contacts are loaded in
 * initData after a READ_CONTACTS check, with this fragment registered as the helper's listener
 * until loadContactsSuccess unregisters it. The text watcher passes cursorPosition between its
 * callbacks, and searchResults is the list that updateSearchList refills and the item click
 * handler indexes by row position.
 */
package net.fennora.sytaren.phone;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import net.fennora.sytaren.bridge.VoiceBridge;
import net.fennora.sytaren.common.base.BaseActivity;
import net.fennora.sytaren.common.debug.DebugManager;
import net.fennora.sytaren.common.view.OnCarItemSingleClickListener;
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.phone.adapter.DialSearchAdapter;
import net.fennora.sytaren.phone.helper.CustomContactsHelper;
import net.fennora.sytaren.phone.listener.LoadCustomContactsListener;
import net.fennora.sytaren.phone.model.CallLogUnit;
import net.fennora.sytaren.phone.model.CustomContact;
import net.fennora.sytaren.phone.utils.PhoneStatUtils;
import net.fennora.sytaren.phone.utils.PhoneUtils;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.PermissionCheck;

/**
 * 拨号盘相关的UI显示和操作
 */
public final class PhoneDialFragment extends PhoneBaseFragment implements View.OnLongClickListener, LoadCustomContactsListener {
    public EditText inputEditText;
    public ListView resultList;
    public ImageView dialButton, deleteButton;
    public TextView noticeText, titleView;
    public ProgressBar progressBar;
    public RelativeLayout t9Layout, topLayout, listLayout;
    public PhonePermissionView permissionView;
    public ImageView backButton;

    public DialSearchAdapter searchAdapter;
    /**
     * Recent call entries copied in by setCallLog; dialInputNumber treats index 0 as the entry to
     * recall when the field is empty.
     */
    public ArrayList<CallLogUnit> callLogs = new ArrayList<>();
    /**
     * Rows behind the result list; the item click handler reads it by position, so it must stay in
     * the same order the adapter shows.
     */
    public ArrayList searchResults;
    /**
     * Written in onTextChanged and read in afterTextChanged, so the caret is put back just after
     * the inserted text or at the deletion point.
     */
    public int cursorPosition;

    /**
     * Order matters: index 10 is the zero key, which initView picks by position (length - 2) to
     * also get the long-press handler.
     */
    public static final int[] dialButtonIds = {R.id.tv_phone_dial_num1, R.id.tv_phone_dial_num2, R.id.tv_phone_dial_num3, R.id.tv_phone_dial_num4, R.id.tv_phone_dial_num5,
            R.id.tv_phone_dial_num6, R.id.tv_phone_dial_num7, R.id.tv_phone_dial_num8, R.id.tv_phone_dial_num9, R.id.tv_phone_dial_numstar,
            R.id.tv_phone_dial_numzero, R.id.tv_phone_dial_numjing};

    public OnSingleClickListener clickListener = new OnSingleClickListener(0) {
        @Override
        public void onSingleClick(@NonNull View view) {
            int id = view.getId();
            // Matches all twelve key ids; the character inserted comes from the view's tag rather
            // than from the id, so each key's layout tag must hold its digit or symbol.
            if (id == dialButtonIds[0] || id == dialButtonIds[1] || id == dialButtonIds[2] || id == dialButtonIds[3] || id == dialButtonIds[4]
                    || id == dialButtonIds[5] || id == dialButtonIds[6] || id == dialButtonIds[7] || id == dialButtonIds[8] || id == dialButtonIds[9]
                    || id == dialButtonIds[10] || id == dialButtonIds[11]) {
                insertText(view.getTag().toString());
            } else if (id == R.id.iv_phone_dial_search_delete) {
                deleteChar();
            } else if (id == R.id.dial_iv_back) {
                // The field is emptied before leaving so the screen opens blank next time.
                clearInput();
                if (mContext != null) ((BaseActivity) mContext).onBackPressed();
            }
        }
    };

    @Override
    public void initView(@NonNull View v) {
        this.titleView = v.findViewById(R.id.tv_title);
        this.backButton = v.findViewById(R.id.dial_iv_back);
        this.t9Layout = v.findViewById(R.id.rl_phone_dial_t9);
        this.listLayout = v.findViewById(R.id.rl_pd_list);
        this.resultList = v.findViewById(R.id.lv_phone_dial_search_contacts);
        this.inputEditText = v.findViewById(R.id.et_phone_dial_search_input);
        this.dialButton = v.findViewById(R.id.iv_phone_dial_search_dial);
        this.deleteButton = v.findViewById(R.id.iv_phone_dial_search_delete);
        this.deleteButton.setVisibility(View.GONE);
        this.progressBar = v.findViewById(R.id.pb_phone_dial);
        this.noticeText = v.findViewById(R.id.tv_phone_dial_notice);
        this.topLayout = v.findViewById(R.id.ll_phone_dial_search_top);
        this.permissionView = v.findViewById(R.id.ppv_view);

        // Every key gets the shared click listener; only the zero key also gets long press, which
        // onLongClick turns into a '+'.
        for (int i = 0; i < dialButtonIds.length; i++) {
            View view = v.findViewById(dialButtonIds[i]);
            view.setOnClickListener(clickListener);
            if (i == dialButtonIds.length - 2) view.setOnLongClickListener(this);
        }
        this.backButton.setOnClickListener(clickListener);
        this.deleteButton.setOnClickListener(clickListener);
        this.deleteButton.setOnLongClickListener(this);
        this.inputEditText.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                L.d(getSelfTag(), "beforeTextChanged" + start + "---" + count + "---" + after);
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Example: typing "5" with the caret at 3 in "123" gives start 3, count 1, so the
                // caret goes to 4; deleting the char before position 2 gives start 1, count 0, so
                // it goes to 1.
                cursorPosition = start + count;
                L.d(getSelfTag(), "onTextChanged=" + start + "---" + before + "---" + count);
            }

            public void afterTextChanged(@NonNull Editable s) {
                inputEditText.setSelection(cursorPosition);
                // Every edit re-runs the search, including edits made by code such as setText in
                // onLongClick, clearInput or dialInputNumber.
                filterContacts(s.toString());
                // Entering exactly this code flips the DebugManager flag read by
                // isShowRedRectWhenEnableLandscape; the next code only turns its flag on and never
                // off.
                if ("*#123321#".equalsIgnoreCase(s.toString())) {
                    DebugManager.get().setShowRedRectWhenEnableLandscape(!DebugManager.get().isShowRedRectWhenEnableLandscape());
                } else if ("*#934946#".equalsIgnoreCase(s.toString())) {
                    DebugManager.get().setIsWechatOn(true);
                }
                // Empty input shows the title and hides the delete button and top bar; any text
                // reverses all three.
                if (TextUtils.isEmpty(s.toString())) {
                    deleteButton.setVisibility(View.GONE);
                    titleView.setVisibility(View.VISIBLE);
                    topLayout.setVisibility(View.GONE);
                } else {
                    deleteButton.setVisibility(View.VISIBLE);
                    titleView.setVisibility(View.GONE);
                    topLayout.setVisibility(View.VISIBLE);
                }
            }
        });

        // Focus is cleared and the on-focus soft keyboard switched off, because input comes from
        // the on-screen T9 keys.
        this.inputEditText.clearFocus();
        this.showEditTextFocus(inputEditText);
        this.resultList.setOnItemClickListener(new OnCarItemSingleClickListener(this.resultList, 0) {
            @Override
            public void onCarItemSingleClick(AdapterView<?> parent, View view, int position, long id, boolean seletedItem) {
                // Position is used directly as an index into searchResults, which relies on the
                // adapter rows mirroring that list.
                final CustomContact contact = (CustomContact) searchResults.get(position);
                if (contact != null && mContext != null) {
                    // The call is placed only inside the permission callback, and only when the
                    // grant succeeds; a denial does nothing here.
                    PermissionCheck.PermissionsCache permissionsCache = new PermissionCheck.PermissionsCache(
                            mContext.getString(R.string.please_open_call_phone_permission),
                            123,
                            new String[]{"android.permission.CALL_PHONE"},
                            new PermissionCheck.RequestResultListener() {
                                @Override
                                public void onResult(boolean success) {
                                    if (success) {
                                        PhoneStatUtils.onEvent(mContext, "通讯录");
                                        PhoneUtils.clickCallPhone(mContext, contact.getName(), contact.getNumber(), 0);
                                    }
                                }
                            });
                    PermissionCheck.startCheckPermissionRunnable((Activity) mContext, permissionsCache);
                }
            }
        });
        this.dialButton.setOnClickListener(new OnSingleClickListener(1000) {
            @Override
            public void onSingleClick(View v) {
                PermissionCheck.PermissionsCache permissionsCache = new PermissionCheck.PermissionsCache(
                        getString(R.string.please_open_call_phone_permission),
                        123,
                        new String[]{"android.permission.CALL_PHONE"},
                        new PermissionCheck.RequestResultListener() {
                            @Override
                            public void onResult(boolean success) {
                                if (success) {
                                    // Runs only after the CALL_PHONE grant; see dialInputNumber
                                    // for the empty-field case.
                                    dialInputNumber();
                                }
                            }
                        });
                PermissionCheck.startCheckPermissionRunnable(getActivity(), permissionsCache);
            }
        });
        // The key pad is pinned to the bottom with an x20 bottom margin, and the list and
        // permission view below are laid out above it, so they fill whatever height the pad
        // leaves.
        RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        p.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        p.addRule(RelativeLayout.CENTER_IN_PARENT);
        p.setMargins(0, 0, 0, (int) getResources().getDimension(R.dimen.x20));
        this.t9Layout.setLayoutParams(p);

        RelativeLayout.LayoutParams listLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Uses the pad's runtime id, while the permission view uses the resource id directly; both
        // refer to the same view found in initView.
        listLp.addRule(RelativeLayout.ABOVE, this.t9Layout.getId());
        this.listLayout.setLayoutParams(listLp);

        RelativeLayout.LayoutParams permissionLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        permissionLp.addRule(RelativeLayout.ABOVE, R.id.rl_phone_dial_t9);
        this.permissionView.setLayoutParams(permissionLp);
        // Must come after the views are bound, because initData attaches the adapter to resultList
        // and may show the permission view.
        initData();
    }

    @Override
    public int getLayoutViewId() {
        return R.layout.listitem_phone_dial_item;
    }

    @Override
    public boolean onLongClick(@NonNull View view) {
        final int viewId = view.getId();
        if (viewId == R.id.iv_phone_dial_search_delete) {
            // Long-pressing delete clears the whole field; returning true consumes the long press
            // so no ordinary click follows.
            if (inputEditText.getText().toString().length() > 0) {
                inputEditText.setText(R.string.nullstring);
            }
            return true;
        } else if (viewId == R.id.tv_phone_dial_numzero) {
            // Long-pressing zero inserts '+' at the caret, for international numbers.
            insertText(String.valueOf('+'));
            return true;
        }
        // Other views fall through to their normal long-click handling.
        return false;
    }

    private void filterContacts(String kw) {
        // An empty keyword is passed as null, and updateSearchList(false) then shows the full
        // contact list instead of search hits.
        if (TextUtils.isEmpty(kw)) {
            CustomContactsHelper.getInstance().parseT9InputSearchContacts(null);
        } else {
            CustomContactsHelper.getInstance().parseT9InputSearchContacts(kw);
        }
        updateSearchList(!TextUtils.isEmpty(kw));
    }

    public void dismissDialog() {
        // INVISIBLE keeps the bar's layout space, so surrounding views do not shift when loading
        // ends.
        if (this.progressBar.getVisibility() == View.VISIBLE) {
            this.progressBar.setVisibility(View.INVISIBLE);
        }
    }

    private void initData() {
        this.searchResults = new ArrayList<>();
        this.searchAdapter = new DialSearchAdapter(this.mContext, this.searchResults);
        this.resultList.setAdapter(this.searchAdapter);
        // A fully transparent colour removes the list's selection highlight.
        this.resultList.setSelector(new ColorDrawable(0));

        // Without READ_CONTACTS, the request is started and the failure state is shown at once;
        // the listener is registered and loading starts only if the grant succeeds later.
        if (!PermissionCheck.checkPermissionGrant("android.permission.READ_CONTACTS")) {
            PermissionCheck.PermissionsCache mPermissionsCache = new PermissionCheck.PermissionsCache(getString(R.string.please_open_read_contacts_permission),
                    10018, new String[]{"android.permission.READ_CONTACTS"}, new PermissionCheck.RequestResultListener() {
                @Override
                public void onResult(boolean success) {
                    if (success) {
                        CustomContactsHelper.getInstance().setSearchListener(PhoneDialFragment.this);
                        CustomContactsHelper.getInstance().loadContacts(mContext, "");
                    }
                }
            });
            PermissionCheck.startCheckPermissionRunnable(getActivity(), mPermissionsCache);
            loadContactsFail();
        } else {
            // Registered before loadContacts so the helper can report back to loadContactsSuccess
            // or loadContactsFail.
            CustomContactsHelper.getInstance().setSearchListener(this);
            CustomContactsHelper.getInstance().loadContacts(mContext, "");
        }
    }

    private void insertText(String value) {
        if (!TextUtils.isEmpty(value)) {
            Editable editable = this.inputEditText.getText();
            // Inserts at the caret, not at the end, so users can edit in the middle of a number.
            int start = this.inputEditText.getSelectionStart();
            editable.insert(start, value);
        }
    }

    private void deleteChar() {
        if (this.inputEditText.getText().toString().length() > 0) {
            // A selected range is deleted whole; otherwise the char before the caret goes, and a
            // caret at 0 deletes nothing.
            if ((this.inputEditText.getSelectionEnd() > this.inputEditText.getSelectionStart())) {
                this.inputEditText.getText().delete(this.inputEditText.getSelectionStart(), this.inputEditText.getSelectionEnd());
            } else if (this.inputEditText.getSelectionStart() == 0) {
                return;
            } else {
                this.inputEditText.getText().delete(this.inputEditText.getSelectionStart() - 1, this.inputEditText.getSelectionStart());
            }
        }
    }

    private void clearInput() {
        if (this.inputEditText.getText().toString().length() > 0) {
            this.inputEditText.setText(R.string.nullstring);
        }
    }

    private void dialInputNumber() {
        String number = this.inputEditText.getText().toString();
        // An empty field does not dial: it fills in the most recent call log number, so a second
        // press dials it. With no call log entries, nothing happens.
        if (TextUtils.isEmpty(number)) {
            if (this.callLogs.size() > 0) {
                String name = this.callLogs.get(0).getName();
                number = this.callLogs.get(0).getNumber();
                this.inputEditText.setText(number);
            }
        } else if (this.searchAdapter != null && mContext != null) {
            // Manually typed numbers are dialled with an empty name.
            PhoneUtils.clickCallPhone(mContext, "", number, 0);
            PhoneStatUtils.onEvent(mContext, "手动输号");
        }
    }

    /**
     * Copies the entries into this fragment's own list, so later changes to the caller's list do
     * not affect it.
     */
    public void setCallLog(@NonNull List<CallLogUnit> callLogs) {
        this.callLogs.clear();
        this.callLogs.addAll(callLogs);
    }


    private void updateSearchList(boolean isSearch) {
        // Cleared and refilled in place; a new list is created only when initData has not yet run.
        if (this.searchResults != null) {
            this.searchResults.clear();
        } else {
            this.searchResults = new ArrayList();
        }
        List<CustomContact> mContacts;
        // Search mode reads the helper's search hits, which may be null and then leave the list
        // empty; otherwise every loaded contact is listed.
        if (isSearch) {
            mContacts = CustomContactsHelper.getInstance().getmSearchContacts();
            if (mContacts != null) {
                this.searchResults.addAll(mContacts);
            }
        } else {
            mContacts = CustomContactsHelper.getInstance().getCustomContactList();
            L.d(getSelfTag(), "size=" + mContacts.size());
            this.searchResults.addAll(mContacts);
        }
        if (this.searchAdapter != null) {
            this.searchAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void loadContactsSuccess(List<CustomContact> mutilNumerContactList) {
        // Unregisters first, so the helper stops calling back into this fragment after one
        // successful load.
        CustomContactsHelper.getInstance().setSearchListener(null);
        // isAdded guards against touching views after the fragment has been detached while loading
        // ran.
        if (isAdded()) {
            this.permissionView.setVisibility(View.INVISIBLE);
            this.noticeText.setVisibility(View.INVISIBLE);
            this.dismissDialog();
            this.updateSearchList(false);
        }
    }

    @Override
    public void loadContactsFail() {
        if (isAdded()) {
            this.dismissDialog();
            if (mContext != null) {
                // A missing permission shows the permission view with its description; a granted
                // permission with no data shows the "no contact" notice instead.
                if (!PermissionCheck.checkPermissionGrant("android.permission.READ_CONTACTS")) {
                    this.noticeText.setVisibility(View.GONE);
                    this.noticeText.setText(R.string.permission_read_content_no_granted);
                    this.permissionView.setVisibility(View.VISIBLE);
                    this.permissionView.setDesc(getString(R.string.permission_phone_notice_contact));
                } else {
                    this.noticeText.setVisibility(View.VISIBLE);
                    this.noticeText.setText(R.string.phone_no_contact);
                }
            }
        }
    }

    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onBackPressed() {
        // Clears any typed number and returns false in every case.
        if (this.inputEditText.getText().toString().length() > 0) {
            this.inputEditText.setText(R.string.nullstring);
        }
        return false;
    }

    @NonNull
    @Override
    public String getSelfTag() {
        return "PhoneDialFragment";
    }

    @Override
    public void BLECallPhone(int vpa) {

    }

    @Override
    public void BLEPageUp() {
        // The page keys only speak a direction prompt through VoiceBridge; the list itself is not
        // scrolled here.
        VoiceBridge.getImpl().ttsDirection(getString(R.string.phone_pre));
    }

    @Override
    public void BLEPageDown() {
        VoiceBridge.getImpl().ttsDirection(getString(R.string.phone_next));
    }

    @Override
    public void onThemeChanged(@NonNull Theme theme) {
        super.onThemeChanged(theme);
        // Re-notifying makes the list rebind its rows so they pick up the new theme.
        if (this.searchAdapter != null) {
            this.searchAdapter.notifyDataSetChanged();
        }
        this.titleView.setTextColor(theme.color(R.color.C_Text_Main));
        this.backButton.setImageDrawable(theme.drawable(getContext(), R.drawable.common_back_selector));
    }

    public void showEditTextFocus(EditText editText) {
        try {
            Class<EditText> cls = EditText.class;
            // Calls setShowSoftInputOnFocus(false) so focusing the field does not open the soft
            // keyboard; any exception is only logged and the keyboard behaviour is left as it was.
            Method setSoftInputOnFocus = cls.getMethod("setShowSoftInputOnFocus", Boolean.TYPE);
            setSoftInputOnFocus.setAccessible(true);
            setSoftInputOnFocus.invoke(editText, false);
        } catch (Exception e) {
            L.e(getSelfTag(), e);
        }
    }

}
