package net.fennora.sytaren.bridge;


/**
 * Group talkie events handed to GroupTalkBridgeImpl.
 */
public interface GroupTalkInterface {
    void onGroupTalkConnect();

    boolean topViewIsGroupTalkView();
}
