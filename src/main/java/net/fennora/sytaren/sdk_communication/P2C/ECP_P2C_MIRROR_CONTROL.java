/*
 * Sends a control value as {"control":n}; setControl sets it and preRequest encodes it. getCMD
 * returns the command id as a literal, because no CMD constant is declared here.
 */
package net.fennora.sytaren.sdk_communication.P2C;

import android.content.Context;

import androidx.annotation.NonNull;

import net.fennora.sytaren.sdk_communication.SendCmdProcessor;
import net.fennora.sytaren.utils.L;

import org.json.JSONException;
import org.json.JSONObject;

public class ECP_P2C_MIRROR_CONTROL extends SendCmdProcessor {
    public final static String TAG = ECP_P2C_MIRROR_CONTROL.class.getSimpleName();
    /**
     * The two named control values; mControl itself holds any int.
     */
    public final static int ECP_MIRROR_CONTROL_START = 1;
    public final static int ECP_MIRROR_CONTROL_STOP = 0;

    public void setControl(int control) {
        mControl = control;
    }

    public int getControl() {
        return mControl;
    }

    public int mControl;

    public ECP_P2C_MIRROR_CONTROL(@NonNull Context context) {
        super(context);
    }

    @Override
    public int preRequest() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("control", mControl);
        } catch (JSONException e) {
            L.e(TAG, e);
        }
        mCmdBaseReq.setByteData(jsonObject.toString().getBytes());
        return 0;
    }

    @NonNull
    @Override
    public String toString() {
        // Any value other than 1 is labelled STOP, so control 2 prints control=2(STOP).
        return super.toString() + " control="+ mControl + (mControl == ECP_MIRROR_CONTROL_START ? "(START)" : "(STOP)");
    }

    @Override
    public int getCMD() {
        return 0x20590;
    }
}
