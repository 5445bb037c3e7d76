/*
 * Labels and flags a list of candidate routes for the route-selection screen, and supplies a
 * one-second ticker. executeMultipleRoutes changes the given routes in place: it marks the first
 * route recommended, picks a strategy label for the first route from the avoidance options, and
 * numbers the rest. It then turns on the traffic-light and toll columns for every route when any
 * route qualifies. getCountDown is separate from the labelling and returns a timer stream that the
 * caller subscribes to.
 */
package net.fennora.sytaren.navi.driver.model;

import androidx.annotation.NonNull;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

import net.fennora.sytaren.navi.driver.bean.RouteData;
import net.fennora.sytaren.navi.presenter.NaviDataManager;
import net.fennora.sytaren.navi.state.CarType;
import net.fennora.sytaren.speech.utils.SpeechUtils;

/**
 * Describe : Route select data model
 */
public class RouteSelectDriverModel {

    @NonNull
    public static List<RouteData> executeMultipleRoutes(@NonNull List<RouteData> data, @NonNull List<Boolean> options) {
        // The first route is always flagged as recommended, so data must not be empty or get(0)
        // throws IndexOutOfBoundsException.
        data.get(0).setRecommend(true);

        // Strategy labels are set only for car types other than MOTO and BICYCLE; for those two,
        // existing strategy text is left as is. options must hold at least four non-null entries,
        // read as jam, highway, toll and highway-priority, or unboxing fails.
        if (NaviDataManager.setting().getCurrentCarType() != CarType.MOTO && NaviDataManager.setting().getCurrentCarType() != CarType.BICYCLE ){
            Boolean avoidJam = options.get(0);
            Boolean avoidHighway = options.get(1);
            Boolean avoidTollRoad = options.get(2);
            Boolean priorityHighway = options.get(3);
            // The first option that is on, in the order jam, highway, toll, priority, decides.
            // Route 0 gets that option's own label only if no later option is also on; otherwise
            // it gets the generic label. For example, avoidJam and avoidTollRoad both on gives the
            // generic label.
            if (avoidJam) {
                if (!avoidHighway && !avoidTollRoad && !priorityHighway) {
                    data.get(0).setStrategyText("躲避拥堵");
                } else {
                    data.get(0).setStrategyText("推荐路线");
                }
                // Other routes are numbered by display position. Index 1 becomes 2 via
                // SpeechUtils.getStringFromInt, so numbering continues after route 0.
                for (int i = 1; i < data.size(); i++) {
                    int showIndex = i+1;
                    data.get(i).setStrategyText("方案" + SpeechUtils.getStringFromInt(showIndex));
                }
            } else if (avoidHighway){
                if (!avoidTollRoad && !priorityHighway) {
                    data.get(0).setStrategyText("不走高速");
                } else {
                    data.get(0).setStrategyText("推荐路线");
                }
                for (int i = 1; i < data.size(); i++) {
                    int showIndex = i+1;
                    data.get(i).setStrategyText("方案" + SpeechUtils.getStringFromInt(showIndex));
                }

            } else if (avoidTollRoad){
                if (!priorityHighway) {
                    data.get(0).setStrategyText("避免收费");
                } else {
                    data.get(0).setStrategyText("推荐路线");
                }
                for (int i = 1; i < data.size(); i++) {
                    int showIndex = i+1;
                    data.get(i).setStrategyText("方案" + SpeechUtils.getStringFromInt(showIndex));
                }
            } else if (priorityHighway){
                data.get(0).setStrategyText("高速优先");
                for (int i = 1; i < data.size(); i++) {
                    int showIndex = i+1;
                    data.get(i).setStrategyText("方案" + SpeechUtils.getStringFromInt(showIndex));
                }
            } else {
                // With no option on, route 0 gets the generic label and the rest are numbered as
                // above.
                for (int i = 0; i < data.size(); i++) {
                    if (i == 0) {
                        data.get(0).setStrategyText("推荐路线");
                    } else {
                        int showIndex = i+1;
                        data.get(i).setStrategyText("方案" + SpeechUtils.getStringFromInt(showIndex));
                    }
                }
            }
        }

        // Shown when at least one route qualifies
        boolean isShowTrafficLightCount = false;
        boolean isShowTollCost = false;
        for (RouteData route : data) {
            // Both flags are ORed over all routes, so every route shows the same columns. One
            // route with getAllDistance below 100000 turns on the light count for all routes, and
            // one positive toll does the same for the toll cost.
            isShowTrafficLightCount = isShowTrafficLightCount || route.getAllDistance() < 100000;
            isShowTollCost = isShowTollCost || route.getTollCost() > 0;
        }
        for (RouteData route : data) {
            route.setShowTrafficLightCount(isShowTrafficLightCount);
            route.setShowTollCost(isShowTollCost);
        }
        // Returns the same list instance that was passed in, now changed.
        return data;
    }

    public Observable<Long> getCountDown() {
        // Emits 0, 1, 2 and so on each second, timed on the io scheduler and delivered on the
        // Android main thread. It never completes, so the subscriber must dispose it.
        return Observable.interval(1,  TimeUnit.SECONDS, Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
