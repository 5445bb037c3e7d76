/*
 * Fills a grid of personal-center shortcuts from two parallel lists, with labels from the
 * StringBean singleton and icons from the DrawableBean singleton, where the same index pairs a
 * label with its icon. filterData builds the entries once at construction: three fixed entries,
 * then a hardware-scan entry and a VIP entry that depend on Config.isStand, Bluetooth LE support
 * and stored preference flags. refreshData can later append the find-car entry. getCount pads the
 * grid with blank cells. The OTA red-dot flag set by showOtaRedPoint or dissmissOtaRedPoint only
 * takes effect when getView next binds the matching cell.
 */
package net.fennora.sytaren.system.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.annotation.Nullable;

import java.util.ArrayList;

import net.fennora.sytaren.bluetooth.utils.BleUtil;
import net.fennora.sytaren.common.TrueMirrorPayManager;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.system.holder.AdapterSystemPersonalCenterGvItemHolder;
import net.fennora.sytaren.system.source_bean.DrawableBean;
import net.fennora.sytaren.system.source_bean.StringBean;
import net.fennora.sytaren.utils.Config;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.SpUtil;

public class PersonalCenterGVAdapter extends BaseAdapter {
    public static final String TAG = "PersonalCenterGVAdapter";
    public static StringBean mStringBean = StringBean.getInstance(MainApplication.getInstance());
    public static DrawableBean mDrawableBean = DrawableBean.getInstance(MainApplication.getInstance());
    public boolean showBuy = false;
    public boolean blueTooth = true;
    public Activity mActivity;

    /**
     * Must stay the same length and order as mDrawableArray, since getView reads both lists at the
     * same index.
     */
    public ArrayList mStringArray = new ArrayList();
    public ArrayList mDrawableArray = new ArrayList();
    public AdapterSystemPersonalCenterGvItemHolder mItem;
    public boolean isShowOtaRed = false;

    public PersonalCenterGVAdapter(Activity activity) {
        super();
        // mActivity must be assigned before filterData runs, because the preference reads there
        // use mActivity rather than the parameter.
        mActivity = activity;
        filterData(activity);
    }

    public interface ItemClickListener {
        void itemClick();
    }

    public void refreshData() {
        L.e(TAG, "------refreshData------");
        // The contains check stops repeated calls from adding a second find-car cell.
        if (!mStringArray.contains(mStringBean.system_find_car)) {
            mStringArray.add(mStringBean.system_find_car);
            mDrawableArray.add(mDrawableBean.system_personal_iv_findcar);
        }
    }

    public void filterData(Activity activity) {
        mStringArray.add(mStringBean.off_map);
        mDrawableArray.add(mDrawableBean.system_personal_iv_offmap);

        mStringArray.add(mStringBean.milestone_ranking);
        mDrawableArray.add(mDrawableBean.system_personal_iv_ranklist);

        mStringArray.add(mStringBean.my_foot_mark);
        mDrawableArray.add(mDrawableBean.system_personal_iv_footprint);

        if (Config.isStand() && BleUtil.supportBle(activity)) {
            mStringArray.add(mStringBean.system_scan_hardware);
            mDrawableArray.add(mDrawableBean.system_personal_iv_hardsoftconn);
        }

        if (Config.isStand()) {
            boolean isSwitchOpen = SpUtil.getBoolean(mActivity, "connect_pro_switch_key", false);
            boolean isFreeChannel = SpUtil.getBoolean(mActivity, "connect_pro_is_free_channel", false);
            L.d(TAG, String.format("pay log, personcenter isfree: %s isSwitchOpen %s ", isFreeChannel, isSwitchOpen));
            // The VIP entry appears when both stored flags are true, or whenever
            // TrueMirrorPayManager asks for it regardless of the flags. Outside Config.isStand it
            // is not added.
            if ((isFreeChannel && isSwitchOpen) || TrueMirrorPayManager.get().showTrueMirrorVip()) {
                mStringArray.add(mStringBean.system_vip);
                mDrawableArray.add(mDrawableBean.system_vip);
            }
        }
    }

    @Override
    public int getCount() {
        // Returns at least 4 cells, then 8 for up to seven entries. With 5 entries it returns 8
        // and positions 5 to 7 are blank, while 9 entries yield exactly 9 cells.
        if (mStringArray.size() <= 4) {
            return 4;
        }
        if (mStringArray.size() < 8) {
            return 8;
        } else {
            return mStringArray.size();
        }
    }

    @Override
    public String getItem(int position) {
        if (position < mStringArray.size()) {
            return (String) mStringArray.get(position);
        }
        // Padding positions past the data get an empty label instead of an index error.
        return "";
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Nullable
    @Override
    public View getView(int position, @Nullable View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            holder = new ViewHolder();
            // mItem is replaced on every new row, so it only tracks the most recently created item
            // holder.
            mItem = new AdapterSystemPersonalCenterGvItemHolder(parent);
            convertView = mItem.getRootView();
            holder.view = mItem;
            convertView.setTag(holder);
        }
        // 超出数据范围的格子显示为空
        if (position < mStringArray.size()) {
            holder.view.setmPosition((Drawable) mDrawableArray.get(position), (String) mStringArray.get(position));
        } else {
            holder.view.setmPosition(null, null);
        }
        // Only the cell whose label equals car_conn, ignoring case, has its red dot shown or
        // hidden according to isShowOtaRed.
        if (position < mStringArray.size() && ((String) mStringArray.get(position)).equalsIgnoreCase(mStringBean.car_conn)) {
            if (isShowOtaRed) {
                holder.view.getTvRedDot().setVisibility(View.VISIBLE);
            } else {
                holder.view.getTvRedDot().setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    public static class ViewHolder {
        public AdapterSystemPersonalCenterGvItemHolder view;
    }

    public void showOtaRedPoint() {
        isShowOtaRed = true;
    }

    public void dissmissOtaRedPoint() {
        isShowOtaRed = false;
    }
}
