/*
 * Voice navigation skill that scores a recognized utterance, turns it into a place search and then
 * either offers a pick list or chooses one result and starts route planning. process is the entry
 * point: it sends fresh requests through queryByDestination or
 * queryPoiItemsByKeyWord/queryPoiItemsByAddress, and all of them end in getSearchSlaverNaviResult.
 * Follow-up utterances during a pick list go through executeNavMultiSelect or onMulSelect instead.
 * All these paths share naviSpeechItems (the current candidates) and selectedItem (the chosen
 * one), and keepSRData carries a request into the next turn. A search must fill the candidates
 * before any selection can succeed, and the result's doAction reads selectedItem and clears both
 * fields once navigation is handed off.
 */
package net.fennora.sytaren.navi.speech;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.ChinesePinYinUtils.PinyinMatchUnit;
import net.fennora.sytaren.baidumap.IntLogger;
import net.fennora.sytaren.baidumap.StringLogger;
import net.fennora.sytaren.bridge.ActivityBridge;
import net.fennora.sytaren.bridge.BMapBridge;
import net.fennora.sytaren.bridge.NaviBridge;
import net.fennora.sytaren.common.Constant;
import net.fennora.sytaren.common.CustomMadeManager;
import net.fennora.sytaren.common.base.BaseActivity;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.inter.SpeechConstant;
import net.fennora.sytaren.common.utils.CheckFrontAppUtils;
import net.fennora.sytaren.common.utils.SpeechTextUtils;
import net.fennora.sytaren.config.EcConfig;
import net.fennora.sytaren.config.KeyConfig;
import net.fennora.sytaren.mapengine.MapEngineController;
import net.fennora.sytaren.navi.R;
import net.fennora.sytaren.navi.database.dao.UserHistoryDao;
import net.fennora.sytaren.navi.manager.MapEventManager;
import net.fennora.sytaren.navi.manager.TxzMapTools;
import net.fennora.sytaren.navi.presenter.NaviDataManager;
import net.fennora.sytaren.navi.speech.dispatcher.BaseSpeechDispatcher;
import net.fennora.sytaren.navi.speech.dispatcher.BmapNavSpeechDispatcher;
import net.fennora.sytaren.navi.speech.helper.DirectStartNavHelper;
import net.fennora.sytaren.navi.speech.helper.MapHelper;
import net.fennora.sytaren.permission.CheckingPermission;
import net.fennora.sytaren.permission.CheckingPermissionEntityUtils;
import net.fennora.sytaren.speech.SpeechSource;
import net.fennora.sytaren.speech.inter.MvwForMulSelectListener;
import net.fennora.sytaren.speech.inter.TxzBusiness;
import net.fennora.sytaren.speech.model.SRData;
import net.fennora.sytaren.speech.model.SpeechList;
import net.fennora.sytaren.speech.presenter.VoicePresenter;
import net.fennora.sytaren.speech.presenter.VoiceSlaver;
import net.fennora.sytaren.speech.presenter.VoiceStateProxy;
import net.fennora.sytaren.speech.utils.RandomStringUtils;
import net.fennora.sytaren.speech.utils.SpeechUtils;
import net.fennora.sytaren.utils.Config;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.PermissionCheck;
import net.fennora.sytaren.utils.SpUtil;

/**
 * 语音导航定义的 skill
 */
public class SlaverNavi extends VoiceSlaver implements MvwForMulSelectListener {

    /**
     * Singleton obtained in the constructor; it is returned from initSlaverTools and is told about
     * each new session in newSession.
     */
    public final TxzMapTools mapTools;

    /**
     * Current search candidates. Null means no search has run or the list was cleared by
     * newSession or startNavigation. Multi-select handling may reorder it by distance or replace
     * it with a narrower fuzzy-match list, so indexes always refer to its latest order.
     */
    @Nullable
    protected List<NaviSpeechItem> naviSpeechItems;


    /**
     * Candidate that doAction navigates to. Each successful selection path sets it together with
     * the result's selectedIndex.
     */
    public NaviSpeechItem selectedItem;


    public final Context context;


    /**
     * Single "the nearest one" phrase returned by getMulSelectArray; onMulSelect with index 0 is
     * where it is handled.
     */
    public final String[] nearestOneArray = {"最近的那个"};

    /**
     * Shared by every result through getCustomItem. It always asks for the multi-select strategy,
     * and its keyWords field is rewritten just before a pick list is shown, so it holds the words
     * of the latest list.
     */
    public SpeechConstant.CustomItem customItem = new SpeechConstant.CustomItem() {
        @Override
        public int getMulSelStrategy() {
            return SpeechConstant.MulSelStrategy.ALWAYS;
        }
    };

    @NonNull
    public static List<NaviSpeechItem> sortItems(@NonNull List<NaviSpeechItem> src) {
        Collections.sort(src, distanceComparator);
        return src;
    }

    /**
     * Keeps the context for resource lookups and fetches the shared map tools instance once.
     */
    public SlaverNavi(Context context) {
        this.context = context;
        mapTools = TxzMapTools.getInstance(context);
    }

    /**
     * Reports that this skill keeps context across turns, which fits the way process reuses
     * keepSRData on the next utterance.
     */
    @Override
    public boolean supportKeepContext() {
        return true;
    }

    /**
     * When every candidate is refused, stores a made-up "navigate" request (raw text 导航, focus
     * map, operation route) as keepSRData. Because keepSRData is then set, process treats the next
     * utterance as a destination, and the user is asked to name an address.
     */
    @Override
    public String denyAllResult() {
        super.denyAllResult();
        SRData srData = new SRData();
        srData.setRawText("导航");
        SRData.ASR_Result result = new SRData.ASR_Result();
        SRData.ResultObject resultObject = new SRData.ResultObject();
        result.setFocus("map");
        SRData.Action action = new SRData.Action();
        action.setOperation("route");
        result.setAction(action);
        result.setResultObject(resultObject);
        srData.setResult(result);
        keepSRData = srData;
        return context.getString(R.string.please_tell_me_address);
    }

