/*
 * Holds one steering-wheel or panel key event: a key code taken from the ECP_BTN_KEY_* constants,
 * an action byte, and the wall-clock time the object was created. Callers build an empty instance,
 * then set the key code with setKeyType and translate an ECP_BTN_TYPE_* gesture into an action
 * byte with setAction. Neither setter changes the timestamp.
 */
package net.fennora.sytaren.sdk_communication;

public class MultifunctionKey {
    /**
     * 语音助手
     */
    public static final int ECP_BTN_KEY_VOICE_ASSISTANT = 0x1030;
    /**
     * 导航
     */
    public static final int ECP_BTN_KEY_NAVIGATION = 0x1020;
    /**
     * 对讲
     */
    public static final int ECP_BTN_KEY_TALKIE = 0x1010;
    /**
     * 车机对讲主动禁麦
     */
    public static final int ECP_BTN_KEY_TALKIE_GROUP_MUTE = 0x1011;
    /**
     * 车机对讲主动禁麦取消
     */
    public static final int ECP_BTN_KEY_TALKIE_GROUP_CANCEL_MUTE = 0x1012;
    /**
     * 车机对讲主动禁麦切换
     */
    public static final int ECP_BTN_KEY_TALKIE_GROUP_SWITCH_MUTE = 0x1013;
    /**
     * 音量+
     */
    public static final int ECP_BTN_KEY_VOLUME_UP = 0x1050;
    /**
     * 音量-
     */
    public static final int ECP_BTN_KEY_VOLUME_DOWN = 0x1051;
    /**
     * 媒体-上一曲
     */
    public static final int ECP_BTN_KEY_MEDIA_PREVIOUS = 0x1042;
    /**
     * 媒体-下一曲
     */
    public static final int ECP_BTN_KEY_MEDIA_NEXT = 0x1041;
    /**
     * 媒体-播放
     */
    public static final int ECP_BTN_KEY_MEDIA_PLAY = 0x1040;
    /**
     * 媒体-暂停
     */
    public static final int ECP_BTN_KEY_MEDIA_PAUSE = 0x1043;
    /**
     * 媒体-停止
     */
    public static final int ECP_BTN_KEY_MEDIA_STOP = 0x1044;
    /**
     * 媒体-快退
     */
    public static final int ECP_BTN_KEY_MEDIA_REWIND = 0x1045;
    /**
     * 媒体-快进
     */
    public static final int ECP_BTN_KEY_MEDIA_FAST_FORWARD = 0x1046;
    /**
     * 媒体-播放/暂停 切替
     */
    public static final int ECP_BTN_KEY_MEDIA_PLAY_PAUSE = 0x1047;
    /**
     * 左上按钮
     */
    public static final int ECP_BTN_KEY_TOPLEFT = 0x1060;
    /**
     * 右上按钮
     */
    public static final int ECP_BTN_KEY_TOPRIGHT = 0x1061;
    /**
     * 左下按钮
     */
    public static final int ECP_BTN_KEY_BOTTOMLEFT = 0x1062;
    /**
     * 右下按钮
     */
    public static final int ECP_BTN_KEY_BOTTOMRIGHT = 0x1063;
    /**
     * 操作模式切换
     */
    public static final int ECP_BTN_KEY_MODE = 0x1070;
    /**
     * 返回按键
     */
    public static final int ECP_BTN_KEY_BACK = 0x1080;
    /**
     * 横竖屏切换(横屏)
     */
    public static final int ECP_BTN_ENFORCE_LANDSCAPE = 0x1090;
    /**
     * 横竖屏切换(取消横屏)
     */
    public static final int ECP_BTN_CANCEL_LANDSCAPE = 0x1091;
    /**
     * 横竖屏切换(横竖屏动态切换)
     */
    public static final int ECP_BTN_ENFORCE_OR_CANCEL_LANDSCAPE = 0x1092;
    /**
     * 消息
     */
    public static final int ECP_BTN_KEY_PARALLEL_WORLD_MENU = 0x1200;
    /**
     * Home
     */
    public static final int ECP_BTN_KEY_PARALLEL_WORLD_HOME = 0x1201;
    /**
     * 返回
     */
    public static final int ECP_BTN_KEY_PARALLEL_WORLD_BACK = 0x1202;

    // 方向盘
    public static final int ECP_BTN_KEY_FOCUS_BACKWARD = 0x1101;
    /**
     * Focus codes run 0x1101 to 0x1107, one block apart from the 0x10xx button codes and the
     * 0x12xx codes.
     */
    public static final int ECP_BTN_KEY_FOCUS_FORWARD = 0x1102;
    public static final int ECP_BTN_KEY_FOCUS_LEFT = 0x1103;
    public static final int ECP_BTN_KEY_FOCUS_RIGHT = 0x1104;
    public static final int ECP_BTN_KEY_FOCUS_UP = 0x1105;
    public static final int ECP_BTN_KEY_FOCUS_DOWN = 0x1106;
    public static final int ECP_BTN_KEY_FOCUS_ENTER = 0x1107;

    // 动作：单击
    public static final byte KEY_ACTION_SINGLE = (byte) 0xa1;
    // 动作：长按
    public static final byte KEY_ACTION_LONG_PRESS = (byte) 0xa3;
    /**
     * Gesture types accepted by setAction. DOUBLE_CLICK (3) has no matching action byte, so
     * setAction rejects it.
     */
    public static final int ECP_BTN_TYPE_CLICK = 2;
    public static final int ECP_BTN_TYPE_DOUBLE_CLICK = 3;
    public static final int ECP_BTN_TYPE_LONG_PRESS = 4;

    /**
     * Holds a byte constant widened to int, so it is sign-extended: KEY_ACTION_SINGLE (0xa1, 161)
     * is stored as -95 and KEY_ACTION_LONG_PRESS (0xa3, 163) as -93. Until setAction succeeds it
     * is 0.
     */
    public int action;
    public int keyType;
    /**
     * Milliseconds since the epoch, taken once in the constructor.
     */
    public long mTimeSpan;

    public MultifunctionKey() {
        mTimeSpan = System.currentTimeMillis();
    }

    /**
     * Returns keyType, the code set by setKeyType.
     */
    public int getKeyFuntion() {
        return keyType;
    }

    public int getAction() {
        return action;
    }

    /**
     * Returns 0 when the gesture maps to an action byte and -1 otherwise, in which case action
     * keeps its earlier value. For example, setAction(4) stores -93 and returns 0, while
     * setAction(3) returns -1.
     */
    public int setAction(int action) {
        switch (action) {
            case ECP_BTN_TYPE_CLICK:
                this.action = KEY_ACTION_SINGLE;
                return 0;
            case ECP_BTN_TYPE_LONG_PRESS:
                this.action = KEY_ACTION_LONG_PRESS;
                return 0;
            default:
                return -1;
        }
    }

    @Override
    public String toString() {
        return super.toString() + " " + keyType + " ,action:" + action;
    }

    public long getTimeSpan() {
        return mTimeSpan;
    }

    /**
     * Stores any int without checking it against the ECP_BTN_KEY_* constants, and always returns
     * 0.
     */
    public int setKeyType(int keyType) {
        this.keyType = keyType;
        return 0;
    }
}
