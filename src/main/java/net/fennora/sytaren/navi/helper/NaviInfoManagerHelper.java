/*
 * Eagerly created process-wide singleton that holds a navigation status and a start and an end
 * AMapNaviCameraInfo. Callers set and read these between screens.
 */
package net.fennora.sytaren.navi.helper;

import com.amap.api.navi.model.AMapNaviCameraInfo;

public class NaviInfoManagerHelper {


    private static final NaviInfoManagerHelper instance = new NaviInfoManagerHelper();
    public static NaviInfoManagerHelper getInstance() {
      return instance;
    }

    public void clearNaviSpeedInfo() {
        // Resets both camera entries to null and the status to 0 in a single call.
        setNaviSpeedInfo(null, null, 0);
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    private int status;
    private AMapNaviCameraInfo startCamera;

    public void setStartCameraInfo(AMapNaviCameraInfo startCamera) {
        this.startCamera = startCamera;
    }

    public AMapNaviCameraInfo getStartCameraInfo() {
        return startCamera;
    }

    public void setEndCameraInfo(AMapNaviCameraInfo endCamera) {
        this.endCamera = endCamera;
    }

    public AMapNaviCameraInfo getEndCameraInfo() {
        return endCamera;
    }

    private AMapNaviCameraInfo endCamera;

    /**
     * Replaces all three values together, so start, end and status always come from the same
     * update.
     */
    public void setNaviSpeedInfo(AMapNaviCameraInfo startCamera, AMapNaviCameraInfo endCamera, int status) {
        this.startCamera = startCamera;
        this.endCamera = endCamera;
        this.status = status;
    }

}
