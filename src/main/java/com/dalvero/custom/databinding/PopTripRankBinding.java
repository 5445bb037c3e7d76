/*
 * Exposes fifteen views of a pop-up layout as public final fields: two ConstraintLayouts, four
 * AppCompatImageViews, one ImageFilterView, one LinearLayoutCompat and seven AppCompatTextViews.
 * The constructor sets each field once, after passing the binding component, root and
 * observed-field count to ViewDataBinding. Subclasses locate the views and call this constructor
 * with them.
 */
package com.dalvero.custom.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class PopTripRankBinding extends ViewDataBinding {
    public final ConstraintLayout clInfo;
    public final AppCompatImageView ivClose;
    public final ImageFilterView ivHead;
    public final AppCompatImageView ivRank;
    public final AppCompatImageView ivRankUp;
    public final AppCompatImageView ivTitle;
    public final ConstraintLayout llPop;
    public final LinearLayoutCompat llTitle;
    public final AppCompatTextView tvDesc;
    public final AppCompatTextView tvModel;
    public final AppCompatTextView tvMore;
    public final AppCompatTextView tvName;
    public final AppCompatTextView tvRank;
    public final AppCompatTextView tvRankDesc;
    public final AppCompatTextView tvTrip;

    /**
     * Parameters run in alphabetical order of field name, not layout order. Several share the type
     * AppCompatTextView or AppCompatImageView, so two swapped arguments of the same type still
     * compile but attach the wrong view to a field.
     */
    public PopTripRankBinding(Object _bindingComponent, View _root, int _localFieldCount, ConstraintLayout clInfo, AppCompatImageView ivClose, ImageFilterView ivHead, AppCompatImageView ivRank, AppCompatImageView ivRankUp, AppCompatImageView ivTitle, ConstraintLayout llPop, LinearLayoutCompat llTitle, AppCompatTextView tvDesc, AppCompatTextView tvModel, AppCompatTextView tvMore, AppCompatTextView tvName, AppCompatTextView tvRank, AppCompatTextView tvRankDesc, AppCompatTextView tvTrip) {
        super(_bindingComponent, _root, _localFieldCount);
        this.clInfo = clInfo;
        this.ivClose = ivClose;
        this.ivHead = ivHead;
        this.ivRank = ivRank;
        this.ivRankUp = ivRankUp;
        this.ivTitle = ivTitle;
        this.llPop = llPop;
        this.llTitle = llTitle;
        this.tvDesc = tvDesc;
        this.tvModel = tvModel;
        this.tvMore = tvMore;
        this.tvName = tvName;
        this.tvRank = tvRank;
        this.tvRankDesc = tvRankDesc;
        this.tvTrip = tvTrip;
    }

}
