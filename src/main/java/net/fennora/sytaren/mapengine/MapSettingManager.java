/*
 * Reads, clears and writes the vehicle license plate, and for motorcycles the engine displacement,
 * through whichever map backend NaviBridge reports as enabled. Each method checks enableNavi
 * first, so the NavigationSetting car or motorcycle settings win over the Baidu path whenever both
 * are enabled. On the Baidu path, reads go through BdMapSettingManager and writes go through
 * DataInputManager. With neither backend enabled, reads give empty values and writes fail.
 * setCarNum validates its input before touching any backend, and one shared instance comes from
 * get().
 */
package net.fennora.sytaren.mapengine;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import net.sytaren.baidumap.communication.DataInputManager;
import net.sytaren.baidumap.model.CarInfo;
import net.sytaren.baidumap.utils.BdMapSettingManager;
import net.fennora.sytaren.bridge.BMapBridge;
import net.fennora.sytaren.bridge.NaviBridge;
import net.fennora.sytaren.common.entity.CarNumInfo;
import net.fennora.sytaren.navi.layer.NavigationLineSettingLayer;
import net.fennora.sytaren.navi.presenter.CarSettings;
import net.fennora.sytaren.navi.presenter.MotoSettings;
import net.fennora.sytaren.navi.presenter.NaviDataManager;
import net.fennora.sytaren.navi.presenter.NavigationSetting;
import net.fennora.sytaren.utils.L;

/**
 * @Description 地图设置管理类
 */
public class MapSettingManager {

    /**
     * Returns the single instance held by MapSettingManagerHolder; the JVM creates it when that
     * holder class is first initialized, so no locking is needed here.
     */
    public static MapSettingManager get() {
        return MapSettingManagerHolder.getInstance();
    }

    /**
     * 获取车牌号信息
     *
     * @param currentCarType 车牌类型
     * @return 默认的车牌号
     */
    @NonNull
    public CarNumInfo getCarNum(@NonNull CarNumInfo.CarNumType currentCarType) {
        // Backend precedence: the navigation settings path is taken whenever enableNavi is true,
        // whatever enableBaidu says.
        if (NaviBridge.getImpl().enableNavi()) {
            NavigationSetting setting = NaviDataManager.get().getNavigationSetting();
            // Only MOTO reads the motorcycle settings and carries a displacement; every other
            // type, not just CAR, falls to the car settings, and no displacement is set on that
            // result.
            if (currentCarType == CarNumInfo.CarNumType.MOTO) {
                MotoSettings motoSettings = setting.getMotoSettings();
                CarNumInfo carNumInfo = new CarNumInfo.Builder()
                        .currentCarType(currentCarType)
                        .province(motoSettings.getProvince())
                        .number(motoSettings.getNumber())
                        .motorcycleCC(motoSettings.getMotorcycleCC())
                        .build();
                return carNumInfo;
            } else {
                CarSettings carSettings = setting.getCarSettings();
                CarNumInfo carNumInfo = new CarNumInfo.Builder()
                        .currentCarType(currentCarType)
                        .province(carSettings.getProvince())
                        .number(carSettings.getNumber())
                        .build();
                return carNumInfo;
            }
        } else if (NaviBridge.getImpl().enableBaidu()) {
            // The Baidu settings are keyed by the int value of a BMapBridge.Vehicle, so the plate
            // type is first mapped to MOTOR or CAR, again treating anything but MOTO as a car.
            int vehicle;
            if (currentCarType == CarNumInfo.CarNumType.MOTO) {
                vehicle = BMapBridge.Vehicle.MOTOR.value;
            } else {
                vehicle = BMapBridge.Vehicle.CAR.value;
            }
            CarInfo carInfo = BdMapSettingManager.getInstance().getCarInfo(vehicle);
            // No stored info for that vehicle yields an empty province and number instead of null,
            // keeping the @NonNull return contract.
            if (carInfo == null) {
                CarNumInfo carNumInfo = new CarNumInfo.Builder()
                        .currentCarType(currentCarType)
                        .province("")
                        .number("")
                        .build();
                return carNumInfo;
            }
            CarNumInfo carNumInfo = new CarNumInfo.Builder()
                    .currentCarType(currentCarType)
                    .province(carInfo.getProvince())
                    .number(carInfo.getOlayNum())
                    .motorcycleCC(carInfo.motorcycleCC)
                    .build();
            return carNumInfo;
        } else {
            // Neither backend enabled: the same empty result as a missing Baidu record.
            CarNumInfo carNumInfo = new CarNumInfo.Builder()
                    .currentCarType(currentCarType)
                    .province("")
                    .number("")
                    .build();
            return carNumInfo;
        }
    }


