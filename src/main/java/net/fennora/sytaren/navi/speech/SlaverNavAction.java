/*
 * Turns a recognized voice utterance into a navigation command, then sets a result code and spoken
 * reply for the voice framework based on the current map engine, navigation and screen state. Both
 * entry points work the same way: dispatchMvw handles a bare wake-style word and process handles
 * full recognition data. Each parses the text through NavActionParser into a CMDNAVI, wraps it in
 * a SlaverNavActionResult, and returns early when the custom config supports neither navigation
 * flavour. Most commands then branch on MapEngineController's preferred map type: the Gd branch
 * asks NaviDataManager and MapHelper, while the Bd branch asks BMapBridge, the Baidu map SDK and
 * the layer stack. The static zoom, traffic and orientation handlers record their verdict on the
 * result passed in, and both entry points finish with an override for COLLECT_END_POI when
 * supportNiVoice() holds.
 */
package net.fennora.sytaren.navi.speech;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Map;
import java.util.regex.Pattern;

import net.sytaren.baidumap.SytarenBaiduMapSdk;
import net.fennora.sytaren.baidumap.StringBuilderBoolLogger;
import net.fennora.sytaren.baidumap.layer.BaiduMapLayer;
import net.fennora.sytaren.bridge.BMapBridge;
import net.fennora.sytaren.bridge.BMapEngineBridge;
import net.fennora.sytaren.common.CustomMadeManager;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.base.mirror.Layer;
import net.fennora.sytaren.common.base.mirror.LayerManager;
import net.fennora.sytaren.common.database.dao.SettingsDao;
import net.fennora.sytaren.mapengine.MapEngineController;
import net.fennora.sytaren.navi.R;
import net.fennora.sytaren.navi.layer.AMapLayer;
import net.fennora.sytaren.navi.layer.NaviLayer;
import net.fennora.sytaren.navi.location.LocationProviderProxy;
import net.fennora.sytaren.navi.model.LocationInfo;
import net.fennora.sytaren.navi.presenter.NaviDataManager;
import net.fennora.sytaren.navi.speech.helper.MapHelper;
import net.fennora.sytaren.navi.speech.result.SlaverNavActionResult;
import net.fennora.sytaren.sdk_communication.PXCForCar;
import net.fennora.sytaren.sdk_communication.PXCService;
import net.fennora.sytaren.speech.inter.MvwForSlaverListener;
import net.fennora.sytaren.speech.model.SRData;
import net.fennora.sytaren.speech.presenter.VoicePresenter;
import net.fennora.sytaren.speech.presenter.VoiceSlaver;
import net.fennora.sytaren.utils.ConnectHelper;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.SpUtil;

/**
 * Acts both as a VoiceSlaver and as an MvwForSlaverListener, so the voice framework can reach it
 * through dispatchMvw as well as process. The class declares only static fields of its own.
 */
public class SlaverNavAction extends VoiceSlaver implements MvwForSlaverListener {
    /**
     * Log tag shared by the instance methods and the static handlers.
     */
    private static final String TAG = "SlaverNavAction";
    /**
     * These values are compared against SytarenBaiduMapSdk.getDirectionMode() in the head-up,
     * north-up and 3D handlers.
     */
    public static final int MAP_DIRECTION_MODE_NORTH_UP_2D = 1;// 1-北朝上2D模式
    public static final int MAP_DIRECTION_MODE_CAR_HEAD_UP_2D = 2;// 2-车头朝上2D模式
    public static final int MAP_DIRECTION_MODE_CAR_HEAD_UP_3D = 3;// 3-车头朝上3D模式
    /**
     * Checked with matches(), so the whole word must be 第, then any text (possibly none), then one
     * of 个, 条 or 页. For example 第二页 and 第3个 match, but 第二页吧 does not.
     */
    public static final Pattern ORDINAL_PAGE_PATTERN = Pattern.compile("第(.*)[个条页]");
    /**
     * Only the exact word 上一页 matches, because isConflictWord anchors every pattern at both ends
     * through matches().
     */
    public static final Pattern PREV_PAGE_PATTERN = Pattern.compile("上一页");
    /**
     * Matches exactly 下一页 or 翻页 and nothing longer.
     */
    public static final Pattern NEXT_PAGE_PATTERN = Pattern.compile("(下一页)|翻页");
    public static final Pattern AUTO_MODE_PATTERN = Pattern.compile("(自动模式)");
    /**
     * Accepts 夜间模式 or 夜晚模式 as the whole word.
     */
    public static final Pattern NIGHT_MODE_PATTERN = Pattern.compile("((夜间)|(夜晚))(模式)");
    public static final Pattern EXIT_PATTERN = Pattern.compile("(退出)");
    /**
     * The prefix group is optional, so 设置, 打开设置 and 我的设置 all match.
     */
    public static final Pattern SETTINGS_PATTERN = Pattern.compile("((打开)|(我的))?(设置)");
    /**
     * Only the bare word 导航 matches. A longer phrase containing it falls through to the superclass
     * in isConflictWord.
     */
    public static final Pattern NAVI_PATTERN = Pattern.compile("导航");

