/*
 * Forwards navigation data events to an implementation whose name is this class's name plus
 * "Impl", loaded by reflection. The instance is shared and created lazily by getImpl. When that
 * load fails, the event calls do nothing and isNaviStart reports true.
 */
package net.fennora.sytaren.bridge;

import com.amap.api.navi.model.NaviInfo;

import net.fennora.sytaren.utils.L;

public class NaviDataBridge implements NaviDataBridgeInterface {


    private static volatile NaviDataBridge sInstance;
    private NaviDataBridgeInterface mImpl;

    /**
     * Public, so instances beyond the getImpl singleton can be created, each loading its own
     * implementation.
     */
    public NaviDataBridge() {
        // 通过反射加载同名 Impl 实现类
        String implName = String.format("%sImpl", getClass().getName());
        try {
            mImpl = (NaviDataBridgeInterface) Class.forName(implName).newInstance();
        } catch (Exception e) {
            L.e("NaviDataBridge", String.format("not support %s", implName));
        }
    }

    public static NaviDataBridgeInterface getImpl() {
        if (sInstance==null){
            synchronized (NaviDataBridge.class){
                if (sInstance==null){
                    sInstance = new NaviDataBridge();
                }
            }
        }
        return sInstance;
    }

    @Override
    public boolean isNaviStart() {
        if (mImpl != null) {
            return mImpl.isNaviStart();
        }
        // Defaults to true, not false, when no implementation was loaded.
        return true;
    }

    @Override
    public void onNaviUpdate(NaviInfo naviInfo) {
        if (mImpl != null) {
            mImpl.onNaviUpdate(naviInfo);
        }
    }

    @Override
    public void onNavigationComplete() {
        if (mImpl != null) {
            mImpl.onNavigationComplete();
        }
    }

    @Override
    public void setFirstNaviStart(boolean isFirstClickNaviStart) {
        if (mImpl != null) {
            mImpl.setFirstNaviStart(isFirstClickNaviStart);
        }
    }
}
