/*
 * Keeps an id resource, an index and a tab view together, set once in the constructor and readable
 * as public fields or through plain getters.
 */
package net.fennora.sytaren.im.entity;

import androidx.annotation.IdRes;

import net.fennora.sytaren.im.view.ImTabView;

public class ChildEntity {
    @IdRes
    public int idRes;
    public int index;
    public ImTabView tabView;

    public ChildEntity(@IdRes int idRes, int index, ImTabView imTabView) {
        this.idRes = idRes;
        this.index = index;
        this.tabView = imTabView;
    }

    @IdRes
    public int getIdRes() {
        return idRes;
    }

    public int getIndex() {
        return index;
    }

    public ImTabView getTabView() {
        return tabView;
    }
}
