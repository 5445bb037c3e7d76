package com.dalvero.custom.review.decoration;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ConvertUtils;

/**
 * 骑行里程列表的吸顶分组头：相邻项 getStickyHeaderName 相同即为一组，每组第一项上方留出分组头，
 * 最上面的分组头吸在列表顶部，被下一组的分组头顶上去。名字为空的项（如加载更多）不画分组头。
 */
public abstract class StickyDecorationBikeMileage extends RecyclerView.ItemDecoration {

    private final int headerHeight = ConvertUtils.dp2px(40f);
    private final int textPaddingLeft = ConvertUtils.dp2px(16f);
    private final Paint backgroundPaint = new Paint();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect textBounds = new Rect();

    public StickyDecorationBikeMileage() {
        backgroundPaint.setColor(Color.parseColor("#F5F6F8"));
        textPaint.setColor(Color.parseColor("#333333"));
        textPaint.setTextSize(ConvertUtils.sp2px(14f));
    }

    /**
     * 第 pos 项所在分组的名字
     */
    public abstract String getStickyHeaderName(int pos);

    private boolean isFirstInGroup(int pos) {
        if (pos == 0) {
            return true;
        }
        String name = getStickyHeaderName(pos);
        return !TextUtils.equals(name, getStickyHeaderName(pos - 1));
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int pos = parent.getChildAdapterPosition(view);
        if (pos == RecyclerView.NO_POSITION) {
            return;
        }
        if (!TextUtils.isEmpty(getStickyHeaderName(pos)) && isFirstInGroup(pos)) {
            outRect.top = headerHeight;
        }
    }

    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            int pos = parent.getChildAdapterPosition(child);
            if (pos == RecyclerView.NO_POSITION) {
                continue;
            }
            String name = getStickyHeaderName(pos);
            if (TextUtils.isEmpty(name)) {
                continue;
            }
            if (i == 0) {
                // 最上面一项的分组头吸顶；下一项换组时随它的顶部一起上移
                int bottom = Math.max(headerHeight, child.getTop());
                if (pos + 1 < parent.getAdapter().getItemCount() && isFirstInGroup(pos + 1) && child.getBottom() < bottom) {
                    bottom = child.getBottom();
                }
                drawHeader(c, name, left, right, bottom);
            } else if (isFirstInGroup(pos)) {
                drawHeader(c, name, left, right, child.getTop());
            }
        }
    }

    private void drawHeader(Canvas c, String name, int left, int right, int bottom) {
        int top = bottom - headerHeight;
        c.drawRect(left, top, right, bottom, backgroundPaint);
        textPaint.getTextBounds(name, 0, name.length(), textBounds);
        float baseline = top + (headerHeight + textBounds.height()) / 2f;
        c.drawText(name, left + textPaddingLeft, baseline, textPaint);
    }
}
