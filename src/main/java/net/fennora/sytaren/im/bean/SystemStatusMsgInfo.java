package net.fennora.sytaren.im.bean;

import net.fennora.sytaren.im.constants.MsgTypeEnum;

/**
 * A phone notification (WeChat, QQ, SMS) turned into a message for the car screen: the app that
 * posted it, the sender shown as title, the text and its kind.
 */
public class SystemStatusMsgInfo {
    public String appName;
    public String title;
    public String content;
    public String packageName;
    public MsgTypeEnum type;

    public SystemStatusMsgInfo() {
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public MsgTypeEnum getType() {
        return type;
    }

    public void setType(MsgTypeEnum type) {
        this.type = type;
    }
}
