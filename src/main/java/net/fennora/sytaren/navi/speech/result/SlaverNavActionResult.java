/*
 * A voice-command result that carries one navigation command, an optional spoken reply and a
 * result code, and later runs the command against the map. The voice layer reads getResult and
 * getTTS. doAction hands executeCommand to runOnVoiceDestroy, and executeCommand posts a task to
 * the main thread, where a switch sends each command to MapEventManager, the theme setting, the
 * stored TTS volume or favourites. Route-replanning commands take one of two paths: when the map
 * engine reports isPreMapTypeGd, a fresh car or motorcycle strategy is built and sent; otherwise
 * the command itself is passed to setSinglePathStagy.
 */
package net.fennora.sytaren.navi.speech.result;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.amap.api.maps.model.LatLng;

import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.entity.MotoPathStrategy;
import net.fennora.sytaren.common.entity.PathStrategy;
import net.fennora.sytaren.mapengine.MapEngineController;
import net.fennora.sytaren.navi.location.LocationProviderProxy;
import net.fennora.sytaren.navi.manager.MapEventManager;
import net.fennora.sytaren.navi.model.LocationInfo;
import net.fennora.sytaren.navi.presenter.NaviDataManager;
import net.fennora.sytaren.navi.speech.CMDNAVI;
import net.fennora.sytaren.sdk_communication.P2C.ECP_P2C_AUDIO_SET_VOLUME;
import net.fennora.sytaren.speech.presenter.VoiceSlaver;
import net.fennora.sytaren.theme.ThemeMode;
import net.fennora.sytaren.theme.ThemeSetting;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.SpUtil;

public class SlaverNavActionResult extends VoiceSlaver.ProcessResult {

    public String ttsString;
    /**
     * Starts as None and stays so until setResultCode is called, just as ttsString stays null
     * until setTtsString is called.
     */
    public VoiceSlaver.ProcessResultCode resultCode = VoiceSlaver.ProcessResultCode.None;
    /**
     * May be null, in which case doAction does nothing.
     */
    public final CMDNAVI cmdNav;

    public SlaverNavActionResult(CMDNAVI cmd) {
        this.cmdNav = cmd;
    }


    @Override
    public void doAction() {
        L.d("SlaverNavActionResult", "cmdNav = " + cmdNav);
        if (cmdNav != null) {
            // The command does not run here: it is wrapped and passed to the inherited
            // runOnVoiceDestroy, which decides when it runs.
            runOnVoiceDestroy(() -> executeCommand(cmdNav));
        }
    }

    @Override
    public VoiceSlaver.ProcessResultCode getResult() {
        return resultCode;
    }

    @Nullable
    @Override
    public String getTTS() {
        return ttsString;
    }

    @Nullable
    @Override
    public Object getObject() {
        // No payload object comes with this result.
        return null;
    }

    public void setResultCode(@NonNull VoiceSlaver.ProcessResultCode code) {
        this.resultCode = code;
    }

    public void setTtsString(String tts) {
        this.ttsString = tts;
    }

