/*
 * Pages a ViewPager through a caller-built list of PChannelTabView instances. Each page is
 * attached when instantiated and detached when destroyed, and the view itself serves as the page
 * key. Views are reused across visits, not recreated.
 */
package net.fennora.sytaren.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

import net.fennora.sytaren.view.PChannelTabView;

public class ChannelContentAdapter extends PagerAdapter {

    public List<PChannelTabView> channelTabs;

    public ChannelContentAdapter(List<PChannelTabView> channelTabs) {
        this.channelTabs = channelTabs;
    }

    @Override
    public int getCount() {
        // The list must be non-null, because its size is the page count.
        return channelTabs.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = channelTabs.get(position);
        // A non-null view is attached as-is and returned, which is what lets isViewFromObject
        // match it by identity.
        if (view != null) {
            container.addView(view);
            return view;
        }
        return super.instantiateItem(container, position);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Only detaches the view; it stays in channelTabs for the next instantiateItem at that
        // position.
        if (object != null) {
            container.removeView((View) object);
        }
    }
}
