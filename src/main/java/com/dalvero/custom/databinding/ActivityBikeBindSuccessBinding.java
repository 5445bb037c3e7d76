/*
 * Holds typed references to the widgets of one screen layout, so screen code can reach each widget
 * without looking it up by id. The widgets are six constraint containers, three edit fields, two
 * guidelines, five image views, three linear rows, seventeen text views and one button, plus a
 * toolbar that is itself a nested binding. A subclass passes the root view and all 37 widgets to
 * the single constructor. The constructor hands the first three arguments to ViewDataBinding and
 * then stores each widget in its field. The class keeps no state other than these references.
 */
package com.dalvero.custom.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

/**
 * Abstract, so it can only be instantiated through a subclass, which must call the constructor
 * below with every widget.
 */
public abstract class ActivityBikeBindSuccessBinding extends ViewDataBinding {

    /**
     * Final, like every field below: it is set once in the constructor, so the reference cannot be
     * replaced later, though the button's own state can still change.
     */
    @NonNull
    public final AppCompatButton btnUse;

    @NonNull
    public final ConstraintLayout clAmount;

    @NonNull
    public final ConstraintLayout clDate;

    @NonNull
    public final ConstraintLayout clName;

    @NonNull
    public final ConstraintLayout clServiceOptions;

    @NonNull
    public final ConstraintLayout clShop;

    /**
     * This class stores no text, so whatever the user types is read straight from these edit
     * views.
     */
    @NonNull
    public final AppCompatEditText etAmount;

    @NonNull
    public final AppCompatEditText etName;

    @NonNull
    public final AppCompatEditText etNickname;

    @NonNull
    public final Guideline guide33;

    @NonNull
    public final Guideline guide66;

    @NonNull
    public final AppCompatImageView ivBike;

    @NonNull
    public final AppCompatImageView ivClear;

    /**
     * The option widgets come in numbered sets (ivOptionN, llOptionN and tvOptionN, for N = 1 to
     * 3) held as separate fields, so code that treats one option as a unit has to touch all three
     * fields with the same N.
     */
    @NonNull
    public final AppCompatImageView ivOption1;

    @NonNull
    public final AppCompatImageView ivOption2;

    @NonNull
    public final AppCompatImageView ivOption3;

    @NonNull
    public final LinearLayoutCompat llOption1;

    @NonNull
    public final LinearLayoutCompat llOption2;

    @NonNull
    public final LinearLayoutCompat llOption3;

    /**
     * A nested binding, not a View: its widgets are reached through its own fields, for example
     * toolbar.someField rather than a lookup on this root.
     */
    @NonNull
    public final ViewToolbarCommonBinding toolbar;

    @NonNull
    public final AppCompatTextView tvAmountHint;

    @NonNull
    public final AppCompatTextView tvAmountStar;

    @NonNull
    public final AppCompatTextView tvDate;

    @NonNull
    public final AppCompatTextView tvDateHint;

    @NonNull
    public final AppCompatTextView tvDateStar;

    @NonNull
    public final AppCompatTextView tvDirectBind;

    @NonNull
    public final AppCompatTextView tvNameHint;

    @NonNull
    public final AppCompatTextView tvNicknameHint;

    @NonNull
    public final AppCompatTextView tvNicknameLength;

    @NonNull
    public final AppCompatTextView tvOption1;

    @NonNull
    public final AppCompatTextView tvOption2;

    @NonNull
    public final AppCompatTextView tvOption3;

    @NonNull
    public final AppCompatTextView tvPurchased;

    @NonNull
    public final AppCompatTextView tvShop;

    @NonNull
    public final AppCompatTextView tvShopHint;

    @NonNull
    public final AppCompatTextView tvShopStar;

    @NonNull
    public final AppCompatTextView tvYuan;

    /**
     * _bindingComponent, _root and _localFieldCount go straight to ViewDataBinding, and the base
     * class uses the count to size its tracking of observable variables. The widget parameters
     * follow in the same order as the fields. Seventeen of them are AppCompatTextView, so swapping
     * two, such as tvDate and tvDateHint, still compiles but leaves each field pointing at the
     * other's view.
     */
    public ActivityBikeBindSuccessBinding(Object _bindingComponent, View _root, int _localFieldCount,
            AppCompatButton btnUse, ConstraintLayout clAmount, ConstraintLayout clDate, ConstraintLayout clName,
            ConstraintLayout clServiceOptions, ConstraintLayout clShop, AppCompatEditText etAmount,
            AppCompatEditText etName, AppCompatEditText etNickname, Guideline guide33, Guideline guide66,
            AppCompatImageView ivBike, AppCompatImageView ivClear, AppCompatImageView ivOption1,
            AppCompatImageView ivOption2, AppCompatImageView ivOption3, LinearLayoutCompat llOption1,
            LinearLayoutCompat llOption2, LinearLayoutCompat llOption3, ViewToolbarCommonBinding toolbar,
            AppCompatTextView tvAmountHint, AppCompatTextView tvAmountStar, AppCompatTextView tvDate,
            AppCompatTextView tvDateHint, AppCompatTextView tvDateStar, AppCompatTextView tvDirectBind,
            AppCompatTextView tvNameHint, AppCompatTextView tvNicknameHint, AppCompatTextView tvNicknameLength,
            AppCompatTextView tvOption1, AppCompatTextView tvOption2, AppCompatTextView tvOption3,
            AppCompatTextView tvPurchased, AppCompatTextView tvShop, AppCompatTextView tvShopHint,
            AppCompatTextView tvShopStar, AppCompatTextView tvYuan) {
        // Java requires the super call first, so the base class holds the root view before any
        // field below is assigned.
        super(_bindingComponent, _root, _localFieldCount);
        // There are no null checks. @NonNull is only a contract on the caller, so a null argument
        // is stored as is and fails only when that field is used.
        this.btnUse = btnUse;
        this.clAmount = clAmount;
        this.clDate = clDate;
        this.clName = clName;
        this.clServiceOptions = clServiceOptions;
        this.clShop = clShop;
        this.etAmount = etAmount;
        this.etName = etName;
        this.etNickname = etNickname;
        this.guide33 = guide33;
        this.guide66 = guide66;
        this.ivBike = ivBike;
        this.ivClear = ivClear;
        this.ivOption1 = ivOption1;
        this.ivOption2 = ivOption2;
        this.ivOption3 = ivOption3;
        this.llOption1 = llOption1;
        this.llOption2 = llOption2;
        this.llOption3 = llOption3;
        this.toolbar = toolbar;
        this.tvAmountHint = tvAmountHint;
        this.tvAmountStar = tvAmountStar;
        this.tvDate = tvDate;
        this.tvDateHint = tvDateHint;
        this.tvDateStar = tvDateStar;
        this.tvDirectBind = tvDirectBind;
        this.tvNameHint = tvNameHint;
        this.tvNicknameHint = tvNicknameHint;
        this.tvNicknameLength = tvNicknameLength;
        this.tvOption1 = tvOption1;
        this.tvOption2 = tvOption2;
        this.tvOption3 = tvOption3;
        this.tvPurchased = tvPurchased;
        this.tvShop = tvShop;
        this.tvShopHint = tvShopHint;
        this.tvShopStar = tvShopStar;
        this.tvYuan = tvYuan;
    }
}
