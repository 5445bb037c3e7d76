/*
 * Asks for the user's subscribed albums at a fixed path; timeline starts at 0 and offset at 20
 * until the setters change them.
 */
package net.fennora.sytaren.music.xmly.request;

import androidx.annotation.NonNull;

/**
 * @description 获取用户订阅专辑
 */
public class GetSubscribeRequest extends XMLYRequest {
    public long timeline = 0;
    public int offset = 20;

    @NonNull
    @Override
    public String file() {
        return SUBSCRIBE;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setTimeline(long timeline) {
        this.timeline = timeline;
    }
}
