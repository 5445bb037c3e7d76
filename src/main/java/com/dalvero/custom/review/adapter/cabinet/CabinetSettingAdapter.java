/*
 * Binds cabinet setting rows, using the setting type as the title and the remark as the hint. The
 * type also decides which control the row shows. The two named types show a clickable area instead
 * of a switch, and every other type shows a switch checked from the stored value. The payload
 * overload repeats the full bind.
 */
package com.dalvero.custom.review.adapter.cabinet;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;

import com.chad.library.adapter.old.viewholder.BaseViewHolder;
import com.dalvero.custom.review.adapter.singleAdapter.BaseSingleAdapter;
import com.dalvero.custom.review.bean.cabinet.CabinetSettingBean;

import java.util.List;

import net.sytaren.engine.map.R;

public class CabinetSettingAdapter extends BaseSingleAdapter<CabinetSettingBean, BaseViewHolder> {

    public CabinetSettingAdapter(int layoutResId, List<CabinetSettingBean> data) {
        super(layoutResId, data);
    }

    @Override
    public void bindData(@NonNull BaseViewHolder holder, CabinetSettingBean cabinetSettingBean) {
        holder.setText(R.id.tv_name, cabinetSettingBean.getSettingtype());
        holder.setText(R.id.tv_hint, cabinetSettingBean.getRemark());

        SwitchCompat switchCompat = holder.getView(R.id.switch_bt);
        // The type string both labels the row and picks its control, so it must be non-null for
        // the switch. Each branch hides one control and shows the other, so a recycled row never
        // keeps both visible.
        switch (cabinetSettingBean.getSettingtype()) {
            case "充电柜自检":
            case "充电激活":
                holder.setGone(R.id.switch_bt, true);
                holder.setVisible(R.id.ll_click, true);
                break;
            default:
                holder.setGone(R.id.ll_click, true);
                holder.setVisible(R.id.switch_bt, true);
                // Only a value of exactly 1 checks the switch. A value of 0, 2 or anything else
                // leaves it unchecked.
                switchCompat.setChecked(cabinetSettingBean.getSettingvalue() == 1);
                break;
        }
    }

    @Override
    public void bindData(@NonNull BaseViewHolder holder, CabinetSettingBean cabinetSettingBean, @NonNull List<?> payloads) {
        holder.setText(R.id.tv_name, cabinetSettingBean.getSettingtype());
        holder.setText(R.id.tv_hint, cabinetSettingBean.getRemark());

        SwitchCompat switchCompat = holder.getView(R.id.switch_bt);
        // This mirrors the full bind's branching, so change both overloads together.
        switch (cabinetSettingBean.getSettingtype()) {
            case "充电柜自检":
            case "充电激活":
                holder.setGone(R.id.switch_bt, true);
                holder.setVisible(R.id.ll_click, true);
                break;
            default:
                holder.setGone(R.id.ll_click, true);
                holder.setVisible(R.id.switch_bt, true);
                switchCompat.setChecked(cabinetSettingBean.getSettingvalue() == 1);
                break;
        }
    }
}
