/*
 * Builds the payload for a phone-to-car notification command: an icon prefix followed by JSON text
 * with the app name, title, context text and date-time from a NotifyInfo. The caller sets
 * notifyInfo through setNotifyInfo. preRequest then runs createIconByte to fill iconData, and
 * getSendData appends the JSON bytes after it. The result is stored in the base class request. The
 * icon prefix is either a single zero byte, or a seven-byte header followed by the icon as PNG.
 */
package net.fennora.sytaren.sdk_communication.P2C;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Arrays;

import net.fennora.sytaren.sdk_communication.SendCmdProcessor;
import net.fennora.sytaren.utils.ByteUtils;
import net.fennora.sytaren.utils.L;

import org.json.JSONException;
import org.json.JSONObject;

public class ECP_P2C_PHONE_NOTIFICATION_MESSAGE extends SendCmdProcessor {

    private static final String TAG = "ECP_P2C_PHONE_NOTIFICATION_MESSAGE";

    public static final int ECP_P2C_PHONE_NOTIFICATION_MESSAGE_NONE_ICON = 0;

    public static final int ECP_P2C_PHONE_NOTIFICATION_MESSAGE_BE_ICON = 1;

    /**
     * Scratch buffer passed to ByteUtils for the two-byte format field of the icon header; it is
     * reused on every call.
     */
    public final byte[] formatBytes = new byte[2];

    /**
     * Scratch buffer passed to ByteUtils for the four-byte PNG length field of the icon header.
     */
    public final byte[] iconLengthBytes = new byte[4];

    /**
     * Icon prefix written by createIconByte and read by getSendData; it stays unset until
     * createIconByte has run.
     */
    public byte[] iconData;

    public NotifyInfo notifyInfo;

    public ECP_P2C_PHONE_NOTIFICATION_MESSAGE(@NonNull Context context) {
        super(context);
    }

    public void setNotifyInfo(NotifyInfo notifyInfo) {
        this.notifyInfo = notifyInfo;
    }

    @Override
    public int getCMD() {
        return 0x00020420;
    }

    /**
     * Requires notifyInfo to be set first. createIconByte must run before getSendData because
     * getSendData reads iconData. A JSONException is only logged, so any keys put before it are
     * still sent. A null string leaves its key out, because org.json's put removes the mapping
     * when the value is null.
     */
    @Override
    public int preRequest() throws Exception {
        createIconByte();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("appName", notifyInfo.getAppName());
            jsonObject.put("title", notifyInfo.getTitle());
            jsonObject.put("context", notifyInfo.getContext());
            jsonObject.put("dateTime", notifyInfo.getDateTime());
        } catch (JSONException e) {
            L.e(TAG, e);
        }
        L.d(TAG, jsonObject.toString());
        mCmdBaseReq.setByteData(
                getSendData(jsonObject.toString().getBytes())
        );
        return super.preRequest();
    }

    /**
     * With no icon the prefix is the single byte 0. Otherwise it is the byte 1, a two-byte format
     * field holding 1, a four-byte length and then the PNG bytes. A 300-byte PNG therefore gives a
     * 307-byte prefix, which matches the 0x07 + length capacity.
     */
    public final void createIconByte() {
        if (null == notifyInfo.getIcon()) {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(0x01);
            byteArrayOutputStream.write(ECP_P2C_PHONE_NOTIFICATION_MESSAGE_NONE_ICON);
            iconData = byteArrayOutputStream.toByteArray();
        } else {
            final Bitmap bitmap = notifyInfo.getIcon();
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
            byte[] bytes = baos.toByteArray();
            try {
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(0x07 + bytes.length);
                byteArrayOutputStream.write(ECP_P2C_PHONE_NOTIFICATION_MESSAGE_BE_ICON);
                byteArrayOutputStream.write(ByteUtils.getIntBytes_2(formatBytes, 0x01));
                byteArrayOutputStream.write(ByteUtils.getIntBytes(iconLengthBytes, bytes.length));
                byteArrayOutputStream.write(bytes);
                iconData = byteArrayOutputStream.toByteArray();
            } catch (IOException e) {
                L.e(TAG, e);
            }
        }
    }

    /**
     * Concatenates iconData and the JSON bytes. With no icon and 50 JSON bytes, the result is 51
     * bytes: byte 0 is 0 and the JSON starts at offset 1.
     */
    public final byte[] getSendData(byte[] json) {
        L.d(TAG, "getSendData iconData.length = " + iconData.length);
        L.d(TAG, "getSendData json.length = " + json.length);
        L.d(TAG, "json  = " + Arrays.toString(json));
        byte[] data = new byte[iconData.length + json.length];
        System.arraycopy(iconData, 0, data, 0, iconData.length);
        System.arraycopy(json, 0, data, iconData.length, json.length);
        return data;
    }


    public static class NotifyInfo {
        public Bitmap icon;
        public String appName;
        public String title;
        public String context;
        public String dateTime;

        public Bitmap getIcon() {
            return icon;
        }

        public void setIcon(Bitmap icon) {
            this.icon = icon;
        }

        public String getAppName() {
            return appName;
        }

        public void setAppName(String appName) {
            this.appName = appName;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContext() {
            return context;
        }

        public void setContext(String context) {
            this.context = context;
        }

        public String getDateTime() {
            return dateTime;
        }

        public void setDateTime(String dateTime) {
            this.dateTime = dateTime;
        }

        @Override
        public String toString() {
            return "NotifyInfo{" +
                    "icon=" + icon +
                    ", appName='" + appName + '\'' +
                    ", title='" + title + '\'' +
                    ", context='" + context + '\'' +
                    ", dateTime='" + dateTime + '\'' +
                    '}';
        }
    }
}
