package com.dalvero.custom.bindAdapter;

import androidx.databinding.BindingAdapter;

import com.github.lzyzsd.circleprogress.ArcProgress;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerAdapter;

/**
 * Binding adapters for views of the bike screens: the home page's ad banner and the battery
 * gauge.
 */
public abstract class ViewBindingAdapter {

    /** Hands the view model's adapter to the banner; a null adapter leaves the banner as it is. */
    @BindingAdapter(value = {"banner_adapter"})
    public static void setBindingBannerAdapter(Banner banner, BannerAdapter adapter) {
        if (banner == null || adapter == null) {
            return;
        }
        banner.setAdapter(adapter);
    }

    /** Shows the battery level on the arc gauge. */
    @BindingAdapter(value = {"arc_progress"})
    public static void setProgress(ArcProgress view, int progress) {
        if (view == null) {
            return;
        }
        view.setProgress(progress);
    }
}
