/*
 * Fills each share-member row with the member's user name and phone number. The payload overload
 * performs the same full bind, so any refresh rewrites both fields.
 */
package com.dalvero.custom.review.adapter.cabinet;

import androidx.annotation.NonNull;

import com.chad.library.adapter.old.viewholder.BaseViewHolder;
import com.dalvero.custom.review.adapter.singleAdapter.BaseSingleAdapter;
import com.dalvero.custom.review.bean.cabinet.CabinetShareMemberBean;

import java.util.List;

import net.sytaren.engine.map.R;

public class CabinetShareManagerAdapter extends BaseSingleAdapter<CabinetShareMemberBean, BaseViewHolder> {

    public CabinetShareManagerAdapter(int layoutResId, List<CabinetShareMemberBean> data) {
        super(layoutResId, data);
    }

    @Override
    public void bindData(@NonNull BaseViewHolder holder, CabinetShareMemberBean cabinetShareMember) {
        // Both values are shown exactly as the bean holds them, with no formatting or masking of
        // the phone number.
        holder.setText(R.id.tv_name, cabinetShareMember.getMemberusername());
        holder.setText(R.id.tv_phone_number, cabinetShareMember.getMembercellphone());
    }

    @Override
    public void bindData(@NonNull BaseViewHolder holder, CabinetShareMemberBean cabinetShareMember, @NonNull List<?> payloads) {
        holder.setText(R.id.tv_name, cabinetShareMember.getMemberusername());
        holder.setText(R.id.tv_phone_number, cabinetShareMember.getMembercellphone());
    }
}
