// Stands in for recycler-view-divider (com.fondesa.recyclerviewdivider), written from the app's
// callers: collects a divider's colour, size (px) and insets (px).
package com.fondesa.recyclerviewdivider;

import android.content.Context;

import androidx.core.content.ContextCompat;

public class DividerBuilder {

    private final Context context;
    private int color = 0x1F000000;
    private int size = 1;
    private int insetStart;
    private int insetEnd;

    DividerBuilder(Context context) {
        this.context = context;
    }

    public DividerBuilder colorRes(int colorRes) {
        color = ContextCompat.getColor(context, colorRes);
        return this;
    }

    public DividerBuilder insets(int start, int end) {
        insetStart = start;
        insetEnd = end;
        return this;
    }

    public DividerBuilder size(int size) {
        this.size = size;
        return this;
    }

    public DividerDecoration build() {
        return new DividerDecoration(color, size, insetStart, insetEnd);
    }
}
