/*
 * Center popup that shows one remote image as a clickable banner and lets a DialogControl manager
 * show it, order it by priority and learn when it closes. Callers set imageUrl, url, activityname
 * and the listener through the chained setters, and the manager calls dialogShow. Either click, on
 * the image or on the close button, stores imageUrl as a boolean key set to true in SPUtils. Every
 * close goes through dismiss, which notifies onDismissListener before the popup is torn down.
 */
package com.dalvero.custom.review.widget.pop;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SPUtils;
import com.bumptech.glide.Glide;
import com.dalvero.custom.BaseApplication;
import com.dalvero.custom.R;
import com.dalvero.custom.review.interfaces.OnDismissListener;
import com.dalvero.custom.review.interfaces.OnShowListener;
import com.dalvero.custom.review.interfaces.OnSureReasonClickListener;
import com.dalvero.custom.review.ui.activity.CyclingReportWebViewActivity;
import com.dalvero.custom.review.widget.popManager.DialogControl;
import com.lxj.xpopup.core.CenterPopupView;

public class BannerPop extends CenterPopupView implements DialogControl {

    /**
     * Views are looked up in onCreate, so both stay null until the popup has been created.
     */
    public AppCompatImageView image_ad;
    public AppCompatImageView image_close;
    /**
     * Serves two roles: it is the image Glide loads, and it is the SPUtils key set to true once
     * the user has clicked the banner or closed it.
     */
    public String imageUrl = "";
    public OnDismissListener onDismissListener;
    public OnShowListener onShowListener;
    /**
     * Chooses what an image click does. Only the exact literal checked in onCreate routes to the
     * callback, and any other value, including the empty default, opens url in the web activity.
     */
    public String activityname = "";
    public OnSureReasonClickListener onSureReasonClickListener;
    public String url = "";

    public BannerPop(@NonNull Context context) {
        super(context);
    }

    @Override
    public void onCreate() {

        super.onCreate();
        image_ad = findViewById(R.id.image_ad);
        image_close = findViewById(R.id.image_close);

        // On the callback branch, the popup is not dismissed here, so the listener decides whether
        // to close it. The web branch launches CyclingReportWebViewActivity with url under the
        // "URL" extra and then dismisses.
        image_ad.setOnClickListener(v -> {
            if (activityname.equals("保险")) {
                if (onSureReasonClickListener != null) {
                    onSureReasonClickListener.onSureReasonClick(activityname,v);
                }
            } else {
                Intent intent = new Intent(getContext(), CyclingReportWebViewActivity.class);
                intent.putExtra("URL", url);
                ActivityUtils.startActivity(intent);
                dislogDismiss();
            }
            // Runs on both branches, after the branch's own work, so the click is recorded under
            // imageUrl even when onSureReasonClickListener is null.
            SPUtils.getInstance().put(imageUrl, true);

        });

        image_close.setOnClickListener(v -> {

            SPUtils.getInstance().put(imageUrl, true);
            dislogDismiss();
        });
        // Loads whatever imageUrl holds at creation. Glide is bound to the application instance
        // rather than to this view's context.
        Glide.with(BaseApplication.Companion.getInstance()).load(imageUrl).into(image_ad);

    }

    @Override
    public int getImplLayoutId() {
        return R.layout.pop_banner;
    }

    /**
     * If the popup is already created, the new image loads at once. Before that, onCreate loads
     * it, so calling this either before or after show shows the image.
     */
    public BannerPop setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
        if (image_ad != null) {
            Glide.with(BaseApplication.Companion.getInstance()).load(this.imageUrl).into(image_ad);
        }
        return this;
    }

    public BannerPop setUrl(String url) {
        this.url = url;

        return this;
    }

    public BannerPop setActivityname(String activityname) {
        this.activityname = activityname;
        return this;
    }

    public BannerPop setOnSureReasonClickListener(OnSureReasonClickListener onSureReasonClickListener) {
        this.onSureReasonClickListener = onSureReasonClickListener;
        return this;
    }

    @Override
    public void dialogShow(){
        super.show();
    }

    @Override
    public int getPriority() {
        return 1;
    }

    public void dislogDismiss() {
        dismiss();
    }

    @Override
    public void setOnDismissListener(OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }

    @Override
    public void setOnShowListener(OnShowListener onShowListener) {
        this.onShowListener = onShowListener;
    }

    @Override
    public void dismiss() {
        if (onDismissListener != null){
            onDismissListener.onDismiss();
        }
        super.dismiss();
    }
}
