/*
 * Puts a second navigation map instance (the SDK's mini map) and a guide panel into host view
 * groups, and forwards settings and lifecycle calls to the mini-map manager. showMirrorMap creates
 * the map view, inserts it, then applies DPI scale, navi mode, touch, rotate mode and night mode
 * in turn. showNaviGuide adds a guide view whose panel callbacks drive offset and fullView on the
 * same manager. Resume and pause reach the manager once each through an atomic flag. onDestroy
 * undoes the navi data registration made in the constructor and cancels the delayed full-view
 * exit.
 */
package net.sytaren.baidumap.presenter;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.navisdk.adapter.BaiduNaviManagerFactory;
import com.baidu.navisdk.adapter.IBNMiniMapViewManager;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.baidu.platform.comapi.map.MapTextureView;

import java.util.concurrent.atomic.AtomicBoolean;

import net.sytaren.baidumap.SytarenBaiduMapSdk;
import net.sytaren.baidumap.bridge.EngineBaiduBridge;
import net.sytaren.baidumap.inter.IMirrorViewController;
import net.sytaren.baidumap.inter.OnGuidePanelUpdateListener;
import net.sytaren.baidumap.utils.BMapAuthManager;
import net.sytaren.baidumap.utils.BdMapSettingManager;
import net.sytaren.baidumap.view.mirror.MirrorNaviGuideView;
import net.fennora.sytaren.bridge.BMapBridge;
import net.fennora.sytaren.theme.ThemeManager;
import net.fennora.sytaren.utils.L;

/**
 * 多实例地图
 */
public class MirrorNaviViewController implements IMirrorViewController {

	private static final String TAG = "MirrorNaviViewController";

	private IBNMiniMapViewManager mMiniMapViewManager;
	@Nullable private ViewGroup mNaviView = null;
	@Nullable private MirrorNaviGuideView mMirrorGuideView = null;
	/**
	 * Main-looper handler used only to post the delayed runnable that leaves full-view mode.
	 */
	private final Handler mHanlder = new Handler(Looper.getMainLooper());
	/**
	 * Keeps the manager from getting onResume or onPause twice in a row; set true in onResume and
	 * false in onPause and onDestroy.
	 */
	private final AtomicBoolean isOnResume = new AtomicBoolean(false);
	@NonNull
	private final Rect routeMargin = new Rect();
	/**
	 * Guide type given to showNaviGuide; when it is 2, turning full view on schedules an automatic
	 * exit after 8000 ms.
	 */
	public int mType;
	private OnMirrorSettingChange onMirrorSettingChange;

	public void setMirrorSettingChange(OnMirrorSettingChange onMirrorSettingChange) {
		this.onMirrorSettingChange = onMirrorSettingChange;
	}

	/**
	 * Keeps the mini map's rotate mode in step with guide view mode changes reported through the
	 * bridge.
	 */
	private final BMapBridge.NaviDataInterface naviDataInterface = new BMapBridge.NaviDataInterface() {
		@Override
		public void onGuideViewModeChanged(int modeType) {
			setRotateMode(modeType);
		}
	};

	/**
	 * Registers the navi data callback, so every instance needs onDestroy to unregister it again.
	 */
	public MirrorNaviViewController() {
		mMiniMapViewManager = BaiduNaviManagerFactory.getMiniMap();
		BMapBridge.get().registerNaviDataCallBack(naviDataInterface);
	}

	@Override
	public ViewGroup showMirrorMap(ViewGroup parent) {
		long start = SystemClock.elapsedRealtime();
		// A previous map view is detached from its old parent before being replaced; otherwise it
		// would stay attached there next to the new one.
		if (mNaviView != null) {
			ViewParent parentView = mNaviView.getParent();
			if (parentView instanceof ViewGroup) {
				((ViewGroup)parentView).removeView(mNaviView);
			}
		}
		Context context = parent.getContext();
		mNaviView = (ViewGroup) mMiniMapViewManager.onCreate(context);
		// On failure the mini map is marked not resumed, navigation is stopped with the AUTH
		// reason and map activation is requested; callers must handle the null return.
		if (mNaviView == null) {
			SytarenBaiduMapSdk.get().setMiniMapResume(false);
			L.e(TAG, "创建多实例失败 isAuthMiniBMap=" + BMapAuthManager.get().isAuthMiniBMap());
			BMapBridge.get().stopNavigation(BMapBridge.StopType.AUTH);
			EngineBaiduBridge.getImpl().activeBMap(
					new EngineBaiduBridge.OnActiveBaiduCallBack() {

					}
			);
			return null;
		} else {
			SytarenBaiduMapSdk.get().setMiniMapResume(true);
		}
		// Index 0 places the map beneath the parent's existing children so overlays stay drawn
		// above it.
		parent.addView(mNaviView, 0);
		mMiniMapViewManager.setMapDpiScale(EngineBaiduBridge.getImpl().getMapScale(context));
		DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
		L.d(TAG, "DisplayMetrics densityDpi=" + displayMetrics.densityDpi + " ,density=" + displayMetrics.density);
		mMiniMapViewManager.setNaviMode(1); // 导航模式
		mMiniMapViewManager.touchAble(true);
		// The rotate mode comes from the professional navi settings for the current vehicle type,
		// converted to the SDK's code first.
		int vehicle = BdMapSettingManager.toBDVehicleType(BdMapSettingManager.getInstance().getVehicleType());
		int rotateMode = BaiduNaviManagerFactory.getProfessionalNaviSettingManager().getGuideViewMode(vehicle);
		setRotateMode(rotateMode);
		setNightMode(ThemeManager.get().getMapTheme().isMapNight());
		L.e(TAG, "初始化多实例导航耗时：" + (SystemClock.elapsedRealtime() - start));
		return mNaviView;
	}