    /**
     * Handles an utterance spoken while a pick list is open, filling the given result. Checks run
     * in a fixed order: unrecognized input, spoken number, first/last, nearest/farthest, serial
     * slot, page turn, and finally a fuzzy name match. The first check that selects an item
     * returns at once. A result left at None tells process that nothing matched.
     */
    @NonNull
    public VoiceSlaver.ProcessResult executeNavMultiSelect(SlaverNaviResult slaverNaviResult, @NonNull SRData srData) {
        String raw = srData.getRawText();


        // Input counts as unrecognized when the ASR reported an error, the text is empty, or the
        // text holds only dots (for example "..." becomes empty once the dots are removed).
        if ((srData.getASRError() != 0 || TextUtils.isEmpty(raw)) || TextUtils.isEmpty(raw.replaceAll("\\.", ""))) {
            // Inherited counter: the first miss gets a gentle retry prompt, and the second or any
            // later miss gets a different prompt and ends the dialog with Exit.
            mSelectTimes++;
            if (mSelectTimes == 1) {
                slaverNaviResult.ttsString = RandomStringUtils.getSpeechNotRecognized(MainApplication.getInstance(), 0);
            } else if (mSelectTimes >= 2) {
                slaverNaviResult.ttsString = RandomStringUtils.getSpeechNotRecognized(MainApplication.getInstance(), 1);
                slaverNaviResult.resultCode = ProcessResultCode.Exit;
            }
            return slaverNaviResult;
        }

        // Without candidates there is nothing to select, so the result comes back with code None.
        if (null == naviSpeechItems || naviSpeechItems.size() == 0) {
            return slaverNaviResult;
        }
        try {
            // A number read from the text is 1-based. With 3 items, "第二个" giving 2 selects list
            // index 1.
            int selectIndex = SpeechUtils.getMulSelIndexFromText(raw);
            if (selectIndex > 0 && selectIndex <= naviSpeechItems.size()) {
                selectedItem = naviSpeechItems.get(selectIndex - 1);
                slaverNaviResult.setSelectedIndex(selectIndex - 1);
                slaverNaviResult.ttsString = getMulSelectString();
                slaverNaviResult.switchEasyConnect = true;
                slaverNaviResult.resultCode = ProcessResultCode.Succeed_With_WAITING_CLOSE;
                return slaverNaviResult;
            } else if (selectIndex >= 0) {
                slaverNaviResult.ttsString = getSizeOutOfRangeString(context, naviSpeechItems.size());
                slaverNaviResult.resultCode = ProcessResultCode.TTS;
            }

            // Every pattern is checked with matches(), so the whole utterance must fit the
            // pattern, not just part of it.
            Matcher first_pattern = SpeechUtils.select_first_pattern.matcher(srData.getRawText());
            Matcher last_pattern = SpeechUtils.select_last_pattern.matcher(srData.getRawText());
            Matcher nearest_pattern = NAV_NEAREST_PATTERN.matcher(srData.getRawText());
            Matcher faraway_pattern = NAV_FARTHEST_PATTERN.matcher(srData.getRawText());
            Matcher next_page_pattern = SpeechUtils.next_page_pattern.matcher(srData.getRawText());
            Matcher prev_page_pattern = SpeechUtils.prev_page_pattern.matcher(srData.getRawText());

            if (first_pattern.matches()) {
                selectedItem = naviSpeechItems.get(0);
                slaverNaviResult.setSelectedIndex(0);
                slaverNaviResult.switchEasyConnect = true;
                slaverNaviResult.ttsString = getMulSelectString();
                slaverNaviResult.resultCode = ProcessResultCode.Succeed_With_WAITING_CLOSE;
                return slaverNaviResult;
            }
            // The last item is chosen by position, before any distance sort.
            if (last_pattern.matches()) {
                selectedItem = naviSpeechItems.get(naviSpeechItems.size() - 1);
                slaverNaviResult.setSelectedIndex(naviSpeechItems.size() - 1);
                if (null != selectedItem) {
                    slaverNaviResult.ttsString = getMulSelectString();
                }
                slaverNaviResult.switchEasyConnect = true;
                slaverNaviResult.resultCode = ProcessResultCode.Succeed_With_WAITING_CLOSE;
                return slaverNaviResult;
            }

            // Sorting reorders naviSpeechItems in place, so after "最近的" the nearest place becomes
            // index 0 and any later index refers to the sorted order.
            if (nearest_pattern.matches()) {
                naviSpeechItems = sortItems(naviSpeechItems);
                selectedItem = naviSpeechItems.get(0);
                slaverNaviResult.setSelectedIndex(0);
                slaverNaviResult.ttsString = getMulSelectString();
                slaverNaviResult.switchEasyConnect = true;
                slaverNaviResult.resultCode = ProcessResultCode.Succeed_With_WAITING_CLOSE;
                return slaverNaviResult;
            }

            // Same distance sort as for nearest; the farthest place ends up at the last index.
            if (faraway_pattern.matches()) {
                naviSpeechItems = sortItems(naviSpeechItems);
                selectedItem = naviSpeechItems.get(naviSpeechItems.size() - 1);
                slaverNaviResult.setSelectedIndex(naviSpeechItems.size() - 1);
                if (null != selectedItem) {
                    slaverNaviResult.ttsString = getMulSelectString();
                }
                slaverNaviResult.switchEasyConnect = true;
                slaverNaviResult.resultCode = ProcessResultCode.Succeed_With_WAITING_CLOSE;
                return slaverNaviResult;
            }

            // Falls back to the serial slot from semantic parsing. Integer.parseInt throws on text
            // that is not a number, and the catch below then logs it and returns the result as it
            // stands.
            SRData.ResultObject subVoiceResult = srData.getResult().getResultObject();
            String strInt = subVoiceResult.getSerial();
            if (!TextUtils.isEmpty(strInt)) {

                int serialInt = Integer.parseInt(strInt);

                // A positive serial is 1-based from the start. When it is past the end, the
                // out-of-range prompt is set and the remaining checks continue.
                if (serialInt > 0) {
                    if (naviSpeechItems != null) {
                        if (serialInt <= naviSpeechItems.size()) {
                            selectedItem = naviSpeechItems.get(serialInt - 1);
                            slaverNaviResult.setSelectedIndex(serialInt - 1);
                            slaverNaviResult.ttsString = getMulSelectString();
                            slaverNaviResult.switchEasyConnect = true;
                            slaverNaviResult.resultCode = ProcessResultCode.Succeed_With_WAITING_CLOSE;
                            return slaverNaviResult;
                        } else {
                            slaverNaviResult.ttsString = getSizeOutOfRangeString(context, naviSpeechItems.size());
                            slaverNaviResult.resultCode = ProcessResultCode.TTS;
                        }
                    }
                } else if (naviSpeechItems != null) {
                    // A negative serial counts from the end: with 5 items, -1 selects index 4 and
                    // -2 selects index 3. A serial of 0 fails the range test and gets the
                    // out-of-range prompt.
                    if (Math.abs(serialInt) > 0 && Math.abs(serialInt) <= naviSpeechItems.size()) {
                        selectedItem = naviSpeechItems.get(naviSpeechItems.size() - Math.abs(serialInt));
                        slaverNaviResult.setSelectedIndex(naviSpeechItems.size() - Math.abs(serialInt));
                        if (null != selectedItem) {
                            slaverNaviResult.ttsString = getMulSelectString();
                        }
                        slaverNaviResult.switchEasyConnect = true;
                        slaverNaviResult.resultCode = ProcessResultCode.Succeed_With_WAITING_CLOSE;
                        return slaverNaviResult;
                    } else {
                        slaverNaviResult.ttsString = getSizeOutOfRangeString(context, naviSpeechItems.size());
                        slaverNaviResult.resultCode = ProcessResultCode.TTS;
                    }
                }
            }

            // Page turns are only flagged here with MultiRefresh and a direction of +1 or -1; the
            // caller of the result moves the page.
            if (next_page_pattern.matches()) {
                if (naviSpeechItems != null) {
                    slaverNaviResult.resultCode = ProcessResultCode.MultiRefresh;
                    slaverNaviResult.setRefreshPage(1);
                    return slaverNaviResult;
                }
            }

            if (prev_page_pattern.matches()) {
                if (naviSpeechItems != null) {
                    slaverNaviResult.resultCode = ProcessResultCode.MultiRefresh;
                    slaverNaviResult.setRefreshPage(-1);
                    return slaverNaviResult;
                }
            }
            // Strips navigation wording to leave the place words. When nothing is left, the full
            // raw text is used as the match key.
            String cleanAddressKey = SpeechUtils.getNaviAddressKey(srData.getRawText());
            if (TextUtils.isEmpty(cleanAddressKey)) {
                cleanAddressKey = srData.getRawText();
            }

            // Fuzzy-matches the spoken words against the titles and locations of the current
            // candidates.
            List<NaviSpeechItem> subResult = getNaviSelectResult(cleanAddressKey);
            if (subResult.size() > 0) {
                // A single match is selected by its id. getNaviSelectResult set that id to the
                // item's position in the list before filtering.
                if (subResult.size() == 1) {
                    selectedItem = subResult.get(0);
                    slaverNaviResult.setSelectedIndex(selectedItem.getId());
                    slaverNaviResult.ttsString = getMulSelectString();
                    slaverNaviResult.switchEasyConnect = true;
                    slaverNaviResult.resultCode = ProcessResultCode.Succeed_With_WAITING_CLOSE;
                    return slaverNaviResult;
                } else {
                    // Several matches replace the candidate list with the narrowed one and show it
                    // again as a new pick list, tagged with the matched words.
                    naviSpeechItems = subResult;
                    slaverNaviResult.setSpeechItems(naviSpeechItems);
                    slaverNaviResult.switchEasyConnect = true;
                    slaverNaviResult.resultCode = ProcessResultCode.MultiSelect;
                    customItem.keyWords = cleanAddressKey;
                    return slaverNaviResult;
                }
            }

        } catch (Exception e) {
            // Any failure, such as a bad serial or a missing result object, is only logged, and
            // the partly filled result is returned.
            L.e("SlaverNavi", e);
        }
        // Reached when nothing selected an item: the code is still None, or TTS when an
        // out-of-range prompt was set above.
        return slaverNaviResult;
    }


