/*
 * Switches a ViewAnimator between an empty page and a lane-guidance page built from lane
 * drawables. The animator and the lane container are looked up in onFinishInflate, so they stay
 * null until inflation finishes, and every method null-checks them. loadLaneInfo turns
 * BNavLineInfo items into drawables with getLaneInfoItems, builds a fresh DriverWayView, replaces
 * the container's content with it and flips the animator. Each flip is reported to the registered
 * OnAnimationCallback.
 */
package net.sytaren.baidumap.view.mirror.guide;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ViewAnimator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import java.util.ArrayList;
import java.util.List;

import net.sytaren.baidumap.inter.OnAnimationCallback;
import net.sytaren.baidumap.view.DriverWayView;
import net.fennora.sytaren.baidumap.R;
import net.fennora.sytaren.bridge.BMapBridge;
import net.fennora.sytaren.utils.L;

public class GuideLineView extends ConstraintLayout {
    /**
     * Child indexes of the ViewAnimator, passed to displayedChild and returned by
     * getDisplayedChildId.
     */
    public static final int NAVI_NONE = 0;
    public static final int NAVI_LANE_INFO = 1;
    private static final String TAG = "GuideLineView";

    // 车道线相关布局
    private ViewAnimator viewAnimator;
    private LinearLayout vDriveWayContainer;// 车道线容器
    private OnAnimationCallback onAnimationCallback;
    private int driverWayViewWidth = 0;     // 车道线宽度

    public GuideLineView(@NonNull Context context) {
        this(context, null);
    }

    public GuideLineView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GuideLineView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public GuideLineView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        View.inflate(getContext(), R.layout.navi_guide_line, this);
    }

    public void setOnAnimationCallback(OnAnimationCallback onAnimationCallback) {
        this.onAnimationCallback = onAnimationCallback;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        viewAnimator = findViewById(R.id.view_animator_container);
        vDriveWayContainer = findViewById(R.id.guide_lane_info);
    }

    /**
     * The callback fires with the index even when there is no animator, so listeners learn the
     * requested page whether or not it could be shown.
     */
    private void displayedChild(int id) {
        if (viewAnimator != null) {
            viewAnimator.setDisplayedChild(id);
        }
        if (onAnimationCallback != null) {
            onAnimationCallback.onAnimationEnd(id);
        }
    }

    public int getDisplayedChildId() {
        if (viewAnimator != null) {
            return viewAnimator.getDisplayedChild();
        }
        // Without an animator this reports NAVI_NONE.
        return 0;
    }

    /**
     * 设置车道线宽度
     *
     * @param width 宽度
     */
    public void setDriverWayViewWidth(int width) {
        // 0 means unset: loadLaneInfo then leaves the DriverWayView at its own default width.
        driverWayViewWidth = width;
    }

    public void loadLaneInfo(int action, List<BMapBridge.BNavLineInfo> list) {
        L.d(TAG, "loadLaneInfo action=" + action);
        // Action 2, a null list or an empty list all fall back to the empty page.
        if (action == 2 || list == null || list.size() == 0) {
            displayedChild(NAVI_NONE);
            return;
        }
        DriverWayView driverWayView = new DriverWayView(getContext());
        if (driverWayViewWidth != 0) {
            driverWayView.setWidth(driverWayViewWidth);
        }
        driverWayView.setDriverWay(getLaneInfoItems(list));
        L.d(TAG, "This vDriveWayContainer size=" + driverWayView.getChildCount());
        // When the drawables produce no child views, the method returns without switching pages,
        // so the animator keeps showing whatever it showed before.
        if (driverWayView.getChildCount() == 0) {
            return;
        }
        if (vDriveWayContainer != null) {
            // Clearing first keeps at most one DriverWayView in the container across repeated
            // updates.
            vDriveWayContainer.removeAllViews();
            vDriveWayContainer.addView(driverWayView);
        }
        displayedChild(NAVI_LANE_INFO);
    }

    public List<Drawable> getLaneInfoItems(List<BMapBridge.BNavLineInfo> lineInfos) {
        List<Drawable> drawables = new ArrayList<>();
        // Items with a null drawable are skipped, so the result can be shorter than the input; a
        // null or empty input yields an empty, non-null list.
        if (lineInfos != null && lineInfos.size() != 0) {
            for (BMapBridge.BNavLineInfo lineInfo : lineInfos) {
                if (lineInfo.getDrawable() == null) {
                    continue;
                }
                drawables.add(lineInfo.getDrawable());
            }
        }
        return drawables;
    }
}
