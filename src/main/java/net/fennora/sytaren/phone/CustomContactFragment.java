package net.fennora.sytaren.phone;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.fennora.sytaren.bridge.HttpSyncBridge;
import net.fennora.sytaren.common.base.BaseFragment;
import net.fennora.sytaren.common.base.MediaProjectService;
import net.fennora.sytaren.common.utils.CToast;
import net.fennora.sytaren.common.utils.SytarenDialogUtil;
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.phone.adapter.PhoneSelectAdapter;
import net.fennora.sytaren.phone.helper.CustomContactsHelper;
import net.fennora.sytaren.phone.listener.LoadCustomContactsListener;
import net.fennora.sytaren.phone.listener.LoadSelectContactsListener;
import net.fennora.sytaren.phone.model.CustomContact;
import net.fennora.sytaren.ChinesePinYinUtils.PinyinBaseUnit;
import net.fennora.sytaren.ChinesePinYinUtils.PinyinUnit;
import net.fennora.sytaren.phone.utils.CustomUtils;
import net.fennora.sytaren.phone.view.VerPhoneContactSideView;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.utils.GsonUtils;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.PermissionCheck;
import net.fennora.sytaren.utils.SpUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the phone's contacts so one can be picked for the VIP slot given by the "position"
 * argument. The pick is written into the "vip_contacts" preference, and then the host is sent
 * back.
 */
public final class CustomContactFragment extends BaseFragment implements LoadCustomContactsListener, LoadSelectContactsListener, VerPhoneContactSideView.OnTouchingLetterChangedListener {
    public LinearLayout searchLayout;
    public PhonePermissionView permissionView;
    public EditText searchEdit;
    public TextView noContactView;
    public VerPhoneContactSideView sideView;
    public TextView slideTextView;
    public int position;
    public Context context;
    //当前显示的联系人数据
    public ArrayList<CustomContact> contacts;
    //所有联系人数据
    public ArrayList<CustomContact> allContacts;
    //标题
    public TextView titleView;
    //联系人列表
    public ListView listView;
    //联系人列表的Adapter
    public PhoneSelectAdapter adapter;