    @NonNull
    @Override
    public String getHelpTips(boolean isMapContext, int failCount) {
        // A fail count of 0 draws from the first idle prompt set; any other count draws from the
        // second set.
        if (failCount == 0) {
            return RandomStringUtils.getRandomString(MainApplication.getInstance(), R.array.speech_navi_idle_once);
        } else {
            return RandomStringUtils.getRandomString(MainApplication.getInstance(), R.array.speech_navi_idle_twice);
        }
    }

    /**
     * Phrases that can be spoken to pick from the list by voice wake-up; index 0 of this array
     * matches the index 0 handled in onMulSelect.
     */
    @Override
    public String[] getMulSelectArray() {
        return nearestOneArray;
    }

    /**
     * Fixed prompt meaning "planning the route for you", spoken after a successful selection.
     */
    @Override
    public String getMulSelectString() {
        return "正在为您规划路线";
    }

    /**
     * Scores each candidate against the spoken text by pinyin and returns the good matches, best
     * first. As a side effect, it writes each item's position into its id and its score into
     * keySimilar.
     */
    @NonNull
    public List<NaviSpeechItem> getNaviSelectResult(@NonNull String rawText) {

        // Normalizes special number forms in the text before the pinyin key is built.
        rawText = SpeechTextUtils.replaceSpecialOtherNumber(rawText);
        final PinyinMatchUnit pinyinKey = new PinyinMatchUnit(rawText, true);

        List<NaviSpeechItem> dest = new ArrayList<>();
        if (naviSpeechItems == null) {
            return dest;
        }
        for (int i = 0; i < naviSpeechItems.size(); i++) {
            NaviSpeechItem item = naviSpeechItems.get(i);
            // Records the position in the unfiltered list, so that a single match can later be
            // reported as the selected index.
            item.setId(i);
            double titleScore = 0d;
            double locationScore = 0d;
            titleScore = item.getTitleMatchUnit().containPinyin(pinyinKey);


            // The location is scored only when the title scored exactly 0; otherwise locationScore
            // stays 0.
            if (titleScore == 0) {
                locationScore = item.getLocationMatchUnit().containPinyin(pinyinKey);
            }
            L.i("SlaverNavi", "---" + item.getTitle() + "---" + titleScore + "---" + item.getLocation() + "----" + locationScore + "--------------" + rawText);
            double similar = 0d;
            // A nonzero score below 0.8 rejects the item. Examples: title 0.7 is skipped; title 0
            // with location 0.5 is skipped; title 0.9 gives similar 0.9 and is kept; location 0
            // gives similar 0 and is not added. In effect, only a score of at least 0.8 lets an
            // item through.
            if (titleScore > 0 ? titleScore < 0.8 : (locationScore > 0 && locationScore < 0.8)) {
                continue;
            }
            similar = Math.max(titleScore, locationScore);
            if (similar > 0.6) {
                item.setKeySimilar(similar);
                dest.add(item);
            }
        }
        // Orders the matches by descending score, so the best match is at index 0.
        Collections.sort(dest, similarityComparator);
        return dest;
    }


    /**
     * Confidence that this skill should handle the utterance. Address-setting phrases recognized
     * by SlaverUpdateAddress give 0. Focus map gives 0 for a bare home (家) or company (公司) name
     * with no poi_orig, 0.8 when the text contains 导航, and otherwise 0. Focus lbs or restaurant
     * gives 1.0. Any other focus gives 0.
     */
    @Override
    public float getProcessCertainty(@NonNull SRData srData) {
        int settingType = SlaverUpdateAddress.getRawTextSettingType(srData.getRawText());
        if (settingType != -1 || SlaverUpdateAddress.getRawTextActionType(srData) != -1) {
            return 0f;
        }
        if ("map".equalsIgnoreCase(srData.getFocus())) {
            String poi_orig = srData.getResult().getResultObject().getPoi_orig();
            String name = srData.getResult().getResultObject().getName();
            // A plain "home" or "company" request with no explicit place text scores 0, so this
            // skill does not claim it.
            if (TextUtils.isEmpty(poi_orig) && !TextUtils.isEmpty(name) && ("家".equalsIgnoreCase(name) || "公司".equalsIgnoreCase(name))) {
                return 0f;
            }

            if (srData.getRawText().contains("导航")) {
                return 0.80f;
            }
        }


        // Example: focus "lbs" with any text gives 1.0, while focus "map" with text lacking 导航
        // falls through to 0.
        if ("lbs".equalsIgnoreCase(srData.getFocus()) || "restaurant".equalsIgnoreCase(srData.getFocus())) {
            return 1.0f;
        }

        return 0f;
    }

    public static class ViewHolder {
        public TextView titleView;
        public TextView addressView;
        public TextView distanceView;
        public TextView tagView;
    }


    /**
     * Orders by ascending distance: it returns 1 when the left item is farther, and -1 otherwise.
     */
    public static Comparator distanceComparator = (Comparator<NaviSpeechItem>) (lhs, rhs) -> {
        if (lhs.getDistance() > rhs.getDistance()) {
            return 1;
        }
        return -1;
    };

    /**
     * Orders by descending similarity: it returns -1 when the left item scores higher, and 1
     * otherwise.
     */
    public static Comparator similarityComparator = (Comparator<NaviSpeechItem>) (lhs, rhs) -> {
        if (lhs.getKeySimilar() > rhs.getKeySimilar()) {
            return -1;
        }
        return 1;
    };


    @NonNull
    @Override
    public SpeechSource getSource() {
        return SpeechSource.NAVI;
    }


    @NonNull
    @Override
    public String getStatFriendlyName() {
        return "导航";
    }

    /**
     * Starts a fresh session: the base class and the map tools reset, and the candidate list and
     * selection are dropped so no earlier list can be picked.
     */
    @Override
    public void newSession() {
        super.newSession();
        mapTools.newSession();
        naviSpeechItems = null;
        selectedItem = null;
    }

    /**
     * Handles a wake-word pick from getMulSelectArray. Only index 0 ("the nearest one") is
     * handled, and only when the presenter reports this skill as the owner of the open pick list.
     * Any other index returns an empty result with code None.
     */
    @Override
    public ProcessResult onMulSelect(int index) {
        SlaverNaviResult slaverNaviResult = new SlaverNaviResult();

        if (index == 0 && VoicePresenter.getPresenter().isMultiSelectSlaver(this)) {
            if (naviSpeechItems != null && naviSpeechItems.size() > 0) {
                // Stops the current prompt first. The list is then sorted by distance so that
                // index 0 is the nearest place, and it is selected with an empty prompt.
                VoicePresenter.getPresenter().stopSpeak();
                naviSpeechItems = sortItems(naviSpeechItems);
                selectedItem = naviSpeechItems.get(0);
                slaverNaviResult.setSelectedIndex(0);
                slaverNaviResult.ttsString = "";
                slaverNaviResult.setStopSpeak(true);
                slaverNaviResult.resultCode = ProcessResultCode.Succeed;
            }
        }
        return slaverNaviResult;
    }


