// Stand-in for MirrorDriverWayView of the AMap navigation SDK build the code was written for (the served
// navi-3dmap 10.0.800 lacks it): the served lane view (DriveWayView) whose lane images take the size the
// caller sets.
package com.amap.api.navi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.amap.api.navi.model.AMapLaneInfo;

public class MirrorDriverWayView extends DriveWayView {

    private int laneWidth;
    private int laneHeight;
    private AMapLaneInfo laneInfo;

    public MirrorDriverWayView(Context context) {
        super(context);
    }

    public MirrorDriverWayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MirrorDriverWayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Size in pixels of each lane image for the next lane info loaded. */
    public void setDriverViewParams(int width, int height, int laneCount) {
        laneWidth = width;
        laneHeight = height;
    }

    @Override
    public void loadDriveWayBitmap(AMapLaneInfo laneInfo) {
        this.laneInfo = laneInfo;
        super.loadDriveWayBitmap(laneInfo);
        if (laneWidth <= 0 || laneHeight <= 0) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View lane = getChildAt(i);
            ViewGroup.LayoutParams lp = lane.getLayoutParams();
            if (lp != null) {
                lp.width = laneWidth;
                lp.height = laneHeight;
                lane.setLayoutParams(lp);
            }
        }
    }

    /** The lane info loaded last, or null before any. */
    public AMapLaneInfo getDriveWayBitmap() {
        return laneInfo;
    }
}
