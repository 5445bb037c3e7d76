package net.fennora.sytaren.config;

import androidx.annotation.Nullable;

/**
 * Third-party keys a host hands to the SDK at pre-init (Ximalaya app key and secret).
 */
public class ThirdKeyConfig {
    @Nullable
    private final String xmlyKey;
    @Nullable
    private final String xmlySecret;

    public ThirdKeyConfig(@Nullable String xmlyKey, @Nullable String xmlySecret) {
        this.xmlyKey = xmlyKey;
        this.xmlySecret = xmlySecret;
    }

    @Nullable
    public String getXmlyKey() {
        return xmlyKey;
    }

    @Nullable
    public String getXmlySecret() {
        return xmlySecret;
    }
}
