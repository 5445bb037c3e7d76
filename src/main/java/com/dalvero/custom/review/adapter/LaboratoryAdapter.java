/*
 * Binds lab setting rows, each with a title, a tip line hidden when extra is empty, and either a
 * switch or the imgMore image, chosen by the bean's type string. Both bind paths run the same code
 * and ignore payloads.
 */
package com.dalvero.custom.review.adapter;

import android.text.TextUtils;

import androidx.appcompat.widget.SwitchCompat;

import com.chad.library.adapter.old.viewholder.BaseViewHolder;
import com.dalvero.custom.review.R;
import com.dalvero.custom.review.bean.LaboratoryBean;
import com.wang.mvvmcore.adapter.singleAdapter.BaseSingleAdapter;

import java.util.List;

public class LaboratoryAdapter extends BaseSingleAdapter<LaboratoryBean, BaseViewHolder> {

    public LaboratoryAdapter(int layResId, List<LaboratoryBean> list) {
        super(layResId, list);
    }

    @Override
    protected void convertItem(BaseViewHolder holder, LaboratoryBean bean) {
        holder.setText(R.id.txtTitle, bean.getContent());
        holder.setText(R.id.txtTip, bean.getExtra());
        // setGone gets true when extra is null or empty, so a row with no tip collapses that line
        // instead of showing blank text.
        holder.setGone(R.id.txtTip, TextUtils.isEmpty(bean.getExtra()));
        SwitchCompat swBtn = (SwitchCompat) holder.getView(R.id.swBtn);
        // Only "switch" and "menu" change the two views; other types leave their visibility as the
        // reused row had it, and a null type throws NullPointerException from the String switch.
        switch (bean.getType()) {
            case "switch":
                holder.setVisible(R.id.swBtn, true);
                holder.setVisible(R.id.imgMore, false);
                // The switch is on only for settingvalue 1; 0 or any other value shows it off.
                swBtn.setChecked(bean.getSettingvalue() == 1);
                break;
            case "menu":
                holder.setVisible(R.id.swBtn, false);
                holder.setVisible(R.id.imgMore, true);
                break;
            default:

                break;
        }
    }

    @Override
    public void convertItemWithPayloads(BaseViewHolder holder, LaboratoryBean bean, List<Object> payloads) {
        holder.setText(R.id.txtTitle, bean.getContent());
        holder.setText(R.id.txtTip, bean.getExtra());
        holder.setGone(R.id.txtTip, TextUtils.isEmpty(bean.getExtra()));
        SwitchCompat swBtn = (SwitchCompat) holder.getView(R.id.swBtn);
        switch (bean.getType()) {
            case "switch":
                holder.setVisible(R.id.swBtn, true);
                holder.setVisible(R.id.imgMore, false);
                swBtn.setChecked(bean.getSettingvalue() == 1);
                break;
            case "menu":
                holder.setVisible(R.id.swBtn, false);
                holder.setVisible(R.id.imgMore, true);
                break;
            default:

                break;
        }
    }
}
