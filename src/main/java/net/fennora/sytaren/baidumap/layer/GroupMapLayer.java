/*
 * Shows the group map. onCreate adds a SytarenMapView to the layout, restores its camera from the
 * static BD_MAP_GROUP_STATUS and starts location once fine-location permission is held. That
 * static value is shared across instances: onPause stores the current status JSON, or null when
 * the map is following or GroupInfoManager.isExitBySelf is set. A view-change listener registers
 * the speech choice proxy while a search view is on top. Voice results are posted to the map
 * container and drive GroupInfoManager's preview, exit-preview and leave actions. The permission
 * chain runs from fine location to background location, and then to the notification check.
 */
package net.fennora.sytaren.baidumap.layer;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import java.util.List;

import net.sytaren.baidumap.base.BaseFloatChildView;
import net.sytaren.baidumap.bridge.EngineBaiduBridge;
import net.sytaren.baidumap.inter.BaiduViewChangeListener;
import net.sytaren.baidumap.utils.BdLocationManager;
import net.sytaren.baidumap.utils.GroupInfoManager;
import net.sytaren.baidumap.view.SytarenMapView;
import net.sytaren.baidumap.view.MirrorCarSearchSpeechView;
import net.sytaren.baidumap.view.SearchSpeechView;
import net.sytaren.baidumap.view.mirror.MirrorSearchView;
import net.fennora.sytaren.ActivityStackManager;
import net.fennora.sytaren.baidumap.BooleanLogger;
import net.fennora.sytaren.baidumap.GroupInfoController;
import net.fennora.sytaren.baidumap.StringLogger;
import net.fennora.sytaren.bridge.VoiceBridge;
import net.fennora.sytaren.common.base.mirror.BaseLayer;
import net.fennora.sytaren.common.base.mirror.Layer;
import net.fennora.sytaren.common.base.mirror.LayerManager;
import net.fennora.sytaren.common.base.mirror.VirtualContext;
import net.fennora.sytaren.navi.R;
import net.fennora.sytaren.navi.view.BaiduMapChoiceViewProxy;
import net.fennora.sytaren.permission.CheckingPermissionEntityUtils;
import net.fennora.sytaren.permission.CheckingPostNotificationPermission;
import net.fennora.sytaren.speech.IProcessInterceptor;
import net.fennora.sytaren.speech.mvw.MVWListener;
import net.fennora.sytaren.speech.presenter.VoicePresenter;
import net.fennora.sytaren.theme.OnThemeChangedListener;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeMode;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.LocationPermissionManager;
import net.fennora.sytaren.utils.PermissionCheck;

public class GroupMapLayer extends BaseLayer implements MVWListener {
	public static final String TAG = "GroupMapLayer";
	/**
	 * Static, so it outlives each layer instance; onCreate reads it, and onPause overwrites it
	 * with JSON or null.
	 */
	public static String BD_MAP_GROUP_STATUS = "";

	public SytarenMapView mapView;

	public net.fennora.sytaren.navi.view.BaiduMapChoiceViewProxy choiceViewProxy;
	public FrameLayout mapContainer;
	public ConstraintLayout rootLayout;

	/**
	 * Guards the unregister branch so that no unregister happens before a search view has been
	 * registered.
	 */
	public boolean isSpeechChoiceRegistered = false;
	public final BaiduViewChangeListener viewChangeListener = new BaiduViewChangeListener() {
		@Override
		public void onTopViewChanged(BaseFloatChildView popView) {
			L.d(TAG, "onTopViewChanged topView = " + popView);
			if (popView instanceof SearchSpeechView || popView instanceof MirrorSearchView || popView instanceof MirrorCarSearchSpeechView) {// Register the speech choice action for the search views
				VoiceBridge.getImpl().registerSpeechChoiceAction(choiceViewProxy);
				isSpeechChoiceRegistered = true;
			} else if (isSpeechChoiceRegistered) {
				VoiceBridge.getImpl().unRegisterMulSpeechChoiceAction(choiceViewProxy);
			}
		}
	};


