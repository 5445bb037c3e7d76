package net.fennora.sytaren.navi.presenter;

import com.amap.api.navi.SimpleNaviListener;
import com.amap.api.navi.model.AMapNaviPathSituationInfo;

import net.fennora.sytaren.utils.L;

/**
 * Base of the navigation listeners: AMap's SimpleNaviListener ignores every navigation event a
 * subclass does not override, plus the path situation report of the SDK builds that send it.
 */
public abstract class AMapNaviListenerAdapter extends SimpleNaviListener {

    /**
     * Traffic situation along the planned paths.
     */
    public void onUpdatePathSituation(AMapNaviPathSituationInfo[] infos) {
        L.d("AMapNaviListenerAdapter", "onUpdatePathSituation() " + (infos != null ? infos.length : 0));
    }
}
