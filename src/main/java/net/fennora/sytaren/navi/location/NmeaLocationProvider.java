/*
 * Parses NMEA $GPRMC sentences into platform Location objects in parseLocationFromString, and
 * declares a GPS provider variant that always reports itself as available and tracks a started
 * flag in start and stop.
 */
package net.fennora.sytaren.navi.location;

import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import net.fennora.sytaren.utils.L;

public class NmeaLocationProvider extends GpsLocationProvider {
    public static final String PROVIDER_NMEA = "NMEA";

    @Override
    public final boolean isAvailable() {
        return true;
    }

    @Nullable
    public static Location parseLocationFromString(@NonNull String input) {
        String[] tmp = input.split(",");
        if (tmp.length == 0) {
            L.w("NMEA", "nmea.length = 0");
            return null;
        }
        if (tmp.length < 10) {
            L.w("NMEA", "nmea.length = " + tmp.length);
            return null;
        }
        if (!"$GPRMC".equalsIgnoreCase(tmp[0])) {
            L.w("NMEA", "nmea[0] = " + tmp[0]);
            return null;
        }
        Location result = new Location(LocationManager.GPS_PROVIDER);
        DateFormat format = new SimpleDateFormat("ddMMyyHHmmss", Locale.getDefault());
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            // Field 9 (ddmmyy) and field 1 (hhmmss) are joined and parsed as UTC. Parsing stops at
            // the fractional seconds, which are added below, so a time of "123519.25" adds 250 ms.
            Date date = format.parse(tmp[9] + tmp[1]);
            long time = date.getTime();
            int dot = tmp[1].indexOf('.');
            if (dot >= 0) {
                time += Math.round(Double.parseDouble("0" + tmp[1].substring(dot)) * 1000);
            }
            result.setTime(time);
        } catch (ParseException | NumberFormatException e) {
            return null;
        }
        if (!"A".equalsIgnoreCase(tmp[2])) {
            L.w("NMEA", "nmea[2] = " + tmp[2]);
            return null;
        }

        String latitude = tmp[3];
        String latitudeIndector = tmp[4];
        // Latitude is ddmm.mmmm: two degree digits plus minutes / 60, so "4807.038" gives 48 +
        // 7.038 / 60 ≈ 48.1173, negated when the indicator contains S.
        float minuter = Float.parseFloat(latitude.substring(2)) / 60.0f;
        float latituder = Float.parseFloat(latitude.substring(0, 2)) + minuter;
        if (latitudeIndector.contains("S")) {
            latituder = latituder * -1;
        }

        double latitudedd = latituder;
        result.setLatitude(latitudedd);

        String lontitude = tmp[5];
        String lontitudeIndector = tmp[6];
        // Longitude uses three degree digits, so "01131.000" gives 11 + 31 / 60 ≈ 11.5167, negated
        // when the indicator contains W.
        minuter = Float.parseFloat(lontitude.substring(3)) / 60.0f;
        float longituder = Float.parseFloat(lontitude.substring(0, 3)) + minuter;
        if (lontitudeIndector.contains("W")) {
            longituder = longituder * -1;
        }

        double lontitudedd = longituder;
        result.setLongitude(lontitudedd);

        if (!tmp[7].isEmpty()) {
            // For example, 10 knots becomes about 5.14 m/s; an empty field sets the speed to 0
            // instead.
            float speed = Float.parseFloat(tmp[7]);
            // knots to metres per second
            float speedMeterPerSecond = speed * 0.514444f;

            result.setSpeed(speedMeterPerSecond);

        } else {
            result.setSpeed(0);
        }


        // Bearing is set only when the course field is present, so an empty field leaves the
        // Location without a bearing.
        if (!tmp[8].isEmpty()) {
            float angle = Float.parseFloat(tmp[8]);
            result.setBearing(angle);
        }

        return result;
    }

    public static class GPRMCHandler extends Handler {

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            case 0:
                throw null;
            }
        }
    }

    @Override
    public final String getTag() {
        return "NmeaLocationProvider";
    }

    protected NmeaLocationProvider() {
        super(null, null);
    }

    @Override
    public final void start() {
        if (!started.get()) {
            started.set(true);
            throw null;
        }
    }

    @Override
    public final void stop() {
        if (started.get()) {
            started.set(false);
            throw null;
        }
    }
}
