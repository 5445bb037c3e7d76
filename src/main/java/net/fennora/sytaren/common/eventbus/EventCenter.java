/*
 * Wraps an integer event code and an optional payload for posting on an event bus, and lists the
 * app's event codes as int constants. The type parameter only shapes getData; the payload itself
 * is stored as Object.
 */
package net.fennora.sytaren.common.eventbus;

public class EventCenter<T> {
    public static final int EVENT_SHOW_USER_DIALOG = 1001;

    public static final int EVENT_SHOW_IMG_PAGE = 1002;

    public static final int EVENT_SHOW_URL_PAGE = 1003;

    public static final int EVENT_FM_CONNECT_STATE = 1004;

    public static final int EVENT_HOME_ADDRESS_EDIT = 1100;

    public static final int EVENT_COMPANY_ADDRESS_EDIT = 1101;

    public static final int EVENT_TO_CHANNEL = 1301;//页面跳转

    public static final int EVENT_PERMISSION_LOCATION_GRANT = 1603;

    /**
     * Typed as Object even though the constructor takes T, so getData has to cast back.
     */
    public Object data;
    public int eventCode;

    /**
     * Events built this way carry no payload, and getData returns null.
     */
    public EventCenter(int eventCode) {
        this(eventCode, null);
    }

    public EventCenter(int eventCode, T data) {
        this.data = data;
        this.eventCode = eventCode;
    }

    public int getEventCode() {
        return this.eventCode;
    }

    /**
     * The cast is unchecked. A wrong T still compiles and only fails with ClassCastException where
     * the caller uses the result as T.
     */
    @SuppressWarnings("unchecked")
    public T getData() {
        return (T) data;
    }

    /**
     * Codes are plain ints scattered through the class in loose numeric groups. All the values
     * shown are distinct, and a new code must not reuse one, because nothing here checks for
     * clashes.
     */
    public static final int AUTO_LAUNCH_STATUS = 1501;

    /**
     * 系统状态信息。
     */
    public static final int SYSTEM_STATUS_MSG = 1701;

    public static final int MIRROR_BLUETOOTH_DIALOG_DISMISS = 1801;

    // 支付结果
    public static final int EVENT_PAY_RESULT = 1201;

    public static final int EVENT_WECHAT_LAUNCH_NAVI = 1601;

    public static final int EVENT_VOICE_STRATEGY_CHANGED = 1602;

    public static final int WX_PAY_RESULT = 1900;

    public static final int EVENT_AMAP_NAVI_START = 1901;

    public static final int EVENT_SYNC_QQ_MUSIC = 1604;

    public static final int EVENT_BAIDU_MAP_SETTING_CAR_NUM = 1605;

    public static final int XMLY_LOGIN = 1400;
    public static final int XMLY_LOGIN_SUCCESS = 1401;
    public static final int XMLY_LOGIN_FAILED = 1402;

    public static final int EVENT_BLUETOOTH_CONNECT_STATE = 1005;

    public static final int EVENT_COVER_SHOW_COVERINPUT = 1010;//COVER_INPUT
    public static final int EVENT_COVER_SHOW_INPUT = 1011;     //SHOW_INPUT
    public static final int EVENT_COVER_STOP_SAFE_OVERLAY = 1012;
    public static final int EVENT_COVER_SEND_DATAS = 1013;
    public static final int EVENT_COVER_SEND_NO_RESULT = 1014;
}
