package net.fennora.sytaren.im.view.i;

/**
 * A tap on an item of a list, by position.
 */
public interface OnItemSingleClickListener {
    void onItemSingleClick(int position);
}
