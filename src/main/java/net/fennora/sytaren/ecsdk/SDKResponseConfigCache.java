/*
 * Wraps a string-keyed map of server-supplied config entries and answers feature, flavor, channel
 * and connection queries from it. setmCacheConfig stores the map and copies the Boolean "isValid"
 * and "isExpired" entries into the two public flags. Every other query reads the map again on each
 * call, so a new map changes their answers at once. A null map, or a map without those entries,
 * leaves the flags at their previous values. Most queries fall back to a fixed per-method default
 * when the map, the entry or the expected value type is missing.
 */
package net.fennora.sytaren.ecsdk;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.fennora.sytaren.common.httpapi.SDKConfigParams;

@Deprecated
public class SDKResponseConfigCache {

    /**
     * Null until set. Assigning this public field directly skips the flag updates done in
     * setmCacheConfig.
     */
    @Nullable
    public HashMap<String, SDKConfigParams> mCacheConfig;
    /**
     * Changed only by setmCacheConfig, and only when the entry holds a Boolean. Otherwise it keeps
     * whatever it held before.
     */
    public boolean isKeyValid = false;
    public boolean isKeyExpired = false;
    /**
     * Translates server navigation-mode codes into bit values (-1→1, 101→2, 102→4) that getNavMode
     * ORs together.
     */
    public final Map<Integer, Integer> naviModeMap = new HashMap() {{
        put(-1, 1);
        put(101, 2);
        put(102, 4);
    }};

    @Nullable
    public HashMap<String, SDKConfigParams> getmCacheConfig() {
        return mCacheConfig;
    }

    /**
     * A map that lacks a Boolean "isValid" or "isExpired" entry leaves the matching flag unchanged
     * rather than resetting it to false.
     */
    public void setmCacheConfig(@Nullable HashMap<String, SDKConfigParams> mCacheConfig) {
        this.mCacheConfig = mCacheConfig;
        if (mCacheConfig != null) {
            SDKConfigParams params = mCacheConfig.get("isValid");
            if (params != null && params.getValue() instanceof Boolean) {
                this.isKeyValid = (boolean)params.getValue();
            }
            params = mCacheConfig.get("isExpired");
            if (params != null && params.getValue() instanceof Boolean) {
                this.isKeyExpired = (boolean)params.getValue();
            }
        }
    }

    /**
     * Uses containsKey, so a key mapped to a null entry still counts as present.
     * isSupportCheckMapboxPSN relies on this presence check.
     */
    public boolean hasKey(String key) {
        if (mCacheConfig != null) {
            return mCacheConfig.containsKey(key);
        }
        return false;
    }

    public SDKConfigParams getValue(String key) {
        if (mCacheConfig != null) {
            return mCacheConfig.get(key);
        }
        return null;
    }

    /**
     * A value stored as anything but a Boolean yields the default. For example, the string "true"
     * returns defaultValue.
     */
    public boolean getBooleanValue(String key, boolean defaultValue) {
        SDKConfigParams params;
        if ((params = getValue(key)) != null){
            Object mValue = params.getValue();
            if (mValue instanceof Boolean) {
                return (Boolean)mValue;
            }
        }
        return defaultValue;
    }

    public boolean isKeyValid() {
        return isKeyValid;
    }

    public boolean isKeyExpired() {
        return isKeyExpired;
    }

    /**
     * 判断项目是否支持对应channel
     * @param channel 渠道key
     * @return 是否有效
     */
    public boolean isChannelValid(String channel) {
        // Only an ArrayList of children is searched; any other List type gives false. Matching
        // uses equals, so an Integer child never matches a String channel.
        boolean isChannelValid = false;
        if (mCacheConfig != null) {
            SDKConfigParams params = mCacheConfig.get("channels");
            if (params != null) {
                List<Object> values = params.getChildren();
                if (values instanceof ArrayList) {
                    isChannelValid = ((ArrayList<Object>) values).contains(channel);
                }
            }
        }

        return isChannelValid;
    }

    /**
     * 判断项目是否支持对应Flavor
     * @param flavorKey flavorKey
     * @return true 项目配置支持当前Flavor，false 不支持
     */
    public boolean isFlavorValid(Integer flavorKey) {
        boolean isFlavorValid = false;
        if (mCacheConfig != null) {
            SDKConfigParams params = mCacheConfig.get("flavors");
            if (params != null) {
                List<Object> values = params.getChildren();
                if (values instanceof ArrayList) {
                    // The key is turned into its string form before the lookup, so 7 matches a
                    // child "7" but not an Integer 7.
                    isFlavorValid = ((ArrayList<Object>) values).contains(String.valueOf(flavorKey));
                }
            }
        }

        return isFlavorValid;
    }

