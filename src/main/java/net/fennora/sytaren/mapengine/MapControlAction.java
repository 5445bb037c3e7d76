/*
 * Routes map-control queries and commands to whichever engine MapEngineController currently marks
 * as active. getCurrentAction reads the controller's stored type again on every call, so each
 * delegating method follows a switch at once with no registration step. The BD handler is picked
 * for both the BD and default types, and the GD handler for the GD type. noopAction is used for
 * any other stored value.
 */
package net.fennora.sytaren.mapengine;

import android.content.Context;
import android.location.Location;

import net.fennora.sytaren.baidumap.BaiduMapControlAction;
import net.fennora.sytaren.mapengine.inter.IMapControlAction;
import net.fennora.sytaren.navi.presenter.AmapControlAction;
import net.fennora.sytaren.utils.L;

/**
 * 控制地图行为
 */
public class MapControlAction implements IMapControlAction {

    /**
     * 无效操作
     */
    public IMapControlAction noopAction = new IMapControlAction() {
        // Fallback used when no engine matches: it reports no location, no navigation and no
        // planning, and ignores plan checks.
        @Override
        public void checkPlan(Context context, int type) {

        }

        @Override
        public Location getCurrentLocation() {
            return null;
        }

        @Override
        public boolean isOnNavigation() {
            return false;
        }

        @Override
        public boolean isPlaning() {
            return false;
        }
    };

    /**
     * 百度地图的操作
     */
    public final BaiduMapControlAction baiduAction = new BaiduMapControlAction();

    /**
     * 高德地图的操作
     */
    public final AmapControlAction amapAction = new AmapControlAction();

    /**
     * 获取当前地图的操作
     * @return 当前地图对应的操作实例
     */
    public final IMapControlAction getCurrentAction() {
        // isPreMapTypeBd is also true for MAP_ENGINE_DEFAULT (-1), so an unset type still routes
        // to baiduAction. noopAction is reached only when preMapType holds a value other than 10,
        // 11 or -1.
        if (MapEngineController.get().isPreMapTypeBd()) {
            return baiduAction;
        } else if (MapEngineController.get().isPreMapTypeGd()) {
            return amapAction;
        }
        return noopAction;
    }

    @Override
    public void checkPlan(Context context, int type) {
        L.d("MapControlAction", "checkPlan getActions:"+getCurrentAction());
        getCurrentAction().checkPlan(context, type);
    }

    @Override
    public Location getCurrentLocation() {
        return getCurrentAction().getCurrentLocation();
    }

    @Override
    public boolean isOnNavigation() {
        return getCurrentAction().isOnNavigation();
    }

    @Override
    public boolean isPlaning() {
        return getCurrentAction().isPlaning();
    }
}
