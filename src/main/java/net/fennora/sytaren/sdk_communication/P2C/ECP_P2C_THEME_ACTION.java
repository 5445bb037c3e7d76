/*
 * Sends command 132416 with a theme action (upload, delete or select), a theme slot index and
 * optional theme and theme-image strings. preRequest builds the JSON from the fields set
 * beforehand. onResponse just calls the registered callback and ignores the reply contents.
 */
package net.fennora.sytaren.sdk_communication.P2C;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import net.fennora.sytaren.sdk_communication.SendCmdProcessor;

import org.json.JSONObject;

public class ECP_P2C_THEME_ACTION extends SendCmdProcessor {
    public static final int THEME_ACTION_UPLOAD = 1;
    public static final int THEME_ACTION_DELETE = 2;
    public static final int THEME_ACTION_SELECT = 4;
    
    public ICallback mCallback;

    public int mAction;
    public int mIndex;
    public String mTheme;
    public String mThemeImage;

    public void setAction(int action) {
        this.mAction = action;
    }

    public void setIndex(int index) {
        this.mIndex = index;
    }

    public void setTheme(String theme) {
        this.mTheme = theme;
    }
    
    public void setThemeImage(String themeImage) {
        this.mThemeImage = themeImage;
    }

    public void setCallback(ICallback action) {
        this.mCallback = action;
    }

    public ECP_P2C_THEME_ACTION(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getCMD() {
        return 132416;
    }

    /**
     * JSONException is not caught here and propagates through the throws clause.
     */
    @Override
    public int preRequest() throws Exception {
        JSONObject body = new JSONObject();
        body.put("action", mAction);
        body.put("index", mIndex);
        // Each string is added only when non-null and non-empty, and the two checks are
        // independent, so either one can be sent alone.
        if (!TextUtils.isEmpty(mTheme)) {
            body.put("theme", mTheme);
        }
        if (!TextUtils.isEmpty(mThemeImage)) {
            body.put("themeImage", mThemeImage);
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
     * Called with no arguments once any response arrives.
     */
    public interface ICallback {
        void onResult();
    }
}
