/*
 * Allowed login-screen modes. StringDef with source retention lets lint check annotated strings,
 * and has no runtime effect.
 */
package com.dalvero.custom.review.myInterface;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 登录界面的类型
 */
@StringDef(value = {LoginType.LOGIN, LoginType.REGISTER})
@Retention(RetentionPolicy.SOURCE)
public @interface LoginType {

    String LOGIN = "登录";
    String REGISTER = "注册";
}