    /**
     * 删除车牌号信息
     *
     * @param currentCarType 车牌类型
     */
    public boolean removeCarNum(@NonNull CarNumInfo.CarNumType currentCarType) {
        // Stays false for any type and backend pair that has no clear action, so the caller can
        // tell that nothing was removed.
        boolean isRemove = false;
        if (NaviBridge.getImpl().enableNavi()) {
            NavigationSetting setting = NaviDataManager.get().getNavigationSetting();
            if (currentCarType == CarNumInfo.CarNumType.CAR) {
                CarSettings carSettings = setting.getCarSettings();
                // Clearing means writing an empty province and number; the motorcycle variant also
                // resets the displacement to 0.
                carSettings.setCarNumber("", "");
                isRemove = true;
            } else if (currentCarType == CarNumInfo.CarNumType.MOTO) {
                MotoSettings carSettings = setting.getMotoSettings();
                carSettings.setCarNumber("", "", 0);
                isRemove = true;
            }
        } else if (NaviBridge.getImpl().enableBaidu()) {
            // On the Baidu path only MOTO is cleared, by pushing an empty plate and 0 displacement
            // through the same callback that setCarNum uses. A CAR request here returns false and
            // leaves the stored plate as it was.
            if (currentCarType == CarNumInfo.CarNumType.MOTO) {
                DataInputManager.get().onCarNumCallBack("", 0);
                isRemove = true;
            }
        }

        return isRemove;
    }


    /**
     * 设置车牌号信息
     *
     * @param carNumInfo 车牌类型相关信息
     */
    public boolean setCarNum(@NonNull CarNumInfo carNumInfo) {
        CarNumInfo.CarNumType currentCarType = carNumInfo.currentCarType;
        // Validation runs before any backend is chosen: province must be exactly one character and
        // number must be non-empty. For example, a one-character province plus a six-character
        // number passes here and gives a seven-character plate below.
        if (TextUtils.isEmpty(carNumInfo.province) || carNumInfo.province.length() != 1 || TextUtils.isEmpty(carNumInfo.number)) {
            L.e("MapSettingManager", "setCarNum province or number is error->" + carNumInfo);
            return false;
        }
        // The combined plate must be 6 or 7 characters long: 1 + 5 = 6 and 1 + 6 = 7 pass, while 1
        // + 7 = 8 is rejected.
        String licenseNumber = carNumInfo.province + carNumInfo.number;
        if (!TextUtils.isEmpty(licenseNumber) && licenseNumber.length() != 6 && licenseNumber.length() != 7) {
            L.e("MapSettingManager", "setCarNum license length is not 6 or 7->" + carNumInfo);
            return false;
        }
        // Cars must also match the shared pattern in NavigationLineSettingLayer. Motorcycles
        // instead need a displacement from 1 to 10000 inclusive, so 0 or a negative value fails.
        // Other types skip both checks.
        if (currentCarType == CarNumInfo.CarNumType.CAR) {
            //对小车行驶证进行验证
            if (!NavigationLineSettingLayer.pattern.matcher(licenseNumber).matches()) {
                L.e("MapSettingManager", "setCarNum license rule is error->" + carNumInfo);
                return false;
            }
        } else if (currentCarType == CarNumInfo.CarNumType.MOTO) {
            //对摩托车排量进行验证
            if (carNumInfo.motorcycleCC <= 0 || carNumInfo.motorcycleCC > 10000) {
                L.e("MapSettingManager", "setCarNum motorcycleCC is error->" + carNumInfo);
                return false;
            }
        }

        // Writes follow the same precedence as reads. The navi path stores province and number
        // separately, while the Baidu path receives them concatenated, together with the
        // displacement, whatever the type.
        if (NaviBridge.getImpl().enableNavi()) {
            NavigationSetting setting = NaviDataManager.get().getNavigationSetting();
            if (currentCarType == CarNumInfo.CarNumType.CAR) {
                CarSettings carSettings = setting.getCarSettings();
                carSettings.setCarNumber(carNumInfo.province, carNumInfo.number);
            } else if (currentCarType == CarNumInfo.CarNumType.MOTO) {
                MotoSettings carSettings = setting.getMotoSettings();
                carSettings.setCarNumber(carNumInfo.province, carNumInfo.number, carNumInfo.motorcycleCC);
            }
        } else if (NaviBridge.getImpl().enableBaidu()) {
            DataInputManager.get().onCarNumCallBack(carNumInfo.province + carNumInfo.number, carNumInfo.motorcycleCC);
        } else {
            // Reached only when both backends are disabled, so even valid input returns false.
            L.e("MapSettingManager", "setCarNum is fail");
            return false;
        }
        L.w("MapSettingManager", "setCarNum is success->" + carNumInfo);
        return true;
    }

    /**
     * Initialization-on-demand holder: INSTANCE is built during class initialization, which the
     * JVM runs once even under concurrent access.
     */
    public static class MapSettingManagerHolder {
        public static final MapSettingManager INSTANCE = new MapSettingManager();

        public static MapSettingManager getInstance() {
            return INSTANCE;
        }
    }
}
