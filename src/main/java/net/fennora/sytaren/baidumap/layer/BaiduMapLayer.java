/*
 * Shows the Baidu map as a layer and routes static entry points, layer arguments and voice wake-up
 * results to the embedded BaiduMapView. The static openers check that the bridge has Baidu map
 * enabled and skip when a BaiduMapLayer is already on top. Otherwise they replace the whole layer
 * stack with a new instance; the action variants also stop running navigation and pass an action
 * code under KEY_ACTION. onCreate reads that code and hands it to BdFlowManager on the main thread
 * after a delay. Lifecycle callbacks are forwarded to the map view, and most instance operations
 * are null-guarded pass-throughs. mvwSuccess matches recognized text and posts the matching map
 * command to the main thread.
 */
package net.fennora.sytaren.baidumap.layer;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

import net.sytaren.baidumap.model.StoragePoiInfo;
import net.sytaren.baidumap.utils.BdFlowManager;
import net.sytaren.baidumap.utils.StoragePoiManager;
import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.baidumap.view.BaiduMapView;
import net.fennora.sytaren.bridge.BMapBridge;
import net.fennora.sytaren.common.base.mirror.Layer;
import net.fennora.sytaren.common.base.mirror.LayerManager;
import net.fennora.sytaren.mapengine.MapEngineController;
import net.fennora.sytaren.navi.R;
import net.fennora.sytaren.sdk_communication.PXCService;
import net.fennora.sytaren.speech.IProcessInterceptor;
import net.fennora.sytaren.speech.mvw.MVWListener;
import net.fennora.sytaren.speech.presenter.VoicePresenter;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.utils.L;

/**视频映射百度页面*/
public class BaiduMapLayer extends BaiduMapBaseLayer implements MVWListener {
	/**
	 * Bundle key under which openWithAction stores the action code and checkMapAction reads it
	 * back.
	 */
	public static final String KEY_ACTION = "action";
	public static final String TAG = "BaiduMapLayer";
	/**
	 * All patterns are used with matches(), so the whole recognized text must fit: "打开路况" and
	 * "打开实时路况" match, "请打开路况" does not.
	 */
	public static final Pattern openTrafficPattern = Pattern.compile("打开(实时)?路况");
	public static final Pattern closeTrafficPattern = Pattern.compile("关闭(实时)?路况");
	public static final Pattern zoomInPattern = Pattern.compile("放大地图");
	public static final Pattern zoomOutPattern = Pattern.compile("缩小地图");
	public static final Pattern threeDModePattern = Pattern.compile("3D模式");
	public static final Pattern threeDCarHeadUpPattern = Pattern.compile("3D车头朝上");
	public static final Pattern carHeadUpPattern = Pattern.compile("车头向上|车头朝上");
	/**
	 * The leading "正" is optional, so both "北向上" and "正北朝上" match.
	 */
	public static final Pattern northUpPattern = Pattern.compile("正?北向上|正?北朝上");
	private static final Pattern HOME_PATTERN = Pattern.compile("我?要?([回的])?家");
	private static final Pattern COMPANY_PATTERN = Pattern.compile("我?要?([去回的])?公司");
	private static final Pattern AUTO_MODE_PATTERN = Pattern.compile("自动模式");
	private static final Pattern DAY_MODE_PATTERN = Pattern.compile("白天模式");
	private static final Pattern NIGHT_MODE_PATTERN = Pattern.compile("((夜晚)|(夜间))(模式)");
	private static final Pattern SEARCH_PATTERN = Pattern.compile("打开搜索");
	private static final Pattern COLLECT_PATTERN = Pattern.compile("((打开)|(我的))?(收藏)");
	private static final Pattern NEARBY_PATTERN = Pattern.compile("((打开)|(我的))?(周边)");
	private static final Pattern SET_PATTERN = Pattern.compile("((打开)|(我的)|(导航))?(设置)");
	private static final Pattern CARLOCATION_PATTERN = Pattern.compile("(回自车|(返回|回到)(当前|车辆|自车)位置)|退出移图|取消移图");
	/**
	 * "导航" is optional here and in exitNavigationPattern, so a bare "取消" or "停止" alone also stops
	 * navigation in mvwSuccess.
	 */
	public static final Pattern stopNavigationPattern = Pattern.compile("((停止)|(退出)|(取消)|(关闭))(导航)?");
	private static final Pattern TO_SEARCH_PATTERN = Pattern.compile("目的地?(搜索)");
	private static final Pattern GD_SPEECH_PATH = Pattern.compile("(开启)?(不走高速)");
	private static final Pattern GD_SPEECH_FEE = Pattern.compile("(开启)?(高速优先)");
	private static final Pattern GD_SPEECH_OPEN_TOLL = Pattern.compile("(开启)?(避免收费)");
	private static final Pattern GD_SPEECH_OPEN_TRAFFIC = Pattern.compile("(开启)?(躲避拥堵)");
	private static final Pattern addPointToFav = Pattern.compile("收藏这里");
	private static final Pattern goPointByCur = Pattern.compile("((到)|(去))(这里)");
	private static final Pattern BROADCAST_ON = Pattern.compile("打开(语音)?播报");
	private static final Pattern BROADCAST_OFF = Pattern.compile("关闭(语音)?播报");
	public static final Pattern exitNavigationPattern = Pattern.compile("((停止)|(取消)|(结束))(导航)?");

