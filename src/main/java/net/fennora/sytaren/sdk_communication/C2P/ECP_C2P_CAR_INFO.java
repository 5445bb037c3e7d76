/*
 * Receives the car's state message as UTF-8 JSON, remembers its drivingMode value and passes the
 * whole object to the callback. getDrivingMode turns the remembered value into a three-way status.
 * It reads Undefine until a message carrying drivingMode has been processed. A parse failure is
 * stored in mProcessException and returned as a large negative result, and the callback is not
 * reached.
 */
package net.fennora.sytaren.sdk_communication.C2P;

import androidx.annotation.NonNull;

import java.nio.charset.StandardCharsets;

import net.fennora.sytaren.sdk_communication.IPxcCallback;
import net.fennora.sytaren.sdk_communication.ReceiveCmdProcessor;
import net.fennora.sytaren.utils.L;

import org.json.JSONException;
import org.json.JSONObject;

public class ECP_C2P_CAR_INFO extends ReceiveCmdProcessor {


    public ECP_C2P_CAR_INFO(@NonNull IPxcCallback callback) {
        super(callback);
    }

    /**
     * State codes the car may send, including as drivingMode. Only ECP_CAR_STATE_STARTED is
     * compared in this class.
     */
    public static final int ECP_CAR_STATE_STARTED = 4112;
    public static final int ECP_CAR_STATE_STOPPED = 4113;
    public static final int ECP_CAR_STATE_CLOSED  = 4128;
    public static final int ECP_CAR_STATE_UNCONNECTED = 4129;
    public static final int ECP_CAR_STATE_CONNECTED = 4130;
    public static final int ECP_CAR_STATE_CONNECTED_SAME = 4131;
    public static final int ECP_CAR_STATE_LONG_FUCUS_GAIN = 4144;
    public static final int ECP_CAR_STATE_LONG_FUCUS_LOSS = 4145;
    public static final int ECP_CAR_STATE_SHORT_FUCUS_GAIN = 4146;
    public static final int ECP_CAR_STATE_SHORT_FUCUS_LOSS = 4147;
    public static final int ECP_CAR_STATE_FADEDOWN_FUCUS_GAIN = 4148;
    public static final int ECP_CAR_STATE_FADEDOWN_FUCUS_LOSS = 4149;
    public static final int ECP_CAR_STATE_RUN_FOREGROUND = 4176;
    public static final int ECP_CAR_STATE_RUN_BACKGROUND = 4177;
    public static final int ECP_CAR_STATE_MIC_OPEN = 4160;
    public static final int ECP_CAR_STATE_MIC_CLOSED = 4161;

    public static final String TAG = "ECP_C2P_CAR_INFO";
    public static final int CMD = 66656;
    /**
     * -1 means no drivingMode has been seen yet. It is also written back when drivingMode is
     * present but not numeric, because optInt falls back to -1.
     */
    public int mDrivingMode = -1;

    /**
     * 获取驾驶模式状态
     * @return 状态
     */
    public CarDrivingModeStatus getDrivingMode() {
        if (mDrivingMode == -1) {
            return CarDrivingModeStatus.Undefine;
        }
        // Any value other than STARTED reads as Close, for example 4113 for stopped or 4130 for
        // connected.
        return mDrivingMode == ECP_CAR_STATE_STARTED ? CarDrivingModeStatus.OPen : CarDrivingModeStatus.Close;
    }

    @Override
    public int process() {
        String info = "";
        if (mCmdBaseReqWithData.getByteData() != null && mCmdBaseReqWithData.getByteDataLength() > 0) {
            info = new String(mCmdBaseReqWithData.getByteData(), 0, mCmdBaseReqWithData.getByteDataLength(),
                    StandardCharsets.UTF_8);
        }
        L.d(TAG, "receive:" + info);
        // An empty or missing payload returns 0 without calling back.
        if (info.length() > 0) {
            try  {
                JSONObject jsonObject = new JSONObject(info);
                if (jsonObject.has("drivingMode")) {
                    mDrivingMode = jsonObject.optInt("drivingMode", -1);
                } else {
                    L.d(TAG, "cmd not drivingMode state");
                }
                // Called whether or not drivingMode was present, so the callback gets the full
                // object for the other fields.
                mPxcCallback.onReceiveCarInfo(jsonObject);
            } catch (JSONException e) {
                L.e(TAG, e);
                mProcessException = e;
                return -Integer.MAX_VALUE;
            }
        }
        return 0;
    }

    public enum CarDrivingModeStatus {
        Undefine,
        OPen,
        Close
    }

    @Override
    public int getCMD() {
        return CMD;
    }
}
