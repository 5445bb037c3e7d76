/*
 * Puts a multi-instance bike navigation map and a guide panel into a container that callers
 * supply. showMirrorMap injects the map from MirrorBikeViewProvider and returns its TextureView.
 * showNaviGuide adds a MirrorNaviGuideView, and its panel updates become car-position offsets for
 * BikeNavigateHelper. The last non-zero offset is kept and re-applied on onResume. showNaviGuide
 * throws if called again before removeNaviGuide.
 */
package net.sytaren.baidumap.presenter;

import android.content.Context;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.mapapi.bikenavi.BikeNavigateHelper;

import net.sytaren.baidumap.SytarenBaiduMapSdk;
import net.sytaren.baidumap.bridge.EngineBaiduBridge;
import net.sytaren.baidumap.inter.IMirrorViewController;
import net.sytaren.baidumap.inter.OnGuidePanelUpdateListener;
import net.sytaren.baidumap.view.mirror.MirrorNaviGuideView;
import net.fennora.sytaren.utils.L;

public class MirrorBikeViewController implements IMirrorViewController {
    private static final String TAG = "MirrorBikeViewController";

    private @Nullable MirrorNaviGuideView mMirrorGuideView = null;
    /**
     * Set by showMirrorMap and null when the provider had no view; onResume and onPause act only
     * when it is set.
     */
    private @Nullable MirrorBikeViewProvider.IMultiNaviViewProxy iMultiNaviViewProxy = null;

    public MirrorBikeViewController() {
    }

    //---------------------------MULTI VIEW 相关-----------------------------------------

