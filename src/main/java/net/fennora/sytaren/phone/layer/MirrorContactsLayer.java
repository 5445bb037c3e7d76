/*
 * Lists device contacts so that one can be chosen for a numbered VIP slot, whose index arrives in
 * the layer arguments. Contacts load through the shared contacts helper once read-contacts
 * permission is granted. The helper's listener callbacks refill the list behind the adapter and
 * switch the view animator between the list (child 0) and an empty-state view (child 1). Tapping a
 * contact stores its name and number in shared preferences under vip_contacts, keyed by slot,
 * unless that number is already saved, and then closes the layer. The helper's listener is cleared
 * on destroy.
 */
package net.fennora.sytaren.phone.layer;

import android.app.Application;
import android.os.BaseBundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ViewAnimator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.base.mirror.BaseLayer;
import net.fennora.sytaren.common.base.mirror.MToast;
import net.fennora.sytaren.common.base.mirror.MirrorLoadingUtils;
import net.fennora.sytaren.phone.R;
import net.fennora.sytaren.phone.adapter.LayerVipContactAdapter;
import net.fennora.sytaren.phone.helper.CustomContactsHelper;
import net.fennora.sytaren.phone.listener.LoadCustomContactsListener;
import net.fennora.sytaren.phone.model.CustomContact;
import net.fennora.sytaren.phone.utils.CustomUtils;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.utils.Config;
import net.fennora.sytaren.utils.GsonUtils;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.PermissionCheck;
import net.fennora.sytaren.utils.SpUtil;
import net.fennora.sytaren.view.MirrorCommonEmptyView;

import org.json.JSONException;
import org.json.JSONObject;

public class MirrorContactsLayer extends BaseLayer implements LoadCustomContactsListener {
    public LayerVipContactAdapter adapter;
    /**
     * Shared with the adapter and only cleared and refilled in place, so the adapter always sees
     * the same instance.
     */
    public ArrayList contacts;
    /**
     * Target slot; it stays 0 when there are no arguments or no position entry.
     */
    public int position;
    public MirrorCommonEmptyView emptyView;
    public ViewAnimator animator;
    public ListView listView;
    public Application application;

    /**
     * 获取模板
     */
    @Override
    public int getLayoutId() {
        return R.layout.layer_contacts;
    }

    @Override
    @NonNull
    public String TAG() {
        return "MirrorContactsLayer";
    }

    private void loadContactsWithPermission() {
        BaseBundle bundle = getArguments();
        if (bundle != null) {
            position = bundle.getInt("position");
        }
        // Without permission, shows the empty-state child with a hint instead of loading; with
        // permission, a loading indicator stays up until a success or failure callback dismisses
        // it.
        if (PermissionCheck.checkPermissionGrant("android.permission.READ_CONTACTS")) {
            MirrorLoadingUtils.show(getContext());
            // Registered before loading so that the result callbacks reach this layer.
            CustomContactsHelper.getInstance().setSearchListener(MirrorContactsLayer.this);
            CustomContactsHelper.getInstance().loadContacts(application, "");
        } else {
            animator.setDisplayedChild(1);
            emptyView.setContent(Config.isLHU()?R.string.contact_null_lhu:R.string.contact_null, 3);
        }
    }


