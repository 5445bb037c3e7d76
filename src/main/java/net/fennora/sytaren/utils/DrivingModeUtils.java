/*
 * Keeps two process-wide driving flags. Each setter posts an EventCover on the default EventBus,
 * "event_car_info_driving" for true and "event_car_info_stop" for false, and then stores the
 * value. The getters only log and return the stored flag.
 */
package net.fennora.sytaren.utils;

import net.fennora.sytaren.common.eventbus.EventCover;
import net.fennora.sytaren.log.DebugLogBuilderBool;

import org.greenrobot.eventbus.EventBus;

public class DrivingModeUtils {
    public static boolean drivingMode = false ;
    public static boolean drivingModeNew = false;
    public final static String DRIVING_MODE = "drivingMode";

    public static boolean isDrivingMode() {
        DebugLogBuilderBool.log(new StringBuilder("isDrivingMode="), drivingMode, "DrivingModeUtils");
        return drivingMode;
    }

    public static boolean isDrivingModeNew() {
        DebugLogBuilderBool.log(new StringBuilder("isDrivingModeNew="), drivingModeNew, "DrivingModeUtils");
        return drivingModeNew;
    }

    public static void setDrivingMode(boolean drivingMode) {
        String type = (drivingMode ? "event_car_info_driving" : "event_car_info_stop");
        // The event is posted before the field is written, so a subscriber run on the posting
        // thread during post() still reads the previous value.
        EventBus.getDefault().post(new EventCover(type));
        L.d("DrivingModeUtils","setDrivingMode=" + drivingMode);
        DrivingModeUtils.drivingMode = drivingMode;
    }

    public static void setDrivingModeNew(boolean drivingModeNew) {
        final String type = (drivingModeNew ? "event_car_info_driving" : "event_car_info_stop");
        EventBus.getDefault().post(new EventCover(type));
        L.d("DrivingModeUtils","setDrivingModeNew=" + drivingModeNew);
        DrivingModeUtils.drivingModeNew = drivingModeNew;
        // The new-style setter also overwrites the older flag, while setDrivingMode leaves
        // drivingModeNew untouched.
        DrivingModeUtils.drivingMode = drivingModeNew;
    }

}
