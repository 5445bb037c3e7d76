/*
 * Binds ModeSettingBean rows with a switch or an arrow, following the other settings lists but
 * with only four arrow modes. The isClick flag, set through setClick, greys the text and disables
 * the switch, but only the two-argument bindData applies it. The list overload skips that step, so
 * which overload runs decides whether a row follows isClick.
 */
package com.dalvero.custom.review.adapter;

import android.text.TextUtils;

import androidx.appcompat.widget.SwitchCompat;

import com.chad.library.adapter.old.viewholder.BaseViewHolder;
import com.dalvero.custom.review.adapter.singleAdapter.BaseSingleAdapter;
import com.dalvero.custom.review.bean.ModeSettingBean;

import java.util.List;

import net.sytaren.engine.map.R;

public class PcdsAdapter extends BaseSingleAdapter<ModeSettingBean, BaseViewHolder> {
    /**
     * True by default; false gives BEBEBE text and a disabled switch.
     */
    public boolean isClick=true;
    public PcdsAdapter(int layoutResId, List list) {
        super(layoutResId, list);
    }

    @Override
    public void bindData(BaseViewHolder helper, ModeSettingBean item) {
        helper.setText(R.id.tv_title, "无感设置".equals(item.getBikemode()) ? "感应解锁" : item.getBikemode());
        helper.setText(R.id.tv_desc, item.getExtra());
        // The description is also hidden for "power" even when extra has text; settingmode must
        // not be null here, because equals is called on it.
        helper.setGone(R.id.tv_desc, TextUtils.isEmpty(item.getExtra())||item.getSettingmode().equals("power"));
        SwitchCompat switchCompat = helper.getView(R.id.cb_bluetooth_state);
        if(isClick){
            helper.setTextColorRes(R.id.tv_title,com.dalvero.custom.R.color.color_404040);
            helper.setTextColorRes(R.id.tv_desc,com.dalvero.custom.R.color.color_404040);
        }else{
            helper.setTextColorRes(R.id.tv_title,com.dalvero.custom.R.color.color_BEBEBE);
            helper.setTextColorRes(R.id.tv_desc,com.dalvero.custom.R.color.color_BEBEBE);
        }
        // Set on every bind, so a recycled row always takes the current flag rather than the
        // enabled state of its previous row.
        helper.setEnabled(R.id.cb_bluetooth_state,isClick);
        // Only these four modes get the arrow; every other mode, including "推车助力" and "无感设置", gets
        // a switch.
        switch (item.getSettingmode()) {
            case "recycle":
            case "power":
            case "brightness":
            case "智能体检":
                helper.setVisible(R.id.cb_bluetooth_state, false);
                helper.setVisible(R.id.iv_right_arrow, true);
                break;
            default:
                helper.setVisible(R.id.cb_bluetooth_state, true);
                helper.setVisible(R.id.iv_right_arrow ,false);
                // Checked only when settingvalue is exactly 1.
                switchCompat.setChecked(item.getSettingvalue() == 1);
        }
    }

    /**
     * List overload: no isClick colours or enabling, and "power" keeps its description.
     */
    @Override
    public void bindData(BaseViewHolder helper, ModeSettingBean item, List list) {
        helper.setText(R.id.tv_title, "无感设置".equals(item.getBikemode()) ? "感应解锁" : item.getBikemode());
        helper.setText(R.id.tv_desc, item.getExtra());
        helper.setGone(R.id.tv_desc, TextUtils.isEmpty(item.getExtra()));
        SwitchCompat switchCompat = helper.getView(R.id.cb_bluetooth_state);

        switch (item.getSettingmode()) {
            case "recycle":
            case "power":
            case "brightness":
            case "智能体检":
                helper.setVisible(R.id.cb_bluetooth_state, false);
                helper.setVisible(R.id.iv_right_arrow, true);
                break;
            default:
                helper.setVisible(R.id.cb_bluetooth_state, true);
                helper.setVisible(R.id.iv_right_arrow ,false);
                switchCompat.setChecked(item.getSettingvalue() == 1);
        }
    }

    /**
     * Only reaches rows bound after the call, so the list must be redrawn for existing rows to
     * change.
     */
    public void setClick(boolean click) {
        isClick = click;
    }
}
