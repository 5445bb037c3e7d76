/*
 * Handles spoken requests to set the home (setting type 0) or company (type 1) address and,
 * optionally, to navigate there. getProcessCertainty scores an utterance. process routes it
 * through the subclass patterns and keeps the first utterance in keepSRData, so a later reply can
 * supply the address. queryPoiItemsByKeyWord looks up candidates and fills a SlaverUpdateResult.
 * One hit is selected directly, while several are shown for executeNaviMultiSelect to resolve. The
 * result's doAction then either requests missing permissions or saves the address and may start
 * route planning. naviItems, currentNaviSpeech, customItem and the inherited counters are shared
 * across these calls, and newSession resets part of that state.
 */
package net.fennora.sytaren.navi.speech;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.ChinesePinYinUtils.PinyinMatchUnit;
import net.fennora.sytaren.baidumap.IntLogger;
import net.fennora.sytaren.bridge.NaviBridge;
import net.fennora.sytaren.common.CustomMadeManager;
import net.fennora.sytaren.common.base.BaseActivity;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.inter.SpeechConstant;
import net.fennora.sytaren.common.utils.CheckFrontAppUtils;
import net.fennora.sytaren.config.EcConfig;
import net.fennora.sytaren.config.KeyConfig;
import net.fennora.sytaren.mapengine.MapEngineController;
import net.fennora.sytaren.navi.R;
import net.fennora.sytaren.navi.database.model.Destination;
import net.fennora.sytaren.navi.location.LocationProviderProxy;
import net.fennora.sytaren.navi.manager.MapEventManager;
import net.fennora.sytaren.navi.model.LocationInfo;
import net.fennora.sytaren.navi.presenter.NaviDataManager;
import net.fennora.sytaren.navi.speech.dispatcher.BaseSpeechDispatcher;
import net.fennora.sytaren.navi.speech.dispatcher.BmapNavSpeechDispatcher;
import net.fennora.sytaren.navi.speech.helper.DirectStartNavHelper;
import net.fennora.sytaren.navi.utils.UpdateAddressUtils;
import net.fennora.sytaren.permission.CheckingPermission;
import net.fennora.sytaren.permission.CheckingPermissionEntityUtils;
import net.fennora.sytaren.speech.model.SRData;
import net.fennora.sytaren.speech.model.SpeechList;
import net.fennora.sytaren.speech.presenter.VoicePresenter;
import net.fennora.sytaren.speech.presenter.VoiceSlaver;
import net.fennora.sytaren.speech.presenter.VoiceStateProxy;
import net.fennora.sytaren.speech.slaver.SlaverExit;
import net.fennora.sytaren.speech.utils.RandomStringUtils;
import net.fennora.sytaren.speech.utils.SpeechUtils;
import net.fennora.sytaren.utils.Config;
import net.fennora.sytaren.utils.DynamicPermissionManager;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.PermissionCheck;

/**
 * Subclasses supply the patterns, prompts and getSettingType. Values 0 and 1 get
 * home/company-specific prompts and searches, and any other value falls back to the generic query
 * handling and texts.
 */
public abstract class SlaverUpdateAddress extends VoiceSlaver {

    public static final String TAG = "SlaverUpdateAddress";

    /**
     * Affirmative replies. In each pair, the two-character form comes before its one-character
     * prefix, so a search that stops at the first alternative reports the whole word.
     */
    protected static final java.util.regex.Pattern sure = Pattern.compile("确定|是的|好的|好|可以|是");

    /**
     * Refusal replies, ordered like the affirmative pattern: the longer negation comes before its
     * one-character prefix.
     */
    protected static final java.util.regex.Pattern cancel = Pattern.compile("不要|取消|否|不用|不");

    /**
     * Used for resource strings in prompts and passed to updateAddress and the direct-navigation
     * helper when the result runs.
     */
    public Context context;
    /**
     * The destination picked by a query, a list selection or a saved address. It is read by the
     * result's executeDoAction, which does nothing while it is null, and startNavigation clears it
     * again after a final state.
     */
    @Nullable
    public NaviSpeechItem currentNaviSpeech;
    /**
     * Raw list of NaviSpeechItem from the last lookup. It may be a SpeechList carrying error
     * flags. It is null before any lookup, after newSession and after navigation finishes, and it
     * is replaced when a reply narrows or sorts it.
     */
    public List naviItems;

    /**
     * Must capture the spoken address in group(1). It is applied with matches(), so the whole
     * utterance has to fit.
     */
    public abstract java.util.regex.Pattern getNaviUpdateAddress();

    /**
     * Second whole-utterance form, tried only when getNaviUpdateAddress fails; group(1) must again
     * hold the address.
     */
    public abstract java.util.regex.Pattern getNaviUpdateAddress2();

    /**
     * Utterance that asks to set the address without giving one. It is tested before the two
     * address patterns, so it wins when several would match.
     */
    public abstract java.util.regex.Pattern getNaviUpdateNoaAddress();

    /**
     * Decides whether navigation should follow the selection. It is tested against the pending
     * keepSRData when there is one, not against the latest reply.
     */
    public abstract Pattern getNaviAction();

    /**
     * Spoken when the request carries no address, and returned as the help tip while a request is
     * pending.
     */
    public abstract String getHelpString();

    public abstract String getSetSuccessString();

    /**
     * Compared with both getRawTextSettingType and getRawTextActionType, so it must use the same 0
     * = home, 1 = company numbering.
     */
    public abstract int getSettingType();

    /**
     * Spoken when no address is saved, or when the saved one lacks positive coordinates.
     */
    public abstract String getUnSetString();

    /**
     * Compared case-insensitively with the name entity of map-focused results, to detect a request
     * to go to the saved place.
     */
    public abstract String getName();

    /**
     * Spoken when a saved address is found and will be used directly.
     */
    public abstract String getUnderstandString();

    @Override
    public boolean supportKeepContext() {
        return true;
    }

    /**
     * One item shared by every result of this slaver. newSession resets itemType to 1, setType
     * overwrites it for multi-select lists, and keyWords holds the term the list was built from.
     */
    public UpdateAddressCustomItem customItem = new UpdateAddressCustomItem();

