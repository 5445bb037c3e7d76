/*
 * Slide-to-confirm control: one block child is dragged horizontally with ViewDragHelper and, on
 * release, either finishes at the right end or returns to the start, notifying a
 * SlideToggleListener. The block is a looping Lottie animation when stv_type is 0 and an inflated
 * layout with a text view otherwise, chosen once from XML attributes in initView. The drag range,
 * the progress given to the listener and the open and close targets all use the same bounds:
 * padding plus block margin at each side, less the block width on the right. openToggle and
 * closeToggle also write the target into the block's leftMargin so a later layout pass keeps it
 * there.
 */
package com.dalvero.custom.newversion.widget.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.customview.widget.ViewDragHelper;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.blankj.utilcode.util.ConvertUtils;
import com.dalvero.custom.R;
import com.dalvero.custom.review.utils.CoreLogUtils;

/**
 * 滑动操作的view
 */
public class SlideToggleViewForAE extends FrameLayout {
    /**
     * Threshold in pixels: a release whose distance left to the right end is at or below this
     * value opens the toggle.
     */
    public int mRemainDistance;//剩余的距离，当滑动到剩余距离的时候打开滑块
    public int mBlockWidth;
    public int mBlockLeftMargin;
    public int mBlockRightMargin;
    public int mBlockTopMargin;
    public int mBlockBottomMargin;
    /**
     * When false, onTouchEvent consumes nothing, so the block cannot be dragged.
     */
    public boolean stv_scrolled;
    /**
     * Chooses the block kind: 0 for the Lottie view, any other value for the inflated text block.
     * initView replaces this 0 with the XML value, whose default is 1.
     */
    public int stv_type = 0;
    public int width = 0;
    /**
     * Only set for the inflated block; null when stv_type is 0.
     */
    public AppCompatTextView mBlockTextView;

    /**
     * Exactly one of mBlockView and slideBlockView is created, depending on stv_type.
     */
    public LottieAnimationView mBlockView;//滑块
    public View slideBlockView;//滑块

    public ViewDragHelper mViewDragHelper;
    public SlideToggleListener mSlideToggleListener;

    public SlideToggleViewForAE(@NonNull Context context) {
        this(context, null);
    }

    public SlideToggleViewForAE(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The shorter constructors chain here. mDragCallback is a field initializer, so it is already
     * set when the helper is created after initView.
     */
    public SlideToggleViewForAE(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs, defStyleAttr);
        mViewDragHelper = ViewDragHelper.create(this, 1.0f, mDragCallback);
    }

