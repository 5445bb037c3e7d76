/*
 * Keeps navigation preferences in memory: head-up map orientation, voice broadcast mode, traffic
 * layers, map theme mode, and the current travel mode chosen from a bitmask of supported modes and
 * a mask of activated modes. The constructor registers for theme changes and starts an
 * asynchronous loadSettings, which fills the fields through applySettings; onDestroy removes the
 * theme listener. The head-up and broadcast setters write through NaviDataManagerModel and take a
 * result code of 0 as success, while the traffic setters write through SettingsDao. buildCarInfo
 * turns the current travel mode and the plate and restriction settings into an AMapCarInfo.
 */
package net.fennora.sytaren.navi.presenter;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.amap.api.navi.model.AMapCarInfo;

import java.util.List;
import java.util.Map;

import net.fennora.sytaren.baidumap.IntLogger;
import net.fennora.sytaren.baidumap.layer.MapLogUtil;
import net.fennora.sytaren.common.base.ConnectType;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.database.dao.SettingsDao;
import net.fennora.sytaren.common.database.model.NativeSetting;
import net.fennora.sytaren.common.entity.PathStrategy;
import net.fennora.sytaren.config.KeyConfig;
import net.fennora.sytaren.navi.presenter.model.NaviDataManagerModel;
import net.fennora.sytaren.navi.state.CarType;
import net.fennora.sytaren.navi.state.SupportNaviMode;
import net.fennora.sytaren.theme.OnThemeChangedListener;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;
import net.fennora.sytaren.theme.ThemeMode;
import net.fennora.sytaren.theme.ThemeSetting;
import net.fennora.sytaren.utils.Config;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.RxJavaNonNull;
import net.fennora.sytaren.utils.SpUtil;

/**
 * 导航设置
 */
public class NavigationSetting implements OnThemeChangedListener {
    public final Context context;
    /**
     * Car and motorcycle settings are kept separately, and buildCarInfo reads whichever one
     * matches currentCarType.
     */
    public final CarSettings carSettings; // driver car 私有数据
    public final MotoSettings motoSettings; // moto私有数据
    /**
     * Both flags are set in applySettings and become true when their stored setting is missing.
     */
    public boolean headUp, headUp3d;
    public boolean naviTrafficOpen;
    public boolean currentTrafficOpen; // 实时路况默认关闭
    /**
     * 0 means muted, and any other value counts as unmuted. It defaults to 1 when no stored value
     * exists.
     */
    public int broadcastMode;
    public ThemeMode mapMode;
    /**
     * A bitmask that the support* methods test against SupportNaviMode values; it is written only
     * by applySupportNaviMode.
     */
    public int supportNaviMode;//支持的出行方式
    /**
     * Holds GASOLINE_CAR until applySupportNaviMode runs and selects a type.
     */
    public CarType currentCarType = CarType.GASOLINE_CAR;//当前的出行方式
    //当前激活的出行方式（位1 摩托车，位2 电动车）
    public int activeType = 0;

    /**
     * The application context is kept so this long-lived object doesn't hold an activity.
     * loadSettings(null) finishes asynchronously, so the fields may still be at their defaults
     * right after construction.
     */
    public NavigationSetting(Application application) {
        context = application.getApplicationContext();
        carSettings = new CarSettings(context);
        motoSettings = new MotoSettings(context);
        ThemeManager.get().addMapThemeChangeListener(this);
        loadSettings(null);
    }

    /**
     * Compares for exact equality with single mode values, so a mask that combines two or more
     * modes is not single and lets the user choose a travel mode.
     */
    public static boolean isSingleNaviType(int naviType) {
        return naviType == SupportNaviMode.BICYCLE.value() ||
                naviType == SupportNaviMode.MOTO_ONLY.value() ||
                naviType == SupportNaviMode.ELE_BIKE.value() ||
                naviType == SupportNaviMode.DEFAULT.value();
    }

