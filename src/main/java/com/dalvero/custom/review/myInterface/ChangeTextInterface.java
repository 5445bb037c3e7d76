package com.dalvero.custom.review.myInterface;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 修改对话框的文字的提示与执行按钮的文字
 */

@Retention(RetentionPolicy.SOURCE)
public @interface ChangeTextInterface {

}
