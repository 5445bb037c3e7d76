package net.fennora.sytaren.common.base.mirror;

/**
 * Tab selected in a title view with tabs (0 for the first tab).
 */
public interface OnTittleSelectIndexListener {
    void onSelectIndex(int index);
}
