package com.dalvero.custom.review.adapter;

import android.text.TextUtils;

import androidx.appcompat.widget.SwitchCompat;

import com.blankj.utilcode.util.ColorUtils;
import com.chad.library.adapter.old.viewholder.BaseViewHolder;
import com.dalvero.custom.review.adapter.singleAdapter.BaseSingleAdapter;
import com.dalvero.custom.review.bean.ModeSettingBean;

import java.util.List;

import net.sytaren.engine.map.R;

/**
 * Rows of bike mode settings. Depending on the mode name, a row shows a toggle, shows view
 * com.dalvero.custom.R.id.iv_right_arrow instead, or shows neither.
 */
public class BikeFunctionAdapter extends BaseSingleAdapter<ModeSettingBean, BaseViewHolder> {
    public BikeFunctionAdapter(int layoutResId, List<ModeSettingBean> data) {
        super(layoutResId, data);
    }

    @Override
    public void bindData(BaseViewHolder holder, ModeSettingBean item) {
        // "无感设置" is displayed under the title "感应解锁"; any other mode name is shown as it is.
        holder.setText(R.id.tv_title, "无感设置".equals(item.getBikemode()) ? "感应解锁" : item.getBikemode());
        holder.setText(R.id.tv_desc, item.getExtra());
        // The description is removed from the layout, not just hidden, when extra is null or
        // empty.
        holder.setGone(R.id.tv_desc, TextUtils.isEmpty(item.getExtra()));

        SwitchCompat switchCompat = (SwitchCompat)holder.getView(R.id.switch_btn);

        // The full bind keys on the setting mode. A null mode throws NullPointerException, since a
        // String switch calls hashCode.
        switch (item.getSettingmode()) {
            case "感应解锁":
            case "语音播报设置":
            case "无感设置":
            case "实验室":
            case "chargePower":
            case "OTA升级":
                // These entries have no toggle, so the switch is hidden and com.dalvero.custom.R.id.iv_right_arrow is shown.
                // Each branch sets both views because holders are recycled between rows.
                holder.setVisible(R.id.switch_btn, false);
                holder.setVisible(com.dalvero.custom.R.id.iv_right_arrow, true);
                break;
            case "推车助力":
                holder.setVisible(R.id.switch_btn, false);
                holder.setVisible(com.dalvero.custom.R.id.iv_right_arrow, false);
                // For "推车助力" the state is shown only by text color. A value of 1 picks the first
                // pair of colors, and any other value uses com.dalvero.custom.R.color.color_ACACAC for both.
                holder.setTextColor(R.id.tv_title, item.getSettingvalue() == 1 ? ColorUtils.getColor(com.dalvero.custom.R.color.color_404040) : ColorUtils.getColor(com.dalvero.custom.R.color.color_ACACAC));
                holder.setTextColor(R.id.tv_desc, item.getSettingvalue() == 1 ? ColorUtils.getColor(com.dalvero.custom.R.color.color_979797) : ColorUtils.getColor(com.dalvero.custom.R.color.color_ACACAC));

                break;
            default:
                holder.setVisible(R.id.switch_btn, true);
                holder.setVisible(com.dalvero.custom.R.id.iv_right_arrow, false);
                // Only a value of exactly 1 counts as checked; 0, 2 or a negative value leave the
                // switch off.
                switchCompat.setChecked(item.getSettingvalue() == 1);
                break;
        }
    }

    /**
     * The payload bind keys on the setting mode, as the full bind does.
     */
    @Override
    public void bindData(BaseViewHolder holder, ModeSettingBean item, List data) {
        holder.setText(R.id.tv_title, "无感设置".equals(item.getBikemode()) ? "感应解锁" : item.getBikemode());
        holder.setText(R.id.tv_desc, item.getExtra());
        holder.setGone(R.id.tv_desc, TextUtils.isEmpty(item.getExtra()));

        SwitchCompat switchCompat = (SwitchCompat)holder.getView(R.id.switch_btn);

        switch (item.getSettingmode()) {
            case "实验室":
            case "chargePower":
            case "OTA升级":
            case "语音播报设置":
            case "感应解锁":
            case "无感设置":

                holder.setVisible(R.id.switch_btn, false);
                holder.setVisible(com.dalvero.custom.R.id.iv_right_arrow, true);
                break;
            case "推车助力":
                holder.setVisible(R.id.switch_btn, false);
                holder.setVisible(com.dalvero.custom.R.id.iv_right_arrow, false);
                holder.setTextColor(R.id.tv_title, item.getSettingvalue() == 1 ? ColorUtils.getColor(com.dalvero.custom.R.color.color_404040) : ColorUtils.getColor(com.dalvero.custom.R.color.color_ACACAC));
                holder.setTextColor(R.id.tv_desc, item.getSettingvalue() == 1 ? ColorUtils.getColor(com.dalvero.custom.R.color.color_979797) : ColorUtils.getColor(com.dalvero.custom.R.color.color_ACACAC));

                break;
            default:
                holder.setVisible(R.id.switch_btn, true);
                holder.setVisible(com.dalvero.custom.R.id.iv_right_arrow, false);
                switchCompat.setChecked(item.getSettingvalue() == 1);

                break;
        }

    }
}
