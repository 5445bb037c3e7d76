/*
 * Builds the app-status command that describes the phone screen. The constructor measures the
 * default display, chooses a rotation and orientation, and fills one JSON object with the
 * geometry, both enable flags and an optional overlay rectangle. setMode can later add a mode and,
 * for split mode, overwrite the geometry, and preRequest sends whatever the object holds at that
 * moment. The static isLand flag is shared by every instance, including the foreground subclass,
 * so an orientation recorded while the screen is on is reused while it is off or locked.
 */
package net.fennora.sytaren.sdk_communication.P2C;

import android.content.Context;
import android.graphics.Point;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.fennora.sytaren.sdk_communication.SendCmdProcessor;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.ScreenBrightnessUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ECP_P2C_APPSTATUS_BACKGROUND extends SendCmdProcessor {

    public static final String TAG = "ECP_P2C_APPSTATUS_BACKGROUND";

    public final JSONObject jsonObject;
    public static final int CMD = 0x20230;

    public int width, height;
    /**
     * Written only when the screen is on and no rotation was passed; it records whether the last
     * measured rotation was 90 or 270 degrees.
     */
    public static boolean isLand;

    /**
     * A rectangle serialized as x, y, width and height, with an optional nested uncoveredArea
     * serialized the same way, recursively.
     */
    public static class MirrorOverlayPos {
        public int x;
        public int y;
        public int width;
        public int height;

        public MirrorOverlayPos uncoveredArea;

        public MirrorOverlayPos(int x, int y, int width, int height) {
            this(x, y, width, height, null);
        }

        public MirrorOverlayPos(int x, int y, int width, int height, @Nullable MirrorOverlayPos uncoveredArea) {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
            this.uncoveredArea = uncoveredArea;
        }

        @NonNull
        public JSONObject toJSONObject() {
            JSONObject object = new JSONObject();
            try {
                object.put("x", x);
                object.put("y", y);
                object.put("width", width);
                object.put("height", height);
                if (uncoveredArea != null) {
                    object.put("uncoveredArea", uncoveredArea.toJSONObject());
                }
            } catch (JSONException e) {
                L.e(TAG, e);
            }
            return object;
        }

        @NonNull
        @Override
        public String toString() {
            return this.toJSONObject().toString();
        }
    }

    public static final int ECP_MIRROR_MODE_SAME = 1;
    public static final int ECP_MIRROR_MODE_SPLIT = 2;
    public static final int ECP_MIRROR_MODE_SPLIT_OVERLAY = 3;


    public ECP_P2C_APPSTATUS_BACKGROUND(@NonNull Context context, boolean enableAccessibility, boolean enableAOAHid, @Nullable MirrorOverlayPos mirrorOverlayLocation) {
        this(context, enableAccessibility, enableAOAHid, mirrorOverlayLocation, -1);
    }

    public ECP_P2C_APPSTATUS_BACKGROUND(@NonNull Context context, boolean enableAccessibility, boolean enableAOAHid, @Nullable MirrorOverlayPos mirrorOverlayLocation,
                                        int displayRotation) {
        super(context);
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point point = new Point();
        display.getRealSize(point);
        int rotation;
        rotation = display.getRotation();
        // width always holds the shorter side and height the longer one, whatever the rotation: a
        // real size of 2400x1080 gives width 1080 and height 2400.
        width = Math.min(point.x, point.y);
        height = Math.max(point.x, point.y);
        boolean isPortrait = rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270;
        // 如果不传，按横竖屏切换
        if (displayRotation != -1) {
            isPortrait = displayRotation == Surface.ROTATION_90 || displayRotation == Surface.ROTATION_270;
        } else if (ScreenBrightnessUtils.isScreenOffOrLocked()) {
            // While the screen is off or locked, isLand takes the place of the current rotation.
            // If isLand is set, rotation 90 and swapped sizes are sent. Otherwise the current
            // rotation is sent, and isPortrait keeps the value measured from the display.
            if (isLand) {
                isPortrait = true;
                displayRotation = Surface.ROTATION_90;
            } else {
                displayRotation = rotation;
            }
        } else {
            isLand = isPortrait;
            displayRotation = rotation;
        }
        jsonObject = new JSONObject();
        try {
            jsonObject.put("displayRotation", displayRotation);
            // When isPortrait is true the sides are swapped: width 1080, height 2400 and rotation
            // 90 produce a body with width 2400 and height 1080.
            jsonObject.put("width", isPortrait ? height : width);
            jsonObject.put("height", isPortrait ? width : height);
            jsonObject.put("enableAccessibility", enableAccessibility);
            jsonObject.put("enableAOAHid", enableAOAHid);
            if (mirrorOverlayLocation != null) {
                jsonObject.put("mirrorOverlayPos", mirrorOverlayLocation.toJSONObject());
            }
        } catch (JSONException e) {
            L.e(TAG, e);
        }
    }

    /**
     * 切换镜像模式
     */
    public void setMode(int newMode) {
        try {
            jsonObject.put("mode", newMode);
            // Split mode resets displayRotation to 0 and restores short-side width and long-side
            // height, undoing any swap made in the constructor. Other modes only set the mode key.
            if (newMode == ECP_MIRROR_MODE_SPLIT) {
                jsonObject.put("displayRotation", 0);
                jsonObject.put("width", width);
                jsonObject.put("height", height);
            }
        } catch (JSONException e) {
            L.e(TAG, e);
        }
    }

    @Override
    public int preRequest() {
        mCmdBaseReq.setByteData(jsonObject.toString().getBytes());
        return 0;
    }

    @NonNull
    @Override
    public String toString() {
        String result = super.toString();
        return result + " " + jsonObject;
    }

    @Override
    public int getCMD() {
        return CMD;
    }
}
