// Stands in for BannerViewPager (com.zhpan.bannerview), written from the app's callers: a ViewPager2
// banner with optional auto play (paused with the lifecycle), a dash indicator drawn at the bottom,
// page clicks and rounded corners.
package com.zhpan.bannerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.viewpager2.widget.ViewPager2;

import java.util.List;

public class BannerViewPager<T> extends FrameLayout implements DefaultLifecycleObserver {

    public interface OnPageClickListener {
        void onPageClick(View clickedView, int position);
    }

    private static final long INTERVAL = 3000;

    private final ViewPager2 viewPager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float[] cornerRadii = new float[8];
    private final Path clipPath = new Path();
    private final RectF bounds = new RectF();
    private BaseBannerAdapter<T> adapter;
    private boolean autoPlay;
    private boolean resumed = true;
    private int sliderWidth;
    private int indicatorHeight;
    private int marginLeft;
    private int marginTop;
    private int marginRight;
    private int marginBottom;

    private final Runnable nextPage = new Runnable() {
        @Override
        public void run() {
            int count = adapter == null ? 0 : adapter.getItemCount();
            if (count > 1) {
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % count, true);
            }
            scheduleAutoPlay();
        }
    };

    public BannerViewPager(@NonNull Context context) {
        this(context, null);
    }

    public BannerViewPager(@NonNull Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerViewPager(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        viewPager = new ViewPager2(context);
        addView(viewPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        float density = getResources().getDisplayMetrics().density;
        sliderWidth = Math.round(8 * density);
        indicatorHeight = Math.round(4 * density);
        marginBottom = Math.round(10 * density);
        setWillNotDraw(false);
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                invalidate();
            }
        });
    }

    public BannerViewPager<T> setAdapter(BaseBannerAdapter<T> adapter) {
        this.adapter = adapter;
        return this;
    }

    public BaseBannerAdapter<T> getAdapter() {
        return adapter;
    }

    public BannerViewPager<T> setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        scheduleAutoPlay();
        return this;
    }

    public BannerViewPager<T> registerLifecycleObserver(Lifecycle lifecycle) {
        lifecycle.addObserver(this);
        return this;
    }

    public BannerViewPager<T> setIndicatorSliderWidth(int width) {
        sliderWidth = width;
        invalidate();
        return this;
    }

    public BannerViewPager<T> setIndicatorHeight(int height) {
        indicatorHeight = height;
        invalidate();
        return this;
    }

    public BannerViewPager<T> setIndicatorMargin(int left, int top, int right, int bottom) {
        marginLeft = left;
        marginTop = top;
        marginRight = right;
        marginBottom = bottom;
        invalidate();
        return this;
    }

    /** Corner radii in px, clockwise from the top left. */
    public BannerViewPager<T> setRoundCorner(int topLeft, int topRight, int bottomRight, int bottomLeft) {
        cornerRadii[0] = cornerRadii[1] = topLeft;
        cornerRadii[2] = cornerRadii[3] = topRight;
        cornerRadii[4] = cornerRadii[5] = bottomRight;
        cornerRadii[6] = cornerRadii[7] = bottomLeft;
        invalidate();
        return this;
    }

    public BannerViewPager<T> setOnPageClickListener(OnPageClickListener listener) {
        if (adapter != null) {
            adapter.setPageClickListener(listener);
        }
        pendingClickListener = listener;
        return this;
    }

    private OnPageClickListener pendingClickListener;

    public BannerViewPager<T> registerOnPageChangeCallback(ViewPager2.OnPageChangeCallback callback) {
        viewPager.registerOnPageChangeCallback(callback);
        return this;
    }

    /** Builds the banner with the adapter set before, and no data yet. */
    public void create() {
        create(null);
    }

    public void create(List<? extends T> data) {
        if (adapter == null) {
            throw new NullPointerException("You must set adapter for BannerViewPager");
        }
        if (pendingClickListener != null) {
            adapter.setPageClickListener(pendingClickListener);
        }
        adapter.setData(data);
        viewPager.setAdapter(adapter);
        scheduleAutoPlay();
        invalidate();
    }

    public void refreshData(List<? extends T> data) {
        if (adapter == null) {
            return;
        }
        adapter.setData(data);
        if (viewPager.getAdapter() != adapter) {
            viewPager.setAdapter(adapter);
        }
        viewPager.setCurrentItem(0, false);
        scheduleAutoPlay();
        invalidate();
    }

    public List<T> getData() {
        return adapter == null ? java.util.Collections.emptyList() : adapter.getList();
    }

    public void setCurrentItem(int item, boolean smoothScroll) {
        viewPager.setCurrentItem(item, smoothScroll);
    }

    public int getCurrentItem() {
        return viewPager.getCurrentItem();
    }

    private void scheduleAutoPlay() {
        handler.removeCallbacks(nextPage);
        if (autoPlay && resumed && isAttachedToWindow() && adapter != null && adapter.getItemCount() > 1) {
            handler.postDelayed(nextPage, INTERVAL);
        }
    }

    @Override
    public void onResume(@NonNull LifecycleOwner owner) {
        resumed = true;
        scheduleAutoPlay();
    }

    @Override
    public void onPause(@NonNull LifecycleOwner owner) {
        resumed = false;
        handler.removeCallbacks(nextPage);
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        handler.removeCallbacks(nextPage);
        owner.getLifecycle().removeObserver(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        scheduleAutoPlay();
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(nextPage);
        super.onDetachedFromWindow();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        boolean clip = false;
        for (float r : cornerRadii) {
            clip |= r > 0;
        }
        int save = canvas.save();
        if (clip) {
            bounds.set(0, 0, getWidth(), getHeight());
            clipPath.reset();
            clipPath.addRoundRect(bounds, cornerRadii, Path.Direction.CW);
            canvas.clipPath(clipPath);
        }
        super.dispatchDraw(canvas);
        drawIndicator(canvas);
        canvas.restoreToCount(save);
    }

    /** One dash per page, the current page's opaque, centred at the bottom. */
    private void drawIndicator(Canvas canvas) {
        int count = adapter == null ? 0 : adapter.getItemCount();
        if (count <= 1) {
            return;
        }
        float gap = sliderWidth / 2f;
        float total = count * sliderWidth + (count - 1) * gap;
        float left = marginLeft + (getWidth() - marginLeft - marginRight - total) / 2f;
        float bottom = getHeight() - marginBottom;
        float top = Math.max(marginTop, bottom - indicatorHeight);
        float radius = indicatorHeight / 2f;
        int current = viewPager.getCurrentItem();
        for (int i = 0; i < count; i++) {
            indicatorPaint.setColor(i == current ? Color.WHITE : 0x80FFFFFF);
            float x = left + i * (sliderWidth + gap);
            canvas.drawRoundRect(x, top, x + sliderWidth, bottom, radius, radius, indicatorPaint);
        }
    }
}
