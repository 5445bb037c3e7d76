/*
 * Binds push-notification setting rows, each with its name and a CustomSwitchCompat, and registers
 * the switch for child clicks so taps reach the adapter's child click listener. Both bind paths
 * are identical.
 */
package com.dalvero.custom.review.adapter;

import com.chad.library.adapter.old.viewholder.BaseViewHolder;
import com.dalvero.custom.review.R;
import com.dalvero.custom.review.bean.PushMessageSettingBean;
import com.dalvero.custom.review.widget.common.CustomSwitchCompat;
import com.wang.mvvmcore.adapter.singleAdapter.BaseSingleAdapter;

import java.util.List;

public class PushMessageSettingAdapter extends BaseSingleAdapter<PushMessageSettingBean, BaseViewHolder> {


    public PushMessageSettingAdapter(int layResId, List<PushMessageSettingBean> list) {
        super(layResId, list);
        addChildClickViewIds(R.id.scSwitch);
    }

    @Override
    protected void convertItem(BaseViewHolder holder, PushMessageSettingBean item) {
        holder.setText(R.id.txtBleName, item.getSettingname());
        CustomSwitchCompat switchCompat = (CustomSwitchCompat) holder.getView(R.id.scSwitch);
        // The switch is on when settingvalue is 0 and off for any other value, so 1 shows it off;
        // this is the reverse of the 1-means-on rule in LaboratoryAdapter.
        switchCompat.setChecked(item.getSettingvalue() == 0);
    }

    @Override
    public void convertItemWithPayloads(BaseViewHolder holder, PushMessageSettingBean item, List<Object> payloads) {
        holder.setText(R.id.txtBleName, item.getSettingname());
        CustomSwitchCompat switchCompat = (CustomSwitchCompat) holder.getView(R.id.scSwitch);
        switchCompat.setChecked(item.getSettingvalue() == 0);
    }

}
