/*
 * Offers a way-point guide overlay through the map driver. checkWayPointGuide builds the guide
 * only while the SHOW_WAYPOINT_GUIDE preference is true, which is its default, and hands the view
 * to the driver. The action button stores false so the guide is not offered again; the close
 * button only hides it for now.
 */
package net.fennora.sytaren.navi.helper;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import net.fennora.sytaren.navi.NewMapView;
import net.fennora.sytaren.navi.R;
import net.fennora.sytaren.utils.SpUtil;

public class WayPointGuideHelper extends BaseMapHelper {

    public View guideView;
    public View actionLayout;
    public ImageView closeButton;

    public WayPointGuideHelper(@NonNull NewMapView mapView) {
        super(mapView);
    }

    @Override
    public void init() {
    }

    public boolean checkWayPointGuide() {
        boolean show = SpUtil.getBoolean(mActivity, "SHOW_WAYPOINT_GUIDE", true);
        if(show){
            // With a non-null root, inflate attaches the layout to the new FrameLayout and returns
            // that FrameLayout, which becomes guideView.
            guideView = LayoutInflater.from(mActivity).inflate(R.layout.general_way_point_guide_view, new FrameLayout(mActivity));
            actionLayout = guideView.findViewById(R.id.ll_offline_map_action);
            closeButton = guideView.findViewById(R.id.iv_offline_map_close);
            actionLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(@NonNull View v) {
                    // Only this button saves the flag, so later checks return false.
                    SpUtil.put(mActivity, "SHOW_WAYPOINT_GUIDE", false);
                    actionLayout.setVisibility(View.GONE);
                    closeButton.setVisibility(View.GONE);
                    if(mDriver != null){
                        mDriver.onDismissWayPointGuide();
                    }
                }
            });
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(@NonNull View v) {
                    // Closing hides both buttons without saving, so the next check offers the
                    // guide again.
                    closeButton.setVisibility(View.GONE);
                    actionLayout.setVisibility(View.GONE);
                    if(mDriver != null){
                        mDriver.onDismissWayPointGuide();
                    }
                }
            });
            if (mDriver != null) {
                mDriver.onDisplayWayPointPage(guideView);
            }
            // true means the guide was built and offered to the driver, if one is set.
            return true;
        }else{
            return false;
        }
    }
}
