/*
 * Holds final references to a screen's widgets: a linear time row, a RecyclerView list, six text
 * views (start and end time, a hint, a line, a query label and a reset label) and a nested toolbar
 * binding. A subclass supplies them through the constructor, which forwards the first three
 * arguments to ViewDataBinding and stores the rest.
 */
package com.dalvero.custom.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class ActivityBikeChangeCyclingRecordBinding extends ViewDataBinding {

    @NonNull
    public final LinearLayoutCompat llTime;

    /**
     * No adapter or layout manager is attached here, so no rows appear until the code using this
     * binding sets both.
     */
    @NonNull
    public final RecyclerView recycler;

    @NonNull
    public final ViewToolbarCommonBinding toolbar;

    @NonNull
    public final AppCompatTextView tvEndTime;

    @NonNull
    public final AppCompatTextView tvHint;

    @NonNull
    public final AppCompatTextView tvLine;

    @NonNull
    public final AppCompatTextView tvQuery;

    @NonNull
    public final AppCompatTextView tvReset;

    @NonNull
    public final AppCompatTextView tvStartTime;

    /**
     * Six of the nine widget parameters are AppCompatTextView. The compiler therefore cannot catch
     * tvStartTime and tvEndTime passed the wrong way round; argument order must match the field
     * order exactly.
     */
    public ActivityBikeChangeCyclingRecordBinding(Object _bindingComponent, View _root, int _localFieldCount,
            LinearLayoutCompat llTime, RecyclerView recycler, ViewToolbarCommonBinding toolbar,
            AppCompatTextView tvEndTime, AppCompatTextView tvHint, AppCompatTextView tvLine,
            AppCompatTextView tvQuery, AppCompatTextView tvReset, AppCompatTextView tvStartTime) {
        super(_bindingComponent, _root, _localFieldCount);
        this.llTime = llTime;
        this.recycler = recycler;
        this.toolbar = toolbar;
        this.tvEndTime = tvEndTime;
        this.tvHint = tvHint;
        this.tvLine = tvLine;
        this.tvQuery = tvQuery;
        this.tvReset = tvReset;
        this.tvStartTime = tvStartTime;
    }
}
