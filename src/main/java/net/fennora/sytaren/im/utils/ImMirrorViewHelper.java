/*
 * Keeps a ViewPager and a RadioGroup in step, where radio child i corresponds to page i and to the
 * ChildEntity registered under index i. Tabs are registered with addChildFragment, and the adapter
 * is then attached by initPage, or lazily by onResume. A radio check moves the pager, and a page
 * selection re-checks the radios, loads the shown tab and hides the others. The current index is
 * static, so it is shared by every instance and survives a helper being destroyed and rebuilt.
 */
package net.fennora.sytaren.im.utils;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import net.fennora.sytaren.im.entity.ChildEntity;
import net.fennora.sytaren.im.view.ImTabView;

public class ImMirrorViewHelper implements RadioGroup.OnCheckedChangeListener, ViewPager.OnPageChangeListener {

    public ViewPager viewPager;
    /**
     * Keyed by each entity's getIndex. The bounds checks against size() assume the keys run from 0
     * to size()-1.
     */
    public SparseArray<ChildEntity> childEntities;
    public RadioGroup radioGroup;
    /**
     * Static, so initPage on a new helper reopens the last selected page.
     */
    public static int currPageIndex = 0;

    public ImMirrorViewHelper(ViewPager viewPager, RadioGroup radioGroup) {
        childEntities = new SparseArray<>();
        this.viewPager = viewPager;
        this.radioGroup = radioGroup;
        radioGroup.setOnCheckedChangeListener(this);
        this.viewPager.addOnPageChangeListener(this);
    }


    public void addChildFragment(ChildEntity childEntity) {
        // append is meant for ascending keys. Registering in index order keeps the SparseArray in
        // that order.
        childEntities.append(childEntity.getIndex(), childEntity);
    }

    public ImTabView getCurrentView() {
        if (currPageIndex >= 0 && currPageIndex < childEntities.size()) {
            ChildEntity entity = childEntities.get(currPageIndex);
            return entity.getTabView();
        }
        return null;
    }

    public int getPageIndex() {
        return currPageIndex;
    }

    public int getTotalChild() {
        return childEntities.size();
    }

    /**
     * Uses each tab view itself as the page object, so isViewFromObject can compare by identity.
     */
    public class ChildPageAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return childEntities.size();
        }

        @NonNull
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ChildEntity entity = childEntities.get(position);
            if (entity != null && entity.getTabView() != null) {
                container.addView(entity.getTabView());
                return entity.getTabView();
            }
            return super.instantiateItem(container, position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    /**
     * Requires the entity for the current index to be registered. Checking its radio button fires
     * onCheckedChanged, which moves the pager to that page. For a non-zero index the page change
     * fires onPageSelected, which loads the tab. Page 0 is already current, so no selection event
     * arrives and it is loaded directly.
     */
    public void initPage() {
        ChildPageAdapter adapter = new ChildPageAdapter();
        viewPager.setAdapter(adapter);
        ChildEntity entity = childEntities.get(currPageIndex);
        radioGroup.check(entity.getIdRes());
        if (currPageIndex == 0) {
            entity.getTabView().Load();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Walks the radio children by position. Exactly one tab is loaded and every other tab gets
     * onHideView, so each child index must have a registered entity.
     */
    @Override
    public void onPageSelected(int position) {
        for (int i = 0; i < radioGroup.getChildCount(); i++) {
            if (i == position) {
                currPageIndex = i;
                ((RadioButton) radioGroup.getChildAt(i)).setChecked(true);
                childEntities.get(i).getTabView().Load();
            } else {
                ((RadioButton) radioGroup.getChildAt(i)).setChecked(false);
                childEntities.get(i).getTabView().onHideView();
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * The checked button's position among the group's children becomes the page index, and the
     * pager scrolls there smoothly.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i).getId() == checkedId) {
                viewPager.setCurrentItem(i,true);
            }
        }
    }

    /**
     * Destroys every tab view before clearing, unlike onViewDestroy, which only detaches the
     * listeners.
     */
    public void onDestroy() {
        for (int i = 0; i < childEntities.size(); i++) {
            ChildEntity entity = childEntities.valueAt(i);
            if (null != entity) {
                if (null != entity.getTabView()) {
                    entity.getTabView().onDestroy();
                }
            }
        }
        childEntities.clear();
    }

    public void onViewDestroy() {
        radioGroup.setOnCheckedChangeListener(null);
        viewPager.removeOnPageChangeListener(this);
        childEntities.clear();
    }

    /**
     * Builds the pages only once, on the first resume after tabs were added.
     */
    public void onResume() {
        if (viewPager.getAdapter() == null) {
            initPage();
        }
    }

    /**
     * Not bounds-checked, and it drives the pager directly rather than going through the radio
     * group.
     */
    public void setPageIndex(int index) {
        currPageIndex = index;
        viewPager.setCurrentItem(currPageIndex);
    }

    /**
     * Ignores out-of-range indexes. It selects through the radio group so that the listener chain
     * moves the pager.
     */
    public void switchPage(int index) {
        if (index < 0 || index >= childEntities.size()) {
            return;
        }
        if (childEntities.get(index) != null) {
            radioGroup.check(childEntities.get(index).getIdRes());
        }
    }
}
