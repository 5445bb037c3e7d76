/*
 * Vertical linear layout manager whose default item layout params fill the RecyclerView's width
 * and wrap their content height.
 */
package net.fennora.sytaren.navi.layer.driver;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

class FullWidthLayoutManager extends LinearLayoutManager {

    public FullWidthLayoutManager(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        // Used for item views that carry no params of their own, such as the rows built in code by
        // the result adapter.
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
