/*
 * Serves ViewPager pages straight from a caller-supplied list of views, using each view as its own
 * page key. getItemPosition always returns POSITION_NONE, so every notifyDataSetChanged makes the
 * pager drop and rebuild all pages, and changes to the list show up.
 */
package net.fennora.sytaren.mirror;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

import net.fennora.custom.home.palace_grid.OnPalaceGridClickListener;

public class MainPageWidgetAdapter extends PagerAdapter {
    public List views;
    @Nullable
    protected OnPalaceGridClickListener mPalaceGridClickListener;

    /**
     * The list is kept by reference, so later changes the caller makes to it are seen by getCount
     * and instantiateItem.
     */
    public MainPageWidgetAdapter(List<View> _views) {
        this.views = _views;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        container.addView((View) views.get(position));
        return views.get(position);
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Removes the view that was added for this page, whatever the list now holds.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
