/*
 * Builds the payload that reports a page's state as page, status and a secondary type. A caller
 * sets the three values through setPageStatus. preRequest then serializes them as one JSON object
 * onto the inherited request, and getCMD returns the command id.
 */
package net.fennora.sytaren.sdk_communication.P2C;

import android.content.Context;

import androidx.annotation.NonNull;

import net.fennora.sytaren.sdk_communication.SendCmdProcessor;
import net.fennora.sytaren.utils.L;

import org.json.JSONException;
import org.json.JSONObject;

public class ECP_P2C_PAGE_STATUS extends SendCmdProcessor {

    public static final String TAG = "ECP_P2C_PAGE_STATUS";

    public static final int CMD = 0x020400;//命令id
    /**
     * The status values below are single bits, not listed in bit order; for example, LOCATION is
     * 0x80 while STORAGE is 0x200.
     */
    public final static int ECP_APP_PAGE_STATUS_UNKONOW = 0x00000000;//未知原因
    public final static int ECP_APP_PAGE_STATUS_OPEN = 0x00000001;//界面打开
    public final static int ECP_APP_PAGE_STATUS_CLOSE = 0x00000002;//界面关闭
    public final static int ECP_APP_PAGE_STATUS_FLOAT_WINDOW_AUTH_PENDING = 0x00000004;//浮窗权限待授权，需要手机端请求权限，车机主动关闭页面
    public final static int ECP_APP_PAGE_STATUS_APP_INACTIVE = 0x00000008;//主动退后台
    public final static int ECP_APP_PAGE_STATUS_MIRROR_AUTH_PENDING = 0x00000010;//镜像权限待授权，需要手机端请求权限，车机主动关闭页面
    public final static int ECP_APP_PAGE_STATUS_REQUEST_PERMISSION_RECODING = 0x00000100;//需要手机端请求录音权限
    public final static int ECP_APP_PAGE_STATUS_REQUEST_PERMISSION_STORAGE = 0x00000200;//需要手机端请求存储权限
    @Deprecated
    public final static int ECP_APP_PAGE_STATUS_REQUEST_PERMISSION_MEDIA_APPLE_MUSIC = 0x00001000;//申请iPhone媒体库权限,需要手机端请求权限,车机主动关闭页面
    public final static int ECP_APP_PAGE_STATUS_REQUEST_PERMISSION_LOCATION = 0x00000080;//需要手机端请求位置权限
    public final static int ECP_APP_PAGE_STATUS_PHONE_SPACE_EARLY_WARNING = 0x00000040;//手机端剩余空间预警
    public final static int ECP_APP_PAGE_STATUS_PHONE_SPACE_NOT_ENOUGHT = 0x00000020;//手机端剩余空间不足
    public final static int ECP_APP_PAGE_STATUS_REQUEST_PERMISSION_POWER_SAVING = 0x00000800;//需要手机端请求省电权限
    public final static int ECP_APP_PAGE_STATUS_REQUEST_PERMISSION_CAMERA = 0x00000400;//需要手机端请求相机权限
    public final static int ECP_APP_PAGE_STATUS_FLOAT_WINDOW_AUTH_FAIL = 0x00002000;//iOS 投屏前台悬浮窗权限允许操作时手机端返回申请失败。
    public final static int ECP_APP_PAGE_STATUS_MIRROR_AUTH_FAIL = 0x00004000;//iOS 获取镜像权限时授权失败

    /**
     * These fields keep their last values between calls; if setPageStatus was never called,
     * preRequest sends page 0, status 0 and type 0.
     */
    public int status = ECP_APP_PAGE_STATUS_UNKONOW;
    public int page;
    public int type = 0;//二级状态

    //构造函数
    public ECP_P2C_PAGE_STATUS(@NonNull final Context context){
        super(context);
    }

    /**
     * Two-argument form that always sends type 0.
     */
    public void setPageStatus(int page, int status) {
        setPageStatus(page, status, 0);
    }

    public void setPageStatus(int page, int status, int type) {
        this.page = page;
        this.status = status;
        this.type = type;
        // Logs through toString, so the log shows the status in hex.
        L.d(TAG, "setPageStatus: " + this);
    }

    //构造数据参数
    @Override
    public int preRequest() {
        // The three fields are ints, so the puts do not fail in practice; the catch only logs, and
        // the object is still sent.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("page", page);
            jsonObject.put("status", status);
            jsonObject.put("type", type);
        } catch (JSONException e) {
            L.e(TAG, e);
        }
        mCmdBaseReq.setByteData(jsonObject.toString().getBytes());
        return 0;
    }

    @Override
    public @NonNull String toString() {
        // Appends the fields to the parent's text, with status in hex; for example, status 0x10
        // appears as "status:0x10".
        return super.toString() + " {" + "page:" + page + ",status:0x" + Integer.toHexString(status) + ",type:" + type + "}";
    }

    @Override
    public int getCMD() {
        return CMD;
    }
}
