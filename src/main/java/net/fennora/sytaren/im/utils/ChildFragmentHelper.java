/*
 * Keeps a ViewPager and a RadioGroup in step, where radio button i matches page i and the
 * ChildEntity stored at key i. A radio check scrolls the pager. The resulting page selection loads
 * the chosen tab view, hides the others, updates the indicator and notifies the layout listener.
 * Children must be added before initPage or onResume, and onViewDestroy or onDestroy detach and
 * release them.
 */
package net.fennora.sytaren.im.utils;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import net.fennora.sytaren.im.entity.ChildEntity;
import net.fennora.sytaren.im.view.ImTabView;

public class ChildFragmentHelper implements ViewPager.OnPageChangeListener, RadioGroup.OnCheckedChangeListener {


    public ViewPager viewPager;
    public RadioGroup radioGroup;
    public RelativeLayout indicatorLayout;
    /**
     * Static, so the selected page is shared by every helper and survives when a helper is
     * recreated.
     */
    public static int currentPage = 0;
    public SparseArray<ChildEntity> childEntries;
    public OnLayoutChangeListener layoutChangeListener;

    public ChildFragmentHelper(ViewPager viewPager, RadioGroup radioGroup, RelativeLayout indicatorLayout) {
        childEntries = new SparseArray<>();
        this.viewPager = viewPager;
        this.radioGroup = radioGroup;
        this.indicatorLayout = indicatorLayout;
        this.radioGroup.setOnCheckedChangeListener(this);
        this.viewPager.addOnPageChangeListener(this);
    }

    public void setLayoutChangeListener(OnLayoutChangeListener listener) {
        this.layoutChangeListener = listener;
    }

    public void addChildFragment(ChildEntity entity) {
        // Entries are keyed by the entity's index, and lookups use page positions, so indexes are
        // expected to run 0..n-1 with no gaps.
        childEntries.append(entity.getIndex(), entity);
    }


    /**
     * Checking the radio button for currentPage goes through onCheckedChanged to setCurrentItem.
     * Page 0 is loaded directly here instead.
     */
    public void initPage() {
        ChildPageAdapter adapter = new ChildPageAdapter();
        viewPager.setAdapter(adapter);
        // Throws NullPointerException if no child was added at currentPage.
        ChildEntity entity = childEntries.get(currentPage);
        radioGroup.check(entity.getIdRes());
        if(currentPage == 0) {
            entity.getTabView().Load();
        }
    }

    public void onResume() {
        // The adapter is only set in initPage, so this builds the pages once per pager.
        if(viewPager.getAdapter() == null) {
            initPage();
        }
    }

    public ImTabView getCurrentView() {
        // The range test uses the entry count, which matches positions only when keys are
        // contiguous.
        if(currentPage >= 0 && currentPage < childEntries.size())
            return childEntries.get(currentPage).getTabView();
        else
            return null;
    }

    public static SparseArray<ChildEntity> getChildEntries(ChildFragmentHelper helper) {
        return helper.childEntries;
    }

    public int getPageIndex() {
        return currentPage;
    }

    public int getTotalChild() {
        return childEntries.size();
    }

    /**
     * 切换子Fragment面板
     */
    public void switchPage(int index) {
        // Switching goes through the radio group, so the pager follows via onCheckedChanged rather
        // than being moved here.
        if(index >= 0 && index < childEntries.size()) {
            if(childEntries.get(index) != null)
                radioGroup.check(childEntries.get(index).getIdRes());
        }
    }

    /**
     * 设置当前PageIndex
     */
    public void setPageIndex(int index) {
        // The field is set before the pager moves, and onPageSelected sets it again once the page
        // changes.
        currentPage = index;
        viewPager.setCurrentItem(index);
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Walks every radio button: the selected position is checked and loaded, and every other
        // position is unchecked and hidden.
        for(int i = 0; i < radioGroup.getChildCount(); i++) {
            if(i == position) {
                currentPage = i;
                // The indicator layout is shown only on the first two pages, positions 0 and 1.
                if(i == 0 || i == 1) {
                    indicatorLayout.setVisibility(View.VISIBLE);
                } else {
                    indicatorLayout.setVisibility(View.GONE);
                }

                // The layout listener runs before the new page's view is loaded.
                if(layoutChangeListener != null) {
                    layoutChangeListener.changeLayout();
                }
                ((RadioButton)radioGroup.getChildAt(i)).setChecked(true);
                childEntries.get(i).getTabView().Load();
            } else {
                ((RadioButton)radioGroup.getChildAt(i)).setChecked(false);
                childEntries.get(i).getTabView().onHideView();
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        for(int i = 0; i < group.getChildCount(); i++) {
            // Finds the position of the checked button and scrolls smoothly to that page, which
            // then triggers onPageSelected.
            if(group.getChildAt(i).getId() == checkedId) {
                viewPager.setCurrentItem(i, true);
            }
        }
    }


    public void onDestroy() {
        // Destroys each tab view before clearing the entries, so the pages cannot be shown again
        // afterwards.
        for(int i = 0; i < childEntries.size(); i++) {
            ChildEntity child = childEntries.valueAt(i);
            if(child != null && child.getTabView() != null) {
                child.getTabView().onDestroy();
            }
        }
        childEntries.clear();
    }

    public void onViewDestroy() {
        // Only detaches listeners and forgets the entries; unlike onDestroy, it does not call
        // onDestroy on the tab views.
        radioGroup.setOnCheckedChangeListener(null);
        viewPager.removeOnPageChangeListener(this);
        layoutChangeListener = null;
        childEntries.clear();
    }

    public class ChildPageAdapter extends PagerAdapter {


        @Override
        public int getCount() {
            return getChildEntries(ChildFragmentHelper.this).size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is the tab view itself, so a view matches only its own page.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

            container.removeView((View) object);
        }

        @NonNull
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Adds the entity's own tab view to the container and returns it as the page key.
            ChildEntity childEntity = getChildEntries(ChildFragmentHelper.this).get(position);
            if(childEntity != null && childEntity.getTabView() != null) {
                container.addView(childEntity.getTabView());
                return childEntity.getTabView();
            }
            return super.instantiateItem(container, position);
        }
    }

    public interface OnLayoutChangeListener {
        void changeLayout();
    }
}
