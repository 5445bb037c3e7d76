/*
 * Turns a recognized utterance on the route-choice screen into one of three outcomes: picking a
 * planned route, changing the route strategy, or a spoken prompt. process matches the raw text
 * against the patterns in a fixed order, and for strategies it also checks the recognizer's route
 * condition. It stores the chosen route in selectItem, posts a start click to the active driver at
 * once and returns a SlaverRouteResult. That result's doAction later either replaces the path
 * strategy or starts navigation 500 ms later and then drops both driver references. Route data and
 * start calls go to the map view's route-select driver when it is current, otherwise to the mirror
 * driver.
 */
package net.fennora.sytaren.navi.speech;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.entity.PathStrategy;
import net.fennora.sytaren.navi.NewMapView;
import net.fennora.sytaren.navi.R;
import net.fennora.sytaren.navi.driver.RouteSelectDriver;
import net.fennora.sytaren.navi.driver.bean.RouteData;
import net.fennora.sytaren.navi.layer.driver.MirrorRouteDriver;
import net.fennora.sytaren.navi.presenter.NaviDataManager;
import net.fennora.sytaren.navi.presenter.NavigationSetting;
import net.fennora.sytaren.navi.speech.helper.MapHelper;
import net.fennora.sytaren.speech.SpeechSource;
import net.fennora.sytaren.speech.model.SRData;
import net.fennora.sytaren.speech.presenter.VoicePresenter;
import net.fennora.sytaren.speech.presenter.VoiceSlaver;
import net.fennora.sytaren.utils.L;

public class SlaverRouteSelect extends VoiceSlaver {

    private static final String TAG = "SlaverRouteSelect";
    /**
     * Captures whatever sits between 第 or 地 and a classifier 种, 条 or 个, so "第二条" gives "二";
     * process uses it only with matches(), so the whole utterance must fit.
     */
    public static final Pattern ORDINAL_ROUTE_PATTERN = Pattern.compile("(?:第|地)(.*)(?:[种条个])");
    /**
     * Captures the text after 方案, so "方案三" gives "三".
     */
    public static final Pattern PLAN_PATTERN = Pattern.compile("方案(.*)");
    public static final Pattern LAST_ONE_PATTERN = Pattern.compile("最后一[个种]");
    /**
     * The strategy patterns are anchored and allow an optional leading pronoun, 想 and 要, and one
     * trailing particle, so "我要不走高速了" matches SWITCH_AVOID_HIGH_WAY but a longer sentence does
     * not.
     */
    protected static final Pattern SWITCH_AVOID_JAM = Pattern.compile("^(?:我|朕|你|寡人|俺)?想?要?(躲避拥堵|不堵车|((走|选择|换成|换条)?不堵的路))([了啦吧哦啊呀嗯的])?$");
    protected static final Pattern SWITCH_AVOID_HIGH_WAY =
            Pattern.compile("^(?:我|朕|你|寡人|俺)?想?要?不走高速([了啦吧哦啊呀嗯的])?$");
    protected static final Pattern SWITCH_AVOID_COST =
            Pattern.compile("^(?:我|朕|你|寡人|俺)?想?要?((避免|少)收费|((走|选择)?(最|比较|换成)?(经济|省钱)的?路线))([了啦吧哦啊呀嗯的])?$");
    protected static final Pattern SWITCH_HIGH_WAY_FIRST =
            Pattern.compile("^(?:我|朕|你|寡人|俺)?想?要?(优先走高速|高速优先|((走|选择|换成)?(最快|最短|最近|高速)的?路线))([了啦吧哦啊呀嗯的])?$");
    /**
     * Not anchored, but used only with matches(), so the text must be exactly 距离最短 plus at most
     * one particle.
     */
    public static final Pattern SHORTEST_DISTANCE_PATTERN = Pattern.compile("距离最短([了啦吧哦啊呀嗯的])?");
    public static final Pattern SHORTEST_TIME_PATTERN = Pattern.compile("时间最短([了啦吧哦啊呀嗯的])?");
    /**
     * "开始", "开始导航" or "确定" as the whole utterance starts navigation on the default plan.
     */
    public static final Pattern CONFIRM_START_PATTERN = Pattern.compile("(开始(导航)?)|(确定)");
    public static final Pattern RECOMMEND_ROUTE_PATTERN = Pattern.compile("(走|选择)?推荐路线");
    /**
     * Static, so one count is shared by every instance; both init methods and newSession reset it.
     * Once it reaches 5, process and processEmptyOrUnmeaning start the default plan instead of
     * asking again.
     */
    public static int retryCount = 0;
    public Context context;

