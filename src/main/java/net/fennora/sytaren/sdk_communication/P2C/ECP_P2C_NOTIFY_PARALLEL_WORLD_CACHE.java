/*
 * Sends a storage notice on command 0x20460 as JSON holding a notice type plus two sizes. The
 * notice type is fixed at construction, while the two sizes are set afterwards through setters and
 * read when preRequest builds the body.
 */
package net.fennora.sytaren.sdk_communication.P2C;

import android.content.Context;

import androidx.annotation.NonNull;

import net.fennora.sytaren.sdk_communication.SendCmdProcessor;
import net.fennora.sytaren.utils.L;

import org.json.JSONException;
import org.json.JSONObject;

public class ECP_P2C_NOTIFY_PARALLEL_WORLD_CACHE extends SendCmdProcessor {
    public static final int ECP_SPACE_NOTICE_DEFAULT = 0;
    public static final int ECP_SPACE_NOTICE_PARALLEL_WORLD_APP_CACHE_TOO_LARGE = 1;
    public static final int ECP_SPACE_NOTICE_PHONE_STORAGE_NO_ENOUGH = 2;

    public final int noticeType;
    /**
     * The sizes are plain ints with no unit conversion here, and either one is sent as 0 if its
     * setter was never called.
     */
    public int parallelWorldUsedCache;
    public int phoneLeftSpace;

    /**
     * ECP_P2C_NOTIFY_PARALLEL_WORLD_CACHE
     * @param context Context
     * @param noticeType 提示类型
     */
    public ECP_P2C_NOTIFY_PARALLEL_WORLD_CACHE(@NonNull Context context, int noticeType) {
        super(context);
        this.noticeType = noticeType;
    }

    @Override
    public int getCMD() {
        return 0x20460;
    }

    /**
     * All three keys are always written, so the receiver gets a uniform shape for every notice
     * type, including the default.
     */
    @Override
    public int preRequest() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("noticeType", noticeType);
            jsonObject.put("parallelWorldUsedCache", parallelWorldUsedCache);
            jsonObject.put("phoneLeftSpace", phoneLeftSpace);
        } catch (JSONException e) {
            L.e(TAG, e);
        }
        mCmdBaseReq.setByteData(jsonObject.toString().getBytes());
        return 0;
    }

    /**
     * Only takes effect if it is called before preRequest, because the body is built from the
     * fields at that moment.
     */
    public void setParallelWorldUsedCache(int parallelWorldUsedCache) {
        this.parallelWorldUsedCache = parallelWorldUsedCache;
    }

    public void setPhoneLeftSpace(int phoneLeftSpace) {
        this.phoneLeftSpace = phoneLeftSpace;
    }

    @NonNull
    @Override
    public String toString() {
        return "ECP_P2C_NOTIFY_PARALLEL_WORLD_CACHE{" +
                "noticeType=" + noticeType +
                ", parallelWorldUsedCache=" + parallelWorldUsedCache +
                ", phoneLeftSpace=" + phoneLeftSpace +
                '}';
    }
}
