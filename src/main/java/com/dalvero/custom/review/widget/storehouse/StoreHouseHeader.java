package com.dalvero.custom.review.widget.storehouse;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.ConvertUtils;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;
import com.scwang.smart.refresh.layout.simple.SimpleComponent;

/**
 * 下拉刷新头：一排竖线随下拉进度依次亮起，刷新中亮点从左到右循环扫过，刷新结束后复位
 */
public class StoreHouseHeader extends SimpleComponent implements RefreshHeader {

    private static final int LINE_COUNT = 12;

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int lineGap = ConvertUtils.dp2px(6f);
    private final int lineLength = ConvertUtils.dp2px(14f);
    private final int headerHeight = ConvertUtils.dp2px(60f);
    /**
     * 0 ~ 1 的下拉进度，决定亮起的竖线数量
     */
    private float progress = 0f;
    /**
     * 刷新中扫过的位置（竖线下标），-1 表示不在刷新
     */
    private int sweepIndex = -1;
    private ValueAnimator sweepAnimator;

    public StoreHouseHeader(Context context) {
        this(context, null);
    }

    public StoreHouseHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StoreHouseHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mSpinnerStyle = SpinnerStyle.Translate;
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        linePaint.setStrokeWidth(ConvertUtils.dp2px(2f));
        linePaint.setColor(Color.parseColor("#999999"));
        setMinimumHeight(headerHeight);
        setWillNotDraw(false);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(headerHeight, MeasureSpec.EXACTLY));
    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
        if (sweepIndex < 0) {
            progress = Math.max(0f, Math.min(1f, percent));
            invalidate();
        }
    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {
        progress = 1f;
        if (sweepAnimator == null) {
            sweepAnimator = ValueAnimator.ofInt(0, LINE_COUNT - 1);
            sweepAnimator.setDuration(900);
            sweepAnimator.setInterpolator(new LinearInterpolator());
            sweepAnimator.setRepeatCount(ValueAnimator.INFINITE);
            sweepAnimator.addUpdateListener(animation -> {
                sweepIndex = (int) animation.getAnimatedValue();
                invalidate();
            });
        }
        sweepAnimator.start();
    }

    @Override
    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
        if (sweepAnimator != null) {
            sweepAnimator.cancel();
        }
        sweepIndex = -1;
        progress = 0f;
        invalidate();
        return super.onFinish(refreshLayout, success);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (sweepAnimator != null) {
            sweepAnimator.cancel();
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int totalWidth = (LINE_COUNT - 1) * lineGap;
        float startX = (getWidth() - totalWidth) / 2f;
        float top = (getHeight() - lineLength) / 2f;
        int lit = Math.round(progress * LINE_COUNT);
        for (int i = 0; i < LINE_COUNT; i++) {
            int alpha;
            if (sweepIndex >= 0) {
                // 刷新中：扫过的位置最亮，离它越远越暗
                int distance = Math.abs(i - sweepIndex);
                alpha = Math.max(60, 255 - distance * 50);
            } else {
                alpha = i < lit ? 255 : 40;
            }
            linePaint.setAlpha(alpha);
            float x = startX + i * lineGap;
            canvas.drawLine(x, top, x, top + lineLength, linePaint);
        }
    }
}
