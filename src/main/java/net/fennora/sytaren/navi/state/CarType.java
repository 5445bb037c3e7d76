package net.fennora.sytaren.navi.state;

import androidx.annotation.Nullable;

/**
 * 出行方式。type() is the value kept in preferences, in bundles ("KEY_CAR_TYPE") and handed to
 * AMapCarInfo.setCarType (AMap: "0" car, "11" motorcycle).
 */
public enum CarType {
    DEFAULT("-1"),
    GASOLINE_CAR("0"),
    MOTO("11"),
    BICYCLE("bicycle"),
    ELE_BIKE("ele_bike");

    private final String type;

    CarType(String type) {
        this.type = type;
    }

    public String type() {
        return type;
    }

    /**
     * The type whose value equals the given one; DEFAULT when none does.
     */
    public static CarType convert(@Nullable String type) {
        for (CarType carType : values()) {
            if (carType.type.equals(type)) {
                return carType;
            }
        }
        return DEFAULT;
    }
}
