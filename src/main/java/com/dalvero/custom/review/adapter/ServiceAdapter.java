/*
 * Binds service entries as an icon plus a name. getIcon() goes to setImageResource, so it must be
 * a drawable resource id, not a URL. The full bind and the payload bind are identical.
 */
package com.dalvero.custom.review.adapter;

import com.chad.library.adapter.old.viewholder.BaseViewHolder;
import com.dalvero.custom.review.R;
import com.dalvero.custom.review.bean.ServiceBean;
import com.wang.mvvmcore.adapter.singleAdapter.BaseSingleAdapter;

import java.util.List;

public class ServiceAdapter extends BaseSingleAdapter<ServiceBean, BaseViewHolder> {

    public ServiceAdapter(int layResId, List<ServiceBean> list) {
        super(layResId, list);
    }

    @Override
    protected void convertItem(BaseViewHolder holder, ServiceBean bean) {
        holder.setImageResource(R.id.ivImage, bean.getIcon());
        holder.setText(R.id.txtBleName, bean.getName());
    }

    @Override
    public void convertItemWithPayloads(BaseViewHolder holder, ServiceBean bean, List<Object> payloads) {
        holder.setImageResource(R.id.ivImage, bean.getIcon());
        holder.setText(R.id.txtBleName, bean.getName());
    }
}
