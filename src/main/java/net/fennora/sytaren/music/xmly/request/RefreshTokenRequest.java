package net.fennora.sytaren.music.xmly.request;

import androidx.annotation.NonNull;

/**
 * Refreshes the user's access token with the stored refresh token; its parameters are built by XMLYOkHttp3Manager.
 */
public class RefreshTokenRequest extends XMLYRequest {
    @NonNull
    @Override
    public String file() {
        return REFRESH_TOKEN;
    }
}
