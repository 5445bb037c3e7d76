/*
 * Row that shows the list loading layout, inflated into itself when it is created, and has no
 * behaviour of its own.
 */
package net.sytaren.baidumap.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import net.fennora.sytaren.baidumap.R;

public class ListLoadingView extends LinearLayout {
    public ListLoadingView(Context context) {
        this(context, null);
    }

    public ListLoadingView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ListLoadingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * Every shorter constructor chains to this one with zero defaults, and this four-argument
     * LinearLayout constructor needs API level 21 or above.
     */
    public ListLoadingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        inflate(context, R.layout.view_list_loading, this);
    }
}
