/*
 * Draws a horizontal strip of route direction images, one inflated item per drawable, with a
 * divider after every item except the last. A caller can give the available width through
 * setWidth. When the list is long enough for that width, each image is given an equal share of it
 * so the strip fits. Each call to setDriverWay clears the strip and rebuilds it from scratch.
 */
package net.sytaren.baidumap.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

import net.fennora.sytaren.baidumap.R;
import net.fennora.sytaren.utils.DimenUtil;
import net.fennora.sytaren.utils.L;

public class DriverWayView extends LinearLayout {
    private static final String TAG = "DriverWayView";
    /**
     * Available width in pixels; 0 means unknown, and images then keep their own layout width.
     */
    private int width = 0;

    public DriverWayView(@NonNull Context context) {
        this(context, null);
    }

    public DriverWayView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DriverWayView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public DriverWayView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // This inflated layout is removed by the removeAllViews in the first setDriverWay call.
        inflate(getContext(), R.layout.view_driver_way, this);

    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setDriverWay(List<Drawable> drawableList) {
        L.d(TAG, "setDriverWay: " + drawableList.size());
        removeAllViews();
        int layoutWidth = 0;
        // The threshold is width divided by 54dp over 1.54. For example, if 54dp is 154 px, each
        // slot is 100 px, so with width 800 any list of 8 or more drawables gets 800 / size px per
        // image.
        if (width != 0 && drawableList.size() >= (width / (DimenUtil.dp2Pixel(getContext(), 54.0F) / 1.54F))) {
            // The share divides by the full list size, so null entries skipped below still take up
            // a share.
            layoutWidth = width / drawableList.size();
        }
        for (int i = 0; i < drawableList.size(); i++) {
            Drawable drawable = drawableList.get(i);
            if (drawable == null) {
                L.e(TAG, "setDriverWay This drawable is NULL");
                continue;
            }
            // 导航条目
            View itemView = LayoutInflater.from(getContext()).inflate(R.layout.view_driver_way_item, null, false);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            itemView.setLayoutParams(params);
            // 方向图片
            ImageView ivDriverWayImg = itemView.findViewById(R.id.iv_driver_way_img);
            if (layoutWidth != 0) {
                ViewGroup.LayoutParams layoutParams = ivDriverWayImg.getLayoutParams();
                layoutParams.width = layoutWidth;
                ivDriverWayImg.setLayoutParams(layoutParams);
            }
            View ivRoute = itemView.findViewById(R.id.iv_driver_way_line);
            ivDriverWayImg.setImageDrawable(drawable);
            ivDriverWayImg.setAdjustViewBounds(true);
            // 最后一项不显示分隔线
            if (i < drawableList.size() - 1) {
                ivRoute.setVisibility(VISIBLE);
            } else {
                ivRoute.setVisibility(GONE);
            }
            // 添加到容器
            addView(itemView);
        }
    }
}
