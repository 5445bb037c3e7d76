/*
 * Lets subclasses build their view by calling setContentView from a hook instead of returning a
 * view. The final onCreateView stores the inflater and container, runs the onCreateView(Bundle)
 * hook, then returns whatever contentView the hook set, or falls back to the superclass view if it
 * set none. context is captured from the hosting activity in onCreate. The view references are
 * dropped in onDestroyView, so they are only valid between view creation and view destruction.
 */
package net.fennora.sytaren.music.ui.normal;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.fennora.sytaren.common.base.BaseFragment;

public abstract class MusicLazyFragment extends BaseFragment {
    public View contentView;
    @Nullable
    public Context context;
    public  ViewGroup container;

    @Nullable
    protected LayoutInflater inflater;

    /**
     * Returns null before a content view has been set and after onDestroyView has cleared it.
     */
    @Nullable
    public View findViewById(int id) {
        if (contentView != null) {
            return contentView.findViewById(id);
        }
        return null;
    }

    @Nullable
    public View getContentView() {
        return contentView;
    }

    @Nullable
    public Context getCustomContext() {
        return context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
    }

    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        this.container = container;
        onCreateView(savedInstanceState);
        if (contentView == null) {
            return super.onCreateView(inflater, container, savedInstanceState);
        }
        return contentView;
    }

    /**
     * Subclasses override this and call setContentView; if they set nothing, the superclass view
     * is used.
     */
    public void onCreateView(Bundle savedInstanceState) {}

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing these stops the fragment holding the destroyed view, so findViewById returns
        // null afterwards.
        contentView = null;
        container = null;
        inflater = null;
    }

    public void setContentView(int res) {
        // Does nothing outside a view's lifetime, when inflater is null; passing false inflates
        // with the container's layout params but leaves attaching to the fragment manager.
        if (inflater != null) {
            setContentView(inflater.inflate(res, container, false));
        }
    }

    public void setContentView(View contentView) {
        this.contentView = contentView;
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }
}
