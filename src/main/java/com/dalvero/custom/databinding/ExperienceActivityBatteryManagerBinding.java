/*
 * Abstract data binding for a battery manager screen. It holds ten views, including a circular
 * progress indicator, a scroll view, a SmartRefreshLayout, text views for the electric number and
 * the update time, and the nested common toolbar binding. It also holds a view model field. The
 * constructor sets up the base binding and then stores each argument in its matching field;
 * because the class is abstract, a subclass supplies the views.
 */
package com.dalvero.custom.databinding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.dalvero.custom.newversion.ui.experience.vm.ExperienceBatteryManagerVM;

public abstract class ExperienceActivityBatteryManagerBinding extends ViewDataBinding {

    public final com.google.android.material.progressindicator.CircularProgressIndicator arcProgress;
    public final ConstraintLayout clBgParent;
    public final androidx.appcompat.widget.LinearLayoutCompat llElectricNum;
    public final androidx.core.widget.NestedScrollView scrollView;
    public final com.scwang.smart.refresh.layout.SmartRefreshLayout smartRefreshLayout;

    /**
     * A nested binding object, not a plain view, so its own views are reached through it.
     */
    public final ViewToolbarCommonBinding toolbar;
    public final androidx.appcompat.widget.AppCompatTextView tvElectricNum;
    public final androidx.appcompat.widget.AppCompatTextView tvElectricNumHint;
    /**
     * Despite the tv prefix, this field is typed as an AppCompatImageView.
     */
    public final androidx.appcompat.widget.AppCompatImageView tvFinishExperience;
    public final androidx.appcompat.widget.AppCompatTextView tvUpdateTime;

    @Bindable
    public ExperienceBatteryManagerVM mExperienceBatteryManager;

    public ExperienceActivityBatteryManagerBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.google.android.material.progressindicator.CircularProgressIndicator arcProgress
        , ConstraintLayout clBgParent
        , androidx.appcompat.widget.LinearLayoutCompat llElectricNum
        , androidx.core.widget.NestedScrollView scrollView
        , com.scwang.smart.refresh.layout.SmartRefreshLayout smartRefreshLayout
        , ViewToolbarCommonBinding toolbar
        , androidx.appcompat.widget.AppCompatTextView tvElectricNum
        , androidx.appcompat.widget.AppCompatTextView tvElectricNumHint
        , androidx.appcompat.widget.AppCompatImageView tvFinishExperience
        , androidx.appcompat.widget.AppCompatTextView tvUpdateTime
    ) {
        // The base binding is set up before any view field is assigned.
        super(_bindingComponent, _root, _localFieldCount);
        this.arcProgress = arcProgress;
        this.clBgParent = clBgParent;
        this.llElectricNum = llElectricNum;
        this.scrollView = scrollView;
        this.smartRefreshLayout = smartRefreshLayout;
        this.toolbar = toolbar;
        this.tvElectricNum = tvElectricNum;
        this.tvElectricNumHint = tvElectricNumHint;
        this.tvFinishExperience = tvFinishExperience;
        this.tvUpdateTime = tvUpdateTime;
    }
}