    public NewMapView mapView;
    public MirrorRouteDriver mirrorDriver;
    /**
     * Route chosen by the last successful command; doAction and the posted start click read it,
     * and newSession clears it.
     */
    public NaviRouteSelectItem selectItem;

    /**
     * Handed to updatePathStrategy when a strategy change is applied; may be null.
     */
    public Runnable againPlanRunnable;

    /**
     * Number of planned routes, set through setRouteCount; switchContext uses it to choose and
     * fill the prompt.
     */
    public int routeCount;
    /**
     * Cleared by switchContext on its first call, so later prompts use the "again" text.
     */
    public boolean firstNotice = true;

    /**
     * Binds the map view, whose route-select driver then supplies route data and receives start
     * calls.
     */
    public void initSlaverRouteSelect(Context context, NewMapView mapView) {
        this.context = context;
        this.mapView = mapView;
        this.retryCount = 0;
    }

    @Override
    @NonNull
    public String getStatFriendlyName() {
        return "导航路径选择";
    }

    /**
     * Binds a mirror driver, used whenever the map view is absent or not showing route selection.
     */
    public void initSlaverRouteSelect(Context context, MirrorRouteDriver mirrorDriver) {
        this.context = context;
        this.mirrorDriver = mirrorDriver;
        this.retryCount = 0;
    }

    @Override
    public void newSession() {
        // Drops the previous choice and the retry count, so a new dialog begins with no choice and
        // zero retries.
        super.newSession();
        this.selectItem = null;
        this.retryCount = 0;
    }

