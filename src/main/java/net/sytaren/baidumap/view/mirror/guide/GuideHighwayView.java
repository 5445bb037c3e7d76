/*
 * Shows a highway panel: a background chosen by the panel type, an optional mask, up to four
 * icons, a name and a remaining distance with its unit. The constructor inflates the layout and
 * caches its child views once. Each setHighwayPanelInfo call then rewrites the cached views from
 * one BMapBridge.HighwayPanelInfo, so the panel keeps no data of its own between updates. A null
 * info hides the view instead of clearing it.
 */
package net.sytaren.baidumap.view.mirror.guide;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

import net.fennora.sytaren.baidumap.R;
import net.fennora.sytaren.bridge.BMapBridge;
import net.fennora.sytaren.utils.L;

public class GuideHighwayView extends FrameLayout {

    private static final String TAG = "GuideHighwayView";
    private View rvHighwayBg;
    private View vHighwayMask;
    private TextView tvHighwayLabel;
    private TextView tvHighwayNum;
    private TextView tvHighwayKm;
    /**
     * Four fixed slots, filled in order from the icon list; the array size must match the four ids
     * looked up in the constructor.
     */
    private ImageView[] iconViews;

    public GuideHighwayView(@NonNull Context context) {
        this(context, null);
    }

    public GuideHighwayView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GuideHighwayView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public GuideHighwayView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        View.inflate(getContext(), R.layout.navi_guide_highway, this);
        rvHighwayBg = findViewById(R.id.rv_highway_bg);
        vHighwayMask = findViewById(R.id.v_highway_mask);
        tvHighwayLabel = findViewById(R.id.tv_highway_label);
        tvHighwayNum = findViewById(R.id.tv_highway_num);
        tvHighwayKm = findViewById(R.id.tv_highway_km);
        iconViews = new ImageView[4];
        iconViews[0] = findViewById(R.id.iv_highway_1);
        iconViews[1] = findViewById(R.id.iv_highway_2);
        iconViews[2] = findViewById(R.id.iv_highway_3);
        iconViews[3] = findViewById(R.id.iv_highway_4);
    }

    /**
     * Same as passing 0 as mirrorGuideType, which keeps the mask hidden.
     */
    public void setHighwayPanelInfo(BMapBridge.HighwayPanelInfo highwayPanelInfo) {
        setHighwayPanelInfo(highwayPanelInfo, 0);
    }

    public void setHighwayPanelInfo(BMapBridge.HighwayPanelInfo highwayPanelInfo, int mirrorGuideType) {
        L.d(TAG, "setHighwayPanelInfo: " + highwayPanelInfo + ", level: " + mirrorGuideType);
        // INVISIBLE rather than GONE, so the panel keeps its layout space while there is no info;
        // the old texts and icons stay until the next non-null update.
        if (highwayPanelInfo == null) {
            setVisibility(INVISIBLE);
            return;
        }
        setVisibility(VISIBLE);
        if (rvHighwayBg != null) {
            // Type 4 selects bg_high_sa; every other type value, including 0, falls back to
            // bg_high_ts.
            rvHighwayBg.setBackgroundResource(highwayPanelInfo.getType() == 4 ? R.drawable.bg_high_sa : R.drawable.bg_high_ts);
        }
        if (vHighwayMask != null) {
            // Any non-zero mirrorGuideType shows the mask; 0 hides it.
            vHighwayMask.setVisibility(mirrorGuideType != 0 ? View.VISIBLE : View.INVISIBLE);
        }
        List<Integer> iconArray = highwayPanelInfo.getIconArray();
        if (iconViews != null && iconArray != null) {
            // Walks the slots, not the list. With three icons, slots 0 to 2 get them and slot 3
            // gets resource id 0, so an icon from an earlier update is not left behind. Icons past
            // the fourth are ignored, and a null list leaves all slots as they were.
            for (int i = 0; i < iconViews.length; i++) {
                ImageView iv = iconViews[i];
                if (iv != null) {
                    if (i < iconArray.size()) {
                        iv.setImageResource(iconArray.get(i));
                    } else {
                        iv.setImageResource(0);
                    }
                }
            }
        }
        if (tvHighwayLabel != null) {
            tvHighwayLabel.setText(highwayPanelInfo.getName());
        }
        if (tvHighwayNum != null) {
            tvHighwayNum.setText(highwayPanelInfo.getRemainDistStr());
        }
        if (tvHighwayKm != null) {
            tvHighwayKm.setText(highwayPanelInfo.getRemainDistUnitKm());
        }
    }
}