	@Override
	public int containerId() {
		return R.id.mirror_container;
	}

	public static void topClick() {
		// Unlike BaiduMapLayer.topClick, there is no enable check, and the layer is added on top
		// of the stack rather than replacing every layer.
		if (LayerManager.get().getTop() instanceof GroupMapLayer) {
			L.d(TAG, "GroupMapLayer already at the top level");
			return;
		}

		LayerManager.get().add(new GroupMapLayer());
	}

	public static void popClick() {
		// Finishes only when the layer found under the tag is a GroupMapLayer.
		Layer layer = LayerManager.get().findLayerByTag(TAG);
		if (layer instanceof GroupMapLayer) {
			layer.finish();
		}
	}

	public boolean isMirror() {
		// True when the layer runs in a VirtualContext; onCreate uses it to hide the scale
		// control, and requestBackgroundLocation applies the same check.
		return getContext() instanceof VirtualContext;
	}

	@Override
	public int getLayoutId() {
		return R.layout.layer_baidu_group;
	}

	@Override
	public void onCreate(@NonNull View container) {
		super.onCreate(container);

		choiceViewProxy = net.fennora.sytaren.navi.view.BaiduMapChoiceViewProxy.getProxy();
		mapContainer = container.findViewById(R.id.fl_map_container);
		rootLayout = container.findViewById(R.id.cl_root);
		// The map view is created in code and assigned to the field within the same expression
		// that adds it to the container.
		mapContainer.addView(mapView = new SytarenMapView(getContext()));

		// Restore the saved map state
		mapView.setMapStatusJson(BD_MAP_GROUP_STATUS);
		// The saved status is applied before createMap; it is the initial static value on first
		// open and null after onPause has cleared it.
		mapView.createMap(8);

		mapView.showScaleControl(! isMirror());
		mapView.addViewChangeListener(viewChangeListener);

		// Location starts only after the map view is set up; see checkLocationPermission for the
		// permission order.
		checkLocationPermission();
	}

	@Override
	public boolean shouldApplyStatusBarMargin() {
		return true;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();

		if (mapView != null) {
			// While the map is following, or after the user left through voice, nothing is saved,
			// so the next onCreate gets null; otherwise the current camera JSON is kept.
			if (mapView.isMapFollowing() || GroupInfoManager.isExitBySelf) {
				BD_MAP_GROUP_STATUS = null;
			} else {
				BD_MAP_GROUP_STATUS = mapView.getMapStatusJson();
			}
		}
	}

	@Override
	public void onThemeModeChanged(@NonNull ThemeMode themeMode) {
		super.onThemeModeChanged(themeMode);
	}

	@Override
	public void onThemeChanged(@NonNull Theme theme) {
		super.onThemeChanged(theme);

		L.d(TAG(), "onThemeChanged()");
		// The root background is recolored from the theme's c_bg on each theme change.
		rootLayout.setBackgroundColor(theme.color(R.color.c_bg));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		L.d(TAG(), "onDestroy()");

		if (mapView != null) {
			// Removing the listener stops later top-view changes from touching speech registration
			// for this destroyed layer.
			mapView.removeViewChangeListener(viewChangeListener);
		}

		// Stops the on-phone looper that the "预览群友" command starts.
		GroupInfoManager.get().stopOnPhoneLooper();
	}

	@Override
	public String TAG() {
		return TAG;
	}

	@Override
	public @NonNull String getStatFriendlyName() {
		return null;
	}

	/**Enable speech recognition*/
	@Override
	public List<String> getMvwWords() {
		return null;
	}

