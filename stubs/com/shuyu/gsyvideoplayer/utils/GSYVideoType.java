// Stands in for GSYVideoPlayer (com.shuyu.gsyvideoplayer), written from the app's callers: how every
// player scales its video (SCREEN_MATCH_FULL stretches it to the player's size).
package com.shuyu.gsyvideoplayer.utils;

public class GSYVideoType {

    public static final int SCREEN_TYPE_DEFAULT = 0;
    public static final int SCREEN_MATCH_FULL = -4;

    private static int showType = SCREEN_TYPE_DEFAULT;

    public static void setShowType(int type) {
        showType = type;
    }

    public static int getShowType() {
        return showType;
    }
}