    /**
     * Wake-style words carry no operation, route info or focus, so the parser gets empty strings
     * and focus false. Unlike process, nothing here sets a default code or reply first, so any
     * command not covered below keeps what the SlaverNavActionResult constructor gave it.
     */
    @Override
    @NonNull
    public VoiceSlaver.ProcessResult dispatchMvw(String word) {
        CMDNAVI cmdNavi = NavActionParser.parseNavAction(word, "", "", "", false);
        SlaverNavActionResult srData = new SlaverNavActionResult(cmdNavi);
        // When neither ordinary nor Baidu navigation is configured, the result goes back exactly
        // as constructed.
        if (!CustomMadeManager.config().supportNavi() && !CustomMadeManager.config().supportBaiduNavi()) {
            L.d(TAG, "skip when not support nav");
            return srData;
        }
        Context context = MainApplication.getInstance();
        // A null parse skips every branch. The COLLECT_END_POI check below cannot match null
        // either, so a null command returns the untouched result.
        if (cmdNavi != null) {
            // For the seven map-view commands the code is set to Succeed first, so the handler can
            // downgrade it to Exit. The reply is blanked afterwards, which drops any text the
            // handler chose but keeps its Exit code. Example: MAP_ENLARGE with no map present in
            // the Gd branch ends as Exit with an empty reply.
            if (cmdNavi == CMDNAVI.MAP_ENLARGE) {
                srData.setResultCode(ProcessResultCode.Succeed);
                handleMapEnlarge(srData);
                srData.setTtsString("");
            } else if (cmdNavi == CMDNAVI.MAP_REDUCE) {
                srData.setResultCode(ProcessResultCode.Succeed);
                handleMapReduce(srData);
                srData.setTtsString("");
            } else if (cmdNavi == CMDNAVI.OPEN_TRAFFIC) {
                srData.setResultCode(ProcessResultCode.Succeed);
                handleOpenTraffic(srData);
                srData.setTtsString("");
            } else if (cmdNavi == CMDNAVI.CLOSE_TRAFFIC) {
                srData.setResultCode(ProcessResultCode.Succeed);
                handleCloseTraffic(srData);
                srData.setTtsString("");
            } else if (cmdNavi == CMDNAVI.HEAD_UP) {
                srData.setResultCode(ProcessResultCode.Succeed);
                handleHeadUp(srData);
                srData.setTtsString("");
            } else if (cmdNavi == CMDNAVI.NORTH_UP) {
                srData.setResultCode(ProcessResultCode.Succeed);
                setNorthUpResult(srData);
                srData.setTtsString("");
            } else if (cmdNavi == CMDNAVI.NAV_3D_MODEL) {
                srData.setResultCode(ProcessResultCode.Succeed);
                handle3DModel(srData);
                srData.setTtsString("");
            } else if (cmdNavi == CMDNAVI.EXIT_NAVI) {
                // Here the navigation state comes from the engine's actions object, and a match
                // gets the enter_ok reply instead of a blank one. When not navigating, nothing is
                // set.
                if (MapEngineController.get().getActions().isOnNavigation()) {
                    srData.setTtsString(context.getString(R.string.enter_ok));
                    srData.setResultCode(ProcessResultCode.Succeed);
                }
            } else if (CMDNAVI.AGAIN_PLAN == cmdNavi) {
                // Replanning is accepted only while navigating, checked against NaviDataManager
                // for Gd or against the Baidu bridge otherwise.
                if (MapEngineController.get().isPreMapTypeGd()) {
                    if (NaviDataManager.isOnNavigation()) {
                        srData.setTtsString("");
                        srData.setResultCode(ProcessResultCode.Succeed);
                    }
                } else {
                    if (BMapBridge.get().isNavigation()) {
                        srData.setTtsString("");
                        srData.setResultCode(ProcessResultCode.Succeed);
                    }
                }
            } else if (CMDNAVI.AGAIN_PLAN_AVOID_COST == cmdNavi) {
                // These route-preference variants ask only NaviDataManager, whatever the preferred
                // map type is.
                if (NaviDataManager.isOnNavigation()) {
                    srData.setTtsString("");
                    srData.setResultCode(ProcessResultCode.Succeed);
                }
            } else if (CMDNAVI.AGAIN_PLAN_AVOID_HIGH_SPEED == cmdNavi) {
                if (NaviDataManager.isOnNavigation()) {
                    srData.setTtsString("");
                    srData.setResultCode(ProcessResultCode.Succeed);
                }
            } else if (CMDNAVI.AGAIN_PLAN_HIGH_SPEED == cmdNavi) {
                if (NaviDataManager.isOnNavigation()) {
                    srData.setTtsString("");
                    srData.setResultCode(ProcessResultCode.Succeed);
                }
            } else if (CMDNAVI.INTE_RECOMM == cmdNavi) {
                // The three Baidu-only preferences succeed whenever the preferred type is Bd, with
                // no navigation check.
                if (MapEngineController.get().isPreMapTypeBd()) {
                    srData.setTtsString("");
                    srData.setResultCode(ProcessResultCode.Succeed);
                }
            } else if (CMDNAVI.AVOID_REVERSAL == cmdNavi) {
                if (MapEngineController.get().isPreMapTypeBd()) {
                    srData.setTtsString("");
                    srData.setResultCode(ProcessResultCode.Succeed);
                }
            } else if (CMDNAVI.TIME_PRIORITY == cmdNavi) {
                if (MapEngineController.get().isPreMapTypeBd()) {
                    srData.setTtsString("");
                    srData.setResultCode(ProcessResultCode.Succeed);
                }
            } else if (CMDNAVI.AGAIN_PLAN_AVOID_JAM == cmdNavi) {
                if (NaviDataManager.isOnNavigation()) {
                    srData.setTtsString("");
                    srData.setResultCode(ProcessResultCode.Succeed);
                }
            } else if (CMDNAVI.SWITCH_DAY == cmdNavi || CMDNAVI.SWITCH_NIGHT == cmdNavi) {
                // Day and night switching passes isContainMap(false), whereas the zoom and traffic
                // handlers pass true.
                if (MapHelper.isContainMap(false)) {
                    srData.setTtsString("");
                    srData.setResultCode(ProcessResultCode.Succeed);
                }
            } else if (CMDNAVI.PREVIEW_ROUTE == cmdNavi) {
                if (NaviDataManager.isOnNavigation()) {
                    srData.setTtsString("");
                    srData.setResultCode(ProcessResultCode.Succeed);
                }
            }
        }
        // Runs after all branches, so with supportNiVoice() a COLLECT_END_POI word becomes Exit
        // with an empty reply whatever happened before.
        if (supportNiVoice() && cmdNavi == CMDNAVI.COLLECT_END_POI) {
            srData.setResultCode(ProcessResultCode.Exit);
            srData.setTtsString("");
        }
        return srData;
    }

    /**
     * Fixed label for statistics; it does not depend on the parsed command.
     */
    @Override
    @NonNull
    public String getStatFriendlyName() {
        return "语音导航";
    }

    /**
     * Tests the whole word against the patterns in order. Any paging, mode, exit or settings word
     * returns 2 regardless of isActive. The bare word 导航 returns 4 only while isActive. Everything
     * else, including 导航 when inactive, defers to VoiceSlaver. Example: 翻页 gives 2, 导航 with
     * isActive true gives 4, and 导航 with isActive false gives the superclass value.
     */
    @Override
    public int isConflictWord(boolean isActive, String word) {
        if (ORDINAL_PAGE_PATTERN.matcher(word).matches()
                || PREV_PAGE_PATTERN.matcher(word).matches()
                || NEXT_PAGE_PATTERN.matcher(word).matches()
                || AUTO_MODE_PATTERN.matcher(word).matches()
                || NIGHT_MODE_PATTERN.matcher(word).matches()
                || EXIT_PATTERN.matcher(word).matches()
                || SETTINGS_PATTERN.matcher(word).matches()) {
            return 2;
        } else if (NAVI_PATTERN.matcher(word).matches() && isActive) {
            return 4;
        }
        return super.isConflictWord(isActive, word);
    }

