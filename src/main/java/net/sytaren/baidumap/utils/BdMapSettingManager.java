/*
 * Keeps the Baidu map settings (traffic layer, plate-limit alert, vehicle type, map type and plate
 * number) in a lazily filled in-memory cache backed by SpUtil preferences, and tells registered
 * MapSettingChangeListener objects when they change. Reads go through the getters here, which load
 * from preferences on first use. Writes go through getSetting(), whose MapSettingImpl updates the
 * same cache, persists the value and fires the matching callback. Everything runs on the single
 * instance reached through getInstance(), and the storage context comes from MainApplication.
 */
package net.sytaren.baidumap.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import com.baidu.navisdk.adapter.BaiduNaviManagerFactory;

import net.sytaren.baidumap.bridge.EngineBaiduBridge;
import net.sytaren.baidumap.event.IListener;
import net.sytaren.baidumap.event.ListenerImp;
import net.sytaren.baidumap.model.CarInfo;
import net.fennora.sytaren.bridge.BMapBridge;
import net.fennora.sytaren.common.base.MainApplication;

public class BdMapSettingManager implements IListener<BdMapSettingManager.MapSettingChangeListener> {
    private static final String TAG = "BdMapSettingManager";
    public static final String KEY_CAR_NUMBER_PROVINCE = "KEY_CAR_NUMBER_PROVINCE";
    public static final String KEY_CAR_NUMBER = "KEY_CAR_NUMBER";

    public static final String KEY_MOTO_NUMBER_PROVINCE = "KEY_MOTO_NUMBER_PROVINCE";
    public static final String KEY_MOTO_NUMBER = "KEY_MOTO_NUMBER";
    public static final String KEY_MOTO_MOTORCYCLE_CC = "KEY_MOTO_MOTORCYCLE_CC";

    /**
     * Listener registry that MapSettingImpl also fires callbacks through; it is package-private so
     * that class can reach it.
     */
    final ListenerImp<MapSettingChangeListener> changeListenerImp = new ListenerImp<>();

    @Override
    public void addListener(MapSettingChangeListener mapSettingChangeListener) {
        changeListenerImp.addListener(mapSettingChangeListener);
    }

    @Override
    public void removeListener(MapSettingChangeListener mapSettingChangeListener) {
        changeListenerImp.removeListener(mapSettingChangeListener);
    }

    /**
     * Every callback has an empty default, so a listener overrides only the changes it needs.
     */
    public interface MapSettingChangeListener {
        default void onChangeTrafficEnabled(boolean isEnabled) {
            // do nothing
        }

        default void onChangeCarNum(@Nullable CarInfo carInfo) {
            // do nothing
        }

        default void onChangeVehicleType(int vehicle) {
            // do nothing
        }

        default void onMapTypeChange(int mapType) {
            // do nothing
        }

        default void onChangeLimitSwitch(boolean limitSwitch) {

        }

        default void onMapDirectionModeChange(int mode) {

        }
    }

    /**
     * Write side of the settings; the manager hands out the MapSettingImpl built in its
     * constructor.
     */
    public interface Setting {
        void setVehicleType(int vehicle);

        void setCarNum(@Nullable CarInfo carInfo);

        void setTrafficEnabled(boolean isEnabled);

        void setLimitSwitch(boolean limitSwitch);

        void setMapType(int mapType);
    }

    /**
     * The instance is created when this holder class is first loaded, which happens on the first
     * getInstance() call, so creation is lazy without explicit locking.
     */
    public static final class SingletonHolder {
        static final BdMapSettingManager BD_MAP_SETTING_MANAGER = new BdMapSettingManager();

        private SingletonHolder() {
        }
    }

    /**
     * Preference keys. MapSettingImpl writes the same strings as literals, so a rename here must
     * be made there too.
     */
    private final String TRAFFIC_KEY = "bd_traffic_enabled";

    private final String LIMIT_SWITCH_KEY = "bd_limit_switch";

    private final String VEHICLE_KEY = "bd_vehicle_type";

    private final String MAP_TYPE_KEY = "bd_map_type_type";
    private final Setting mMapSetting;

    public static BdMapSettingManager getInstance() {
        return SingletonHolder.BD_MAP_SETTING_MANAGER;
    }

    /**
     * Cache of the stored settings, read by the getters here and written by MapSettingImpl.
     */
    final SettingData settingData = new SettingData();

    /**
     * A null Boolean or a zero int means the value has not been loaded from preferences yet.
     */
    public static class SettingData {
        @Nullable
        Boolean isTrafficEnabled;
        @Nullable
        Boolean isLimitSwitch;
        int vehicleType;
        int mapType;

        private SettingData() {
        }
    }

    /**
     * Private so the holder's instance is the only one; the setting writer gets this manager so it
     * can reach its cache and listeners.
     */
    private BdMapSettingManager() {
        mMapSetting = new MapSettingImpl(this);
    }

    /**
     * Loads once and treats a missing entry as enabled (default 1); later calls return the cached
     * value.
     */
    public boolean isTrafficEnabled() {
        if (settingData.isTrafficEnabled == null) {
            settingData.isTrafficEnabled = SpUtil.getInt(getContext(), TRAFFIC_KEY, 1) == 1;
        }
        return settingData.isTrafficEnabled;
    }

