/*
 * Write side of BdMapSettingManager: each setter updates the manager's settingData cache, persists
 * the value through SpUtil and then notifies the manager's listeners. The traffic, limit, vehicle
 * and map type setters return early when the cached value already equals the new one, so repeated
 * calls neither write nor notify. The preference key literals are the same strings as the
 * manager's private key constants and must stay equal to them, or the getters will not read back
 * what is written here.
 */
package net.sytaren.baidumap.utils;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import net.sytaren.baidumap.model.CarInfo;
import net.fennora.sytaren.utils.L;

class MapSettingImpl implements BdMapSettingManager.Setting {
    final BdMapSettingManager manager;

    public MapSettingImpl(BdMapSettingManager manager) {
        this.manager = manager;
    }

    @Override
    public void setTrafficEnabled(boolean isTrafficEnabled) {
        // A null cache means the value was never loaded, so the first call always writes and
        // notifies even if preferences already hold the same value.
        if (manager.settingData.isTrafficEnabled != null && manager.settingData.isTrafficEnabled == isTrafficEnabled) {
            return;
        }
        manager.settingData.isTrafficEnabled = isTrafficEnabled;
        // Stored as 1 or 0 to match the == 1 test in isTrafficEnabled.
        SpUtil.put(manager.getContext(), "bd_traffic_enabled", isTrafficEnabled ? 1 : 0);
        manager.changeListenerImp.notifyAll(mapSettingChangeListener -> mapSettingChangeListener.onChangeTrafficEnabled(manager.settingData.isTrafficEnabled));
    }

    @Override
    public void setCarNum(@Nullable CarInfo carInfo) {
        // The plate's first character is stored as the province and the rest as the number, which
        // getCarInfo joins back. A capacity of 0 or less files the plate under the car keys, and
        // anything larger under the motorcycle keys together with the capacity.
        if (carInfo != null && !TextUtils.isEmpty(carInfo.carNum)) {
            if (carInfo.motorcycleCC <= 0) { // 小于等于0， 为汽车
                SpUtil.put(manager.getContext(), manager.KEY_CAR_NUMBER_PROVINCE, carInfo.carNum.substring(0, 1));
                SpUtil.put(manager.getContext(), manager.KEY_CAR_NUMBER, carInfo.carNum.substring(1));
            } else {
                SpUtil.put(manager.getContext(), manager.KEY_MOTO_NUMBER_PROVINCE, carInfo.carNum.substring(0, 1));
                SpUtil.put(manager.getContext(), manager.KEY_MOTO_NUMBER, carInfo.carNum.substring(1));
                SpUtil.put(manager.getContext(), manager.KEY_MOTO_MOTORCYCLE_CC, carInfo.motorcycleCC);
            }
        } else {
            // A null or empty plate removes only the motorcycle entries; the car plate keys are
            // left in place.
            SpUtil.remove(manager.getContext(), manager.KEY_MOTO_NUMBER_PROVINCE);
            SpUtil.remove(manager.getContext(), manager.KEY_MOTO_NUMBER);
            SpUtil.remove(manager.getContext(), manager.KEY_MOTO_MOTORCYCLE_CC);
        }
        // Listeners are told on every call, null included, without comparing against the stored
        // plate.
        manager.changeListenerImp.notifyAll(mapSettingChangeListener -> mapSettingChangeListener.onChangeCarNum(carInfo));
    }

    @Override
    public void setLimitSwitch(boolean isLimitSwitch) {
        L.d("BdMapSettingManager", "setLimitSwitch enabled=" + isLimitSwitch);
        if (manager.settingData.isLimitSwitch != null && manager.settingData.isLimitSwitch == isLimitSwitch) {
            return;
        }
        manager.settingData.isLimitSwitch = isLimitSwitch;
        SpUtil.put(manager.getContext(), "bd_limit_switch", isLimitSwitch ? 1 : 0);
        manager.changeListenerImp.notifyAll(mapSettingChangeListener -> mapSettingChangeListener.onChangeLimitSwitch(manager.settingData.isLimitSwitch));
    }

    @Override
    public void setVehicleType(int vehicle) {
        L.ps("BdMapSettingManager", "setVehicleType vehicle=" + vehicle);

        // The comparison is against the cached int, where 0 means not loaded. Setting a value
        // while the cache is 0 writes and notifies even if preferences already hold it, and
        // setting 0 then returns without writing.
        if (manager.settingData.vehicleType == vehicle) {
            return;
        }
        manager.settingData.vehicleType = vehicle;
        SpUtil.put(manager.getContext(), "bd_vehicle_type", vehicle);
        manager.changeListenerImp.notifyAll(mapSettingChangeListener -> mapSettingChangeListener.onChangeVehicleType(manager.settingData.vehicleType));
    }

    @Override
    public void setMapType(int mapType) {
        L.d("BdMapSettingManager", "setMapType mapType=" + mapType);

        // Uses the same cached-value comparison as setVehicleType, with the same
        // zero-means-unloaded rule.
        if (manager.settingData.mapType == mapType) {
            return;
        }
        manager.settingData.mapType = mapType;
        SpUtil.put(manager.getContext(), "bd_map_type_type", mapType);
        manager.changeListenerImp.notifyAll(mapSettingChangeListener -> mapSettingChangeListener.onMapTypeChange(manager.settingData.mapType));

    }
}
