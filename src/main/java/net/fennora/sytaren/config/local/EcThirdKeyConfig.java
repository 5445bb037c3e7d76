package net.fennora.sytaren.config.local;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

/**
 * Third-party keys of a key config ("thirdKey"): Ximalaya, Tencent talk and QQ Music.
 */
public class EcThirdKeyConfig {
    @SerializedName("xmlyKey")
    private String xmlyKey;
    @SerializedName("xmlySecret")
    private String xmlySecret;
    @SerializedName("tencentTalkAppId")
    private int tencentTalkAppId;
    @SerializedName("tencentTalkAppSecret")
    private String tencentTalkAppSecret;
    @SerializedName("qqMusic")
    private QQMusic qqMusic;
    @SerializedName("qqMusicScheme")
    private String qqMusicScheme;

    @Nullable
    public String getXmlyKey() {
        return xmlyKey;
    }

    @Nullable
    public String getXmlySecret() {
        return xmlySecret;
    }

    public int getTencentTalkAppId() {
        return tencentTalkAppId;
    }

    @Nullable
    public String getTencentTalkAppSecret() {
        return tencentTalkAppSecret;
    }

    @Nullable
    public QQMusic getQqMusic() {
        return qqMusic;
    }

    @Nullable
    public String getQqMusicScheme() {
        return qqMusicScheme;
    }
}
