/*
 * Parses the car's supported-commands payload as UTF-8 text into one JSON object, which goes to
 * onReceiveCarSupportCmds as is. CMDS_DATA is a plain holder for one command's settings and their
 * defaults. An empty payload returns 0 without a callback. A parse failure stores the exception in
 * mProcessException and returns -Integer.MAX_VALUE.
 */
package net.fennora.sytaren.sdk_communication.C2P;

import androidx.annotation.NonNull;

import java.nio.charset.StandardCharsets;

import net.fennora.sytaren.sdk_communication.IPxcCallback;
import net.fennora.sytaren.sdk_communication.ReceiveCmdProcessor;
import net.fennora.sytaren.utils.L;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives the voice commands supported by the car as JSON and hands them to the callback.
 */
public class ECP_C2P_CAR_SUPPORT_CMDS extends ReceiveCmdProcessor {
    public ECP_C2P_CAR_SUPPORT_CMDS(@NonNull IPxcCallback callback) {
        super(callback);
    }

    /**
     * Scope codes for a command. process checks none of them and passes the JSON on unchanged.
     */
    public static final int ECP_C2P_CAR_CMD_TYPE_EFFECTIVE_GLOBAL = 0;
    public static final int ECP_C2P_CAR_CMD_TYPE_EFFECTIVE_PAGE_NO_WAKEUP = 1;
    public static final int ECP_C2P_CAR_CMD_TYPE_EFFECTIVE_GLOBAL_NO_WAKEUP = 2;
    /**
     * Values for CMDS_DATA.response. isResponseByApp compares against RESPONSE_BY_APP only.
     */
    public static final int RESPONSE_BY_APP = 0;
    public static final int RESPONSE_BY_CAR = 1;
    public static final int CMD = 66672;
    public static final String TAG = "ECP_C2P_CAR_SUPPORT_CMDS";

    @Override
    public int process() {
        String info = "";
        if (mCmdBaseReqWithData.getByteData() != null && mCmdBaseReqWithData.getByteDataLength() > 0) {
            info = new String(mCmdBaseReqWithData.getByteData(), 0, mCmdBaseReqWithData.getByteDataLength(),
                    StandardCharsets.UTF_8);
        }
        // The full text is logged before parsing, so malformed payloads still appear in the log.
        L.d_tolong(TAG, "receive:" + info);
        if (info.length() > 0) {
            try  {
                JSONObject jsonObject = new JSONObject(info);
                // No fields are checked here.
                mPxcCallback.onReceiveCarSupportCmds(jsonObject);
            } catch (JSONException e) {
                L.e(TAG, e);
                mProcessException = e;
                return -Integer.MAX_VALUE;
            }
        }
        return 0;
    }

    @Override
    public int getCMD() {
        return CMD;
    }

    public static class CMDS_DATA {
        /**
         * The value of thresholdLevel until setThresholdLevel is called.
         */
        public static final int DEFAULT_THRESHOLD_LEVEL = 1000;
        public String FunId;
        public String RegCmd;
        public int response = RESPONSE_BY_APP; //Default is app response
        public boolean PauseMusic;
        public int thresholdLevel = DEFAULT_THRESHOLD_LEVEL;

        public String getFunId() {
            return FunId;
        }

        public void setFunId(String funId) {
            FunId = funId;
        }

        public String getRegCmd() {
            return RegCmd;
        }

        public void setRegCmd(String regCmd) {
            RegCmd = regCmd;
        }

        public void setPauseMusic(boolean pauseMusic) {
            PauseMusic = pauseMusic;
        }

        public boolean getPauseMusic() {
            return PauseMusic;
        }

        /**
         * True only for 0. RESPONSE_BY_CAR and any other value reads as false, since setResponse
         * accepts any int.
         */
        public boolean isResponseByApp() {
            return response == RESPONSE_BY_APP;
        }

        public void setResponse(int response) {
            this.response = response;
        }

        public int getThresholdLevel() {
            return thresholdLevel;
        }

        public void setThresholdLevel(int thresholdLevel) {
            this.thresholdLevel = thresholdLevel;
        }

        /**
         * Lists every field for logging; a null string prints as null.
         */
        @Override
        public String toString() {
            return "CMDS_DATA{" +
                    "FunId='" + FunId + '\'' +
                    ", RegCmd='" + RegCmd + '\'' +
                    ", response=" + response +
                    ", PauseMusic=" + PauseMusic +
                    ", thresholdLevel=" + thresholdLevel +
                    '}';
        }
    }
}
