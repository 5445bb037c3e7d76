/*
 * Holds the ISubImageListView passed in at construction. The destroy, pause and resume hooks that
 * BasePresent requires do nothing here.
 */
package net.fennora.sytaren.system.present.impl;

import net.fennora.sytaren.system.present.BasePresent;
import net.fennora.sytaren.system.view.sub_inter.ISubImageListView;

public class SubImageListFragmentPresent implements BasePresent {
    public ISubImageListView view;

    public SubImageListFragmentPresent(ISubImageListView view) {
        this.view = view;

    }

    @Override
    public void destroy() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }
}