    @NonNull
    @Override
    public ProcessResult process(@NonNull SRData cmd, boolean callActionByOthers) {
        SlaverRouteResult result = new SlaverRouteResult();
        String data = cmd.getRawText();
        String routeCondition = cmd.getResult().getResultObject().getRouteCondition();
        // Confirmation and five failed attempts both start navigation with index -1 and the plan1
        // description; the prompt is set only when confirmation, not the retry limit, caused it.
        if (CONFIRM_START_PATTERN.matcher(data).matches() || retryCount >= 5) {
            selectItem = new NaviRouteSelectItem();
            selectItem.setIndex(-1);
            selectItem.setDesc(this.context.getString(R.string.route_plan_plan1));
            if (retryCount < 5) {
                SlaverRouteResult.setTtsText(result, getMulSelectString());
            }
            SlaverRouteResult.setResultCode(result, ProcessResultCode.Succeed);
            SlaverRouteResult.setRouteAction(result, RouteActionType.SELECT_START_NAV);
            this.dispatchStartClick();
            return result;
        }
        // The four selection patterns are tried first; text matching none of them falls to the
        // strategy branch below.
        Matcher m_index = ORDINAL_ROUTE_PATTERN.matcher(data);
        Matcher m_plan = PLAN_PATTERN.matcher(data);
        Matcher m_last_one = LAST_ONE_PATTERN.matcher(data);
        Matcher m_recommend = RECOMMEND_ROUTE_PATTERN.matcher(data);
        if (m_index.matches() || m_plan.matches() || m_last_one.matches() || m_recommend.matches()) {
            String indexStr = "";
            // The order decides which capture is used: an ordinal wins over 方案, then 最后一个, then
            // the recommended route, which always means route 1.
            if (m_index.matches()) {
                indexStr = m_index.group(1);
            } else if (m_plan.matches()) {
                indexStr = m_plan.group(1);
            } else if (m_last_one.matches()) {
                List<RouteData> routeDatas = getRouteDatas();
                // With no route data indexStr stays empty, and the check below rejects it.
                if (routeDatas != null && !routeDatas.isEmpty()) {
                    indexStr = String.valueOf(routeDatas.size());
                }
            } else if (m_recommend.matches()) {
                indexStr = "1";
            }
            List<RouteData> mRouteDatas = getRouteDatas();
            try {
                // Positions 1 to 3 are accepted by word or digit. "最后一个" is accepted as the
                // route count, so with 4 routes it yields "4" and selects route 4.
                if ("一".equals(indexStr) || "1".equals(indexStr)) {
                    indexStr = "1";
                } else if ("二".equals(indexStr) || "2".equals(indexStr)) {
                    indexStr = "2";
                } else if ("三".equals(indexStr) || "3".equals(indexStr)) {
                    indexStr = "3";
                } else if (!m_last_one.matches() || indexStr.isEmpty()) {
                    if (mRouteDatas != null) {
                        SlaverRouteResult.setTtsText(result, getSizeOutOfRangeString(context, mRouteDatas.size()));
                    } else {
                        SlaverRouteResult.setTtsText(result, getUnExecutableString(context));
                    }
                    SlaverRouteResult.setResultCode(result, ProcessResultCode.TTS);
                    return result;
                }
                int index = Integer.parseInt(indexStr);
                // With two routes, "第三条" gives 3 > 2 and the user is asked again rather than a
                // route being selected; without route data the index is not checked.
                if (mRouteDatas != null && index > mRouteDatas.size()) {
                    SlaverRouteResult.setTtsText(result, getMulSelectString());
                    SlaverRouteResult.setResultCode(result, ProcessResultCode.TTS);
                    return result;
                }
                // The index stays 1-based, so "第二条" stores 2.
                selectItem = new NaviRouteSelectItem();
                selectItem.setIndex(index);
                SlaverRouteResult.setTtsText(result, getMulSelectString());
                SlaverRouteResult.setRouteAction(result, RouteActionType.SELECT_START_NAV);
                SlaverRouteResult.setResultCode(result, ProcessResultCode.Succeed);
                // Only the click is posted now; navigation itself is started by doAction.
                this.dispatchStartClick();
                return result;
            } catch (Exception e) {
                // Any exception in the block is logged and then handled as a failed attempt below.
                L.e(TAG, e);
            }
            // A failed attempt adds to the retry count and answers with empty text.
            retryCount++;
            SlaverRouteResult.setTtsText(result, "");
            SlaverRouteResult.setResultCode(result, ProcessResultCode.TTS);
            return result;
        } else {
            // The first branch that matches wins, so a route condition matching jam avoidance is
            // taken before later text patterns. Each strategy branch builds a PathStrategy with
            // one flag set and compares it with the current setting.
            PathStrategy strategy = new PathStrategy();
            if (SWITCH_AVOID_JAM.matcher(data).matches() || MapHelper.ROUTE_CONDITION_AVOID_JAM.matcher(routeCondition).matches()) {
                strategy.setAvoidCongestion(true);
                boolean different = false;
                NavigationSetting setting = NaviDataManager.get().getNavigationSetting();
                // Without a navigation setting, different stays false and the user only hears that
                // the goal is already in effect.
                if (setting != null) {
                    different = setting.pathStrategy().different(strategy);
                }
                // Only a real change returns Succeed with an UPDATE action; otherwise the reply,
                // formatted with the raw text, says the request is already in effect.
                SlaverRouteResult.setResultCode(result, different ? ProcessResultCode.Succeed : ProcessResultCode.TTS);
                if (different) {
                    SlaverRouteResult.setTtsText(result, getMulSelectString());
                    SlaverRouteResult.setRouteAction(result, RouteActionType.UPDATE_AVOID_JAM);
                } else {
                    SlaverRouteResult.setTtsText(result, String.format(this.context.getString(R.string.speech_current_is_goal), data));
                }
            } else if (SWITCH_AVOID_HIGH_WAY.matcher(data).matches() || MapHelper.ROUTE_CONDITION_AVOID_HIGH_WAY.matcher(routeCondition).matches()) {
                strategy.setAvoidHighSpeed(true);
                boolean different = false;
                NavigationSetting setting = NaviDataManager.get().getNavigationSetting();
                if (setting != null) {
                    different = setting.pathStrategy().different(strategy);
                }
                SlaverRouteResult.setResultCode(result, different ? ProcessResultCode.Succeed : ProcessResultCode.TTS);
                if (different) {
                    SlaverRouteResult.setTtsText(result, getMulSelectString());
                    SlaverRouteResult.setRouteAction(result, RouteActionType.UPDATE_AVOID_HIGH_SPEED);
                } else {
                    SlaverRouteResult.setTtsText(result, String.format(this.context.getString(R.string.speech_current_is_goal), data));
                }
            } else if (SHORTEST_DISTANCE_PATTERN.matcher(data).matches()) {
                // A route whose strategy label equals the localized short-distance label is
                // preferred; that choice sets only the description, not an index.
                String strategyText = this.context.getString(R.string.short_dis);
                List<RouteData> mRouteDatas = this.getRouteDatas();
                if (mRouteDatas != null) {
                    for (RouteData routeData : mRouteDatas) {
                        if (routeData.getStrategyText().equals(strategyText)) {
                            selectItem = new NaviRouteSelectItem();
                            selectItem.setDesc(this.context.getString(R.string.short_dis));
                            SlaverRouteResult.setTtsText(result, getMulSelectString());
                            SlaverRouteResult.setResultCode(result, ProcessResultCode.Succeed);
                            SlaverRouteResult.setRouteAction(result, RouteActionType.SELECT_START_NAV);
                            this.dispatchStartClick();
                            return result;
                        }
                    }
                }
                // Otherwise the route with the least total distance is picked and its 0-based
                // index is made 1-based, so distances 12, 9, 9 give 1 and select route 2.
                int bestIndex = this.findBestRouteIndex(0);
                if (bestIndex > -1) {
                    selectItem = new NaviRouteSelectItem();
                    selectItem.setIndex(bestIndex + 1);
                    selectItem.setDesc(this.context.getString(R.string.short_dis));
                    SlaverRouteResult.setTtsText(result, getMulSelectString());
                    SlaverRouteResult.setResultCode(result, ProcessResultCode.Succeed);
                    SlaverRouteResult.setRouteAction(result, RouteActionType.SELECT_START_NAV);
                    this.dispatchStartClick();
                    return result;
                }
                // With no routes found, the user is asked again and nothing is started.
                SlaverRouteResult.setTtsText(result, getMulSelectString());
                SlaverRouteResult.setResultCode(result, ProcessResultCode.TTS);
                return result;
            } else if (SHORTEST_TIME_PATTERN.matcher(data).matches()) {
                // Same steps as the distance case, using the short-time label and total time.
                String strategyText = this.context.getString(R.string.short_time);
                List<RouteData> mRouteDatas = this.getRouteDatas();
                if (mRouteDatas != null) {
                    for (RouteData routeData : mRouteDatas) {
                        if (routeData.getStrategyText().equals(strategyText)) {
                            selectItem = new NaviRouteSelectItem();
                            selectItem.setDesc(this.context.getString(R.string.short_time));
                            SlaverRouteResult.setTtsText(result, getMulSelectString());
                            SlaverRouteResult.setResultCode(result, ProcessResultCode.Succeed);
                            SlaverRouteResult.setRouteAction(result, RouteActionType.SELECT_START_NAV);
                            this.dispatchStartClick();
                            return result;
                        }
                    }
                }
                int bestIndex = this.findBestRouteIndex(1);
                if (bestIndex > -1) {
                    selectItem = new NaviRouteSelectItem();
                    selectItem.setIndex(bestIndex + 1);
                    selectItem.setDesc(this.context.getString(R.string.short_time));
                    SlaverRouteResult.setTtsText(result, getMulSelectString());
                    SlaverRouteResult.setResultCode(result, ProcessResultCode.Succeed);
                    SlaverRouteResult.setRouteAction(result, RouteActionType.SELECT_START_NAV);
                    this.dispatchStartClick();
                    return result;
                }
                SlaverRouteResult.setTtsText(result, getMulSelectString());
                SlaverRouteResult.setResultCode(result, ProcessResultCode.TTS);
                return result;
            } else if (SWITCH_AVOID_COST.matcher(data).matches() || MapHelper.ROUTE_CONDITION_AVOID_COST.matcher(routeCondition).matches()) {
                strategy.setAvoidCost(true);
                boolean different = false;
                NavigationSetting setting = NaviDataManager.get().getNavigationSetting();
                if (setting != null) {
                    different = setting.pathStrategy().different(strategy);
                }
                SlaverRouteResult.setResultCode(result, different ? ProcessResultCode.Succeed : ProcessResultCode.TTS);
                if (different) {
                    SlaverRouteResult.setTtsText(result, getMulSelectString());
                    SlaverRouteResult.setRouteAction(result, RouteActionType.UPDATE_AVOID_COST);
                } else {
                    SlaverRouteResult.setTtsText(result, String.format(this.context.getString(R.string.speech_current_is_goal), data));
                }
            } else if (SWITCH_HIGH_WAY_FIRST.matcher(data).matches() || MapHelper.ROUTE_CONDITION_HIGH_WAY.matcher(routeCondition).matches()) {
                strategy.setPriorityHighSpeed(true);
                boolean different = false;
                NavigationSetting setting = NaviDataManager.get().getNavigationSetting();
                if (setting != null) {
                    different = setting.pathStrategy().different(strategy);
                }
                SlaverRouteResult.setResultCode(result, different ? ProcessResultCode.Succeed : ProcessResultCode.TTS);
                if (different) {
                    SlaverRouteResult.setTtsText(result, getMulSelectString());
                    SlaverRouteResult.setRouteAction(result, RouteActionType.UPDATE_HIGH_SPEECH_FIRST);
                } else {
                    SlaverRouteResult.setTtsText(result, String.format(this.context.getString(R.string.speech_current_is_goal), data));
                }
            } else {
                // Nothing matched: counts as a failed attempt and answers with empty text.
                retryCount++;
                SlaverRouteResult.setTtsText(result, "");
                SlaverRouteResult.setResultCode(result, ProcessResultCode.TTS);
            }
            return result;
        }

    }