    /**
     * Main entry for a recognized utterance. It bails out when navigation is unsupported, sends
     * pick-list turns to executeNavMultiSelect, and otherwise tries a fixed sequence: music
     * commands, nearby keywords, bare "start navigation" phrases, route conditions on bicycle
     * mode, a kept context, explicit "navigate to" or "go directly" wording, and finally a branch
     * by semantic focus (map, lbs, restaurant).
     */
    @NonNull
    @Override
    public VoiceSlaver.ProcessResult process(@NonNull SRData srData, boolean isMulSelect) {
        SlaverNaviResult slaverNaviResult = new SlaverNaviResult();

        // Both navigation support flags from the custom configuration must be false for the skill
        // to skip; an empty result with code None comes back.
        if (!CustomMadeManager.config().supportNavi() && !CustomMadeManager.config().supportBaiduNavi()) {
            L.e("SlaverNavi", "skip nav when not support!");
            return slaverNaviResult;
        }
        // Skips when that map type is active and the foreground activity is not one of this app's
        // BaseActivity screens.
        if (NaviBridge.getImpl().isSupportBaidu() && MapEngineController.get().isPreMapTypeBd()
                && !(CheckFrontAppUtils.getCurrentActivity() instanceof BaseActivity)) {
            L.e("SlaverNavi", "skip nav when not support baidu!");
            return slaverNaviResult;
        }


        // During a pick list, the selection logic fills the result in place. A non-empty, non-dot
        // utterance that still leaves the code at None counts as not executable: the first time
        // gets a retry prompt, and the second or any later time exits.
        if (isMulSelect) {
            executeNavMultiSelect(slaverNaviResult, srData);
            String raw = srData != null ? srData.getRawText() : "";
            if (!TextUtils.isEmpty(raw) && (!TextUtils.isEmpty(raw.replaceAll("\\.", ""))) && slaverNaviResult.resultCode == ProcessResultCode.None) {
                unRecognizedTimes++;
                if (unRecognizedTimes == 1) {
                    slaverNaviResult.ttsString = MainApplication.getInstance().getString(R.string.speech_not_executable_once);
                } else if (unRecognizedTimes >= 2) {
                    slaverNaviResult.ttsString = MainApplication.getInstance().getString(R.string.speech_not_executable);
                    slaverNaviResult.resultCode = ProcessResultCode.Exit;
                }
            }
            return slaverNaviResult;
        }

        String raw = srData.getRawText();
        // An utterance matching QQ_MUSIC_PATTERN returns code None so that the music request is
        // left alone.
        if (QQ_MUSIC_PATTERN.matcher(raw).matches()) {
            return slaverNaviResult;
        }
        if (!TextUtils.isEmpty(raw)) {
            // An utterance that equals one of the nearby search keys, ignoring case, is searched
            // as a keyword near the current position, with strategy -2 so an empty result says
            // nothing is nearby.
            for (String nearBy : Constant.SEARCH_NEARBY_KEYS) {
                if (nearBy.equalsIgnoreCase(raw)) {
                    return queryPoiItemsByKeyWord(slaverNaviResult, srData, "", nearBy, -2);
                }
            }


            // Bare phrases such as 我想导航 or 我想去 name no place. After the permission check,
            // switchContext stores a navigation context, and the welcome prompt waits for the user
            // to name a destination.
            if ((START_NAV.matcher(raw).matches() && supportPatter(START_NAV)) || (START_NAV_2.matcher(raw).matches() && supportPatter(START_NAV_2))) {
                if (!checkNaviPermission(slaverNaviResult)) {
                    return slaverNaviResult;
                }
                switchContext();
                slaverNaviResult.ttsString = RandomStringUtils.getRandomString(MainApplication.getInstance(), R.array.speech_welcome_navi_idle);
                slaverNaviResult.setShowTTsText(true);
                slaverNaviResult.switchEasyConnect = false;
                slaverNaviResult.resultCode = ProcessResultCode.TTS_With_NotSure;
                return slaverNaviResult;
            }
        }


        // Semantic slots: the landmark used as a search center, the route preference, and the
        // original place text.
        String poiKey = srData.getResult().getResultObject().getResultLocation().getLandmark();
        String routeCondition = srData.getResult().getResultObject().getRouteCondition();
        String poi_orig = srData.getResult().getResultObject().getPoi_orig();

        // With the map type checked by isPreMapTypeGd and bicycle routing, the car route
        // preferences (avoid jams, avoid tolls, avoid or prefer highways) cannot apply, so the
        // request exits with a not-executable prompt.
        if (MapEngineController.get().isPreMapTypeGd() && NaviDataManager.setting().isBicycleType() && !TextUtils.isEmpty(routeCondition)) {
            if (MapHelper.ROUTE_CONDITION_AVOID_JAM.matcher(routeCondition).matches() ||
                    MapHelper.ROUTE_CONDITION_AVOID_COST.matcher(routeCondition).matches() ||
                    MapHelper.ROUTE_CONDITION_AVOID_HIGH_WAY.matcher(routeCondition).matches() ||
                    MapHelper.ROUTE_CONDITION_HIGH_WAY.matcher(routeCondition).matches()) {
                slaverNaviResult.ttsString = MainApplication.getInstance().getString(R.string.speech_not_executable_once);
                slaverNaviResult.resultCode = ProcessResultCode.Exit;
                return slaverNaviResult;
            }

        }

        // A kept context from an earlier turn, such as switchContext or denyAllResult, makes this
        // utterance the answer to "where to". Address-setting phrases are left to
        // SlaverUpdateAddress. Any focus other than map, lbs or restaurant is searched as a
        // destination, with the raw text standing in for a missing poi_orig.
        if (null != keepSRData) {
            int updateType = SlaverUpdateAddress.getRawTextSettingType(raw);
            if (updateType != -1 || SlaverUpdateAddress.getRawTextActionType(srData) != -1) {
                return slaverNaviResult;
            }
            if (!"map".equalsIgnoreCase(srData.getFocus()) && !"lbs".equalsIgnoreCase(srData.getFocus()) && !"restaurant".equalsIgnoreCase(srData.getFocus())) {
                poi_orig = TextUtils.isEmpty(poi_orig) ? raw : poi_orig;
                return queryByDestination(keepSRData, slaverNaviResult, raw, poiKey, routeCondition, poi_orig);
            }
        }

        Matcher cancelPermissionMatcher;
        boolean isMatcher = false;
        // Matches wording such as 导航到X, 去X or 哪里有X, where group 1 is the place. A match overrides
        // poi_orig with that place.
        cancelPermissionMatcher = NAV_ADDRESS_SEARCH.matcher(srData.getRawText());
        if (cancelPermissionMatcher.matches() && !TextUtils.isEmpty(cancelPermissionMatcher.group(1))) {
            isMatcher = true;
            poi_orig = cancelPermissionMatcher.group(1);
        }

        Matcher directMatcher;
        boolean isDirectMatcher = false;
        // Matches a verb of going after a leading word from the group (for example 直接去X), where
        // group 2 is the place. This sets the direct flag used below.
        directMatcher = IMMEDIATE_NAV.matcher(srData.getRawText());
        if (directMatcher.matches() && !TextUtils.isEmpty(directMatcher.group(2))) {
            isDirectMatcher = true;
            poi_orig = directMatcher.group(2);
        }
        // Explicit "navigate to" wording goes straight to the destination search with the
        // extracted place.
        if ((isMatcher) && null != poi_orig) {
            return queryByDestination(srData, slaverNaviResult, raw, poiKey, routeCondition, poi_orig);
        } else {
            if ("map".equalsIgnoreCase(srData.getFocus()) || isDirectMatcher) {
                // Keeps this request as context and notes when it was processed.
                keepSRData = srData;

                lastProcessTime = System.currentTimeMillis();
                try {
                    // 普通匹配直接使用poi_orig；直接导航的语义则强制转为目的地
                    if (!isDirectMatcher) {
                        poi_orig = srData.getResult().getResultObject().getPoi_orig();
                    } else {
                        L.d("SlaverNavi", "change focus by directMatcher");
                        srData.getResult().setFocus("map");
                    }
                } catch (Exception e) {
                    L.e("SlaverNavi", e);
                }
                // Any place text leads to a destination search. Without it, the name slot decides
                // what happens next.
                if (!TextUtils.isEmpty(poi_orig)) {
                    return queryByDestination(srData, slaverNaviResult, raw, poiKey, routeCondition, poi_orig);
                } else {
                    // Home and company names are not handled here, and the result returns with
                    // code None. Any other non-empty name is searched only when both the nearby
                    // center and the near name are present; otherwise the code also stays None.
                    String name = srData.getResult().getResultObject().getName();
                    if (!"家".equalsIgnoreCase(name) && !"公司".equalsIgnoreCase(name)) {
                        if (!TextUtils.isEmpty(name)) {
                            // 存在name字段，非家非公司，则进行检索
                            String near_name = srData.getResult().getResultObject().getNear_name();
                            String poiKeyNearby = srData.getResult().getResultObject().getNearby();
                            // Strategy -1 means a search that returns nothing is reported as an
                            // unknown address and may be retried, not as "none nearby".
                            if (!TextUtils.isEmpty(near_name) && !TextUtils.isEmpty(poiKeyNearby)) {
                                queryPoiItemsByKeyWord(slaverNaviResult, srData, poiKeyNearby, near_name, -1);
                                updateRouteStrategy(routeCondition);
                            }
                        } else if (MapEngineController.get().isPreMapTypeGd()) {
                            slaverNaviResult.ttsString = RandomStringUtils.getRandomString(MainApplication.getInstance(), R.array.speech_welcome_navi_idle);
                            slaverNaviResult.setShowTTsText(true);
                            slaverNaviResult.resultCode = ProcessResultCode.TTS_With_NotSure;
                        } else {
                            slaverNaviResult.ttsString = context.getString(R.string.speech_not_executables);
                            slaverNaviResult.resultCode = ProcessResultCode.Exit;
                        }
                    }
                }
            } else if ("lbs".equalsIgnoreCase(srData.getFocus())) {
                // Place-type requests search near the current position by poi_orig, or else near a
                // named center when both slots are filled. The route preference is applied in
                // either case.
                String poi = srData.getResult().getResultObject().getPoi_orig();
                if (!TextUtils.isEmpty(poi)) {
                    queryPoiItemsByKeyWord(slaverNaviResult, srData, "", poi, -2);
                } else {
                    String near_name = srData.getResult().getResultObject().getNear_name();
                    String poiKeyNearby = srData.getResult().getResultObject().getNearby();
                    if (!TextUtils.isEmpty(near_name) && !TextUtils.isEmpty(poiKeyNearby)) {
                        queryPoiItemsByKeyWord(slaverNaviResult, srData, poiKeyNearby, near_name, -1);
                    }
                }
                updateRouteStrategy(routeCondition);
            } else if ("restaurant".equalsIgnoreCase(srData.getFocus())) {
                // Restaurant requests search by category first and by name second. When both are
                // empty, the result is returned with code None.
                String poi = srData.getResult().getResultObject().getCategory();
                String poi2 = srData.getResult().getResultObject().getName();
                if (!TextUtils.isEmpty(poi)) {
                    String poiKey2 = srData.getResult().getResultObject().getResultLocation().getLandmark();
                    // A landmark of "0" is treated the same as no landmark, so the search is
                    // centered on the current position.
                    if (TextUtils.isEmpty(poiKey2) || "0".equalsIgnoreCase(poiKey2)) {
                        poiKey2 = "";
                    }
                    queryPoiItemsByKeyWord(slaverNaviResult, srData, poiKey2, poi, -2);
                } else if (!TextUtils.isEmpty(poi2)) {
                    String poiKey2 = srData.getResult().getResultObject().getResultLocation().getLandmark();
                    if (TextUtils.isEmpty(poiKey2) || "0".equalsIgnoreCase(poiKey2)) {
                        poiKey2 = "";
                    }
                    queryPoiItemsByKeyWord(slaverNaviResult, srData, poiKey2, poi2, -2);
                } else {
                    return slaverNaviResult;
                }
                updateRouteStrategy(routeCondition);
            }
        }
        return slaverNaviResult;
    }