    /**
     * The default outcome is Succeed with the executable reply when a command was parsed, or None
     * when it was not. Each switch case overrides that only for the states it rejects or answers
     * itself. A case whose checks all pass leaves the default in place.
     */
    @Override
    @Nullable
    public VoiceSlaver.ProcessResult process(SRData data, boolean isNetReady) {
        // The route condition feeds the parser as poiType, but it is blanked whenever the result
        // carries a POI or a landmark. Such a result is therefore parsed with an empty poiType.
        String poiType = data.getResult().getResultObject().getRouteCondition();
        // equalsIgnoreCase makes MAP or Map count as well, and a null focus gives false.
        boolean focus = "map".equalsIgnoreCase(data.getFocus());
        String poi = data.getResult().getResultObject().getPoi_orig();
        if (poi != null || data.getResult().getResultObject().getResultLocation().getLandmark() != null) {
            poiType = "";
        }
        // The parser receives the raw text, operation, navi info, the possibly blanked poiType and
        // focus. A null return leaves the code at None below.
        CMDNAVI cmdNavi = NavActionParser.parseNavAction(data.getRawText(), data.getResult().getAction().getOperation(), data.getResult().getResultObject().getNaviInfo(), poiType, focus);
        SlaverNavActionResult srData = new SlaverNavActionResult(cmdNavi);
        if (!CustomMadeManager.config().supportNavi() && !CustomMadeManager.config().supportBaiduNavi()) {
            L.e(TAG, "skip nav when not support!");
            return srData;
        }
        srData.setResultCode(cmdNavi != null ? ProcessResultCode.Succeed : ProcessResultCode.None);
        // Set up front so that cases passing all their checks still answer with the executable
        // reply.
        srData.setTtsString(getExecutableString(MainApplication.getInstance()));
        if (cmdNavi != null) {
            switch (cmdNavi) {
                case MAP_ENLARGE: {
                    handleMapEnlarge(srData);
                    break;
                }
                case MAP_REDUCE: {
                    handleMapReduce(srData);
                    break;
                }
                case OPEN_TRAFFIC: {
                    handleOpenTraffic(srData);
                    break;
                }
                case CLOSE_TRAFFIC: {
                    handleCloseTraffic(srData);
                    break;
                }
                case HEAD_UP: {
                    handleHeadUp(srData);
                    break;
                }
                case NORTH_UP: {
                    setNorthUpResult(srData);
                    break;
                }
                case NAV_3D_MODEL: {
                    handle3DModel(srData);
                    break;
                }
                // Only the data manager is asked here, with no split by map type. While
                // navigating, the default Succeed stands.
                case CLOSE_NAVI: {
                    Context context = MainApplication.getInstance();
                    if (!NaviDataManager.isOnNavigation()) {
                        srData.setResultCode(ProcessResultCode.Exit);
                        srData.setTtsString(context.getString(R.string.speech_navi_not_navi));
                    }
                    break;
                }
                // If the preferred engine reports no navigation, the result is Exit with the
                // not-navigating reply. Otherwise the default Succeed is kept.
                case EXIT_NAVI: {
                    Context context = MainApplication.getInstance();
                    if (MapEngineController.get().isPreMapTypeGd()) {
                        if (!NaviDataManager.isOnNavigation()) {
                            srData.setResultCode(ProcessResultCode.Exit);
                            srData.setTtsString(context.getString(R.string.speech_navi_not_navi));
                        }
                    } else {
                        if (!BMapBridge.get().isNavigation()) {
                            srData.setResultCode(ProcessResultCode.Exit);
                            srData.setTtsString(context.getString(R.string.speech_navi_not_navi));
                        }
                    }
                    break;
                }
                // Same checks and replies as EXIT_NAVI.
                case AGAIN_PLAN: {
                    Context context = MainApplication.getInstance();
                    if (MapEngineController.get().isPreMapTypeGd()) {
                        if (!NaviDataManager.isOnNavigation()) {
                            srData.setResultCode(ProcessResultCode.Exit);
                            srData.setTtsString(context.getString(R.string.speech_navi_not_navi));
                        }
                    } else {
                        if (!BMapBridge.get().isNavigation()) {
                            srData.setResultCode(ProcessResultCode.Exit);
                            srData.setTtsString(context.getString(R.string.speech_navi_not_navi));
                        }
                    }
                    break;
                }
                // clearXFSession is set before any check, so it stays true on every outcome of
                // this case. isBicycle is forced true outside Gd by the short-circuit, but it is
                // only read inside the Gd branch, where it simply mirrors the navigation setting.
                // Example: Gd with a bicycle setting gives Exit with a random unexecutable reply.
                // Gd with a car whose current strategy already matches AGAIN_PLAN_AVOID_COST gives
                // Exit with the executable reply.
                case AGAIN_PLAN_AVOID_COST: {
                    Application application = MainApplication.getInstance();
                    srData.clearXFSession = true;
                    boolean isBicycle = !MapEngineController.get().isPreMapTypeGd() || NaviDataManager.get().getNavigationSetting().isBicycleType();
                    if (MapEngineController.get().isPreMapTypeGd()) {
                        if (isBicycle) {
                            srData.setResultCode(ProcessResultCode.Exit);
                            srData.setTtsString(getRandomUnExecutableString(application));
                        } else {
                            if (MapHelper.isCurrentStrategy(CMDNAVI.AGAIN_PLAN_AVOID_COST)) {
                                srData.setResultCode(ProcessResultCode.Exit);
                                srData.setTtsString(getExecutableString(application));
                            }
                        }
                    } else {
                        // On the Baidu side a missing route plan leaves the default. Only a plan
                        // whose preference is already NOTOLL ends the case with Exit.
                        BMapBridge.RoutePlanInfo info = BMapBridge.get().getRoutePlanInfo();
                        if (null != info && info.getPreference() == BMapBridge.NaviPreference.NOTOLL) {
                            srData.setResultCode(ProcessResultCode.Exit);
                            srData.setTtsString(getExecutableString(application));
                        }
                    }
                    break;
                }
                // Same shape as AGAIN_PLAN_AVOID_COST, with NOHIGHWAY as the Baidu preference that
                // ends the case.
                case AGAIN_PLAN_AVOID_HIGH_SPEED: {
                    Application application = MainApplication.getInstance();
                    srData.clearXFSession = true;
                    boolean isBicycle = !MapEngineController.get().isPreMapTypeGd() || NaviDataManager.get().getNavigationSetting().isBicycleType();
                    if (MapEngineController.get().isPreMapTypeGd()) {
                        if (isBicycle) {
                            srData.setResultCode(ProcessResultCode.Exit);
                            srData.setTtsString(getRandomUnExecutableString(application));
                        } else {
                            if (MapHelper.isCurrentStrategy(CMDNAVI.AGAIN_PLAN_AVOID_HIGH_SPEED)) {
                                srData.setResultCode(ProcessResultCode.Exit);
                                srData.setTtsString(getExecutableString(application));
                            }
                        }
                    } else {
                        BMapBridge.RoutePlanInfo info = BMapBridge.get().getRoutePlanInfo();
                        if (null != info && info.getPreference() == BMapBridge.NaviPreference.NOHIGHWAY) {
                            srData.setResultCode(ProcessResultCode.Exit);
                            srData.setTtsString(getExecutableString(application));
                        }
                    }
                    break;
                }
                // Same shape again, with ROAD_FIRST as the matching Baidu preference.
                case AGAIN_PLAN_HIGH_SPEED: {
                    Application application = MainApplication.getInstance();
                    srData.clearXFSession = true;
                    boolean isBicycle = !MapEngineController.get().isPreMapTypeGd() || NaviDataManager.get().getNavigationSetting().isBicycleType();
                    if (MapEngineController.get().isPreMapTypeGd()) {
                        if (isBicycle) {
                            srData.setResultCode(ProcessResultCode.Exit);
                            srData.setTtsString(getRandomUnExecutableString(application));
                        } else {
                            if (MapHelper.isCurrentStrategy(CMDNAVI.AGAIN_PLAN_HIGH_SPEED)) {
                                srData.setResultCode(ProcessResultCode.Exit);
                                srData.setTtsString(getExecutableString(application));
                            }
                        }
                    } else {
                        BMapBridge.RoutePlanInfo info = BMapBridge.get().getRoutePlanInfo();
                        if (null != info && info.getPreference() == BMapBridge.NaviPreference.ROAD_FIRST) {
                            srData.setResultCode(ProcessResultCode.Exit);
                            srData.setTtsString(getExecutableString(application));
                        }
                    }
                    break;
                }
                // Adds a motorcycle test: in the Gd branch either a motorcycle or a bicycle
                // setting rejects the command. AVOID_TRAFFIC_JAM is the matching Baidu preference.
                case AGAIN_PLAN_AVOID_JAM: {
                    Application application = MainApplication.getInstance();
                    srData.clearXFSession = true;
                    boolean isMoto = !MapEngineController.get().isPreMapTypeGd() || NaviDataManager.get().getNavigationSetting().isMotoType();
                    boolean isBicycle = !MapEngineController.get().isPreMapTypeGd() || NaviDataManager.get().getNavigationSetting().isBicycleType();
                    if (MapEngineController.get().isPreMapTypeGd()) {
                        if (isMoto || isBicycle) {
                            srData.setResultCode(ProcessResultCode.Exit);
                            srData.setTtsString(getRandomUnExecutableString(application));
                        } else {
                            if (MapHelper.isCurrentStrategy(CMDNAVI.AGAIN_PLAN_AVOID_JAM)) {
                                srData.setResultCode(ProcessResultCode.Exit);
                                srData.setTtsString(getExecutableString(application));
                            }
                        }
                    } else {
                        BMapBridge.RoutePlanInfo info = BMapBridge.get().getRoutePlanInfo();
                        if (null != info && info.getPreference() == BMapBridge.NaviPreference.AVOID_TRAFFIC_JAM) {
                            srData.setResultCode(ProcessResultCode.Exit);
                            srData.setTtsString(getExecutableString(application));
                        }
                    }
                    break;
                }
                // Outside the Bd type this command is refused with speech_not_executables. Inside
                // it, a plan already at DEFAULT preference gives Exit with the executable reply,
                // and a missing plan keeps the default.
                case INTE_RECOMM: {
                    Context context = MainApplication.getInstance();
                    if (MapEngineController.get().isPreMapTypeBd()) {
                        BMapBridge.RoutePlanInfo info = BMapBridge.get().getRoutePlanInfo();
                        if (null != info && info.getPreference() == BMapBridge.NaviPreference.DEFAULT) {
                            srData.setResultCode(ProcessResultCode.Exit);
                            srData.setTtsString(getExecutableString(context));
                        }
                    } else {
                        srData.setResultCode(ProcessResultCode.Exit);
                        srData.setTtsString(context.getString(R.string.speech_not_executables));
                    }
                    break;
                }
                // Also compares against DEFAULT, so with a DEFAULT plan it answers exactly as
                // INTE_RECOMM does.
                case AVOID_REVERSAL: {
                    Context context = MainApplication.getInstance();
                    if (MapEngineController.get().isPreMapTypeBd()) {
                        BMapBridge.RoutePlanInfo info = BMapBridge.get().getRoutePlanInfo();
                        if (null != info && info.getPreference() == BMapBridge.NaviPreference.DEFAULT) {
                            srData.setResultCode(ProcessResultCode.Exit);
                            srData.setTtsString(getExecutableString(context));
                        }
                    } else {
                        srData.setResultCode(ProcessResultCode.Exit);
                        srData.setTtsString(context.getString(R.string.speech_not_executables));
                    }
                    break;
                }
                // Same structure as INTE_RECOMM, but the preference that ends the case is
                // TIME_FIRST.
                case TIME_PRIORITY: {
                    Context context = MainApplication.getInstance();
                    if (MapEngineController.get().isPreMapTypeBd()) {
                        BMapBridge.RoutePlanInfo info = BMapBridge.get().getRoutePlanInfo();
                        if (null != info && info.getPreference() == BMapBridge.NaviPreference.TIME_FIRST) {
                            srData.setResultCode(ProcessResultCode.Exit);
                            srData.setTtsString(getExecutableString(context));
                        }
                    } else {
                        srData.setResultCode(ProcessResultCode.Exit);
                        srData.setTtsString(context.getString(R.string.speech_not_executables));
                    }
                    break;
                }
                // Checks run in order and the first failure wins: the current map type must equal
                // 10, navigation must be on, and the stored TTS volume must be below 100. An unset
                // volume reads as 100, so with no stored value the command ends as Exit with
                // volume_is_largest. With 80 stored, it keeps the default Succeed.
                case VOLUME_ENLARGE: {
                    Context context = MainApplication.getInstance();
                    int ttsVolume = SpUtil.getInt(context, "tts_setting_volume", 100);
                    if (MapEngineController.get().getCurrentMapType() != 10) {
                        srData.setResultCode(ProcessResultCode.Exit);
                        srData.setTtsString(getUnExecutableString(context));
                    } else if (!NaviDataManager.isOnNavigation()) {
                        srData.setResultCode(ProcessResultCode.Exit);
                        srData.setTtsString(context.getString(R.string.speech_navi_not_navi));
                    } else if (ttsVolume == 100) {
                        srData.setResultCode(ProcessResultCode.Exit);
                        srData.setTtsString(context.getString(R.string.volume_is_largest));
                    }
                    break;
                }
                // Mirror of VOLUME_ENLARGE with 0 as the limit. An unset volume reads as 100 here
                // too, so it passes this limit check.
                case VOLUME_REDUCE: {
                    Context context = MainApplication.getInstance();
                    int ttsVolume = SpUtil.getInt(context, "tts_setting_volume", 100);
                    if (MapEngineController.get().getCurrentMapType() != 10) {
                        srData.setResultCode(ProcessResultCode.Exit);
                        srData.setTtsString(getUnExecutableString(context));
                    } else if (!NaviDataManager.isOnNavigation()) {
                        srData.setResultCode(ProcessResultCode.Exit);
                        srData.setTtsString(context.getString(R.string.speech_navi_not_navi));
                    } else if (ttsVolume == 0) {
                        srData.setResultCode(ProcessResultCode.Exit);
                        srData.setTtsString(context.getString(R.string.volume_is_smallest));
                    }
                    break;
                }
                // Opening and closing TTS share the map-type and navigation gates of the volume
                // cases, without any volume limit.
                case OPEN_TTS: {
                    Context context = MainApplication.getInstance();
                    if (MapEngineController.get().getCurrentMapType() != 10) {
                        srData.setResultCode(ProcessResultCode.Exit);
                        srData.setTtsString(getUnExecutableString(context));
                    } else if (!NaviDataManager.isOnNavigation()) {
                        srData.setResultCode(ProcessResultCode.Exit);
                        srData.setTtsString(context.getString(R.string.speech_navi_not_navi));
                    }
                    break;
                }
                case CLOSE_TTS: {
                    Context context = MainApplication.getInstance();
                    if (MapEngineController.get().getCurrentMapType() != 10) {
                        srData.setResultCode(ProcessResultCode.Exit);
                        srData.setTtsString(getUnExecutableString(context));
                    } else if (!NaviDataManager.isOnNavigation()) {
                        srData.setResultCode(ProcessResultCode.Exit);
                        srData.setTtsString(context.getString(R.string.speech_navi_not_navi));
                    }
                    break;
                }
                // In the Gd branch the three outcomes are exclusive. When all checks pass, the
                // code stays Succeed but the reply becomes speech_preview_route.
                case PREVIEW_ROUTE: {
                    Context context = MainApplication.getInstance();
                    if (MapEngineController.get().isPreMapTypeGd()) {
                        if (!NaviDataManager.isOnNavigation()) {
                            srData.setResultCode(ProcessResultCode.Exit);
                            srData.setTtsString(context.getString(R.string.speech_navi_not_navi));
                        } else if (!MapHelper.isContainMap(true)) {
                            srData.setResultCode(ProcessResultCode.Exit);
                            srData.setTtsString(context.getString(R.string.speech_navi_not_fragment));
                        } else {
                            srData.setTtsString(context.getString(R.string.speech_preview_route));
                        }
                    } else {
                        // Here the vehicle and navigation checks do not end the case, so the view
                        // checks after them can overwrite the reply. Example: a BIKE vehicle with
                        // local speech and no Baidu view shown ends with speech_navi_not_fragment,
                        // not the app-not-supported reply.
                        if (BMapBridge.get().getVehicleType() == BMapBridge.Vehicle.BIKE) {
                            srData.setResultCode(ProcessResultCode.Exit);
                            srData.setTtsString(context.getString(R.string.speech_understand_app_not_support));
                        } else if (!BMapBridge.get().isNavigation()) {
                            srData.setResultCode(ProcessResultCode.Exit);
                            srData.setTtsString(context.getString(R.string.speech_navi_not_navi));
                        }
                        if (isSpeechFromLocal()) {
                            if (!isBaiduMapViewShown()) {
                                srData.setResultCode(ProcessResultCode.Exit);
                                srData.setTtsString(context.getString(R.string.speech_navi_not_fragment));
                            }
                        } else {
                            // For non-local speech, a moto connection skips the requirement that
                            // the Baidu layer be on top.
                            if (!ConnectHelper.isMoto() && !isBaiduMapLayerTop()) {
                                srData.setResultCode(ProcessResultCode.Exit);
                                srData.setTtsString(context.getString(R.string.speech_navi_not_fragment));
                            }
                        }
                    }
                    break;
                }
                // Refused outright in the Bd type; otherwise a map must be present per
                // isContainMap(false).
                case SWITCH_NIGHT: {
                    Context context = MainApplication.getInstance();
                    if (MapEngineController.get().isPreMapTypeBd()) {
                        srData.setResultCode(ProcessResultCode.Exit);
                        srData.setTtsString(context.getString(R.string.speech_not_executables));
                    } else {
                        if (!MapHelper.isContainMap(false)) {
                            srData.setResultCode(ProcessResultCode.Exit);
                            srData.setTtsString(context.getString(R.string.speech_navi_not_fragment));
                        }
                    }
                    break;
                }
                // Identical to SWITCH_NIGHT.
                case SWITCH_DAY: {
                    Context context = MainApplication.getInstance();
                    if (MapEngineController.get().isPreMapTypeBd()) {
                        srData.setResultCode(ProcessResultCode.Exit);
                        srData.setTtsString(context.getString(R.string.speech_not_executables));
                    } else {
                        if (!MapHelper.isContainMap(false)) {
                            srData.setResultCode(ProcessResultCode.Exit);
                            srData.setTtsString(context.getString(R.string.speech_navi_not_fragment));
                        }
                    }
                    break;
                }
                // Only the navigation state is checked, for any map type.
                case NAVI_AUTO_MODE: {
                    Context context = MainApplication.getInstance();
                    if (!NaviDataManager.isOnNavigation()) {
                        srData.setResultCode(ProcessResultCode.Exit);
                        srData.setTtsString(context.getString(R.string.speech_navi_not_navi));
                    }
                    break;
                }
                // Same map-type then navigation gate as the volume and TTS cases.
                case READ_NAVI_INFO: {
                    Context context = MainApplication.getInstance();
                    if (MapEngineController.get().getCurrentMapType() != 10) {
                        srData.setResultCode(ProcessResultCode.Exit);
                        srData.setTtsString(getUnExecutableString(context));
                    } else if (!NaviDataManager.isOnNavigation()) {
                        srData.setResultCode(ProcessResultCode.Exit);
                        srData.setTtsString(context.getString(R.string.speech_navi_not_navi));
                    }
                    break;
                }
                // This case always ends with Exit. For Gd the preview text is read before the
                // navigation check, and the inner break leaves the switch early with the
                // not-navigating reply. For Bd, navigation is checked first. With neither type
                // preferred, previewTTS stays empty. An empty or null text falls back to the
                // executable reply. Example: Bd, navigating, with an empty preview text answers
                // with getExecutableString.
                case PREVIEW_TIME_DISTANCE: {
                    Context context = MainApplication.getInstance();
                    String previewTTS = "";
                    if (MapEngineController.get().isPreMapTypeGd()) {
                        previewTTS = NaviDataManager.get().getPreviewTTS();
                        if (!NaviDataManager.isOnNavigation()) {
                            srData.setResultCode(ProcessResultCode.Exit);
                            srData.setTtsString(context.getString(R.string.speech_navi_not_navi));
                            break;
                        }
                    } else if (MapEngineController.get().isPreMapTypeBd()) {
                        if (!BMapBridge.get().isNavigation()) {
                            srData.setResultCode(ProcessResultCode.Exit);
                            srData.setTtsString(context.getString(R.string.speech_navi_not_navi));
                            break;
                        }
                        previewTTS = MapEngineController.get().getPreviewTTS();
                    }
                    srData.setResultCode(ProcessResultCode.Exit);
                    if (TextUtils.isEmpty(previewTTS)) {
                        srData.setTtsString(getExecutableString(MainApplication.getInstance()));
                    } else {
                        srData.setTtsString(previewTTS);
                    }
                    break;
                }
                // Always ends with Exit. The reply is location_is followed directly by the
                // location text, or the failure reply when that text is null or empty.
                case QUERY_CURRENT_LOCATION: {
                    String location = MapHelper.getCurrentLocation();
                    Context context = MainApplication.getInstance();
                    srData.setResultCode(ProcessResultCode.Exit);
                    if (TextUtils.isEmpty(location)) {
                        srData.setTtsString(context.getString(R.string.current_location_has_failure));
                    } else {
                        srData.setTtsString(context.getString(R.string.location_is) + location);
                    }
                    break;
                }
                case COLLECT_CURRENT_POI: {
                    // The location is read before the map-type test, so it is fetched even when
                    // that test rejects the command. A null location counts as failure only once
                    // the map-type test passes.
                    LocationInfo locationInfo = LocationProviderProxy.get().getCurrentLocation();
                    Context context = MainApplication.getInstance();
                    if (MapEngineController.get().getCurrentMapType() != 10) {
                        srData.setResultCode(ProcessResultCode.Exit);
                        srData.setTtsString(getUnExecutableString(context));
                    } else if (locationInfo == null) {
                        srData.setTtsString(context.getString(R.string.current_location_has_failure));
                        srData.setResultCode(ProcessResultCode.Exit);
                    }
                    break;
                }
                // Same map-type and navigation gate. The supportNiVoice override after the switch
                // can replace this outcome.
                case COLLECT_END_POI: {
                    Context context = MainApplication.getInstance();
                    if (MapEngineController.get().getCurrentMapType() != 10) {
                        srData.setResultCode(ProcessResultCode.Exit);
                        srData.setTtsString(getUnExecutableString(context));
                    } else if (!NaviDataManager.isOnNavigation()) {
                        srData.setResultCode(ProcessResultCode.Exit);
                        srData.setTtsString(context.getString(R.string.speech_navi_not_navi));
                    }
                    break;
                }
            }
        }
        // Equals the COLLECT_END_POI test used just below and is only logged alongside
        // supportNiVoice().
        boolean isNiVoiceNotSupportOrder = cmdNavi == CMDNAVI.COLLECT_END_POI;
        StringBuilderBoolLogger.logBoolean(new StringBuilder()
                        .append("supportNiVoice = ")
                        .append(supportNiVoice())
                        .append(", isNiVoiceNotSupportOrder = "),
                isNiVoiceNotSupportOrder,
                TAG);
        // Runs last, so with supportNiVoice() any COLLECT_END_POI outcome from the switch becomes
        // Exit. Unlike dispatchMvw, the reply here is a random unexecutable string rather than a
        // blank one.
        if (supportNiVoice() && cmdNavi == CMDNAVI.COLLECT_END_POI) {
            srData.setResultCode(ProcessResultCode.Exit);
            srData.setTtsString(getRandomUnExecutableString(MainApplication.getInstance()));
        }
        return srData;
    }