    /**
     * Returns the 0-based index of the route with the least total distance (type 0) or total time
     * (type 1), or -1 when there are no routes. Only the map view's route-select driver is read,
     * so with just a mirror driver it returns -1. Ties keep the earlier route because the
     * comparison is strict, and any other type yields 0 when routes exist.
     */
    private int findBestRouteIndex(int type) {
        int minRouteIndex = -1;
        RouteSelectDriver driver = (mapView != null && mapView.getmCurrentDriver() instanceof RouteSelectDriver)
                ? ((RouteSelectDriver) mapView.getmCurrentDriver()) : null;
        List<RouteData> routeDatas = driver != null ? driver.getmRouteDatas() : null;
        if (routeDatas != null) {
            RouteData minRouteData = null;
            for (int i = 0; i < routeDatas.size(); i++) {
                RouteData data = routeDatas.get(i);
                // The first route seeds the minimum.
                if (minRouteData == null) {
                    minRouteData = data;
                    minRouteIndex = i;
                    continue;
                }
                if (type == 0) {
                    if (minRouteData.getAllDistance() > data.getAllDistance()) {
                        minRouteData = data;
                        minRouteIndex = i;
                        continue;
                    }
                }
                if (type == 1) {
                    if (minRouteData.getAllTime() > data.getAllTime()) {
                        minRouteData = data;
                        minRouteIndex = i;
                        continue;
                    }
                }
            }
        }
        return minRouteIndex;
    }

