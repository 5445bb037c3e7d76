package net.fennora.sytaren.music.xmly.model;

import androidx.annotation.Nullable;

import org.json.JSONObject;

/**
 * The logged-in Ximalaya user: id, nickname and avatar.
 */
public class ProfileBean {
    public long id;
    public String nickname;
    public String avatar_url;

    public static ProfileBean fromJSONObject(@Nullable JSONObject json) {
        ProfileBean profile = new ProfileBean();
        if (json != null) {
            profile.id = json.optLong("id");
            profile.nickname = json.optString("nickname");
            profile.avatar_url = json.optString("avatar_url");
        }
        return profile;
    }

    public long getId() {
        return id;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar_url() {
        return avatar_url;
    }
}