	// Map action passed in through the layer arguments, -1 if none
	public int mapAction = -1;

	/**
	 * Found in onCreate, so it is null before the layer is created; this is why the pass-through
	 * methods check for null.
	 */
	public BaiduMapView mapView;


	/**
	 * When the layer's context is not an Activity, the map goes into R.id.mirror_map_container;
	 * inside an Activity the base class picks the container.
	 */
	@Override
	public int containerId() {
		Context context = getContext();
		if (!(context instanceof Activity)) {
			return R.id.mirror_map_container;
		}

		return super.containerId();
	}

	@Override
	public void onCreate(@NonNull View container) {
		super.onCreate(container);

		MapEngineController.get().admitCurrentMap(11);

		mapView = container.findViewById(R.id.fl_baidu_container);
		// FALSE is passed here; the map is torn down explicitly in onDestroy through destroyMap
		// and onDestroy.
		mapView.setDestroyOnDetach(Boolean.FALSE);

		// Run the map action passed in through the arguments
		checkMapAction();

		PXCService.getInstance(getContext()).getPXCForRV().isMirroring();
	}

	@Override
	public int getLayoutId() {
		return R.layout.layer_bmap;
	}

	/**
	 * The view gets onStart then onResume here, and onPause then onStop in onPause, so every show
	 * and hide of the layer produces a matched start/stop pair.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (mapView != null) {
			mapView.onStart();
			mapView.onResume();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (mapView != null) {
			mapView.onPause();
			mapView.onStop();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mapView != null) {
			mapView.destroyMap();
			mapView.onDestroy();
		}

		// An active navigation is left running; only when none is active does the bridge exit
		// route planning after the map is destroyed.
		if (! BMapBridge.get().isNavigation()) {
			BMapBridge.get().onExitRoutePlan();
		}
	}

	@Override
	public void onSplitMirrorStart() {
		super.onSplitMirrorStart();
		mapView.onSplitMirrorStart(true);
	}

	@Override
	public void onSplitMirrorStop() {
		super.onSplitMirrorStop();
		// Posted to the view's queue, so switching split mode off runs after the current
		// main-thread work, whereas start is applied at once.
		mapView.post(() -> mapView.onSplitMirrorStart(false));
	}

	@Override
	public void onThemeChanged(@NonNull Theme theme) {
		super.onThemeChanged(theme);
	}

	@Override
	public String TAG() {
		return TAG;
	}

	@Override
	public @NonNull String getStatFriendlyName() {
		return "";
	}

	/**Map operation*/
	public static void topClick(boolean needAdmit) {
		// Does nothing when the bridge reports Baidu map disabled or a BaiduMapLayer is already on
		// top; otherwise it replaces every layer with a fresh instance without arguments, so
		// mapAction stays -1 and no flow action runs.
		if (! BMapBridge.get().enableBMap()) {
			L.e(TAG, "BMapBridge enableBMap is FALSE");
			return;
		}
		if (LayerManager.get().getTop() instanceof BaiduMapLayer) {
			L.d(TAG, "BaiduMapLayer already at the top level");
			return;
		}

		LayerManager.get().replaceAll(new BaiduMapLayer());
	}

