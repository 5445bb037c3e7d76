package net.fennora.sytaren.music.xmly.request;

import androidx.annotation.NonNull;

/**
 * Secure access token of the app (client credentials); its parameters are built by XMLYOkHttp3Manager.
 */
public class SecureTokenRequest extends XMLYRequest {
    @NonNull
    @Override
    public String file() {
        return SECURE_ACCESS_TOKEN;
    }
}