    /**
     * Re-runs applySupportNaviMode with the stored mask, so currentCarType is checked again
     * against the new activation bits.
     */
    public final void setActiveType(int activeType) {
        IntLogger.log("setActiveType activeType = ", activeType, "NavigationSetting");
        this.activeType = activeType;
        applySupportNaviMode(supportNaviMode);
    }

    /**
     * Every condition must hold. The connection type is read from preferences and is STANDARD when
     * nothing has been stored.
     */
    public boolean autoAimless() {
        ConnectType type = ConnectType.convertType(SpUtil.getInt(MainApplication.getInstance(),
                "KEY_RECORD_CONNECT_TYPE", ConnectType.STANDARD.value()));
        return KeyConfig.get().supportAutoAimless() &&
                !supportMotoDriver() &&
                !Config.isMotorGy() &&
                !Config.isMotoOrEasyRide() &&
                type!= ConnectType.NI &&
                carSettings.isAutoAimless();
    }

    /**
     * 根据支持的出行方式与激活的出行方式确定当前出行方式。
     */
    public final void applySupportNaviMode(int naviMode) {
        // The mask is stored first because every support* check below reads this field.
        supportNaviMode = naviMode;
        if (supportSelectNaviType()) {
            L.d("NavigationSetting", "supportSelectNaviType ");
            // Restores the last type chosen by setCurrentCarType, or DEFAULT when none was saved.
            currentCarType = CarType.convert(SpUtil.getString(context, "CurrentCarType", CarType.DEFAULT.type()));
            // At most one branch of this chain resets the type. The activation check at the end is
            // reached only when the stored type is supported.
            if (currentCarType == CarType.MOTO && !supportMotoMode()) {
                currentCarType = CarType.DEFAULT;
                L.d("NavigationSetting", "reset currentCarType when not support moto --> default");
            } else if (currentCarType == CarType.BICYCLE && !supportBicycleMode()) {
                currentCarType = CarType.DEFAULT;
                L.d("NavigationSetting", "reset currentCarType when not support bicycle --> default");
            } else if (currentCarType == CarType.GASOLINE_CAR && !supportCarMode()) {
                currentCarType = CarType.DEFAULT;
                L.d("NavigationSetting", "reset currentCarType when not support gasoline --> default");
            } else if (currentCarType == CarType.ELE_BIKE && !supportEleBike()) {
                currentCarType = CarType.DEFAULT;
                L.d("NavigationSetting", "reset currentCarType when not support ele_bike --> default");
            } else if ((currentCarType == CarType.MOTO && (activeType & 1) ==0) || (currentCarType == CarType.ELE_BIKE && (activeType & 2) ==0)) {
                L.d("NavigationSetting", "isActiveTypeError activeType = " + activeType + " currentCarType = " + currentCarType);
                currentCarType = CarType.DEFAULT;
            }
            // 当前出行方式被重置时，按支持与激活情况重新选择
            if (currentCarType == CarType.DEFAULT) {
                if (supportMotoMode() && ((activeType&1) != 0 || activeType == 0)) {
                    currentCarType = CarType.MOTO;
                } else if (supportEleBike() && ((activeType&2) != 0 || activeType == 0)) {
                    currentCarType = CarType.ELE_BIKE;
                } else if (supportCarMode()) {
                    currentCarType = CarType.GASOLINE_CAR;
                } else if (supportBicycleMode()) {
                    currentCarType = CarType.BICYCLE;
                }
            }
        }else {
            // In single mode the saved choice and activeType are ignored, and the priority is
            // motorcycle, car, bicycle, electric bike. If no mode matches, currentCarType keeps
            // its previous value.
            if (supportMotoMode()) {
                L.d("NavigationSetting", "supportMotoMode");
                currentCarType = CarType.MOTO;
            } else if (supportCarMode()) {
                L.d("NavigationSetting", "supportCarMode");
                currentCarType = CarType.GASOLINE_CAR;
            } else if (supportBicycleMode()) {
                L.d("NavigationSetting", "supportBicycleMode ");
                currentCarType = CarType.BICYCLE;
            } else if (supportEleBike()) {
                L.d("NavigationSetting", "supportEleBike ");
                currentCarType = CarType.ELE_BIKE;
            }
        }
        MapLogUtil.log(new StringBuilder("setSupportNaviMode: currentCarType = ").append(currentCarType)
                .append(",supportNaviMode = ").append(supportNaviMode).append(",activeType = "), activeType, "NavigationSetting");
    }