    /**
     * Boolean.TRUE.equals turns a missing key or a null value into false, so an empty flag map
     * acts as no map shown. In Gd the map must be present and locked to the car, and north-up
     * counts as already set when neither head-up nor 3D is on. Example: map true, lock true, head
     * false, navi3DModel false gives Exit with speech_navi_north_up_already.
     */
    public void setNorthUpResult(SlaverNavActionResult srData) {
        Map<String, Boolean> map = MapHelper.getTopFollowOrNavMap();
        Context context = MainApplication.getInstance();
        boolean mapResult = Boolean.TRUE.equals(map.get("map"));
        boolean lockResult = Boolean.TRUE.equals(map.get("lock"));
        boolean headUpResult = Boolean.TRUE.equals(map.get("head"));
        boolean model3DResult = Boolean.TRUE.equals(map.get("navi3DModel"));
        if (MapEngineController.get().isPreMapTypeGd()) {
            if (!mapResult) {
                srData.setResultCode(ProcessResultCode.Exit);
                srData.setTtsString(context.getString(R.string.speech_navi_not_fragment));
            } else if (!lockResult) {
                srData.setResultCode(ProcessResultCode.Exit);
                srData.setTtsString(context.getString(R.string.speech_navi_not_in_car_lock));
            } else if (!headUpResult && !model3DResult) {
                srData.setResultCode(ProcessResultCode.Exit);
                srData.setTtsString(context.getString(R.string.speech_navi_north_up_already));
            }
        } else {
            // On the Baidu path, active navigation rejects the change before any view check. Local
            // speech then needs only a shown Baidu view and runs no direction-mode test. Other
            // speech compares getDirectionMode() with MAP_DIRECTION_MODE_NORTH_UP_2D, and also
            // needs BaiduMapLayer on top unless connected as moto.
            if (BMapBridge.get().isNavigation()) {
                srData.setResultCode(ProcessResultCode.Exit);
                srData.setTtsString(context.getString(R.string.not_support_in_navi_notsuppport_tts));
                return;
            }
            if (isSpeechFromLocal()) {
                if (!isBaiduMapViewShown()) {
                    srData.setResultCode(ProcessResultCode.Exit);
                    srData.setTtsString(context.getString(R.string.speech_navi_not_fragment));
                    return;
                }
            } else {
                if (ConnectHelper.isMoto()) {
                    if (SytarenBaiduMapSdk.get().getDirectionMode() == MAP_DIRECTION_MODE_NORTH_UP_2D) {
                        srData.setResultCode(ProcessResultCode.Exit);
                        srData.setTtsString(context.getString(R.string.speech_navi_north_up_already));
                        return;
                    }
                } else {
                    if (!isBaiduMapLayerTop()) {
                        srData.setResultCode(ProcessResultCode.Exit);
                        srData.setTtsString(context.getString(R.string.speech_navi_not_fragment));
                        return;
                    }
                    if (SytarenBaiduMapSdk.get().getDirectionMode() == MAP_DIRECTION_MODE_NORTH_UP_2D) {
                        srData.setResultCode(ProcessResultCode.Exit);
                        srData.setTtsString(context.getString(R.string.speech_navi_north_up_already));
                        return;
                    }
                }
            }
        }
    }

