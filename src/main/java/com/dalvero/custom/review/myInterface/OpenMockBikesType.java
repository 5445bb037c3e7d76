/*
 * Int codes for where the mock-bike screen is opened from: 0 is login and 1 is main. Only lint
 * checks these values.
 */
package com.dalvero.custom.review.myInterface;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 打开模拟车辆界面的类型
 * 1.从登录界面打开
 * 2.从主界面打开
 */

@IntDef(value = {OpenMockBikesType.OPEN_FROM_LOGIN, OpenMockBikesType.OPEN_FROM_MAIN})
@Retention(RetentionPolicy.SOURCE)
public @interface OpenMockBikesType {
    int OPEN_FROM_LOGIN = 0;

    int OPEN_FROM_MAIN = 1;
}
