/*
 * Builds the wallpaper action command. Callers set an action code, an index, optional image
 * strings and an optional callback. preRequest writes them as a JSON payload, and onResponse calls
 * the callback.
 */
package net.fennora.sytaren.sdk_communication.P2C;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import net.fennora.sytaren.sdk_communication.SendCmdProcessor;

import org.json.JSONObject;

/**
 * <className> ECP_P2C_WALLPAPER_ACTION
 */
public class ECP_P2C_WALLPAPER_ACTION extends SendCmdProcessor {

    /**
     * These codes are written to the action field; setAction accepts any int, and the value is
     * sent unchanged.
     */
    public static final int WALLPAPER_ACTION_UPLOAD = 1;
    public static final int WALLPAPER_ACTION_DELETE = 2;
    public static final int WALLPAPER_ACTION_SELECT = 4;

    private static final int CMD = 0x20520;
    public int mAction;
    public int mIndex;
    public String mWallpaper;// 原图
    public String mPreview;// 预览图
    public ICallback mCallback;

    public ECP_P2C_WALLPAPER_ACTION(@NonNull Context context) {
        super(context);
    }

    public void setAction(int action) {
        mAction = action;
    }

    public void setIndex(int index) {
        mIndex = index;
    }

    public void setWallpaper(String wallpaper, String preview) {
        mWallpaper = wallpaper;
        mPreview = preview;
    }

    public void setCallback(ICallback callback) {
        mCallback = callback;
    }

    @Override
    public int preRequest() throws Exception {
        JSONObject jo = new JSONObject();
        jo.put("action", mAction);
        jo.put("index", mIndex);
        // A null or empty image string leaves its key out of the payload entirely.
        if (!TextUtils.isEmpty(mWallpaper)) {
            jo.put("wallpaper", mWallpaper);
        }
        if (!TextUtils.isEmpty(mPreview)) {
            jo.put("preview", mPreview);
        }
        mCmdBaseReq.setByteData(jo.toString().getBytes());
        return 0;
    }

    @Override
    public int onResponse() {
        // With no callback set, the response is acknowledged with 0 and nothing else happens.
        if (mCallback != null) {
            mCallback.onResult();
        }
        return 0;
    }

    @Override
    public int getCMD() {
        return CMD;
    }

    public interface ICallback {
        void onResult();
    }
}
