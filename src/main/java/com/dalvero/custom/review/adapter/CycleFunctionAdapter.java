/*
 * Binds ModeSettingBean rows into a list where each row has a title, an optional description, and
 * either a switch or a right arrow. The title comes from bikemode, but the choice between switch
 * and arrow comes from settingmode, so the two fields can disagree. The public isClick flag, set
 * through setClick, switches the text of every row between dark and grey. It only reaches rows
 * bound after it changes, so the list must be redrawn to show a new value.
 */
package com.dalvero.custom.review.adapter;

import android.text.TextUtils;

import androidx.appcompat.widget.SwitchCompat;

import com.blankj.utilcode.util.ColorUtils;
import com.chad.library.adapter.old.BaseQuickAdapter;
import com.chad.library.adapter.old.viewholder.BaseViewHolder;
import com.dalvero.custom.review.bean.ModeSettingBean;

import net.sytaren.engine.map.R;

public class CycleFunctionAdapter extends BaseQuickAdapter<ModeSettingBean, BaseViewHolder> {

    /**
     * Read on every convert: true gives the 404040 text colour and false gives BEBEBE.
     */
    public boolean isClick=true;

    public CycleFunctionAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    public void convert(BaseViewHolder helper, ModeSettingBean item) {
        // A bikemode of "无感设置" is shown as "感应解锁"; any other bikemode is shown unchanged.
        helper.setText(R.id.tv_title, "无感设置".equals(item.getBikemode()) ? "感应解锁" : item.getBikemode());
        helper.setText(R.id.tv_desc, item.getExtra());
        // The description is set to gone, not just invisible, when extra is null or empty, so it
        // takes no space in the row.
        helper.setGone(R.id.tv_desc, TextUtils.isEmpty(item.getExtra()));
        if(isClick){
            helper.setTextColorRes(R.id.tv_title,com.dalvero.custom.R.color.color_404040);
            helper.setTextColorRes(R.id.tv_desc,com.dalvero.custom.R.color.color_404040);
        }else{
            helper.setTextColorRes(R.id.tv_title,com.dalvero.custom.R.color.color_BEBEBE);
            helper.setTextColorRes(R.id.tv_desc,com.dalvero.custom.R.color.color_BEBEBE);
        }
        SwitchCompat switchCompat = helper.getView(R.id.cb_bluetooth_state);
        // A String switch throws NullPointerException on a null settingmode, so every item must
        // carry one.
        switch (item.getSettingmode()) {
            case "无感设置":
            case "感应解锁":
            case "recycle":
            case "power":
            case "brightness":
            case "智能体检":
            case "chargePower":
            case "实验室":
            case "OTA升级":
            case "语音播报设置":
                // Listed modes hide the switch and show the arrow; the hidden switch keeps
                // whatever checked state it last had.
                helper.setVisible(R.id.cb_bluetooth_state, false);
                helper.setVisible(R.id.iv_right_arrow, true);
                break;
            // "推车助力" shows neither control and shows its state by colour instead; these colours
            // replace the isClick colours set above. With settingvalue 1 the title is 404040 and
            // the description 979797; with any other value both are ACACAC.
            case "推车助力":
                helper.setVisible(R.id.cb_bluetooth_state, false);
                helper.setVisible(R.id.iv_right_arrow, false);

                helper.setTextColor(R.id.tv_title,item.getSettingvalue()==1 ?ColorUtils.getColor(com.dalvero.custom.R.color.color_404040) :ColorUtils.getColor(com.dalvero.custom.R.color.color_ACACAC));
                helper.setTextColor(R.id.tv_desc,item.getSettingvalue()==1 ?ColorUtils.getColor(com.dalvero.custom.R.color.color_979797) :ColorUtils.getColor(com.dalvero.custom.R.color.color_ACACAC));
                break;
            // Every unlisted mode shows the switch, checked only when settingvalue is exactly 1,
            // so 0 or 2 both leave it off.
            default:
                helper.setVisible(R.id.cb_bluetooth_state, true);
                helper.setVisible(R.id.iv_right_arrow ,false);
                switchCompat.setChecked(item.getSettingvalue() == 1);
        }
    }

    public void setClick(boolean click) {
        isClick = click;
    }

    public boolean isClick() {
        return isClick;
    }
}
