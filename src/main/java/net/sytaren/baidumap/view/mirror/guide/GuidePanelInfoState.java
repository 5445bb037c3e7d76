/*
 * Shows one of three guidance panels in a ViewAnimator: nothing, lane guidance, or an enlarged
 * junction map with a lane strip under it. Subclasses can supply their own layout through
 * getLayoutId. No navigation data is cached: each load and check method reads the current
 * NavigationInfo from BMapBridge.get(). loadLaneInfo and loadEnlarge rebuild the lane views. They
 * then call updateNaviNone, which uses isShowEnlarge and isShowNavLine to choose the child to
 * display. The view fields are looked up in onFinishInflate and cleared in release, so every
 * method null-checks them before use.
 */
package net.sytaren.baidumap.view.mirror.guide;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ViewAnimator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import net.sytaren.baidumap.inter.OnAnimationCallback;
import net.sytaren.baidumap.view.DriverWayView;
import net.sytaren.baidumap.view.RoundSurfaceView;
import net.fennora.sytaren.baidumap.R;
import net.fennora.sytaren.bridge.BMapBridge;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.utils.DisplayUtil;
import net.fennora.sytaren.utils.L;

public class GuidePanelInfoState extends FrameLayout {

    private static final String TAG = "GuidePanelInfoState";

    /**
     * Stays null until onFinishInflate finds it, and becomes null again after release, so callers
     * must check it before use.
     */
    public RoundSurfaceView vEnlargeView;

    private LinearLayout vDriveWayContainer;
    private LinearLayout vDriveSmallContainer;
    /**
     * Indexes passed to ViewAnimator.setDisplayedChild, so they must match the order of the
     * children in the inflated layout.
     */
    public static final int NAVI_NONE    = 0;
    public static final int NAVI_LANE_INFO     = 1;
    public static final int NAVI_ENLARGE     = 2;


    private ViewAnimator viewAnimator;
    /**
     * Told about each real change of the displayed child; it is not called when the requested
     * child is already showing.
     */
    private OnAnimationCallback onAnimationCallback;

    public GuidePanelInfoState(@NonNull Context context) {
        this(context, null);
    }

