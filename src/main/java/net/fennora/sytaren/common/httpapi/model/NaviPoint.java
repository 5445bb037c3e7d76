package net.fennora.sytaren.common.httpapi.model;

/**
 * A named point of a navigation (origin or destination).
 */
public class NaviPoint {
    private String name;
    private Location location;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Location getLocation() {
        return location;
    }

    public void setLocation(Location location) {
        this.location = location;
    }
}
