package net.fennora.sytaren.music.xmly.request;

import androidx.annotation.NonNull;

/**
 * The logged-in user's profile.
 */
public class ProfileRequest extends XMLYRequest {
    @NonNull
    @Override
    public String file() {
        return PROFILE;
    }
}