    /**
     * In Gd only the map's presence matters. On the Baidu path, navigation rejects zooming unless
     * the vehicle is BIKE, in which case the same view checks as outside navigation run. Example:
     * navigating on a BIKE with local speech and the view shown leaves the result untouched.
     */
    public static void handleMapEnlarge(SlaverNavActionResult srData) {
        Context context = MainApplication.getInstance();
        if (MapEngineController.get().isPreMapTypeGd()) {
            if (!MapHelper.isContainMap(true)) {
                srData.setResultCode(ProcessResultCode.Exit);
                srData.setTtsString(context.getString(R.string.speech_navi_not_fragment));
            }
        } else {
            if (BMapBridge.get().isNavigation() && BMapBridge.get().getVehicleType() != BMapBridge.Vehicle.BIKE) {
                srData.setResultCode(ProcessResultCode.Exit);
                srData.setTtsString(context.getString(R.string.not_support_in_navi_notsuppport_tts));
            } else {
                if (isSpeechFromLocal()) {
                    if (!isBaiduMapViewShown()) {
                        srData.setResultCode(ProcessResultCode.Exit);
                        srData.setTtsString(context.getString(R.string.speech_navi_not_fragment));
                    }
                } else {
                    if (!ConnectHelper.isMoto()) {
                        if (!isBaiduMapLayerTop()) {
                            srData.setResultCode(ProcessResultCode.Exit);
                            srData.setTtsString(context.getString(R.string.speech_navi_not_fragment));
                        }
                    }
                }
            }
        }
    }

