/*
 * Holds one recorded navigation trip and turns its raw numbers into display strings. It is filled
 * field by field from stored or server data, or rebuilt from a Parcel. Times are epoch seconds and
 * distance is metres, as the formatters show: they divide by 60 or 3600 for minutes and hours,
 * divide by 1000 for kilometres, and multiply metres per second by 3.6 for km/h.
 * setRealAllGeoHashPoints decodes a comma-separated geohash track into points, widens the min/max
 * lat/lng box and fixes the real start and end, which getLatLngBounds and getPolylineOptions then
 * draw from. writeToParcel and the Parcel constructor must keep the same field order.
 */
package net.fennora.sytaren.amap3d.database.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.PolylineOptions;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import net.fennora.sytaren.amap3d.util.UserFootMarkUtil;
import net.fennora.sytaren.navi.R;

public class FootMarkModel implements Parcelable {
    /**
     * Used by Parcel readers to rebuild instances through the Parcel constructor and to size typed
     * arrays.
     */
    @SuppressWarnings("CreatorCreation")
    public static final Creator<FootMarkModel> CREATOR = new Creator<FootMarkModel>() {
        @Override
        public FootMarkModel createFromParcel(@NonNull Parcel source) {
            return new FootMarkModel(source);
        }

        @Override
        public FootMarkModel[] newArray(int size) {
            return new FootMarkModel[size];
        }
    };
    public String uuid;
    public String user_id;
    public int order_id;
    public String navigation_code;
    public String origin_name;
    public String destination_name;
    public float distance;
    public float max_speed;
    public long navigation_start_time;
    public long navigation_end_time;
    /**
     * Comma-separated geohash text of the track, carried through the parcel;
     * setRealAllGeoHashPoints reads its own argument and leaves this field unchanged.
     */
    public String points_text;
    public float est_distance;
    public int est_toll_cost;
    public float est_time;
    public String route_type;
    public int re_plan_count;
    public int strategy;
    public String complete_type;
    public boolean auto;
    /**
     * Decoded track in recorded order; it is replaced by setRealAllGeoHashPoints and by the Parcel
     * constructor.
     */
    public ArrayList<LatLng> points = new ArrayList<>();
    /**
     * Bounding-box sentinels: the minimums start at 180 and the maximums at -180, so the first
     * decoded point overwrites all four. setRealAllGeoHashPoints only widens them and never resets
     * them.
     */
    public double min_lat = 180.0;
    public double min_lng = 180.0;
    public double max_lat = -180.0;
    public double max_lng = -180.0;
    /**
     * First and last decoded points, set when a track is decoded or restored from a parcel; null
     * after the no-argument constructor.
     */
    public LatLng realStartPoint;
    public LatLng realEndPoint;

    public FootMarkModel() {}

    /**
     * Metres per second over the trip span. This is float division by a long, so a zero span
     * yields Infinity or NaN rather than an ArithmeticException.
     */
    public float getAvg_sph() {
        long spend_time = navigation_end_time - navigation_start_time;
        return distance / spend_time;
    }

    public String getComplete_type() {
        return complete_type;
    }

    public String getDestination_name() {
        return destination_name;
    }

    public float getDistance() {
        return distance;
    }

    public float getEst_distance() {
        return est_distance;
    }

    public float getEst_time() {
        return est_time;
    }

    public int getEst_toll_cost() {
        return est_toll_cost;
    }

    public String getFormatAverageHourSpeed() {
        // Same average as getAvg_sph, times 3.6 to turn m/s into km/h, with one decimal: 18000 m
        // over 1800 s is 10 m/s, shown as "36.0".
        @SuppressWarnings("NumericCastThatLosesPrecision") float avg_sph = (float) distance / (navigation_end_time - navigation_start_time);
        return new DecimalFormat("0.0").format(Math.abs(avg_sph * 3.6));
    }

    public String getFormatDistance() {
        // Metres to kilometres with one decimal, e.g. 12345 gives "12.3"; Math.abs drops any sign.
        float distanceKm = (float) (Math.abs(distance / 1000.0f));
        return new DecimalFormat("0.0").format(distanceKm);
    }

