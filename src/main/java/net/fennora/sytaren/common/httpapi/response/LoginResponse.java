package net.fennora.sytaren.common.httpapi.response;

import com.google.gson.JsonObject;

import java.util.List;

import net.fennora.sytaren.common.httpapi.model.UserDestinationsEntity;
import net.fennora.sytaren.common.httpapi.model.UserSettingsEntity;

/**
 * Reply of a login: token, user, sign-in state and the user data kept on the server.
 */
public class LoginResponse extends BaseResponse {
    private String token;
    private String user_id;
    private String sign_in;
    private UserInfoEntity user_info;
    /**
     * Bound third-party accounts by platform ("QQ", "WECHAT", "QIHU"), each with nick_name, open_id and avatar.
     */
    private JsonObject user_third_party_info;
    private List<UserSettingsEntity> user_settings;
    private List<UserDestinationsEntity> user_destinations;
    private List<UserAppsEntity> user_apps;
    private List<UserRemindEntity> user_remind;
    private List<UserFavoritesEntity> user_favorites;

    public String getToken() {
        return token;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getSign_in() {
        return sign_in;
    }

    public UserInfoEntity getUser_info() {
        return user_info;
    }

    public JsonObject getUser_third_party_info() {
        return user_third_party_info;
    }

    public List<UserSettingsEntity> getUser_settings() {
        return user_settings;
    }

    public List<UserDestinationsEntity> getUser_destinations() {
        return user_destinations;
    }

    public List<UserAppsEntity> getUser_apps() {
        return user_apps;
    }

    public List<UserRemindEntity> getUser_remind() {
        return user_remind;
    }

    public List<UserFavoritesEntity> getUser_favorites() {
        return user_favorites;
    }
}