    /**
     * Same rules as handleMapEnlarge. The remote check folds the moto and top-layer tests into one
     * condition with the same outcome.
     */
    public static void handleMapReduce(SlaverNavActionResult srData) {
        Context context = MainApplication.getInstance();
        if (MapEngineController.get().isPreMapTypeGd()) {
            if (!MapHelper.isContainMap(true)) {
                srData.setResultCode(ProcessResultCode.Exit);
                srData.setTtsString(context.getString(R.string.speech_navi_not_fragment));
            }
        } else {
            if (BMapBridge.get().isNavigation() && BMapBridge.get().getVehicleType() != BMapBridge.Vehicle.BIKE) {
                srData.setResultCode(ProcessResultCode.Exit);
                srData.setTtsString(context.getString(R.string.not_support_in_navi_notsuppport_tts));
            } else {
                if (isSpeechFromLocal()) {
                    if (!isBaiduMapViewShown()) {
                        srData.setResultCode(ProcessResultCode.Exit);
                        srData.setTtsString(context.getString(R.string.speech_navi_not_fragment));
                    }
                } else {
                    if (!isBaiduMapLayerTop() && !ConnectHelper.isMoto()) {
                        srData.setResultCode(ProcessResultCode.Exit);
                        srData.setTtsString(context.getString(R.string.speech_navi_not_fragment));
                    }
                }
            }
        }
    }