    /**
     * Searches for a destination, optionally near a landmark. It handles "near the end point"
     * wording and refuses home or company landmarks that have no saved address. It returns the
     * result unchanged, with code None, when the place itself is home or company.
     */
    @NonNull
    public final SlaverNaviResult queryByDestination(SRData srData, SlaverNaviResult slaverNaviResult, String raw, String poiKey, String routeCondition, String poi_orig) {
        // The request's own poi_orig is preferred; the passed value is used only when the
        // request's poi_orig is null.
        poi_orig = srData.getResult().getResultObject().getPoi_orig() != null ? srData.getResult().getResultObject().getPoi_orig() : poi_orig;
        // For wording about the end point or destination, the route-preference phrases are removed
        // first so that NAV_NEAR can split what is left into a landmark and a target.
        if (raw.contains("终点") || raw.contains("目的地")) {
            String finalText = raw.replaceAll("(躲避拥堵|不堵车|不走高速|避免收费|优先走高速|高速优先)[了啦吧哦啊呀嗯的]?", "");
            finalText = finalText.replaceAll("(走|选择)?(最|比较)?(经济|省钱)的?路线[了啦吧哦啊呀嗯的]?", "");
            finalText = finalText.replaceAll("(走|选择)?(最快|最短|最近|高速)的?路线[了啦吧哦啊呀嗯的]?", "");

            // Example: 导航去终点附近的加油站 gives group 1 终点 as the landmark and group 2 加油站 as the target.
            Matcher matcher = NAV_NEAR.matcher(finalText);
            if (matcher.matches() && matcher.groupCount() >= 2) {
                poiKey = matcher.group(1);
                poi_orig = matcher.group(2);
            }
        }
        // When the landmark is home (家) or company (公司), the matching saved address must exist:
        // slot 0 is checked for home and slot 1 for company. A missing one exits with a prompt
        // that names the landmark.
        if (!"家".equalsIgnoreCase(poi_orig) && !"公司".equalsIgnoreCase(poi_orig)) {
            if ("家".equalsIgnoreCase(poiKey) && null == MapEngineController.get().getSettings().getAddress(0)) {
                slaverNaviResult.resultCode = ProcessResultCode.Exit;
                slaverNaviResult.ttsString = String.format(context.getString(R.string.address_not_set), poiKey);
                return slaverNaviResult;
            }
            if ("公司".equalsIgnoreCase(poiKey) && null == MapEngineController.get().getSettings().getAddress(1)) {
                slaverNaviResult.resultCode = ProcessResultCode.Exit;
                slaverNaviResult.ttsString = String.format(context.getString(R.string.address_not_set), poiKey);
                return slaverNaviResult;
            }
            if ("目的地".equalsIgnoreCase(poiKey) || "终点".equalsIgnoreCase(poiKey)) {
                // Searching near the destination is refused only when the map is not Gaode and
                // its navigation is not running.
                if (!MapEngineController.get().isPreMapTypeGd() && !BMapBridge.get().isNavigation()) {
                    slaverNaviResult.resultCode = ProcessResultCode.Exit;
                    slaverNaviResult.ttsString = context.getString(R.string.speech_navi_end_point_not_set);
                    return slaverNaviResult;
                }
            }
            L.d("SlaverNavi", "poiLandmark = " + poiKey + ",poi_orig = " + poi_orig);
            // The route preference is applied before the search, so a selection made from the
            // search result is planned with it.
            updateRouteStrategy(routeCondition);


            // With a landmark, the search runs around that address and an empty result reports
            // "none nearby". Without one, a keyword search runs and an empty result reports an
            // unknown address.
            if (!TextUtils.isEmpty(poiKey)) {
                queryPoiItemsByAddress(slaverNaviResult, srData, poiKey, poi_orig, -2);
            } else {
                queryPoiItemsByKeyWord(slaverNaviResult, srData, "", poi_orig, -1);
            }
        }
        return slaverNaviResult;
    }