    public boolean isLimitSwitch() {
        // A stored -1 (the default) means the switch has never been written. Only when the vehicle
        // is MOTOR is true written through the setter, which caches, persists and notifies. For
        // other vehicles nothing is stored, so this check runs again on every call.
        if (SpUtil.getInt(getContext(), LIMIT_SWITCH_KEY, -1) == -1) {
            // 第一次使用，设置默认是摩托车模式，限行提醒默认开启
            BMapBridge.Vehicle vehicle = BMapBridge.get().getVehicleType();
            if (vehicle == BMapBridge.Vehicle.MOTOR) {
                getInstance().getSetting().setLimitSwitch(true);
            }
        }
        // The result is false whenever the engine reports no plate-limit support, whatever the
        // stored switch says.
        boolean supportLimit = EngineBaiduBridge.getImpl().supportLimitPlate();
        if (settingData.isLimitSwitch == null) {
            // Here a missing entry counts as off (default 0).
            settingData.isLimitSwitch = SpUtil.getInt(getContext(), LIMIT_SWITCH_KEY, 0) == 1;
        }
        return supportLimit && settingData.isLimitSwitch;
    }

    public int getVehicleType() {
        // Zero doubles as "not loaded", so a stored 0 is read again on every call; a missing entry
        // falls back to the MOTOR value.
        if (settingData.vehicleType == 0) {
            settingData.vehicleType = SpUtil.getInt(getContext(), VEHICLE_KEY, BMapBridge.Vehicle.MOTOR.getValue());
        }
        return settingData.vehicleType;
    }

    public int getMapType() {
        // Follows the same zero-means-unloaded rule as the vehicle type; a missing entry gives 1.
        if (settingData.mapType == 0) {
            settingData.mapType = SpUtil.getInt(getContext(), MAP_TYPE_KEY, 1);
        }
        return settingData.mapType;
    }

    public boolean isTTSMute() {
        // Asks the navigation SDK for the voice mode of the current vehicle after mapping it with
        // toBDVehicleType, and reports mute only when that mode is 2.
        int bdVehicleType = toBDVehicleType(BdMapSettingManager.getInstance().getVehicleType());
        int voiceMode = BaiduNaviManagerFactory.getProfessionalNaviSettingManager().getVoiceMode(bdVehicleType);
        return voiceMode == 2;
    }

    /**
     * 获取当前设置车牌号并自动转换为相关接口支持格式
     *
     * @return 车牌号
     */
    @Nullable
    public CarInfo getCarInfo(int vehicle) {
        // The motorcycle keys are the default, so every vehicle other than CAR, bike included,
        // reads the motorcycle plate.
        String carNumProvince = SpUtil.getString(getContext(), KEY_MOTO_NUMBER_PROVINCE, "");
        String carNumNum = SpUtil.getString(getContext(), KEY_MOTO_NUMBER, "");
        int motorcycleCC = SpUtil.getInt(getContext(), KEY_MOTO_MOTORCYCLE_CC, 0);
        if (vehicle == BMapBridge.Vehicle.CAR.getValue()) {
            carNumProvince = SpUtil.getString(getContext(), KEY_CAR_NUMBER_PROVINCE, "");
            carNumNum = SpUtil.getString(getContext(), KEY_CAR_NUMBER, "");
            // A car plate carries no engine capacity.
            motorcycleCC = 0;
        }
        // If either part is missing the result is null. Otherwise the plate is the province
        // followed by the number, so province "A" and number "12345" give "A12345".
        if (TextUtils.isEmpty(carNumProvince) || TextUtils.isEmpty(carNumNum)) {
            return null;
        }
        CarInfo carInfo = new CarInfo(carNumProvince + carNumNum);
        carInfo.setMotorcycleCC(motorcycleCC);
        return carInfo;
    }

    public Setting getSetting() {
        return mMapSetting;
    }

    final Context getContext() {
        return MainApplication.getInstance().getApplicationContext();
    }

    public void openCarNumSettingPage() {
        Log.d(TAG, "openCarNumSettingPage");
        // Maps the vehicle to the code string passed to the engine: CAR gives "0", MOTOR "11",
        // BIKE "12", and any other value keeps "0".
        int bdVehicleType = getInstance().getVehicleType();
        String bdVehicle = "0";
        if (bdVehicleType == BMapBridge.Vehicle.CAR.getValue()) {
            bdVehicle = "0";
        } else if (bdVehicleType == BMapBridge.Vehicle.MOTOR.getValue()) {
            bdVehicle = "11";
        } else if (bdVehicleType == BMapBridge.Vehicle.BIKE.getValue()) {
            bdVehicle = "12";
        }

        CarInfo carInfo = BdMapSettingManager.getInstance().getCarInfo(bdVehicleType);

        // With no stored plate, the page gets a null plate and capacity 0; the province comes from
        // BdLocationManager.
        EngineBaiduBridge.getImpl().openCarNumSettingPage(bdVehicle, carInfo == null ? null : carInfo.carNum, BdLocationManager.get().getProvince(), carInfo == null ? 0 : carInfo.motorcycleCC);
    }

    /**
     * This only notifies listeners. The mode is neither cached nor persisted, so the manager
     * cannot return it later.
     */
    public void setMapDirectionMode(int mode) {
        changeListenerImp.notifyAll(mapSettingChangeListener -> mapSettingChangeListener.onMapDirectionModeChange(mode));
    }

    /**
     * Converts to the navigation SDK's vehicle code: CAR gives 1, MOTOR 2, BIKE 0, and any other
     * value falls back to 1.
     */
    public static int toBDVehicleType(int vehicle) {
        int bdVehicle = 1;
        if (vehicle == BMapBridge.Vehicle.CAR.getValue()) {
            bdVehicle = 1;
        } else if (vehicle == BMapBridge.Vehicle.MOTOR.getValue()) {
            bdVehicle = 2;
        } else if (vehicle == BMapBridge.Vehicle.BIKE.getValue()) {
            bdVehicle = 0;
        }
        return bdVehicle;
    }
}
