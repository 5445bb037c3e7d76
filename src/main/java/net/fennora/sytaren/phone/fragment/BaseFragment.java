/*
 * Lets subclasses build their view by overriding onCreateView(Bundle) and calling setContentView
 * there, instead of returning a view from the framework callback. The final onCreateView stores
 * the inflater and container first, so that setContentView(int) can inflate against them. It then
 * returns whatever view the hook set, and onDestroyView clears these references again.
 */
package net.fennora.sytaren.phone.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

public class BaseFragment extends Fragment {
    @Nullable
    protected LayoutInflater inflater;
    public ViewGroup container;
    public View contentView;
    public FragmentActivity activity;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
    }

    public void setContentView(View contentView) {
        this.contentView = contentView;
    }

    @Nullable
    public View getContentView() {
        return contentView;
    }

    /**
     * Does nothing unless inflater is set, which holds from the start of onCreateView until
     * onDestroyView. The layout takes the container's layout params but is not attached to it.
     */
    public void setContentView(int layoutResID) {
        if (inflater != null) {
            setContentView(inflater.inflate(layoutResID, container, false));
        }
    }

    @Nullable
    public View findViewById(int id) {
        if (contentView != null)
            return contentView.findViewById(id);
        return null;
    }

    public void onCreateView(Bundle savedInstanceState) {

    }

    @Nullable
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.inflater = inflater;
        this.container = container;
        onCreateView(savedInstanceState);
        // With no view set, this falls back to Fragment's own behaviour, which returns null unless
        // a layout id was given to the Fragment constructor.
        if (contentView == null) {
            return super.onCreateView(inflater, container, savedInstanceState);
        } else {
            return contentView;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView = null;
        container = null;
        inflater = null;
    }

    @Nullable
    public Context getApplicationContext() {
        return activity;
    }
}
