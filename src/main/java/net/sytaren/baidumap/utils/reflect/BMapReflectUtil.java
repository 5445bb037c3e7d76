/*
 * Reads and writes private state of Baidu map SDK objects through reflection. It reads private
 * fields, reads and writes a static density value, tests whether a TextureMapView's base map
 * exists, and calls a non-public BitmapDescriptor constructor. Each accessor looks up a declared
 * field by exact name, opens it with setAccessible and checks the value's type before casting.
 * Every method catches all exceptions, logs the message through L and returns a fallback (empty
 * list, null, 0 or true), so callers must handle those values rather than expect an exception.
 */
package net.sytaren.baidumap.utils.reflect;

import android.graphics.Bitmap;

import androidx.annotation.Nullable;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapsdkplatform.comapi.util.i;
import com.baidu.platform.comapi.bmsdk.BmLayer;
import com.baidu.platform.comapi.map.MapController;
import com.baidu.platform.comjni.map.basemap.AppBaseMap;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;

import net.fennora.sytaren.utils.L;

public class BMapReflectUtil {
    private static final String TAG = "BMapReflectUtil";

    /**
     * 获取地图图层
     */
    public static List<?> getBaiduMapOverlays(BaiduMap baiduMap) {
        try {
            // The value of field l is returned as the same object, not a copy, so changes on
            // either side are shared; a missing field, a failure or a non-List value gives the
            // immutable Collections.emptyList().
            Field field = baiduMap.getClass().getDeclaredField("l");
            field.setAccessible(true);
            Object object = field.get(baiduMap);
            if (object instanceof List) {
                return (List) object;
            }
        } catch (Exception e) {
            L.e(TAG, "e = " + e.getMessage());
        }
        return Collections.emptyList();
    }

    /**
     * 获取AppBaseMap
     */
    @Nullable
    public static AppBaseMap getBaseMap(BaiduMap baiduMap) {
        try {
            // Two hops: field j of the BaiduMap, then field i of that object; null comes back when
            // j is null, when i is not an AppBaseMap, or on any reflective failure.
            Field field = baiduMap.getClass().getDeclaredField("j");
            field.setAccessible(true);
            Object object = field.get(baiduMap);
            if (object != null) {
                Field fieldBaseMap = object.getClass().getDeclaredField("i");
                fieldBaseMap.setAccessible(true);
                Object baseMap = fieldBaseMap.get(object);
                if (baseMap instanceof AppBaseMap) {
                    return (AppBaseMap) baseMap;
                }
            }
        } catch (Exception e) {
            L.e(TAG, "e = " + e.getMessage());
        }
        return null;
    }

    /**
     * 获取MapController
     */
    @Nullable
    public static MapController getMapController(BaiduMap baiduMap) {
        try {
            Field field = baiduMap.getClass().getDeclaredField("j");
            field.setAccessible(true);
            Object object = field.get(baiduMap);
            if (object != null) {
                // Same first hop through field j as getBaseMap, but the second field read is T and
                // it must hold a MapController.
                Field fieldBaseMap = object.getClass().getDeclaredField("T");
                fieldBaseMap.setAccessible(true);
                Object mapController = fieldBaseMap.get(object);
                if (mapController instanceof MapController) {
                    return (MapController) mapController;
                }
            }
        } catch (Exception e) {
            L.e(TAG, "e = " + e.getMessage());
        }
        return null;
    }

    /**
     * 获取BmLayer
     */
    @Nullable
    public static BmLayer getBmLayer(BaiduMap baiduMap) {
        try {
            Field field = baiduMap.getClass().getDeclaredField("k");
            field.setAccessible(true);
            Object object = field.get(baiduMap);
            // instanceof is false for null, so an empty field k also gives null.
            if (object instanceof BmLayer) {
                return (BmLayer) object;
            }
        } catch (Exception e) {
            L.e(TAG, "e = " + e.getMessage());
        }
        return null;
    }

