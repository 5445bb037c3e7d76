package net.fennora.sytaren.view;

import androidx.viewpager.widget.ViewPager;

/**
 * Empty scroll callbacks, so the app pages' pager listeners need only override onPageSelected.
 */
public abstract class OnPageChangeAdapter implements ViewPager.OnPageChangeListener {

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // only the selected page matters to the app pages
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // only the selected page matters to the app pages
    }
}
