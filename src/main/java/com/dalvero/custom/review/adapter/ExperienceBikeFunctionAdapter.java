/*
 * Binds ModeSettingBean rows for a BaseSingleAdapter with the same title, description and
 * switch-or-arrow rules as the cycle settings list, but with fewer arrow modes and no greying
 * flag. Both bindData overloads run the same body and ignore the list argument, so a row looks the
 * same whichever path binds it. A change to one overload has to be copied into the other to keep
 * rows consistent.
 */
package com.dalvero.custom.review.adapter;

import android.text.TextUtils;

import androidx.appcompat.widget.SwitchCompat;

import com.blankj.utilcode.util.ColorUtils;
import com.chad.library.adapter.old.viewholder.BaseViewHolder;
import com.dalvero.custom.review.adapter.singleAdapter.BaseSingleAdapter;
import com.dalvero.custom.review.bean.ModeSettingBean;

import java.util.List;

import net.sytaren.engine.map.R;

public class ExperienceBikeFunctionAdapter extends BaseSingleAdapter<ModeSettingBean, BaseViewHolder> {

    /**
     * The layout id and raw initial list go straight to BaseSingleAdapter; the element type is not
     * checked here.
     */
    public ExperienceBikeFunctionAdapter(int layoutResId, List list) {
        super(layoutResId, list);
    }

    @Override
    public void bindData(BaseViewHolder helper, ModeSettingBean item) {
        // The same title rule as the other settings lists: "无感设置" in bikemode is shown as "感应解锁".
        helper.setText(R.id.tv_title, "无感设置".equals(item.getBikemode()) ? "感应解锁" : item.getBikemode());
        helper.setText(R.id.tv_desc, item.getExtra());
        // Gone when extra is null or empty, so the title stands alone.
        helper.setGone(R.id.tv_desc, TextUtils.isEmpty(item.getExtra()));
        SwitchCompat switchCompat = helper.getView(R.id.cb_bluetooth_state);
        // "recycle", "power", "brightness", "智能体检" and "chargePower" are not listed here, so they
        // fall through to default and get a switch rather than an arrow.
        switch (item.getSettingmode()) {
            case "无感设置":
            case "感应解锁":
            case "实验室":
            case "OTA升级":
            case "语音播报设置":
                helper.setVisible(R.id.cb_bluetooth_state, false);
                helper.setVisible(R.id.iv_right_arrow, true);
                break;
            // Neither control is shown for this mode. Text colour carries the state instead:
            // settingvalue 1 gives a 404040 title and a 979797 description, and any other value
            // gives ACACAC for both.
            case "推车助力":
                helper.setVisible(R.id.cb_bluetooth_state, false);
                helper.setVisible(R.id.iv_right_arrow, false);

                helper.setTextColor(R.id.tv_title,item.getSettingvalue()==1 ?ColorUtils.getColor(com.dalvero.custom.R.color.color_404040) :ColorUtils.getColor(com.dalvero.custom.R.color.color_ACACAC));
                helper.setTextColor(R.id.tv_desc,item.getSettingvalue()==1 ?ColorUtils.getColor(com.dalvero.custom.R.color.color_979797) :ColorUtils.getColor(com.dalvero.custom.R.color.color_ACACAC));
                break;
            // Any other settingmode shows the switch, checked only when settingvalue equals 1.
            default:
                helper.setVisible(R.id.cb_bluetooth_state, true);
                helper.setVisible(R.id.iv_right_arrow ,false);
                switchCompat.setChecked(item.getSettingvalue() == 1);
        }
    }

    /**
     * Like the two-argument overload, this one switches on settingmode, so a row whose bikemode and
     * settingmode differ takes the same branch here.
     */
    @Override
    public void bindData(BaseViewHolder helper, ModeSettingBean item, List list) {
        // The list parameter is never read; this body matches the two-argument bindData step for
        // step.
        helper.setText(R.id.tv_title, "无感设置".equals(item.getBikemode()) ? "感应解锁" : item.getBikemode());
        helper.setText(R.id.tv_desc, item.getExtra());
        helper.setGone(R.id.tv_desc, TextUtils.isEmpty(item.getExtra()));
        SwitchCompat switchCompat = helper.getView(R.id.cb_bluetooth_state);
        switch (item.getSettingmode()) {
            case "无感设置":
            case "感应解锁":
            case "实验室":
            case "OTA升级":
            case "语音播报设置":
                helper.setVisible(R.id.cb_bluetooth_state, false);
                helper.setVisible(R.id.iv_right_arrow, true);
                break;
            case "推车助力":
                helper.setVisible(R.id.cb_bluetooth_state, false);
                helper.setVisible(R.id.iv_right_arrow, false);

                helper.setTextColor(R.id.tv_title,item.getSettingvalue()==1 ?ColorUtils.getColor(com.dalvero.custom.R.color.color_404040) :ColorUtils.getColor(com.dalvero.custom.R.color.color_ACACAC));
                helper.setTextColor(R.id.tv_desc,item.getSettingvalue()==1 ?ColorUtils.getColor(com.dalvero.custom.R.color.color_979797) :ColorUtils.getColor(com.dalvero.custom.R.color.color_ACACAC));
                break;
            default:
                helper.setVisible(R.id.cb_bluetooth_state, true);
                helper.setVisible(R.id.iv_right_arrow ,false);
                switchCompat.setChecked(item.getSettingvalue() == 1);
        }
    }
}
