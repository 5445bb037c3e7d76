/*
 * Provides a horizontal slide-to-toggle control in which one block, either an image or an inflated
 * layout holding a text view, is dragged along the track with ViewDragHelper. The constructors
 * read styled attributes into margins, a release threshold and the block type, build the block,
 * and then create the drag helper with the callback. Touch events go to the helper, which clamps
 * the block between the start and end margins, holds it on a fixed row and reports each move to
 * the listener. On release the block settles at the end when the distance left is within the
 * threshold, otherwise back at the start. Its left margin is rewritten so that layout keeps that
 * position, and computeScroll drives each settle animation.
 */
package com.dalvero.custom.review.widget.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.customview.widget.ViewDragHelper;

import com.blankj.utilcode.util.ConvertUtils;
import com.dalvero.custom.R;
import com.dalvero.custom.review.utils.CoreLogUtils;

/**
 * 滑动 view
 *
 */
public class SlideToggleView extends FrameLayout {


    public ViewDragHelper mViewDragHelper;
    public SlideToggleListener mSlideToggleListener;

    /**
     * Release threshold in pixels: the block opens when the travel still left to the end is at
     * most this value. It defaults to 200 when the attribute is absent.
     */
    public int mRemainDistance;

    public ImageView mBlockView;

    public int mBlockLeftMargin;
    public int mBlockRightMargin;
    public int mBlockTopMargin;
    public int mBlockBottomMargin;
    public int mBlockWidth;
    public AppCompatTextView mBlockTextView;

    /**
     * When false, onTouchEvent declines events, so the block cannot be dragged.
     */
    public boolean stv_scrolled;
    //stv_type 0 就是纯图片滑动，其他就是中间有文字的滑动
    public int stv_type = 0;
    public int width = 0;
    public View slideBlockView;

    public SlideToggleView(@NonNull Context context) {
        this(context, null);
    }

