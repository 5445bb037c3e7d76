package net.fennora.sytaren.inter;

/**
 * The phone-side browser host (BrowserWebViewActivity) hears about the car-side browser card.
 */
public interface OnCardClickListener {
    void onClickBrowseCard(boolean isCardClick);

    void onLayerDestroy();

    void onPageChange();
}
