package net.fennora.sytaren.common.base;

import android.view.View;

/**
 * A page built in four steps: its layout, binding the views, registering listeners, then its first action.
 */
public interface IBaseView {
    int getContentViewLayoutID();

    void assignViews(View view);

    void registListener();

    void doAction();
}