	@Nullable
	public MapTextureView getTextureMapView() {
		if (mNaviView != null) {
			// Only direct children are searched; returns the first MapTextureView, or null when
			// there is no map view or none matches.
			for (int i = 0; i < mNaviView.getChildCount(); i++) {
				View view = mNaviView.getChildAt(i);
				if (view instanceof MapTextureView) {
					return (MapTextureView) view;
				}
			}
		}
		return null;
	}

	@Override
	public void removeMirrorMap(ViewGroup parent) {
		L.d(TAG, "removeRoutePlan mNaviView = " + mNaviView);
		// mNaviView is cleared so a later showMirrorMap has nothing to detach.
		if (null != mNaviView) {
			parent.removeView(mNaviView);
			mNaviView = null;
		}
	}

	@Override
	public MirrorNaviGuideView showNaviGuide(ViewGroup parent, int type) {
		// Only one guide view may exist; removeNaviGuide must run before calling this again, or it
		// throws.
		if (mMirrorGuideView != null) throw new RuntimeException("showNaviGuide().mMirrorGuideView != null");
		L.d(TAG, "showNaviGuide");
		mType = type;
		mMirrorGuideView = new MirrorNaviGuideView(parent.getContext(), type);
		mMirrorGuideView.setOnGuidePanelUpdateListener(new OnGuidePanelUpdateListener() {
			@Override
			public void onSetMapBounds(int left, int top, int right, int bottom, int guideWidth, int guideHeight) {
				L.d(TAG, "showNaviGuide setOnGuidePanelUpdateListener: "
						+ "left=" + left
						+ " ,top=" + top
						+ " ,right=" + right
						+ " ,bottom=" + bottom
						+ " ,guideWidth=" + guideWidth
						+ " ,guideHeight=" + guideHeight);
				// Centers on the bounds and shifts back by half the guide width, e.g. left=100,
				// right=500, guideWidth=200 gives 100+200-100=200; the vertical shift for
				// guideHeight=400 is 400*-0.23 = -91.99…, truncated by the cast to -91.
				long offset = left + (right - left) / 2 - guideWidth / 2;
				offset(offset, (long) (guideHeight * -0.22999999999999998));
				// Calls the listener's own fullView, which delegates to the controller, so the map
				// leaves overview after re-centering.
				fullView(false);
			}

			@Override
			public void setTargetScreen(long x, long y) {
				offset(x, y);
				fullView(false);
			}

			@Override
			public void fullView(boolean on) {
				MirrorNaviViewController.this.fullView(on);
			}

		});
		parent.addView(mMirrorGuideView);
		// Posted so onStart and onResume run after the view is attached; the null check covers a
		// removal that happens before the post runs.
		mMirrorGuideView.post(() -> {
			if (mMirrorGuideView == null) return;
			mMirrorGuideView.onStart();
			mMirrorGuideView.onResume();
		});
		return mMirrorGuideView;
	}

	@Override
	public void removeNaviGuide(ViewGroup parent) {
		if (mMirrorGuideView == null) return;
		// Teardown runs pause, stop, destroy, the reverse of the start and resume order.
		parent.removeView(mMirrorGuideView);
		mMirrorGuideView.onPause();
		mMirrorGuideView.onStop();
		mMirrorGuideView.onDestroy();
		mMirrorGuideView = null;
	}

	public void setRouteMargin(int left, int top, int right, int bottom) {
		routeMargin.set(left, top, right, bottom);
	}

	@Override
	public void fullView(boolean on) {
		// Does nothing without a guide view; the guide's margins are applied only when turning on
		// and when it provides them, otherwise they are reset to zero.
		if (mMirrorGuideView != null) {
			Rect fullViewMargin = mMirrorGuideView.getFullViewMarginSize();
			if (fullViewMargin != null && on) {
				mMiniMapViewManager.setFullViewMarginSize(fullViewMargin.left, fullViewMargin.top, fullViewMargin.right, fullViewMargin.bottom);
			} else {
				mMiniMapViewManager.setFullViewMarginSize(0,0,0,0);
			}
			L.d(TAG, "fullView = " + on + ", fullViewMargin = " + fullViewMargin);
			// The timer is removed before posting, so repeated calls restart the 8000 ms wait
			// rather than stacking; when it fires it leaves full view through the five-argument
			// overload.
			if(mType == 2 && on){
				mHanlder.removeCallbacks(runnable);
				mHanlder.postDelayed(runnable, 8000);
				mMiniMapViewManager.fullView(true);
			}else{
				mMiniMapViewManager.fullView(on);
			}
			if (onMirrorSettingChange != null) onMirrorSettingChange.onFullViewChange(on);
		}
	}