    public SlideToggleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlideToggleView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs, defStyleAttr);
        // Created after initView, once the block exists; mDragCallback is already assigned because
        // field initializers run before the constructor body.
        mViewDragHelper = ViewDragHelper.create(this, 1.0f, mDragCallback);
    }

    public SlideToggleView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context, attrs, defStyleAttr);
        mViewDragHelper = ViewDragHelper.create(this, 1.0f, mDragCallback);
    }

    public final void initView(Context context, AttributeSet attrs, int defStyleAttr) {
        // The numeric indices below are positions in the SlideToggleView styleable array, so they
        // must follow its attribute order.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SlideToggleView, defStyleAttr, 0);
        // text attributes are read but not applied
        ta.getString(9);
        ta.getColor(10, Color.WHITE);
        ta.getDimensionPixelSize(11, ConvertUtils.dp2px(14.0f));
        Drawable stv_blockDrawable = ta.getDrawable(8);
        mBlockLeftMargin = ta.getDimensionPixelSize(1, 0);
        mBlockRightMargin = ta.getDimensionPixelSize(2, 0);
        mBlockTopMargin = ta.getDimensionPixelSize(3, 0);
        mBlockBottomMargin = ta.getDimensionPixelSize(0, 0);
        mRemainDistance = ta.getDimensionPixelSize(5, 200);
        // Pixel width used only for the inflated block; it defaults to 260.
        mBlockWidth = ta.getDimensionPixelSize(4, 260);
        stv_scrolled = ta.getBoolean(6, true);
        // Defaults to 1, so the inflated text block is used unless the attribute is set to 0.
        stv_type = ta.getInt(12, 1);
        ta.recycle();
        if (stv_type == 0) {
            mBlockView = new ImageView(context);
            mBlockView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            mBlockView.setImageDrawable(stv_blockDrawable);
            LayoutParams blockParam = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            blockParam.setMargins(mBlockLeftMargin, mBlockTopMargin, mBlockRightMargin, mBlockBottomMargin);
            addView(mBlockView, blockParam);
        } else {
            // Inflated with no root, so the layout's own root size is ignored and the size comes
            // from addView below, which sets no margins.
            slideBlockView = LayoutInflater.from(context).inflate(R.layout.another_ulockscreen, null);
            mBlockTextView = slideBlockView.findViewById(R.id.mBlockTextView);
            CoreLogUtils.logE("aa", mBlockWidth + "");
            addView(slideBlockView, mBlockWidth, LayoutParams.MATCH_PARENT);
        }


    }

    /**
     * 背景文字 setter
     *
     * @param slideText
     */
    public void setSlideText(String slideText) {
        if (mBlockTextView != null) mBlockTextView.setText(slideText);
    }

    /**
     * 背景文字颜色 setter
     *
     * @param color
     */
    public void setSlideTextColor(int color) {
        if (mBlockTextView != null) mBlockTextView.setTextColor(color);
    }

    /**
     * 背景文字 size setter
     *
     * @param size
     */
    public void setSlideTextSize(float size) {
        if (mBlockTextView != null) mBlockTextView.setTextSize(size);
    }

    /**
     * 背景文字 setter
     *
     * @param slideText
     */
    public void setText(String slideText) {
        // Unlike setSlideText there is no null check, so this needs a non-zero stv_type and a
        // layout with that text view id.
        mBlockTextView.setText(slideText);
    }

    /**
     * 背景文字颜色 setter
     *
     * @param color
     */
    public void setTextColor(int color) {
        mBlockTextView.setTextColor(color);
    }

    /**
     * 背景文字 size setter
     *
     * @param size
     */
    public void setTextSize(float size) {
        mBlockTextView.setTextSize(size);
    }

    /**
     * 滑块 Drawable
     *
     * @param drawable
     */
    public void setBlockDrawable(Drawable drawable) {
        // Needs stv_type 0; otherwise mBlockView is null.
        mBlockView.setImageDrawable(drawable);
    }

    /**
     * 滑块 remainDistance setter
     *
     * @param remainDistance
     */
    public void setRemainDistance(int remainDistance) {
        mRemainDistance = remainDistance;
    }

    /**
     * 是否可滑动 setter
     *
     * @param scrolled
     */
    public void setStv_scrolled(boolean scrolled) {
        stv_scrolled = scrolled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return mViewDragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false leaves the rest of the gesture unhandled here while dragging is
        // disabled.
        if (!stv_scrolled) {
            return false;
        } else {
            mViewDragHelper.processTouchEvent(event);
            return true;
        }
    }

    @Override
    public void computeScroll() {
        // continueSettling advances the settle animation one frame, and invalidate schedules the
        // next call until it ends.
        if (mViewDragHelper.continueSettling(true)) {
            invalidate();
        } else {
            super.computeScroll();
        }
    }

    public ViewDragHelper.Callback mDragCallback = new ViewDragHelper.Callback() {


        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            // Only the block of the current type can be dragged; touches elsewhere capture
            // nothing.
            return child == mBlockView || child == slideBlockView;
        }

        @Override
        public void onViewCaptured(View capturedChild, int activePointerId) {
            ViewParent p = capturedChild.getParent();
            // The parent is this view, and the request travels up so that ancestors stop
            // intercepting during the drag.
            if (p != null) p.requestDisallowInterceptTouchEvent(true);
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            int minDragLeft = getPaddingLeft() + mBlockLeftMargin;
            if (left < minDragLeft) {
                left = minDragLeft;
            }
            // Example: width 1000, no padding, margins 10 and 10, block 260 gives a range of 10 to
            // 730.
            int maxDragLeft = getMeasuredWidth() - getPaddingRight() - mBlockRightMargin - (stv_type == 0 ? mBlockView.getMeasuredWidth() : slideBlockView.getMeasuredWidth());
            if (left > maxDragLeft) {
                left = maxDragLeft;
            }
            return left;
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            // The block always stays on its starting row, whatever the vertical motion.
            return getPaddingTop() + mBlockTopMargin;
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            if (mSlideToggleListener != null) {
                // Example: width 1000, no padding, margins 10 and 10 give xLength 980. A 260 block
                // at left 370 reports a travel range of 720 and a distance of 360.
                int xLength = getMeasuredWidth() - getPaddingLeft() - getPaddingRight() - mBlockLeftMargin - mBlockRightMargin;
                int blockLength = (stv_type == 0 ? mBlockView.getMeasuredWidth() : slideBlockView.getMeasuredWidth());
                int mLeft = left - getPaddingLeft() - mBlockLeftMargin;
                mSlideToggleListener.onBlockPositionChanged(SlideToggleView.this, left, xLength - blockLength, mLeft);
            }
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            if (releasedChild == mBlockView || releasedChild == slideBlockView) {
                int xLength = getMeasuredWidth() - getPaddingLeft() - getPaddingRight() - mBlockLeftMargin - mBlockRightMargin;
                int blockLength = (stv_type == 0 ? mBlockView.getMeasuredWidth() : slideBlockView.getMeasuredWidth());
                int left = releasedChild.getLeft() - getPaddingLeft() - mBlockLeftMargin;
                // Example: xLength 980, block 260, left 600 leaves 120, which is at most 200, so
                // the block opens.
                int remainDistance = xLength - blockLength - left;
                if (remainDistance <= mRemainDistance) {
                    openToggle();
                    if (mSlideToggleListener != null) {
                        mSlideToggleListener.onSlideOpen(SlideToggleView.this);
                    }
                } else {
                    // ViewDragHelper moves the block only by offset, and a later layout pass
                    // places it from its layout params, so the start margin is written back.
                    LayoutParams closeParams = (LayoutParams) releasedChild.getLayoutParams();
                    closeParams.leftMargin = mBlockLeftMargin;
                    releasedChild.setLayoutParams(closeParams);

                    int finalLeft = getPaddingLeft() + mBlockLeftMargin;
                    int finalTop = getPaddingTop() + mBlockTopMargin;
                    // settleCapturedViewAt is valid only inside onViewReleased; computeScroll then
                    // animates the block to the start.
                    mViewDragHelper.settleCapturedViewAt(finalLeft, finalTop);
                    invalidate();
                    if (mSlideToggleListener != null) {
                        mSlideToggleListener.onSlideClose(SlideToggleView.this);
                    }
                }
            }
        }
    };

    /**
     * 滑动稍微变化的回调
     *
     * @param slideToggleListener
     */
    public void setSlideToggleListener(SlideToggleListener slideToggleListener) {
        // May be null; every callback checks for it.
        mSlideToggleListener = slideToggleListener;
    }

    /**
     * 触发滑动至末端
     */
    public synchronized void openToggle() {
        // The end position is the track width minus the right padding, the right margin and the
        // block width; the top matches the drag clamp.
        View block = stv_type == 0 ? mBlockView : slideBlockView;
        int finalLeft = getMeasuredWidth() - getPaddingRight() - mBlockRightMargin - block.getMeasuredWidth();
        int finalTop = getPaddingTop() + mBlockTopMargin;
        // The end left, less the padding that layout adds, is kept as the margin so a later
        // layout pass keeps the block open. Before measuring the end is unknown, so it is skipped.
        if (getMeasuredWidth() > 0) {
            LayoutParams openParams = (LayoutParams) block.getLayoutParams();
            openParams.leftMargin = finalLeft - getPaddingLeft();
            block.setLayoutParams(openParams);
        }
        // Only starts the animation; computeScroll moves the block. onSlideOpen fires only after a
        // user release, not from this call.
        mViewDragHelper.smoothSlideViewTo(block, finalLeft, finalTop);
        invalidate();
    }

    /**
     * 触发滑动至开始
     */
    public synchronized void closeToggle() {
        // Puts back the start margin that an open has written, so a later layout
        // pass keeps the block closed.
        View block = stv_type == 0 ? mBlockView : slideBlockView;
        LayoutParams closeParams = (LayoutParams) block.getLayoutParams();
        closeParams.leftMargin = mBlockLeftMargin;
        block.setLayoutParams(closeParams);
        // onSlideClose is not sent here; it fires only when a drag is released short of the
        // threshold.
        int finalLeft = getPaddingLeft() + mBlockLeftMargin;
        int finalTop = getPaddingTop() + mBlockTopMargin;
        mViewDragHelper.smoothSlideViewTo(block, finalLeft, finalTop);
        invalidate();
    }

    /**
     * 获取滑块类型
     *
     * @return
     */
    public int getStv_type() {
        return stv_type;
    }


    /**
     * @desc: 该接口是用来返回拖动在过程中的回调
     */
    public interface SlideToggleListener {
        /**
         * Called after a release within the threshold, once the open animation has started.
         */
        void onSlideOpen(SlideToggleView slideToggleView);

        /**
         * Called after a release beyond the threshold, once the block is settling back to the
         * start.
         */
        void onSlideClose(SlideToggleView slideToggleView);

        /**
         * x is the block's left edge in this view, xLength is the full travel range (track minus
         * block width), and distance is the travel from the start position.
         */
        void onBlockPositionChanged(SlideToggleView slideToggleView, int x, int xLength, int distance);
    }
}
