/*
 * A FrameLayout that shows one child at a time, like ViewAnimator. It stores the displayed index
 * through SpUtil under "KEY_WHICH_CHILD" and reads it back in the constructor. setDisplayedChild
 * is the single switching path: the add and remove overrides adjust the index and call it, and
 * showNext and showPrevious wrap around through it. Each switch hides the other children with the
 * out animation, shows the chosen child with the in animation, and reports every child to the
 * OnActionListener.
 */
package net.fennora.sytaren.mirror;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ViewAnimator;

import androidx.annotation.AnimRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.fennora.sytaren.log.DebugLogBuilderInt;
import net.fennora.sytaren.log.StringBuilderInt;
import net.fennora.sytaren.utils.SpUtil;

public class SplitScreenViewAnimator extends FrameLayout {

    private static final String TAG = "SplitScreenViewAnimator";

    /**
     * 页面切换后触发
     */
    public interface OnActionListener {
        void onDisplay(@NonNull View display);

        void onHidden(@NonNull View hide);
    }

    /**
     * Starts at the stored value, or 1 if nothing has been stored. It is not checked against the
     * child count until setDisplayedChild runs.
     */
    public int displayedIndex = 0;
    /**
     * Stays true until some child has been displayed, and becomes true again when all children are
     * removed.
     */
    public boolean firstDisplayPending = true;
    public Animation inAnimation;
    public Animation outAnimation;
    public boolean animateFirstView = true;
    public OnActionListener actionListener;

    public SplitScreenViewAnimator(Context context) {
        this(context, null);
    }

    public SplitScreenViewAnimator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SplitScreenViewAnimator(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Gone children are measured too, so the frame sizes to its largest child whichever child
        // is showing.
        setMeasureAllChildren(true);
        displayedIndex = SpUtil.getInt(context, "KEY_WHICH_CHILD", 1);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams layoutParams) {
        super.addView(child, index, layoutParams);
        // A new child is visible only if its final index equals the displayed index.
        child.setVisibility(indexOfChild(child) == this.displayedIndex ? VISIBLE : GONE); // 添加时，视图设置是否显示
        DebugLogBuilderInt.log(StringBuilderInt.appendInt("addView() index: ", index, " mWhichChild: "), displayedIndex, TAG);
        // When a child is inserted at or before the shown one, the index moves with it. For
        // example, with children A and B and index 1 showing B, inserting C at 0 calls
        // setDisplayedChild(2), which shows B again. An index of -1 appends and causes no shift.
        if (index >= 0 && this.displayedIndex >= index) {// 插入时，displayedIndex需要同步偏移
            setDisplayedChild(this.displayedIndex + 1);
        }
    }

    /**
     * Immediately replays the current state to the new listener, calling onDisplay for the shown
     * child and onHidden for every other child.
     */
    public void setActionListener(@Nullable OnActionListener actionListener) {
        this.actionListener = actionListener;
        if (this.actionListener != null) {
            int childCount = getChildCount();
            for (int i = 0; i < childCount; i++) {
                View view = getChildAt(i);
                if (i == displayedIndex) {
                    if (this.actionListener != null) this.actionListener.onDisplay(view);
                } else {
                    if (this.actionListener != null) this.actionListener.onHidden(view);
                }
            }
        }
    }

    @Override
    public CharSequence getAccessibilityClassName() {
        return ViewAnimator.class.getName();
    }

    public boolean getAnimateFirstView() {
        return animateFirstView;
    }

    @Override
    public int getBaseline() {
        if (getCurrentView() != null) {
            return getCurrentView().getBaseline();
        }
        return super.getBaseline();
    }

    /**
     * Returns null when the index is out of range, for example before children are added;
     * getBaseline then falls back to super.
     */
    public View getCurrentView() {
        return getChildAt(displayedIndex);
    }

    public int getDisplayedChild() {
        return displayedIndex;
    }

    public Animation getInAnimation() {
        return inAnimation;
    }

    public Animation getOutAnimation() {
        return outAnimation;
    }

    @Override
    public void removeAllViews() {
        super.removeAllViews();
        displayedIndex = 0;
        firstDisplayPending = true;
    }

