/*
 * Binds a list of DeviceListBean items to rows of the layout given to the constructor. For each
 * row, convertItem loads the cover image with Glide and writes the remark, the equipment id and
 * the create time into fixed view ids.
 */
package com.dalvero.custom.review.adapter.device;

import androidx.constraintlayout.utils.widget.ImageFilterView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.old.viewholder.BaseViewHolder;
import com.dalvero.custom.review.R;
import com.dalvero.custom.review.bean.device.DeviceListBean;
import com.wang.mvvmcore.adapter.singleAdapter.BaseSingleAdapter;

import java.util.List;

public class DeviceListAdapter extends BaseSingleAdapter<DeviceListBean, BaseViewHolder> {

    public DeviceListAdapter(int layoutResId, List<DeviceListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convertItem(BaseViewHolder holder, DeviceListBean deviceListBean) {
        // R.id.iv_deviceice must be an ImageFilterView in that layout, or this assignment throws
        // ClassCastException.
        ImageFilterView coverimg = holder.getView(R.id.iv_deviceice);
        Glide.with(coverimg).load(deviceListBean.getCoverimg()).into(coverimg);
        holder.setText(R.id.tv_equipmentname, deviceListBean.getRemark());
        // The label is joined in code, so equipment id 123 shows as 设备编码：123, and a null id shows
        // the text null.
        holder.setText(R.id.tv_equipmentnum, "设备编码：" + deviceListBean.getEquipmentid());
        holder.setText(R.id.tv_newtime, "绑定时间：" + deviceListBean.getCreatetime());
    }

    @Override
    public void convertItemWithPayloads(BaseViewHolder holder, DeviceListBean item, List payloads) {
    }
}