    public SlaverUpdateAddress(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public String getStatFriendlyName() {
        return "设置常用地址";
    }

    @NonNull
    @Override
    public String getHelpTips(boolean multiSelect) {
        if (!multiSelect && keepSRData != null) {
            return getHelpString();
        }
        return "";
    }

    /**
     * Maps the recogniser's name entity to a setting type: "家" gives 0, "公司" gives 1, and anything
     * else, including a null name, gives -1.
     */
    public static int getRawTextActionType(@NonNull SRData data){
        String name = data.getResult().getResultObject().getName();
        L.d(TAG,"name:" + name);
        if("家".equalsIgnoreCase(name)){
            return 0;
        }else if("公司".equalsIgnoreCase(name)){
            return 1;
        }else{
            return -1;
        }
    }
    /**
     * Derives the type from the keys UpdateAddressUtils finds in the raw text. Key 0 is checked
     * first, so text yielding both keys counts as home.
     */
    public static int getRawTextSettingType(@NonNull String rawText){
        Map<Integer,String> map =  UpdateAddressUtils.getSettingValue(rawText);
        if(map.containsKey(0)){
            return 0;
        }else if(map.containsKey(1)){
            return 1;
        }else{
            return -1;
        }
    }

    @Override
    public void newSession() {
        // Also resets the list and the selection, so a new session cannot reuse candidates from
        // the last one.
        super.newSession();
        this.naviItems = null;
        this.currentNaviSpeech = null;
        customItem.itemType = 1;
    }

    @Override
    public float getProcessCertainty(@NonNull SRData data) {
        if(getRawTextSettingType(data.getRawText()) == getSettingType() || getRawTextActionType(data) == getSettingType()) {
            return 1.0f;
        }
        if ("app".equalsIgnoreCase(data.getFocus())
            || "dialog".equalsIgnoreCase(data.getFocus())) {
            if( getRawTextSettingType(data.getRawText()) == getSettingType()) {
                return 1.0f;
            }
        } else if ("map".equalsIgnoreCase(data.getFocus())) {
            // An empty poi_orig with a non-empty name means the place was named only by its label,
            // for example "家", rather than as a searched POI.
            String poi_orig = data.getResult().getResultObject().getPoi_orig();
            String name = data.getResult().getResultObject().getName();
            if (TextUtils.isEmpty(poi_orig) && !TextUtils.isEmpty(name)) {
                if (getName().equalsIgnoreCase(name)) {
                    return 1.0f;
                }
            }
        }
        return 0.0f;
    }

    @NonNull
    @Override
    public VoiceSlaver.ProcessResult process(@NonNull SRData keepSRData, boolean multiSelect) {
        // A fresh result starts with code None, action NAV_ACTION, keepContext true and
        // selectedIndex -1. Early returns hand back exactly these defaults.
        SlaverUpdateResult result = new SlaverUpdateResult();
        if(!CustomMadeManager.config().supportNavi() && !CustomMadeManager.config().supportBaiduNavi()){
            L.e(TAG,"skip nav when not support!");
            return result;
        }
        // With the Baidu engine as the map type, the request is only handled while one of this
        // app's BaseActivity screens is in front.
        if(NaviBridge.getImpl().isSupportBaidu() && MapEngineController.get().isPreMapTypeBd() && !(CheckFrontAppUtils.getCurrentActivity() instanceof BaseActivity)){
            L.e(TAG,"skip nav when not support baidu!");
            return result;
        }
        if (multiSelect) {
            // Resolves a reply against the shown list. If nothing matched, the result code stays
            // None, which the counting below relies on.
            this.executeNaviMultiSelect(keepSRData, result);

            String rawText = keepSRData != null ? keepSRData.getRawText() : "";
            // Counts only real replies that are still unresolved. Text made only of dots, such as
            // "...", becomes empty after the dots are stripped and is ignored. The first miss gets
            // a retry prompt, and the second exits the dialog.
            if (!TextUtils.isEmpty(rawText) && !TextUtils.isEmpty(rawText.replaceAll("\\.", "")) && (result.resultCode == ProcessResultCode.None)) {
                unRecognizedTimes++;
                if (unRecognizedTimes == 1) {
                    SlaverUpdateResult.setTts(result, MainApplication.getInstance().getString(R.string.speech_not_executable_once));
                } else if (unRecognizedTimes >= 2) {
                    SlaverUpdateResult.setTts(result, MainApplication.getInstance().getString(R.string.speech_not_executable));
                    SlaverUpdateResult.setResultCode(result, ProcessResultCode.Exit);
                    SlaverUpdateResult.setExit(result, true);
                }
            }
        } else {
            String rawText = keepSRData.getRawText();
            // Empty text and the literal exit phrase in this check are left unhandled, and the
            // default result is returned.
            if (!TextUtils.isEmpty(rawText) && !"退出群".equals(rawText)) {
                if (SlaverExit.SPEECH_MULTI_CANCEL.matcher(keepSRData.getRawText()).matches()) {
                    // A multi-step cancel phrase ends the dialog with no prompt.
                    SlaverUpdateResult.setResultCode(result, ProcessResultCode.Exit);
                } else {
                    java.util.regex.Matcher matcher_none_address = this.getNaviUpdateNoaAddress().matcher(keepSRData.getRawText());
                    java.util.regex.Matcher matcher_address = this.getNaviUpdateAddress().matcher(keepSRData.getRawText());
                    java.util.regex.Matcher matcher_address2 = this.getNaviUpdateAddress2().matcher(keepSRData.getRawText());
                    if (matcher_none_address.matches()) {
                        //无地址的情况下，记录当前会话，后续跟进
                        this.keepSRData = keepSRData;
                        lastProcessTime = System.currentTimeMillis();
                        SlaverUpdateResult.setTts(result, getHelpString());
                        SlaverUpdateResult.setResultCode(result, ProcessResultCode.TTS);
                    } else if (matcher_address.matches()) {
                        this.keepSRData = keepSRData;
                        lastProcessTime = System.currentTimeMillis();

                        // group(1) is the spoken address. It is searched with this slaver's own
                        // type, and the request is kept in case the search finds nothing.
                        queryPoiItemsByKeyWord(result, keepSRData, matcher_address.group(1), this.getSettingType());

                    } else if (matcher_address2.matches()) {
                        this.keepSRData = keepSRData;
                        lastProcessTime = System.currentTimeMillis();

                        queryPoiItemsByKeyWord(result, keepSRData, matcher_address2.group(1), this.getSettingType());
                    } else if ("map".equalsIgnoreCase(keepSRData.getFocus())) {
                        // checkSr prefers the name entity and falls back to poi_orig when the name
                        // is empty.
                        String poi_orig = keepSRData.getResult().getResultObject().getPoi_orig();
                        String name = keepSRData.getResult().getResultObject().getName();
                        String checkSr = (!TextUtils.isEmpty(name) ? name : poi_orig);
                        // A place other than this slaver's name is treated as the answer to a
                        // pending request. This only happens if a request is pending and the new
                        // text names no setting type itself.
                        if (!this.getName().equalsIgnoreCase(checkSr)) {
                            if ((this.keepSRData != null) && (getRawTextSettingType(keepSRData.getRawText()) == -1)) {
                                // The type comes from the pending request's text, so a reply to
                                // "set home" searches for home even inside a company slaver. The
                                // pending SRData is passed on, while the new text becomes the
                                // search title.
                                int type = getRawTextSettingType(this.keepSRData.getRawText());
                                if (type == 0) {
                                    queryPoiItemsByKeyWord(result, this.keepSRData, rawText, 0);
                                } else if (type == 1) {
                                    queryPoiItemsByKeyWord(result, this.keepSRData, rawText, 1);
                                } else {
                                    queryPoiItemsByKeyWord(result, this.keepSRData, rawText, this.getSettingType());
                                }
                            }
                        } else {
                            //进入会话
                            if (!checkLocationPermission(result)) {
                                return result;
                            }
                            Destination address = MapEngineController.get().getSettings().getAddress(this.getSettingType());
                            boolean hasAddress = address != null;
                            if (hasAddress) {
                                SlaverUpdateResult.setTts(result, getUnderstandString());
                                // If a route is already being planned, the dialog exits instead of
                                // waiting to close.
                                SlaverUpdateResult.setResultCode(result, MapEngineController.get().getActions().isPlaning() ? ProcessResultCode.Exit : ProcessResultCode.Succeed_With_WAITING_CLOSE);
                                SlaverUpdateResult.markSwitchFront(result);
                                // With keepContext off, executeDoAction skips updateAddress, so
                                // the saved address is not written back over itself.
                                SlaverUpdateResult.disableKeepContext(result);
                                currentNaviSpeech = new NaviSpeechItem();
                                currentNaviSpeech.setTitle(address.getDest_name());
                                currentNaviSpeech.setStartNavi(true);
                                currentNaviSpeech.setLocation(address.getDest_address());
                                // Both coordinates must be positive. For example, latitude 0
                                // counts as unset: the user is asked to set the address and the
                                // utterance is kept as pending.
                                if (address.getLongitude() > 0 && address.getLatitude() > 0) {
                                    currentNaviSpeech.setLat(address.getLatitude());
                                    currentNaviSpeech.setLng(address.getLongitude());
                                } else {
                                    this.keepSRData = keepSRData;
                                    lastProcessTime = System.currentTimeMillis();
                                    SlaverUpdateResult.setTts(result, getUnSetString());
                                    SlaverUpdateResult.setResultCode(result, ProcessResultCode.TTS);
                                }
                            } else {
                                this.keepSRData = keepSRData;
                                lastProcessTime = System.currentTimeMillis();
                                SlaverUpdateResult.setTts(result, getUnSetString());
                                SlaverUpdateResult.setResultCode(result, ProcessResultCode.TTS);
                            }
                        }
                    } else {
                        // Under any other focus, the same follow-up rule applies: a reply to a
                        // pending request is searched with the pending request's type.
                        if ((this.keepSRData != null) && (getRawTextSettingType(keepSRData.getRawText()) == -1)) {
                            int type = getRawTextSettingType(this.keepSRData.getRawText());
                            if (type == 0) {
                                queryPoiItemsByKeyWord(result, this.keepSRData, rawText, 0);
                            } else if (type == 1) {
                                queryPoiItemsByKeyWord(result, this.keepSRData, rawText, 1);
                            } else {
                                queryPoiItemsByKeyWord(result, this.keepSRData, rawText, this.getSettingType());
                            }
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * No pending request means the slaver can leave; isExit combines this with the result's own
     * exit flag.
     */
    public boolean executeIsExit() {
        return this.keepSRData == null;
    }

    @NonNull
    public VoiceSlaver.ProcessResult executeNaviMultiSelect(@NonNull SRData data, @NonNull SlaverUpdateResult result) {
        try {
            String rawText = data.getRawText();
            // Requires an error-free recognition with real text; any other input goes to the retry
            // counter at the bottom.
            if (data.getASRError() == 0L && !TextUtils.isEmpty(rawText) && !TextUtils.isEmpty(rawText.replaceAll("\\.", ""))) {
                boolean isNavAction = false;
                // Navigation intent comes from the original request when one is pending, because a
                // reply such as "the first one" would never match the action pattern.
                if (keepSRData != null) {
                    isNavAction = getNaviAction().matcher(keepSRData.getRawText()).matches();
                } else {
                    isNavAction = getNaviAction().matcher(data.getRawText()).matches();
                }
                java.util.regex.Matcher first_matcher = SpeechUtils.select_first_pattern.matcher(data.getRawText());
                java.util.regex.Matcher last_matcher = SpeechUtils.select_last_pattern.matcher(data.getRawText());
                Matcher nav_nearest_matcher = SlaverNavi.NAV_NEAREST_PATTERN.matcher(data.getRawText());
                Matcher nav_farest_matcher = SlaverNavi.NAV_FARTHEST_PATTERN.matcher(data.getRawText());
                java.util.regex.Matcher next_page_matcher = SpeechUtils.next_page_pattern.matcher(data.getRawText());
                java.util.regex.Matcher prev_page_matcher = SpeechUtils.prev_page_pattern.matcher(data.getRawText());
                if (first_matcher.matches() && naviItems != null) {
                    currentNaviSpeech = (NaviSpeechItem) naviItems.get(0);
                    SlaverUpdateResult.setSelectedIndex(result, 0);
                    if (currentNaviSpeech != null) {
                        if (keepSRData != null) {
                            SlaverUpdateResult.setTts(result, getTTSString(currentNaviSpeech));
                        }
                        currentNaviSpeech.setStartNavi(isNavAction);
                    }
                    SlaverUpdateResult.setExit(result, !isNavAction);
                    SlaverUpdateResult.setResultCode(result, isNavAction ? ProcessResultCode.Succeed_With_WAITING_CLOSE : ProcessResultCode.Succeed);
                    return result;
                } else if (last_matcher.matches() && naviItems != null) {
                    currentNaviSpeech = (NaviSpeechItem) (naviItems.get(naviItems.size() - 1));
                    SlaverUpdateResult.setSelectedIndex(result, naviItems.size() - 1);
                    if (currentNaviSpeech != null) {
                        if (keepSRData != null) {
                            SlaverUpdateResult.setTts(result, getTTSString(currentNaviSpeech));
                        }
                        currentNaviSpeech.setStartNavi(isNavAction);
                    }
                    SlaverUpdateResult.setExit(result, !isNavAction);
                    SlaverUpdateResult.setResultCode(result, isNavAction ? ProcessResultCode.Succeed_With_WAITING_CLOSE : ProcessResultCode.Succeed);
                    return result;
                } else if (nav_nearest_matcher.matches()) {
                    // naviItems is replaced by the sorted list, so later positional picks and
                    // pages use distance order.
                    naviItems = SlaverNavi.sortItems(naviItems);
                    currentNaviSpeech = (NaviSpeechItem) (naviItems.get(0));
                    SlaverUpdateResult.setSelectedIndex(result, 0);
                    if (currentNaviSpeech != null) {
                        if (keepSRData != null) {
                            SlaverUpdateResult.setTts(result, getTTSString(currentNaviSpeech));
                        }
                        currentNaviSpeech.setStartNavi(isNavAction);
                    }
                    SlaverUpdateResult.setExit(result, !isNavAction);
                    SlaverUpdateResult.setResultCode(result, isNavAction ? ProcessResultCode.Succeed_With_WAITING_CLOSE : ProcessResultCode.Succeed);
                    return result;
                } else if (nav_farest_matcher.matches()) {
                    naviItems = SlaverNavi.sortItems(naviItems);
                    currentNaviSpeech = (NaviSpeechItem) (naviItems.get(naviItems.size() - 1));
                    SlaverUpdateResult.setSelectedIndex(result, naviItems.size() - 1);
                    if (currentNaviSpeech != null) {
                        if (keepSRData != null) {
                            SlaverUpdateResult.setTts(result, getTTSString(currentNaviSpeech));
                        }
                        currentNaviSpeech.setStartNavi(isNavAction);
                    }
                    SlaverUpdateResult.setExit(result, !isNavAction);
                    SlaverUpdateResult.setResultCode(result, isNavAction ? ProcessResultCode.Succeed_With_WAITING_CLOSE : ProcessResultCode.Succeed);
                    return result;
                } else {
                    // The serial is 1-based and counts from the end when negative. With 5 items,
                    // serial 3 picks index 2 and serial -2 picks index 3. A non-numeric serial
                    // throws, and the catch below returns the result unchanged.
                    String index = data.getResult().getResultObject().getSerial();
                    if (!TextUtils.isEmpty(index)) {
                        int previousIndex = Integer.parseInt(index);
                        if (previousIndex > 0 && naviItems != null && previousIndex <= naviItems.size()) {
                            currentNaviSpeech = (NaviSpeechItem) (naviItems.get(previousIndex - 1));
                            SlaverUpdateResult.setSelectedIndex(result, previousIndex - 1);
                            if (currentNaviSpeech != null) {
                                if (keepSRData != null) {
                                    SlaverUpdateResult.setTts(result, getTTSString(currentNaviSpeech));
                                }
                                currentNaviSpeech.setStartNavi(isNavAction);
                            }
                            SlaverUpdateResult.setExit(result, !isNavAction);
                            SlaverUpdateResult.setResultCode(result, isNavAction ? ProcessResultCode.Succeed_With_WAITING_CLOSE : ProcessResultCode.Succeed);
                            return result;
                        } else if (previousIndex < 0 && naviItems != null && Math.abs(previousIndex) <= naviItems.size()) {//倒数第几个
                            int size = naviItems.size();
                            int selectIndex = naviItems.size() - Math.abs(previousIndex);
                            currentNaviSpeech = (NaviSpeechItem) (naviItems.get(selectIndex));
                            SlaverUpdateResult.setSelectedIndex(result, naviItems.size() - Math.abs(previousIndex));
                            if (currentNaviSpeech != null) {
                                if (keepSRData != null) {
                                    SlaverUpdateResult.setTts(result, getTTSString(currentNaviSpeech));
                                }
                                currentNaviSpeech.setStartNavi(isNavAction);
                            }
                            SlaverUpdateResult.setExit(result, !isNavAction);
                            SlaverUpdateResult.setResultCode(result, isNavAction ? ProcessResultCode.Succeed_With_WAITING_CLOSE : ProcessResultCode.Succeed);
                            return result;
                        }
                    }
                }
                // Paging is only offered for lists longer than 4 items. refreshPage is +1 for the
                // next page and -1 for the previous one.
                if (next_page_matcher.matches() && naviItems != null && naviItems.size() > 4) { // 下一页
                    SlaverUpdateResult.setResultCode(result, ProcessResultCode.MultiRefresh);
                    SlaverUpdateResult.markSwitchFront(result);
                    SlaverUpdateResult.setRefreshPage(result, 1);
                    return result;
                } else if (prev_page_matcher.matches() && naviItems != null && naviItems.size() > 4) { // 上一页
                    SlaverUpdateResult.setResultCode(result, ProcessResultCode.MultiRefresh);
                    SlaverUpdateResult.markSwitchFront(result);
                    SlaverUpdateResult.setRefreshPage(result, -1);
                    return result;
                }
                // Falls back to fuzzy matching. The extracted address key is used if there is one,
                // otherwise the whole reply.
                String name = SpeechUtils.getNaviAddressKey(data.getRawText());
                if (TextUtils.isEmpty(name)) {
                    name = data.getRawText();
                }
                List<NaviSpeechItem> selectResult = getNaviSelectResult(name);
                if (selectResult.size() > 0) {
                    resetSelectTimes();
                    // A single match becomes the selection, and its item id, not its list
                    // position, is reported as the selected index. Several matches replace
                    // naviItems and are shown again as a narrower list.
                    if (selectResult.size() == 1) {
                        SlaverUpdateResult.setTts(result, getTTSString(currentNaviSpeech));
                        SlaverUpdateResult.setExit(result, !isNavAction);
                        currentNaviSpeech = selectResult.get(0);
                        SlaverUpdateResult.setSelectedIndex(result, currentNaviSpeech.getId());
                        SlaverUpdateResult.setResultCode(result, isNavAction ? ProcessResultCode.Succeed_With_WAITING_CLOSE : ProcessResultCode.Succeed);
                    } else {
                        naviItems = selectResult;
                        SlaverUpdateResult.setObject(result, naviItems);
                        customItem.keyWords = name;
                        SlaverUpdateResult.setResultCode(result, ProcessResultCode.MultiSelect);
                    }
                    if (currentNaviSpeech != null) {
                        currentNaviSpeech.setStartNavi(isNavAction);
                    }
                }
            } else {
                // mSelectTimes counts unusable replies. The first one gets a retry prompt, and the
                // second exits. resetSelectTimes clears it after a successful name match.
                mSelectTimes++;
                if (mSelectTimes == 1) {
                    SlaverUpdateResult.setTts(result, RandomStringUtils.getSpeechNotRecognized(MainApplication.getInstance(), 0));
                    return result;
                } else if (mSelectTimes >= 2) {
                    SlaverUpdateResult.setTts(result, RandomStringUtils.getSpeechNotRecognized(MainApplication.getInstance(), 1));
                    SlaverUpdateResult.setResultCode(result, ProcessResultCode.Exit);
                    SlaverUpdateResult.setExit(result, true);
                    return result;
                }
            }
        } catch (Exception e) {
            // Any failure, such as a bad serial or an empty list, is logged, and whatever the
            // result holds so far is returned.
            L.e(TAG, e);
        }
        return result;
    }

    @NonNull
    public List<NaviSpeechItem> getNaviSelectResult(String key) {
        List<NaviSpeechItem> result = new ArrayList<>();
        PinyinMatchUnit unit = new PinyinMatchUnit(key, true);
        if (naviItems != null) {
            for (Object obj : naviItems) {
                NaviSpeechItem item = (NaviSpeechItem) obj;
                double percent1 = item.getTitleMatchUnit().containPinyin(unit);
                double percent2 = 0;
                if (percent1 == 0) {
                    percent2 = item.getLocationMatchUnit().containPinyin(unit);
                }
                L.i(TAG, "---" + item.getTitle() + "---" + percent1 + "---" + item.getLocation() + "----" + percent2 + "--------------" + key);
                if (percent1 > 0) {
                    if (percent1 < 0.8)
                        continue;
                } else if (percent2 > 0) {
                    if (percent2 < 0.8)
                        continue;
                } else
                    continue;
                double max = Math.max(percent1, percent2);
                if (max <= 0.6)
                    continue;
                item.setKeySimilar(max);
                result.add(item);
            }
        }
        Collections.sort(result, SlaverNavi.similarityComparator);

        return result;
    }

    @NonNull
    public String getTTSString(@NonNull NaviSpeechItem item) {
        if (getSettingType() == 0 || getSettingType() == 1) {
            if (getSettingType() == 0) {
                return context.getResources().getString(R.string.speech_navi_update_home_success);
            } else if (getSettingType() == 1) {
                return context.getResources().getString(R.string.speech_navi_update_company_success);
            }
        }
        return context.getResources().getString(R.string.speech_understand_map_query).replace("##", item.getTitle());
    }

    @NonNull
    public SlaverUpdateResult queryPoiItemsByKeyWord(@NonNull SlaverUpdateResult result, @NonNull SRData keepSRData, @NonNull String title, int type) {
        boolean isNavAction = false;
        if (!checkLocationPermission(result)) return result;
        if (this.keepSRData != null) {
            isNavAction = getNaviAction().matcher(this.keepSRData.getRawText()).matches();
        } else if (keepSRData != null) {
            isNavAction = getNaviAction().matcher(keepSRData.getRawText()).matches();
        }
        this.naviItems = MapEventManager.get().getDestinationBySpeech(title);
        // If the voice presenter ended during the lookup, the dialog exits without a prompt.
        if (!VoicePresenter.getPresenter().isAlive()) {
            SlaverUpdateResult.setResultCode(result, ProcessResultCode.Exit);
            return result;
        }
        if (this.naviItems == null) {
            SlaverUpdateResult.setTts(result, context.getString(R.string.result_empty));
            SlaverUpdateResult.setResultCode(result, ProcessResultCode.TTS_With_NotSure);
        } else {
            // A SpeechList can signal a location error or a timeout instead of results. Either one
            // ends the dialog with its own message.
            if (this.naviItems instanceof SpeechList) {
                if (((SpeechList) this.naviItems).isLocationError()) {
                    SlaverUpdateResult.setTts(result, context.getString(R.string.speech_understand_map_destination_no_location));
                    SlaverUpdateResult.setResultCode(result, ProcessResultCode.Exit);
                    return result;
                } else if (((SpeechList) this.naviItems).isTimeOut()) {
                    SlaverUpdateResult.setTts(result, context.getString(R.string.speech_search_time_out));
                    SlaverUpdateResult.setResultCode(result, ProcessResultCode.Exit);
                    return result;
                }
            }
            if (!this.naviItems.isEmpty()) {
                //高德NI单选item处理
                if (Config.isSdk() && MapEngineController.get().isPreMapTypeGd()) {
                    int type2 = KeyConfig.sdkConfig().getProjectType();
                    boolean isShowOnSdk = (type2 == EcConfig.Builder.PROJECT_TYPE_NI) ? KeyConfig.get().isShowPoiSelectOnNi() : true;
                    if (!isShowOnSdk && naviItems != null && naviItems.size() > 0) {
                        naviItems = naviItems.subList(0, 1);
                    }
                }
                if (naviItems != null && naviItems.size() == 1) {
                    SlaverUpdateResult.setTts(result, getTTSString(currentNaviSpeech));
                    SlaverUpdateResult.setExit(result, !isNavAction);
                    currentNaviSpeech = (NaviSpeechItem) naviItems.get(0);
                    SlaverUpdateResult.setSelectedIndex(result, currentNaviSpeech.getId());
                    SlaverUpdateResult.setResultCode(result, isNavAction ? ProcessResultCode.Succeed_With_WAITING_CLOSE : ProcessResultCode.Succeed);
                } else {
                    // The list is labelled with the title, or with the raw text when the title is
                    // empty. The item type is 4 for home and 8 otherwise, plus bit 2 when
                    // navigation is asked; for example, company with navigation gives 10.
                    customItem.keyWords = !TextUtils.isEmpty(title) ? title : keepSRData.getRawText();
                    SlaverUpdateResult.setObject(result, naviItems);
                    SlaverUpdateResult.markSwitchFront(result);
                    customItem.setType(getSettingType() == 0 ? 4 : 8, isNavAction);
                    SlaverUpdateResult.setResultCode(result, ProcessResultCode.MultiSelect);
                }
            } else {
                //设置类型
                if (type == 0) {
                    // No candidates for a home request. The template's "###" gets the title and
                    // "$$$" gets the home word, and the request is kept so the next reply is
                    // retried as an address.
                    SlaverUpdateResult.setTts(result, context.getString(R.string.speech_navi_setting_unknow_address).replace("###", title).replace("$$$", "家"));
                    this.keepSRData = keepSRData;
                    lastProcessTime = System.currentTimeMillis();
                } else if (type == 1) {
                    SlaverUpdateResult.setTts(result, context.getString(R.string.speech_navi_setting_unknow_address).replace("###", title).replace("$$$", "公司"));
                    this.keepSRData = keepSRData;
                    lastProcessTime = System.currentTimeMillis();
                }
                // For other types no prompt is set here, only the not-sure code. unFoundTimes
                // reaching 2 replaces everything with the give-up message and exits.
                SlaverUpdateResult.setResultCode(result, ProcessResultCode.TTS_With_NotSure);
                unFoundTimes++;
                if (unFoundTimes >= 2) {
                    SlaverUpdateResult.setTts(result, MainApplication.getInstance().getString(R.string.speech_unknow_address_twice));
                    SlaverUpdateResult.setResultCode(result, ProcessResultCode.Exit);
                }
            }
        }
        return result;
    }

    public boolean isRoutePlaning() {
        return MapEngineController.get().getActions().isPlaning();
    }

    /**
     * First pushes the navi mode from voice config to the Gaode SDK settings when the two differ.
     * It then marks the result with PERMISSION_LOCATION if location access is missing or if the
     * type-18 checking permission is not granted. It returns false in either case, so callers stop
     * and doAction asks for the permissions later.
     */
    public final boolean checkLocationPermission(SlaverUpdateResult result) {
        //同步语音最新配置的导航模式到对应地圖SDK
        if (MapEngineController.get().isPreMapTypeGd()) {
            int newSupportNaviMode = KeyConfig.get().supportNaviMode();
            boolean isSdkNaviModeChanged = Config.isSdk() ? (newSupportNaviMode != NaviDataManager.setting().getSupportNaviMode()) : false;
            if (isSdkNaviModeChanged) {
                NaviDataManager.get().setSupportNaviMode(newSupportNaviMode);
            }
        }
        // Location needs fine access plus background access on Android Q and later, or coarse
        // access below Q.
        if (!PermissionCheck.checkPermissionGrant(Manifest.permission.ACCESS_FINE_LOCATION) || !PermissionCheck.checkPermissionGrant(new String[]{Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? Manifest.permission.ACCESS_BACKGROUND_LOCATION : Manifest.permission.ACCESS_COARSE_LOCATION})) {
            SlaverUpdateResult.setResultCode(result, VoiceSlaver.ProcessResultCode.Succeed);
            SlaverUpdateResult.setAction(result, SlaveUpdateResultAction.PERMISSION_LOCATION);
            SlaverUpdateResult.setTts(result, context.getString(isPhone() ? R.string.please_open_location_permission : R.string.please_open_location_permission_on_phone));
            L.d(TAG, "need location permission");
        }
        final CheckingPermission notifyBarPermission = CheckingPermissionEntityUtils.getCheckingPermissionFromType(getActivity(), 18);
        if (notifyBarPermission.checkPermission() != CheckingPermission.PermissionState.STATE_GRANT) {
            SlaverUpdateResult.setResultCode(result, VoiceSlaver.ProcessResultCode.Succeed);
            // When both checks fail, a single combined prompt replaces the location prompt.
            if (SlaverUpdateResult.getAction(result) == SlaveUpdateResultAction.PERMISSION_LOCATION) {
                SlaverUpdateResult.setTts(result, context.getString(R.string.please_open_permission_first));
            } else {
                SlaverUpdateResult.setTts(result, context.getString(R.string.permission_notification_bar_on_car));
            }
            SlaverUpdateResult.setAction(result, SlaveUpdateResultAction.PERMISSION_LOCATION);
            L.d(TAG, "need notification permission");
        }
        return SlaverUpdateResult.getAction(result) != SlaveUpdateResultAction.PERMISSION_LOCATION;
    }


    /**
     * PERMISSION_LOCATION makes doAction request permissions. NAV_ACTION, the default, makes it
     * save the address and possibly navigate.
     */
    public enum SlaveUpdateResultAction {
        PERMISSION_LOCATION, NAV_ACTION
    }

    /**
     * Inner class, so each result reads the live currentNaviSpeech, context and getSettingType of
     * the slaver that made it. The static helpers take the result explicitly and only assign
     * fields.
     */
    public class SlaverUpdateResult extends VoiceSlaver.ProcessResult {

        public String tts;
        public int refreshPage;
        public boolean exit;
        /**
         * While true, executeDoAction writes the selection into the saved address; it is turned
         * off when a saved address is reused as is.
         */
        public boolean keepContext = true;
        public boolean switchFront;
        public Object object;
        /**
         * Left at None when nothing handled the utterance; process counts unrecognized replies on
         * that basis.
         */
        public ProcessResultCode resultCode = ProcessResultCode.None;
        /**
         * -1 means no list choice. executeDoAction takes the Baidu planning path that passes the
         * result itself only for values above 0.
         */
        public int selectedIndex = -1;
        public SlaveUpdateResultAction action = SlaveUpdateResultAction.NAV_ACTION;

        public static void markSwitchFront(SlaverUpdateResult result) {
            result.switchFront = true;
        }

        public static void disableKeepContext(SlaverUpdateResult result) {
            result.keepContext = false;
        }

        public static SlaveUpdateResultAction getAction(SlaverUpdateResult result) {
            return result.action;
        }

        public static void setSelectedIndex(SlaverUpdateResult result, int selectedIndex) {
            result.selectedIndex = selectedIndex;
        }

        public static ProcessResultCode getResultCode(SlaverUpdateResult result) {
            return result.resultCode;
        }

        public static void setResultCode(SlaverUpdateResult result, ProcessResultCode resultCode) {
            result.resultCode = resultCode;
        }

        public static void setTts(SlaverUpdateResult result, String tts) {
            result.tts = tts;
        }

        public static void setRefreshPage(SlaverUpdateResult result, int refreshPage) {
            result.refreshPage = refreshPage;
        }

        public static void setExit(SlaverUpdateResult result, boolean exit) {
            result.exit = exit;
        }

        public static void setAction(SlaverUpdateResult result, SlaveUpdateResultAction action) {
            result.action = action;
        }

        public static void setObject(SlaverUpdateResult result, List object) {
            result.object = object;
        }

        @Override
        public void doAction() {
            // Builds a list of the checking permissions still missing: type 13 when fine or coarse
            // location is denied, type 8 when the background-or-coarse check fails, and type 18
            // when it is not granted. All of them are requested in one call.
            if (action == SlaveUpdateResultAction.PERMISSION_LOCATION) {
                List<CheckingPermission> checkingPermissionList = new ArrayList<>();
                //需要定位权限
                if (!PermissionCheck.checkPermissionGrant(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION})) {
                    CheckingPermission locationPermission = CheckingPermissionEntityUtils.getCheckingPermissionFromType(permissionActivityOf(SlaverUpdateAddress.this), 13);
                    checkingPermissionList.add(locationPermission);
                }
                if (!PermissionCheck.checkPermissionGrant(new String[]{Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? Manifest.permission.ACCESS_BACKGROUND_LOCATION : Manifest.permission.ACCESS_COARSE_LOCATION})) {
                    CheckingPermission notifycationBarPermission = CheckingPermissionEntityUtils.getCheckingPermissionFromType(notifyActivityOf(SlaverUpdateAddress.this), 8);
                    checkingPermissionList.add(notifycationBarPermission);
                }
                CheckingPermission notifyBarPermission = CheckingPermissionEntityUtils.getCheckingPermissionFromType(activityOf(SlaverUpdateAddress.this), 18);
                L.d(TAG, "doAction notifyBarPermission" + notifyBarPermission);
                if (notifyBarPermission.checkPermission() != CheckingPermission.PermissionState.STATE_GRANT) {
                    checkingPermissionList.add(notifyBarPermission);
                }
                PermissionCheck.checkFennoRaPermissions(checkingPermissionList, new PermissionCheck.RequestResultListener() {

                    @Override
                    public void onResult(boolean isGrant) {
                        // After a grant, one location fix is taken. The listener removes itself on
                        // its first callback and then reports grant code 6.
                        if (isGrant) {
                            //定位权限通过弹出定位框
                            LocationProviderProxy.get().startLbsOnce(new LocationProviderProxy.ILocationListener() {
                                @Override
                                public void onLbsLocationProvider(@NonNull LocationInfo locationInfo) {
                                    LocationProviderProxy.get().removeLbsLocationProviderListener(this);
                                    DynamicPermissionManager.getManager().notifyPermissionGrant(6);
                                }
                            });
                        }
                    }

                });

            } else {
                executeDoAction();
            }
        }

        public void executeDoAction() {
            // Does nothing without a selection. Otherwise it saves the address when keepContext
            // allows and starts navigation only if no route is being planned and navigation was
            // asked, either through the item's flag or through the pending request's text.
            if (currentNaviSpeech != null) {
                int type = getSettingType();
                if (keepContext) {
                    MapEngineController.get().getSettings().updateAddress(context, type, currentNaviSpeech);
                }
                // keepSRDataOf and rawSRDataOf both read the slaver's pending keepSRData, so this
                // tests the original request's raw text.
                if (!MapEngineController.get().getActions().isPlaning() &&
                        (currentNaviSpeech.isStartNavi() || (keepSRDataOf(SlaverUpdateAddress.this) !=null && SlaverUpdateAddress.this.getNaviAction().matcher(rawSRDataOf(SlaverUpdateAddress.this).getRawText()).matches()))) {
                    if (MapEngineController.get().isPreMapTypeBd()) {
                        // Both outcomes end the dialog: failure speaks the dispatcher's message
                        // and success speaks nothing. Each then notifies finishListener, if it is
                        // set, with this result.
                        BaseSpeechDispatcher.onPlanResultListener callBack = new BaseSpeechDispatcher.onPlanResultListener() {
                            @Override
                            public void onFail(int errorCode, String msg) {
                                SlaverUpdateResult.setResultCode(SlaverUpdateResult.this, ProcessResultCode.Exit);
                                SlaverUpdateResult.setTts(SlaverUpdateResult.this, msg);
                                if (SlaverUpdateResult.this.finishListener != null) {
                                    SlaverUpdateResult.this.finishListener.onExeFinish(SlaverUpdateResult.this);
                                }
                            }

                            @Override
                            public void onSuccess() {
                                SlaverUpdateResult.setResultCode(SlaverUpdateResult.this, ProcessResultCode.Exit);
                                SlaverUpdateResult.setTts(SlaverUpdateResult.this, "");
                                if (SlaverUpdateResult.this.finishListener != null) {
                                    SlaverUpdateResult.this.finishListener.onExeFinish(SlaverUpdateResult.this);
                                }
                            }
                        };
                        if (selectedIndex > 0) {
                            BmapNavSpeechDispatcher.getDispatcher().doPlaning(this, callBack);
                        } else {
                            // Any current navigation is cancelled before planning to the chosen
                            // item.
                            BmapNavSpeechDispatcher.getDispatcher().cancelNavi();
                            BmapNavSpeechDispatcher.getDispatcher().doPlaning(currentNaviSpeech, callBack);
                        }
                    } else {
                        startNavigation();
                    }
                } else {
                    // With the Baidu engine and no navigation to start, the voice dialog is
                    // dismissed.
                    if (MapEngineController.get().isPreMapTypeBd()) {
                        VoiceStateProxy.get().dismissMyDialog();
                    }
                }
            }
        }

        @Override
        public boolean isExit() {
            return exit || executeIsExit();
        }

        @NonNull
        @Override
        public ProcessResultCode getResult() {
            return resultCode;
        }

        @Override
        public int getRefreshPage() {
            return refreshPage;
        }

        @Override
        public int getSelectedIndexFromDialog() {
            return selectedIndex;
        }

        @Override
        public String getTTS() {
            return tts;
        }

        @Nullable
        @Override
        public Object getObject() {
            return object;
        }

        @Nullable
        @Override
        public SpeechConstant.CustomItem getCustomItem() {
            // Returns the slaver's shared custom item, so every result of the slaver shows the
            // same list type and keywords.
            return customItemOf(SlaverUpdateAddress.this);
        }

        @Override
        public boolean switchECFront() {
            return switchFront;
        }

        /**
         * Starts navigation on the shared thread pool and reports back through finishListener.
         * State -1 exits with the helper's message or a default route failure text. State -2 exits
         * with a no-location message, and state 1 exits silently; both also clear the selection
         * and the list. Other states leave the result untouched.
         */
        private void startNavigation() {
            if (currentNaviSpeech != null) {
                CBThreadPoolExecutor.getThreadPoolExecutor().execute(() -> DirectStartNavHelper.directStartNavBySpeechItem(context, currentNaviSpeech, (state, msg) -> {
                    IntLogger.log("state = ", state, TAG);
                    if (state == -1) {
                        resultCode = ProcessResultCode.Exit;
                        if (!TextUtils.isEmpty(msg)) {
                            tts = msg;
                        } else {
                            tts = (MainApplication.getInstance().getString(R.string.plan_route_failure));
                        }
                        if (finishListener != null) {
                            finishListener.onExeFinish(this);
                        }
                    } else if (state == -2) {
                        resultCode = ProcessResultCode.Exit;
                        tts = "未获取到当前位置";
                        if (finishListener != null) {
                            finishListener.onExeFinish(this);
                        }
                        currentNaviSpeech = null;
                        clearNaviItems(SlaverUpdateAddress.this);
                    } else if (state == 1) {
                        resultCode = ProcessResultCode.Exit;
                        tts = "";
                        if (finishListener != null) {
                            finishListener.onExeFinish(this);
                        }
                        currentNaviSpeech = null;
                        clearNaviItems(SlaverUpdateAddress.this);
                    }
                }));
            }
        }
    }

    /**
     * List presentation for multi-select results. itemType is set by setType and reset to 1 by
     * newSession.
     */
    public class UpdateAddressCustomItem extends SpeechConstant.CustomItem {

        int itemType;

        @Override
        public int getCustomItemType() {
            return itemType;
        }


        @NonNull
        @Override
        public View bindView(Context context, @NonNull SpeechConstant.ItemEntry item, int position, @Nullable View view) {
            ViewHolder viewHolder = null;
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.listitem_speech_multi_navi, null);
                viewHolder = new ViewHolder();
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) (view.getTag());
            }
            viewHolder.indexView = (TextView) view.findViewById(R.id.tv_navi_index);
            viewHolder.titleView = (TextView) view.findViewById(R.id.tv_navi_title);
            viewHolder.subtitleView = (TextView) view.findViewById(R.id.tv_navi_subtitle);
            viewHolder.distanceView = (TextView) view.findViewById(R.id.tv_navi_distance);
            viewHolder.indexView.setText(String.valueOf(position + 1));
            viewHolder.titleView.setText(item.getTitle());
            viewHolder.subtitleView.setText(item.getSubTitle());
            viewHolder.distanceView.setText(item.getDescription());
            return view;
        }

        /**
         * Bit 2 marks a list whose choice should also start navigation; for example, type 4
         * becomes 6.
         */
        public void setType(int type, boolean isNavAction) {
            if (isNavAction) {
                itemType = type | 2;
            } else {
                itemType = type;
            }
        }

    }

    public class ViewHolder {
        public TextView indexView;
        public TextView titleView;
        public TextView subtitleView;
        public TextView distanceView;
    }

    /**
     * Static accessors let the inner result and callbacks reach the slaver's activity, pending
     * request, custom item and list.
     */
    public static Activity activityOf(SlaverUpdateAddress slaverUpdateAddress) {
        return slaverUpdateAddress.getActivity();
    }


    public static SRData keepSRDataOf(SlaverUpdateAddress slaverUpdateAddress) {
        return slaverUpdateAddress.keepSRData;
    }

    public static SRData rawSRDataOf(SlaverUpdateAddress slaverUpdateAddress) {
        return slaverUpdateAddress.keepSRData;
    }

    public static UpdateAddressCustomItem customItemOf(SlaverUpdateAddress slaverUpdateAddress) {
        return slaverUpdateAddress.customItem;
    }

    /**
     * Called once navigation has finished, so a later reply cannot select from the old candidates.
     */
    public static void clearNaviItems(SlaverUpdateAddress slaverUpdateAddress) {
        slaverUpdateAddress.naviItems = null;
    }

    public static Activity permissionActivityOf(SlaverUpdateAddress slaverUpdateAddress) {
        return slaverUpdateAddress.getActivity();
    }

    public static Activity notifyActivityOf(SlaverUpdateAddress slaverUpdateAddress) {
        return slaverUpdateAddress.getActivity();
    }
}
