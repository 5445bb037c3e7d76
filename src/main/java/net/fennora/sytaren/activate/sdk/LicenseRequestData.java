package net.fennora.sytaren.activate.sdk;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 转授权请求参数。硬件ID为 "渠道号.UUID"，与授权数据第4段的格式一致；
 * 本地授权文件按类型、渠道号和UUID区分。
 */
public class LicenseRequestData {

    /**
     * 授权类型：2 车机蓝牙握手，3 地图平台激活
     */
    private int type;
    private String url;
    private String channel;
    private String uuid;
    private String imei;
    private String password;
    private String phoneModel;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    /**
     * 未设置时为空串
     */
    @NonNull
    public String getImei() {
        return imei == null ? "" : imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    /**
     * 未设置时为空串
     */
    @NonNull
    public String getPassword() {
        return password == null ? "" : password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * 手机型号（Build.MODEL），未设置时为空串
     */
    @NonNull
    public String getPhoneModel() {
        return phoneModel == null ? "" : phoneModel;
    }

    public void setPhoneModel(String phoneModel) {
        this.phoneModel = phoneModel;
    }

    /**
     * 硬件ID："渠道号.UUID"（URL编码）
     */
    public String getHardwareId() {
        return LicenseUtil.encode(channel + "." + uuid);
    }

    /**
     * 本地转授权文件名，渠道号或UUID为空时无效，返回 null
     */
    @Nullable
    public String getFileName() {
        if (channel == null || channel.isEmpty() || uuid == null || uuid.isEmpty()) {
            return null;
        }
        return type + "_" + channel + "_" + uuid + ".lic";
    }

    @NonNull
    @Override
    public String toString() {
        return "LicenseRequestData{type=" + type + ", url='" + url + "', channel='" + channel
                + "', uuid='" + uuid + "', phoneModel='" + phoneModel + "'}";
    }
}
