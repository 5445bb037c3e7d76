/*
 * Describes a vehicle plate: vehicle kind, plate province, plate number and motorcycle engine cc.
 * Instances are assembled with the nested Builder, whose chained setters each return the same
 * builder. build copies the builder's current values into a new object, so changing the builder
 * afterwards leaves earlier results untouched. No field is validated, and unset fields stay null
 * or 0.
 */
package net.fennora.sytaren.common.entity;

import androidx.annotation.NonNull;

public class CarNumInfo {
    public enum CarNumType {
        //汽车
        CAR("0"),
        //摩托车
        MOTO("11");

        CarNumType(String type) {
            this.type = type;
        }

        private final String type;


        /**
         * Returns the fixed string code given to the constant, "0" for CAR and "11" for MOTO.
         */
        public String type() {
            return type;
        }
    }
    //当前车辆类型
    public CarNumType currentCarType;
    //车辆牌照省份
    public String province;
    //车辆牌照号码
    public String number;
    //摩托车cc数
    public int motorcycleCC;

    public CarNumInfo(Builder builder) {
        this.currentCarType = builder.currentCarType;
        this.province = builder.province;
        this.number = builder.number;
        this.motorcycleCC = builder.motorcycleCC;
    }

    @NonNull
    @Override
    public String toString() {
        return "CarNumInfo{" +
                "currentCarType=" + currentCarType +
                ", province='" + province + '\'' +
                ", number='" + number + '\'' +
                ", motorcycleCC=" + motorcycleCC +
                '}';
    }

    public static final class Builder {
        public CarNumType currentCarType;
        public String province;
        public String number;
        public int motorcycleCC;

        public Builder currentCarType(CarNumType val) {
            currentCarType = val;
            return this;
        }

        public Builder province(String val) {
            province = val;
            return this;
        }

        public Builder number(String val) {
            number = val;
            return this;
        }

        public Builder motorcycleCC(int val) {
            motorcycleCC = val;
            return this;
        }

        public CarNumInfo build() {
            return new CarNumInfo(this);
        }
    }
}