	/**
	 * Unlike the one-argument form, this works without a guide view, and all-zero margins keep
	 * whatever margin the manager already has.
	 */
	public void fullView(boolean on, int left, int top, int right, int bottom) {
		L.d(TAG, "fullView = " + on
				+ " ,left=" + left
				+ " ,top=" + top
				+ " ,right=" + right
				+ " ,bottom=" + bottom);
		if (left != 0 || top != 0 || right != 0 || bottom != 0) {
			mMiniMapViewManager.setFullViewMarginSize(left,top,right,bottom);
		}
		mMiniMapViewManager.fullView(on);
		if (onMirrorSettingChange != null) onMirrorSettingChange.onFullViewChange(on);
	}

	private final Runnable runnable = new Runnable() {
		@Override
		public void run() {
			// Removing itself also drops any duplicate pending post.
			mHanlder.removeCallbacks(this);
			fullView(false, 0, 0, 0, 0);
		}
	};

	@Override
	public void offset(long offset, long yOffSet) {
		L.ps(TAG, "百度地图中心调整 -> offset = " + offset + " ,yOffSet=" + yOffSet);
		mMiniMapViewManager.offset(offset, yOffSet);
	}

	public boolean setFixedLevel(float level){
		return mMiniMapViewManager.setFixedLevel(level);
	}

	public boolean setFixedLevelEnable(boolean enabled){
		return mMiniMapViewManager.setFixedLevelEnable(enabled);
	}

	public void setNightMode(boolean isNight) {
		L.d(TAG, "setNightMode = " + isNight);
		mMiniMapViewManager.setNightMode(isNight);
	}

	public void addMarker(GeoPoint geoPoint, Drawable drawable) {
		mMiniMapViewManager.addMarker(geoPoint, drawable);
	}

	public void updateMarker(GeoPoint oldGeoPoint, GeoPoint newGeoPoint) {
		mMiniMapViewManager.updateMarker(oldGeoPoint, newGeoPoint);
	}

	public void updateMarker(GeoPoint geoPoint, Drawable drawable) {
		mMiniMapViewManager.updateMarker(geoPoint, drawable);
	}

	public void removeMarker(GeoPoint geoPoint) {
		mMiniMapViewManager.removeMarker(geoPoint);
	}

	public void setSplitMirrorStart(boolean start) {
		if (mMirrorGuideView != null) mMirrorGuideView.setSplitMirror(start);
	}

	public boolean setRotateMode(int rotateType) {
		L.d(TAG, "setRotateMode mode=" + rotateType);
		return mMiniMapViewManager.setRotateMode(rotateType);
	}

	public void setRouteClickedListener(BMapBridge.RouteClickedListener routeClickedListener) {
		// The method reference is evaluated here, so a null listener throws; use onDestroy's null
		// call to clear it.
		mMiniMapViewManager.setRouteClickedListener(routeClickedListener::routeClicked);
	}

	@Override
	public void onStart() {
		L.d(TAG, "onStart");
	}

	@Override
	public void onResume() {
		L.d(TAG, "onResume");
		// Only the first resume after a pause reaches the manager; a second call just re-runs the
		// full-view step below.
		if (!isOnResume.get()) {
			isOnResume.set(true);
			mMiniMapViewManager.onResume();
		}

		// 非导航时按路线边距全览
		if (!BMapBridge.get().isNavigation()) {
			fullView(true, routeMargin.left, routeMargin.top, routeMargin.right, routeMargin.bottom);
		}
	}

	@Override
	public void onPause() {
		L.d(TAG, "onPause");
		if (isOnResume.get()) {
			isOnResume.set(false);
			mMiniMapViewManager.onPause();
		}
	}

	@Override
	public void onStop() {
		L.d(TAG, "onStop");
	}

	@Override
	public void onDestroy() {
		L.d(TAG, "onDestroy");
		// The pending auto-exit is cancelled and the route listener cleared before the manager is
		// destroyed, so neither reaches it afterwards.
		isOnResume.set(false);
		mHanlder.removeCallbacks(runnable);
		BMapBridge.get().unregisterNaviDataCallBack(naviDataInterface);
		mMiniMapViewManager.setRouteClickedListener(null);
		mMiniMapViewManager.onDestroy();
	}

	/**
	 * Notified by both fullView overloads with the requested state, after the manager has been
	 * called.
	 */
	public interface OnMirrorSettingChange {
		void onFullViewChange(boolean isFullView);
	}
}
