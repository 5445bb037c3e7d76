/*
 * Persists the login flag, token, user code and phone number in the default SPUtils store under
 * literal string keys.
 */
package com.dalvero.custom.review.utils.sp;

import com.blankj.utilcode.util.SPUtils;

/**
 * description:用户相关的 sp
 */
public abstract class SPUserUtils {

    //设置登录状态
    public static void setIsLogin(boolean tag) {
        SPUtils.getInstance().put("is_login", tag);
    }

    public static boolean isLogin() {
        // Returns false when the key has never been written.
        return SPUtils.getInstance().getBoolean("is_login");
    }

    //设置token
    public static void setToken(String token) {
        SPUtils.getInstance().put("user_token", token);
    }

    public static String getToken() {
        return SPUtils.getInstance().getString("user_token");
    }

    //设置Code
    public static void setUserCode(String userCode) {
        SPUtils.getInstance().put("user_code", userCode);
    }

    public static String getUserCode() {
        return SPUtils.getInstance().getString("user_code");
    }

    //设置手机号
    public static void setCellphone(String phone) {
        SPUtils.getInstance().put("user_cellphone", phone);
    }

    public static String getCellphone() {
        return SPUtils.getInstance().getString("user_cellphone");
    }


    //退出
    public static void loginOutClear() {
        // Logout blanks the code and token and sets the flag to false. The cellphone entry is left
        // in place, so it survives logout.
        setUserCode("");
        setToken("");
        setIsLogin(false);
    }
}
