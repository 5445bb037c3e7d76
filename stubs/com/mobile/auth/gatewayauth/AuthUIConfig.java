// Stand-in for Aliyun phone-number one-tap login (com.mobile.auth.gatewayauth), not served here: how the
// one-tap login page looks. The page is never shown by the stand-in (one-tap login is unavailable), so the
// settings are only kept.
package com.mobile.auth.gatewayauth;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

import java.util.HashMap;
import java.util.Map;

public class AuthUIConfig {

    private final Map<String, Object> values;

    private AuthUIConfig(Map<String, Object> values) {
        this.values = values;
    }

    public static class Builder {
        private final Map<String, Object> values = new HashMap<>();

        private Builder put(String key, Object value) {
            values.put(key, value);
            return this;
        }

        public Builder setPageBackgroundDrawable(Drawable value) {
            return put("PageBackgroundDrawable", value);
        }

        public Builder setStatusBarColor(int value) {
            return put("StatusBarColor", value);
        }

        public Builder setLightColor(boolean value) {
            return put("LightColor", value);
        }

        public Builder setNavText(String value) {
            return put("NavText", value);
        }

        public Builder setNavColor(int value) {
            return put("NavColor", value);
        }

        public Builder setNavHidden(boolean value) {
            return put("NavHidden", value);
        }

        public Builder setNavReturnImgDrawable(Drawable value) {
            return put("NavReturnImgDrawable", value);
        }

        public Builder setLogoHidden(boolean value) {
            return put("LogoHidden", value);
        }

        public Builder setLogBtnBackgroundDrawable(Drawable value) {
            return put("LogBtnBackgroundDrawable", value);
        }

        public Builder setLogBtnText(String value) {
            return put("LogBtnText", value);
        }

        public Builder setLogBtnOffsetY(int value) {
            return put("LogBtnOffsetY", value);
        }

        public Builder setLogBtnHeight(int value) {
            return put("LogBtnHeight", value);
        }

        public Builder setLogBtnTextColor(int value) {
            return put("LogBtnTextColor", value);
        }

        public Builder setLogBtnTextSizeDp(int value) {
            return put("LogBtnTextSizeDp", value);
        }

        public Builder setPrivacyState(boolean value) {
            return put("PrivacyState", value);
        }

        public Builder setAppPrivacyOne(String first, String second) {
            return put("AppPrivacyOne", new Object[]{first, second});
        }

        public Builder setAppPrivacyTwo(String first, String second) {
            return put("AppPrivacyTwo", new Object[]{first, second});
        }

        public Builder setAppPrivacyColor(int first, int second) {
            return put("AppPrivacyColor", new Object[]{first, second});
        }

        public Builder setSwitchAccHidden(boolean value) {
            return put("SwitchAccHidden", value);
        }

        public Builder setSwitchAccText(String value) {
            return put("SwitchAccText", value);
        }

        public Builder setSwitchOffsetY(int value) {
            return put("SwitchOffsetY", value);
        }

        public Builder setSwitchAccTextSizeDp(int value) {
            return put("SwitchAccTextSizeDp", value);
        }

        public Builder setSwitchAccTextColor(int value) {
            return put("SwitchAccTextColor", value);
        }

        public Builder setLogBtnToastHidden(boolean value) {
            return put("LogBtnToastHidden", value);
        }

        public Builder setWebNavColor(int value) {
            return put("WebNavColor", value);
        }

        public Builder setWebNavTextColor(int value) {
            return put("WebNavTextColor", value);
        }

        public Builder setWebNavReturnImgDrawable(Drawable value) {
            return put("WebNavReturnImgDrawable", value);
        }

        public Builder setNumberColor(int value) {
            return put("NumberColor", value);
        }

        public Builder setNumFieldOffsetY(int value) {
            return put("NumFieldOffsetY", value);
        }

        public Builder setNumberTypeface(Typeface value) {
            return put("NumberTypeface", value);
        }

        public Builder setNumberSizeDp(int value) {
            return put("NumberSizeDp", value);
        }

        public Builder setNumberLayoutGravity(int value) {
            return put("NumberLayoutGravity", value);
        }

        public Builder setSloganHidden(boolean value) {
            return put("SloganHidden", value);
        }

        public Builder setSloganTextSizeDp(int value) {
            return put("SloganTextSizeDp", value);
        }

        public Builder setSloganOffsetY(int value) {
            return put("SloganOffsetY", value);
        }

        public Builder setSloganTextColor(int value) {
            return put("SloganTextColor", value);
        }

        public Builder setPrivacyTextSize(int value) {
            return put("PrivacyTextSize", value);
        }

        public Builder setPrivacyOffsetY(int value) {
            return put("PrivacyOffsetY", value);
        }

