/*
 * Packs one touch or key event into a 10-byte little-endian record and sends it to the car under a
 * fixed command code. sendTouchEventToRV fills the record and a log text. preRequest then hands
 * the same byte array to the base request as its payload, and toString appends the log text. For
 * peers reporting version 5000 or above, pixel coordinates are first mapped into a 0..10000 range
 * that follows the display rotation. The record, the size point and the builder are reused across
 * calls, so calls on one instance must not overlap.
 */
package net.fennora.sytaren.sdk_communication.A2R;

import android.content.Context;
import android.graphics.Point;
import android.view.Display;
import android.view.Surface;

import androidx.annotation.NonNull;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import net.fennora.sytaren.sdk_communication.PXCForRV;
import net.fennora.sytaren.sdk_communication.SendCmdProcessor;

public class ECP_A2R_SCREEN_EVENT extends SendCmdProcessor {

    /**
     * 手机端和车机端（RV）约定的参数
     */
    public static final int KEYCODE_HOME = 1042;

    public static final int KEYCODE_MENU = 1043;

    public static final int KEYCODE_RETURN = 1044;

    public static final int KEYCODE_VOLUME_UP = 1045;

    public static final int KEYCODE_VOLUME_DOWN = 1046;

    public static final int KEYCODE_MEDIA_PALY = 1047;

    public static final int KEYCODE_MEDIA_PAUSE = 1048;

    public static final int KEYCODE_MEDIA_STOP = 1049;

    public static final int KEYCODE_MEDIA_NEXT = 1056;

    public static final int KEYCODE_MEDIA_PREVIOUS = 1057;

    public static final int KEYCODE_MEDIA_REWIND = 1058;

    public static final int KEYCODE_MEDIA_FAST_FORWARD = 1059;

    public static final int KEYCODE_MUTE = 1060;

    public static final int KEYCODE_POWER = 1061;

    public static final int KEYCODE_UP = 1062;

    public static final int KEYCODE_DOWN = 1063;

    public static final int KEYCODE_LEFT = 1064;

    public static final int KEYCODE_RIGHT = 1065;


    public static class ECPScreenEventType {
        /**
         * up event
         */
        public static final int SCREEN_EVENT_UP = 1;

        /**
         * down event
         */
        public static final int SCREEN_EVENT_DOWN = 2;

        /**
         * move event
         */
        public static final int SCREEN_EVENT_MOVE = 3;

        /**
         * key event
         */
        public static final int SCREEN_EVENT_KEY = 4;
    }

    /**
     * Holds five 16-bit fields of two bytes each: eventType, x, y, slot and keyCode.
     */
    public byte[] mAppScreenEvent = new byte[10];

    /**
     * A little-endian view over the same array, so values put through it land in the bytes that
     * preRequest attaches.
     */
    public ByteBuffer mStruceAppScreenEvent = ByteBuffer.wrap(mAppScreenEvent).order(ByteOrder.LITTLE_ENDIAN);

    /**
     * Reused for the display's real size. It is set to 0,0 when a peer at version 5000 or above
     * gets an event with no display.
     */
    public Point           mSize       = new Point();
    /**
     * Supplies the peer version that decides whether coordinates are normalized. It must not be
     * null when sendTouchEventToRV runs.
     */
    public PXCForRV        mPxcForRV;
    public StringBuilder   mStringBuilder = new StringBuilder();

    /**
     * construct method.
     * @param context   context.
     * @param pxcForRV pxcForRV
     */
    public ECP_A2R_SCREEN_EVENT(@NonNull Context context, PXCForRV pxcForRV) {
        super(context);
        mPxcForRV     = pxcForRV;
    }

    /**
     * send touch event to rv.
     * @param x         touch x
     * @param y         touch y
     * @param eventType 1 is up event,  2 is down event,  3 is move event, 4 is key event
     * @param slot      id
     * @param keyCode   key code
     * @param display   display.
     * @return whether send success.
     */
    public boolean sendTouchEventToRV(short x, short y, short eventType, short slot, short keyCode, Display display) {
        if (mPxcForRV.getVersion() >= 5000) {
            if (display != null) {
                display.getRealSize(mSize);
                // coordinates are normalized to 0..10000 relative to the rotated screen
                float newX;
                float newY;
                // Example in ROTATION_0 with a 1080x2340 real size: x 540 and y 1170 give 5000,
                // 5000. In ROTATION_90 the axes swap and one is flipped: y 585 and x 540 give newX
                // (1 - 0.25) * 10000 = 7500 and newY 5000.
                switch (display.getRotation()) {
                    case Surface.ROTATION_0:
                        newX = x * 1f / mSize.x * 10000f;
                        newY = y * 1f / mSize.y * 10000f;
                        break;
                    case Surface.ROTATION_90:
                        newX = (1 - (y * 1f / mSize.y)) * 10000f;
                        newY = (x * 1f / mSize.x) * 10000f;
                        break;
                    case Surface.ROTATION_180:
                        newX = (1 - (x * 1f / mSize.x)) * 10000f;
                        newY = (1 - (y * 1f / mSize.y)) * 10000f;
                        break;
                    case Surface.ROTATION_270:
                        newX = (y * 1f / mSize.y) * 10000f;
                        newY = (1 - (x * 1f / mSize.x)) * 10000f;
                        break;
                    // An unknown rotation sends the origin.
                    default:
                        newX = 0f;
                        newY = 0f;
                        break;
                }
                // The float is truncated to a short. On-screen values stay within 0..10000, well
                // inside the short range.
                y = (short) newY;
                x = (short) newX;
            } else {
                // With no display, no scaling happens and the raw pixel coordinates go out.
                mSize.y = 0;
                mSize.x = 0;
            }
        }
        // This order is the record layout: eventType, x, y, slot, keyCode. Below version 5000, x
        // and y are raw pixel values.
        mStruceAppScreenEvent.putShort(eventType);
        mStruceAppScreenEvent.putShort(x);
        mStruceAppScreenEvent.putShort(y);
        mStruceAppScreenEvent.putShort(slot);
        mStruceAppScreenEvent.putShort(keyCode);
        // Cleared so the log text describes only this event. It records x and y after any scaling.
        mStringBuilder.setLength(0);
        mStringBuilder.append(" eventType:").append(eventType).append(',')
                .append("x:").append(x).append(',')
                .append("y:").append(y).append(',')
                .append("slot:").append(slot).append(',')
                .append("keyCode:").append(keyCode).append(',');
        // The result is always true, because this method only fills the record.
        return true;
    }

    @Override
    public int preRequest() {
        // Attaches the whole 10-byte array, so sendTouchEventToRV must have filled it before the
        // request is built.
        mCmdBaseReq.setByteData(mAppScreenEvent);
        return 0;
    }

    @Override
    public int getCMD() {
        return 262160;
    }

    @NonNull
    @Override
    public String toString() {
        return super.toString() + mStringBuilder.toString();
    }
}
