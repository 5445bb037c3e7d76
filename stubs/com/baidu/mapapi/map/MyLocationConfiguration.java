// Stands in for the Baidu Map SDK (com.baidu.mapapi.map.MyLocationConfiguration), written from the callers; not the SDK.
package com.baidu.mapapi.map;

public class MyLocationConfiguration {
    public enum LocationMode { NORMAL, FOLLOWING, COMPASS }

    public final LocationMode locationMode;
    public final boolean enableDirection;
    public final BitmapDescriptor customMarker;

    public final boolean isNeedAnimation;
    public final boolean enableRotation;

    public MyLocationConfiguration(LocationMode mode, boolean enableDirection, BitmapDescriptor customMarker) {
        this(mode, enableDirection, customMarker, false, true);
    }

    MyLocationConfiguration(LocationMode mode, boolean enableDirection, BitmapDescriptor customMarker,
                            boolean isNeedAnimation, boolean enableRotation) {
        this.locationMode = mode == null ? LocationMode.NORMAL : mode;
        this.enableDirection = enableDirection;
        this.customMarker = customMarker;
        this.isNeedAnimation = isNeedAnimation;
        this.enableRotation = enableRotation;
    }

    public static class Builder {
        private final LocationMode mode;
        private final boolean enableDirection;
        private BitmapDescriptor customMarker;
        private boolean animation;
        private boolean markerRotation = true;

        public Builder(LocationMode mode, boolean enableDirection) {
            this.mode = mode;
            this.enableDirection = enableDirection;
        }

        public Builder setCustomMarker(BitmapDescriptor customMarker) { this.customMarker = customMarker; return this; }
        public Builder setAnimation(boolean animation) { this.animation = animation; return this; }
        public Builder setMarkerRotation(boolean markerRotation) { this.markerRotation = markerRotation; return this; }

        public MyLocationConfiguration build() {
            return new MyLocationConfiguration(mode, enableDirection, customMarker, animation, markerRotation);
        }
    }
}
