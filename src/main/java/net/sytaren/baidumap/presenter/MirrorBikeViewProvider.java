package net.sytaren.baidumap.presenter;

import android.content.Context;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.platform.comapi.map.MapTextureView;
import com.baidu.platform.comapi.wnplatform.mulitmap.IMultiNaviView;

import net.fennora.sytaren.utils.L;

/**
 * Holds the one multi-instance bike navigation map that the car screen shows beside the phone's
 * navigation: created when a bike route starts, fetched by the mirror controllers, destroyed when
 * the route is cleared.
 */
public class MirrorBikeViewProvider {
    private static final String TAG = "MirrorBikeViewProvider";
    private static volatile MirrorBikeViewProvider instance;

    @Nullable
    private MultiNaviViewProxy multiNaviView;

    public static MirrorBikeViewProvider get() {
        if (instance == null) {
            synchronized (MirrorBikeViewProvider.class) {
                if (instance == null) {
                    instance = new MirrorBikeViewProvider();
                }
            }
        }
        return instance;
    }

    /**
     * Creates the map view, replacing any earlier one.
     */
    @NonNull
    public synchronized IMultiNaviViewProxy createMultiNaviView(@NonNull Context context) {
        destroyMultiNaviView();
        multiNaviView = new MultiNaviViewProxy(context.getApplicationContext());
        L.d(TAG, "createMultiNaviView " + multiNaviView);
        return multiNaviView;
    }

    /**
     * The current map view, or null when none was created or it was destroyed.
     */
    @Nullable
    public synchronized IMultiNaviViewProxy getMultiNaviView() {
        return multiNaviView;
    }

    public synchronized void destroyMultiNaviView() {
        if (multiNaviView != null) {
            L.d(TAG, "destroyMultiNaviView " + multiNaviView);
            multiNaviView.detach();
            multiNaviView = null;
        }
    }

    /**
     * The multi-instance navigation map as the mirror controllers use it.
     */
    public interface IMultiNaviViewProxy extends IMultiNaviView {
        /** 1: bike navigation */
        void setNaviType(int naviType);

        void injectMultiNaviView(@NonNull ViewGroup holdView, @NonNull ViewGroup.LayoutParams params);

        void removeMultiNaviView(@NonNull ViewGroup holdView);

        void setMapDpiScale(float scale, int flag);

        void setDefaultLevel(int level);

        void onResume();

        void onPause();
    }

    private static class MultiNaviViewProxy implements IMultiNaviViewProxy {
        private final MapTextureView mapTextureView;
        private int naviType;
        private float dpiScale = 1f;
        private boolean resumed;

        MultiNaviViewProxy(Context context) {
            mapTextureView = new MapTextureView(context);
        }

        @Override
        public MapTextureView getMapTextureView() {
            return mapTextureView;
        }

        @Override
        public void setNaviType(int naviType) {
            this.naviType = naviType;
        }

        /**
         * Moves the map into holdView (out of the view that held it before).
         */
        @Override
        public void injectMultiNaviView(@NonNull ViewGroup holdView, @NonNull ViewGroup.LayoutParams params) {
            detach();
            holdView.addView(mapTextureView, params);
        }

        @Override
        public void removeMultiNaviView(@NonNull ViewGroup holdView) {
            holdView.removeView(mapTextureView);
        }

        @Override
        public void setMapDpiScale(float scale, int flag) {
            dpiScale = scale;
        }

        @Override
        public void setDefaultLevel(int level) {
            mapTextureView.setZoomLevel(level);
        }

        @Override
        public void onResume() {
            resumed = true;
        }

        @Override
        public void onPause() {
            resumed = false;
        }

        void detach() {
            ViewParent parent = mapTextureView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(mapTextureView);
            }
        }

        @NonNull
        @Override
        public String toString() {
            return "MultiNaviViewProxy{naviType=" + naviType + ", dpiScale=" + dpiScale + ", resumed=" + resumed + '}';
        }
    }
}