    public int broadcastMode() {
        return broadcastMode;
    }

    @NonNull
    public String carNumber() {
        return carSettings.carNumber();
    }

    @NonNull
    public CarSettings getCarSettings() {
        return carSettings;
    }

    public CarType getCurrentCarType() {
        return currentCarType;
    }

    public ThemeMode getMapMode() {
        return mapMode;
    }

    @NonNull
    public MotoSettings getMotoSettings() {
        return motoSettings;
    }

    public List<Boolean> getPathStrategyList() {
        return carSettings.getPathStrategy().convertList();
    }

    public int getSupportNaviMode() {
        return supportNaviMode;
    }

    /**
     * True for the two travel modes that depend on activation bits, motorcycle and electric bike.
     */
    public boolean isActiveType() {
        return isMotoType() || isEleBike();
    }

    public boolean isBicycleType() {
        return currentCarType == CarType.BICYCLE;
    }

    public boolean isBroadcastMute() {
        return broadcastMode == 0;
    }

    public boolean isBroadcastUnMute() {
        return broadcastMode != 0;
    }

    public boolean isCurrentTrafficOpen() {
        return currentTrafficOpen;
    }

    public boolean isEleBike() {
        return currentCarType == CarType.ELE_BIKE;
    }

    public boolean isHeadUp() {
        return headUp;
    }

    public boolean isHeadUp_3d() {
        return headUp3d;
    }

    public boolean isMotoType() {
        return currentCarType == CarType.MOTO;
    }

    public boolean isNaviTrafficOpen() {
        return naviTrafficOpen;
    }

    public boolean isRestrictions() {
        return carSettings.isRestrictions();
    }

    public String motoNumber() {
        return motoSettings.carNumber();
    }

    public void onDestroy() {
        ThemeManager.get().removeMapThemeChangeListener(this);
    }

    @Override
    public void onThemeChanged(@NonNull Theme theme) {
        // A full theme change re-reads the map mode from ThemeSetting, while a mode-only change
        // takes the given mode directly.
        mapMode = ThemeSetting.getMapMode(context);
    }

    @Override
    public void onThemeModeChanged(@NonNull ThemeMode mode) {
        mapMode = mode;
    }

    @NonNull
    public PathStrategy pathStrategy() {
        return carSettings.getPathStrategy();
    }

    public void reloadCarNumber() {
        carSettings.loadSettings();
    }

    public void resetStrategy() {
        carSettings.getPathStrategy().reset();
    }

    public void setCarNumber(String province, String number) {
        carSettings.setCarNumber(province, number);
    }

    /**
     * DEFAULT is only a placeholder used during selection, so it is rejected here and never saved.
     */
    public void setCurrentCarType(CarType type) {
        if (type == CarType.DEFAULT) {
            L.e("NavigationSetting", "setCurrentCarType() not support DEFAULT");
            return;
        }
        // In single mode an update is allowed only when the type actually changes. In select mode
        // every call updates and saves the type, and applySupportNaviMode reads it back under the
        // same key.
        boolean isChangedByOther = type != currentCarType &&
                isSingleNaviType(supportNaviMode);
        /*
         * 更新条件：
         * 1.单一出行方式下类型被改变
         * 2.可选择出行方式
         */
        boolean canUpdate = isChangedByOther || supportSelectNaviType();
        if (canUpdate) {
            currentCarType = type;
            SpUtil.put(context, "CurrentCarType", type.type());
        }
        L.d("NavigationSetting", "setCurrentCarType type = " + type + ",currentCarType = " + currentCarType +
                "isChangedByOther = " + isChangedByOther + ", supportSelectNaviType = " + supportSelectNaviType());
    }

