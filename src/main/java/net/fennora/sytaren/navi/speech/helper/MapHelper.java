/*
 * Static helpers that let voice commands query and change navigation routing. Location and
 * map-state lookups are forwarded to the location provider proxy and the voice bridge.
 * impPathByStrategy writes a route-replanning command into a PathStrategy that the caller passes
 * in. isCurrentStrategy reads the stored navigation setting to tell whether a command's preference
 * is already on, picking the motorcycle or car strategy by the setting's vehicle type. The class
 * holds no state beyond its constants.
 */
package net.fennora.sytaren.navi.speech.helper;

import androidx.annotation.NonNull;

import java.util.Map;
import java.util.regex.Pattern;

import net.fennora.sytaren.bridge.VoiceBridge;
import net.fennora.sytaren.common.entity.MotoPathStrategy;
import net.fennora.sytaren.common.entity.PathStrategy;
import net.fennora.sytaren.navi.location.LocationProviderProxy;
import net.fennora.sytaren.navi.presenter.NaviDataManager;
import net.fennora.sytaren.navi.presenter.NavigationSetting;
import net.fennora.sytaren.navi.speech.CMDNAVI;

public class MapHelper {

    public static final int NEAR_BY_CENTER = 50000;
    public static final String KEY_MAP_NAVI_OR_FOLLOW = "map";
    public static final String KEY_LOCK_CAR = "lock";
    public static final String KEY_HEAD = "head";
    public static final String KEY_3D_MODEL = "navi3DModel";

    public static final Pattern ROUTE_CONDITION_AVOID_JAM = Pattern.compile("AVOID_ROUND");// 躲避拥堵
    public static final Pattern ROUTE_CONDITION_AVOID_HIGH_WAY = Pattern.compile("NOT_HIGH_FIRST"); // 躲避高速
    /**
     * Each pattern is an alternation of route-condition names, so FREE|CHEAPEST matches either
     * word and one pattern covers both toll-related spellings.
     */
    public static final Pattern ROUTE_CONDITION_AVOID_COST = Pattern.compile("FREE|CHEAPEST");// 躲避收费&&避免收费
    public static final Pattern ROUTE_CONDITION_HIGH_WAY = Pattern.compile("HIGH_FIRST|FASTEST"); // 高速优先&&高速推荐
    public static String getCurrentLocation() {
        return LocationProviderProxy.get().getAddress();
    }
    /**
     * The result comes straight from the voice bridge implementation, so the non-null promise
     * holds only as far as that implementation keeps it.
     */
    @NonNull
    public static Map<String, Boolean> getTopFollowOrNavMap() {
        return VoiceBridge.getImpl().getTopFollowOrNavMap();
    }

    /**
     * Changes the given strategy in place for the four replanning commands. Flags that a case does
     * not touch keep their earlier values, so AGAIN_PLAN_AVOID_JAM adds congestion avoidance on
     * top of any highway or toll settings already there. Any other command leaves the strategy
     * unchanged. strategy must be non-null for those four cases.
     */
    public static void impPathByStrategy(PathStrategy strategy, CMDNAVI code) {
        switch (code) {
            case AGAIN_PLAN_AVOID_HIGH_SPEED:
                strategy.setAvoidHighSpeed(true);
                strategy.setPriorityHighSpeed(false);
                break;
            // Toll avoidance switches off highway priority but leaves avoidHighSpeed as it was.
            case AGAIN_PLAN_AVOID_COST:
                strategy.setAvoidCost(true);
                strategy.setPriorityHighSpeed(false);
                break;
            // Preferring highways clears both avoidance flags, so the strategy never asks to avoid
            // highways and prefer them at the same time.
            case AGAIN_PLAN_HIGH_SPEED:
                strategy.setAvoidHighSpeed(false);
                strategy.setAvoidCost(false);
                strategy.setPriorityHighSpeed(true);
                break;
            case AGAIN_PLAN_AVOID_JAM:
                strategy.setAvoidCongestion(true);
                break;
            default:
                break;
        }
    }


    public static boolean isContainMap(boolean isHasPOIMap) {
        return VoiceBridge.getImpl().isContainMap(isHasPOIMap);
    }

    /**
     * Returns true when the saved strategy already has the flag that the given command would set.
     * The motorcycle branch has no congestion case, so AGAIN_PLAN_AVOID_JAM returns false there.
     * Any command that is not a replanning command returns false for both vehicle types.
     */
    public static boolean isCurrentStrategy(CMDNAVI strategy){
        NavigationSetting setting = NaviDataManager.get().getNavigationSetting();
        if (setting.isMotoType()) {
            MotoPathStrategy pathStrategy = setting.getMotoSettings().getPathStrategy();
            switch (strategy) {
                case AGAIN_PLAN_AVOID_HIGH_SPEED:
                    return pathStrategy.isAvoidHighSpeed();
                case AGAIN_PLAN_AVOID_COST:
                    return pathStrategy.isAvoidCost();
                case AGAIN_PLAN_HIGH_SPEED:
                    return pathStrategy.isPriorityHighSpeed();
                default:
                    return false;
            }
        } else {
            PathStrategy pathStrategy = setting.getCarSettings().getPathStrategy();
            switch (strategy) {
                case AGAIN_PLAN_AVOID_HIGH_SPEED:
                    return pathStrategy.isAvoidHighSpeed();
                case AGAIN_PLAN_AVOID_COST:
                    return pathStrategy.isAvoidCost();
                case AGAIN_PLAN_HIGH_SPEED:
                    return pathStrategy.isPriorityHighSpeed();
                case AGAIN_PLAN_AVOID_JAM:
                    return pathStrategy.isAvoidCongestion();
                default:
                    return false;
            }
        }
    }
}