    // 搜索监听
    public TextWatcher searchWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            L.i("CustomContactFragment", "beforeTextChanged" + start + "---" + count + "---" + after);
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(@NonNull Editable s) {
            // A non-empty keyword shows only search hits. Empty text restores the full list and
            // clears the keyword highlight.
            if (!TextUtils.isEmpty(s.toString())) {
                List<CustomContact> contactsList = SearchContacts.search(s.toString(), getAllContacts(CustomContactFragment.this));
                //获取数据
                getContacts(CustomContactFragment.this).clear();
                getContacts(CustomContactFragment.this).addAll(contactsList);
                // Without an adapter the data is still swapped, but no redraw is asked for.
                if (getAdapter(CustomContactFragment.this) == null) {
                    return;
                }
                getAdapter(CustomContactFragment.this).setKeywords(s.toString());
            } else {
                getContacts(CustomContactFragment.this).clear();
                getContacts(CustomContactFragment.this).addAll(getAllContacts(CustomContactFragment.this));
                if (getAdapter(CustomContactFragment.this) == null) {
                    return;
                }
                getAdapter(CustomContactFragment.this).setKeywords("");
            }
            adapter.notifyDataSetChanged();
        }
    };



    @NonNull
    @Override
    public String getSelfTag() {
        return "CustomContactFragment";
    }


    public OnSingleClickListener clickListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(@NonNull  View v) {
            switch (v.getId()) {
                case R.id.ll_psc_back:
                    getBackHostActivity(CustomContactFragment.this).onBackPressed();
                    break;

            }
        }
    };





    @Override
    public boolean onBackPressed() {
        return false;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.view_phone_select_contact, null);
        LinearLayout backLayout = view.findViewById(R.id.ll_psc_back);
        backLayout.setOnClickListener(clickListener);
        titleView = view.findViewById(R.id.tv_psc_title);
        listView = view.findViewById(R.id.lv_psc_contact);
        slideTextView = view.findViewById(R.id.tv_phone_slide_show);
        sideView = view.findViewById(R.id.view_slide);
        sideView.setTextView(slideTextView);
        sideView.setOnTouchingLetterChangedListener(this);
        sideView.setShow(true);
        TextView saveView = view.findViewById(R.id.tv_psc_save);
        saveView.setOnClickListener(clickListener);
        TextView sizeView = view.findViewById(R.id.tv_psc_size);
        searchEdit = view.findViewById(R.id.et_search_contacts);
        searchEdit.addTextChangedListener(searchWatcher);
        permissionView = view.findViewById(R.id.ppv_view);
        searchLayout = view.findViewById(R.id.ll_search);
        searchLayout.setVisibility(View.GONE);
        noContactView = view.findViewById(R.id.tv_no_contact);
        Bundle bundle = getArguments();
        // If arguments are missing, position keeps its default of 0. A missing "position" key also
        // gives 0.
        if (bundle != null) {
            bundle.getString("number");
            position = bundle.getInt("position");
        }
        contacts = new ArrayList<>();
        allContacts = new ArrayList<>();
        titleView.setText(getString(R.string.phone_custom_title_vip));
        adapter  = new PhoneSelectAdapter(context, contacts);
        listView.setAdapter(adapter);
        // A colour of 0 is fully transparent, so rows show no selector highlight.
        listView.setSelector(new ColorDrawable(0));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull AdapterView<?> parent, @NonNull View view, final int position, long id) {
                // Clicks are ignored while the list is empty or while the permission view covers
                // it.
                if (CustomContactFragment.getContacts(CustomContactFragment.this).size() == 0) {
                    return;
                }
                if (permissionView != null && permissionView.getVisibility() == View.VISIBLE) {
                    return;
                }
                CustomContact contact = CustomContactFragment.getContacts(CustomContactFragment.this).get(position);
                if (contact != null) {
                    // A contact without a number cannot fill a slot. The toast is shown and the
                    // screen stays open.
                    if (TextUtils.isEmpty(contact.getNumber())) {
                        CToast.show(R.string.no_select_number);
                        return;
                    }
                    executeSelectData(contact, CustomContactFragment.getPosition(CustomContactFragment.this));
                    CustomContactFragment.getBackHostActivity(CustomContactFragment.this).onBackPressed();
                }
            }
        });

        if (context != null) {
            // Asks for the permission when it is missing. A later grant reaches
            // loadContactsIfGranted, and a refusal reaches loadContactsFail.
            if (!PermissionCheck.checkPermissionGrant(Manifest.permission.READ_CONTACTS)) {
                PermissionCheck.startCheckPermissionRunnable(getHostActivity(CustomContactFragment.this), new PermissionCheck.PermissionsCache(getString(R.string.please_open_read_contacts_permission), new String[]{Manifest.permission.READ_CONTACTS}, new PermissionCheck.RequestResultListener() {
                    @Override
                    public void onResult(boolean isGranted) {
                        if (isGranted) {
                            loadContactsIfGranted(CustomContactFragment.this);
                        } else {
                            loadContactsFail();
                        }
                    }
                }));
            }
            // Checked again at once. While the request is pending this takes the fail path, so the
            // permission view shows until the grant callback loads contacts.
            if (PermissionCheck.checkPermissionGrant(Manifest.permission.READ_CONTACTS)) {
                SytarenDialogUtil.show();
                CustomContactsHelper.getInstance().setListener(this);
                if (context != null) {
                    CustomContactsHelper.getInstance().loadContacts(context, "");
                }
            } else {
                loadContactsFail();
            }
        }
        onEasyConnect(MediaProjectService.getInstance().isProjectionConnected());
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }





    @Override
    public void onRequestPermissionsResult(final int requestCode, @NonNull final String[] permissions, @NonNull final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {


            // A result for request code 20 starts the same load as a granted permission, whatever
            // grantResults holds.
            case 20:
                SytarenDialogUtil.show();
                CustomContactsHelper.getInstance().setListener(this);
                if (context != null) {
                    CustomContactsHelper.getInstance().loadContacts(context, "");
                }
                break;
        }
    }

    @Override
    public void onThemeChanged(@NonNull Theme theme) {
        super.onThemeChanged(theme);
        titleView.setTextColor(theme.color(R.color.C_Text_Main));
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }


    /**
     * 联系人加载失败
     */
    @Override
    public void loadContactsFail() {
        SytarenDialogUtil.dismiss();
        noContactView.setVisibility(View.VISIBLE);
        sideView.setShow(false);
        // Without permission, the permission view replaces the no-contact text, and search stays
        // hidden.
        if (!PermissionCheck.checkPermissionGrant(Manifest.permission.READ_CONTACTS)) {
            noContactView.setText(R.string.phone_no_contact_no_permission);
            permissionView.setVisibility(View.VISIBLE);
            permissionView.setDesc(getString(R.string.permission_phone_notice_contact));
            noContactView.setVisibility(View.GONE);
            searchLayout.setVisibility(View.GONE);
        }
    }


    /**
     * 联系人加载完成
     */
    @Override
    public void loadContactsSuccess(@Nullable List<CustomContact> contacts) {
        searchLayout.setVisibility(View.GONE);
        permissionView.setVisibility(View.GONE);
        SytarenDialogUtil.dismiss();
        // A null or empty result leaves the displayed list as it was. allContacts is only added to
        // here, and searches run against it.
        if (contacts != null && contacts.size() > 0) {
            if (this.contacts != null) {
                this.contacts.clear();
            }
            if (this.contacts != null) {
                this.contacts.addAll(contacts);
            }
            allContacts.addAll(contacts);
        }
        if (adapter == null) {
            return;
        }
        adapter.setKeywords("");
        adapter.notifyDataSetChanged();
    }

    @Override
    public void loadSelectContactsSuccess(@Nullable List<CustomContact> contacts) {
        SytarenDialogUtil.dismiss();
        // Only the displayed list changes. allContacts is untouched, so clearing the search shows
        // the full list again.
        if (contacts != null && contacts.size() > 0) {
            if (this.contacts != null) {
                this.contacts.clear();
            }
            if (this.contacts != null) {
                this.contacts.addAll(contacts);
            }
        }
        if (adapter == null) {
            return;
        }
        adapter.setKeywords("");
        adapter.notifyDataSetChanged();
    }

    @Override
    public void loadSelectContactsFail() {
        SytarenDialogUtil.dismiss();
        noContactView.setVisibility(View.VISIBLE);
        sideView.setShow(false);
    }

    @Override
    public void onTouchingLetterChanged(@NonNull String s) {
        int position = getSelectPosition(s);
        if (position >= 0 ){
            listView.setSelection(position);
        } else {
            // No match clears the side bar highlight instead of moving the list.
            sideView.setPartHighLight(-1);
        }
    }


    /**
     * 获取选中的Position
     */
    public int getSelectPosition(@NonNull String s) {
        if (contacts == null || contacts.size() == 0) { return -1; }
        if (TextUtils.isEmpty(s)) {
            return -1;
        }
        // The first side letter always jumps to the top of the list.
        if (VerPhoneContactSideView.letters[0].equals(s)) {
            return 0;
        }
        for (int i = 0; i < contacts.size(); i++) {
            CustomContact contact = contacts.get(i);
            if ("-1".equals(s)) {
                continue;
            }
            if ("#".equals(s)) {
                // "#" matches names whose first character is a digit.
                if (TextUtils.isEmpty(contact.getName()) || !Character.isDigit(contact.getName().charAt(0))) {
                    continue;
                }
            } else {
                List<PinyinUnit> pinyinUnits = contact.getPinyinUnitList();
                if (pinyinUnits != null && pinyinUnits.size() > 0) {
                    List<PinyinBaseUnit> units = pinyinUnits.get(0).getPinyinBaseUnitIndex();
                    if (units != null && units.size() > 0) {
                        String letter = units.get(0).getPinyin();
                        // For other letters, the first pinyin syllable of the name must start with
                        // the letter, ignoring case. Contacts with no pinyin units are never
                        // matched.
                        if (letter == null || !letter.toLowerCase().startsWith(s.toLowerCase())) {
                            continue;
                        }
                    } else {
                        continue;
                    }
                } else {
                    continue;
                }
            }
            return i;
        }
        return -1;
    }

    /**
     * Stores the contact under the key String.valueOf(position). Position 2 with name "A" and
     * number "10" gives {"2":{"name":"A","number":"10"}}. A number already held in any slot,
     * compared ignoring case, shows a toast and returns before anything is saved, uploaded or
     * refreshed.
     */
    public void executeSelectData(@Nullable CustomContact contact, final int position) {
        if (contact != null) {
            String result = SpUtil.getString(context, "vip_contacts", "");
            JSONObject contentJson = null;
            if (!TextUtils.isEmpty(result)) {
                try {
                    // A stored value that fails to parse leaves contentJson null. The else branch
                    // then starts a new object and overwrites the old preference value.
                    contentJson = new JSONObject(result);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            JSONObject vipContact = new JSONObject();
            try {
                vipContact.put("name", contact.getName());
                vipContact.put("number", contact.getNumber());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (contentJson != null) {
                // 拿到具体的数据 查重
                Iterator<String> iterator = contentJson.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    try {
                        // A slot that is not an object, or has no "number", throws a
                        // JSONException. It is skipped, so it never counts as a duplicate.
                        JSONObject item = contentJson.getJSONObject(key);
                        if (item != null) {
                            String number = item.getString("number");
                            if (number.equalsIgnoreCase(contact.getNumber())) {
                                CToast.show(R.string.contact_already_exists);
                                return;
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // 更新到专属电话中
                try {
                    // Reusing a slot's key replaces whatever contact that slot held before.
                    contentJson.put(String.valueOf(position), vipContact);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (context != null) {
                    SpUtil.put(context, "vip_contacts", GsonUtils.toJson(contentJson));
                }
            } else {
                // 之前没有保存过数据
                contentJson = new JSONObject();
                // 更新到专属电话中
                try {
                    contentJson.put(String.valueOf(position), vipContact);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (context != null) {
                    SpUtil.put(context, "vip_contacts", GsonUtils.toJson(contentJson));
                }
            }
            // Runs for both branches, only after the preference has been written.
            HttpSyncBridge.getImpl().uploadExtraDataToServer();
            refresh(contentJson);
        }
    }

    public static class SearchContacts {
        public static ArrayList<CustomContact> results = new ArrayList<>();
        @NonNull
        public static List<CustomContact> search(@NonNull String keyWord, @NonNull List<CustomContact> contacts) {
            // results is one static list shared by every call. Each search clears it, so a caller
            // must copy the returned list before searching again, as afterTextChanged does with
            // addAll.
            results.clear();
            for (int i = 0; i < contacts.size(); i++) {
                CustomContact contact = contacts.get(i);
                // Plain substring match that respects case, on name or number. A contact with a
                // null name or a null number never matches, even if the other field would.
                if (contact.getNumber() != null && contact.getName() != null && (contact.getName().contains(keyWord) || contact.getNumber().contains(keyWord))) {
                    results.add(contact);
                }
            }
            return results;
        }
    }

    @Override
    public void onEasyConnect(boolean connected) {
        super.onEasyConnect(connected);
        // Posted so it runs on the UI thread after any pending layout of the side bar.
        sideView.post(() -> sideView.onCancelChoose());
        if (searchEdit != null) {
            // Search input is disabled while projection is connected.
            searchEdit.setEnabled(!connected);
        }
    }

    public void refresh(@NonNull JSONObject jo) {
        CustomUtils.getInstance().saveVip(jo);
    }





    public static ArrayList<CustomContact> getContacts(CustomContactFragment f) {
        return f.contacts;
    }

    public static int getPosition(CustomContactFragment f) {
        return f.position;
    }

    public static Activity getHostActivity(CustomContactFragment f) {
        return f.mActivity;
    }

    public static ArrayList<CustomContact> getAllContacts(CustomContactFragment f) {
        return f.allContacts;
    }

    public static PhoneSelectAdapter getAdapter(CustomContactFragment f) {
        return f.adapter;
    }

    /**
     * Rechecks the permission, so a grant callback that arrives after the permission was revoked
     * still takes the fail path.
     */
    public static void loadContactsIfGranted(CustomContactFragment f) {
        // Dereferences f, so a null fragment fails here before any loading starts.
        f.getClass();
        if (PermissionCheck.checkPermissionGrant(Manifest.permission.READ_CONTACTS)) {
            SytarenDialogUtil.show();
            CustomContactsHelper.getInstance().setListener(f);
            if (f.context != null) {
                CustomContactsHelper.getInstance().loadContacts(f.context, "");
            }
        } else {
            f.loadContactsFail();
        }
    }

    public static Activity getBackHostActivity(CustomContactFragment f) {
        return f.mActivity;
    }



}
