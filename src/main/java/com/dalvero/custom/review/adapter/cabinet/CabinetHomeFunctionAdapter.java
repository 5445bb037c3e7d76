/*
 * Shows the cabinet home screen's function tiles. Each row gets the bean's description as its
 * label and an icon chosen from four mipmaps by the bean's name key. Both bind overloads run the
 * same code, so a payload-driven refresh rebinds both label and icon in full.
 */
package com.dalvero.custom.review.adapter.cabinet;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import com.chad.library.adapter.old.viewholder.BaseViewHolder;
import com.dalvero.custom.review.adapter.singleAdapter.BaseSingleAdapter;
import com.dalvero.custom.review.bean.cabinet.CabinetModelBean;

import java.util.List;

import net.sytaren.engine.map.R;

public class CabinetHomeFunctionAdapter extends BaseSingleAdapter<CabinetModelBean, BaseViewHolder> {

    public CabinetHomeFunctionAdapter(int layoutResId, List<CabinetModelBean> data) {
        super(layoutResId, data);
    }

    @Override
    public void bindData(@NonNull BaseViewHolder holder, CabinetModelBean cabinetModelBean) {
        holder.setText(R.id.tv_name, cabinetModelBean.getDescribe());

        AppCompatImageView ivIcon = holder.getView(R.id.iv_icon);
        // The name key selects the icon, which is set as the background rather than the image
        // source. A key outside the four cases sets nothing, so a recycled view keeps the icon its
        // previous row set. getName() must be non-null, since a switch on a null String throws
        // NullPointerException.
        switch (cabinetModelBean.getName()) {
            case "cabinetInfo":
                ivIcon.setBackgroundResource(com.dalvero.custom.R.mipmap.cabinet_home_function_adapter_mipmap);
                break;
            case "cabinetUse":
                ivIcon.setBackgroundResource(com.dalvero.custom.R.mipmap.cabinet_home_function_adapter_mipmap_4);
                break;
            case "cabinetSetting":
                ivIcon.setBackgroundResource(com.dalvero.custom.R.mipmap.cabinet_home_function_adapter_mipmap_2);
                break;
            case "cabinetShare":
                ivIcon.setBackgroundResource(com.dalvero.custom.R.mipmap.cabinet_home_function_adapter_mipmap_3);
                break;
        }
    }

    @Override
    public void bindData(@NonNull BaseViewHolder holder, CabinetModelBean cabinetModelBean, @NonNull List<?> payloads) {
        holder.setText(R.id.tv_name, cabinetModelBean.getDescribe());

        AppCompatImageView ivIcon = holder.getView(R.id.iv_icon);
        // This is the same key-to-icon mapping as the full bind, so keep the two in step when
        // adding or renaming a tile key.
        switch (cabinetModelBean.getName()) {
            case "cabinetInfo":
                ivIcon.setBackgroundResource(com.dalvero.custom.R.mipmap.cabinet_home_function_adapter_mipmap);
                break;
            case "cabinetUse":
                ivIcon.setBackgroundResource(com.dalvero.custom.R.mipmap.cabinet_home_function_adapter_mipmap_4);
                break;
            case "cabinetSetting":
                ivIcon.setBackgroundResource(com.dalvero.custom.R.mipmap.cabinet_home_function_adapter_mipmap_2);
                break;
            case "cabinetShare":
                ivIcon.setBackgroundResource(com.dalvero.custom.R.mipmap.cabinet_home_function_adapter_mipmap_3);
                break;
        }
    }
}
