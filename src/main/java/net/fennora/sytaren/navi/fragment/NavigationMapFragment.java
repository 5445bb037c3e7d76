/*
 * Runs the turn-by-turn navigation screen: an AMap navigation map view with a NavigationView
 * overlay that holds the controls, guidance panels and talkie room state. Setup is split across
 * the lifecycle. onViewCreated configures the map options and the overlay, onActivityCreated
 * creates the map, registers dataCallback with NaviDataManager and builds the marker helper and
 * presenter, and onDestroyView undoes both steps. User input arrives through actionListener, the
 * wheel-key methods and the onSpeech methods. Navigation data arrives through dataCallback,
 * map-view events through MapNaviViewAdapter, and room and member events through the INavigationUI
 * methods, which pass them on to NavigationView, PlanCMarkerHelper or the presenter.
 */
package net.fennora.sytaren.navi.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.location.LocationManager;
import android.os.BaseBundle;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.navi.AMapNaviViewOptions;
import com.amap.api.navi.enums.AMapNaviParallelRoadStatus;
import com.amap.api.navi.enums.MapStyle;
import com.amap.api.navi.model.AMapLaneInfo;
import com.amap.api.navi.model.AMapModelCross;
import com.amap.api.navi.model.AMapNaviCameraInfo;
import com.amap.api.navi.model.AMapNaviCross;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.AMapServiceAreaInfo;
import com.amap.api.navi.model.AMapTrafficStatus;
import com.amap.api.navi.model.RouteOverlayOptions;
import com.amap.api.reflect.AMapReflectUtil;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.MobclickAgent;
import net.fennora.sytaren.amap3d.database.model.FootMarkModel;
import net.fennora.sytaren.amap3d.util.UserFootMarkUtil;
import net.fennora.sytaren.ble.listener.OnWrcKeyListener;
import net.fennora.sytaren.bridge.ActivityBridge;
import net.fennora.sytaren.bridge.VoiceBridge;
import net.fennora.sytaren.common.ScreenParams;
import net.fennora.sytaren.common.base.BaseActivity;
import net.fennora.sytaren.common.base.BaseFragment;
import net.fennora.sytaren.common.base.ImDispatcher;
import net.fennora.sytaren.common.base.MapSwitchManager;
import net.fennora.sytaren.common.database.dao.SettingsDao;
import net.fennora.sytaren.common.dialog.StandardDialog;
import net.fennora.sytaren.common.dialog.VirtualDialogFactory;
import net.fennora.sytaren.common.entity.PathStrategy;
import net.fennora.sytaren.common.field.Motion;
import net.fennora.sytaren.common.field.NewMotion;
import net.fennora.sytaren.common.field.Page;
import net.fennora.sytaren.common.utils.CToast;
import net.fennora.sytaren.common.utils.SytarenDialogUtil;
import net.fennora.sytaren.im.bean.IRoom;
import net.fennora.sytaren.im.bean.IRoomAroundInfo;
import net.fennora.sytaren.im.bean.IRoomSnapshot;
import net.fennora.sytaren.im.bean.IUser;
import net.fennora.sytaren.im.bean.Permission;
import net.fennora.sytaren.navi.R;
import net.fennora.sytaren.navi.database.model.SearchAddress;
import net.fennora.sytaren.navi.dialog.TalkieShareDialog;
import net.fennora.sytaren.navi.driver.bean.NavigationCompleteData;
import net.fennora.sytaren.navi.driver.bean.NearbyBean;
import net.fennora.sytaren.navi.driver.bean.PoiResultData;
import net.fennora.sytaren.navi.driver.bean.RoomDestination;
import net.fennora.sytaren.navi.driver.model.BaseSearchModel;
import net.fennora.sytaren.navi.driver.model.NearbyDriverModel;
import net.fennora.sytaren.navi.fragment.navi.AMapNaviViewAdapter;
import net.fennora.sytaren.navi.fragment.navi.INavigationUI;
import net.fennora.sytaren.navi.fragment.navi.NaviMapView;
import net.fennora.sytaren.navi.fragment.navi.NavigationMapPresenter;
import net.fennora.sytaren.navi.fragment.navi.NavigationView;
import net.fennora.sytaren.navi.helper.IMarkerAction;
import net.fennora.sytaren.navi.helper.PlanCMarkerHelper;
import net.fennora.sytaren.navi.helper.bean.ImMessage;
import net.fennora.sytaren.navi.location.LocationProviderProxy;
import net.fennora.sytaren.navi.model.LocationInfo;
import net.fennora.sytaren.navi.presenter.NaviDataManager;
import net.fennora.sytaren.navi.presenter.NavigationInfo;
import net.fennora.sytaren.navi.presenter.NavigationPathData;
import net.fennora.sytaren.navi.presenter.NavigationSetting;
import net.fennora.sytaren.navi.presenter.bean.AgainNavigationData;
import net.fennora.sytaren.navi.presenter.inter.callback.NavigationDataCallback;
import net.fennora.sytaren.navi.presenter.overlay.NaviModelCrossOverLay;
import net.fennora.sytaren.navi.speech.CMDNAVI;
import net.fennora.sytaren.navi.state.ActionFrom;
import net.fennora.sytaren.navi.state.NavigationPage;
import net.fennora.sytaren.navi.state.NavigationStopType;
import net.fennora.sytaren.navi.utils.MapUtil;
import net.fennora.sytaren.navi.utils.NavigationUtil;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;
import net.fennora.sytaren.theme.ThemeMode;
import net.fennora.sytaren.theme.ThemeSetting;
import net.fennora.sytaren.utils.GeneralUtil;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.PermissionCheck;
import net.fennora.sytaren.utils.SpUtil;

/**
 * Besides being a fragment, the class is the INavigationUI target of NavigationMapPresenter, the
 * IMarkerAction host handed to PlanCMarkerHelper and the wheel-key listener. Most of those
 * callbacks use navigationView without a null check, so they expect the view to have been created.
 */
public class NavigationMapFragment extends BaseFragment implements INavigationUI, IMarkerAction, OnWrcKeyListener {

	private final String TAG = "NavigationMapFragment";
	/**
	 * Found in onViewCreated and set back to null in onDestroyView; the calls below that use it
	 * check for null first, so after teardown they do nothing.
	 */
	public NaviMapView naviMapView;
	/**
	 * Taken from naviMapView in onActivityCreated. onAddSettingLayer, onRoomDestinationClick and
	 * onLockMap use it without a null check, so they must only run once the map has been created.
	 */
	public AMap aMap;
	public NavigationView navigationView;
	public View rootView;
	public View mapShadowView;
	/**
	 * Created in onActivityCreated only when naviMapView was found, which is why the talkie and
	 * dialog paths check it for null.
	 */
	public NavigationMapPresenter presenter;
	@Nullable
	public PlanCMarkerHelper planMarkerHelper;
	@Nullable
	public NaviModelCrossOverLay modelCrossOverLay;
	@Nullable
	public StandardDialog gpsDialog;
	/**
	 * Copy of the current room's location-sharing flag. onAddRoomUserMarker and
	 * onUpdateRoomUserMarker ignore users while it is false. The update methods refresh it only
	 * when a room is present, so with no room it keeps its last value.
	 */
	public boolean locationSharing;