    @Override
    public boolean supportKeepContext() {
        return true;
    }

    @NonNull
    @Override
    public String switchContext() {
        // With one route a fixed notice is used; otherwise "###" in the notice is replaced by the
        // count, so 3 routes gives "3". The finally block clears firstNotice on every call,
        // including the one-route case, so any call after the first uses the again text.
        try {
            if (routeCount == 1) {
                return MainApplication.getInstance().getString(R.string.route_driver_tts_notice_for_one);
            }
            return MainApplication.getInstance().getString(firstNotice ? R.string.route_driver_tts_notice : R.string.route_driver_tts_notice_again).replace("###", String.valueOf(routeCount));
        } finally {
            firstNotice = false;
        }
    }

    @NonNull
    @Override
    public String getHelpTips(boolean isInContext) {
        // Falls back to a built-in prompt when no context has been bound.
        return this.context != null ? this.context.getString(R.string.speech_route_driver_nounderstand) : "我没有听懂,请说第几个";
    }

    public final List<RouteData> getRouteDatas() {
        List<RouteData> routeDatas = null;
        // driver type 5 is the route selection driver
        if (mapView != null && mapView.getCurrentDriverType() == 5) {
            RouteSelectDriver driver = (RouteSelectDriver) mapView.getmCurrentDriver();
            if (driver == null) {
                return null;
            }
            routeDatas = driver.getmRouteDatas();
        } else if (mirrorDriver != null) {
            routeDatas = mirrorDriver.getmRouteDatas();
        }
        return routeDatas;
    }

