package net.fennora.sytaren.bridge;

/**
 * The host app's WeChat message sending.
 */
public interface WechatBridgeInterface {
    /**
     * The kind of WeChat message being sent right now; 6 while a voice message is being recorded
     * and sent (the voice assistant is then not opened). 0 when nothing is being sent.
     */
    int getSendMsgType();
}