    /**
     * Spans under 60 s, including zero and negative ones, show as "1min". Spans under an hour show
     * whole minutes, so 3000 s is "50min". Longer spans show hours with one decimal from whole
     * hours plus leftover whole minutes, so 5400 s gives hr 1, min 30, "1.5h".
     */
    public String getFormatEndNavigationUseTime() {
        String useTime;
        long spend_time = navigation_end_time - navigation_start_time;
        if (spend_time < 60) {
            return "1min";
        }
        @SuppressWarnings("NumericCastThatLosesPrecision") int hr = (int) (spend_time / 3600);
        // Integer division drops leftover seconds, e.g. 3725 s gives hr 1 and min 2, losing 5 s.
        @SuppressWarnings("NumericCastThatLosesPrecision") int min = (int) (spend_time - (3600 * hr)) / 60;
        if (hr == 0) {
            useTime = String.format("%smin", min);
        } else {
            useTime = String.format("%sh", new DecimalFormat("0.0").format(hr + ((float) min / 60)));
        }
        return useTime;
    }


    /**
     * Side effect: if the stored max_speed is below the trip average it is raised to that average,
     * so getMax_speed and later parcels see the new value. The result is shown like the average,
     * m/s times 3.6 with one decimal.
     */
    public String getFormatMaxHourSpeed() {
        @SuppressWarnings("NumericCastThatLosesPrecision") float avg_sph = (float) distance / (navigation_end_time - navigation_start_time);
        if (max_speed < avg_sph) max_speed = avg_sph;
        return new DecimalFormat("0.0").format(Math.abs(max_speed * 3.6));
    }

    /**
     * Whole minutes, truncated, so 119 s gives "1"; spans below 60 s return "< 1".
     */
    public String getFormatUseMinute() {
        long spend_time = navigation_end_time - navigation_start_time;
        if (spend_time < 60) {
            return "< 1";
        }
        return Long.toString(spend_time / 60);
    }

    /**
     * South-west corner from the minimums, north-east from the maximums; before any track is
     * decoded these still hold the 180/-180 sentinels.
     */
    @NonNull
    public LatLngBounds getLatLngBounds() {
        return new LatLngBounds(new LatLng(min_lat, min_lng), new LatLng(max_lat, max_lng));
    }

    public float getMax_speed() {
        return max_speed;
    }

    public String getNavigation_code() {
        return navigation_code;
    }

    public long getNavigation_end_time() {
        return navigation_end_time;
    }

    public long getNavigation_start_time() {
        return navigation_start_time;
    }

    public int getOrder_id() {
        return order_id;
    }

    public String getOrigin_name() {
        return origin_name;
    }

    @NonNull
    public PolylineOptions getPolylineOptions(@NonNull Context context) {
        PolylineOptions options = new PolylineOptions();
        options.add(points.toArray(new LatLng[points.size()]));
        options.color(0xff1ea0ff);
        context.getResources().getDimension(R.dimen.x18);
        options.width(context.getResources().getDimension(R.dimen.x18));
        options.visible(true);
        return options;
    }

    public int getRe_plan_count() {
        return re_plan_count;
    }

    public LatLng getRealEndPoint() {
        return realEndPoint;
    }

    public LatLng getRealStartPoint() {
        return realStartPoint;
    }

    public String getRoute_type() {
        return route_type;
    }

    /**
     * Trip length in seconds; getNoSyncServiceData sends it as the spend time.
     */
    public long getSpend_time() {
        return navigation_end_time - navigation_start_time;
    }