    @Override
    public void removeView(View view) {
        int index = indexOfChild(view);
        // Views that are not children are ignored.
        if (index >= 0) removeViewAt(index);
    }

    @Override
    public void removeViewAt(int index) {
        // For example, with three children showing index 2, removing index 2 leaves two children,
        // so 2 >= 2 and index 1 is shown. If the displayed child is removed from the middle, the
        // same index is shown again, which now holds the following child.
        super.removeViewAt(index);
        int childCount = getChildCount();
        if (childCount == 0) {
            displayedIndex = 0;
            firstDisplayPending = true;
        } else if (displayedIndex >= childCount) {
            setDisplayedChild(childCount - 1);
        } else if (displayedIndex == index) {
            setDisplayedChild(displayedIndex);
        }
    }

    @Override
    public void removeViewInLayout(View view) {
        // In-layout removals are routed through the same index upkeep as normal removals.
        removeView(view);
    }

    @Override
    public void removeViews(int start, int count) {
        super.removeViews(start, count);
        if (getChildCount() == 0) {
            displayedIndex = 0;
            firstDisplayPending = true;
        } else if (displayedIndex >= start && displayedIndex < start + count) {
            setDisplayedChild(displayedIndex);
        }
    }

    @Override
    public void removeViewsInLayout(int start, int count) {
        removeViews(start, count);
    }

    public void setAnimateFirstView(boolean animate) {
        animateFirstView = animate;
    }

    public void setInAnimation(Context context, @AnimRes int resourceID) {
        setInAnimation(AnimationUtils.loadAnimation(context, resourceID));
    }

    public void setInAnimation(Animation animation) {
        inAnimation = animation;
    }

    public void setOutAnimation(Context context, @AnimRes int resourceID) {
        setOutAnimation(AnimationUtils.loadAnimation(context, resourceID));
    }

    public void setOutAnimation(Animation animation) {
        outAnimation = animation;
    }

    public void setDisplayedChild(int whichChild) {
        // The index is saved after the wrap below, so the stored value names an existing child.
        boolean changed = displayedIndex != whichChild;
        displayedIndex = whichChild;
        if (whichChild >= getChildCount()) {
            displayedIndex = 0;
        } else if (whichChild < 0) {
            displayedIndex = getChildCount() - 1;
        }
        if (changed) {
            SpUtil.put(getContext(), "KEY_WHICH_CHILD", displayedIndex);
        }
        boolean hasFocus = getFocusedChild() != null;
        // From here, childCount holds the index of the child to show, not a count.
        int childCount = displayedIndex;
        // whichChild is reused as a flag: 0 skips all animations. That happens only on the first
        // display when animateFirstView is false.
        whichChild = firstDisplayPending && !animateFirstView ? 0 : 1;

        int childrenCount = getChildCount();
        for (int i = 0; i < childrenCount; i++) {
            View child = getChildAt(i);
            if (i == childCount) {
                if (whichChild != 0 && inAnimation != null) {
                    child.startAnimation(inAnimation);
                }
                child.setVisibility(VISIBLE);
                firstDisplayPending = false;
                if (actionListener != null) actionListener.onDisplay(child);
            } else {
                // The out animation plays only on a child that was visible, so children that were
                // already hidden do not flash. A hidden child still carrying the in animation has
                // it cleared instead.
                if (whichChild != 0 && outAnimation != null && child.getVisibility() == VISIBLE) {
                    child.startAnimation(outAnimation);
                } else if (child.getAnimation() == inAnimation) {
                    child.clearAnimation();
                }
                child.setVisibility(View.GONE);
                if (actionListener != null) actionListener.onHidden(child);
            }
        }
        // If a child had focus, focus is requested again after the switch, since the focused child
        // may now be gone.
        if (hasFocus) requestFocus(FOCUS_FORWARD);
    }

    /**
     * Wraps around through setDisplayedChild: with three children showing 2, the next index is 3,
     * which wraps to 0. From 0, showPrevious wraps to 2.
     */
    public void showNext() {
        setDisplayedChild(displayedIndex + 1);
    }

    public void showPrevious() {
        setDisplayedChild(displayedIndex - 1);
    }

}