	/**Handling voice recognition*/
	@Override
	public boolean mvwSuccess(String text, IProcessInterceptor processInterceptor) {
		StringLogger.log("mvwSuccess:", text, TAG());
		// The work is posted to the map container's queue, and the method returns false on every
		// path without waiting, whether or not the text matched.
		mapContainer.post(new Runnable() {
			@Override
			public void run() {

				L.d(TAG(),"VoicePresenter.getPresenter().getSpeechFrom():" + VoicePresenter.getPresenter().getSpeechFrom());

				// This gate is the reverse of BaiduMapLayer's zoom check: group commands run only
				// when the speech source is -100 or 1.
				if (VoicePresenter.getPresenter().getSpeechFrom() == -100 || VoicePresenter.getPresenter().getSpeechFrom() == 1) {
					if ("预览群友".equals(text)) {
						GroupInfoManager.get().seeAll(true);
						GroupInfoManager.get().startOnphoneLooper();
					} else if ("退出预览群友".equals(text)) {
						GroupInfoManager.get().exitSeeAll(true);
						GroupInfoManager.get().stopOnPhoneLooper();
					} else if ("离开群".equals(text)) {
						// Set before exiting the room so the next onPause discards the saved map
						// status.
						GroupInfoManager.isExitBySelf = true;
						GroupInfoController.get().onExitRoom();
						GroupInfoManager.get().stopOnPhoneLooper();
					}

				}
			}
		});

		return false;
	}

	@Override
	public boolean onBackPressed() {
		// Back is always reported as handled here; the bridge receives the back-button click.
		EngineBaiduBridge.getImpl().onBackBtnClick(true);
		return true;
	}


	private void checkLocationPermission() {
		// Uses the top Activity rather than the layer context. If permission is already granted,
		// it starts location and then the background request. Otherwise it asks through
		// PermissionCheck code 13 and repeats those steps only on grant. A null activity is only
		// logged.
		Activity activity = ActivityStackManager.getInstance().getTopActivity();

		L.d(TAG(), "activity:" + activity);

		if (activity != null) {
			if (PermissionCheck.checkPermissionGrant(activity, new String[]{"android.permission.ACCESS_FINE_LOCATION"})) {
				BdLocationManager.get().startLocation(activity);
				requestBackgroundLocation();
			}  else {
				PermissionCheck.startCheckPermission(13, granted -> {
					if (granted) {
						BdLocationManager.get().startLocation(activity);

						requestBackgroundLocation();
					}
				});
			}

		} else {
			L.w(TAG(), "activity is null");
		}
	}

	private void requestBackgroundLocation() {
		// Returns at once unless the layer context is a VirtualContext.
		if (!(getContext() instanceof VirtualContext)) {
			return;
		}

		// Below Android Q nothing is requested; on Q and above, the request needs a top Activity
		// and a layer context that is not itself an Activity, and its result is passed to
		// checkNotificationPermission.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
			boolean onPhone = getContext() instanceof Activity;
			Activity activity = ActivityStackManager.getInstance().getTopActivity();

			if (activity != null && ! onPhone) {
				LocationPermissionManager.getInstance().requestBackgroundLocationPermission(activity, granted -> checkNotificationPermission(activity, granted));
				return;
			}
			L.d(TAG(), "activity:" + activity + ", onPhone:" + onPhone);
		}
	}

	/**
	 * 检查通知权限
	 */
	private void checkNotificationPermission(Activity activity, boolean granted) {
		// Proceeds only when the permissions for request code 8 are held; on Android 13 and above,
		// if not requested before, it runs the type 18 check and logs the result.
		if (PermissionCheck.checkPermissionGrant(activity, PermissionCheck.getRequestPermissions(8))) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && !CheckingPostNotificationPermission.isIsRequestedForAndroid13()) {
				PermissionCheck.checkFennoRaPermissions(CheckingPermissionEntityUtils.getCheckingPermissionFromType(getContext(), 18), isGranted -> {
					BooleanLogger.log("NOTIFICATION_BAR permission = ", isGranted, TAG());
				});
			}
		}
	}
}
