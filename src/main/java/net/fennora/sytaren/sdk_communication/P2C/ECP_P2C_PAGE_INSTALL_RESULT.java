/*
 * Sends page install results on command 0x203F0 as {"cnt":n,"list":[...]}. setInstallResultList
 * converts each InstallResult through its convertJson and keeps the finished JSON object, which
 * preRequest serializes. The nested InstallResult holds one page's state, with the package size
 * already reduced to whole megabytes.
 */
package net.fennora.sytaren.sdk_communication.P2C;

import android.content.Context;

import androidx.annotation.NonNull;

import java.util.List;

import net.fennora.sytaren.sdk_communication.SendCmdProcessor;
import net.fennora.sytaren.utils.L;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ECP_P2C_PAGE_INSTALL_RESULT extends SendCmdProcessor {
    public static final int CMD = 0x203F0;
    public static final String TAG = "ECP_P2C_PAGE_INSTALL_RESULT";
    public JSONObject requestJson;

    public ECP_P2C_PAGE_INSTALL_RESULT(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getCMD() {
        return CMD;
    }

    /**
     * 设置安装结果的list
     * @param list 安装结果集合
     */
    public void setInstallResultList(@NonNull List<InstallResult> list) {
        // Each call replaces the previous JSON, so only the last list set is sent.
        requestJson = new JSONObject();
        try {
            JSONArray jsonArray = new JSONArray();
            for (InstallResult result : list) {
                JSONObject jsonObject = result.convertJson();
                if (jsonObject != null) {
                    jsonArray.put(jsonObject);
                }
            }
            // cnt is taken from the array after null conversions have been dropped, so it always
            // matches the number of entries in list.
            requestJson.put("cnt", jsonArray.length());
            requestJson.put("list", jsonArray);
        } catch (JSONException e) {
            L.e(TAG, e);
        }
    }

    @Override
    public int preRequest() {
        if (requestJson != null) {
            // If setInstallResultList was never called, no body is set, and the method still
            // returns 0.
            mCmdBaseReq.setByteData(requestJson.toString().getBytes());
        }
        return 0;
    }

    @NonNull
    @Override
    public String toString() {
        return super.toString() + " " + ((requestJson == null) ? "" : requestJson.toString());
    }

    /**
     * Holds one page's install record. The shorter constructors default progress to 0 and the
     * package size to 0.
     */
    public static class InstallResult {
        public int page;
        public int type;
        public int installState;
        public int packageSize;
        public String note;
        public float progress;

        public InstallResult(int page, int type, int installState, String note) {
            this(page, type, installState, note, 0F);
        }

        public InstallResult(int page, int type, int installState, String note, float progress) {
            this(page, type, installState, note, progress, 0);
        }

        /**
         * The package size is converted with integer division by 1048576 bytes, and a size of 0 or
         * less becomes 0. For example, 5,500,000 bytes gives 5 and 1,048,575 gives 0.
         */
        public InstallResult(int page, int type, int installState, String note, float progress, long packageSize) {
            this.page = page;
            this.type = type;
            this.installState = installState;
            this.note = note;
            this.progress = progress;
            // 字节转换为 MB
            this.packageSize = (int) (packageSize > 0 ? packageSize / (1024 * 1024) : 0);
        }

        /**
         * Returns null when put fails, and setInstallResultList then leaves this entry out.
         */
        public JSONObject convertJson() {
            JSONObject result = null;
            try {
                result = new JSONObject();
                result.put("page", page);
                result.put("type", type);
                result.put("installState", installState);
                // The float widens to double, and org.json rejects NaN or infinite values with
                // JSONException, so such a progress value makes this method return null.
                result.put("progress", progress);
                result.put("note", note);
                result.put("packageSize", packageSize);
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
            return result;
        }
    }
}