    /**
     * Gd checks the map, lock and head flags in that order. On the Baidu path navigation rejects
     * at once, and local speech only requires the view. Other speech compares the direction mode
     * with MAP_DIRECTION_MODE_CAR_HEAD_UP_2D, and outside a moto connection it first requires
     * BaiduMapLayer on top. A 3D head-up mode does not count as already head-up here.
     */
    public static void handleHeadUp(SlaverNavActionResult srData) {
        Map<String, Boolean> map = MapHelper.getTopFollowOrNavMap();
        Context context = MainApplication.getInstance();
        boolean mapResult = Boolean.TRUE.equals(map.get("map"));
        boolean lockResult = Boolean.TRUE.equals(map.get("lock"));
        boolean headUpResult = Boolean.TRUE.equals(map.get("head"));
        if (MapEngineController.get().isPreMapTypeGd()) {
            if (!mapResult) {
                srData.setResultCode(ProcessResultCode.Exit);
                srData.setTtsString(context.getString(R.string.speech_navi_not_fragment));
            } else if (!lockResult) {
                srData.setResultCode(ProcessResultCode.Exit);
                srData.setTtsString(context.getString(R.string.speech_navi_not_in_car_lock));
            } else if (headUpResult) {
                srData.setResultCode(ProcessResultCode.Exit);
                srData.setTtsString(context.getString(R.string.speech_navi_head_up_already));
            }
        } else {
            if (BMapBridge.get().isNavigation()) {
                srData.setResultCode(ProcessResultCode.Exit);
                srData.setTtsString(context.getString(R.string.not_support_in_navi_notsuppport_tts));
                return;
            }
            if (isSpeechFromLocal()) {
                if (!isBaiduMapViewShown()) {
                    srData.setResultCode(ProcessResultCode.Exit);
                    srData.setTtsString(context.getString(R.string.speech_navi_not_fragment));
                }
            } else {
                if (!ConnectHelper.isMoto()) {
                    if (!isBaiduMapLayerTop()) {
                        srData.setResultCode(ProcessResultCode.Exit);
                        srData.setTtsString(context.getString(R.string.speech_navi_not_fragment));
                        return;
                    }
                    if (SytarenBaiduMapSdk.get().getDirectionMode() == MAP_DIRECTION_MODE_CAR_HEAD_UP_2D) {
                        srData.setResultCode(ProcessResultCode.Exit);
                        srData.setTtsString(context.getString(R.string.speech_navi_head_up_already));
                        return;
                    }
                } else {
                    if (SytarenBaiduMapSdk.get().getDirectionMode() == MAP_DIRECTION_MODE_CAR_HEAD_UP_2D) {
                        srData.setResultCode(ProcessResultCode.Exit);
                        srData.setTtsString(context.getString(R.string.speech_navi_head_up_already));
                        return;
                    }
                }
            }
        }
    }

    /**
     * Same structure as handleHeadUp, keyed on the navi3DModel flag in Gd and on
     * MAP_DIRECTION_MODE_CAR_HEAD_UP_3D on the Baidu path.
     */
    public static void handle3DModel(SlaverNavActionResult srData) {
        Map<String, Boolean> map = MapHelper.getTopFollowOrNavMap();
        Context context = MainApplication.getInstance();
        boolean mapResult = Boolean.TRUE.equals(map.get("map"));
        boolean lockResult = Boolean.TRUE.equals(map.get("lock"));
        boolean model3DResult = Boolean.TRUE.equals(map.get("navi3DModel"));
        if (MapEngineController.get().isPreMapTypeGd()) {
            if (!mapResult) {
                srData.setResultCode(ProcessResultCode.Exit);
                srData.setTtsString(context.getString(R.string.speech_navi_not_fragment));
            } else if (!lockResult) {
                srData.setResultCode(ProcessResultCode.Exit);
                srData.setTtsString(context.getString(R.string.speech_navi_not_in_car_lock));
            } else if (model3DResult) {
                srData.setResultCode(ProcessResultCode.Exit);
                srData.setTtsString(context.getString(R.string.speech_navi_3d_model_already));
            }
        } else {
            if (BMapBridge.get().isNavigation()) {
                srData.setResultCode(ProcessResultCode.Exit);
                srData.setTtsString(context.getString(R.string.not_support_in_navi_notsuppport_tts));
                return;
            }
            if (isSpeechFromLocal()) {
                if (!isBaiduMapViewShown()) {
                    srData.setResultCode(ProcessResultCode.Exit);
                    srData.setTtsString(context.getString(R.string.speech_navi_not_fragment));
                }
            } else {
                if (!ConnectHelper.isMoto()) {
                    if (!isBaiduMapLayerTop()) {
                        srData.setResultCode(ProcessResultCode.Exit);
                        srData.setTtsString(context.getString(R.string.speech_navi_not_fragment));
                        return;
                    }
                    if (SytarenBaiduMapSdk.get().getDirectionMode() == MAP_DIRECTION_MODE_CAR_HEAD_UP_3D) {
                        srData.setResultCode(ProcessResultCode.Exit);
                        srData.setTtsString(context.getString(R.string.speech_navi_3d_model_already));
                        return;
                    }
                } else {
                    if (SytarenBaiduMapSdk.get().getDirectionMode() == MAP_DIRECTION_MODE_CAR_HEAD_UP_3D) {
                        srData.setResultCode(ProcessResultCode.Exit);
                        srData.setTtsString(context.getString(R.string.speech_navi_3d_model_already));
                        return;
                    }
                }
            }
        }
    }