    public GuidePanelInfoState(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GuidePanelInfoState(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public GuidePanelInfoState(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // getLayoutId is virtual, so a subclass override runs here before that subclass's own
        // constructor body or field initializers have run.
        inflate(getContext(), getLayoutId(), this);
    }

    public int getLayoutId() {
        return R.layout.navi_guide_info_state;
    }

    /**
     * After this runs, the load methods log an error and return early because their view fields
     * are null.
     */
    public void release() {
        if (vEnlargeView != null) {
            vEnlargeView.setEnlargeMap(null);
            vEnlargeView = null;
        }
        if (vDriveSmallContainer != null) {
            vDriveSmallContainer.removeAllViews();
            vDriveSmallContainer = null;
        }
        if (vDriveWayContainer != null) {
            vDriveWayContainer.removeAllViews();
            vDriveWayContainer = null;
        }
        setOnAnimationCallback(null);
        onAnimationCallback = null;
    }

    public void setOnAnimationCallback(OnAnimationCallback onAnimationCallback) {
        this.onAnimationCallback = onAnimationCallback;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // These lookups need the layout inflated in the constructor, so they depend on
        // getLayoutId's layout having these ids.
        viewAnimator = findViewById(R.id.view_animator_container);

        vDriveWayContainer = findViewById(R.id.guide_lane_info);

        vDriveSmallContainer = findViewById(R.id.iv_drive_small_layout);

        vEnlargeView = findViewById(R.id.guide_enlarge_view);
    }

    public void displayedChild(int position) {
        // Skipping a request for the current index avoids redisplaying the same child and firing
        // the callback again.
        if (viewAnimator == null || position == getDisplayedChild() ) {
            return;
        }
        viewAnimator.setDisplayedChild(position);
        if (onAnimationCallback != null) {
            onAnimationCallback.onAnimationEnd(position);
        }
    }

    public void loadNaviNone() {
        L.d(TAG, "loadNaviNone");
        displayedChild(NAVI_NONE);
    }

    public void updateNaviNone(){
        // Priority is enlarge map, then lane info, then none. When neither shows, both lane
        // containers are emptied so no old lane views are left behind.
        if (isShowEnlarge()) {
            displayedChild(NAVI_ENLARGE);
        } else if (isShowNavLine()){
            displayedChild(NAVI_LANE_INFO);
        } else {
            if (vDriveWayContainer != null) {
                vDriveWayContainer.removeAllViews();
            }
            if (vDriveSmallContainer != null) {
                vDriveSmallContainer.removeAllViews();
            }
            displayedChild(NAVI_NONE);
        }
    }



    /**
     * With no animator this reports 0, the same index as NAVI_NONE.
     */
    public int getDisplayedChild() {
        if (viewAnimator != null) {
            return viewAnimator.getDisplayedChild();
        }
        return 0;
    }

    @Nullable
    private DriverWayView getDriverWayView() {
        // Builds a new 240dp-wide DriverWayView on every call from the current lane items. It
        // returns null when there is no navigation info or when the view ends up with no children,
        // so callers add nothing.
        final BMapBridge.NavigationInfo navigationInfo = BMapBridge.get().getNavigationInfo();
        if (navigationInfo != null) {
            DriverWayView driverWayView = new DriverWayView(getContext());
            driverWayView.setWidth(DisplayUtil.dp2Px(MainApplication.getInstance(), 240));
            List<BMapBridge.BNavLineInfo> mList = navigationInfo.getNavLineItems();
            driverWayView.setDriverWay( getLaneInfoItems(mList));
            L.d(TAG, "getDriverWayView driverWayView size="+driverWayView.getChildCount());
            if (driverWayView.getChildCount() != 0) {
                return driverWayView;
            }
        }
        return  null;
    }

    /**
     * Collects the non-null drawables of the given lane infos.
     */
    private List<Drawable> getLaneInfoItems( List<BMapBridge.BNavLineInfo> list){
        List<Drawable>  mNavLineInfo = new ArrayList<>();
        // A null or empty list gives an empty list, never null; for example, items with drawables
        // [a, null, b] give [a, b].
        if (list != null && list.size() != 0) {
            for(BMapBridge.BNavLineInfo item : list){
                if(item.getDrawable() != null) {
                    mNavLineInfo.add(item.getDrawable());
                }
            }
        }
        return mNavLineInfo;
    }


    public void loadLaneInfo() {
        final BMapBridge.NavigationInfo navigationInfo = BMapBridge.get().getNavigationInfo();
        // Lane views are only rebuilt when the bridge reports a lane action; otherwise the current
        // views and displayed child stay as they are.
        if (navigationInfo != null && navigationInfo.getNavLineAction() != null) {
            if (vDriveWayContainer == null) {
                L.e(TAG, "loadLaneInfo vDriveWayContainer is null");
                return;
            }
            L.d(TAG, "loadLaneInfo \u8f66\u9053 action=" + navigationInfo.getNavLineAction());
            // Clearing first keeps repeated calls from stacking lane views; when isShowNavLine is
            // false the container is simply left empty.
            vDriveWayContainer.removeAllViews();
            if (isShowNavLine()) {
                DriverWayView view = getDriverWayView();
                if (view != null) {
                    vDriveWayContainer.addView(view);
                }
            }
            // Picks the displayed child from the same bridge state that was just used to build the
            // lane views.
            updateNaviNone();
        } else {
            L.e(TAG, "loadLaneInfo navigationInfo is null");
        }
    }

    public void loadEnlarge() {
        L.d(TAG, "loadEnlarge: setSurfaceView");
        final BMapBridge.NavigationInfo navigationInfo = BMapBridge.get().getNavigationInfo();
        // Needs an enlarge action; a null action leaves the map, the lane strip and the displayed
        // child untouched.
        if (navigationInfo != null && navigationInfo.getEnlargeMapInfo() != null && navigationInfo.getEnlargeMapInfo().getEnlargeAction() != null) {
            if (vEnlargeView == null) {
                L.e(TAG, "loadEnlarge vEnlargeView is null");
                return;
            }
            L.d(TAG, "loadEnlarge \u8def\u53e3\u653e\u5927\u56fe action = " + navigationInfo.getEnlargeMapInfo().getEnlargeAction());
            // The small lane strip is rebuilt on every call, so it stays empty unless both the
            // enlarge map and lane info are to be shown.
            if (vDriveSmallContainer != null) {
                vDriveSmallContainer.removeAllViews();
            }
            if (isShowEnlarge()) {
                vEnlargeView.setEnlargeMap(navigationInfo.getEnlargeMapInfo().getEnlargeMap());
                if (isShowNavLine() && vDriveSmallContainer != null) {
                    DriverWayView view = getDriverWayView();
                    if (view != null) {
                        // The strip is added as wrap-content wide and 44dp high, separate from the
                        // full-size lane container used by loadLaneInfo.
                        vDriveSmallContainer.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int) DisplayUtil.dp2Px(getContext(), 44)));
                    }

                }
            } else {
                // When the enlarge map should not show, it is cleared and the lane info is loaded
                // in its place.
                vEnlargeView.setEnlargeMap(null);
                loadLaneInfo();
            }
            updateNaviNone();
        } else {
            L.e(TAG, "loadEnlarge navigationInfo is null");
        }
    }

    public void setEnlargeBottomRadius() {
        if (vEnlargeView != null) {
            // Of the eight values passed to setRadius, the first four stay 0 and the last four are
            // 8dp converted to pixels.
            int dp8 = DisplayUtil.dp2Px(getContext(), 8);
            vEnlargeView.setRadius(new float[]{0, 0, 0, 0, dp8, dp8, dp8, dp8});
        }
    }

    public void setEnlargeAllRadius() {
        if (vEnlargeView != null) {
            vEnlargeView.setRadius(new float[]{0, 0, 0, 0, 0, 0, 0, 0});
        }
    }

    /**
     * 是否显示路口放大图
     * @return boolean
     */
    public boolean isShowEnlarge() {
        final BMapBridge.NavigationInfo navigationInfo = BMapBridge.get().getNavigationInfo();
        if (navigationInfo != null && navigationInfo.getEnlargeMapInfo() != null) {
            BMapBridge.Action enlargeAction = navigationInfo.getEnlargeMapInfo().getEnlargeAction();
            boolean noMap = navigationInfo.getEnlargeMapInfo().getEnlargeMap() == null;
            // True only for a SHOW or UPDATE action with a non-null map; a SHOW action with no map
            // still gives false.
            return enlargeAction != null && (enlargeAction == BMapBridge.Action.SHOW
                    || enlargeAction == BMapBridge.Action.UPDATE) && !noMap;
        }
        return false;
    }

    /**
     * 是否显示道路信息
     * @return boolean
     */
    public boolean isShowNavLine() {
        final BMapBridge.NavigationInfo navigationInfo = BMapBridge.get().getNavigationInfo();
        if (navigationInfo != null) {
            BMapBridge.Action navLineAction = navigationInfo.getNavLineAction();
            // A null or empty item list counts as nothing to show, even when the action is SHOW or
            // UPDATE.
            boolean noItems = navigationInfo.getNavLineItems() == null || navigationInfo.getNavLineItems().size() == 0;

            return navLineAction != null && (navLineAction == BMapBridge.Action.SHOW
                    || navLineAction == BMapBridge.Action.UPDATE) && !noItems;
        }
        return false;
    }

}
