/*
 * Base for content shown on a virtual screen. onAttach must be called first to set the context and
 * the FrameLayout that hosts the content. setContentView inflates or takes a view, and reCreate
 * makes it the parent's only child. onShow and onDismiss map onto onResume and onPause, and
 * dismissing or destroying empties the parent.
 */
package net.fennora.sytaren.common.base.mirror;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.fennora.sytaren.utils.L;

/**
 * describe: 虚拟界面根。
 */

public abstract class VirtualScreenRoot {
    //表示支持TwinSpace
    public static final String KEY_SUPPORT_TWINSPACE = "KEY_support_twinspace";

    @CallSuper public void onCreate(@Nullable Bundle savedInstanceState) {
        L.d("VirtualScreenRoot", "onCreate() ");
    }

    public final void onDismiss() {
        // The content is detached before onPause runs, so subclasses see an empty parent in
        // onPause.
        contentParent.removeAllViews();
        onPause();
    }
    public final void onShow() {
        onResume();
    }
    @CallSuper public void onResume() {

    }
    @CallSuper public void onPause() {

    }

    @CallSuper public void onDestroy() {
        contentParent.removeAllViews();
    }
    public void scheduleTimer() {

    }

    public final Context getContext() {
        return context;
    }

    @Nullable
    public View contentView;

    public FrameLayout contentParent;
    public Context context;

    public final void setContentView(@LayoutRes int layoutResID) {
        // Inflating against the parent without attaching gives the view that parent's layout
        // params; reCreate then adds it. Before onAttach both context and contentParent are null.
        contentView = LayoutInflater.from(context).inflate(layoutResID, contentParent, false);
        reCreate();
    }

    public final void setContentView(@NonNull View contentView) {
        this.contentView = contentView;
        reCreate();
    }

    /**
     * Returns null while no content view has been set.
     */
    public final <T extends View> T findViewById(@IdRes int id) {
        if (contentView != null) {
            return contentView.findViewById(id);
        }
        return null;
    }

    @Nullable
    public final View getContentView() {
        return contentView;
    }

    /**
     * A view can have only one parent, so the content view is first removed from any earlier
     * parent before it is added here.
     */
    public final void reCreate() {
        contentParent.removeAllViews();
        if (contentView != null) {
            if (contentView.getParent() instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) contentView.getParent();
                viewGroup.removeView(contentView);
            }
        }
        contentParent.addView(contentView);
    }

    @CallSuper public void onCarHomePressed() {

    }

    @CallSuper public void onCarBackPressed() {

    }

    /**
     * Must run before setContentView or any lifecycle call, since those use contentParent and
     * context.
     */
    public final void onAttach(Context virtualContext, FrameLayout contentParent) {
        this.context = virtualContext;
        this.contentParent = contentParent;
        L.d("VirtualScreenRoot", "onAttach() virtualContext:" + context + ", contentParent:" + contentParent);
    }
}
