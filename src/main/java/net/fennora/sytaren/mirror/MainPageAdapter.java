/*
 * Supplies a ViewPager with exactly two pages, built new on each instantiateItem call. Page 0 is a
 * split-screen view chosen from the context type and the mirror screen type. Page 1 is either a VM
 * home card or a palace grid wired to the stored click listener. Each created view is added to the
 * container and returned as its own page key, so isViewFromObject compares by identity and
 * destroyItem removes that same view.
 */
package net.fennora.sytaren.mirror;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.PagerAdapter;

import net.fennora.sytaren.mirror.vm.MirrorVmHomeCardView;
import net.fennora.sytaren.utils.ChannelUtil;
import net.fennora.sytaren.utils.Config;
import net.fennora.sytaren.utils.OrientationManager;
import net.fennora.custom.home.palace_grid.OnPalaceGridClickListener;

/**
 * ViewPager适配器
 */
public class MainPageAdapter extends PagerAdapter {
    /**
     * Passed to every palace grid page created at position 1; it may be null, and it is handed on
     * unchanged.
     */
    @Nullable
    protected OnPalaceGridClickListener mPalaceGridClickListener;

    public MainPageAdapter(@Nullable SplitScreenMainView splitScreen, @Nullable AbstractHomeCardView carCard, @Nullable OnPalaceGridClickListener clickListener
                           ) {
        this.mPalaceGridClickListener = clickListener;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ConstraintLayout view;
        // Order matters: an Activity context wins over any mirror type. Otherwise type 4 (only
        // outside the AHJH01 channel), 1 and 0 each map to their own view. Every other type,
        // including 4 on that channel, falls to SplitScreenDefaultPort.
        if (position == 0) {
            int mirrorType = OrientationManager.get().getMirrorScreenType(container.getContext());
            if (container.getContext() instanceof Activity) {
                view = new SplitScreenPhonePort(container.getContext());
            } else if (mirrorType == 4 && !ChannelUtil.isAHJH01Channel()) {
                view = new SplitScreenSquarePort(container.getContext());
            } else if (mirrorType == 1) {
                view = new SplitScreenWideLand(container.getContext());
            } else if (mirrorType == 0) {
                view = new SplitScreenDefaultLand(container.getContext());
            } else {
                view = new SplitScreenDefaultPort(container.getContext());
            }
        } else {
            // Any position other than 0 lands here, and getCount limits that to position 1.
            if (Config.supportVmGongGePage()) {
                view = new MirrorVmHomeCardView(container.getContext());
            } else {
                MirrorPalaceGridView palaceGridView = new MirrorPalaceGridView(container.getContext());
                view = palaceGridView;
                palaceGridView.setOnPalaceGridClickListener(mPalaceGridClickListener);
            }
        }
        // The view must be attached before it is returned, because the returned object is the key
        // later given to destroyItem and isViewFromObject.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
