// Stands in for the Baidu Navi SDK (com.baidu.navisdk.adapter.struct.BNMotorInfo), written from the callers; not the SDK.
package com.baidu.navisdk.adapter.struct;

public class BNMotorInfo {
    public final String plate;
    public final int plateType;
    public final int motorType;
    public final String displacement;

    BNMotorInfo(Builder b) {
        plate = b.plate;
        plateType = b.plateType;
        motorType = b.motorType;
        displacement = b.displacement;
    }

    public static class Builder {
        private String plate;
        private int plateType;
        private int motorType = -1;
        private String displacement;

        public Builder plate(String plate) { this.plate = plate; return this; }
        public Builder plateType(int plateType) { this.plateType = plateType; return this; }
        public Builder motorType(int motorType) { this.motorType = motorType; return this; }
        public Builder displacement(String displacement) { this.displacement = displacement; return this; }

        public BNMotorInfo build() {
            return new BNMotorInfo(this);
        }
    }
}
