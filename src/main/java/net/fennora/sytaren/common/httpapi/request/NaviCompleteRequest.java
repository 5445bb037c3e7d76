package net.fennora.sytaren.common.httpapi.request;

import net.fennora.sytaren.common.httpapi.model.NaviPoint;
import net.fennora.sytaren.common.httpapi.model.RoutePath;

/**
 * Record of a finished navigation, uploaded to the footmark history.
 */
public class NaviCompleteRequest extends BaseRequest {
    private String navi_code;
    private float est_distance;
    private int est_toll_cost;
    private long est_time;
    private String route_type;
    private RoutePath route_path;
    private NaviPoint origin;
    private NaviPoint destination;
    private long spend_time;
    private float distance;
    private int replan_count;
    private float avg_sph;
    private float max_sph;
    private String complete_type;
    private long start_time;
    private String all_points;

    public String getNavi_code() {
        return navi_code;
    }

    public void setNavi_code(String navi_code) {
        this.navi_code = navi_code;
    }

    public float getEst_distance() {
        return est_distance;
    }

    public void setEst_distance(float est_distance) {
        this.est_distance = est_distance;
    }

    public int getEst_toll_cost() {
        return est_toll_cost;
    }

    public void setEst_toll_cost(int est_toll_cost) {
        this.est_toll_cost = est_toll_cost;
    }

    public long getEst_time() {
        return est_time;
    }

    public String getRoute_type() {
        return route_type;
    }

    public void setRoute_type(String route_type) {
        this.route_type = route_type;
    }

    public RoutePath getRoute_path() {
        return route_path;
    }

    public void setRoute_path(RoutePath route_path) {
        this.route_path = route_path;
    }

    public NaviPoint getOrigin() {
        return origin;
    }

    public void setOrigin(NaviPoint origin) {
        this.origin = origin;
    }

    public NaviPoint getDestination() {
        return destination;
    }

    public void setDestination(NaviPoint destination) {
        this.destination = destination;
    }

    public long getSpend_time() {
        return spend_time;
    }

    public void setSpend_time(long spend_time) {
        this.spend_time = spend_time;
    }

    public float getDistance() {
        return distance;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public int getReplan_count() {
        return replan_count;
    }

    public void setReplan_count(int replan_count) {
        this.replan_count = replan_count;
    }

    public float getAvg_sph() {
        return avg_sph;
    }

    public void setAvg_sph(float avg_sph) {
        this.avg_sph = avg_sph;
    }

    public float getMax_sph() {
        return max_sph;
    }

    public void setMax_sph(float max_sph) {
        this.max_sph = max_sph;
    }

    public String getComplete_type() {
        return complete_type;
    }

    public void setComplete_type(String complete_type) {
        this.complete_type = complete_type;
    }

    public long getStart_time() {
        return start_time;
    }

    public void setStart_time(long start_time) {
        this.start_time = start_time;
    }

    public String getAll_points() {
        return all_points;
    }

    public void setAll_points(String all_points) {
        this.all_points = all_points;
    }

    public void setEst_time(long est_time) {
        this.est_time = est_time;
    }

    /**
     * Estimated time in seconds; a fraction is dropped.
     */
    public void setEst_time(float est_time) {
        this.est_time = (long) est_time;
    }
}
