package net.fennora.sytaren.bridge;

/**
 * The platforms the share and login SDK (Umeng) is asked to use.
 */
public enum SharePlatform {
    QQ,
    WEIXIN,
    WEIXIN_CIRCLE;

    /**
     * The platform as the account server names it (login_type, third-party binding): the
     * upper-case name, like "PHONE" and "QIHU" for the other ways to log in.
     */
    public String typeName() {
        return name();
    }
}
