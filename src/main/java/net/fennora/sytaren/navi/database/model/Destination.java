package net.fennora.sytaren.navi.database.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.amap.api.maps.model.LatLng;
import com.amap.api.navi.model.NaviLatLng;

/**
 * 常用地址（家 order_id 0、公司 order_id 1），对应 "common_destination" 表的一行。
 * service_id 是服务端的编号；没有坐标时 getLocation/getPoint 为 null。
 */
public class Destination {

    private int order_id;
    private String service_id;
    private String dest_name;
    private String dest_address;
    @Nullable
    private NaviLatLng location;

    public Destination() {
    }

    public Destination(int order_id, String service_id, String dest_name, String dest_address, double latitude, double longitude) {
        this.order_id = order_id;
        this.service_id = service_id;
        this.dest_name = dest_name;
        this.dest_address = dest_address;
        setLocation(latitude, longitude);
    }

    public int getOrder_id() {
        return order_id;
    }

    public void setOrder_id(int order_id) {
        this.order_id = order_id;
    }

    /**
     * The server id of this destination.
     */
    public String getId() {
        return service_id;
    }

    public void setService_id(String service_id) {
        this.service_id = service_id;
    }

    public String getDest_name() {
        return dest_name;
    }

    public void setDest_name(String dest_name) {
        this.dest_name = dest_name;
    }

    public String getDest_address() {
        return dest_address;
    }

    public void setDest_address(String dest_address) {
        this.dest_address = dest_address;
    }

    @Nullable
    public NaviLatLng getLocation() {
        return location;
    }

    public void setLocation(double latitude, double longitude) {
        this.location = new NaviLatLng(latitude, longitude);
    }

    /**
     * Latitude of the location, 0 when there is none.
     */
    public double getLatitude() {
        return location == null ? 0 : location.getLatitude();
    }

    /**
     * Longitude of the location, 0 when there is none.
     */
    public double getLongitude() {
        return location == null ? 0 : location.getLongitude();
    }

    /**
     * The location as a map point, or null when there is none.
     */
    @Nullable
    public LatLng getPoint() {
        return location == null ? null : new LatLng(location.getLatitude(), location.getLongitude());
    }

    @NonNull
    @Override
    public String toString() {
        return "Destination{order_id=" + order_id + ", service_id='" + service_id + "', dest_name='" + dest_name
                + "', dest_address='" + dest_address + "', location=" + location + "}";
    }
}
