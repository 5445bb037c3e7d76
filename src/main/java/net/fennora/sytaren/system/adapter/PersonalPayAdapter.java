/*
 * Shows one purchasable goods entry per RecyclerView row, with a buy button under it. Each row's
 * text lists the entry's id, function name, description, validity date and price on separate
 * lines. Tapping the button passes that entry's id to toWeiXinPay, which gives it, with the stored
 * context, to the CustomChargeManger singleton's pay call.
 */
package net.fennora.sytaren.system.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import net.fennora.sytaren.common.httpapi.response.WxGoodsResult;
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.system.R;
import net.fennora.sytaren.system.pay.CustomChargeManger;

public class PersonalPayAdapter extends RecyclerView.Adapter<PersonalPayAdapter.ViewHolder> {

    /**
     * Backing rows, stored as the reference given. When it is null or empty, getItemCount reports
     * zero, so no row is ever bound.
     */
    public List<WxGoodsResult.ListBean> mList;
    public Context mContext;
    public LayoutInflater mInflater;

    public PersonalPayAdapter(List<WxGoodsResult.ListBean> mList, Context mContext) {
        this.mList = mList;
        this.mContext = mContext;
        // Created once from the constructor's context and reused for every row in
        // onCreateViewHolder.
        mInflater = LayoutInflater.from(mContext);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView adds the row itself. The parent is still
        // passed so the layout's params are resolved against it.
        View v = mInflater.inflate(R.layout.item_personal_pay, viewGroup, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // Matches the check in getItemCount. This branch is the only place that sets text and
        // click handling.
        if (mList != null && mList.size() > 0) {
            final WxGoodsResult.ListBean item = mList.get(position);
            // Labels and values are joined with newlines, giving five lines in one TextView.
            // Values are concatenated as returned, so a null value appears as the text null.
            final String id = "商品ID：" + item.getId() + "\n" +
                    "功能名称：" + item.getFunction_name() + "\n" +
                    "功能描述" + item.getDescription() + "\n" +
                    "购买有效期：" + item.getValidity_date() + "\n" +
                    "商品价格：" + item.getPrice();
            holder.tvDesc.setText(id);
            // The listener is replaced on each bind, so a recycled holder buys the entry at the
            // position it was last bound to.
            holder.btnBuy.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    toWeiXinPay(mList.get(position).getId());
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        if (mList != null && mList.size() > 0) {
            return mList.size();
        }
        return 0;
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView tvDesc;
        public Button   btnBuy;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvDesc = itemView.findViewById(R.id.tv_desc);
            btnBuy = itemView.findViewById(R.id.btn_buy);
        }
    }


    /**
     * Every item is charged with the same trailing 0 and null arguments; only the goods id and the
     * adapter's context vary.
     */
    public final void toWeiXinPay(String itemId){
        CustomChargeManger.getInstance().pay(mContext, itemId, 0, null);

    }

}
