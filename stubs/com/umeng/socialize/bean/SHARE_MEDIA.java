// Stand-in for Umeng Share (com.umeng.socialize), not served here: the platform to share to.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN,
    WEIXIN_CIRCLE,
    QQ
}