    /**
     * 根据关键词搜索
     *
     * @param slaverNaviResult 结果
     * @param srData           结果
     * @param strategy         策略 -2：无结果时提示附近没有
     */
    @NonNull
    public SlaverNaviResult queryPoiItemsByKeyWord(@NonNull SlaverNaviResult slaverNaviResult, @NonNull SRData srData, String poiKey, @NonNull String poiKeyword, int strategy) {
        // Permission is checked first; when it is missing, the result already carries the
        // permission prompt and action.
        if (!checkNaviPermission(slaverNaviResult)) {
            return slaverNaviResult;
        }
        L.d("SlaverNavi", "srData.getFocus():" + srData.getFocus());

        // 目的地关键词搜索，带目的地位置关键词的搜索
        if ("map".equalsIgnoreCase(srData.getFocus()) || "app".equalsIgnoreCase(srData.getFocus()) || "dialog".equalsIgnoreCase(srData.getFocus())) {
            // For destination-style focuses, a search runs around a center when the nearby slot is
            // set or when both a center key and a keyword are given. Otherwise a plain destination
            // search runs on the keyword alone.
            String nearby = srData.getResult().getResultObject().getNearby();
            boolean isTypeToTypeSearch = !TextUtils.isEmpty(poiKey) && !TextUtils.isEmpty(poiKeyword);
            if (!TextUtils.isEmpty(nearby) || isTypeToTypeSearch) {
                naviSpeechItems = MapEventManager.get().getNearbyByPoiSpeech(poiKey, poiKeyword, NEAR_BY_CENTER);
            } else {

                naviSpeechItems = MapEventManager.get().getDestinationBySpeech(poiKeyword);
            }
        } else if ("lbs".equalsIgnoreCase(srData.getFocus()) || "restaurant".equalsIgnoreCase(srData.getFocus())) {
            // Place-type focuses and any other focus always search around the given center key.
            naviSpeechItems = MapEventManager.get().getNearbyByPoiSpeech(poiKey, poiKeyword, NEAR_BY_CENTER);
        } else {

            naviSpeechItems = MapEventManager.get().getNearbyByPoiSpeech(poiKey, poiKeyword, NEAR_BY_CENTER);
        }


        // Each search branch only stores the candidates; the shared result builder decides what to
        // do with them.
        return getSearchSlaverNaviResult(slaverNaviResult, srData, poiKey, poiKeyword, strategy);
    }

    /**
     * Address-centered search: the landmark is resolved as an address and the keyword is searched
     * around it, behind the same permission check.
     */
    @NonNull
    public SlaverNaviResult queryPoiItemsByAddress(@NonNull SlaverNaviResult slaverNaviResult, @NonNull SRData srData, String poiKey, @NonNull String poiKeyword, int strategy) {
        if (!checkNaviPermission(slaverNaviResult)) {
            return slaverNaviResult;
        }
        naviSpeechItems = MapEventManager.get().getNearbyByAddress(poiKey, poiKeyword, NEAR_BY_CENTER);
        return getSearchSlaverNaviResult(slaverNaviResult, srData, poiKey, poiKeyword, strategy);
    }

    /**
     * 根据检索结果决定多选、直接导航或提示未找到
     *
     * @param srData   结果
     * @param strategy 策略 -2：无结果时提示附近没有
     */
    @NonNull
    public SlaverNaviResult getSearchSlaverNaviResult(@NonNull SlaverNaviResult slaverNaviResult, @NonNull SRData srData, String poiKey, @NonNull String rawText, int strategy) {
        // A null list exits with an empty-result prompt. A SpeechList can also flag a missing
        // location fix or a search timeout, and each of these exits with its own prompt.
        if (naviSpeechItems == null) {
            slaverNaviResult.ttsString = context.getString(R.string.result_empty);
            slaverNaviResult.resultCode = ProcessResultCode.Exit;
            return slaverNaviResult;
        } else {
            if (naviSpeechItems instanceof SpeechList) {
                if (((SpeechList) naviSpeechItems).isLocationError()) {
                    slaverNaviResult.ttsString = context.getString(R.string.speech_understand_map_destination_no_location);
                    slaverNaviResult.resultCode = ProcessResultCode.Exit;
                    return slaverNaviResult;
                }
                if (((SpeechList) naviSpeechItems).isTimeOut()) {
                    slaverNaviResult.ttsString = context.getString(R.string.speech_search_time_out);
                    slaverNaviResult.resultCode = ProcessResultCode.Exit;
                    return slaverNaviResult;
                }
            }
        }
        if (naviSpeechItems.size() > 20) {
            naviSpeechItems = naviSpeechItems.subList(0, 19);
        }

        // In SDK mode with that map type, projects of type PROJECT_TYPE_NI that are not set to
        // show the selection keep only the first candidate, which then leads to direct navigation
        // below.
        if (Config.isSdk() && MapEngineController.get().isPreMapTypeGd()) {
            int carType = KeyConfig.sdkConfig().getProjectType();
            boolean onlyFirst = carType == EcConfig.Builder.PROJECT_TYPE_NI ? !KeyConfig.get().isShowPoiSelectOnNi() : false;
            if (onlyFirst) {
                if (null != naviSpeechItems && naviSpeechItems.size() > 0) {
                    naviSpeechItems = naviSpeechItems.subList(0, 1);
                }
            }
        }

        if (naviSpeechItems.isEmpty()) {

            // Strategy -2 exits at once with a "nothing nearby" prompt that has the spoken words
            // put in place of the placeholder.
            if (strategy == -2) {
                slaverNaviResult.ttsString = context.getString(R.string.speech_understand_address_no_nearby).replace(SPEECH_ADDRESS_PLACEHOLDER, rawText);
                slaverNaviResult.resultCode = ProcessResultCode.Exit;
                return slaverNaviResult;
            }
            // Otherwise the request is kept so the user can name the place again. The first miss
            // asks again with TTS_With_NotSure, and the second miss exits.
            keepSRData = srData;
            slaverNaviResult.ttsString = context.getString(R.string.speech_navi_unknow_address).replace(SPEECH_ADDRESS_PLACEHOLDER, rawText);
            unFoundTimes++;
            if (unFoundTimes == 2) {
                slaverNaviResult.ttsString = context.getString(R.string.speech_unknow_address_twice);
                slaverNaviResult.resultCode = ProcessResultCode.Exit;
                return slaverNaviResult;
            }

            slaverNaviResult.resultCode = ProcessResultCode.TTS_With_NotSure;
            return slaverNaviResult;
        }
        // Immediate wording such as "go now" skips the pick list even when there are several
        // candidates.
        Matcher immediateMatcher = SpeechUtils.immediate_action_pattern.matcher(srData.getRawText());
        Matcher immediateNaviMatcher = SpeechUtils.immediate_navi_action_pattern.matcher(srData.getRawText());
        // A new candidate list starts the selection-miss counter over.
        resetSelectTimes();
        // With several candidates and no immediate wording, a pick list is shown. Its keywords
        // come from the search words, or else from the center key, or else from the raw text.
        if (naviSpeechItems.size() != 1 && !immediateMatcher.find() && !immediateNaviMatcher.find()) {
            customItem.keyWords = TextUtils.isEmpty(rawText) ? (TextUtils.isEmpty(poiKey) ? srData.getRawText() : poiKey) : rawText;
            slaverNaviResult.setSpeechItems(naviSpeechItems);
            slaverNaviResult.switchEasyConnect = true;
            slaverNaviResult.resultCode = ProcessResultCode.MultiSelect;
        } else {
            // With one candidate or immediate wording, the first candidate is chosen and the
            // prompt stays empty. The exception is while the lock view is showing and the protocol
            // flag is still true (it defaults to true), when the user is asked to finish that step
            // first.
            selectedItem = naviSpeechItems.get(0);
            boolean showProtocol = SpUtil.getBoolean(context, "SHOW_NAVI_PROTOCOL", true);
            slaverNaviResult.ttsString = "";
            if (ActivityBridge.getImpl().isShowNiLockView() && showProtocol) {
                slaverNaviResult.ttsString = context.getString(R.string.please_finish_operate_first);
            }
            slaverNaviResult.switchEasyConnect = false;
            slaverNaviResult.setSelectedIndex(0);
            slaverNaviResult.resultCode = ProcessResultCode.Succeed_With_WAITING_CLOSE;
        }
        return slaverNaviResult;
    }