    /**
     * First works out whether traffic is already shown, then applies the same view gates as the
     * zoom handlers. When traffic is already on, it replies speech_traffic_is_open.
     */
    public static void handleOpenTraffic(SlaverNavActionResult srData) {
        Context context = MainApplication.getInstance();
        boolean isOpenHomeTraffic = SettingsDao.getInstance(context)
                .queryCurrentTraffic(context);
        boolean isOpenNaviTraffic = SettingsDao.getInstance(context)
                .queryCurrentNaviTraffic(context);
        // The top layer is read once here and used only in the branch without a connected Ni
        // product.
        Layer topLayer = LayerManager.get().getTop();
        boolean isAlreadyOpen = false;
        // The Baidu state comes from a stored int where only 1 means on, and a missing value reads
        // as 1, so traffic counts as on by default. Otherwise the two stored settings are matched
        // to context: with a connected Ni product, by whether navigation is running; if not, by
        // the type of the top layer. Example: home traffic on, navi traffic off, NaviLayer on top
        // and no Ni connection gives false.
        if (MapEngineController.get().isPreMapTypeBd()) {
            isAlreadyOpen = SpUtil.getInt(context, "bd_traffic_enabled", 1) == 1;
        } else {
            PXCForCar conn = PXCService.getInstance(context).getPXCForCar();
            if (conn.isNiProduct() && conn.isConnecting()) {
                if ((isOpenHomeTraffic && !NaviDataManager.isOnNavigation())
                        || (isOpenNaviTraffic && NaviDataManager.isOnNavigation())) {
                    isAlreadyOpen = true;
                }
            } else {
                if ((isOpenHomeTraffic && topLayer instanceof AMapLayer)
                        || (isOpenNaviTraffic && topLayer instanceof NaviLayer)) {
                    isAlreadyOpen = true;
                }
            }
        }
        L.d(TAG, "isAlreadyOpen:" + isAlreadyOpen);
        // A preferred type that is neither Gd nor Bd matches neither branch and leaves the result
        // unchanged.
        if (MapEngineController.get().isPreMapTypeGd()) {
            if (!MapHelper.isContainMap(true)) {
                srData.setResultCode(ProcessResultCode.Exit);
                srData.setTtsString(context.getString(R.string.speech_navi_not_fragment));
            } else if (isAlreadyOpen) {
                srData.setResultCode(ProcessResultCode.Exit);
                srData.setTtsString(context.getString(R.string.speech_traffic_is_open));
            }
        } else if (MapEngineController.get().isPreMapTypeBd()) {
            if (BMapBridge.get().isNavigation()) {
                srData.setResultCode(ProcessResultCode.Exit);
                srData.setTtsString(context.getString(R.string.not_support_in_navi_notsuppport_tts));
                return;
            }
            if (isSpeechFromLocal()) {
                if (!isBaiduMapViewShown()) {
                    srData.setResultCode(ProcessResultCode.Exit);
                    srData.setTtsString(context.getString(R.string.speech_navi_not_fragment));
                } else if (isAlreadyOpen) {
                    srData.setResultCode(ProcessResultCode.Exit);
                    srData.setTtsString(context.getString(R.string.speech_traffic_is_open));
                }
            } else {
                // Non-local speech passes the view gate when connected as moto or with the Baidu
                // layer on top. Otherwise it gets the not-fragment reply.
                if (ConnectHelper.isMoto() || isBaiduMapLayerTop()) {
                    if (isAlreadyOpen) {
                        srData.setResultCode(ProcessResultCode.Exit);
                        srData.setTtsString(context.getString(R.string.speech_traffic_is_open));
                    }
                } else {
                    srData.setResultCode(ProcessResultCode.Exit);
                    srData.setTtsString(context.getString(R.string.speech_navi_not_fragment));
                }
            }
        }
    }

    /**
     * Mirror of handleOpenTraffic with the settings negated, replying speech_traffic_is_closed
     * when traffic is already off.
     */
    public static void handleCloseTraffic(SlaverNavActionResult srData) {
        Context context = MainApplication.getInstance();
        boolean isOpenHomeTraffic = SettingsDao.getInstance(context)
                .queryCurrentTraffic(context);
        boolean isOpenNaviTraffic = SettingsDao.getInstance(context)
                .queryCurrentNaviTraffic(context);
        Layer topLayer = LayerManager.get().getTop();
        boolean isAlreadyClose = false;
        // A missing stored value reads as 1, so traffic does not count as closed by default. The
        // settings test runs only when Gd is preferred, so with neither type isAlreadyClose stays
        // false.
        if (MapEngineController.get().isPreMapTypeBd()) {
            isAlreadyClose = SpUtil.getInt(context, "bd_traffic_enabled", 1) != 1;
        } else if (MapEngineController.get().isPreMapTypeGd()) {
            PXCForCar conn = PXCService.getInstance(context).getPXCForCar();
            if (conn.isNiProduct() && conn.isConnecting()) {
                if ((!isOpenHomeTraffic && !NaviDataManager.isOnNavigation())
                        || (!isOpenNaviTraffic && NaviDataManager.isOnNavigation())) {
                    isAlreadyClose = true;
                }
            } else {
                if ((!isOpenHomeTraffic && topLayer instanceof AMapLayer)
                        || (!isOpenNaviTraffic && topLayer instanceof NaviLayer)) {
                    isAlreadyClose = true;
                }
            }
        }
        L.d(TAG, "isAlreadyClose:" + isAlreadyClose);
        if (MapEngineController.get().isPreMapTypeGd()) {
            if (!MapHelper.isContainMap(true)) {
                srData.setResultCode(ProcessResultCode.Exit);
                srData.setTtsString(context.getString(R.string.speech_navi_not_fragment));
            } else if (isAlreadyClose) {
                srData.setResultCode(ProcessResultCode.Exit);
                srData.setTtsString(context.getString(R.string.speech_traffic_is_closed));
            }
        } else if (MapEngineController.get().isPreMapTypeBd()) {
            // As in handleOpenTraffic, navigation ends the checks here with its own reply.
            if (BMapBridge.get().isNavigation()) {
                srData.setResultCode(ProcessResultCode.Exit);
                srData.setTtsString(context.getString(R.string.not_support_in_navi_notsuppport_tts));
                return;
            }
            if (isSpeechFromLocal()) {
                if (!isBaiduMapViewShown()) {
                    srData.setResultCode(ProcessResultCode.Exit);
                    srData.setTtsString(context.getString(R.string.speech_navi_not_fragment));
                } else if (isAlreadyClose) {
                    srData.setResultCode(ProcessResultCode.Exit);
                    srData.setTtsString(context.getString(R.string.speech_traffic_is_closed));
                }
            } else {
                if (ConnectHelper.isMoto() || isBaiduMapLayerTop()) {
                    if (isAlreadyClose) {
                        srData.setResultCode(ProcessResultCode.Exit);
                        srData.setTtsString(context.getString(R.string.speech_traffic_is_closed));
                    }
                } else {
                    srData.setResultCode(ProcessResultCode.Exit);
                    srData.setTtsString(context.getString(R.string.speech_navi_not_fragment));
                }
            }
        }
    }

    /**
     * True when the presenter reports a speech source of -100 or 1. The presenter is queried
     * separately for each comparison.
     */
    private static boolean isSpeechFromLocal() {
        return VoicePresenter.getPresenter().getSpeechFrom() == -100
                || VoicePresenter.getPresenter().getSpeechFrom() == 1;
    }

    /**
     * The logged value and the returned value come from two separate calls to isBaiduMapViewShow.
     */
    private static boolean isBaiduMapViewShown() {
        L.d(TAG, "isPhoneBaiduMapViewShow:" + BMapEngineBridge.getImpl().isBaiduMapViewShow());
        return BMapEngineBridge.getImpl().isBaiduMapViewShow();
    }

    /**
     * A null top layer yields false, since instanceof is false for null.
     */
    private static boolean isBaiduMapLayerTop() {
        return LayerManager.get().getTop() instanceof BaiduMapLayer;
    }
}
