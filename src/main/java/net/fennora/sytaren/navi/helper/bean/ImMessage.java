/*
 * Carries one talk-back event: a Type plus an optional user and text. The shorter constructors
 * leave message, or both user and message, null, so readers must check for null.
 */
package net.fennora.sytaren.navi.helper.bean;

import androidx.annotation.NonNull;

import net.fennora.sytaren.im.bean.IUser;

public class ImMessage {

    public enum Type {
        MEMBER_SPEAKING,// 队员发言
        MEMBER_SPEAK_FINISH,// 发言结束
        SELF_SPEAKING,// 自己发言
        HINT_MESSAGE,// 系统提示
        MEMBER_ONLINE,// 队员上线
        ROOM_DESTINATION_CHANGE,// 房间目的地改变
        NET_WORK_FAILURE,// – 网络质量差的时候发送次消息
        SEND_TEXT_CHAT,// – 发送文本聊天 字符串
        GET_TEXT_CHAT, // - 收到文本聊天 字符串
    }

    public Type type;
    public String message;
    public IUser user;


    public ImMessage(Type type, IUser user, String message) {
        this.type = type;
        this.user = user;
        this.message = message;
    }

    /**
     * The message stays null here.
     */
    public ImMessage(Type type, IUser user) {
        this.type = type;
        this.user = user;
    }

    /**
     * The user and message stay null here.
     */
    public ImMessage(Type type) {
        this.type = type;
    }

    public String getMessage() {
        return message;
    }

    public Type getType() {
        return type;
    }

    public IUser getUser() {
        return user;
    }

    @NonNull
    @Override
    public String toString() {
        // Null fields print as the text null, and the message is wrapped in single quotes.
        return "ImMessage{" + "type=" + type + ", message='" + message + '\'' + ", user=" + user + '}';
    }
}
