/*
 * Collects voice tip phrases and sends them as one command. Words and scene answers are appended
 * in call order into a single list, and preRequest writes that list and its size as JSON into the
 * request payload.
 */
package net.fennora.sytaren.sdk_communication.P2C;

import android.content.Context;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.fennora.sytaren.sdk_communication.SendCmdProcessor;
import net.fennora.sytaren.utils.L;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <className> ECP_P2C_VR_TIPS_RESULT
 */
public class ECP_P2C_VR_TIPS_RESULT extends SendCmdProcessor {

    public static final String TAG = ECP_P2C_VR_TIPS_RESULT.class.getSimpleName();

    /**
     * Nothing in this class clears the list, so entries build up across calls and duplicates are
     * kept.
     */
    public List sTips = new ArrayList();

    public static final int CMD = 0x20350; // 语音提示

    public ECP_P2C_VR_TIPS_RESULT(@NonNull Context context) {
        super(context);
    }

    /**
     * 增加语音识别提示词
     */
    public void addMvwWords(List<String> words) {
        if (words != null && words.size() > 0) {
            sTips.addAll(words);
        }
        // Logs the whole list built up so far, not just the words from this call.
        L.d(TAG, "words = " + sTips.toString());
    }

    /**
     * 增加语音识别的场景数组答案
     */
    public void addSceneArray(String[] scene) {
        if (scene != null) {
            Collections.addAll(sTips, scene);
        }
    }

    @Override
    public int preRequest() {
        JSONObject requestJsonObject = new JSONObject();
        try {
            // cnt counts every entry; for example, two words added and then a three-item scene
            // array give 5.
            int cnt = sTips.size();
            requestJsonObject.put("tips", new JSONArray(sTips));
            requestJsonObject.put("cnt", cnt);
            L.d(TAG, "request: " + requestJsonObject.toString());
        } catch (JSONException e) {
            L.e(TAG, e);
        }
        mCmdBaseReq.setByteData(requestJsonObject.toString().getBytes());
        return 0;
    }

    @Override
    public int getCMD() {
        return CMD;
    }
}