    @Override
    @NonNull
    public SpeechSource getSource() {
        return SpeechSource.ROUTE;
    }

    @NonNull
    @Override
    public ProcessResult processEmptyOrUnmeaning() {
        SlaverRouteResult result = new SlaverRouteResult();
        // At the limit this starts the default plan like a confirmation, but with no prompt and no
        // route action; doAction then treats the null action as a start request because selectItem
        // is set.
        if (retryCount >= 5) {
            selectItem = new NaviRouteSelectItem();
            selectItem.setIndex(-1);
            selectItem.setDesc(this.context.getString(R.string.route_plan_plan1));
            SlaverRouteResult.setResultCode(result, ProcessResultCode.Succeed);
            this.dispatchStartClick();
            return result;
        }
        // Otherwise it counts another failed attempt.
        retryCount++;
        SlaverRouteResult.setTtsText(result, "");
        SlaverRouteResult.setResultCode(result, ProcessResultCode.TTS);
        return result;
    }

    public void setAgainPlanRunnable(@Nullable Runnable againPlan) {
        this.againPlanRunnable = againPlan;
    }

    public void setRouteCount(int routeCount) {
        this.routeCount = routeCount;
    }

    /**
     * Holds the outcome of one process call; the static setters fill it and doAction carries it
     * out. As an inner class it reads selectItem, mapView and mirrorDriver from the slaver when
     * doAction runs, not when the result was built.
     */
    public class SlaverRouteResult extends ProcessResult {

        public ProcessResultCode resultCode = ProcessResultCode.None;

        public String ttsText;

        public RouteActionType routeAction;

        public static void setTtsText(SlaverRouteResult result, String ttsText) {
            result.ttsText = ttsText;
        }

        public static void setResultCode(SlaverRouteResult result, ProcessResultCode resultCode) {
            result.resultCode = resultCode;
        }

        public static void setRouteAction(SlaverRouteResult result, RouteActionType routeAction) {
            result.routeAction = routeAction;
        }

        @Override
        @NonNull
        public ProcessResultCode getResult() {
            return resultCode;
        }

        @Override
        public Object getObject() {
            return null;
        }

