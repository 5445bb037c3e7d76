/*
 * Decides from an H.264 sequence parameter set whether hardware decoding needs a level limit, and
 * keeps that decision in static state saved through SpUtil under "hard_code_limit". The static
 * initializer restores the flag and the parameter map when the class loads. isNeedResetCodec
 * parses the level with getProfileLevel. The first time the level exceeds 31, it sets the flag,
 * saves it, and builds the map that getCodecParams returns. The out-level field is only stored and
 * read back.
 */
package net.fennora.sytaren.utils;

import android.os.SystemClock;

import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

import net.fennora.sytaren.common.base.MainApplication;

public class HardCodecUtil {

    public static boolean mNeedLimit;

    public static Map mCodecParams;

    public static int mOutLevel;

    static {
        mNeedLimit = SpUtil.getBoolean(MainApplication.getInstance(), "hard_code_limit", false);
        if (mNeedLimit){
            setCodecParams();
        }
    }

    /**
     * Returns true only on the switch into the limited state. Once the flag is set, by this run or
     * a saved one, every call returns false. A level_idc of 40 (level 4.0) triggers it; 31 (level
     * 3.1), or 0 when no SPS is found, does not.
     */
    public static boolean isNeedResetCodec(byte[] sps) {
        int level = getProfileLevel(sps);
        if(mNeedLimit) {
            return false;
        }
        if(level > 31) {
            mNeedLimit = true;
            SpUtil.put(MainApplication.getInstance(), "hard_code_limit", true);
            setCodecParams();
            return true;
        }
        L.d("HardCodecUtil", "no need to add limit");
        return false;
    }

    /**
     * Null until the limit has been turned on.
     */
    @Nullable
    public static Map<String, Object> getCodecParams() {
        return mCodecParams;
    }

    public static void setCodecParams() {
        L.d("HardCodecUtil", "setCodecParams");
        mCodecParams = new HashMap();
        mCodecParams.put("level", 512);
    }

    public static void setOutLevel(int level) {
        mOutLevel = level;
    }

    public static int getOutLevel() {
        return mOutLevel;
    }

    public static int getProfileLevel(byte[] data) {
        long currentTimeMillis = SystemClock.uptimeMillis();
        int spsStart = -1;
        int profileIdc = 0;   // sps[1]
        int levelIdc = 0;    // sps[3]

        // Scans for an Annex B start code, four-byte 00 00 00 01 or three-byte 00 00 01, followed
        // by the NAL header byte 0x67, the SPS type; the first match wins. The loop bound keeps i
        // + 4 inside the array.
        for (int i = 0; i < data.length - 4; i++) {

            // 检查四字节分隔符
            if (data[i] == 0x00 && data[i + 1] == 0x00 &&
                    data[i + 2] == 0x00 && data[i + 3] == 0x01) {

                if (data[i + 4] == 0x67) { // SPS NAL单元类型
                    spsStart = i + 4;
                    break;
                }
            }
            // 检查三字节分隔符
            if (i < data.length - 3 && data[i] == 0x00 && data[i + 1] == 0x00 &&
                    data[i + 2] == 0x01) {

                if (data[i + 3] == 0x67) { // SPS NAL单元类型
                    spsStart = i + 3;
                    break;
                }
            }
        }

        if (spsStart == -1) {
            L.d("HardCodecUtil", "未找到SPS数据");
            return 0;
        }

        // 解析SPS数据
        profileIdc = data[spsStart + 1] & 0xFF;   // sps[1]
        // After the NAL header the SPS starts with profile_idc, then a constraint-flags byte, then
        // level_idc; masking with 0xFF reads these bytes as unsigned.
        levelIdc = data[spsStart + 3] & 0xFF;    // sps[3]
        L.d("HardCodecUtil", "sps result->spsStart: " + spsStart +
                ", profileIdc: " + profileIdc +
                ", levelIdc: " + levelIdc +
                ", cost: " + (SystemClock.uptimeMillis() - currentTimeMillis));
        return levelIdc;
    }
}
