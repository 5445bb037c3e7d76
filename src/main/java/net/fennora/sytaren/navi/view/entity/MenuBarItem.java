/*
 * Mutable holder for a menu bar entry: a drawable resource id, a name and a click listener. The
 * listener receives the item index and a voice flag for both click and long click.
 */
package net.fennora.sytaren.navi.view.entity;

import androidx.annotation.DrawableRes;

public class MenuBarItem {
    @DrawableRes
    public int drawable;
    public String name;

    /**
     * Leaves drawable at 0 and name and listener null.
     */
    public MenuBarItem() {
    }

    /**
     * The listener is not set here; it must be added with setListener.
     */
    public MenuBarItem(int drawable, String name) {
        this.drawable = drawable;
        this.name = name;
    }

    public MenuBarClickListener listener;

    public @DrawableRes
    int getDrawable() {
        return drawable;
    }

    public MenuBarClickListener getListener() {
        return listener;
    }

    public String getName() {
        return name;
    }

    public void setDrawable(@DrawableRes int drawable) {
        this.drawable = drawable;
    }

    public void setListener(MenuBarClickListener listener) {
        this.listener = listener;
    }

    public void setName(String name) {
        this.name = name;
    }

    public interface MenuBarClickListener {
        void onMenuClick(int index,boolean isVoice);
        void onMenuLongClick(int index,boolean isVoice);
    }
}