        @Override
        public String getTTS() {
            return ttsText;
        }

        @Override
        public void doAction() {
            // The four UPDATE actions add a presenter reference, then reset and replace the path
            // strategy; any other action, including none, starts navigation if a route was chosen.
            if (routeAction == RouteActionType.UPDATE_AVOID_JAM
                    || routeAction == RouteActionType.UPDATE_AVOID_COST
                    || routeAction == RouteActionType.UPDATE_AVOID_HIGH_SPEED
                    || routeAction == RouteActionType.UPDATE_HIGH_SPEECH_FIRST) {
                L.d(TAG, "addReference");
                VoicePresenter.getPresenter().addReference();
                applyStrategyAction(routeAction);
            } else {
                if (selectItem != null) {
                    if (mapView != null && mapView.getCurrentDriverType() == 5
                            || mirrorDriver != null) {
                        // The timer fires 500 ms later on the main thread; if neither driver is
                        // available, the references are only cleared.
                        Observable.timer(500, TimeUnit.MILLISECONDS)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(this::startNaviDelayed);
                    } else {
                        clearDrivers();
                    }
                }
            }
        }

        /**
         * Rechecks the drivers when the timer fires, then clears both references, so this slaver
         * reaches neither driver again until an init method binds one.
         */
        public final void startNaviDelayed(Long aLong) {
            if (mapView != null && mapView.getmCurrentDriver() instanceof RouteSelectDriver) {
                ((RouteSelectDriver) mapView.getmCurrentDriver()).speechStartNavi(selectItem);
            } else if (mirrorDriver != null) {
                mirrorDriver.speechStartNavi();
            }
            clearDrivers();
        }
    }

    /**
     * After this, getRouteDatas returns null and dispatchStartClick does nothing.
     */
    private void clearDrivers() {
        mapView = null;
        mirrorDriver = null;
    }

    private void applyStrategyAction(RouteActionType action) {
        NavigationSetting setting = NaviDataManager.get().getNavigationSetting();
        // The stored strategy is reset first, and the new strategy then carries exactly the one
        // flag that matches the action.
        setting.resetStrategy();
        PathStrategy strategy = new PathStrategy();
        if (action == RouteActionType.UPDATE_AVOID_COST) {
            strategy.setAvoidCost(true);
        } else if (action == RouteActionType.UPDATE_AVOID_HIGH_SPEED) {
            strategy.setAvoidHighSpeed(true);
        } else if (action == RouteActionType.UPDATE_AVOID_JAM) {
            strategy.setAvoidCongestion(true);
        } else if (action == RouteActionType.UPDATE_HIGH_SPEECH_FIRST) {
            strategy.setPriorityHighSpeed(true);
        }
        NaviDataManager.get().updatePathStrategy(strategy, againPlanRunnable);
    }

    private void dispatchStartClick() {
        // The click is posted to the main thread, and which driver receives it is decided when the
        // posted code runs, so a driver cleared in between gets nothing.
        if (mapView != null && mapView.getCurrentDriverType() == 5
                || mirrorDriver != null) {
            Observable.just(1).observeOn(AndroidSchedulers.mainThread()).subscribe(integer -> {
                if (mapView != null && mapView.getmCurrentDriver() instanceof RouteSelectDriver) {
                    ((RouteSelectDriver) mapView.getmCurrentDriver()).speechStartClick(selectItem);
                } else if (mirrorDriver != null) {
                    mirrorDriver.speechStartClick(selectItem, true);
                }
            });
        }
    }

    /**
     * Each of the four UPDATE values maps to one PathStrategy flag in applyStrategyAction;
     * SELECT_START_NAV marks a route choice.
     */
    public enum RouteActionType {
        UPDATE_AVOID_HIGH_SPEED,
        UPDATE_HIGH_SPEECH_FIRST,
        UPDATE_AVOID_COST,
        UPDATE_AVOID_JAM,
        SELECT_START_NAV
    }
}
