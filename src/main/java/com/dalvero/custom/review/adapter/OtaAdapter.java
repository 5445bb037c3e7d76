/*
 * Holds OtaListBean rows in a BaseSingleAdapter, but both bindData overloads are empty, so each
 * row shows only what its layout provides, and the list argument is ignored.
 */
package com.dalvero.custom.review.adapter;

import com.chad.library.adapter.old.viewholder.BaseViewHolder;
import com.dalvero.custom.review.adapter.singleAdapter.BaseSingleAdapter;
import com.dalvero.custom.review.bean.OtaListBean;

import java.util.List;

public class OtaAdapter extends BaseSingleAdapter<OtaListBean, BaseViewHolder> {

    public OtaAdapter(int layoutResId, List list) {
        super(layoutResId, list);
    }

    @Override
    public void bindData(BaseViewHolder helper, OtaListBean itemBean) {
    }

    @Override
    public void bindData(BaseViewHolder helper, OtaListBean itemBean, List list) {

    }


}
