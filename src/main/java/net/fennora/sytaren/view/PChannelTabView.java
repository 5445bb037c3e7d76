/*
 * Base for tabs that inflate their layout at construction but set up their content only on first
 * load. load calls lazyInitView the first time only and onViewVisible on every call, while the
 * visible flag is kept separately through setVisible.
 */
package net.fennora.sytaren.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import net.fennora.sytaren.inter.LazyInitView;

public abstract class PChannelTabView extends LinearLayout implements LazyInitView {
    protected boolean isFirstLoad;

    public boolean visible;

    public PChannelTabView(Context context) {
        super(context);
        inflateLayout();
    }

    private void inflateLayout() {
        isFirstLoad = false;
        LayoutInflater.from(getContext()).inflate(getLayoutId(), this);
    }

    public boolean isVisible() {
        return visible;
    }

    public void load() {
        if (!isFirstLoad) {
            isFirstLoad = true;
            lazyInitView();
        }
        onViewVisible();
    }

    /** Runs when another tab is selected; nothing by default. */
    public void onViewInvisible() {
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