    /**
     * 获取密度
     */
    public static int getDensityDpi() {
        try {
            // r is static, so it is read with a null receiver; 0 is also the failure result, so a
            // caller cannot tell a failure from a stored 0.
            Field field = i.class.getDeclaredField("r");
            field.setAccessible(true);
            return field.getInt(null);
        } catch (Exception e) {
            L.e(TAG, "e = " + e.getMessage());
        }
        return 0;
    }

    /**
     * 设置密度
     */
    public static void setDensityDpi(int densityDpi) {
        try {
            L.d(TAG, "setDensityDpi=" + densityDpi);
            Field field = i.class.getDeclaredField("r");
            field.setAccessible(true);
            // The int is autoboxed and unwrapped again by Field.set; being static, the new value
            // is seen by every later reader of r, including getDensityDpi.
            field.set(null, densityDpi);
            return;
        } catch (Exception e) {
            L.e(TAG, "e = " + e.getMessage());
        }
    }

    /**
     * 底图是否就绪
     */
    public static boolean isBaseMapReady(TextureMapView mapView) {
        try {
            // 1. 查找 MapTextureView 类型的字段
            Object mapViewObj = null;

            // Only fields declared directly on the view's runtime class are scanned, and types are
            // compared by name string so MapTextureView need not be imported; the first match
            // wins.
            for (Field f : mapView.getClass().getDeclaredFields()) {
                if (f.getType().getName().equals("com.baidu.platform.comapi.map.MapTextureView")) {
                    f.setAccessible(true);
                    mapViewObj = f.get(mapView);
                    break;
                }
            }

            // This case and the missing controller field below both return true without checking
            // anything.
            if (mapViewObj == null) {
                L.w(TAG, "isBaseMapReady: MapTextureView field not found, skip check");
                return true;
            }

            // 2. 获取 mapController
            Field controllerField = null;
            try {
                // The name mMapController is tried first; only when it is absent does the loop
                // take the first field whose type is exactly MapController (== does not match
                // subclasses).
                controllerField = mapViewObj.getClass().getDeclaredField("mMapController");
            } catch (NoSuchFieldException e) {
                // 尝试遍历查找 MapController 类型的字段
                for (Field f : mapViewObj.getClass().getDeclaredFields()) {
                    if (f.getType() == MapController.class) {
                        controllerField = f;
                        break;
                    }
                }
            }

            if (controllerField == null) {
                L.w(TAG, "isBaseMapReady: mMapController field not found, skip check");
                return true;
            }

            controllerField.setAccessible(true);
            Object controllerObj = controllerField.get(mapViewObj);

            // A null controller fails instanceof and returns false; otherwise the map counts as
            // ready when getBaseMap() is non-null.
            if (controllerObj instanceof MapController) {
                MapController controller = (MapController) controllerObj;
                boolean isReady = controller.getBaseMap() != null;
                L.d(TAG, "isBaseMapReady: " + isReady);
                return isReady;
            } else {
                L.w(TAG, "isBaseMapReady: mMapController is null");
                return false;
            }
        } catch (Exception e) {
            L.e(TAG, "isBaseMapReady exception: " + e.getMessage());
            return true; // 反射异常时视为就绪
        }
    }

    /**
     * 获取BitmapDescriptor
     */
    @Nullable
    public static BitmapDescriptor newInstance_BitmapDescriptor(Bitmap bitmap) {
        try {
            Class<?>[] parameterTypes = new Class[]{Bitmap.class};
            // The declared BitmapDescriptor(Bitmap) constructor is opened and invoked with the
            // given bitmap; if it is missing or throws, null is returned.
            Constructor<BitmapDescriptor> constructor = BitmapDescriptor.class.getDeclaredConstructor(parameterTypes);
            constructor.setAccessible(true);
            Object instance = constructor.newInstance(bitmap);
            if (instance instanceof BitmapDescriptor) {
                return (BitmapDescriptor) instance;
            }
        } catch (Exception e) {
            L.e(TAG, "e = " + e.getMessage());
        }
        return null;
    }
}
