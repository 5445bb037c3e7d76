/*
 * Builds an AI-pet action command whose JSON body holds action and index, plus pet and petImage
 * when they are set. The setters must run before preRequest serializes the fields. When the
 * response arrives, the optional ICallback is notified without the reply being inspected.
 */
package net.fennora.sytaren.sdk_communication.P2C;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import net.fennora.sytaren.sdk_communication.SendCmdProcessor;

import org.json.JSONObject;

public class ECP_P2C_AI_PET_ACTION extends SendCmdProcessor {

    private static final int CMD = 132480;
    /**
     * These codes are written to the action key unchanged, and setAction accepts any int.
     */
    public static final int AI_PET_ACTION_UPLOAD = 1;
    public static final int AI_PET_ACTION_DELETE = 2;
    public static final int AI_PET_ACTION_SELECT = 4;

    public int mAction;
    public int mIndex;
    public String mPet;
    public String mPetImage;

    public ICallback mCallback;

    public ECP_P2C_AI_PET_ACTION(@NonNull Context context) {
        super(context);
    }

    public void setAction(int action) {
        mAction = action;
    }

    public void setIndex(int index) {
        mIndex = index;
    }

    public void setPet(String pet) {
        mPet = pet;
    }

    public void setPetImage(String petImage) {
        mPetImage = petImage;
    }

    public void setCallback(ICallback callback) {
        mCallback = callback;
    }

    @Override
    public int preRequest() throws Exception {
        JSONObject object = new JSONObject();
        object.put("action", mAction);
        object.put("index", mIndex);
        // A null or empty string omits its key entirely instead of sending an empty value. A
        // JSONException from put propagates out of preRequest, which is declared to throw.
        if (!TextUtils.isEmpty(mPet)) {
            object.put("pet", mPet);
        }
        if (!TextUtils.isEmpty(mPetImage)) {
            object.put("petImage", mPetImage);
        }
        mCmdBaseReq.setByteData(object.toString().getBytes());
        return 0;
    }

    @Override
    public int onResponse() {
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
