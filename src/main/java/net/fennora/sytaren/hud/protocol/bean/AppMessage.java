package net.fennora.sytaren.hud.protocol.bean;

/**
 * A phone notification forwarded to the HUD: the app, title and text, and its message codes.
 */
public class AppMessage {
    public String packageName;
    public String appName;
    public String title;
    public String message;
    public byte code;
    public int codeNew;

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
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

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public byte getCode() {
        return code;
    }

    public void setCode(byte code) {
        this.code = code;
    }

    public int getCodeNew() {
        return codeNew;
    }

    public void setCodeNew(int codeNew) {
        this.codeNew = codeNew;
    }

    @Override
    public String toString() {
        return "AppMessage{" + packageName + ", " + title + ", " + message + ", " + code + "/" + codeNew + "}";
    }
}
