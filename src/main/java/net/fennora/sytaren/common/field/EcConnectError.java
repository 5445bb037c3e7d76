/*
 * Defines integer connection error codes that are shown to users, grouped by their leading hex
 * digit. The groups are pairing permissions, P2P, USB, NSD and car-side verification, plus port
 * and screen-capture codes. toDescription turns a code into a Chinese message with the hex value
 * appended.
 */
package net.fennora.sytaren.common.field;

/**
 * 连接错误码定义，提示用户的错误码。
 */
public class EcConnectError {
    /**
     * 0x1XXX
     * 互联发现、连接错误码。
     */
    // 用户配对时，手机未打开Wifi。
    public static final int EC_ERR_PERMISSION_WIFI_DISABLED = 0x1000;
    // 用户配对时，未授予必须的权限。
    public static final int EC_ERR_PERMISSION_NEARBY_DEVICE_DENIED = 0x1002;

    /**
     * 0x3XXX
     * P2C设备发现、连接错误码。
     */
    // 未搜索到可用的p2p设备。
    public static final int EC_ERR_WIFI_DIRECT_NOT_FOUND = 0x3001;
    // P2P连接失败。
    public static final int EC_ERR_WIFI_DIRECT_CONNECT_FAILED = 0x3002;
    // AP连接失败。
    public static final int EC_ERR_WIFI_AP_CONNECT_FAILED = 0x3005;

    /**
     * 0x4XXX
     * USB 设备发现、连接错误码。
     */
    // USB AOA数据传输错误。
    public static final int EC_ERR_USB_AOA_IO_ERROR = 0x4002;

    /**
     * 0x5XXX
     * NSD 发现、连接错误码。
     */
    // NSD未发现CP端的NSD服务。
    public static final int EC_ERR_ADDR_MDNS_NOT_FOUND = 0x5000;

    /**
     * Code that toDescription reports as an mDNS connection failure, in the same NSD group as
     * 0x5000.
     */
    public static final int EC_ERR_ADDR_CONNECT_FAILED = 0x5001;

    /**
     * 0x6XXX
     * CP端验证相关错误码。
     */
    // 验证FlavorID时失败。
    public static final int EC_ERR_CONN_FLAVOR_VERIFY_FAILED = 0x6000;
    // 等待用户授权。
    public static final int EC_ERR_CONN_WAIT_USER_AUTH = 0x6001;
    // 用户取消配对。
    public static final int EC_ERR_CONN_REJECTED = 0x6002;

    // 互联端口被占用。
    public static final int EC_ERR_SERVICE_LISTEN_FAILED = 0x2000;
    // 未获截屏权限。
    public static final int EC_ERR_MIRROR_SCREEN_PERMISSION_DENIED = 0x7000;

    /**
     * Known codes return a fixed message with the code written literally. For example, 0x3002
     * gives the P2P connection-failure text followed by "(0x3002)". Any other value goes through
     * the default branch.
     */
    public static String toDescription(int err) {
        // Read only by the default branch; every known code returns its own literal instead.
        String description = "未知错误";
        switch (err) {
            case EC_ERR_PERMISSION_WIFI_DISABLED:
                return "Wifi未打开" + "(0x1000)";
            case EC_ERR_PERMISSION_NEARBY_DEVICE_DENIED:
                return "P2P权限未授予" + "(0x1002)";
            case EC_ERR_WIFI_DIRECT_NOT_FOUND:
                return "未找到P2P设备" + "(0x3001)";
            case EC_ERR_WIFI_DIRECT_CONNECT_FAILED:
                return "P2P连接失败" + "(0x3002)";
            case EC_ERR_WIFI_AP_CONNECT_FAILED:
                return "热点连接失败" + "(0x3005)";
            case EC_ERR_USB_AOA_IO_ERROR:
                return "USB AOA读写错误" + "(0x4002)";
            case EC_ERR_ADDR_MDNS_NOT_FOUND:
                return "mDNS未找到服务" + "(0x5000)";
            case EC_ERR_ADDR_CONNECT_FAILED:
                return "mDNS连接失败" + "(0x5001)";
            case EC_ERR_CONN_FLAVOR_VERIFY_FAILED:
                return "flavor校验失败" + "(0x6000)";
            case EC_ERR_CONN_WAIT_USER_AUTH:
                return "等待用户授权" + "(0x6001)";
            case EC_ERR_CONN_REJECTED:
                return "用户取消配对" + "(0x6002)";
            case EC_ERR_SERVICE_LISTEN_FAILED:
                return "互联端口被占用" + "(0x2000)";
            case EC_ERR_MIRROR_SCREEN_PERMISSION_DENIED:
                return "未获截屏权限" + "(0x7000)";
            default:
                // Integer.toHexString gives lowercase, unpadded digits, so err = 0x4A0 yields
                // "(0x4a0)". A negative code prints in two's complement, for example -1 gives
                // "(0xffffffff)".
                return description + "(0x" + Integer.toHexString(err) + ")";
        }
    }
}
