package com.dalvero.custom.review.bean;

/**
 * OTA
 */
public class OtaListBean {
}