    @Override
    public void onCreate(@NonNull View layerView) {
        super.onCreate(layerView);
        application = MainApplication.getInstance();
        PermissionCheck.startCheckPermission(4, granted -> {
            if (granted) {
                loadContactsWithPermission();
            }
        });
        animator = layerView.findViewById(R.id.view_animator_contact);
        //  获取布局中 ListView 容器对象
        listView = layerView.findViewById(R.id.layer_lv_call_contact);
        LinearLayout llRoot = layerView.findViewById(R.id.ll_root);
        emptyView = layerView.findViewById(R.id.tv_empty);

        contacts = new ArrayList();
        //  实例化联系人列表适配器
        adapter = new LayerVipContactAdapter(application, contacts);
        //  通过 setAdapter 将适配器添加到 ListView
        listView.setAdapter(adapter);

        //  添加一个ListView的监听器 为listView绑定监听事件
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // The lambda's position is the tapped row and shadows the field, hence
            // MirrorContactsLayer.this.position for the slot. The layer finishes whether or not
            // the contact was saved.
            executeSelectData((CustomContact) contacts.get(position), MirrorContactsLayer.this.position);
            finish();
            CustomUtils.getInstance().executeSelectData();
        });
        
        loadContactsWithPermission();
    }

    /**
     * 选择联系人
     */
    public void executeSelectData(@Nullable CustomContact value, int position) {
        if (value == null) {
            return;
        }
        // The stored value is one JSON object mapping slot strings to name and number objects,
        // e.g. {"0":{"name":"A","number":"123"}}; a value that cannot be parsed is treated as
        // absent and replaced by a fresh map.
        String vipString = SpUtil.getString(application, "vip_contacts", "");
        L.e("executeSelectData", "vipJson = " + vipString);

        JSONObject aVipMap = null;
        if (!TextUtils.isEmpty(vipString)) {
            try {
                aVipMap = new JSONObject(vipString);
            } catch (Exception e) {
                L.e("executeSelectData", "Exception Exception");
            }
        }

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("name", value.getName());
            jsonObject.put("number", value.getNumber());
            L.e("executeSelectData", "new JSONObject object=" + jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (aVipMap != null) {
            // Numbers are compared case-insensitively across all slots; a match shows a toast and
            // returns before anything is saved. An entry that is not an object, or that lacks a
            // number, throws JSONException and is skipped.
            for (Iterator iterator = aVipMap.keys(); iterator.hasNext(); ) {
                String key = (String) iterator.next();
                JSONObject aJsonObject = null;
                try {
                    aJsonObject = aVipMap.getJSONObject(key);
                    if (aJsonObject == null) {
                        continue;
                    }
                    String number = aJsonObject.getString("number");

                    if (number.equalsIgnoreCase(value.getNumber())) {
                        MToast.show(getContext(), R.string.contact_already_exists);
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            try {
                // put replaces any contact already in this slot, so choosing a contact for an
                // occupied slot overwrites it.
                aVipMap.put(String.valueOf(position), jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (application != null) {
                // Saved only when application is set, while the CustomUtils update below runs
                // either way.
                SpUtil.put(application, "vip_contacts", GsonUtils.toJson(aVipMap));
                L.e("executeSelectData", "aVipMap ！= null" + aVipMap);
            }

        } else {
            aVipMap = new JSONObject();
            try {
                aVipMap.put(String.valueOf(position), jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (application != null) {
                SpUtil.put(application, "vip_contacts", GsonUtils.toJson(aVipMap));
                L.e("executeSelectData", "vip_contacts=GsonUtils.toJson" + aVipMap);
            }
        }

        CustomUtils.getInstance().saveVip(aVipMap);

    }

    /**
     * 请求失败（没有权限就不加载了）
     */
    @Override
    public void loadContactsFail() {
        MirrorLoadingUtils.dismiss();
        animator.setDisplayedChild(1);
        // Missing permission shows the permission hint; otherwise a failure shows the no-contacts
        // message.
        if (!PermissionCheck.checkPermissionGrant("android.permission.READ_CONTACTS")) {
            emptyView.setContent((Config.isLHU()?R.string.contact_null_lhu:R.string.contact_null), 3);
        } else {
            emptyView.setContent(R.string.phone_no_contact, 3);
        }
    }

    /**
     * 联系人列表加载成功
     */
    @Override
    public void loadContactsSuccess(@Nullable List<CustomContact> contactList) {
        MirrorLoadingUtils.dismiss();
        // A null or empty result leaves the previous contacts in place; only a non-empty result
        // replaces them.
        if (contactList != null && contactList.size() > 0) {
            if (contacts != null) {
                contacts.clear();
            }
            if (contacts != null) {
                contacts.addAll(contactList);
            }
        }

        // A null result still shows the list child; only an empty list shows the no-contacts
        // message.
        if (contactList != null && contactList.size() == 0) {
            animator.setDisplayedChild(1);
            emptyView.setContent(R.string.phone_no_contact, 3);
        } else {
            animator.setDisplayedChild(0);
        }

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Keeps the shared helper from calling back into a destroyed layer.
        CustomContactsHelper.getInstance().setSearchListener(null);
    }

    @Override
    public void onThemeChanged(@NonNull Theme theme) {
        super.onThemeChanged(theme);
        // Refreshes every row after the base layer applies the theme.
        adapter.notifyDataSetChanged();
    }
}
