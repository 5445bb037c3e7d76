package net.fennora.sytaren.system.utils;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * 输入校验：手机号、邮箱、QQ 号和车牌号。
 */
public class RegexValidateUtils {

    /** 中国大陆手机号：1 开头，第二位 3-9，共 11 位。 */
    private static final Pattern CELLPHONE = Pattern.compile("^1[3-9]\\d{9}$");
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
    /** QQ 号：非 0 开头的 5 到 11 位数字。 */
    private static final Pattern QQ = Pattern.compile("^[1-9]\\d{4,10}$");
    /** 车牌：省份简称 + 字母 + 5 位（普通车牌）或 6 位（新能源车牌）字母数字。 */
    private static final Pattern LICENSE = Pattern.compile(
            "^[京津沪渝冀豫云辽黑湘皖鲁新苏浙赣鄂桂甘晋蒙陕吉闽贵粤青藏川宁琼使领][A-Z][A-Z0-9]{4}[A-Z0-9挂学警港澳]$"
                    + "|^[京津沪渝冀豫云辽黑湘皖鲁新苏浙赣鄂桂甘晋蒙陕吉闽贵粤青藏川宁琼][A-Z][A-Z0-9]{6}$");

    private RegexValidateUtils() {
    }

    public static boolean checkCellphone(String cellphone) {
        return matches(CELLPHONE, cellphone);
    }

    public static boolean checkEmail(String email) {
        return matches(EMAIL, email);
    }

    public static boolean checkQQ(String qq) {
        return matches(QQ, qq);
    }

    public static boolean checkLicense(String license) {
        return matches(LICENSE, license);
    }

    private static boolean matches(Pattern pattern, String text) {
        return !TextUtils.isEmpty(text) && pattern.matcher(text).matches();
    }
}