	public static void popClick() {
		// Looks the layer up by its tag string and does nothing when no such layer exists.
		Layer layer = LayerManager.get().findLayerByTag(TAG);
		if (layer == null) {
			return;
		}

		layer.finish();
	}

	public void onMapResetLocation() {
		if (mapView != null) {
			mapView.onMapResetLocation();
		}
	}

	public void zoomIn() {
		if (mapView != null) {
			mapView.zoomIn();
		}
	}

	public void zoomOut() {
		if (mapView != null) {
			mapView.zoomOut();
		}
	}

	public void setCarVisual(int type) {
		if (mapView != null) {
			mapView.setCarVisual(type);
		}
	}

	public void onTraffic(boolean on) {
		if (mapView != null) {
			mapView.onTraffic(on);
		}
	}

	public void onClickSearchButton() {
		if (mapView != null) {
			mapView.onClickSearchButton();
		}
	}

	public void onClickSearchItem(int index, Boolean isList) {
		if (mapView != null) {
			mapView.onClickSearchItem(index, isList);
		}
	}

	public void fullView(boolean keepAngle) {
		if (mapView != null) {
			mapView.fullView(keepAngle);
		}
	}

	public void popReserveFollow() {
		if (mapView != null) {
			mapView.popReserveFollow();
		}
	}

	public static void toHomePage() {
		// Each page opener passes a fixed action code to openWithAction: home 0, company 1, search
		// 3, collect 4, history 5.
		openWithAction(0);
	}

	public static void toCompanyPage() {
		openWithAction(1);
	}

	public static void toSearchPage() {
		openWithAction(3);
	}

	public static void toCollectPage() {
		openWithAction(4);
	}

	public static void toHistoryPage() {
		openWithAction(5);
	}

	private void checkMapAction() {
		// With no arguments, mapAction keeps its field default of -1 and nothing is scheduled.
		Bundle arguments = getArguments();
		if (arguments != null) {
			mapAction = arguments.getInt(KEY_ACTION, -1);
		}

		L.d(TAG, "onAction mMapAction = " + mapAction);
		if (mapAction != -1) {
			// Example: action 3 leads to BdFlowManager.checkPlan(context, 3) being run on the main
			// thread with a 100L delay, after the view setup in onCreate.
			CBThreadPoolExecutor.runOnMainThread(() -> {
				BdFlowManager.get().checkPlan(getContext(), mapAction);
			}, 100L);
		}
	}

	private static void openWithAction(int action) {
		if (! BMapBridge.get().enableBMap()) {
			L.e(TAG, "BMapBridge enableBMap is FALSE");
			return;
		}

		// If a BaiduMapLayer is already on top, the action is dropped: calling toSearchPage then
		// returns without running action 3.
		if (LayerManager.get().getTop() instanceof BaiduMapLayer) {
			L.d(TAG, "BaiduMapLayer already at the top level");
			return;
		}
		// Unlike topClick, a running navigation is stopped with StopType.CLICK before the stack is
		// replaced.
		if (BMapBridge.get().isNavigation()) {
			BMapBridge.get().stopNavigation(BMapBridge.StopType.CLICK);
		}

		Bundle args = new Bundle();
		args.putInt(KEY_ACTION, action);

		LayerManager.get().replaceAll(new BaiduMapLayer(), args);
	}

	/** Enable speech recognition */
	@Override
	public List<String> getMvwWords() {
		// Only these two phrases are returned; each matches threeDModePattern or
		// threeDCarHeadUpPattern in mvwSuccess and sets car visual 3.
		return Arrays.asList("3D模式", "3D车头朝上");
	}

