/*
 * Implements IEcGroups by checking config gates, logging in and out through GroupManagerBridge,
 * and keeping the logged-in user as JSON in SpUtil under LOGIN_USER. That stored string is the
 * shared login state: login writes it, logout blanks it, and needLogin and getGroupUser read it.
 * Results go to the EcGroupCallback fetched from EcManager when each response arrives, if one is
 * set.
 */
package net.fennora.sytaren.ec.group;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mideto.group.bean.ErrorResponse;
import com.mideto.group.bean.GroupUser;
import com.mideto.group.bean.http.LoginRequest;
import com.mideto.group.bean.http.LoginResponse;
import com.mideto.group.bean.http.LoginUser;
import com.mideto.group.bean.http.LogoutResponse;
import com.mideto.group.callback.ResponseCallback;
import com.google.gson.Gson;

import net.fennora.sytaren.bridge.NaviBridge;
import net.fennora.sytaren.bridge.TRTCRoomBridge;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.config.KeyConfig;
import net.fennora.sytaren.ec.EcManager;
import net.fennora.sytaren.group.GroupAppLication;
import net.fennora.sytaren.group.GroupManagerBridge;
import net.fennora.sytaren.utils.GsonUtils;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.SpUtil;

public class EcGroups implements IEcGroups {
    /**
     * SpUtil key for the logged-in user's JSON; an empty value means no user is stored.
     */
    public static final String LOGIN_USER = "LOGIN_USER";

    @Override
    public void toGroupView(Activity activity) {
        // All three must hold: a non-empty talkie project, NaviBridge's enableBaidu flag and group
        // support; otherwise only an error is logged and no activity starts.
        if (!TextUtils.isEmpty(KeyConfig.sdkConfig().getTalkieProject()) && NaviBridge.getImpl().enableBaidu() && KeyConfig.sdkConfig().supportGroup()) {
            Intent intent = new Intent();
            intent.putExtra("DIRECT_START", "ec_group");
            EcManager.getManager().toEcActivity(activity, intent);
        } else {
            L.e("EcGroups", "not support group");
        }
    }

    @Nullable
    @Override
    public GroupUser getGroupUser() {
        // The empty default covers both a key that was never set and the blank written by logout,
        // and both give null.
        String string = SpUtil.getString(MainApplication.getInstance(), LOGIN_USER, "");
        if (TextUtils.isEmpty(string)) {
            return null;
        }
        // Parses the JSON that login stored with GsonUtils.toJson; a new Gson is built on each
        // call.
        return new Gson().fromJson(string, GroupUser.class);
    }

    @Override
    public boolean isInitGroup() {
        // Reads a static flag on GroupAppLication; nothing in this class sets it.
        return GroupAppLication.isInit;
    }

    @Override
    public void login(String username, String password, String platform, Activity activity) {
        // Same three checks as toGroupView in a different order; when they fail, only an error is
        // logged and no EcGroupCallback is called.
        if (NaviBridge.getImpl().enableBaidu() && !TextUtils.isEmpty(KeyConfig.sdkConfig().getTalkieProject()) && KeyConfig.sdkConfig().supportGroup()) {
            GroupManagerBridge.getInstance().login(new LoginRequest(new LoginUser(username, password, platform), "caibit"), new ResponseCallback<LoginResponse>() {

                @Override
                public void onFailure(@NonNull ErrorResponse errorResponse) {
                    L.d("EcGroups", "onFailure:" + errorResponse);
                    EcGroupCallback ecGroupCallback = EcManager.getManager().getEcGroupCallback();
                    if (ecGroupCallback != null) {
                        ecGroupCallback.loginResponseCallBack(errorResponse.getCode(), errorResponse.getMessage());
                    }
                }

                @Override
                public void onResponse(@Nullable LoginResponse loginResponse) {
                    L.d("EcGroups", "loginResponse:" + loginResponse);
                    // The response goes to the bridge before the null checks, so it is passed on
                    // even when it is null.
                    GroupManagerBridge.getInstance().setLoginResponse(loginResponse);
                    EcGroupCallback ecGroupCallback = null;
                    ecGroupCallback = EcManager.getManager().getEcGroupCallback();
                    if (loginResponse != null && loginResponse.user != null) {
                        // The user is stored before the group view opens and before success is
                        // reported, so later needLogin calls return false and getGroupUser returns
                        // this user.
                        SpUtil.put(MainApplication.getInstance(), LOGIN_USER, GsonUtils.toJson(loginResponse.user));
                        // toGroupView checks its own gate again, so it may only log instead of
                        // opening the view.
                        toGroupView(activity);
                        if (ecGroupCallback != null) {
                            ecGroupCallback.loginResponseCallBack(200, "success");
                        }
                    } else {
                        // A response without a user stores nothing and calls no EcGroupCallback.
                        L.e("EcGroups", "login response has no user");
                    }
                }
            });
        } else {
            L.e("EcGroups", "not support group");
        }
    }

    @Override
    public void logout() {
        // This gate has no supportGroup check, so logout can run where login would be refused.
        if (!TextUtils.isEmpty(KeyConfig.sdkConfig().getTalkieProject()) && NaviBridge.getImpl().enableBaidu()) {
            GroupManagerBridge.getInstance().logout(new ResponseCallback<LogoutResponse>() {
                @Override
                public void onFailure(@NonNull ErrorResponse errorResponse) {
                    EcGroupCallback ecGroupCallback = EcManager.getManager().getEcGroupCallback();
                    if (ecGroupCallback != null) {
                        ecGroupCallback.logoutResponseCallBackError(errorResponse.getCode(), errorResponse.getMessage());
                    }
                }

                @Override
                public void onResponse(@Nullable LogoutResponse logoutResponse) {
                    L.d("EcGroups", "logoutResponse:" + logoutResponse);
                    // Blanking the key makes needLogin return true and getGroupUser return null
                    // again.
                    SpUtil.put(MainApplication.getInstance(), LOGIN_USER, "");
                    EcGroupCallback ecGroupCallback = EcManager.getManager().getEcGroupCallback();
                    // The group is disconnected and the room bridge told of the exit only after
                    // the stored user is cleared.
                    GroupManagerBridge.getInstance().groupDisconnect();
                    TRTCRoomBridge.getImpl().onExitGroup();
                    if (ecGroupCallback != null) {
                        // Success goes through the same method as failure, with code 200.
                        ecGroupCallback.logoutResponseCallBackError(200, "success");
                    }
                }
            });
        } else {
            L.e("EcGroups", "not support group");
        }
    }

    @Override
    public boolean needLogin() {
        // Only checks that a string is stored; it does not parse it.
        if (TextUtils.isEmpty(SpUtil.getString(MainApplication.getInstance(), LOGIN_USER, ""))) {
            return true;
        }
        return false;
    }
}