    /**
     * Maps the spoken route preference to a single-path planning strategy. Patterns are tried in
     * the order avoid jams, avoid tolls, avoid highways, prefer highways, and the first match
     * wins. Empty text or text that matches none of them changes nothing.
     */
    private static void updateRouteStrategy(String routeCondition) {
        if (!TextUtils.isEmpty(routeCondition)) {
            StringLogger.log("updateStrategyByCondition strategy = ", routeCondition, "SlaverNavi");
            if (MapHelper.ROUTE_CONDITION_AVOID_JAM.matcher(routeCondition).matches()) {
                MapEventManager.get().setSinglePathStagy(CMDNAVI.AGAIN_PLAN_AVOID_JAM);
            } else if (MapHelper.ROUTE_CONDITION_AVOID_COST.matcher(routeCondition).matches()) {
                MapEventManager.get().setSinglePathStagy(CMDNAVI.AGAIN_PLAN_AVOID_COST);
            } else if (MapHelper.ROUTE_CONDITION_AVOID_HIGH_WAY.matcher(routeCondition).matches()) {
                MapEventManager.get().setSinglePathStagy(CMDNAVI.AGAIN_PLAN_AVOID_HIGH_SPEED);
            } else if (MapHelper.ROUTE_CONDITION_HIGH_WAY.matcher(routeCondition).matches()) {
                MapEventManager.get().setSinglePathStagy(CMDNAVI.AGAIN_PLAN_HIGH_SPEED);
            }
        }
    }


    /**
     * Enters navigation context: it stores the same made-up navigate request as denyAllResult, so
     * that the next utterance is read as a destination, and returns the navigation welcome text.
     */
    @NonNull
    @Override
    public String switchContext() {
        SRData srData = new SRData();
        srData.setRawText("导航");
        SRData.ASR_Result result = new SRData.ASR_Result();
        SRData.ResultObject resultObject = new SRData.ResultObject();
        result.setFocus("map");
        SRData.Action action = new SRData.Action();
        action.setOperation("route");
        result.setAction(action);
        result.setResultObject(resultObject);
        srData.setResult(result);
        keepSRData = srData;
        return context.getString(R.string.speech_welcome_navi_desc);
    }

    /**
     * The map tools act as the business handler for this skill.
     */
    @Override
    public TxzBusiness initSlaverTools() {
        return mapTools;
    }


    /**
     * Returns no tip for first-level screens, and the map idle tip everywhere else.
     */
    @NonNull
    @Override
    public String getHelpTips(boolean firstLevelUI) {
        if (!firstLevelUI) {
            return context.getString(R.string.speech_idle_map);
        } else {
            return "";
        }
    }

    /**
     * Checks the permissions navigation needs and marks the result when they are missing. It
     * returns true only when the action stayed NAV_ACTION. The PERMISSION_LOCATION action then
     * makes doAction take its permission-request branch. With that map type, SDK builds first copy
     * the configured navigation mode into the settings when the two differ.
     */
    public final boolean checkNaviPermission(SlaverNaviResult slaverNaviResult) {
        if (MapEngineController.get().isPreMapTypeGd()) {
            int mode = KeyConfig.get().supportNaviMode();
            if (Config.isSdk() && mode != NaviDataManager.setting().getSupportNaviMode()) {
                NaviDataManager.get().setSupportNaviMode(mode);
            }
        }
        // Fine location is required, and so is background location on Android Q and later, or
        // coarse location before it.
        if (!PermissionCheck.checkPermissionGrant(Manifest.permission.ACCESS_FINE_LOCATION) ||
                !PermissionCheck.checkPermissionGrant(new String[]{(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? Manifest.permission.ACCESS_BACKGROUND_LOCATION : Manifest.permission.ACCESS_COARSE_LOCATION)})) {
            slaverNaviResult.resultCode = ProcessResultCode.Succeed;
            slaverNaviResult.action = SlaverNavResultAction.PERMISSION_LOCATION;
            slaverNaviResult.ttsString = context.getString(isPhone() ? R.string.please_open_location_permission : R.string.please_open_location_permission_on_phone);
            L.d("SlaverNavi", "need location permission");
        }
        // When both the location and the notification-bar permission are missing, a single
        // combined prompt replaces the location prompt.
        CheckingPermission notifyBarPermission = CheckingPermissionEntityUtils.getCheckingPermissionFromType(MainApplication.getInstance(), 18);
        if (notifyBarPermission.checkPermission() != CheckingPermission.PermissionState.STATE_GRANT) {
            slaverNaviResult.resultCode = ProcessResultCode.Succeed;
            if (slaverNaviResult.action == SlaverNavResultAction.PERMISSION_LOCATION) {
                slaverNaviResult.ttsString = context.getString(R.string.please_open_permission_first);
            } else {
                slaverNaviResult.ttsString = context.getString(R.string.permission_notification_bar_on_car);
            }
            slaverNaviResult.action = SlaverNavResultAction.PERMISSION_LOCATION;

            L.d("SlaverNavi", "need notification permission");
        }
        // The result object is marked in place, so after a failed check it keeps the permission
        // prompt and code Succeed for the caller to return.
        return slaverNaviResult.action != SlaverNavResultAction.PERMISSION_LOCATION;
    }

    /**
     * Whole-text matches such as 近, 最近, 最近的 or 最近的那个; the farthest pattern accepts the same forms
     * with 远.
     */
    public static final Pattern NAV_NEAREST_PATTERN = Pattern.compile("最?近的?(([那哪])个)?");
    public static final Pattern NAV_FARTHEST_PATTERN = Pattern.compile("最?远的?(([那哪])个)?");
    /**
     * 针对是否进入导航的槽点
     */
    public static final Pattern START_NAV = Pattern.compile("^(?:我|朕|你|寡人|俺)?想?要?((发起)|(开启))?导航$");
    /**
     * Matches a bare "want to go" with no place, such as 我想去 or just 去.
     */
    public static final Pattern START_NAV_2 = Pattern.compile("^(?:我|朕|你|寡人|俺)?想?要?去$");

    /**
     * Group 1 is whatever follows the leading verb, and it may be empty, which process then
     * ignores.
     */
    public static final Pattern NAV_ADDRESS_SEARCH = Pattern.compile("(?:导航[到去区回]|去|哪里有)(.*)?");

    public static final Pattern IMMEDIATE_NAV = Pattern.compile("(立即|李记|利济|直接)[去到回](.*)");


    /**
     * Marker inside prompt strings that is replaced by the spoken search words.
     */
    private static final String SPEECH_ADDRESS_PLACEHOLDER = "###";

    /**
     * Center value passed to every nearby search in this class.
     */
    public static final int NEAR_BY_CENTER = 35000;

    public static final int GO_BY_CENTER = 35001;


    /**
     * Optional pronoun, 想, 要, 导航 and a verb of going, then "X附近的Y": group 1 is the center X and
     * group 2 is the target Y.
     */
    public static final Pattern NAV_NEAR = Pattern.compile("^(?:我|朕|你|寡人|俺)?想?要?(?:导航)?[去到回]?(.*)?附近的?(.*)?$");

