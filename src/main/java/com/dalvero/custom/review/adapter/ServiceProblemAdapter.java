/*
 * Binds FAQ rows by writing each ServiceProblemBean's faqname into txtText and setting nothing
 * else, and the payload bind does the same single write, so a partial refresh is equivalent to a
 * full one.
 */
package com.dalvero.custom.review.adapter;

import com.chad.library.adapter.old.viewholder.BaseViewHolder;
import com.dalvero.custom.review.R;
import com.dalvero.custom.review.bean.ServiceProblemBean;
import com.wang.mvvmcore.adapter.singleAdapter.BaseSingleAdapter;

import java.util.List;

public class ServiceProblemAdapter extends BaseSingleAdapter<ServiceProblemBean, BaseViewHolder> {

    public ServiceProblemAdapter(int layResId, List<ServiceProblemBean> list) {
        super(layResId, list);
    }

    @Override
    protected void convertItem(BaseViewHolder holder, ServiceProblemBean bean) {
        holder.setText(R.id.txtText, bean.getFaqname());
    }

    @Override
    public void convertItemWithPayloads(BaseViewHolder holder, ServiceProblemBean bean, List<Object> payloads) {
        holder.setText(R.id.txtText, bean.getFaqname());
    }
}
