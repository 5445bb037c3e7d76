/*
 * Shows FunctionBean tiles, each with an image and a name whose colour and animated dots follow
 * the item's status. One ValueAnimator field is shared by the whole adapter. Starting the dots for
 * one row therefore cancels them on any other row, and binding a row with status 0 or 1 stops
 * whichever animation is running. dotText must be set before a row with status 2 or 3 is bound,
 * because the animator indexes into it.
 */
package com.dalvero.custom.review.adapter;

import android.animation.ValueAnimator;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.old.viewholder.BaseViewHolder;
import com.dalvero.custom.BaseApplication;
import com.dalvero.custom.bean.FunctionBean;
import com.dalvero.custom.review.adapter.singleAdapter.BaseSingleAdapter;
import com.dalvero.custom.utils.common.ColorUtils;

import java.util.List;

import net.sytaren.engine.map.R;

public class FunctionAdapter extends BaseSingleAdapter<FunctionBean, BaseViewHolder> {

    /**
     * Holds the latest loading animator; startLoadingAnimation replaces it and
     * stopLoadingAnimation cancels it.
     */
    public ValueAnimator valueAnimator;
    /**
     * Suffixes cycled after the name. It must be non-empty, since its length is used as a modulus.
     */
    public String[] dotText;

    @Override
    public void bindData(BaseViewHolder helper, FunctionBean item) {
        // Status values outside 0 to 3 match no case, leave the colour as it was and start or stop
        // no animation.
        switch (item.status) {
            case 0://没激活
                stopLoadingAnimation();
                helper.setTextColor(R.id.tv_name, ColorUtils.getColor(R.color.color_666666));
                break;
            case 2://激活中
            case 3:
                // Statuses 2 and 3 both animate dots and use the same colour as the active state.
                startLoadingAnimation(helper.getView(R.id.tv_name), item.name);
                helper.setTextColor(R.id.tv_name, ColorUtils.getColor(2131100265));
                break;
            case 1: //已激活

                stopLoadingAnimation();
                helper.setTextColor(R.id.tv_name, ColorUtils.getColor(2131100265));
                break;
        }
        Glide.with(BaseApplication.Companion.getInstance()).load(item.drawbleRes).into((AppCompatImageView) helper.getView(R.id.iv_image));
        // Runs after the animator has started and writes the plain name; the next animator tick
        // overwrites it with the name plus a suffix.
        helper.setText(R.id.tv_name, item.name);
    }

    public void startLoadingAnimation(AppCompatTextView mTv, String originText) {
        // Cancels any earlier animator first, so two animators never write into text views at the
        // same time.
        stopLoadingAnimation();
        // Values 0 to 3 repeat every second until cancelled; with a three-entry dotText they map
        // to indices 0, 1, 2, 0.
        valueAnimator = ValueAnimator.ofInt(0, 3).setDuration(1000);
        valueAnimator.setRepeatCount(ValueAnimator.INFINITE);
        valueAnimator.addUpdateListener(animation -> {
            int finalValue = (int) animation.getAnimatedValue();
            // The lambda captures this text view and name, so it keeps updating the same view even
            // after that view is rebound to another item.
            mTv.setText(originText + dotText[finalValue % dotText.length]);
        });
        valueAnimator.start();
    }

    public void stopLoadingAnimation() {
        if (valueAnimator != null) {
            valueAnimator.cancel();
        }
    }

    /**
     * Empty, so any bind routed through the list overload leaves the row unchanged.
     */
    @Override
    public void bindData(BaseViewHolder helper, FunctionBean item, List list) {
    }

    /**
     * Passes layout 0 and null data to the base adapter; it can only be created from a subclass or
     * from code in the same package.
     */
    protected FunctionAdapter() {
        super(0, null);
    }

}