    /**
     * Static, so it can be used without a result instance. All the work sits in a task handed to
     * runOnMainThread, including the reads of the settings.
     */
    public static void executeCommand(CMDNAVI code) {
        CBThreadPoolExecutor.runOnMainThread(() -> {
            Application context = MainApplication.getInstance();
            // isMoto starts true and is read from the navigation setting only when isPreMapTypeGd
            // is true. In the other branch, every case that would look at it calls
            // setSinglePathStagy instead, so the default is never consulted.
            boolean isMoto = true ;
            if (MapEngineController.get().isPreMapTypeGd()) {
                isMoto = NaviDataManager.get().getNavigationSetting().isMotoType();
            }
            switch (code) {
                case EXIT_NAVI:
                    MapEventManager.get().onSpeechStopNavigation();
                    break;
                case OPEN_TTS:
                    MapEventManager.get().onSpeechNavigationBroadcast(true);
                    break;
                case CLOSE_TTS:
                    MapEventManager.get().onSpeechNavigationBroadcast(false);
                    break;
                case 	OPEN_TRAFFIC:
                    MapEventManager.get().onSpeechMapTraffic(true);
                    break;
                case CLOSE_TRAFFIC:
                    MapEventManager.get().onSpeechMapTraffic(false);
                    break;
                case AGAIN_PLAN:
                    MapEventManager.get().onSpeechAgainPlanRoute();
                    break;
                case MAP_ENLARGE:
                    MapEventManager.get().onSpeechZoomIn();
                    break;
                case MAP_REDUCE:
                    MapEventManager.get().onSpeechZoomOut();
                    break;
                case SWITCH_NIGHT:
                    ThemeSetting.setMapMode(context, ThemeMode.DARK);
                    break;
                case SWITCH_DAY:
                    ThemeSetting.setMapMode(context, ThemeMode.LIGHT);
                    break;
                case PREVIEW_ROUTE:
                    MapEventManager.get().onPreviewRoute();
                    break;
                case VOLUME_ENLARGE:
                    // The stored TTS volume defaults to 100 and rises in steps of 30, capped at
                    // 100: 80 becomes 110 and is saved as 100. sendCurrentVolume takes only the
                    // context and is called after the save.
                    int volEnlarge = SpUtil.getInt(context, "tts_setting_volume", 100);
                    volEnlarge += 30;
                    SpUtil.put(context, "tts_setting_volume", volEnlarge > 100 ? 100 : volEnlarge);
                    ECP_P2C_AUDIO_SET_VOLUME.sendCurrentVolume(context);
                    break;
                case VOLUME_REDUCE:
                    // The volume is floored at 0: 20 becomes -10 and is saved as 0. Starting from
                    // the default of 100, three reductions give 70, 40 and 10, and a fourth gives
                    // 0.
                    int volReduce = SpUtil.getInt(context, "tts_setting_volume", 100);
                    volReduce -= 30;
                    SpUtil.put(context, "tts_setting_volume", volReduce < 0 ? 0 : volReduce);
                    ECP_P2C_AUDIO_SET_VOLUME.sendCurrentVolume(context);
                    break;
                case NAV_3D_MODEL:
                    MapEventManager.get().onSpeech3DModel();
                    break;
                case HEAD_UP:
                    MapEventManager.get().onSpeechHeadUp();
                    break;
                case NORTH_UP:
                    MapEventManager.get().onSpeechNorthUp();
                    break;
                case AGAIN_PLAN_AVOID_JAM:
                    // On the isPreMapTypeGd path, congestion avoidance is sent only for cars; with
                    // a motorcycle setting this command does nothing.
                    if (MapEngineController.get().isPreMapTypeGd()) {
                        if (!isMoto) {
                            // Each replanning case builds a new strategy and sets only its own
                            // flag here, rather than editing the stored strategy as
                            // MapHelper.impPathByStrategy does.
                            PathStrategy strategy = new PathStrategy();
                            strategy.setAvoidCongestion(true);
                            MapEventManager.get().onSpeechChangeRoute(strategy);
                        }
                    } else {
                        MapEventManager.get().setSinglePathStagy(CMDNAVI.AGAIN_PLAN_AVOID_JAM);
                    }
                   break;
                case AGAIN_PLAN_AVOID_HIGH_SPEED:
                    if (MapEngineController.get().isPreMapTypeGd()) {
                        // Motorcycle and car strategies go to different MapEventManager methods,
                        // onSpeechChangeRouteByMoto and onSpeechChangeRoute.
                        if (isMoto) {
                            MotoPathStrategy strategy = new MotoPathStrategy();
                            strategy.setAvoidHighSpeed(true);
                            MapEventManager.get().onSpeechChangeRouteByMoto(strategy);
                        } else {
                            PathStrategy strategy = new PathStrategy();
                            strategy.setAvoidHighSpeed(true);
                            MapEventManager.get().onSpeechChangeRoute(strategy);
                        }
                    } else {
                        MapEventManager.get().setSinglePathStagy(CMDNAVI.AGAIN_PLAN_AVOID_HIGH_SPEED);
                    }

                    break;
                case AGAIN_PLAN_AVOID_COST:
                    if (MapEngineController.get().isPreMapTypeGd()) {
                        if (isMoto) {
                            MotoPathStrategy strategy = new MotoPathStrategy();
                            strategy.setAvoidCost(true);
                            MapEventManager.get().onSpeechChangeRouteByMoto(strategy);
                        } else {
                            PathStrategy strategy = new PathStrategy();
                            strategy.setAvoidCost(true);
                            MapEventManager.get().onSpeechChangeRoute(strategy);
                        }
                    } else {
                        MapEventManager.get().setSinglePathStagy(CMDNAVI.AGAIN_PLAN_AVOID_COST);
                    }
                    break;
                case AGAIN_PLAN_HIGH_SPEED:
                    if (MapEngineController.get().isPreMapTypeGd()) {
                        if (isMoto) {
                            MotoPathStrategy strategy = new MotoPathStrategy();
                            strategy.setPriorityHighSpeed(true);
                            MapEventManager.get().onSpeechChangeRouteByMoto(strategy);
                        } else {
                            PathStrategy strategy = new PathStrategy();
                            strategy.setPriorityHighSpeed(true);
                            MapEventManager.get().onSpeechChangeRoute(strategy);
                        }
                    } else {
                        MapEventManager.get().setSinglePathStagy(CMDNAVI.AGAIN_PLAN_HIGH_SPEED);
                    }
                    break;
                // These three strategies are handled only on the path where isPreMapTypeGd is
                // false; when it is true the command is ignored.
                case INTE_RECOMM:
                    if (!MapEngineController.get().isPreMapTypeGd()) {
                        MapEventManager.get().setSinglePathStagy(CMDNAVI.INTE_RECOMM);
                    }
                    break;
                case TIME_PRIORITY:
                    if (!MapEngineController.get().isPreMapTypeGd()) {
                        MapEventManager.get().setSinglePathStagy(CMDNAVI.TIME_PRIORITY);
                    }
                    break;
                case AVOID_REVERSAL:
                    if (!MapEngineController.get().isPreMapTypeGd()) {
                        MapEventManager.get().setSinglePathStagy(CMDNAVI.AVOID_REVERSAL);
                    }
                    break;
                case READ_NAVI_INFO:
                    NaviDataManager.get().readNaviInfo();
                    break;
                case COLLECT_CURRENT_POI:     // 收藏此地
                    // If no current location is available nothing is saved. Otherwise the
                    // coordinates are passed with a null address, the reverse of COLLECT_END_POI,
                    // which passes the end address with null coordinates.
                    LocationInfo locationInfo = LocationProviderProxy.get().getCurrentLocation();
                    if (locationInfo != null) {
                        MapEventManager.get().favorAddress(null, new LatLng(locationInfo.latitude, locationInfo.longitude));
                    }
                    break;
                case COLLECT_END_POI:     // 收藏目的地
                    MapEventManager.get().favorAddress(NaviDataManager.get().getEndAddress(), null);
                    break;
                // Commands not listed above are ignored without any feedback.
                default:
                    break;
            }
        });
    }
}
