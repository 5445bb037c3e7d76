package net.fennora.sytaren.common.inter;

/**
 * The home cards were reset (PageSetting); type is the reset card's index/type.
 */
public interface OnCardResetListener {
    void onResetCard(int type);
}