    public int getStrategy() {
        return strategy;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getUuid() {
        return uuid;
    }

    public boolean isAuto() {
        return auto;
    }

    public void setAuto(boolean auto) {
        this.auto = auto;
    }

    public void setComplete_type(String complete_type) {
        this.complete_type = complete_type;
    }

    public void setDestination_name(String destination_name) {
        this.destination_name = destination_name;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public void setEst_distance(float est_distance) {
        this.est_distance = est_distance;
    }

    public void setEst_time(float est_time) {
        this.est_time = est_time;
    }

    public void setEst_toll_cost(int est_toll_cost) {
        this.est_toll_cost = est_toll_cost;
    }

    public void setMax_speed(float max_speed) {
        this.max_speed = max_speed;
    }

    public void setNavigation_code(String navigation_code) {
        this.navigation_code = navigation_code;
    }

    public void setNavigation_end_time(long navigation_end_time) {
        this.navigation_end_time = navigation_end_time;
    }

    public void setNavigation_start_time(long navigation_start_time) {
        this.navigation_start_time = navigation_start_time;
    }

    public void setOrder_id(int order_id) {
        this.order_id = order_id;
    }

    public void setOrigin_name(String origin_name) {
        this.origin_name = origin_name;
    }

    public void setRe_plan_count(int re_plan_count) {
        this.re_plan_count = re_plan_count;
    }

    /**
     * Decodes each comma-separated geohash with UserFootMarkUtil.getLatLngPoint, skips those that
     * give null and widens the bounding box as it goes. For example, a lone point (30, 120) sets
     * min_lat and max_lat to 30 and min_lng and max_lng to 120. synchronized keeps two decodes on
     * the same model from mixing their points.
     */
    public synchronized void setRealAllGeoHashPoints(@NonNull String points_text) {
        points.clear();
        if (!points.isEmpty()) return;

        String[] hashPoints = points_text.split(",");
        LatLng latLng;
        for (String hash : hashPoints) {
            latLng = UserFootMarkUtil.getLatLngPoint(hash);
            if (latLng == null) continue;
            double lat = latLng.latitude;
            double lng = latLng.longitude;
            if (min_lat > lat) min_lat = lat;
            if (min_lng > lng) min_lng = lng;
            if (max_lat < lat) max_lat = lat;
            if (max_lng < lng) max_lng = lng;
            points.add(latLng);
        }
        // Needs at least one decodable hash: with none, points is empty and get(0) throws
        // IndexOutOfBoundsException.
        realStartPoint = points.get(0);
        realEndPoint = points.get(points.size() - 1);
    }

    public void setRoute_type(String route_type) {
        this.route_type = route_type;
    }

    public void setStrategy(int strategy) {
        this.strategy = strategy;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeFloat(this.est_distance);
        dest.writeInt(this.est_toll_cost);
        dest.writeFloat(this.est_time);
        dest.writeString(this.route_type);
        dest.writeInt(this.re_plan_count);
        dest.writeInt(this.strategy);
        dest.writeByte(this.auto ? (byte) 1 : (byte) 0);
        dest.writeString(this.uuid);
        dest.writeString(this.user_id);
        dest.writeInt(this.order_id);
        dest.writeString(this.complete_type);
        dest.writeString(this.navigation_code);
        dest.writeString(this.origin_name);
        dest.writeString(this.destination_name);
        dest.writeFloat(this.distance);
        dest.writeFloat(this.max_speed);
        dest.writeLong(this.navigation_start_time);
        dest.writeLong(this.navigation_end_time);
        dest.writeString(this.points_text);
        dest.writeTypedList(this.points);
        dest.writeDouble(this.min_lat);
        dest.writeDouble(this.min_lng);
        dest.writeDouble(this.max_lat);
        dest.writeDouble(this.max_lng);
        dest.writeParcelable(this.realStartPoint, flags);
        dest.writeParcelable(this.realEndPoint, flags);
    }

    /**
     * Reads in exactly the order writeToParcel wrote. points becomes a new list built with
     * LatLng.CREATOR, and the two end points come back null if they were written null.
     */
    public FootMarkModel(@NonNull Parcel in) {
        this.est_distance = in.readFloat();
        this.est_toll_cost = in.readInt();
        this.est_time = in.readFloat();
        this.route_type = in.readString();
        this.re_plan_count = in.readInt();
        this.strategy = in.readInt();
        this.auto = in.readByte() != 0;
        this.uuid = in.readString();
        this.user_id = in.readString();
        this.order_id = in.readInt();
        this.complete_type = in.readString();
        this.navigation_code = in.readString();
        this.origin_name = in.readString();
        this.destination_name = in.readString();
        this.distance = in.readFloat();
        this.max_speed = in.readFloat();
        this.navigation_start_time = in.readLong();
        this.navigation_end_time = in.readLong();
        this.points_text = in.readString();
        this.points = in.createTypedArrayList(LatLng.CREATOR);
        this.min_lat = in.readDouble();
        this.min_lng = in.readDouble();
        this.max_lat = in.readDouble();
        this.max_lng = in.readDouble();
        this.realStartPoint = in.readParcelable(LatLng.class.getClassLoader());
        this.realEndPoint = in.readParcelable(LatLng.class.getClassLoader());
    }
}