    public void setCurrentTrafficOpen(boolean currentTrafficOpen) {
        this.currentTrafficOpen = currentTrafficOpen;
        // The in-memory flag changes at once whatever the database update does; setNavTrafficOpen
        // follows the same pattern.
        SettingsDao.getInstance(context).update(context, "current_traffic", currentTrafficOpen);
    }

    public void setMapMode(@NonNull ThemeMode mapMode) {
        this.mapMode = mapMode;
        // Saved through ThemeSetting, the same source onThemeChanged reads from.
        ThemeSetting.setMapMode(context, mapMode);
    }

    public void setNavTrafficOpen(boolean naviTrafficOpen) {
        this.naviTrafficOpen = naviTrafficOpen;
        SettingsDao.getInstance(context).update(context, "current_navi_traffic", naviTrafficOpen);
    }

    /**
     * Every bit of the mode's value must be present in the mask, not just one of them; the other
     * support* methods use the same test.
     */
    public boolean supportBicycleMode() {
        return (supportNaviMode & SupportNaviMode.BICYCLE.value()) == SupportNaviMode.BICYCLE.value();
    }

    public boolean supportCarMode() {
        return (supportNaviMode & SupportNaviMode.DEFAULT.value()) == SupportNaviMode.DEFAULT.value();
    }

    public boolean supportEleBike() {
        return (supportNaviMode & SupportNaviMode.ELE_BIKE.value()) == SupportNaviMode.ELE_BIKE.value();
    }

    public boolean supportMotoDriver() {
        return (supportNaviMode & SupportNaviMode.MOTO_MAIN.value()) == SupportNaviMode.MOTO_MAIN.value();
    }

    public boolean supportMotoMode() {
        return (supportNaviMode & SupportNaviMode.MOTO_ONLY.value()) == SupportNaviMode.MOTO_ONLY.value();
    }

    public boolean supportSelectNaviType() {
        return !isSingleNaviType(supportNaviMode);
    }

    @SuppressLint("CheckResult")
    public final void loadSettings(@Nullable Runnable complete) {
        NaviDataManagerModel.getNavigationSetting(context)
                .onErrorReturn(throwable -> null)
                .subscribe(dataSetting -> applySettings(complete, dataSetting));
    }

    public final void applySettings(@Nullable Runnable complete, @NonNull RxJavaNonNull<Map<String, NativeSetting>> setting) {
        // When the map is null, nothing is updated and complete is not called.
        Map<String, NativeSetting> settingMap = setting.get();
        if (settingMap != null) {
            NativeSetting headUpSetting = settingMap.get("car_ori_head_up_2d");
            headUp = headUpSetting == null || headUpSetting.getBooleanValue();
            NativeSetting headUp3dSetting = settingMap.get("car_ori_head_up_3d");
            headUp3d = headUp3dSetting == null || headUp3dSetting.getBooleanValue();
            NativeSetting broadcastModeSetting = settingMap.get("report_nav");
            // A missing key gives 1, so voice broadcast starts unmuted.
            broadcastMode = broadcastModeSetting == null ? 1 : broadcastModeSetting.getSetting_value();
            // Both traffic toggles come from SettingsDao rather than from the loaded map.
            naviTrafficOpen = SettingsDao.getInstance(context).queryCurrentNaviTraffic(context);
            currentTrafficOpen = SettingsDao.getInstance(context).queryCurrentTraffic(context);
            carSettings.loadSettings();
            // region pathStrategy
            NativeSetting congestionSetting = settingMap.get("navi_prefer_congestion");
            NativeSetting highSpeedSetting = settingMap.get("navi_prefer_avoidhightspeed");
            NativeSetting costSetting = settingMap.get("navi_prefer_cost");
            NativeSetting priorityHighSpeedSetting = settingMap.get("navi_prefer_hightspeed");
            // Each route-preference flag is false when its key is missing, except the
            // avoid-highway flag in the case below.
            carSettings.getPathStrategy()
                    .setAvoidCongestion(congestionSetting != null && congestionSetting.getBooleanValue());
            // 摩托车版本且支持汽车模式时，未设置则默认避开高速
            if (Config.isMotoOrEasyRide() && supportCarMode()) {
                carSettings.getPathStrategy()
                        .setAvoidHighSpeed(highSpeedSetting == null || highSpeedSetting.getBooleanValue());
            } else {
                // In every other build a missing value means highways are not avoided.
                carSettings.getPathStrategy()
                        .setAvoidHighSpeed(highSpeedSetting != null && highSpeedSetting.getBooleanValue());
            }
            carSettings.getPathStrategy().setAvoidCost(costSetting != null && costSetting.getBooleanValue());
            carSettings.getPathStrategy()
                    .setPriorityHighSpeed(priorityHighSpeedSetting != null && priorityHighSpeedSetting.getBooleanValue());
            // endregion

            motoSettings.loadSettings();
            motoSettings.loadPathStrategy();
            if (complete != null) {
                complete.run();
            }
        }
    }


