package net.fennora.sytaren.music.xmly.request;

import androidx.annotation.NonNull;

/**
 * The OAuth2 authorize page the login page sends the user to.
 */
public class AuthorizeRequest extends XMLYRequest {
    @NonNull
    @Override
    public String file() {
        return AUTHORIZE;
    }
}
