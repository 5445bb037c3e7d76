/*
 * Shows the next-junction distance, its unit, a turn icon and a road name in a narrow HUD layout.
 * It picks a landscape or portrait layout once at construction from EngineBaiduBridge's mirror
 * orientation. Data comes from BdNaviDataManager through one NaviDataInterface listener. On attach
 * the listener is first fed the stored enlarge-map info and then registered; on detach it is
 * unregistered, so updates reach the views only while the panel is in a window.
 */
package net.sytaren.baidumap.view.mirror.guide;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.sytaren.baidumap.bridge.EngineBaiduBridge;
import net.sytaren.baidumap.utils.BdNaviDataManager;
import net.fennora.sytaren.baidumap.R;
import net.fennora.sytaren.bridge.BMapBridge;

public class GuidePanelHudNarrow extends FrameLayout {

    private static final String TAG = "GuidePanelHudNarrow";
    private TextView tvNextCrossDistanceEnlargeN;
    private TextView tvNextCrossSpanN;
    private TextView tvNextRoadNameEnlargeN;
    private ImageView ivNextCrossEnlargeN;

    public GuidePanelHudNarrow(@NonNull Context context) {
        this(context, null);
    }

    public GuidePanelHudNarrow(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GuidePanelHudNarrow(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public GuidePanelHudNarrow(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // The layout is fixed at construction; a later change of mirror orientation needs a new
        // instance.
        View.inflate(getContext(), EngineBaiduBridge.getImpl().isMirrorLand() ? R.layout.navi_guide_hud_narrow_land : R.layout.navi_guide_hud_narrow_port, this);
        tvNextCrossDistanceEnlargeN = findViewById(R.id.tv_next_cross_distance_enlarge_n);
        tvNextCrossSpanN = findViewById(R.id.tv_next_cross_span_n);
        tvNextRoadNameEnlargeN = findViewById(R.id.tv_next_road_name_enlarge_n);
        ivNextCrossEnlargeN = findViewById(R.id.iv_next_cross_enlarge_n);
    }

    /**
     * Kept in a final field so the same instance is passed to register and unregister.
     */
    private final BMapBridge.NaviDataInterface naviDataInterface = new BMapBridge.NaviDataInterface() {
        @Override
        public void onEnlargeMapUpdate(BMapBridge.EnlargeMapInfo enlargeMapInfo) {
            // A null update is ignored and leaves the previous values on screen.
            if (enlargeMapInfo == null) {
                return;
            }
            String nextCrossDistanceEnlarge = enlargeMapInfo.getRemainDistance();
            if (tvNextCrossDistanceEnlargeN != null) {
                if (!TextUtils.isEmpty(nextCrossDistanceEnlarge)) {
                    tvNextCrossDistanceEnlargeN.setText(nextCrossDistanceEnlarge);
                } else {
                    // An empty distance shows "现在" (now) instead of a number.
                    tvNextCrossDistanceEnlargeN.setText("现在");
                }
            }
            String nextCrossSpan = enlargeMapInfo.getRemainUnit();
            if (tvNextCrossSpanN != null) {
                if (!TextUtils.isEmpty(nextCrossSpan)) {
                    tvNextCrossSpanN.setText(nextCrossSpan);
                } else {
                    // An empty unit clears the field, so a unit from an earlier update does not
                    // remain.
                    tvNextCrossSpanN.setText("");
                }
            }
            // 加载当前转向路口大图
            if (ivNextCrossEnlargeN != null) {
                // The icon is set as given, so a null turn icon clears the image.
                ivNextCrossEnlargeN.setImageDrawable(enlargeMapInfo.getTurnIcon());
            }

            // 放大路口的道路名字
            String enlargeRoadName = enlargeMapInfo.getRoadName();
            if (tvNextRoadNameEnlargeN != null) {
                if (!TextUtils.isEmpty(enlargeRoadName)) {
                    tvNextRoadNameEnlargeN.setText(enlargeRoadName);
                } else {
                    // An empty road name falls back to "当前道路" (current road).
                    tvNextRoadNameEnlargeN.setText("当前道路");
                }
            }
        }
    };

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        BMapBridge.NavigationInfo navigationInfo = BdNaviDataManager.get().getNavigationInfo();
        // Pushing the stored info before registering fills the views right away instead of waiting
        // for the next update.
        naviDataInterface.onEnlargeMapUpdate(navigationInfo.getEnlargeMapInfo());
        BdNaviDataManager.get().registerNaviDataCallBack(naviDataInterface);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        BdNaviDataManager.get().unregisterNaviDataCallBack(naviDataInterface);
    }
}
