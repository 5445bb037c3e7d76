package net.fennora.sytaren.config.http;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The server's answer to a key dispatch (POST /sdk/distribution/get): the channels and flavors the
 * key admits, its expiry flag, the switch parameters and the talkie and Tencent settings.
 */
public class SdkDispatcherResponse {
    @SerializedName("isExpired")
    private int isExpired;
    @SerializedName("channels")
    private List<String> channels;
    @SerializedName("amapChannels")
    private List<String> amapChannels;
    @SerializedName("baiduMapChannels")
    private List<String> baiduMapChannels;
    @SerializedName("flavors")
    private List<String> flavors;
    @SerializedName("checkFlavor")
    private int checkFlavor;
    @SerializedName("standardFlavors")
    private List<String> standardFlavors;
    @SerializedName("parameters")
    private List<Parameter> parameters;
    @SerializedName("talkieProject")
    private String talkieProject;
    @SerializedName("antiDisconnection")
    private String antiDisconnection;
    @SerializedName("tencentAppId")
    private Integer tencentAppId;
    @SerializedName("tencentAppKey")
    private String tencentAppKey;
    @SerializedName("channelDpi")
    private List<ChannelDpi> channelDpi;

    public int isExpired() {
        return isExpired;
    }

    @Nullable
    public List<String> getChannels() {
        return channels;
    }

    @Nullable
    public List<String> getAmapChannels() {
        return amapChannels;
    }

    @Nullable
    public List<String> getBaiduMapChannels() {
        return baiduMapChannels;
    }

    @Nullable
    public List<String> getFlavors() {
        return flavors;
    }

    public int getCheckFlavor() {
        return checkFlavor;
    }

    @Nullable
    public List<String> getStandardFlavors() {
        return standardFlavors;
    }

    /**
     * The first parameter with this key, or null when the response has none.
     */
    @Nullable
    public Parameter getParameterWithKey(String key) {
        if (parameters == null) {
            return null;
        }
        for (Parameter parameter : parameters) {
            if (parameter != null && key.equals(parameter.getKey())) {
                return parameter;
            }
        }
        return null;
    }

    @Nullable
    public String getTalkieProject() {
        return talkieProject;
    }

    @Nullable
    public String getAntiDisconnection() {
        return antiDisconnection;
    }

    @Nullable
    public Integer getTencentAppId() {
        return tencentAppId;
    }

    @Nullable
    public String getTencentAppKey() {
        return tencentAppKey;
    }

    @Nullable
    public List<ChannelDpi> getChannelDpi() {
        return channelDpi;
    }
}