    /**
     * Case-insensitive, so any letter case in the app name still matches.
     */
    public static final Pattern QQ_MUSIC_PATTERN = Pattern.compile("^(?:我|朕|你|寡人|俺)?想?要?(?:打开|返回|进入)QQ音乐$", Pattern.CASE_INSENSITIVE);

    /**
     * Result of one turn. It is an inner class, so doAction and startNavigation read and clear the
     * outer skill's selectedItem and naviSpeechItems, and getCustomItem hands out the outer shared
     * customItem.
     */
    public class SlaverNaviResult extends VoiceSlaver.ProcessResult {
        /**
         * None until a path sets it; process treats None as "nothing handled".
         */
        @NonNull
        protected ProcessResultCode resultCode = ProcessResultCode.None;
        protected String ttsString;
        /**
         * Index in the current candidate list; -1 means nothing was selected.
         */
        public int selectedIndex = -1;
        /**
         * Page-turn direction for MultiRefresh: +1 for the next page and -1 for the previous one.
         */
        public int refreshPage;
        /**
         * Candidate list handed to the pick-list UI through getObject.
         */
        public Object payload;

        /**
         * Stays NAV_ACTION unless the permission check switches it to PERMISSION_LOCATION.
         */
        protected SlaverNavResultAction action = SlaverNavResultAction.NAV_ACTION;

        @Override
        public String getTTS() {
            return this.ttsString;
        }


        @NonNull
        @Override
        public ProcessResultCode getResult() {
            return this.resultCode;
        }

        /**
         * Carries out the result. In the permission case it requests whatever is still missing.
         * Otherwise, with the map type checked by isPreMapTypeBd, planning goes to that
         * dispatcher. In every other case the selection is saved to history and navigation starts
         * on a background thread.
         */
        @Override
        public void doAction() {
            L.d("SlaverNavi", "doAction");
            NaviSpeechItem item = selectedItem;
            Application app = MainApplication.getInstance();
            if (action == SlaverNavResultAction.PERMISSION_LOCATION) {
                ArrayList<CheckingPermission> needPermission = new ArrayList<>();
                // Each missing group is added by its permission type, and the notification-bar
                // permission is added when it is not granted, so only the missing ones are
                // requested.
                if (!PermissionCheck.checkPermissionGrant(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION})) {
                    needPermission.add(CheckingPermissionEntityUtils.getCheckingPermissionFromType(app, 13));
                }
                if (!PermissionCheck.checkPermissionGrant(new String[]{(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? Manifest.permission.ACCESS_BACKGROUND_LOCATION : Manifest.permission.ACCESS_COARSE_LOCATION)})) {
                    needPermission.add(CheckingPermissionEntityUtils.getCheckingPermissionFromType(app, 8));
                }
                CheckingPermission notifyBarPermission = CheckingPermissionEntityUtils.getCheckingPermissionFromType(app, 18);
                L.d("SlaverNavi", "doAction notifyBarPermission" + notifyBarPermission);
                if (notifyBarPermission.checkPermission() != CheckingPermission.PermissionState.STATE_GRANT) {
                    needPermission.add(notifyBarPermission);
                }
                // The answer is not used: the permission pages only ask, the navigation goes on.
                PermissionCheck.checkFennoRaPermissions(needPermission, isAllPermissionGrant -> {
                });
            } else {
                if (MapEngineController.get().isPreMapTypeBd()) {
                    // Both callbacks end the dialog with Exit. A failure speaks the dispatcher's
                    // message, while success stays silent, and the finish listener is told in both
                    // cases.
                    BmapNavSpeechDispatcher.getDispatcher().doPlaning(SlaverNaviResult.this, new BaseSpeechDispatcher.onPlanResultListener() {
                        @Override
                        public void onFail(int failCode, String failMsg) {
                            SlaverNaviResult.this.resultCode = ProcessResultCode.Exit;
                            SlaverNaviResult.this.ttsString = failMsg;
                            if (finishListener != null) {
                                finishListener.onExeFinish(SlaverNaviResult.this);
                            }
                        }

                        @Override
                        public void onSuccess() {
                            SlaverNaviResult.this.resultCode = ProcessResultCode.Exit;
                            SlaverNaviResult.this.ttsString = "";
                            if (finishListener != null) {
                                finishListener.onExeFinish(SlaverNaviResult.this);
                            }
                        }
                    });
                } else {
                    // With no selection, nothing happens here and no finish callback is sent.
                    if (null != item && null != app) {
                        UserHistoryDao.get().addByPoi(app, item);
                        item.getPoiId();
                        // Sets the proxy's wait-to-add-layer flag before navigation starts.
                        VoiceStateProxy.get().setWaitToAddLayer(true);
                        startNavigation();
                    }
                }
            }
        }

        /**
         * Copies the selection into a local variable before clearing the shared fields, so the
         * background task still navigates to it while a new search cannot pick from the old list.
         */
        private void startNavigation() {
            if (selectedItem != null) {
                NaviSpeechItem item = selectedItem;
                CBThreadPoolExecutor.getThreadPoolExecutor().execute(() -> directStartNav(item));
                selectedItem = null;
                naviSpeechItems = null;
            }
        }

        /**
         * Starts navigation for the given item and routes its state reports into handleState.
         */
        public final void directStartNav(NaviSpeechItem item) {
            DirectStartNavHelper.directStartNavBySpeechItem(context, item, (state, msg) -> handleState(state, msg));
        }

        /**
         * Turns a navigation state into the final reply. State -1 means planning failed and speaks
         * the given message or a default failure text. State -2 speaks "current location not
         * obtained". State 1 ends silently. All three exit and notify the finish listener; any
         * other state changes nothing.
         */
        public final void handleState(int state, String msg) {
            IntLogger.log("state = ", state, "SlaverNavi");
            if (state == -1) {
                this.resultCode = ProcessResultCode.Exit;
                if (!TextUtils.isEmpty(msg)) {
                    this.ttsString = msg;
                } else {
                    this.ttsString = MainApplication.getInstance().getString(R.string.plan_route_failure);
                }
                if (finishListener != null) {
                    finishListener.onExeFinish(this);
                }
            } else if (state == -2) {
                this.resultCode = ProcessResultCode.Exit;
                this.ttsString = "未获取到当前位置";
                if (finishListener != null) {
                    finishListener.onExeFinish(this);
                }
            } else if (state == 1) {
                this.resultCode = ProcessResultCode.Exit;
                this.ttsString = "";
                if (finishListener != null) {
                    finishListener.onExeFinish(this);
                }
            }
        }

        /**
         * Returns the index set by the selection paths, or -1 when nothing was chosen.
         */
        @Override
        public int getSelectedIndexFromDialog() {
            return selectedIndex;
        }

        public void setSelectedIndex(int selectIndex) {
            this.selectedIndex = selectIndex;
        }

        public void setRefreshPage(int refreshPage) {
            this.refreshPage = refreshPage;
        }

        @Override
        public int getRefreshPage() {
            return refreshPage;
        }


        /**
         * Always asks for the UI fragment to be replaced.
         */
        @Override
        public boolean isReplaceFragment() {
            return true;
        }

        @Nullable
        @Override
        public SpeechConstant.CustomItem getCustomItem() {
            return customItem;
        }

        @Nullable
        @Override
        public Bundle getBundle() {
            return super.getBundle();
        }

        /**
         * Stores the list as the result's payload object for the pick-list screen.
         */
        public void setSpeechItems(List list) {
            this.payload = list;
        }

        @Nullable
        @Override
        public Object getObject() {
            return payload;
        }
    }

    /**
     * PERMISSION_LOCATION covers both missing location and missing notification-bar permission,
     * since checkNaviPermission sets it for either.
     */
    public enum SlaverNavResultAction {
        PERMISSION_LOCATION,
        NAV_ACTION
    }
}