	@Override
	public void _onResume() {
		super._onResume();
		L.d(TAG, "_onResume()");
		// From Android Q on, this undoes the hiding done by _onPause. It is posted to the root
		// view's queue, so it runs after the current callback returns.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
			if (rootView != null) rootView.post(() -> rootView.setVisibility(View.VISIBLE));
		}
	}

	@Override
	public void _onPause() {
		super._onPause();
		L.d(TAG, "_onPause()");
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
			// The top-fragment check is posted, so it reads the back stack after the current
			// callback finishes. The root is hidden only when the top fragment is opaque and is
			// not another NavigationMapFragment, so a transparent page on top still shows the map
			// beneath it.
			if (rootView != null) rootView.post(() -> {
				if (mActivity instanceof BaseActivity) {
					BaseFragment top = ActivityBridge.getImpl().getTopFragment();
					if(top != null && !top.isBackgroundTransparent() && !(top instanceof NavigationMapFragment)){
						rootView.setVisibility(View.GONE);
						L.d(TAG, "vRoot.setVisibility GONE topFragment is " + top);
					}
				}
			});
		}
	}

	@Override
	public void onPause() {
		// Routes the framework pause into _onPause, so the visibility check runs on each pause.
		super.onPause();
		_onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		_onResume();
		// navigation is no longer running: leave the navigation pages
		if (!NaviDataManager.isOnNavigation() && mActivity instanceof BaseActivity) {
			// The pop is posted to the root view's queue and not run inside onResume itself.
			// Without a root view nothing is popped.
			if (rootView != null) rootView.post(() -> ActivityBridge.getImpl().popAllFragment());
		}
	}

	@Override
	@Nullable
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Inflates only the portrait layout; onViewCreated expects rl_root, v_map_shadow,
		// navi_map_view and navigation_view in it.
		return inflater.inflate(R.layout.fragment_navigation_map_port, container, false);
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		rootView = view.findViewById(R.id.rl_root);
		mapShadowView = view.findViewById(R.id.v_map_shadow);
		// The shadow layer over the map takes its color from AMapReflectUtil and not from a
		// resource.
		mapShadowView.setBackgroundColor(AMapReflectUtil.getMapShadowColor());
		/* 初始化地图 */
		naviMapView = view.findViewById(R.id.navi_map_view);
		if (naviMapView != null) {
			// The options object is read, changed and written back as a whole. A later change, as
			// in resetMapCenter or applyTrafficEnabled, repeats the same get, set and
			// setViewOptions round.
			AMapNaviViewOptions viewOptions = naviMapView.getViewOptions();
			viewOptions.setLayoutVisible(false); // 是否 显示导航界面下方的布局
			viewOptions.setTrafficBarEnabled(false);
			viewOptions.setAutoChangeZoom(true);
			viewOptions.setModeCrossDisplayShow(false); // 立体交叉图是否显示
			viewOptions.setRealCrossDisplayShow(false); // 实景图是否显示
			viewOptions.setAfterRouteAutoGray(true); // 走过的路是否置灰
			viewOptions.setAutoLockCar(true); // 是否自动 锁车
			viewOptions.setLockMapDelayed(7000); // 锁车操作，设置恢复锁车的等待时间，单位为毫秒
			viewOptions.setLeaderLineEnabled(Color.RED); // 是否绘制 引导线
			// The first style follows the current map theme; onThemeChanged switches it between
			// NIGHT and DAY later.
			viewOptions.setMapStyle(ThemeManager.get().getMapTheme().isMapNight() ? MapStyle.NIGHT : MapStyle.DAY, null);
			viewOptions.setStartPointBitmap(MapUtil.createTransparentStartPointBitmap(naviMapView.getContext()));
			viewOptions.setFourCornersBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ec_amap_navi_direction));
			viewOptions.setEndPointBitmap(BitmapDescriptorFactory.fromResource(R.drawable.theme_ivi_map_img_end).getBitmap());
			viewOptions.setTilt(35);
			// Each traffic state gets its own texture, the part already driven gets the pass
			// texture, and the line width comes from MapUtil based on the resources.
			RouteOverlayOptions routeOverlayOptions = new RouteOverlayOptions();
			routeOverlayOptions.setUnknownTraffic(BitmapFactory.decodeResource(getResources(), R.drawable.ec_amap_navi_lbs_custtexture));
			routeOverlayOptions.setSmoothTraffic(BitmapFactory.decodeResource(getResources(), R.drawable.ec_amap_navi_lbs_custtexture_green));
			routeOverlayOptions.setSlowTraffic(BitmapFactory.decodeResource(getResources(), R.drawable.ec_amap_navi_lbs_custtexture_slow));
			routeOverlayOptions.setJamTraffic(BitmapFactory.decodeResource(getResources(), R.drawable.ec_amap_navi_lbs_custtexture_bad));
			routeOverlayOptions.setVeryJamTraffic(BitmapFactory.decodeResource(getResources(), R.drawable.ec_amap_navi_lbs_custtexture_grayred));
			routeOverlayOptions.setPassRoute(BitmapFactory.decodeResource(getResources(), R.drawable.ec_amap_navi_lbs_pass_custtexture));
			routeOverlayOptions.setLineWidth(MapUtil.getMapRouteWidth(getResources()));
			viewOptions.setRouteOverlayOptions(routeOverlayOptions);
			naviMapView.setViewOptions(viewOptions);
			// Mode 0 is head-up and 1 is north-up, matching onNaviMapMode, where mode 0 sets
			// headUp. The listener adapter holds this fragment only through a weak reference.
			naviMapView.setNaviMode(NaviDataManager.get().isHeadUp() ? 0 : 1);
			naviMapView.setAMapNaviViewListener(new MapNaviViewAdapter(this));
		}
		/* 导航视图 */
		navigationView = view.findViewById(R.id.navigation_view);
		// Not null-checked, so the layout must contain navigation_view. The listener is cleared
		// again in onDestroyView.
		navigationView.setActionListener(actionListener);
		// Starts in the locked car state, using the head-up flag stored in NaviDataManager.
		navigationView.onUpdateCarMode(true, NaviDataManager.get().isHeadUp());
		// When fine location is missing, PermissionCheck asks for it together with background
		// location on Q and later, or with coarse location on older releases.
		if (!PermissionCheck.checkPermissionGrant(android.Manifest.permission.ACCESS_FINE_LOCATION)) {
			PermissionCheck.PermissionsCache cache = new PermissionCheck.PermissionsCache(
					mActivity.getString(R.string.please_open_location_permission), 10020,
					new String[]{
							android.Manifest.permission.ACCESS_FINE_LOCATION,
							Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? android.Manifest.permission.ACCESS_BACKGROUND_LOCATION : android.Manifest.permission.ACCESS_COARSE_LOCATION
					},
					null);
			PermissionCheck.startCheckPermissionRunnable(mActivity, cache);
		}
		BaseBundle arguments = getArguments();
		if (arguments != null) {
			// ACTION carries a CMDNAVI value that is applied once when the page opens. -1 means no
			// action, and a value matching none of the branches is ignored.
			int action = arguments.getInt("ACTION", -1);
			if (action != -1) {
				if (action == CMDNAVI.OPEN_TRAFFIC.getValue()) {
					onSpeechSetMapTraffic(true);
				} else if (action == CMDNAVI.CLOSE_TRAFFIC.getValue()) {
					onSpeechSetMapTraffic(false);
				} else if (action == CMDNAVI.MAP_ENLARGE.getValue()) {
					onSpeechZoomIn();
				} else if (action == CMDNAVI.MAP_REDUCE.getValue()) {
					onSpeechZoomOut();
				} else if (action == CMDNAVI.SWITCH_NIGHT.getValue()) {
					// Day and night commands go through ThemeSetting and not straight to the map,
					// so the change follows the same route as a theme change made in the settings.
					ThemeSetting.setMapMode(mActivity, ThemeMode.DARK);
				} else if (action == CMDNAVI.SWITCH_DAY.getValue()) {
					ThemeSetting.setMapMode(mActivity, ThemeMode.LIGHT);
				}
			}
		}
		// Registers for map theme changes; removeMapThemeChangeListener in onDestroyView must stay
		// paired with it.
		ThemeManager.get().addMapThemeChangeListener(this);
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (naviMapView != null) {
			// create must run before getMap, and it receives the saved state.
			naviMapView.create(savedInstanceState);
			aMap = naviMapView.getMap();
			// Caps the map rendering at 15 frames per second.
			aMap.setRenderFps(15);
			// PlanCMarkerHelper returns the users behind a clicked marker, and a non-empty list
			// opens the multi-user dialog. The presenter is assigned later in this method, before
			// any click can be handled. Returning false leaves AMap's own marker click handling in
			// effect.
			naviMapView.setOnMarkerClickListener(marker -> {
				List<IUser> users = null;
				if (planMarkerHelper != null) {
					users = planMarkerHelper.onMarkerClick(marker);
				}
				if (users != null && !users.isEmpty()) {
					presenter.showMultiUserDialog(users);
				}
				return false;
			});
			// Restores the saved traffic-layer choice into the map options and the traffic button.
			loadTrafficSetting();
			modelCrossOverLay = new NaviModelCrossOverLay(naviMapView.getContext(), aMap);
			// From here on NaviDataManager drives dataCallback; onDestroyView unregisters it.
			NaviDataManager.get().registerDataCallback(dataCallback);
			// Applies the center point that matches the stored head-up flag before the first
			// navigation update.
			resetMapCenter();
			planMarkerHelper = new PlanCMarkerHelper(naviMapView, aMap, this);
			presenter = new NavigationMapPresenter(mActivity, this);
		}
		// Tells the host activity that the navigation map is ready, but only when the activity is
		// a BaseActivity.
		if (mActivity instanceof BaseActivity) {
			((BaseActivity) mActivity).onNavigationMapFragmentCreate();
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (naviMapView != null) {
			// The map view is destroyed first and the field set to null, so later listener calls
			// that check naviMapView do nothing.
			naviMapView.destroy();
            naviMapView = null;
		}
		navigationView.setActionListener(null);
		// onRemove runs only while the activity is still alive; during an activity teardown it is
		// skipped.
		if (mActivity != null && !mActivity.isDestroyed()) {
			navigationView.onRemove();
		}
		ThemeManager.get().removeMapThemeChangeListener(this);
		// After this call NaviDataManager stops sending navigation updates to this fragment's
		// views.
		NaviDataManager.get().unRegisterDataCallback(dataCallback);
		if (planMarkerHelper != null) {
			planMarkerHelper.onDestroy();
		}
		if (presenter != null) {
			presenter.onDestroy();
		}
		if (modelCrossOverLay != null) {
			modelCrossOverLay.onDestroy();
		}
	}

	/**
	 * Head-up keeps the car point at half width and 0.6666666 of the height, and north-up keeps it
	 * at the exact middle. onNaviMapMode, onHideCross and onHideModelCross call this to leave the
	 * lower position set by setCrossShowMapCenter.
	 */
	public void resetMapCenter() {
		L.d(TAG, "resetMapCenter() isHeadUp: " + NaviDataManager.get().isHeadUp());
		if (naviMapView != null) {
			AMapNaviViewOptions viewOptions = naviMapView.getViewOptions();
			if (NaviDataManager.get().isHeadUp()) {
				viewOptions.setPointToCenter(0.5, 0.6666666);
			} else {
				viewOptions.setPointToCenter(0.5, 0.5);
			}
			naviMapView.setViewOptions(viewOptions);
		}
	}

	/**
	 * Used while a junction picture or model is on screen: the center point moves down to
	 * 0.7666666 of the view height. The hide callbacks in dataCallback bring it back through
	 * resetMapCenter.
	 */
	public void setCrossShowMapCenter() {
		L.d(TAG, "setCrossShowMapCenter()");
		if (naviMapView != null) {
			AMapNaviViewOptions viewOptions = naviMapView.getViewOptions();
			viewOptions.setPointToCenter(0.5, 0.7666666);
			naviMapView.setViewOptions(viewOptions);
		}
	}

	public void onStatusAction(@NonNull NewMotion module, String action) {
		// Sends one statistics event, made of the module and the action string, to MobclickAgent.
		MobclickAgent.onAction(module, action);
	}

	@Override
	public void onEasyConnect(boolean isEasyConnect) {
		super.onEasyConnect(isEasyConnect);
		if (navigationView != null) {
			navigationView.onEasyConnect(isEasyConnect);
		}
	}

	@Override
	public boolean onBackPressed() {
		// True only when the navigation view handles the back press; false, or a missing view,
		// leaves the back press to the host.
		return navigationView != null && navigationView.onBackPressed();
	}

	@Override
	public void onPreSeeAll() {
		if (naviMapView != null) {
			// Sets show mode 3; onRoomDestinationClick calls this before it moves the camera to
			// the room destination.
			naviMapView.setShowMode(3);
		}
	}

	/**
	 * Returns the current camera zoom, or -1 when there is no map yet or no camera position.
	 */
	public float getMapLevel() {
		if (aMap != null) {
			CameraPosition cameraPosition = aMap.getCameraPosition();
			if (cameraPosition != null) {
				return cameraPosition.zoom;
			}
		}
		return -1;
	}

	/**
	 * Receives every control event from NavigationView, whether from touch, wheel keys or speech.
	 * Its poiMarker field is state that belongs to this listener alone.
	 */
	public final NavigationView.OnActionListener actionListener = new NavigationView.OnActionListener() {
		@Override
		public void onSettingLayerTrafficClick(boolean on) {
			onTrafficClick(on);
		}

		@Override
		public void onSettingLayerPreviewClick() {
			onPreviewRouteClick(false);
		}

		@Override
		public void onRoomDestinationClick() {
			// A destination is built only when the room has both a location string and a name, and
			// the string parses into a LatLng; the district may be empty.
			RoomDestination destination = null;
			IRoom currentRoom = ImDispatcher.get().getCurrentRoom();
			if (currentRoom != null) {
				String destLocation = currentRoom.getDestLocation();
				String destName = currentRoom.getDestName();
				String districtName = currentRoom.getDestDistrict();
				if (!TextUtils.isEmpty(destLocation) && !TextUtils.isEmpty(destName)) {
					LatLng latLng = UserFootMarkUtil.getLatLngPoint(destLocation);
					if (latLng != null) {
						destination = new RoomDestination();
						destination.setName(destName);
						destination.setDistrict(districtName);
						destination.setPoint(latLng);
					}
				}
			}
			// With no usable destination, a member whose permission allows editing the room
			// destination gets no message, and everyone else gets a toast saying they may not edit
			// it.
			if (destination == null) {
				currentRoom = ImDispatcher.get().getCurrentRoom();
				if (currentRoom != null) {
					Permission permission = currentRoom.getPermission();
					if (permission != null && permission.allowEditRoomDestination()) {
						return;
					}
				}
				CToast.show(R.string.im_not_allow_edit_group_addr2);
				return;
			}
			// The current location is needed because the view is given both points; without one
			// the user gets a toast and the map stays as it is.
			LocationInfo currentLocation = LocationProviderProxy.get().getCurrentLocation();
			if (currentLocation == null) {
				CToast.show(R.string.current_location_has_failure);
				return;
			}
			// Switches to show mode 3, then replaces any earlier destination marker, so at most
			// one exists.
			onPreSeeAll();
			AMap aMap = getAMap();

			LatLng point = destination.getPoint();
			if(poiMarker != null) {
				MapUtil.onDestroyMarker(poiMarker);
				poiMarker = null;
			}
			aMap.moveCamera(CameraUpdateFactory.changeLatLng(point));
			// Anchor (0.2, 0.95) places the icon so that a point near its lower left corner sits
			// on the destination, and zIndex 0.8 sets its drawing order among the overlays.
			poiMarker = aMap.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.drawable.general_map_marker_room_destination)).
					anchor(0.2f, 0.95f).position(point).zIndex(0.8f).visible(true));
			// The view gets the current point along with the destination, and the setting layer is
			// closed, so the destination panel shows alone.
			destination.setCurrentPoint(currentLocation.point);
			navigationView.onUpdateRoomDestination(destination);
			navigationView.dismissSettingLayer();
		}

		@Override
		public void onAddMapPoiLayer() {

		}

		// The one room-destination marker. It is removed when the POI view is dismissed or when a
		// new destination replaces it.
		private Marker poiMarker = null;

		@Override
		public void onMapPoiViewDismiss() {
			if(poiMarker != null){
				MapUtil.onDestroyMarker(poiMarker);
				poiMarker = null;
			}
		}

		@Override
		public void onSettingLayerRePlanClick() {
			onRePlanClick(false);
		}

		@Override
		public void onZoomInClick() {
			if (naviMapView != null) {
				naviMapView.zoomIn();
			}
		}

		@Override
		public void onZoomOutClick() {
			if (naviMapView != null) {
				naviMapView.zoomOut();
			}
		}

		@Override
		public void onCarModeClick() {
			// Logs the mode being left, then asks for the other one: head-up goes to 1 and
			// north-up to 0. The stored head-up flag is not changed here;
			// MapNaviViewAdapter.onNaviMapMode saves it from the mode the map reports.
			boolean isHeadUp = NaviDataManager.get().isHeadUp();
			if (isHeadUp) {
				onStatusAction(NewMotion.GLOBAL_STATUS, Motion.MAP_GENERAL_CLICK_CAR_MODE_HEAD_UP.toString());
			} else {
				onStatusAction(NewMotion.GLOBAL_STATUS, Motion.MAP_GENERAL_CLICK_CAR_MODE_NORTH_UP.toString());
			}
			if (naviMapView != null) {
				naviMapView.setNaviMode(isHeadUp ? 1 : 0);
			}
		}

		@Override
		public void onContinueNavigationClick(String from) {
			// A non-empty from is logged as a wheel-key event. Mode 1 is the same mode that
			// onPreviewClick uses to leave the route overview.
			if (!TextUtils.isEmpty(from)) {
				onStatusAction(NewMotion.GLOBAL_WRC_CLICK, Motion.MAP_GENERAL_CLICK_CAR_MODE_LOCATION_F.toString());
			}
			if (naviMapView != null) {
				naviMapView.setShowMode(1);
			}
		}

		@Override
		public void onSwitchRoadClick(AMapNaviParallelRoadStatus parallelRoadStatus) {
			// Passes the chosen main or side road status straight to NaviDataManager.
			NaviDataManager.get().switchParallelRoad(parallelRoadStatus);
		}

		@Override
		public void onStopNavigationClick(boolean fromWrc) {
			// The dialog factory may return null, and then nothing happens. On confirm, the stop
			// runs on a worker thread of CBThreadPoolExecutor with MAIN_NAVIGATION as the page and
			// CLICK as the stop type.
			StandardDialog dialog = VirtualDialogFactory.create(StandardDialog.class);
			if (dialog != null) {
				dialog.setTitle(R.string.easy_conn_notice);
				dialog.setContent(R.string.prompt_exit_navigation);
				dialog.setActionListener(new StandardDialog.OnActionListener() {
					@Override
					public void onEnterClick() {
						CBThreadPoolExecutor.runOnSubThread(() -> NaviDataManager.get().stopNavigation(NavigationPage.MAIN_NAVIGATION, NavigationStopType.CLICK));
					}
				});
				dialog.show();
			}
		}

		@Override
		public void onRePlanClick(boolean fromWrc) {
			// Replans only when the network check passes; the statistics event is logged only for
			// the fromWrc case.
			if (GeneralUtil.isNetworkConnectToast(mActivity)) {
				NaviDataManager.get().againPlanRoutes();
				if (fromWrc) {
					onStatusAction(NewMotion.GLOBAL_WRC_CLICK, Motion.MAP_NAVIGATION_CLICK_AGAIN_PLAN_F.toString());
				}
			}
		}

		@Override
		public void onPreviewClick() {
			// Works as a toggle: in overview it goes back to mode 1, otherwise it runs the full
			// route preview.
			if (naviMapView != null && naviMapView.isRouteOverviewNow()) {
				naviMapView.setShowMode(1);
				return;
			}
			onPreviewRouteClick(false);
		}

		@Override
		public void onPreviewRouteClick(boolean fromWrc) {
			if (fromWrc) {
				onStatusAction(NewMotion.GLOBAL_WRC_CLICK, Motion.MAP_NAVIGATION_CLICK_PREVIEW_WHOLE_ROUTE_F.toString());
			}
			// Reads the preview text aloud only when navigation speech is not muted and the text
			// is not empty; getPreviewTTS is expected to return a string, not null.
			if (!NavigationUtil.isTTSMute(mActivity)) {
				String previewTTS = NaviDataManager.get().getPreviewTTS();
				if (previewTTS.length() > 0) VoiceBridge.getImpl().ttsDirection(previewTTS, true);
			}

			// Mode 2 is set only when the map is not already in overview, so a repeated request
			// does not reset it.
			if (naviMapView != null && !naviMapView.isRouteOverviewNow()) {
				naviMapView.setShowMode(2);
			}
		}

		@Override
		public void onPoiNavigationClick(SearchAddress searchAddress) {
			if (LocationProviderProxy.get().getCurrentLocation() != null) {
				searchAddress.getPoint();
			}
		}

		@Override
		public void onSettingLayerMapModeClick(@NonNull ThemeMode themeMode) {
			L.p(TAG, "onSettingLayerMapModeClick() mapMode:" + themeMode);
			// Only LIGHT, DARK and AUTO are logged, but every mode is passed to
			// NaviDataManager.setMapMode.
			switch (themeMode) {
				case LIGHT:
					onStatusAction(NewMotion.GLOBAL_STATUS, Motion.MAP_NAVIGATION_SETTING_CLICK_MAP_LIGHT.toString());
					break;
				case DARK:
					onStatusAction(NewMotion.GLOBAL_STATUS, Motion.MAP_NAVIGATION_SETTING_CLICK_MAP_NIGHT.toString());
					break;
				case AUTO:
					onStatusAction(NewMotion.GLOBAL_STATUS, Motion.MAP_NAVIGATION_SETTING_CLICK_MAP_AUTO.toString());
					break;
				default:
					break;
			}
			NaviDataManager.get().setMapMode(themeMode);
		}

		@Override
		public void onMicrophoneClick(boolean activity) {
			// Three cases: logged in and online asks to speak; logged in but offline speaks a
			// group prompt and opens the talkie page; logged out either speaks a login prompt or
			// opens login, depending on activity.
			Page pageFrom = Page.MAP_NAVIGATION;
			if (SpUtil.isOnLogin(mActivity)) {
				if (ImDispatcher.get().isSelfOnline()) {
					if (activity) {
						onStatusAction(NewMotion.GLOBAL_WRC_CLICK, Motion.IM_GENERAL_CLICK_IN_ROOM_F.toString());
					}
					if (GeneralUtil.isNetworkConnectToast(mActivity)) {
						// Login and online state are read again after the network check before the
						// request goes out; the argument is 1 when activity is true and 0
						// otherwise.
						if (SpUtil.isOnLogin(mActivity) && ImDispatcher.get().isSelfOnline()) {
							ImDispatcher.get().reqSpeak(activity ? 1 : 0);
						}
					}
				} else {
					if (ImDispatcher.get().isJoinGroup()) {
						// The spoken prompt tells a user who has joined groups to select one, and
						// a user with no group to join one. It is spoken only when activity is
						// true, but the talkie page opens in both cases.
						if (activity) VoiceBridge.getImpl().ttsDirection(R.string.please_select_group);
					} else {
						if (activity)VoiceBridge.getImpl().ttsDirection(R.string.please_join_group);
					}
					if (activity) onStatusAction(NewMotion.GLOBAL_WRC_CLICK, Motion.IM_GENERAL_CLICK_LOGIN_NO_GROUP_F.toString());
					openTalkieMainFragment(pageFrom.value);
				}
			} else {
				// With activity true the user only hears a login prompt; otherwise the login page
				// opens, with this page as its source.
				if (activity) {
					VoiceBridge.getImpl().ttsDirection(R.string.please_pre_login);
					onStatusAction(NewMotion.GLOBAL_WRC_CLICK, Motion.IM_GENERAL_CLICK_NO_LOGIN_F.toString());
				} else {
					ActivityBridge.getImpl().toLoginFragment(pageFrom.value);
				}
			}
		}

		@Override
		public void onMicrophoneLongClick(boolean activity) {
			// Acts only when logged in, online and in a room. With the advanced speak permission
			// it asks for owner speech; without it the long press counts as a normal click. With
			// no room, nothing happens.
			if (SpUtil.isOnLogin(mActivity)) {
				if (ImDispatcher.get().isSelfOnline()) {
					IRoom room = ImDispatcher.get().getCurrentRoom();
					if (room != null) {
						Permission permission = room.getPermission();
						if (permission != null && permission.allowAdvancedSpeak()) {
							// 发言
							ImDispatcher.get().reqOwnerSpeak(activity ? 1 : 0);
							return;
						}
						// 没有长按权限, 当成普通点击
						onMicrophoneClick(activity);
					}
				}
			}
		}

		private void openTalkieMainFragment(String source) {
				// Casts mActivity to BaseActivity, so this only works while the fragment sits in
				// such an activity.
				FragmentManager manager = ((BaseActivity) mActivity).getSupportFragmentManager();
				int backStackEntryCount = manager.getBackStackEntryCount();
				L.p(TAG, "count:" + backStackEntryCount);
				if (backStackEntryCount >= 1) {
					// Only the bottom entry of the back stack, at index 0, is checked.
					FragmentManager.BackStackEntry backStackEntry = manager.getBackStackEntryAt(0);
					String name = backStackEntry.getName();
					L.p(TAG, "bottom:" + name);
					// the talkie main page is already at the bottom of the stack: go back to it
					if ("ImMainNewFragment".equals(name)) {
						try {
							// Flag 0 pops the entries above the named one and keeps that entry
							// itself. A failure is logged, and the method still returns without
							// opening a new page.
							manager.popBackStackImmediate(name, 0);
						} catch (Exception e) {
							L.e(TAG, e);
						}
						return;
					}
				}
				// Reached when the stack is empty or its bottom entry is some other page.
				ActivityBridge.getImpl().toTalkieMainFragment(source);
		}

		@Override
		public void onSeeAllMemberClick(String from) {
			// A non-empty from is logged as a wheel-key event; onImSettingLayerSeeAllActionClick
			// passes an empty string, so it is not logged.
			if (!TextUtils.isEmpty(from)) {
				onStatusAction(NewMotion.GLOBAL_WRC_CLICK, Motion.IM_MAP_CLICK_LOOK_ALL_FRIEND_F.toString());
			}
			if (SpUtil.isOnLogin(mActivity)) {
				IRoom room = ImDispatcher.get().getCurrentRoom();
				if (room == null) {
					CToast.show(R.string.please_join_group);
					return;
				}
				// Members are shown only when the room shares locations; otherwise a toast
				// explains that sharing must be switched on first.
				if (room.isLocationSharing()) {
					if (planMarkerHelper != null) {
						planMarkerHelper.onSeeAllClick();
					}
				} else {
					CToast.show(R.string.open_location_share_can_look_friend);
				}
			} else {
				CToast.show(R.string.please_pre_login);
			}
		}

		@Override
		public void onSettingLayerDismiss(PathStrategy pathStrategy) {
			L.p(TAG, String.format("onDismiss() pathStrategy:%s", pathStrategy));
			// Closing the setting layer commits the path strategy chosen there; the second
			// argument is null.
			NaviDataManager.get().updatePathStrategy(pathStrategy, null);
		}

		@Override
		public void onAddSettingLayer() {
			// Before the layer shows, its traffic switch is synced with the map, the navigation
			// settings are refreshed, the talkie state is reset, and the room list is filled.
			navigationView.onTrafficEnabled(aMap.isTrafficEnabled());
			// 强制刷新数据
			NaviDataManager.get().refreshNavigationSetting();
			if (presenter != null) {
				presenter.resetTalkie();
			}
			navigationView.setAllRooms(ImDispatcher.get().getAllRooms());
		}

		@Override
		public void onSettingLayerBroadcastClick(int mode) {
			NaviDataManager.get().setBroadcastMode(mode, ActionFrom.FROM_CLICK);
		}

		@Override
		public void onTrafficClick(boolean on) {
			if (on) {
				onStatusAction(NewMotion.GLOBAL_STATUS, Motion.MAP_GENERAL_CLICK_TRAFFIC_OPEN.toString());
			} else {
				onStatusAction(NewMotion.GLOBAL_STATUS, Motion.MAP_GENERAL_CLICK_TRAFFIC_CLOSE.toString());
			}
			// The map and the button change at once; saving the choice follows separately.
			applyTrafficEnabled(on);
			Context ctx = getContext();
			if (ctx == null) return;
			// Saves the choice under current_navi_traffic on the io scheduler and logs the result
			// on the main thread, with an error logged as 0. When the fragment has no context the
			// save is skipped, and loadTrafficSetting will then restore the older value next time.
			Observable.fromCallable(() -> SettingsDao.getInstance(ctx).update(ctx, "current_navi_traffic", on))
					.subscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.onErrorReturn(throwable -> 0)
					.subscribe(this::logTrafficEnabledResult);
		}

		@Override
		public void onBackHomeClick() {
			ActivityBridge.getImpl().popAllFragment();
		}

		@Override
		public void onDisplaySpeakingUserCard(IUser user){
			if(presenter != null){
				presenter.detailUserInfo(user);
			}
		}

		/* im actions */
		@Override
		public void onImSettingLayerOfflineActionClick() {
			// Going offline needs a current room; without one a toast says so and nothing is sent.
			IRoom room = ImDispatcher.get().getCurrentRoom();
			if (room == null) {
				CToast.show("当前不在群内");
				return;
			}
			ImDispatcher.get().offline(room.getId());
		}

		@Override
		public void onImSettingLayerMoreActionClick() {
			Page pageFrom = Page.MAP_NAVIGATION;
			// Logged-in users go to the talkie main page, reusing it when it is already at the
			// bottom of the stack; others go to login.
			if (SpUtil.isOnLogin(mActivity)) {
				openTalkieMainFragment(pageFrom.value);
			} else {
				ActivityBridge.getImpl().toLoginFragment(pageFrom.value);
			}
		}

		@Override
		public void onImSettingLayerAddActionClick() {
			Page pageFrom = Page.MAP_NAVIGATION;
			if (SpUtil.isOnLogin(mActivity)) {
				ActivityBridge.getImpl().toTalkieJoinRoomFragment(pageFrom.value);
			} else {
				ActivityBridge.getImpl().toLoginFragment(pageFrom.value);
			}
		}

		@Override
		public void onImSettingLayerMuteActionClick(boolean gmute) {
			// gmute is the current state: true asks to unmute and false asks to mute, and each is
			// logged under the opposite event. After the request a progress dialog shows, and
			// onSelfOnline is one place that dismisses it.
			if (gmute) {
				onStatusAction(NewMotion.GLOBAL_STATUS, Motion.IM_MAP_CLICK_ROOM_UN_MUTE.toString());
			} else {
				onStatusAction(NewMotion.GLOBAL_STATUS, Motion.IM_MAP_CLICK_ROOM_MUTE.toString());
			}
			if (mActivity == null) {
				CToast.show(R.string.gmute_failure);
			} else {
				if (gmute) {
					ImDispatcher.get().gUnmute();
				} else {
					ImDispatcher.get().gMute();
				}
				SytarenDialogUtil.show();
			}
		}

		@Override
		public void onImSettingLayerShareActionClick() {
			if (mActivity == null) {
				CToast.show("分享失败");
			} else {
				IRoom room = ImDispatcher.get().getCurrentRoom();
				if (room != null) {
					// The share dialog is built for the current room id, with its Fennora share
					// option hidden; a null dialog from the factory shows nothing.
					TalkieShareDialog dialog = VirtualDialogFactory.createMapDialog(TalkieShareDialog.class);
					if (dialog != null) {
						dialog.setRoomId(room.getId());
						dialog.hideFennoraShare();
						dialog.show();
					}
				} else {
					CToast.show("不在房间内");
				}
			}
		}

		@Override
		public void onImSettingLayerSeeAllActionClick() {
			onSeeAllMemberClick("");
		}

		@Override
		public void onImSettingLayerRoomSettingActionClick() {
			IRoom room = ImDispatcher.get().getCurrentRoom();
			// Without a current room the tap does nothing.
			if (room != null) {
				ActivityBridge.getImpl().toTalkieSettingFragment(room.getId(), Page.MAP_NAVIGATION.value);
			}
		}

		@Override
		public void onImSettingLayerDestinationActionClick() {
			onRoomDestinationClick();
		}

		@Override
		public void onImSettingLayerRoomItemClick(@NonNull IRoomSnapshot roomSnapshot) {
			if (mActivity != null) {
				IRoom currentRoom = ImDispatcher.get().getCurrentRoom();
				// Choosing the room already joined only shows a warning; any other room is joined
				// with 1 as the second argument and no callback.
				if (currentRoom != null && currentRoom.getId().equals(roomSnapshot.getId())) {
					CToast.show(R.string.im_add_room_warning);
					return;
				}
				ImDispatcher.get()._joinRoom(roomSnapshot.getId(), 1, null);
			}
		}

		@Override
		public void onAddMemberActionClick() {
			IRoom room = ImDispatcher.get().getCurrentRoom();
			// The invite page opens only for a room with a non-empty id, and its source is marked
			// as NavigationDriver.
			if (room != null && !TextUtils.isEmpty(room.getId())) {
				/* invite friends */
				ActivityBridge.getImpl().toTalkieInviteFriendFragment(room.getId(), "NavigationDriver");
			}
		}

		private void logTrafficEnabledResult(Integer ret) {
			L.v(getSelfTag(), "setTrafficEnabled() ret:" + ret);
		}
	};


	/**
	 * Map view listener that holds the fragment weakly. Each callback reads the reference first
	 * and returns early once the fragment has been collected.
	 */
	public static class MapNaviViewAdapter extends AMapNaviViewAdapter {

		/**
		 * Raw WeakReference, so each read needs a cast to NavigationMapFragment.
		 */
		public final WeakReference fragmentRef;

		public MapNaviViewAdapter(NavigationMapFragment fragment) {
			this.fragmentRef = new WeakReference(fragment);
		}

		@Override
		public void onNaviMapMode(int mode) {
			NavigationMapFragment fragment = (NavigationMapFragment) fragmentRef.get();
			if (fragment == null) {
				return;
			}
			L.p("NavigationMapFragment", "onNaviMapMode()->> mode:" + mode);
			// Mode 0 means head-up. The new flag is saved, the navigation data is refreshed so the
			// views match it, and the center point moves to the position for that mode.
			boolean headUp = mode == 0;
			NaviDataManager.get().setHeadUp(headUp);
			NaviDataManager.get().refreshNavigationData();
			fragment.resetMapCenter();
		}

		/**
		 * 导航地图加载完成回调接口
		 */
		@Override
		public void onNaviViewLoaded() {
			super.onNaviViewLoaded();
			NavigationMapFragment fragment = (NavigationMapFragment) fragmentRef.get();
			if (fragment == null) {
				return;
			}
			// Once the map has loaded, the talkie state is reset and GPS is checked, so the GPS
			// prompt appears over a ready map.
			NavigationMapFragment.resetTalkie(fragment);
			showGpsDialog(fragment);
		}

		/**
		 * 地图发生锁屏和解锁的回调接口
		 */
		@Override
		public void onLockMap(boolean isLock) {
			L.p("NavigationMapFragment", "onLockMap()->> isLock:" + isLock);
			NavigationMapFragment fragment = (NavigationMapFragment) fragmentRef.get();
			if (fragment != null) {
				// The car-mode button follows the lock state. With the car locked the scale
				// control is hidden; unlocked it shows.
				NavigationMapFragment.getNavigationView(fragment).onUpdateCarMode(isLock, NaviDataManager.get().isHeadUp());
				if (isLock) {
					NavigationMapFragment.getAMap(fragment).getUiSettings().setScaleControlsEnabled(false);
				} else {
					NavigationMapFragment.getAMap(fragment).getUiSettings().setScaleControlsEnabled(true);
					// When the user unlocks the map while the navigation view reports a junction
					// image through onShowCross(), both junction views are hidden through
					// dataCallback, which also restores the center point.
					if (NavigationMapFragment.getNavigationView(fragment).onShowCross()) {
						NavigationMapFragment.getDataCallback(fragment).onHideModelCross();
						NavigationMapFragment.getDataCallback(fragment).onHideCross();
					}
				}
			}
		}

		/**
		 * 切换地图类型回调接口
		 */
		@Override
		public void onMapTypeChanged(int type) {
			L.p("NavigationMapFragment", "onMapTypeChanged()->> type:" + type);
		}

	}

	/**
	 * Static helpers take the fragment explicitly, so MapNaviViewAdapter and dataCallback reach
	 * fields through it; resetTalkie and resetTalkie2 do the same null-checked presenter reset.
	 */
	private static void resetTalkie(NavigationMapFragment fragment) {
		if (fragment.presenter != null) {
			fragment.presenter.resetTalkie();
		}
	}

	private static void showGpsDialog(NavigationMapFragment fragment) {
		Context context = fragment.getContext();
		if (context != null) {
			Object locationServiceObj = context.getSystemService(Context.LOCATION_SERVICE);
			if (locationServiceObj instanceof LocationManager) {
				LocationManager locationManager = (LocationManager) locationServiceObj;
				// The prompt is only considered when the GPS provider is off; a context that is
				// null or has no LocationManager skips the check.
				boolean gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
				if (!gpsEnabled) { // 未打开GPS
					// A new dialog is built only when none exists or the old one is no longer
					// showing; a null from the factory leaves the field null, so the next call
					// tries again.
					if (fragment.gpsDialog == null || !fragment.gpsDialog.isShowing()) {
						fragment.gpsDialog = VirtualDialogFactory.create(StandardDialog.class);
						if (fragment.gpsDialog != null) {
							fragment.gpsDialog.setTitle(R.string.open_location);
							fragment.gpsDialog.setContent(R.string.open_location_hint_message);
							fragment.gpsDialog.setCenterEnterText(R.string.i_know);
							fragment.gpsDialog.show();
						}
					}
				}
			}
		}
	}

	private static void setCrossShowMapCenter2(@NonNull NavigationMapFragment fragment) {
		fragment.setCrossShowMapCenter();
	}

	private static void resetMapCenter2(@NonNull NavigationMapFragment fragment) {
		fragment.resetMapCenter();
	}

	private static void resetTalkie2(@NonNull NavigationMapFragment fragment) {
		if (fragment.presenter != null) {
			fragment.presenter.resetTalkie();
		}
	}

	/**
	 * Returns the field as is, so it is null before onActivityCreated.
	 */
	private AMap getAMap() {
		return aMap;
	}

	private static NavigationView getNavigationView(NavigationMapFragment fragment) {
		return fragment.navigationView;
	}

	private static NavigationDataCallback getDataCallback(@NonNull NavigationMapFragment fragment) {
		return fragment.dataCallback;
	}

	private static NaviModelCrossOverLay getModelCrossOverLay(@NonNull NavigationMapFragment fragment) {
		return fragment.modelCrossOverLay;
	}

	private static AMap getAMap(@NonNull NavigationMapFragment fragment) {
		return fragment.aMap;
	}


	/**
	 * Receives navigation events from NaviDataManager between onActivityCreated and onDestroyView.
	 * Most methods pass the data to NavigationView; the junction methods also move the map center
	 * and manage the 3D overlay.
	 */
	public final NavigationDataCallback dataCallback = new NavigationDataCallback() {

		@Override
		public void notifyParallelRoad(@Nullable AMapNaviParallelRoadStatus status) {
			getNavigationView(NavigationMapFragment.this).notifyParallelRoad(status);
		}

		@Override
		public void onGpsClose() {
			getNavigationView(NavigationMapFragment.this).onGpsClose();
		}

		@Override
		public void onGpsOpen() {
			getNavigationView(NavigationMapFragment.this).onGpsOpen();
		}

		@Override
		public void onHideCross() {
			getNavigationView(NavigationMapFragment.this).onHideCross();
			// Hiding the junction picture brings the center point back from the lower junction
			// position.
			resetMapCenter2(NavigationMapFragment.this);
		}

		@Override
		public void onHideLaneInfo() {
			getNavigationView(NavigationMapFragment.this).onHideLaneInfo();
		}

		@Override
		public void onHideModelCross() {
			getNavigationView(NavigationMapFragment.this).onHideModelCross();
			// The view, the center point and the overlay are reset together; the overlay is
			// removed only when it exists.
			resetMapCenter2(NavigationMapFragment.this);
			if (getModelCrossOverLay(NavigationMapFragment.this) != null) {
				getModelCrossOverLay(NavigationMapFragment.this).removeModelCrossOverLay();
			}
		}

		@Override
		public void onNaviInfoUpdate(NavigationPathData naviPath, final AMapNaviLocation naviLocation
				, @NonNull NavigationInfo naviInfo) {
			// Each navigation update also refreshes the traffic bar from the same path and info.
			getNavigationView(NavigationMapFragment.this).onUpdateNaviInfo(naviInfo);
			onTrafficStatusUpdate(naviPath, naviInfo);
		}

		@Override
		public void onNavigationComplete(@Nullable NavigationCompleteData completeData) {
			// A null completeData does nothing. Without follow-up data the user either leaves all
			// pages, when there is no footmark model, or goes to the navigation end page with that
			// model.
			if (completeData != null) {
				AgainNavigationData againNaviData = completeData.getAgainNaviData();
				if (againNaviData == null) {
					FootMarkModel model = completeData.getModel();
					if (model == null) {
						ActivityBridge.getImpl().popAllFragment();
					} else {
						MapSwitchManager.get().toMapNavigationEnd(model);
					}
				} else if ("ECP_APP_PAGE_NAVI_GAS_STATION".equalsIgnoreCase(againNaviData.getClassFrom())
						|| "ECP_APP_PAGE_NAVI_CAR_PARK".equalsIgnoreCase(againNaviData.getClassFrom())) {
					// 根据名称搜索POI
					NearbyBean nearby = "ECP_APP_PAGE_NAVI_GAS_STATION".equalsIgnoreCase(againNaviData.getClassFrom())
							? new NearbyBean(R.drawable.driver_nearby_item_gas_station, getGasStationActivity().getString(R.string.gas_station), 5000, 1)
							: new NearbyBean(R.drawable.driver_nearby_item_park, getParkActivity().getString(R.string.park), 5000, 1);
					// A navigation that came from the gas station or car park page searches nearby
					// POIs of that kind, with 5000 as the radius in the NearbyBean, and
					// handleNearbyResult handles the result on the main thread. The return skips
					// the auto-end statistic for this case.
					NearbyDriverModel.getNearbyByPoiName(getNearbyActivity(), nearby)
							.subscribeOn(Schedulers.io())
							.observeOn(AndroidSchedulers.mainThread())
							.subscribe(data -> handleNearbyResult(completeData, nearby, data));
					return;
				}
				// The automatic-end event is logged both when there is no follow-up data and when
				// the follow-up came from some other page.
				if (completeData.isAuto()) {
					onStatusAction(NewMotion.GLOBAL_NAVIGATION, Motion.MAP_NAVIGATION_NAVIGATION_END_AUTO.toString());
				}
			}
		}

		@Override
		public void onServiceAreaUpdate(@Nullable AMapServiceAreaInfo[] serviceAreaInfos) {
			getNavigationView(NavigationMapFragment.this).onServiceAreaUpdate(serviceAreaInfos);
		}

		@Override
		public void onShowCross(@Nullable AMapNaviCross cross) {
			super.onShowCross(cross);
			// A null cross, or a missing or recycled bitmap, hides the junction view instead of
			// drawing it; only a bitmap that can be drawn moves the center point down.
			if (cross == null) {
				onHideCross();
			} else {
				Bitmap bitmap = cross.getBitmap();
				if (bitmap != null && !bitmap.isRecycled()) {
					getNavigationView(NavigationMapFragment.this).onShowCross(bitmap);
				} else {
					onHideCross();
					return;
				}
				setCrossShowMapCenter2(NavigationMapFragment.this);
			}
		}

		@Override
		public void onShowLaneInfo(AMapLaneInfo laneInfo) {
			getNavigationView(NavigationMapFragment.this).onShowLaneInfo(laneInfo);
		}

		@Override
		public void onShowModelCross(@Nullable AMapModelCross modelCross) {
			super.onShowModelCross(modelCross);
			// Without an overlay nothing is shown or hidden, and only a warning is logged.
			if (getModelCrossOverLay(NavigationMapFragment.this) == null) {
				L.w(TAG, "onShowModelCross() return because mNaviModelCrossOverLay null");
				return;
			}
			if (modelCross == null) {
				onHideModelCross();
			} else {
				getNavigationView(NavigationMapFragment.this).onShowModelCross();
				// Posted so the cross area is measured after the view has laid out the model-cross
				// panel it just showed.
				getNavigationView(NavigationMapFragment.this).post(() -> {
					Rect crossArea = getNavigationView(NavigationMapFragment.this).getCrossArea();
					// The rectangle moves up by the status bar height and by the navigation info
					// bar height before the overlay gets it. For example, a top of 300 with a
					// status bar of 24 and an info bar of 120 becomes 156.
					crossArea.offset(0, -ScreenParams.STATUS_BAR_HEIGHT);
					crossArea.offset(0, (int) -getResources().getDimension(R.dimen.driver_navigation_info_port_height));
					// If the overlay fails to draw, everything is hidden again, so no empty panel
					// is left behind.
					if (getModelCrossOverLay(NavigationMapFragment.this).draw(modelCross, crossArea)) {
						setCrossShowMapCenter2(NavigationMapFragment.this);
					} else {
						onHideModelCross();
					}
				});
			}
		}

		@Override
		public void onTrafficStatusUpdate(@Nullable final NavigationPathData naviPath, @NonNull final NavigationInfo naviInfo) {
			// The traffic bar needs both a path and its AMap path, and is drawn from the total
			// length, the remaining distance and the traffic statuses along the path.
			if (naviPath != null) {
				AMapNaviPath aMapNaviPath = naviPath.getPath();
				if (aMapNaviPath != null) {
					int mTotalDistance = aMapNaviPath.getAllLength();
					List<AMapTrafficStatus> aMapTrafficStatuses = aMapNaviPath.getTrafficStatuses();
					getNavigationView(NavigationMapFragment.this).onUpdateTraffic(mTotalDistance, naviInfo.getRetainAllDistance(), aMapTrafficStatuses);
				}
			}
		}

		@Override
		public void onUpdateCamera(@Nullable AMapNaviCameraInfo[] naviCameraInfos) {
			getNavigationView(NavigationMapFragment.this).updateSpeedCamera(naviCameraInfos);
		}

		@Override
		public void onUpdateIntervalCameraInfo(AMapNaviCameraInfo aMapCameraInfo, AMapNaviCameraInfo aMapCurrentCameraInfo, int cameraDistance) {
			getNavigationView(NavigationMapFragment.this).updateIntervalCameraInfo(aMapCameraInfo, aMapCurrentCameraInfo, cameraDistance);
		}

		@Override
		public void onUpdateNaviSetting(@NonNull NavigationSetting settings) {
			getNavigationView(NavigationMapFragment.this).onUpdateNaviSetting(settings);
		}

		@Override
		public void onUpdateSatellites(int satellitesCount) {
			getNavigationView(NavigationMapFragment.this).onUpdateSatellites(satellitesCount);
		}

		@Override
		public void onUpdateSpeed(float speed) {
			getNavigationView(NavigationMapFragment.this).onUpdateSpeed(speed);
		}

		// These getters all return the same mActivity field, used for resource strings and for the
		// nearby search.
		private Activity getNearbyActivity() {
			return mActivity;
		}

		private Activity getGasStationActivity() {
			return mActivity;
		}

		private Activity getParkActivity() {
			return mActivity;
		}

		private Activity getNoSearchActivity() {
			return mActivity;
		}

		private Activity getToastActivity() {
			return mActivity;
		}

		private void handleNearbyResult(NavigationCompleteData completeData, NearbyBean nearby, PoiResultData data) {
			// Any result code other than 1000 takes the default branch.
			switch (data.getCode()) {
				case 1000: {
					List<SearchAddress> addresses = data.getAddresses();
					// With results, the top page is popped and the search results page opens under
					// the category name; an empty list takes the same exit as an ordinary end of
					// navigation.
					if (addresses != null && addresses.size() > 0) {
						ActivityBridge.getImpl().popTopFragment();
						ArrayList<SearchAddress> results = new ArrayList<>(addresses);
						MapSwitchManager.get().toMapSearchResult(nearby.getName(), results);
					} else {
						FootMarkModel model = completeData.getModel();
						if (model == null) {
							ActivityBridge.getImpl().popAllFragment();
						} else {
							MapSwitchManager.get().toMapNavigationEnd(model);
						}
						// The radius is shown in kilometres with integer division: 5000 / 1000
						// gives "5", while 2500 would give "2".
						CToast.show(String.format(getNoSearchActivity().getString(R.string.no_search_nearby), "" + nearby.getRadiusInMeters() / 1000, nearby.getName()));
					}
					break;
				}
				default: {
					// The user leaves navigation the same way as above, and BaseSearchModel picks
					// the toast that matches the result code.
					FootMarkModel model = completeData.getModel();
					if (model == null) {
						ActivityBridge.getImpl().popAllFragment();
					} else {
						MapSwitchManager.get().toMapNavigationEnd(model);
					}
					BaseSearchModel.toastSearchResult(getToastActivity(), data.getCode(), nearby.getName());
					break;
				}
			}
		}
	};


	@Override
	public boolean onLeftDownKey(int keyCode) {
		// The four direction keys are handed to the navigation view, whose return value says
		// whether the key was handled.
		return navigationView.onLeftDownClick();
	}

	@Override
	public boolean onLeftUpKey(int keyCode) {
		return navigationView.onLeftUpClick();
	}

	@Override
	public boolean onRightDownKey(int keyCode) {
		return navigationView.onRightDownClick();
	}

	@Override
	public boolean onRightUpKey(int keyCode) {
		return navigationView.onRightUpClick();
	}

	@Override
	public int onCenterKey(int keyCode) {
		// The center and mini keys are not handled here: the int methods return 0 and the boolean
		// ones false.
		return 0;
	}

	@Override
	public boolean onMiniLeftKey(int keyCode) {
		return false;
	}

	@Override
	public boolean onMiniRightKey(int keyCode) {
		return false;
	}

	@Override
	public int onMiniCenterKey(int keyCode) {
		return 0;
	}

	@Override
	public int getCurrentDriverType() {
		return 6;
	}

	@NonNull
	@Override
	public String getSelfTag() {
		return TAG;
	}

	@Override
	@Nullable
	public AMapNaviLocation getCurrentLocation() {
		// The location comes from NaviDataManager, not from LocationProviderProxy, which
		// onRoomDestinationClick uses.
		return NaviDataManager.get().getCurrentLocation();
	}

	@Override
	public void onUpdateMicrophoneState(int state) {

	}

	@Override
	public void onZoomInFinish(float zoom) {

	}

	@Override
	public void onUpdateRoomId(String idMerge) {
		navigationView.onUpdateRoomId(idMerge);
	}

	@Override
	public void onUpdateRoomName(String name) {
		navigationView.onUpdateRoomName(name);
	}

	@Override
	public void onUpdateRoomMember(String memberMerge) {
		navigationView.onUpdateRoomMember(memberMerge);
	}

	@Override
	public void onUpdateGMute(boolean result, boolean isShow) {
		// Only the mute result reaches the view; isShow is not used here.
		navigationView.onUpdateGMute(result);
	}

	@Override
	public void onUpdateRoomUserMarker(@Nullable IUser user) {
		// Marker updates for a user are serialized on the class lock and happen only while
		// location sharing is on.
		synchronized (NavigationMapFragment.class) {
			if (locationSharing && user != null) {
				if (planMarkerHelper != null) {
					planMarkerHelper.onUserUpdateLocation(user);
				}
			}
		}
	}


	@Override
	public void onUpdateRoomMessage(@NonNull ImMessage message) {
		navigationView.onUpdateRoomMessage(message);
	}

	@Override
	public void onPlayImStart(String chatId) {
		// Only a speaker who can be looked up by chatId produces a MEMBER_SPEAKING message; an
		// unknown chatId is ignored.
		IUser user = ImDispatcher.get().getSpeakingUser(chatId);
		if (user != null) {
			ImMessage message = new ImMessage(ImMessage.Type.MEMBER_SPEAKING, user);
			onUpdateRoomMessage(message);
		}
	}

	@Override
	public void onRoomAroundResp(IRoomAroundInfo response) {
		if (planMarkerHelper != null) {
			planMarkerHelper.onRoomAroundResp(response);
		}
	}

	@Override
	public void onRoomAroundRespError() {
		if (planMarkerHelper != null) {
			planMarkerHelper.onRoomAroundRespError();
		}
	}

	@Override
	public void onJoinRoom() {
		navigationView.onJoinRoom();
		// The member list refresh is posted to the navigation view, so it runs after onJoinRoom
		// has updated the view.
		navigationView.post(this::updateOnlineUsers);
	}

	@Override
	public void onJoinRoomResp() {
		// A join response counts as coming online with marker flag 1, which onSelfOnlineUpdate
		// reads as the just-see-all case.
		onSelfOnline(1);
	}

	@Override
	public void onPlayImEnd() {
		ImMessage message = new ImMessage(ImMessage.Type.MEMBER_SPEAK_FINISH);
		onUpdateRoomMessage(message);
	}

	@Override
	public void onAddRoomUserMarker(@Nullable IUser user) {
		// New members get markers only while location sharing is on.
		if (locationSharing && user != null) {
			if (planMarkerHelper != null) {
				planMarkerHelper.onAddUser(user);
			}
		}
	}

	@Override
	public void onRemoveRoomUserMarker(@Nullable IUser user) {
		// Removal does not check location sharing, so a marker placed earlier can still be
		// removed.
		if (user != null) {
			if (planMarkerHelper != null) {
				planMarkerHelper.onRemoveUser(user);
			}
		}
	}

	public void onPreviewSwitch() {
		if (naviMapView != null) {
			// Toggles between route overview and continuing, using the same listener that the
			// setting view's own buttons use.
			if (!naviMapView.isRouteOverviewNow()) {
				navigationView.getNavigationSettingViewActionClickListener().onPreviewClick();
			} else {
				navigationView.getNavigationSettingViewActionClickListener().onContinueClick();
			}
		}
	}

	public void onSpeechPreviewRoute() {
		navigationView.getNavigationSettingViewActionClickListener().onPreviewClick();
	}

	public void onSpeechSetMapTraffic(boolean enable) {
		// Acts only when the requested state differs from the map's current traffic state, so a
		// repeated command changes nothing.
		if (getAMap() != null && getAMap().isTrafficEnabled() != enable) {
			navigationView.onTrafficEnabled(enable);
			navigationView.onSpeechTraffic(enable);
		}
	}

	public void onSpeechZoomIn() {
		if (naviMapView != null) {
			naviMapView.zoomIn();
		}
	}

	public void onSpeechZoomOut() {
		if (naviMapView != null) {
			naviMapView.zoomOut();
		}
	}

	public void onSpeechCarModeClick() {
		// Posted so the speech command reaches the setting layer after the current callback
		// returns.
		navigationView.post(() -> navigationView.onSpeechSettingLayerCarHeadUp());
	}

	@Override
	public void onTopFragmentPop(int result, String data) {
	}

	@Override
	public void onThemeChanged(@NonNull Theme theme) {
		// The map style, the overlay and the navigation settings are all refreshed for the new
		// theme.
		if (naviMapView != null) {
			AMapNaviViewOptions viewOptions = naviMapView.getViewOptions();
			viewOptions.setMapStyle(theme.isMapNight() ? MapStyle.NIGHT : MapStyle.DAY, null);
			naviMapView.setViewOptions(viewOptions);
		}
		if (navigationView != null) {
			navigationView.onThemeChanged(theme);
		}
		NaviDataManager.get().refreshNavigationSetting();
	}

	@Override
	public boolean useThemeBySelf() {
		// Returning true marks this fragment as one that applies themes itself through
		// onThemeChanged.
		return true;
	}


	private void applyTrafficEnabled(boolean enable) {
		if (naviMapView != null) {
			AMapNaviViewOptions viewOptions = naviMapView.getViewOptions();
			// Switches the traffic line on the navigation map options and keeps the overlay's
			// traffic button in step; each part is skipped while its view is null.
			viewOptions.setTrafficLine(enable);
			naviMapView.setViewOptions(viewOptions);
		}
		if (navigationView != null) {
			navigationView.onTrafficEnabled(enable);
		}
	}
	private void loadTrafficSetting() {
		// Reads the stored traffic choice and applies it on the main thread; an error falls back
		// to traffic off.
		Observable.just(SettingsDao.getInstance(getContext()).queryCurrentNaviTraffic(getContext()))
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.onErrorReturn(throwable -> false)
				.subscribe(this::applyTrafficEnabled);
	}

	/**
	 * The three refreshers differ only in the flag given to initOnlineUser: false after joining a
	 * room, true when sharing changes, and, for onSelfOnlineUpdate, true only when the marker flag
	 * is 1.
	 */
	private void updateOnlineUsers() {
		IRoom room = ImDispatcher.get().getCurrentRoom();
		if (room != null) {
			locationSharing = room.isLocationSharing();
		}
		if (planMarkerHelper != null) {
			planMarkerHelper.initOnlineUser(ImDispatcher.get().getCurrentRoom(), false);
		}
	}

	private void updateOnlineUsersSharing() {
		IRoom room = ImDispatcher.get().getCurrentRoom();
		if (room != null) {
			locationSharing = room.isLocationSharing();
		}
		if (planMarkerHelper != null) {
			planMarkerHelper.initOnlineUser(ImDispatcher.get().getCurrentRoom(), true);
		}
	}

	private void onSelfOnlineUpdate(int markerHelperFlag) {
		boolean isJustSeeAll = markerHelperFlag == 1;
		IRoom room = ImDispatcher.get().getCurrentRoom();
		if (room != null) {
			locationSharing = room.isLocationSharing();
		}
		if (planMarkerHelper != null) {
			planMarkerHelper.initOnlineUser(ImDispatcher.get().getCurrentRoom(), isJustSeeAll);
		}
	}


	@Override
	public void onSelfOnline(int markerHelperFlag) {
		// Coming online closes the progress dialog, resets the talkie state and posts the marker
		// refresh to the navigation view.
		SytarenDialogUtil.dismiss();
		resetTalkie2(this);
		navigationView.post(() -> onSelfOnlineUpdate(markerHelperFlag));
	}

	@Override
	public void onSelfLocationShareChanged(String roomId) {
		IRoom room = ImDispatcher.get().getCurrentRoom();
		// Only a change for the current room's id updates the flag and the markers; other rooms
		// are ignored.
		if (room != null && room.getId().equals(roomId)) {
			locationSharing = room.isLocationSharing();
			if (planMarkerHelper != null) {
				planMarkerHelper.onRoomLocationSharingChange(room);
			}
		}
	}

	@Override
	public void onRoomLocationSharingChange(boolean isLocationShare) {
		// The refresh is posted and reads the room's sharing state again, so the isLocationShare
		// argument is not used.
		navigationView.post(this::updateOnlineUsersSharing);
	}

	@Override
	public void onSelfOffline(boolean isDriverRemove) {
		resetTalkie2(this);
		// The talkie state always resets; member markers are cleared only when isDriverRemove is
		// true.
		if (isDriverRemove) {
			if (planMarkerHelper != null) {
				planMarkerHelper.onDriverRemove();
			}
		}
	}

	@Override
	public void onNoLogin() {
		// Being logged out and having no room lead the navigation view to the same no-room state.
		navigationView.onNoInRoom();
	}

	@Override
	public void onNoInRoom() {
		navigationView.onNoInRoom();
	}

	@Override
	public void onSelfKickedNtf() {
		// Being kicked resets the talkie state and always clears the member markers.
		resetTalkie2(this);
		if (planMarkerHelper != null) {
			planMarkerHelper.onDriverRemove();
		}
	}

	@Override
	public void onUserListResp() {
		resetTalkie2(this);
	}

	@Override
	public void onUserInfoResp(IUser user) {
		// Shows a user's talkie info dialog through the presenter, and does nothing before the
		// presenter exists.
		if (presenter != null) {
			presenter.showTalkieUserDialog(user);
		}
	}
}
