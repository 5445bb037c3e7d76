/*
 * Binds one row per check item, showing its name and a status area built from three views: a
 * status text, an OK image and a loading view. The integer status decides which of these is
 * visible. Both bind paths do the same work, so a payload refresh after a status change redraws
 * the status in full. Each case sets the text, the colour and all three visibilities, because rows
 * are reused and any value left unset would carry over from another item.
 */
package com.dalvero.custom.review.adapter;

import com.blankj.utilcode.util.ColorUtils;
import com.chad.library.adapter.old.viewholder.BaseViewHolder;
import com.dalvero.custom.review.R;
import com.dalvero.custom.review.bean.PcdsCheckBean;
import com.wang.mvvmcore.adapter.singleAdapter.BaseSingleAdapter;

import java.util.List;

public class PcdsCheckAdapter extends BaseSingleAdapter<PcdsCheckBean, BaseViewHolder> {

    public PcdsCheckAdapter(int layResId, List<PcdsCheckBean> list) {
        super(layResId, list);
    }

    @Override
    protected void convertItem(BaseViewHolder holder, PcdsCheckBean item) {
        holder.setText(R.id.txtTitle, item.getName());
        // Status codes: -2 is waiting (grey text shown), -1 is in progress (only the loading view
        // shown), 0 is normal (only the OK image shown), and 1 is abnormal (red text shown). Any
        // other value changes nothing in the status area.
        switch (item.getStatus()) {
            case -2:
                holder.setText(R.id.txtStatus, "待检测");
                holder.setTextColor(R.id.txtStatus, ColorUtils.getColor(R.color.black_999));
                holder.setVisible(R.id.txtStatus, true);
                holder.setVisible(R.id.imgCheckOk, false);
                holder.setVisible(R.id.loadingView, false);
                break;
            case -1:
                holder.setText(R.id.txtStatus, "检测中");
                holder.setTextColor(R.id.txtStatus, ColorUtils.getColor(R.color.black_999));
                // For -1 and 0, the text and grey colour are still written even though the text
                // view is hidden.
                holder.setVisible(R.id.txtStatus, false);
                holder.setVisible(R.id.imgCheckOk, false);
                holder.setVisible(R.id.loadingView, true);

                break;
            case 0:
                holder.setText(R.id.txtStatus, "正常");
                holder.setTextColor(R.id.txtStatus, ColorUtils.getColor(R.color.black_999));
                holder.setVisible(R.id.txtStatus, false);
                holder.setVisible(R.id.imgCheckOk, true);
                holder.setVisible(R.id.loadingView, false);
                break;
            case 1:
                holder.setText(R.id.txtStatus, "异常");
                // Only the abnormal case uses R.color.red; every other listed case resets the
                // colour to black_999, so a row reused after an abnormal item loses the red.
                holder.setTextColor(R.id.txtStatus, ColorUtils.getColor(R.color.red));
                holder.setVisible(R.id.txtStatus, true);
                holder.setVisible(R.id.imgCheckOk, false);
                holder.setVisible(R.id.loadingView, false);
                break;
            default:

                break;
        }
    }

    @Override
    public void convertItemWithPayloads(BaseViewHolder holder, PcdsCheckBean item, List<Object> payloads) {
        holder.setText(R.id.txtTitle, item.getName());
        // Same status mapping as convertItem; the payloads list is not read.
        switch (item.getStatus()) {
            case -2:
                holder.setText(R.id.txtStatus, "待检测");
                holder.setTextColor(R.id.txtStatus, ColorUtils.getColor(R.color.black_999));
                holder.setVisible(R.id.txtStatus, true);
                holder.setVisible(R.id.imgCheckOk, false);
                holder.setVisible(R.id.loadingView, false);
                break;
            case -1:
                holder.setText(R.id.txtStatus, "检测中");
                holder.setTextColor(R.id.txtStatus, ColorUtils.getColor(R.color.black_999));
                holder.setVisible(R.id.txtStatus, false);
                holder.setVisible(R.id.imgCheckOk, false);
                holder.setVisible(R.id.loadingView, true);

                break;
            case 0:
                holder.setText(R.id.txtStatus, "正常");
                holder.setTextColor(R.id.txtStatus, ColorUtils.getColor(R.color.black_999));
                holder.setVisible(R.id.txtStatus, false);
                holder.setVisible(R.id.imgCheckOk, true);
                holder.setVisible(R.id.loadingView, false);
                break;
            case 1:
                holder.setText(R.id.txtStatus, "异常");
                holder.setTextColor(R.id.txtStatus, ColorUtils.getColor(R.color.red));
                holder.setVisible(R.id.txtStatus, true);
                holder.setVisible(R.id.imgCheckOk, false);
                holder.setVisible(R.id.loadingView, false);
                break;
            default:

                break;
        }
    }
}
