/*
 * Sends command 132448 carrying a small-screen window action (upload, delete or select), a slot
 * index and an optional window image string. preRequest turns the fields set beforehand into JSON.
 * When a response arrives, onResponse only notifies the registered callback and does not read the
 * response data.
 */
package net.fennora.sytaren.sdk_communication.P2C;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import net.fennora.sytaren.sdk_communication.SendCmdProcessor;

import org.json.JSONObject;

public class ECP_P2C_SMALL_SCREEN_WINDOW_ACTION extends SendCmdProcessor {

    public static final int SMALL_SCREEN_WINDOW_ACTION_UPLOAD = 1;
    public static final int SMALL_SCREEN_WINDOW_ACTION_DELETE = 2;
    public static final int SMALL_SCREEN_WINDOW_ACTION_SELECT = 4;
    
    public ICallback mCallback;

    public int mAction;
    public int mIndex;
    public String mWindowImage;

    public void setAction(int action) {
        this.mAction = action;
    }

    public void setIndex(int index) {
        this.mIndex = index;
    }

    public void setWindowImage(String windowImage) {
        this.mWindowImage = windowImage;
    }

    public void setCallback(ICallback action) {
        this.mCallback = action;
    }

    public ECP_P2C_SMALL_SCREEN_WINDOW_ACTION(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getCMD() {
        return 132448;
    }

    /**
     * No JSONException is caught here; it propagates to the caller through the throws clause.
     */
    @Override
    public int preRequest() throws Exception {
        JSONObject body = new JSONObject();
        body.put("action", mAction);
        body.put("index", mIndex);
        // A null or empty image string leaves the windowImage key out entirely, while action and
        // index are always sent.
        if (!TextUtils.isEmpty(mWindowImage)) {
            body.put("windowImage", mWindowImage);
        }
        mCmdBaseReq.setByteData(body.toString().getBytes());
        return 0;
    }

    @Override
    public int onResponse() {
        if (mCallback != null) {
            mCallback.onResult();
        }
        return 0;
    }

    /**
     * Signals only that a response arrived and carries no result data.
     */
    public interface ICallback {
        void onResult();
    }
}