    public final AMapCarInfo buildCarInfo() {
        // Restriction starts off. Only MOTO and GASOLINE_CAR set a vehicle type, so any other
        // travel mode returns this bare object.
        AMapCarInfo carInfo = new AMapCarInfo();
        carInfo.setRestriction(false);
        if (currentCarType == CarType.MOTO) {
            carInfo.setCarType(currentCarType.type()); // 摩托车
            if (motoSettings.isRestrictions()) {
                carInfo.setRestriction(true);// 开启限行
                String moto = motoSettings.carNumber();
                // The plate is added only when it is non-empty, and the motorcycle displacement
                // only together with the plate.
                if (moto.length() > 0) {
                    carInfo.setCarNumber(moto);// 车牌号
                    carInfo.setMotorcycleCC(motoSettings.getMotorcycleCC());// 摩托车排量
                }
            }

        } else if (currentCarType == CarType.GASOLINE_CAR) {
            carInfo.setCarType(currentCarType.type()); // 普通汽车
            if (carSettings.isRestrictions()) {
                carInfo.setRestriction(true);// 开启限行
                String car = carSettings.carNumber();
                if (car.length() > 0) {
                    carInfo.setCarNumber(car); // 车牌号
                }
            }
        }
        return carInfo;
    }

    @SuppressLint("CheckResult")
    public final void setHeadUp3d(boolean enabled) {
        // The field takes the new value at once. The callback reassigns it only when the write
        // returns 0; setHeadUp2d works the same way.
        headUp3d = enabled;
        NaviDataManagerModel.updateSetting(context, "car_ori_head_up_3d", enabled)
                .map(heads -> heads == 0).subscribe(complete -> applyHeadUp3d(enabled, complete));
    }

    public final void applyHeadUp3d(boolean enabled, Boolean complete) {
        if (complete) {
            headUp3d = enabled;
        }
    }

    public final void setBroadcastMode(int mode, @Nullable Runnable complete) {
        // Unlike the head-up setters, the field changes only after the write returns 0, and
        // complete runs whether or not it succeeded.
        NaviDataManagerModel.setBroadcastMode(context, mode).map(broadcast -> broadcast == 0)
                .subscribe(subscribe -> applyBroadcastMode(mode, complete, subscribe));
    }

    public final void applyBroadcastMode(int mode, @Nullable Runnable complete, Boolean successful) {
        if (successful) {
            broadcastMode = mode;
        }
        if (complete != null) {
            complete.run();
        }
    }

    public final int getBroadcastType() {
        int type;
        // Maps broadcastMode 1 to 2 and every other value, including 0 (muted), to 1.
        if (broadcastMode == 1) {
            type = 2;
        } else {
            type = 1;
        }
        return type;
    }

    @SuppressLint("CheckResult")
    public final void setHeadUp2d(boolean enabled) {
        headUp = enabled;
        NavigationSetting self = this;
        NaviDataManagerModel.updateSetting(context, "car_ori_head_up_2d", enabled)
                .map(heads -> heads == 0).subscribe(complete -> self.applyHeadUp2d(enabled, complete));
    }

    public final void applyHeadUp2d(boolean enabled, Boolean complete) {
        if (complete) {
            headUp = enabled;
        }
    }
}
