package net.fennora.sytaren.navi.driver.view.i;

import net.fennora.sytaren.navi.helper.bean.ImMessage;

/**
 * The talkie card of a home page: current room, members, mute state and the latest message.
 */
public interface IHomeTalkBackView {

    void onJoinRoom();

    void onNoJoinRoom();

    void onUpdateRoomName(String name);

    void onUpdateRoomMember(String members);

    void onUpdateGMute(boolean isGMute);

    void onUpdateMicrophoneState(int state);

    void onUpdateRoomMessage(ImMessage message);
}
