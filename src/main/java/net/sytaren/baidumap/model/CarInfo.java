/*
 * Holds a vehicle's plate string and power type, both fixed at construction, plus a mutable
 * motorcycle engine displacement. The plate is split on demand into its first character and the
 * rest, and each part falls back to an empty string when the plate is null or empty. Equality and
 * hash code cover all three fields, so changing motorcycleCC after an instance is used as a hash
 * key changes its hash.
 */
package net.sytaren.baidumap.model;

import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import java.util.Objects;

@Keep
public final class CarInfo {

    /**
     * 车牌号
     */
    @Nullable
    public final String carNum;
    /**
     * 车辆动力类型，车辆动力系统的能量(燃料)类型
     * -1 未设置
     * 0  燃油
     * 1  电车
     */
    public final int carPowerType;

    /**
     * 摩托车发动机排量
     */
    public int motorcycleCC;

    public CarInfo(@Nullable String carNum) {
        // Defaults the power type to 0, not the -1 "unset" value that the no-argument constructor
        // uses.
        this(carNum, 0);
    }

    public CarInfo(@Nullable String carNum, int carPowerType) {
        this.carNum = carNum;
        this.carPowerType = carPowerType;
    }

    /**
     * 车辆省份简称
     *
     * @return 车辆省份简称
     */
    public String getProvince() {
        if (!TextUtils.isEmpty(carNum)) {
            // Takes only the first char, so "京A12345" gives "京" here and "A12345" from getOlayNum.
            // A one-character plate gives itself here and an empty string from getOlayNum.
            return carNum.substring(0, 1);
        }
        return "";
    }

    /**
     * 车牌号数字字母部分
     *
     * @return 车牌号数字字母部分
     */
    public String getOlayNum() {
        if (!TextUtils.isEmpty(carNum)) {
            return carNum.substring(1);
        }
        return "";
    }

    public int getMotorcycleCC() {
        return motorcycleCC;
    }

    public void setMotorcycleCC(int motorcycleCC) {
        this.motorcycleCC = motorcycleCC;
    }

    public CarInfo() {
        // Leaves both the plate and the power type unset, as null and -1.
        this(null, -1);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }

        CarInfo that = (CarInfo) obj;

        if (carPowerType != that.carPowerType) return false;
        if (motorcycleCC != that.motorcycleCC) return false;
        return Objects.equals(carNum, that.carNum);
    }

    @Override
    public int hashCode() {
        return Objects.hash(carNum, carPowerType, motorcycleCC);
    }
}
