/*
 * Gathers one layout's views into final typed fields and carries a replaceable view model
 * reference. These include six ConstraintLayout containers, three ImageFilterView images, a
 * NestedScrollView and a nested toolbar binding. The constructor forwards the binding component,
 * root and local field count to ViewDataBinding, then stores the seventeen views one to one in
 * declaration order. Only the view model field changes after construction, and it is null until
 * assigned.
 */
package com.dalvero.custom.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.dalvero.custom.newversion.ui.viewModel.user.UserInfoViewModel;

public abstract class ActivityUserInfoBinding extends ViewDataBinding {
    @NonNull
    public final ConstraintLayout clArea;

    @NonNull
    public final ConstraintLayout clBirthday;

    @NonNull
    public final ConstraintLayout clHead;

    @NonNull
    public final ConstraintLayout clMedal;

    @NonNull
    public final ConstraintLayout clNickName;

    @NonNull
    public final ConstraintLayout clSex;

    @NonNull
    public final AppCompatImageView ivChangeHead;

    /**
     * ImageFilterView comes from the ConstraintLayout utilities. Code that swaps this for a plain
     * image view loses that type's image-filter API.
     */
    @NonNull
    public final ImageFilterView ivHead;

    @NonNull
    public final ImageFilterView ivMedal1;

    @NonNull
    public final ImageFilterView ivMedal2;

    @NonNull
    public final NestedScrollView scrollView;

    /**
     * A nested binding, so the toolbar's views are reached through its fields rather than found in
     * this layout directly.
     */
    @NonNull
    public final ViewToolbarCommonBinding toolbar;

    @NonNull
    public final AppCompatTextView tvArea;

    @NonNull
    public final AppCompatTextView tvArrow;

    @NonNull
    public final AppCompatTextView tvBirthday;

    @NonNull
    public final AppCompatTextView tvNickname;

    @NonNull
    public final AppCompatTextView tvSex;

    @Bindable
    public UserInfoViewModel mUserInfoVM;

    public ActivityUserInfoBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ConstraintLayout clArea, ConstraintLayout clBirthday, ConstraintLayout clHead,
            ConstraintLayout clMedal, ConstraintLayout clNickName, ConstraintLayout clSex,
            AppCompatImageView ivChangeHead, ImageFilterView ivHead, ImageFilterView ivMedal1,
            ImageFilterView ivMedal2, NestedScrollView scrollView, ViewToolbarCommonBinding toolbar,
            AppCompatTextView tvArea, AppCompatTextView tvArrow, AppCompatTextView tvBirthday,
            AppCompatTextView tvNickname, AppCompatTextView tvSex) {
        // Seven ConstraintLayout or text-view parameters of the same type sit side by side. A swap
        // compiles silently, so the argument order must follow the field list exactly.
        super(_bindingComponent, _root, _localFieldCount);
        this.clArea = clArea;
        this.clBirthday = clBirthday;
        this.clHead = clHead;
        this.clMedal = clMedal;
        this.clNickName = clNickName;
        this.clSex = clSex;
        this.ivChangeHead = ivChangeHead;
        this.ivHead = ivHead;
        this.ivMedal1 = ivMedal1;
        this.ivMedal2 = ivMedal2;
        this.scrollView = scrollView;
        this.toolbar = toolbar;
        this.tvArea = tvArea;
        this.tvArrow = tvArrow;
        this.tvBirthday = tvBirthday;
        this.tvNickname = tvNickname;
        this.tvSex = tvSex;
    }
}