    public SlideToggleViewForAE(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context, attrs, defStyleAttr);
        mViewDragHelper = ViewDragHelper.create(this, 1.0f, mDragCallback);
    }

    public final void initView(Context context, AttributeSet attrs, int defStyleAttr) {
        // Attributes are read by index; the defaults are raw pixels (200 remaining distance, 260
        // block width), apart from the 14dp text size.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SlideToggleView, defStyleAttr, 0);
        // 左侧文字相关属性被读取但未使用
        typedArray.getString(9);
        typedArray.getColor(10, 0xffffffff);
        typedArray.getDimensionPixelSize(11, ConvertUtils.dp2px(14f));
        int blockResId = typedArray.getResourceId(8, -1);
        mBlockLeftMargin = typedArray.getDimensionPixelSize(1, 0);
        mBlockRightMargin = typedArray.getDimensionPixelSize(2, 0);
        mBlockTopMargin = typedArray.getDimensionPixelSize(3, 0);
        mBlockBottomMargin = typedArray.getDimensionPixelSize(0, 0);
        mRemainDistance = typedArray.getDimensionPixelSize(5, 200);
        mBlockWidth = typedArray.getDimensionPixelSize(4, 260);
        stv_scrolled = typedArray.getBoolean(6, true);
        stv_type = typedArray.getInt(12, 1);
        typedArray.recycle();
        // Lottie block: looping animation from blockResId, width from the dp_95 dimension, and the
        // XML margins set on its layout params.
        if (stv_type == 0) {
            mBlockView = new LottieAnimationView(context);
            mBlockView.setAnimation(blockResId);
            mBlockView.setRepeatCount(LottieDrawable.INFINITE);
            mBlockView.setImageAssetsFolder("images/");
            mBlockView.playAnimation();

            FrameLayout.LayoutParams lp = new LayoutParams(getResources().getDimensionPixelSize(R.dimen.dp_95), LayoutParams.WRAP_CONTENT);
            lp.setMargins(mBlockLeftMargin, mBlockTopMargin, mBlockRightMargin, mBlockBottomMargin);
            addView(mBlockView, lp);
        } else {
            // Text block: inflated without a parent and added at mBlockWidth by match_parent
            // height; its layout params get no margins, though the drag bounds still subtract
            // them.
            slideBlockView = LayoutInflater.from(context).inflate(R.layout.stv_ai_slide_block, null);
            mBlockTextView = slideBlockView.findViewById(R.id.tv_block_text);
            CoreLogUtils.logE("aa",mBlockWidth+"");
            addView(slideBlockView, mBlockWidth, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }


    /**
     * The setSlide methods do nothing on the Lottie variant.
     */
    public void setSlideText(String text) {
        if (mBlockTextView != null) {
            mBlockTextView.setText(text);
        }
    }

    public void setSlideTextColor(int color) {
        if (mBlockTextView != null) {
            mBlockTextView.setTextColor(color);
        }
    }

    public void setSlideTextSize(float size) {
        if (mBlockTextView != null) {
            mBlockTextView.setTextSize(size);
        }
    }

    /**
     * setText, setTextColor and setTextSize need the text block, since mBlockTextView is null when
     * stv_type is 0.
     */
    public void setText(String text) {
        mBlockTextView.setText(text);
    }

    public void setTextColor(int color) {
        mBlockTextView.setTextColor(color);
    }

    public void setTextSize(float size) {
        mBlockTextView.setTextSize(size);
    }

    /**
     * Only the Lottie variant has an animation to replace; the new one starts playing at once.
     */
    public void setBlockAnimation(int resId) {
        if(mBlockView!=null) {
            mBlockView.setAnimation(resId);
            mBlockView.playAnimation();
        }
    }

    public void setRemainDistance(int mRemainDistance) {
        this.mRemainDistance = mRemainDistance;
    }

    public void setStv_scrolled(boolean stv_scrolled) {
        this.stv_scrolled = stv_scrolled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return mViewDragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!stv_scrolled) {
            return false;
        }
        mViewDragHelper.processTouchEvent(event);
        return true;
    }

    @Override
    public void computeScroll() {
        if (mViewDragHelper.continueSettling(true)) {
            invalidate();
        } else {
            super.computeScroll();
        }
    }

    public ViewDragHelper.Callback mDragCallback = new ViewDragHelper.Callback() {
        @Override
        public boolean tryCaptureView(@NonNull View child, int pointerId) {
            // Either block kind can be captured; no other child can.
            return child == mBlockView || child == slideBlockView;
        }

        @Override
        public void onViewCaptured(@NonNull View capturedChild, int activePointerId) {
            // Stops ancestors from taking over the gesture once the block is grabbed.
            ViewParent parent = capturedChild.getParent();
            if (parent != null) {
                parent.requestDisallowInterceptTouchEvent(true);
            }
        }

        @Override
        public int clampViewPositionHorizontal(@NonNull View child, int left, int dx) {
            // Keeps left between the start and the end. Example: width 600, no padding, margins 10
            // and 10 and a block 100 wide allow 10 to 490.
            int minLeft = getPaddingLeft() + mBlockLeftMargin;
            if (left < minLeft) {
                left = minLeft;
            }
            int maxRight = getMeasuredWidth() - getPaddingRight() - mBlockRightMargin - (stv_type == 0 ? mBlockView.getMeasuredWidth() : slideBlockView.getMeasuredWidth());
            return left > maxRight ? maxRight : left;
        }

        @Override
        public int clampViewPositionVertical(@NonNull View child, int top, int dy) {
            return getPaddingTop() + mBlockTopMargin;
        }

        @Override
        public void onViewPositionChanged(@NonNull View changedView, int left, int top, int dx, int dy) {
            //view滑动宽度
            if (mSlideToggleListener != null) {
                // slideProgressWidth is the block's full travel and progress the distance moved
                // from the start. With the numbers above, the travel is 600 - 20 - 100 = 480, and
                // a left of 250 reports progress 240.
                int slideWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight() - mBlockLeftMargin - mBlockRightMargin;
                int slideProgressWidth = slideWidth - (stv_type == 0 ? mBlockView : slideBlockView).getMeasuredWidth();
                int progress = left - getPaddingLeft() - mBlockLeftMargin;
                mSlideToggleListener.onBlockPositionChanged(SlideToggleViewForAE.this, left, slideProgressWidth, progress);
            }
        }

        @Override
        public void onViewReleased(@NonNull View releasedChild, float xvel, float yvel) {
            if (releasedChild == mBlockView || releasedChild == slideBlockView) {
                int slideWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight() - mBlockLeftMargin - mBlockRightMargin;
                int slideProgressWidth = slideWidth - (stv_type == 0 ? mBlockView : slideBlockView).getMeasuredWidth();
                int progress = releasedChild.getLeft() - getPaddingLeft() - mBlockLeftMargin;
                // Example: travel 480 and progress 300 leave 180, and with the default threshold
                // of 200 the toggle opens; progress 200 leaves 280 and it closes.
                int remain = slideProgressWidth - progress;   // progress  已经滑过的距离  slideProgressWidth 可滑动总距离
                if (remain <= mRemainDistance) {//auto forward to touch side
                    // At the exact end no animation will run, so the current offset is stored in
                    // leftMargin, keeping the block there at the next layout.
                    if (remain == 0) {
                        LayoutParams rp = (LayoutParams) releasedChild.getLayoutParams();
                        rp.leftMargin = releasedChild.getLeft() - getPaddingLeft();
                        releasedChild.setLayoutParams(rp);
                    }
                    openToggle();
                    if (mSlideToggleListener != null) {
                        mSlideToggleListener.onSlideOpen(SlideToggleViewForAE.this);
                    }
                } else {//auto reset to start side
                    // The same is done for a block released exactly at the start.
                    if (progress == 0) {
                        LayoutParams rp = (LayoutParams) releasedChild.getLayoutParams();
                        rp.leftMargin = releasedChild.getLeft() - getPaddingLeft();
                        releasedChild.setLayoutParams(rp);
                    }
                    // Slides back to the start, and computeScroll drives the animation.
                    int finalLeft = getPaddingLeft() + mBlockLeftMargin;
                    int finalTop = getPaddingTop() + mBlockTopMargin;
                    mViewDragHelper.settleCapturedViewAt(finalLeft, finalTop);
                    invalidate();
                    if (mSlideToggleListener != null) {
                        mSlideToggleListener.onSlideClose(SlideToggleViewForAE.this);
                    }
                }
            }
        }
    };

    public void setSlideToggleListener(SlideToggleListener listener) {
        this.mSlideToggleListener = listener;
    }

    /**
     * Retries from the message queue until this view and then the block have been measured,
     * because both widths set the target.
     */
    public synchronized void openToggle() {
        if (getMeasuredWidth() == 0) {
            post(this::openToggle);
            return;
        }
        View captureView = stv_type == 0 ? mBlockView : slideBlockView;

        if (captureView.getMeasuredWidth() == 0) {
            captureView.post(this::openToggle);
            return;
        }
        int blockWidth = captureView.getMeasuredWidth();
        int leftPadding = getPaddingLeft();
        int rightPadding = getPaddingRight();
        // Right end of the range, but never left of the start when the block is wider than the
        // track.
        int left = getMeasuredWidth() - rightPadding - mBlockRightMargin - blockWidth;
        left = Math.max(leftPadding + mBlockLeftMargin, left);
        int top = getPaddingTop() + mBlockTopMargin;
        FrameLayout.LayoutParams rp = (LayoutParams) captureView.getLayoutParams();
        // Storing the target as leftMargin makes layout place the block at the end once the
        // animation is over.
        rp.leftMargin = left - leftPadding;
        captureView.setLayoutParams(rp);
        boolean success = mViewDragHelper.smoothSlideViewTo(captureView, left, top);
        invalidate();
        // smoothSlideViewTo returns false when no movement is needed, so a layout is requested to
        // apply the new margin directly.
        if (!success) {
            requestLayout();
        }
    }

    /**
     * Works like openToggle toward the start, but waits only for this view's measurement, since
     * the target does not depend on the block width.
     */
    public synchronized void closeToggle() {
        if (getMeasuredWidth() == 0) {
            post(this::closeToggle);
            return;
        }
        int left = getPaddingLeft() + mBlockLeftMargin;
        int top = getPaddingTop() + mBlockTopMargin;
        View captureView = stv_type == 0 ? mBlockView : slideBlockView;
        LayoutParams rp = (LayoutParams) captureView.getLayoutParams();
        rp.leftMargin = left - getPaddingLeft();
        captureView.setLayoutParams(rp);
        boolean success = mViewDragHelper.smoothSlideViewTo(captureView, left, top);
        invalidate();
        if (!success) {
            requestLayout();
        }
    }

    public int getStv_type() {
        return stv_type;
    }

    /**
     * Callbacks for a finished open, a return to the start, and every position change with left,
     * travel and progress in pixels.
     */
    public interface SlideToggleListener {
        void onSlideOpen(SlideToggleViewForAE lyStv);

        void onSlideClose(SlideToggleViewForAE lyStv);

        void onBlockPositionChanged(SlideToggleViewForAE lyStv, int left, int progressWidth, int progress);
    }
}
