package net.fennora.sytaren.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.LinkedHashMap;

import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.utils.PersonalInfoChangeManager;

/**
 * The signed-in account, kept in the SDK's SharedPreferences: user id, token ("X-TOKEN", the login flag of
 * {@link SpUtil#isOnLogin}), the profile fields the personal pages read (nick_name, avatar, gender, ...), the bound
 * third-party accounts and the reward values. The keys are the ones ToastHttpCodeMessage.clearUserInfo resets.
 */
public class Accounts {
    private static final String TAG = "Accounts";
    private static final String KEY_USER_ID = "user_id";
    private static final String KEY_TOKEN = "X-TOKEN";

    private Accounts() {
    }

    @NonNull
    public static String getUserId(@Nullable Context context) {
        if (context == null) {
            return "";
        }
        return SpUtil.getString(context, KEY_USER_ID, "");
    }

    public static void putUserId(@NonNull Context context, @Nullable String userId) {
        SpUtil.put(context, KEY_USER_ID, userId == null ? "" : userId);
    }

    public static void clearUserId(@NonNull Context context) {
        SpUtil.remove(context, KEY_USER_ID);
    }

    @NonNull
    public static String getToken(@Nullable Context context) {
        if (context == null) {
            return "";
        }
        return SpUtil.getString(context, KEY_TOKEN, "");
    }

    public static void setToken(@NonNull Context context, @Nullable String token) {
        SpUtil.put(context, KEY_TOKEN, token == null ? "" : token);
    }

    @NonNull
    public static String getUserName(@NonNull Context context) {
        return SpUtil.getString(context, "nick_name", "");
    }

    @NonNull
    public static String getUserAvatar(@NonNull Context context) {
        return SpUtil.getString(context, "avatar", "");
    }

    @Nullable
    private static JsonObject toJson(@Nullable Object entity) {
        if (entity == null) {
            return null;
        }
        JsonElement element = new Gson().toJsonTree(entity);
        return element.isJsonObject() ? element.getAsJsonObject() : null;
    }

    @NonNull
    private static String string(@NonNull JsonObject object, @NonNull String name) {
        JsonElement element = object.get(name);
        if (element == null || element.isJsonNull()) {
            return "";
        }
        return element.isJsonPrimitive() ? element.getAsString() : element.toString();
    }

    /**
     * Stores the profile of a login or profile answer (user_info). Null stores nothing.
     */
    public static void saveUserInfo(@Nullable Object userInfo) {
        JsonObject info = toJson(userInfo);
        if (info == null) {
            return;
        }
        Context context = MainApplication.getInstance();
        if (info.has("user_id") && !TextUtils.isEmpty(string(info, "user_id"))) {
            putUserId(context, string(info, "user_id"));
        }
        SpUtil.put(context, "nick_name", string(info, "nick_name"));
        SpUtil.put(context, "avatar", string(info, "user_avatar"));
        SpUtil.put(context, "gender", string(info, "gender"));
        if (info.has("phone")) {
            SpUtil.put(context, "PHONE", string(info, "phone"));
        }
        if (info.has("birth_year")) {
            SpUtil.put(context, "birth_year", string(info, "birth_year"));
        }
        if (info.has("my_car")) {
            SpUtil.put(context, "my_car", string(info, "my_car"));
        }
        if (info.has("level")) {
            SpUtil.put(context, "level", string(info, "level"));
        }
    }

    /**
     * Stores the bound QQ / WeChat / 360 accounts (user_third_party_info); null unbinds them all.
     */
    public static void saveUserThirdPartyInfo(@Nullable Object thirdPartyInfo) {
        Context context = MainApplication.getInstance();
        JsonObject info = toJson(thirdPartyInfo);
        if (info == null) {
            SpUtil.put(context, "QQ", "");
            SpUtil.put(context, "WECHAT", "");
            SpUtil.put(context, "QIHU", "");
            SpUtil.put(context, "qq_open_id", "");
            SpUtil.put(context, "wechat_open_id", "");
            SpUtil.put(context, "open_id_360", "");
            SpUtil.put(context, "avatar_360", "");
            return;
        }
        JsonObject qq = info.has("QQ") && info.get("QQ").isJsonObject() ? info.getAsJsonObject("QQ") : null;
        JsonObject wechat = info.has("WECHAT") && info.get("WECHAT").isJsonObject() ? info.getAsJsonObject("WECHAT") : null;
        JsonObject qihu = info.has("QIHU") && info.get("QIHU").isJsonObject() ? info.getAsJsonObject("QIHU") : null;
        SpUtil.put(context, "QQ", qq != null ? string(qq, "nick_name") : "");
        SpUtil.put(context, "qq_open_id", qq != null ? string(qq, "open_id") : "");
        SpUtil.put(context, "WECHAT", wechat != null ? string(wechat, "nick_name") : "");
        SpUtil.put(context, "wechat_open_id", wechat != null ? string(wechat, "open_id") : "");
        SpUtil.put(context, "QIHU", qihu != null ? string(qihu, "nick_name") : "");
        SpUtil.put(context, "open_id_360", qihu != null ? string(qihu, "open_id") : "");
        SpUtil.put(context, "avatar_360", qihu != null ? string(qihu, "avatar") : "");
    }

    /**
     * Stores the reward values after an action (user_reward_info.after: credits, experience, level) and, unless
     * changeType is -1, tells the personal pages that this kind of value changed.
     */
    public static void saveUserRewardInfo(@Nullable Object rewardInfo, int changeType) {
        JsonObject info = toJson(rewardInfo);
        if (info == null) {
            return;
        }
        JsonObject after = info.has("after") && info.get("after").isJsonObject() ? info.getAsJsonObject("after") : info;
        Context context = MainApplication.getInstance();
        SpUtil.put(context, "integral", string(after, "credits"));
        SpUtil.put(context, "after_experience", string(after, "experience"));
        SpUtil.put(context, "level", string(after, "level"));
        if (changeType != -1) {
            PersonalInfoChangeManager.get().notifyChange(changeType);
        }
    }

    /**
     * Keeps a map (its keys and values as they are) under the key.
     */
    public static void saveMap(@NonNull Context context, @NonNull String key, @Nullable LinkedHashMap map) {
        if (map == null) {
            SpUtil.remove(context, key);
            return;
        }
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(map);
            out.close();
            SpUtil.put(context, key, Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP));
        } catch (IOException e) {
            L.e(TAG, "saveMap " + key + ": " + e);
        }
    }

    /**
     * The map kept under the key, null when there is none or it can't be read.
     */
    @Nullable
    public static LinkedHashMap getMap(@NonNull Context context, @NonNull String key) {
        String stored = SpUtil.getString(context, key, "");
        if (TextUtils.isEmpty(stored)) {
            return null;
        }
        try {
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(stored, Base64.NO_WRAP)));
            Object map = in.readObject();
            in.close();
            return map instanceof LinkedHashMap ? (LinkedHashMap) map : null;
        } catch (IOException | ClassNotFoundException | IllegalArgumentException e) {
            L.e(TAG, "getMap " + key + ": " + e);
            return null;
        }
    }
}