    /**
     * 显示多实例导航地图
     * @param holdView View的父级容器,用于加载地图
     * @return 地图的 TextureView，未获取到多实例导航时为 null
     */
    @Override
    public View showMirrorMap(@NonNull ViewGroup holdView){
        View mapView = null;

        Context context = holdView.getContext();

        // Fetched again on each call, replacing the stored proxy even with null.
        iMultiNaviViewProxy = MirrorBikeViewProvider.get().getMultiNaviView();

        if (iMultiNaviViewProxy != null) {
            SytarenBaiduMapSdk.get().setMiniMapResume(true);
            long startTime = SystemClock.elapsedRealtime();
            iMultiNaviViewProxy.injectMultiNaviView(holdView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // 设置地图和导航UI的缩放值
            float mapScaleByScreenWidth = EngineBaiduBridge.getImpl().getMapScale(context);

            // The screen-width scale is multiplied by 1.5 for the map DPI; a scale of 1.2 gives
            // 1.8.
            iMultiNaviViewProxy.setMapDpiScale(mapScaleByScreenWidth * 1.5f, 0);
            // 设置地图默认 zoom
            iMultiNaviViewProxy.setDefaultLevel(20);

            L.e(TAG, "初始化多实例导航耗时：" + (SystemClock.elapsedRealtime() - startTime));

            mapView = iMultiNaviViewProxy.getMapTextureView();
        }
        // Null when the provider had no view.
        return mapView;
    }

    /**
     * 移除多实例导航地图
     */
    @Override
    public void removeMirrorMap(ViewGroup holdView){
        L.d(TAG, "removeRoutePlan mNaviView = " + iMultiNaviViewProxy);
        if (iMultiNaviViewProxy != null) {
            iMultiNaviViewProxy.removeMultiNaviView(holdView);
        }
    }

    /**
     * 显示导航NG页面
     * @param holdView   holdView的父级容器
     * @param mode 导航类型
     */
    @Override
    public MirrorNaviGuideView showNaviGuide(ViewGroup holdView,int mode) {
        // Only one guide view exists at a time.
        if(mMirrorGuideView!=null){
            throw new RuntimeException("showNaviGuide().mMirrorGuideView != null");
        }
        L.d(TAG,"showNaviGuide");

        mMirrorGuideView = new MirrorNaviGuideView(holdView.getContext(), mode);
        mMirrorGuideView.setOnGuidePanelUpdateListener(new OnGuidePanelUpdateListener() {
            @Override
            public void onSetMapBounds(int left, int top, int right, int bottom, int width, int height) {
                L.d(TAG, "showNaviGuide setOnGuidePanelUpdateListener: left=" + left + " ,top=" + top + " ,right=" + right + " ,bottom=" + bottom+ " ,guideWidth="+width+" ,guideHeight="+height);

                // Centres the guide horizontally within the bounds and lifts it by a fraction of
                // its height; the int divisions truncate. Example: left 100, right 900, width 400,
                // height 300 gives x=100+400-200=300 and y=(long)(-68.99…)=-68.
                long xOffset = (long) (left + (right - left) / 2 - width / 2);
                long yOffset = (long) (height * (-0.22999999999999998));
                offset(xOffset, yOffset);
            }

            @Override
            public void setTargetScreen(long xOffset, long yOffset) {
                offset(xOffset, yOffset);
            }

            @Override
            public void fullView(boolean full) {

            }
        });

        // The guide is added above the holder's existing children.
        holdView.addView(mMirrorGuideView);
        // Started and resumed on a later frame, after the add. The null check skips this if
        // removeNaviGuide has already run.
        mMirrorGuideView.post(() -> {
            if(mMirrorGuideView != null ) {
                mMirrorGuideView.onStart();
                mMirrorGuideView.onResume();
            }
        });
        return mMirrorGuideView;
    }

    /**
     * 移除导航NG页面
     */
    @Override
    public void removeNaviGuide(ViewGroup holdView) {
        if(mMirrorGuideView == null) return;

        // Removed from the holder, then taken through pause, stop and destroy. The reference is
        // cleared last so showNaviGuide may run again.
        holdView.removeView(mMirrorGuideView);
        mMirrorGuideView.onPause();

        mMirrorGuideView.onStop();
        mMirrorGuideView.onDestroy();

        mMirrorGuideView = null;
    }

    @Override
    public void fullView(boolean full) {

    }

    /**
     * Both start at 0, so an onResume before any offset sends nothing, because offset ignores a
     * zero pair.
     */
    private long xOffSet,yOffSet;

    /**
     * 百度导航sdk设置偏移量信息
     */
    @Override
    public void offset(long xOffsetInPX, long yOffsetInPX) {
        L.d(TAG, "offset xOffSet = " + xOffsetInPX + " yOffSet = " + yOffsetInPX);
        //当偏移量为0时不设置
        if(xOffsetInPX == 0 && yOffsetInPX ==0) return;
        // Stored so onResume can re-apply it. y is negated for setCarPosOffset: offset(300, -68)
        // sends 300 and 68.
        xOffSet = xOffsetInPX;
        yOffSet = yOffsetInPX;
        BikeNavigateHelper.getInstance().setCarPosOffset(xOffsetInPX , -yOffsetInPX ,1);
    }

//------------------视图生命周期-----------------------
    @Override
    public void onStart(){
        L.d(TAG,"onStart");
    }

    @Override
    public void onResume(){
        L.d(TAG,"onResume");
        // Re-applies the saved offset after resuming the map; navigation itself resumes only while
        // navigating.
        if (this.iMultiNaviViewProxy != null) {
            this.iMultiNaviViewProxy.onResume();
            offset(xOffSet, yOffSet);
            if(SytarenBaiduMapSdk.get().isNavigation()) {
                BikeNavigateHelper.getInstance().resume();
            }
        }
    }

    @Override
    public void onPause(){
        L.d(TAG,"onPause");
        if(iMultiNaviViewProxy != null){
            //导航中不暂停多实例地图
            if(!SytarenBaiduMapSdk.get().isNavigation()) {
                iMultiNaviViewProxy.onPause();
            }
        }
    }

    @Override
    public void onStop(){
        L.d(TAG,"onStop");
    }

    @Override
    public void onDestroy(){
        L.d(TAG,"onDestroy");
    }
}