	/** Handling voice recognition */
	@Override
	public boolean mvwSuccess(String content, IProcessInterceptor processInterceptor) {
		L.d(TAG, "mvwSuccess text = " + content);
		// Zoom phrases are acted on only when the speech source is neither -100 nor 1; for those
		// two sources zoom text matches no later branch, so false is returned.
		if (VoicePresenter.getPresenter().getSpeechFrom() != -100 && VoicePresenter.getPresenter().getSpeechFrom() != 1) {
			if (zoomInPattern.matcher(content).matches()) {
				CBThreadPoolExecutor.runOnMainThread(() -> {
					if (mapView != null) {
						mapView.zoomIn();
					}
				});
				return true;
			} else if (zoomOutPattern.matcher(content).matches()) {
				CBThreadPoolExecutor.runOnMainThread(() -> {
					if (mapView != null) {
						mapView.zoomOut();
					}
				});
				return true;
			}
		}

		// Each matched command returns true and any other text returns false; the map change
		// itself is posted to the main thread, so the return does not wait for it.
		if (closeTrafficPattern.matcher(content).matches()) {
			CBThreadPoolExecutor.runOnMainThread(() -> {
				if (mapView != null) {
					mapView.onTraffic(false);
				}
			});
			return true;
		} else if (openTrafficPattern.matcher(content).matches()) {
			CBThreadPoolExecutor.runOnMainThread(() -> {
				if (mapView != null) {
					mapView.onTraffic(true);
				}
			});
			return true;
		} else if (stopNavigationPattern.matcher(content).matches() || exitNavigationPattern.matcher(content).matches()) {
			CBThreadPoolExecutor.runOnMainThread(() -> BMapBridge.get().stopNavigation(BMapBridge.StopType.SPEECH));
			return true;
		} else if (threeDModePattern.matcher(content).matches() || threeDCarHeadUpPattern.matcher(content).matches()) {
			// The car visual codes follow the matched phrase: 3D phrases pass 3, car-head-up
			// passes 2 and north-up passes 1.
			CBThreadPoolExecutor.runOnMainThread(() -> mapView.setCarVisual(3));
			return true;
		} else if (carHeadUpPattern.matcher(content).matches()) {
			CBThreadPoolExecutor.runOnMainThread(() -> mapView.setCarVisual(2));
			return true;
		} else if (northUpPattern.matcher(content).matches()) {
			CBThreadPoolExecutor.runOnMainThread(() -> mapView.setCarVisual(1));
			return true;
		} else if ("预览全程".equals(content) || "查看全程".equals(content)) {
			CBThreadPoolExecutor.runOnMainThread(() -> {
				if (mapView != null) {
					mapView.fullView(true);
				}
			});
			return true;
		} else if ("重新规划".equals(content)) {
			CBThreadPoolExecutor.runOnMainThread(() -> {
				if (mapView != null) {
					BMapBridge.get().onRefreshRoutePlan(getContext());
				}
			});
			return true;
		}
		return false;
	}

	public ArrayList<BMapBridge.SuggestionInfo> getHistorySearchResult() {
		// Converts stored history POIs into bridge suggestion objects in the same order.
		List<StoragePoiInfo> infoList = StoragePoiManager.get().getHistoryPois(getContext());
		ArrayList<BMapBridge.SuggestionInfo> resultList = new ArrayList<>();
		// A null or empty history yields a new empty list, so callers never receive null.
		if (infoList == null || infoList.isEmpty()) {
			return resultList;
		}
		for (StoragePoiInfo sdk : infoList) {
			BMapBridge.SuggestionInfo searchResult = new BMapBridge.SuggestionInfo();
			searchResult.setKey(sdk.getName());
			// Entries with invalid coordinates keep only the name as the key, with no address,
			// coordinates or uid set.
			if (sdk.isLatLngValid()) {
				searchResult.setAddress(sdk.getAddress());
				searchResult.setLongitude(sdk.getLongitude());
				searchResult.setLatitude(sdk.getLatitude());
				searchResult.setUid(sdk.getUid());
			}
			resultList.add(searchResult);
		}
		return resultList;
	}
}