    /**
     * 是否支持flavor串口验证，接口缺失时默认走串口验证
     */
    public boolean supportVerifyFlavor() {
        // Defaults to true. "supportVerifyFlavor" is read only when the "isSupportVerifyFlavor"
        // entry is null. If that first entry exists but is not a Boolean, the default stands.
        boolean isVerifyFlavor = true;
        if (mCacheConfig != null) {
            SDKConfigParams params = mCacheConfig.get("isSupportVerifyFlavor");
            if (params == null) {
                params = mCacheConfig.get("supportVerifyFlavor");
            }
            if (params != null && params.getValue() instanceof Boolean) {
                isVerifyFlavor = (Boolean) params.getValue();
            }
        }
        return isVerifyFlavor;
    }

    /**
     * 是否支持Handset手机端光标播报功能
     *
     * @return true 支持
     */
    public boolean supportPhoneSpeech() {
        // Defaults to true when the map or entry is absent or the value is not a Boolean.
        boolean isSupportPhoneSpeech = true;
        if (mCacheConfig != null) {
            SDKConfigParams params = mCacheConfig.get("supportPhoneSpeech");
            if (params != null && params.getValue() instanceof Boolean) {
                isSupportPhoneSpeech = (Boolean) params.getValue();
            }
        }
        return isSupportPhoneSpeech;
    }

    /**
     * 是否支持语音功能
     *
     * @return true 支持
     */
    public boolean supportSpeechFunction() {
        // Defaults to true when the map or entry is absent or the value is not a Boolean.
        boolean isSupportSpeechFunction = true;
        if (mCacheConfig != null) {
            SDKConfigParams params = mCacheConfig.get("supportSpeechFunction");
            if (params != null && params.getValue() instanceof Boolean) {
                isSupportSpeechFunction = (Boolean) params.getValue();
            }
        }
        return isSupportSpeechFunction;
    }

    /**
     * 是否支持ble Hud
     *
     * @return true 支持
     */
    public boolean supportBleHud() {
        // Unlike the speech flags, this defaults to false. It reads the "supportHUD" entry.
        boolean isSupportBleHud = false;
        if (mCacheConfig != null) {
            SDKConfigParams params = mCacheConfig.get("supportHUD");
            if (params != null && params.getValue() instanceof Boolean) {
                isSupportBleHud = (Boolean) params.getValue();
            }
        }
        return isSupportBleHud;
    }

    /**
     * 单独连接配置类型
     *
     * @return int -1 兼容代码，-1 全部连接，1,2,3,4  单独连接配置类型
     */
    public int getSingleConnectType() {
        // Yields a type only when "connectType" has exactly one Integer child. For example, [2]
        // gives 2, while [1,2] or ["2"] give -1.
        int connectType = -1;
        if (mCacheConfig != null) {
            SDKConfigParams connect = mCacheConfig.get("connectType");
            if (connect != null) {
                List<Object> types = connect.getChildren();
                if (types != null && types.size() == 1) {
                    Object type = types.get(0);
                    if (type instanceof Integer) {
                        connectType = (int)type;
                    }
                }
            }
        }
        return  connectType;
    }

    public List<String> getSupportFlavors() {
        List<String> mList = null;
        if (mCacheConfig != null) {
            SDKConfigParams params = mCacheConfig.get("flavors");
            if (params != null) {
                mList = params.getFlavors();
            }
        }
        return mList;
    }

    /**
     * 判断接口是否为全连接
     *
     * @return true:  全连接
     * false : 单独连接
     */
    public boolean isFullConnect() {
        // Decided by the child count, not the values. Null, empty or five children mean full;
        // [1,2] means not full. A missing "connectType" entry gives false.
        boolean isFull = false;
        if (mCacheConfig != null) {
            SDKConfigParams params = mCacheConfig.get("connectType");
            if (params != null) {
                if (params.getChildren() == null) {
                    isFull = true;
                } else {
                    isFull = params.getChildren().size() == 5 || params.getChildren().size() == 0;
                }
            }
        }
        return isFull;
    }

