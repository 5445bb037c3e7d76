/*
 * Sends a ready-made weather JSON string as the payload of command CMD, without parsing or
 * checking it.
 */
package net.fennora.sytaren.sdk_communication.P2C;

import android.content.Context;

import androidx.annotation.NonNull;

import net.fennora.sytaren.sdk_communication.SendCmdProcessor;
import net.fennora.sytaren.utils.L;

/**
 * <className> ECP_P2C_WEATHER_RESULT
 */
public class ECP_P2C_WEATHER_RESULT extends SendCmdProcessor {
    public static final String TAG = ECP_P2C_WEATHER_RESULT.class.getSimpleName();
    public String weatherJson = "";
    public static final int CMD = 0x20340;

    public ECP_P2C_WEATHER_RESULT(@NonNull Context context, @NonNull String weatherJson) {
        super(context);
        this.weatherJson = weatherJson;
    }

    @Override
    public int preRequest() {
        L.d(TAG,"json: " + weatherJson );
        // getBytes uses the platform default charset, and the bytes are those of the string
        // exactly as the constructor received it.
        mCmdBaseReq.setByteData(weatherJson.getBytes());
        return 0;
    }

    @Override
    public int getCMD() {
        return CMD;
    }
}
