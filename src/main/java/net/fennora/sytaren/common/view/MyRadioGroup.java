/*
 * Lays out MyRadioButton children in a LinearLayout and keeps at most one of them checked,
 * recording the checked child's id in checkedId and reporting changes to an
 * OnCheckedChangeListener. When a button is added, the pass-through hierarchy listener gives it an
 * id if it has none and installs CheckedStateTracker as its internal listener. When a button
 * becomes checked, the tracker unchecks the previous one and updates checkedId. While the group
 * flips buttons itself, ignoreCheckedChange is raised so the tracker ignores those changes.
 * setupWithViewPager can replace the children with one button per adapter page and keeps the
 * checked button and the pager's current page in step both ways.
 */
package net.fennora.sytaren.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import net.fennora.sytaren.common.R;

public class MyRadioGroup extends LinearLayout {
    public ViewPager viewPager;
    /**
     * Id of the checked child, or View.NO_ID when none is checked.
     */
    public int checkedId = View.NO_ID;
    /**
     * Raised while the group changes buttons itself, so CheckedStateTracker ignores the resulting
     * callbacks instead of reentering.
     */
    public boolean ignoreCheckedChange = false;
    public ViewPager.OnPageChangeListener pageChangeListener;
    public PagerAdapter pagerAdapter;
    public OnCheckedChangeListener onCheckedChangeListener;
    public PassThroughHierarchyChangeListener passThroughListener;
    /**
     * Installed by setupWithViewPager to move the pager to the checked button's index among all
     * children. The index falls back to 0, so an id no child has, such as View.NO_ID after
     * clearCheck, selects page 0; a checked id belonging to the child at index 2 calls
     * setCurrentItem(2).
     */
    public OnCheckedChangeListener internalCheckedChangeListener = new OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(MyRadioGroup group, int checkedId) {
            int childCount = getChildCount();
            int count = 0;
            if (childCount > 0) {
                for (int i = 0; i < childCount; i++) {
                    View childAt = getChildAt(i);
                    if (childAt instanceof MyRadioButton) {
                        if (checkedId == childAt.getId()) {
                            count = i;
                            break;
                        }
                    }
                }
                if (viewPager != null) {
                    viewPager.setCurrentItem(count);
                }
            }
        }
    };

    public MyRadioGroup(Context context) {
        super(context);
        // Without attributes the group is horizontal; the attribute constructor defaults to
        // vertical.
        setOrientation(LinearLayout.HORIZONTAL);
        initialize();
    }

    public MyRadioGroup(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MyRadioGroup);
        // A checkedButton id from XML is only stored here; the button itself is checked in
        // onFinishInflate, once the children exist.
        final int value = a.getResourceId(R.styleable.MyRadioGroup_android_checkedButton, View.NO_ID);
        if (value != View.NO_ID) {
            checkedId = value;
        }

        final int index = a.getInt(R.styleable.MyRadioGroup_android_orientation, VERTICAL);
        setOrientation(index);

        a.recycle();
        initialize();
    }

    /**
     * Must run in every constructor before children are added, because adding children depends on
     * the tracker and the hierarchy listener. It calls super so that the override below, which
     * only stores a caller's listener, is bypassed.
     */
    public final void initialize() {
        checkedStateTracker = new CheckedStateTracker();
        passThroughListener = new PassThroughHierarchyChangeListener();
        super.setOnHierarchyChangeListener(passThroughListener);
    }

    @Override
    public boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    public void clearCheck() {
        // Goes through check, which always accepts View.NO_ID: it unchecks the current button and
        // notifies with NO_ID.
        check(View.NO_ID);
    }

    @NonNull
    @Override
    public LinearLayout.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @NonNull
    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    public CharSequence getAccessibilityClassName() {
        return MyRadioGroup.class.getName();
    }

    @Nullable
    public MyRadioButton getCheckedButton(@IdRes int id) {
        // Searches direct children only and returns the MyRadioButton with the given id, or null;
        // it does not read checkedId.
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            final View view = getChildAt(i);
            if (view instanceof MyRadioButton && id == view.getId()) {
                return (MyRadioButton) view;
            }
        }
        return null;
    }

    @IdRes
    public int getCheckedRadioButtonId() {
        return checkedId;
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        onCheckedChangeListener = listener;
    }

    public void setupWithViewPager(ViewPager viewPager) {
        // Detaches from any previously attached pager before attaching to the new one.
        if (this.viewPager != null && pageChangeListener != null) {
            this.viewPager.removeOnPageChangeListener(pageChangeListener);
        }
        if (viewPager == null) {
            // A null pager only detaches.
            return;
        }
        this.viewPager = viewPager;
        if (pageChangeListener == null) {
            // One listener instance is reused across pagers.
            pageChangeListener = new PageChangeListener();
        }
        viewPager.addOnPageChangeListener(pageChangeListener);

        final PagerAdapter adapter = viewPager.getAdapter();
        if (adapter == null) {
            return;
        }
        pagerAdapter = adapter;
        // Existing children are discarded and rebuilt, one button per page in adapter order, so a
        // child's index equals its page index.
        removeAllViews();
        int count = pagerAdapter.getCount();
        if (count > 0) {
            int currentItem = this.viewPager.getCurrentItem();
            for (int i = 0; i < count; i++) {
                CharSequence pageTitle = pagerAdapter.getPageTitle(i);
                MyRadioButton radioButton = new MyRadioButton(getContext());
                radioButton.setButtonDrawable(R.drawable.talkie_title_radio_button);
                radioButton.setText(pageTitle);
                radioButton.setGravity(Gravity.CENTER);
                // The button is checked before it is added, so addView records the current page's
                // button as checkedId and notifies whatever listener is set at that moment.
                radioButton.setChecked(i == currentItem);
                radioButton.setTextColor(Color.WHITE);
                radioButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.x54));

                // 生成Id
                if (!TextUtils.isEmpty(pageTitle) && findViewById(pageTitle.hashCode()) == null) {
                    // A button with an empty or repeated title gets a generated id when it is
                    // added.
                    radioButton.setId(pageTitle.hashCode());
                }
                // Width comes from a dimension resource and height fills the group; addView
                // handles the checked button, and the hierarchy listener installs the tracker.
                addView(radioButton, new MyRadioGroup.LayoutParams((int) getResources().getDimension(R.dimen.x240), LayoutParams.MATCH_PARENT));
            }
            // Installed after the loop and replacing any listener set earlier, so checks made from
            // now on move the pager.
            setOnCheckedChangeListener(internalCheckedChangeListener);
        }
    }

    @Override
    public void setOnHierarchyChangeListener(ViewGroup.OnHierarchyChangeListener listener) {
        // The group's own pass-through listener stays registered; a caller's listener is stored
        // inside it and called after the group's handling.
        passThroughListener.listener = listener;
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(MyRadioGroup group, @IdRes int checkedId);
    }

    /**
     * A single instance shared by every child button; created in initialize.
     */
    public MyRadioButton.OnCheckedChangeListener checkedStateTracker;

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        if (checkedId != View.NO_ID) {
            // The button named in XML is checked with the tracker suppressed, then checkedId and
            // the listener are updated directly.
            ignoreCheckedChange = true;
            View view = findViewById(checkedId);
            if (view instanceof MyRadioButton) {
                ((MyRadioButton) view).setChecked(true);
            }
            ignoreCheckedChange = false;
            setCheckedId(this, checkedId);
        }
    }

    /**
     * Updates checkedId and notifies without touching any button's checked state; callers handle
     * the buttons themselves.
     */
    public static void setCheckedId(MyRadioGroup group, int checkedId) {
        group.checkedId = checkedId;
        if (group.onCheckedChangeListener != null) {
            group.onCheckedChangeListener.onCheckedChanged(group, checkedId);
        }
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // When a checked button arrives, the current one is unchecked so that only one stays
        // checked.
        if (child instanceof MyRadioButton) {
            final MyRadioButton button = (MyRadioButton) child;
            if (button.isChecked()) {
                ignoreCheckedChange = true;
                if (checkedId != View.NO_ID) {
                    View view = findViewById(checkedId);
                    if (view instanceof MyRadioButton) {
                        ((MyRadioButton) view).setChecked(false);
                    }
                }
                ignoreCheckedChange = false;
                int id = button.getId();
                // The id is assigned here because checkedId needs it now, before super.addView
                // fires onChildViewAdded, which would otherwise be the place that generates it.
                if (id == View.NO_ID) {
                    id = View.generateViewId();
                    button.setId(id);
                }
                setCheckedId(this, id);
            }
        }
        super.addView(child, index, params);
    }

    public void check(@IdRes int id) {
        // View.NO_ID always passes, so clearCheck notifies even when nothing was checked; any
        // other id equal to checkedId changes nothing.
        if (id == View.NO_ID || id != checkedId) {
            ignoreCheckedChange = true;
            if (checkedId != View.NO_ID) {
                View view = findViewById(checkedId);
                if (view instanceof MyRadioButton) {
                    ((MyRadioButton) view).setChecked(false);
                }
            }
            if (id != View.NO_ID) {
                View view = findViewById(id);
                if (view instanceof MyRadioButton) {
                    ((MyRadioButton) view).setChecked(true);
                }
            }
            ignoreCheckedChange = false;
            // checkedId takes the id even when no child has it.
            checkedId = id;
            if (onCheckedChangeListener != null) {
                onCheckedChangeListener.onCheckedChanged(this, checkedId);
            }
        }
    }

    public static class LayoutParams extends LinearLayout.LayoutParams {
        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(int width, int height, float weight) {
            super(width, height, weight);
        }

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(ViewGroup.LayoutParams p) {
            super(p);
        }

        public LayoutParams(MarginLayoutParams source) {
            super(source);
        }

        @Override
        public void setBaseAttributes(@NonNull TypedArray a, int widthAttr, int heightAttr) {
            // A missing layout_width or layout_height falls back to WRAP_CONTENT instead of being
            // required.
            if (a.hasValue(widthAttr)) {
                width = a.getLayoutDimension(widthAttr, "layout_width");
            } else {
                width = LayoutParams.WRAP_CONTENT;
            }
            if (a.hasValue(heightAttr)) {
                height = a.getLayoutDimension(heightAttr, "layout_height");
            } else {
                height = LayoutParams.WRAP_CONTENT;
            }
        }
    }

    public class CheckedStateTracker implements MyRadioButton.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(@NonNull MyRadioButton buttonView, boolean isChecked) {
            // Also prevents reentry: unchecking the previous button below calls back into this
            // tracker, which then returns here.
            if (ignoreCheckedChange) {
                return;
            }

            ignoreCheckedChange = true;
            if (checkedId != View.NO_ID) {
                View view = findViewById(checkedId);
                if (view instanceof MyRadioButton) {
                    MyRadioButton radioButton = (MyRadioButton) view;
                    radioButton.setChecked(false);
                }
            }
            ignoreCheckedChange = false;
            // Records the reporting button's id as checked and notifies the group listener.
            int id = buttonView.getId();
            setCheckedId(MyRadioGroup.this, id);
        }
    }

    public class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Checks the button at the selected position, which must be a MyRadioButton or the
            // cast fails. The group listener is removed around that call so the check does not set
            // the pager's current item again, and the internal listener is reinstalled afterwards.
            // A position with no child does nothing.
            int childCount = getChildCount();
            if(childCount > 0){
                for (int i = 0; i <childCount; i++) {
                    if(position == i){
                        setOnCheckedChangeListener(null);
                        MyRadioButton radioButton = (MyRadioButton) getChildAt(i);
                        radioButton.setChecked(true);
                        setOnCheckedChangeListener(internalCheckedChangeListener);
                        break;
                    }
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    public class PassThroughHierarchyChangeListener implements
            ViewGroup.OnHierarchyChangeListener {
        public ViewGroup.OnHierarchyChangeListener listener;

        /**
         * {@inheritDoc}
         */
        @Override
        public void onChildViewAdded(View parent, View child) {
            if (parent == MyRadioGroup.this && child instanceof MyRadioButton) {
                int id = child.getId();
                // -1 equals View.NO_ID; buttons added without an id, such as those whose page
                // title is empty or already taken, get a generated one here.
                if (id == -1) {
                    id = View.generateViewId();
                    child.setId(id);
                }
                ((MyRadioButton) child).setInternalCheckedChangeListener(checkedStateTracker);
            }

            // The caller's listener runs after the group's own handling.
            if (listener != null) {
                listener.onChildViewAdded(parent, child);
            }
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void onChildViewRemoved(View parent, View child) {
            // Removed buttons lose the tracker so they no longer change checkedId.
            if (parent == MyRadioGroup.this && child instanceof MyRadioButton) {
                ((MyRadioButton) child).setInternalCheckedChangeListener(null);
            }

            if (listener != null) {
                listener.onChildViewRemoved(parent, child);
            }
        }
    }
}
