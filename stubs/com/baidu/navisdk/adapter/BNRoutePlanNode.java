// Stands in for the Baidu Navi SDK (com.baidu.navisdk.adapter.BNRoutePlanNode), written from the callers; not the SDK.
package com.baidu.navisdk.adapter;

public class BNRoutePlanNode {
    private final String id;
    private final double latitude;
    private final double longitude;
    private final String name;
    private final String description;

    BNRoutePlanNode(Builder b) {
        id = b.id;
        latitude = b.latitude;
        longitude = b.longitude;
        name = b.name;
        description = b.description;
    }

    public String getId() { return id; }
    public double getLatitude() { return latitude; }
    public double getLongitude() { return longitude; }
    public String getName() { return name; }
    public String getDescription() { return description; }

    @Override
    public String toString() {
        return "BNRoutePlanNode{id=" + id + ", latitude=" + latitude + ", longitude=" + longitude
                + ", name=" + name + ", description=" + description + "}";
    }

    public static class Builder {
        private String id;
        private double latitude;
        private double longitude;
        private String name;
        private String description;

        public Builder id(String id) { this.id = id; return this; }
        public Builder latitude(double latitude) { this.latitude = latitude; return this; }
        public Builder longitude(double longitude) { this.longitude = longitude; return this; }
        public Builder name(String name) { this.name = name; return this; }
        public Builder description(String description) { this.description = description; return this; }

        public BNRoutePlanNode build() {
            return new BNRoutePlanNode(this);
        }
    }
}
