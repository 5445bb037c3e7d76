/*
 * Abstract binding for a medal screen. It holds final references to a user-info container, a head
 * image, a list container, a recycler, an included common toolbar and a management text view, plus
 * the MyMedalViewModel variable.
 */
package com.dalvero.custom.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvero.custom.newversion.ui.viewModel.user.MyMedalViewModel;

public abstract class ActivityMyMedalBinding extends ViewDataBinding {
    public final ConstraintLayout clUserInfo;
    public final ImageFilterView ivHead;
    public final LinearLayoutCompat llAll;
    public final RecyclerView recycler;
    public final ViewToolbarCommonBinding toolbar;
    public final AppCompatTextView tvWearManagement;
    /**
     * Nothing here assigns this field, so it is set by a subclass or left null.
     */
    public MyMedalViewModel mMyMedalVM;

    /**
     * The constructor stores the given views as they are, and the local field count passes
     * straight to ViewDataBinding.
     */
    public ActivityMyMedalBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ConstraintLayout clUserInfo
        , ImageFilterView ivHead
        , LinearLayoutCompat llAll
        , RecyclerView recycler
        , ViewToolbarCommonBinding toolbar
        , AppCompatTextView tvWearManagement
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.clUserInfo = clUserInfo;
        this.ivHead = ivHead;
        this.llAll = llAll;
        this.recycler = recycler;
        this.toolbar = toolbar;
        this.tvWearManagement = tvWearManagement;
    }
}
