/*
 * Packs a list of AppScreenEvent records into a little-endian byte payload, 10 bytes per event.
 * Events are added with addScreenEvent, and preRequest serialises them in insertion order.
 * sendMoveUpEvent is a static helper that builds a vertical sequence of points inside a Rect and
 * hands the command to PXCService's car link through addSendCmdIfConnected.
 */
package net.fennora.sytaren.sdk_communication.P2C;

import android.app.Application;
import android.content.Context;
import android.graphics.Rect;

import androidx.annotation.NonNull;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.sdk_communication.PXCService;
import net.fennora.sytaren.sdk_communication.SendCmdProcessor;
import net.fennora.sytaren.utils.L;

import org.json.JSONException;
import org.json.JSONObject;

public class ECP_P2C_SCREEN_EVENT extends SendCmdProcessor {

    public static final String TAG = "ECP_P2C_SCREEN_EVENT";
    public final List<AppScreenEvent> appScreenEvents = new ArrayList<>();

    public ECP_P2C_SCREEN_EVENT(@NonNull Context context) {
        super(context);
    }

    public void addScreenEvent(@NonNull AppScreenEvent event) {
        appScreenEvents.add(event);
    }

    /**
     * For a Rect of 0,0,1080,1920, x = 540, y = 960 + 200 = 1160 and endY = 760. One type 2 event
     * comes first at (540,1160). The loop then adds i = 1, 21, …, 381, which is twenty type 3
     * events from y 1159 down to 779. A type 1 event at 760 ends the sequence, giving 22 events
     * and a 220-byte payload.
     */
    public static void sendMoveUpEvent(Rect rect) {
        int x = rect.width() / 2 + rect.left;
        int y = rect.height() / 2 + 200 + rect.top;
        int up_length = 400;
        int endY = y - up_length;
        Application application = MainApplication.getInstance();
        ECP_P2C_SCREEN_EVENT event1 = new ECP_P2C_SCREEN_EVENT(application);
        event1.addScreenEvent(new AppScreenEvent((short) 2, x, y));
        for (int i = 1; i < up_length; i = i + 5 * 4) {
            event1.addScreenEvent(new AppScreenEvent((short) 3, x, y - i));
        }
        event1.addScreenEvent(new AppScreenEvent((short) 1, x, endY));
        PXCService.getInstance(application)
                .getPXCForCar()
                .addSendCmdIfConnected(event1);
    }

    @Override
    public int getCMD() {
        return CMD;
    }

    @NonNull
    @Override
    public String toString() {
        return super.toString() + " " + appScreenEvents;
    }

    public static final int CMD = 0x60000050;

    /**
     * Each event takes five shorts in a fixed order (eventType, pointX, pointY, slot, keyValue),
     * which is why the array is size * 10 bytes. An empty list leaves the payload unset here.
     */
    @Override
    public int preRequest() {
        int size = appScreenEvents.size();
        if (size > 0) {
            byte[] b = new byte[size * 10];
            ByteBuffer buf = ByteBuffer.wrap(b).order(ByteOrder.LITTLE_ENDIAN);
            for (AppScreenEvent event : appScreenEvents) {
                buf.putShort(event.eventType);
                buf.putShort(event.pointX);
                buf.putShort(event.pointY);
                buf.putShort(event.slot);
                buf.putShort(event.keyValue);
            }
            mCmdBaseReq.setByteData(b);
        }
        return 0;
    }

    /**
     * The int constructor arguments are narrowed to short, so values above 32767 wrap; for
     * example, 40000 is stored as -25536. toString renders the fields as JSON, which the outer
     * toString uses to list the events.
     */
    public static class AppScreenEvent {
        public short keyValue = 0;
        public short pointX, pointY;
        public short slot = 0;
        public short eventType;

        public AppScreenEvent(short eventType, int pointX, int pointY) {
            this(eventType, pointX, pointY, 0, 0);
        }

        public AppScreenEvent(short eventType, int pointX, int pointY, int slot, int keyValue) {
            this.eventType = eventType;
            this.pointX = (short) pointX;
            this.pointY = (short) pointY;
            this.slot = (short) slot;
            this.keyValue = (short) keyValue;
        }

        @NonNull
        @Override
        public String toString() {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("eventType", this.eventType);
                jsonObject.put("pointX", this.pointX);
                jsonObject.put("pointY", this.pointY);
                jsonObject.put("slot", this.slot);
                jsonObject.put("keyValue", this.keyValue);
            } catch (JSONException e) {
                L.e(TAG, e);
            }
            return jsonObject.toString();
        }
    }
}
