/*
 * Search suggestion entry with coordinates, name, description and uid. It is created through a
 * nested Builder whose setters each store one value and return the builder. build copies those
 * values into a new node through the private constructor. The node's fields stay public and
 * writable after building.
 */
package net.sytaren.baidumap.model;

/**
 * 输入搜索建议POI信息的模型
 */
public class SuggestionNode {
    public double latitude;
    public double longitude;
    /**
     * poi的名称
     */
    public String name;
    /**
     * poi的描述
     */
    public String description;
    /**
     * poi的唯一标识名
     */
    public String uid;

    @Override
    public String toString() {
        return "SuggestionNode{"
                + "latitude=" + latitude
                + ", longitude=" + longitude
                + ", name='" + name + '\''
                + ", description='" + description + '\''
                + ", uid='" + uid + '\''
                + '}';
    }

    private SuggestionNode(Builder builder) {
        latitude = builder.latitude;
        longitude = builder.longitude;
        name = builder.name;
        description = builder.description;
        uid = builder.uid;
    }

    /**
     * Suggestion 构造 builder
     */
    public static final class Builder {
        /**
         * Coordinates that are never set stay 0.0, and strings that are never set stay null.
         */
        private double latitude;
        private double longitude;
        private String name;
        private String description;
        public String uid;

        /**
         * Named id, but the value it stores becomes the node's uid.
         */
        public Builder id(String uid) {
            this.uid = uid;
            return this;
        }

        public Builder latitude(double latitude) {
            this.latitude = latitude;
            return this;
        }

        public Builder longitude(double longitude) {
            this.longitude = longitude;
            return this;
        }

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        public Builder description(String description) {
            this.description = description;
            return this;
        }

        /**
         * Each call returns a separate node, so the builder can be reused or changed between
         * builds.
         */
        public SuggestionNode build() {
            return new SuggestionNode(this);
        }
    }

}
