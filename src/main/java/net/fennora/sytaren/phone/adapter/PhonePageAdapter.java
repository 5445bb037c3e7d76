/*
 * Serves a fixed list of prebuilt page views to a ViewPager. A page is added to the container when
 * it is instantiated and removed when it is destroyed. The same view objects are reused each time
 * and never recreated.
 */
package net.fennora.sytaren.phone.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

import net.fennora.sytaren.utils.L;

public class PhonePageAdapter extends PagerAdapter {
    public List<View> pages;
    public static final String TAG = "PhonePageAdapter";

    public PhonePageAdapter(List<View> pages) {
        this.pages = pages;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        L.i(TAG,"destroyItem=" + position);
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the page view itself as the key, so an identity check is enough.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        L.i(TAG,"instantiateItem=" + position);
        container.addView(pages.get(position), 0);
        return pages.get(position);
    }
}
