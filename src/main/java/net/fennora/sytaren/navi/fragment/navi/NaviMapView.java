package net.fennora.sytaren.navi.fragment.navi;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.amap.api.navi.AMapNaviView;

import net.fennora.sytaren.utils.L;

/**
 * The AMap navigation map of the phone navigation page (NavigationMapFragment).
 */
public class NaviMapView extends AMapNaviView {
    private static final String TAG = "NaviMapView";

    public NaviMapView(Context context) {
        super(context);
    }

    public NaviMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NaviMapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void create(@Nullable Bundle savedInstanceState) {
        onCreate(savedInstanceState);
        L.d(TAG, "create(@" + hashCode() + ")");
    }

    public void destroy() {
        onDestroy();
        L.d(TAG, "destroy(@" + hashCode() + ")");
    }
}
