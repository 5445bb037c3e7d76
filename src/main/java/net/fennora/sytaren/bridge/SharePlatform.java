package net.fennora.sytaren.bridge;

/**
 * The platforms the share and login SDK (Umeng) is asked to use. typeName is the platform's name
 * in the account server's third-party fields (login_type, third_name: "QQ", "WECHAT").
 */
public enum SharePlatform {
    QQ("QQ"),
    WEIXIN("WECHAT"),
    WEIXIN_CIRCLE("WECHAT");

    private final String typeName;

    SharePlatform(String typeName) {
        this.typeName = typeName;
    }

    public String typeName() {
        return typeName;
    }
}
