/*
 * Binds each ModeSettingBean as a switch row with bikemode as its label, extra as its hint, and
 * the switch checked only when settingvalue is 1. Nothing depends on settingmode, so every row has
 * the same shape.
 */
package com.dalvero.custom.review.adapter;

import androidx.appcompat.widget.SwitchCompat;

import com.chad.library.adapter.old.BaseQuickAdapter;
import com.chad.library.adapter.old.viewholder.BaseViewHolder;
import com.dalvero.custom.review.bean.ModeSettingBean;

import net.sytaren.engine.map.R;

public class SecuritySettingAdapter extends BaseQuickAdapter<ModeSettingBean, BaseViewHolder> {
    public SecuritySettingAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    public void convert(BaseViewHolder helper, ModeSettingBean item) {
        helper.setText(R.id.tv_camera, item.getBikemode());
        // A null extra becomes an empty hint, so a recycled view never shows an earlier row's
        // hint; an empty string passes through unchanged.
        if(item.getExtra()!=null){
            helper.setText(R.id.tv_hint,item.getExtra());
        }else{
            helper.setText(R.id.tv_hint,"");
        }
        SwitchCompat switchCompat = helper.getView(com.dalvero.custom.R.id.switch_compat_2);
        switchCompat.setChecked(item.getSettingvalue() == 1);
    }
}
