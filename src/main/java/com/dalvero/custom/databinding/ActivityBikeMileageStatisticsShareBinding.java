/*
 * Declares typed handles for the mileage sharing screen: a title bar and back image, a bike image
 * and name, a head image and user nickname, and text views for mileage, its unit, duration,
 * electricity and speed. It also holds four row containers and three action texts. The constructor
 * passes the binding component, root and field count to ViewDataBinding, then stores all eighteen
 * views in final fields, so each one is fixed for the binding's lifetime.
 */
package com.dalvero.custom.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class ActivityBikeMileageStatisticsShareBinding extends ViewDataBinding {
    @NonNull
    public final ConstraintLayout clTitle;

    @NonNull
    public final AppCompatImageView ivBack;

    @NonNull
    public final AppCompatImageView ivBikeUrl;

    /**
     * This is the only field typed as ImageFilterView rather than a plain image view.
     */
    @NonNull
    public final ImageFilterView ivHead;

    @NonNull
    public final LinearLayoutCompat llDuration;

    @NonNull
    public final LinearLayoutCompat llElectricity;

    @NonNull
    public final LinearLayoutCompat llShare;

    @NonNull
    public final LinearLayoutCompat llSpeed;

    @NonNull
    public final TextView tvBikeName;

    @NonNull
    public final TextView tvDuration;

    @NonNull
    public final TextView tvElectricity;

    @NonNull
    public final TextView tvMilageunit;

    @NonNull
    public final TextView tvMileage;

    @NonNull
    public final AppCompatTextView tvSave;

    @NonNull
    public final TextView tvSpeed;

    @NonNull
    public final TextView tvUserNickname;

    @NonNull
    public final AppCompatTextView tvWechat;

    @NonNull
    public final AppCompatTextView tvWechatCircle;

    /**
     * Eighteen views follow _localFieldCount in declaration order. Many share a type (seven
     * TextViews and four LinearLayoutCompats), so a swapped argument compiles and quietly puts a
     * view in the wrong field.
     */
    public ActivityBikeMileageStatisticsShareBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ConstraintLayout clTitle, AppCompatImageView ivBack, AppCompatImageView ivBikeUrl,
            ImageFilterView ivHead, LinearLayoutCompat llDuration, LinearLayoutCompat llElectricity,
            LinearLayoutCompat llShare, LinearLayoutCompat llSpeed, TextView tvBikeName, TextView tvDuration,
            TextView tvElectricity, TextView tvMilageunit, TextView tvMileage, AppCompatTextView tvSave,
            TextView tvSpeed, TextView tvUserNickname, AppCompatTextView tvWechat,
            AppCompatTextView tvWechatCircle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.clTitle = clTitle;
        this.ivBack = ivBack;
        this.ivBikeUrl = ivBikeUrl;
        this.ivHead = ivHead;
        this.llDuration = llDuration;
        this.llElectricity = llElectricity;
        this.llShare = llShare;
        this.llSpeed = llSpeed;
        this.tvBikeName = tvBikeName;
        this.tvDuration = tvDuration;
        this.tvElectricity = tvElectricity;
        this.tvMilageunit = tvMilageunit;
        this.tvMileage = tvMileage;
        this.tvSave = tvSave;
        this.tvSpeed = tvSpeed;
        this.tvUserNickname = tvUserNickname;
        this.tvWechat = tvWechat;
        this.tvWechatCircle = tvWechatCircle;
    }
}
