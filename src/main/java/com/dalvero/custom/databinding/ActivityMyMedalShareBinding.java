/*
 * Declares the view fields and the view-model field for the medal share screen's binding. The
 * constructor only stores the references it is given. ActivityMyMedalShareBindingImpl supplies
 * them from its bindings array and does all the data work. Every view field is public, final and
 * annotated NonNull, so callers reach the layout's views straight through the binding.
 */
package com.dalvero.custom.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Being abstract, this class gets its state only through a subclass constructor that supplies each
 * view.
 */
public abstract class ActivityMyMedalShareBinding extends ViewDataBinding {

    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout clContent;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout clUserInfo;
    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView ivCode;
    /**
     * The subclass loads the view model's headerUrl into this circular image.
     */
    @NonNull
    public final de.hdodenhof.circleimageview.CircleImageView ivHead;
    @NonNull
    public final androidx.constraintlayout.utils.widget.ImageFilterView ivLogo;
    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView ivLogoHint;
    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView ivMedal;
    @NonNull
    public final androidx.appcompat.widget.LinearLayoutCompat llBottom;
    @NonNull
    public final androidx.appcompat.widget.LinearLayoutCompat llMealNum;
    @NonNull
    public final androidx.appcompat.widget.LinearLayoutCompat llMedal;
    @NonNull
    public final androidx.appcompat.widget.LinearLayoutCompat llSave;
    @NonNull
    public final androidx.appcompat.widget.LinearLayoutCompat llWechat;
    @NonNull
    public final androidx.appcompat.widget.LinearLayoutCompat llWechatCircle;
    /**
     * This view receives the view model's nickname text.
     */
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView tvBikeName;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView tvCancel;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView tvGetTime;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView tvMedalDesc;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView tvMedalTitle;
    /**
     * This view receives the view model's count text.
     */
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView tvMode;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView tvSave;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView tvWechat;
    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView tvWechatCircle;
    /**
     * This field is not final. The subclass's setMyMedalShareVM writes it, and each
     * executeBindings reads it once at the start; it stays null until it is set.
     */
    public com.dalvero.custom.newversion.ui.viewModel.user.MyMedalShareViewModel mMyMedalShareVM;

    /**
     * _localFieldCount is passed to ViewDataBinding to reserve that many observable listener
     * slots; the subclass passes 3.
     */
    public ActivityMyMedalShareBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.constraintlayout.widget.ConstraintLayout clContent, androidx.constraintlayout.widget.ConstraintLayout clUserInfo, androidx.appcompat.widget.AppCompatImageView ivCode
        , de.hdodenhof.circleimageview.CircleImageView ivHead, androidx.constraintlayout.utils.widget.ImageFilterView ivLogo, androidx.appcompat.widget.AppCompatImageView ivLogoHint, androidx.appcompat.widget.AppCompatImageView ivMedal
        , androidx.appcompat.widget.LinearLayoutCompat llBottom, androidx.appcompat.widget.LinearLayoutCompat llMealNum, androidx.appcompat.widget.LinearLayoutCompat llMedal, androidx.appcompat.widget.LinearLayoutCompat llSave
        , androidx.appcompat.widget.LinearLayoutCompat llWechat, androidx.appcompat.widget.LinearLayoutCompat llWechatCircle, androidx.appcompat.widget.AppCompatTextView tvBikeName, androidx.appcompat.widget.AppCompatTextView tvCancel
        , androidx.appcompat.widget.AppCompatTextView tvGetTime, androidx.appcompat.widget.AppCompatTextView tvMedalDesc, androidx.appcompat.widget.AppCompatTextView tvMedalTitle, androidx.appcompat.widget.AppCompatTextView tvMode
        , androidx.appcompat.widget.AppCompatTextView tvSave, androidx.appcompat.widget.AppCompatTextView tvWechat, androidx.appcompat.widget.AppCompatTextView tvWechatCircle
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        // Assignment follows the parameter order, and many parameters share a type. A caller that
        // swaps two arguments still compiles but wires the wrong views.
        this.clContent = clContent;
        this.clUserInfo = clUserInfo;
        this.ivCode = ivCode;
        this.ivHead = ivHead;
        this.ivLogo = ivLogo;
        this.ivLogoHint = ivLogoHint;
        this.ivMedal = ivMedal;
        this.llBottom = llBottom;
        this.llMealNum = llMealNum;
        this.llMedal = llMedal;
        this.llSave = llSave;
        this.llWechat = llWechat;
        this.llWechatCircle = llWechatCircle;
        this.tvBikeName = tvBikeName;
        this.tvCancel = tvCancel;
        this.tvGetTime = tvGetTime;
        this.tvMedalDesc = tvMedalDesc;
        this.tvMedalTitle = tvMedalTitle;
        this.tvMode = tvMode;
        this.tvSave = tvSave;
        this.tvWechat = tvWechat;
        this.tvWechatCircle = tvWechatCircle;
    }
}