    /**
     * Builds a bitmask from the "connectType" children: 1→0b10, 2→0b100, 4→0b1000. Other values
     * are skipped. For example, [1,4,5] gives 2|8 = 10.
     */
    public int getResponseConnectType() {
        int connectType =0;
        if (mCacheConfig != null) {
            SDKConfigParams params = mCacheConfig.get("connectType");
            if (params != null) {
                List typeList = params.getChildren();
                if (typeList != null) {
                    for (Object object : typeList) {
                        if(object instanceof Integer) {
                            switch ((int) object) {
                                case 1:
                                    connectType |= 0b00010;
                                    break;
                                case 2:
                                    connectType |= 0b00100;
                                    break;
                                case 4:
                                    connectType |= 0b01000;
                                    break;
                            }
                        }
                    }
                }
            }
        }
        // Integer.MIN_VALUE marks that no recognised type was found, so it can be told apart from
        // a real mask.
        return connectType == 0 ? Integer.MIN_VALUE : connectType;
    }

    /**
     * Reads the same "connectType" list as getResponseConnectType but picks only 3→0x2000 and
     * 5→0x80. For example, [3,5] gives 0x2080, and [1,2] gives Integer.MIN_VALUE.
     */
    public int getResponseFunction() {
        int function =0;
        if (mCacheConfig != null) {
            SDKConfigParams params = mCacheConfig.get("connectType");
            if (params != null) {
                List typeList = params.getChildren();
                if (typeList != null) {
                    for (Object object : typeList) {
                        if(object instanceof Integer) {
                            switch ((int) object) {
                                case 3:
                                    function |= 0x2000;
                                    break;
                                case 5:
                                    function |= 0X80;
                                    break;
                            }
                        }
                    }
                }
            }
        }
        return function == 0 ? Integer.MIN_VALUE : function;
    }

    /**
     * Children must be Integers for the int casts to succeed. The result ORs the mapped bits, so
     * [101,102] gives 2|4 = 6. If no code is mapped, the default 1 remains.
     */
    public int getNavMode() {
        int modeResult = 1;
        if (mCacheConfig != null) {
            SDKConfigParams params = mCacheConfig.get("supportNaviMode");
            if (params != null) {
                List<Object> typeList = params.getChildren();
                if (typeList != null && typeList.size() > 0) {
                    Object mode = null;
                    for (Object object : typeList) {
                        // mode stays null until the first mapped code is found. That code seeds
                        // the value, and later mapped codes are ORed into it.
                        if(mode == null) {
                            mode = naviModeMap.get((int) object);
                        } else {
                            Integer mappedMode = naviModeMap.get((int) object);
                            if (mappedMode != null) {
                                mode = (int) mode | mappedMode;
                            }
                        }
                    }
                    if (mode != null) modeResult = (int) mode;
                }
            }
        }
        return modeResult;
    }

    public boolean isSupportYoutube() {
        return getBooleanValue("isSupportYoutube", false);
    }

    public boolean isSupportVoice() {
        return getBooleanValue("isSupportVoice", false);
    }

    public boolean isSupportSpotify() {
        return getBooleanValue("isSupportSpotify", false);
    }

    public boolean isSupportMapBox() {
        return getBooleanValue("isSupportMapbox", false);
    }

    public boolean isSupportTrackGroup() {
        return getBooleanValue("isSupportTrackGroup", false);
    }

    public boolean isSupportCheckMapboxPSN() {
        // When "isCheckMapboxPSN" is present it decides alone, even if its value is not a Boolean
        // (then false). "supportAmapPSN" is consulted only when that key is absent.
        if (hasKey("isCheckMapboxPSN")) {
            return getBooleanValue("isCheckMapboxPSN", false);
        }
        return getBooleanValue("supportAmapPSN", false);
    }

    /**
     * Returns null unless the "talkieProject" entry holds a String.
     */
    public String getTalkieProject() {
        String talkKey = null;
        if (hasKey("talkieProject")) {
            SDKConfigParams params;
            if ((params = getValue("talkieProject")) != null){
                Object mValue = params.getValue();
                if (mValue instanceof String) {
                    talkKey = (String)mValue;
                }
            }
        }
        return talkKey;
    }

    /**
     * Returns null unless the "antiDisconnection" entry holds a String.
     */
    @Nullable
    public String getAntiDisconnection() {
        String value = null;
        if (hasKey("antiDisconnection")) {
            SDKConfigParams params;
            if ((params = getValue("antiDisconnection")) != null){
                Object mValue = params.getValue();
                if (mValue instanceof String) {
                    value = (String)mValue;
                }
            }
        }
        return value;
    }

    @Override
    public String toString() {
        // Only the map and the two flags are printed. naviModeMap is left out.
        return "SDKResponseConfigCache{" +
                "mCacheConfig=" + mCacheConfig +
                ", isKeyValid=" + isKeyValid +
                ", isKeyExpired=" + isKeyExpired +
                '}';
    }

}
