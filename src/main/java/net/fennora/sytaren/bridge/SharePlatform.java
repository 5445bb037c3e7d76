package net.fennora.sytaren.bridge;

/**
 * The platforms the share and login SDK (Umeng) is asked to use.
 */
public enum SharePlatform {
    QQ,
    WEIXIN,
    WEIXIN_CIRCLE
}