        public Builder setCheckBoxWidth(int value) {
            return put("CheckBoxWidth", value);
        }

        public Builder setCheckBoxHeight(int value) {
            return put("CheckBoxHeight", value);
        }

        public Builder setUncheckedImgDrawable(Drawable value) {
            return put("UncheckedImgDrawable", value);
        }

        public Builder setCheckedImgDrawable(Drawable value) {
            return put("CheckedImgDrawable", value);
        }

        public Builder setAuthPageActIn(String first, String second) {
            return put("AuthPageActIn", new Object[]{first, second});
        }

        public Builder setAuthPageActOut(String first, String second) {
            return put("AuthPageActOut", new Object[]{first, second});
        }

        public Builder setVendorPrivacyPrefix(String value) {
            return put("VendorPrivacyPrefix", value);
        }

        public Builder setVendorPrivacySuffix(String value) {
            return put("VendorPrivacySuffix", value);
        }

        public Builder setPrivacyAlertIsNeedShow(boolean value) {
            return put("PrivacyAlertIsNeedShow", value);
        }

        public Builder setPrivacyAlertMaskAlpha(float value) {
            return put("PrivacyAlertMaskAlpha", value);
        }

        public Builder setPrivacyAlertTitleTypeface(Typeface value) {
            return put("PrivacyAlertTitleTypeface", value);
        }

        public Builder setPrivacyAlertOffsetY(int value) {
            return put("PrivacyAlertOffsetY", value);
        }

        public Builder setPrivacyAlertWidth(int value) {
            return put("PrivacyAlertWidth", value);
        }

        public Builder setPrivacyAlertHeight(int value) {
            return put("PrivacyAlertHeight", value);
        }

        public Builder setPrivacyAlertIsNeedAutoLogin(boolean value) {
            return put("PrivacyAlertIsNeedAutoLogin", value);
        }

        public Builder setPrivacyAlertMaskIsNeedShow(boolean value) {
            return put("PrivacyAlertMaskIsNeedShow", value);
        }

        public Builder setPrivacyAlertBackgroundColor(int value) {
            return put("PrivacyAlertBackgroundColor", value);
        }

        public Builder setPrivacyAlertCornerRadiusArray(int[] value) {
            return put("PrivacyAlertCornerRadiusArray", value);
        }

        public Builder setPrivacyAlertTitleContent(String value) {
            return put("PrivacyAlertTitleContent", value);
        }

        public Builder setPrivacyAlertTitleTextSize(int value) {
            return put("PrivacyAlertTitleTextSize", value);
        }

        public Builder setPrivacyAlertTitleColor(int value) {
            return put("PrivacyAlertTitleColor", value);
        }

        public Builder setPrivacyAlertBefore(String value) {
            return put("PrivacyAlertBefore", value);
        }

        public Builder setPrivacyAlertContentTextSize(int value) {
            return put("PrivacyAlertContentTextSize", value);
        }

        public Builder setPrivacyAlertContentColor(int value) {
            return put("PrivacyAlertContentColor", value);
        }

        public Builder setPrivacyAlertContentBaseColor(int value) {
            return put("PrivacyAlertContentBaseColor", value);
        }

        public Builder setPrivacyAlertContentHorizontalMargin(int value) {
            return put("PrivacyAlertContentHorizontalMargin", value);
        }

        public Builder setPrivacyAlertBtnBackgroundImgDrawable(Drawable value) {
            return put("PrivacyAlertBtnBackgroundImgDrawable", value);
        }

        public Builder setPrivacyAlertBtnTextSize(int value) {
            return put("PrivacyAlertBtnTextSize", value);
        }

        public Builder setPrivacyAlertBtnTextColor(int value) {
            return put("PrivacyAlertBtnTextColor", value);
        }

        public Builder setPrivacyAlertBtnWidth(int value) {
            return put("PrivacyAlertBtnWidth", value);
        }

        public Builder setPrivacyAlertBtnHeigth(int value) {
            return put("PrivacyAlertBtnHeigth", value);
        }

        public Builder setPrivacyAlertBtnContent(String value) {
            return put("PrivacyAlertBtnContent", value);
        }

        public Builder setPrivacyAlertCloseBtnShow(boolean value) {
            return put("PrivacyAlertCloseBtnShow", value);
        }

        public Builder setTapPrivacyAlertMaskCloseAlert(boolean value) {
            return put("TapPrivacyAlertMaskCloseAlert", value);
        }

        public Builder setScreenOrientation(int value) {
            return put("ScreenOrientation", value);
        }

        public AuthUIConfig create() {
            return new AuthUIConfig(new HashMap<>(values));
        }
    }
}
