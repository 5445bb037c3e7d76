/*
 * Base class for IM tabs. Each constructor inflates the subclass layout from getLayoutId() into
 * the tab. Load runs lazyInitView only the first time, and calls onViewVisible on every call.
 * onHideView reverses the visible flag.
 */
package net.fennora.sytaren.im.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import net.fennora.sytaren.im.ITalkieMainView;
import net.fennora.sytaren.inter.LazyInitView;

public abstract class ImTabView extends LinearLayout implements LazyInitView, ITalkieMainView {
    protected boolean isFirstLoad;
    public boolean visible;
    public ImTabView(Context context) {
        super(context);
        // getLayoutId() is called while the superclass constructor runs, so a subclass override
        // cannot rely on its own fields being set yet.
        LayoutInflater.from(getContext()).inflate(getLayoutId(), this, true);
    }

    public ImTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(getLayoutId(), this, true);
    }

    public ImTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(getContext()).inflate(getLayoutId(), this, true);
    }

    @Override
    public int getTitle() {
        return 0;
    }

    /**
     * isFirstLoad is set to true on the first call, so lazyInitView runs once per instance, and
     * onViewVisible follows on every call.
     */
    public void Load() {
        this.visible = true;
        if (!isFirstLoad) {
            isFirstLoad = true;
            lazyInitView();
        }
        onViewVisible();
    }

    public void onHideView(){
        // The callback runs before visible is cleared, so isVisible() still returns true inside
        // onViewInvisible.
        onViewInvisible();
        this.visible = false;
    }

    public boolean isVisible() {
        return this.visible;
    }

    public abstract boolean onBackPressed();

    /**
     * The tab is being hidden.
     */
    public abstract void onViewInvisible();

    /**
     * The page holding the tab goes away; release what the tab holds.
     */
    public abstract void onDestroy();
}
