/*
 * Supplies empty scroll-offset and scroll-state callbacks, so subclasses implement only the
 * remaining page-change methods.
 */
package net.fennora.custom.home.palace_grid;

public abstract class OnPageChangeAdapter implements OnPageChangeListener {

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

}
