package net.fennora.sytaren.im.view.i;

import java.util.List;

import net.fennora.sytaren.im.bean.IRoom;
import net.fennora.sytaren.im.bean.IRoomSnapshot;

/**
 * The talkie room list screen: loading the rooms, the progress of going online in or leaving a
 * room, and changes of the current room.
 */
public interface ImMainView {

    /**
     * What a progress dialog waits for.
     */
    enum ProgressType {
        ONLINE,
        LEAVE
    }

    void onStartLoadRooms();

    void onLoadRoomsSuccess(List<IRoomSnapshot> rooms, String currentRoomId, boolean loading);

    void onLoadRoomsFailure();

    void onLoadRoomsNull();

    void onShowProgressDialog(ProgressType type);

    void onDismissProgressDialog();

    void onLeaveRoomResp(String roomId);

    void onRoomMemberChanged(IRoom room);

    /**
     * room is the room now online in, or null when offline.
     */
    void onUpdateOnlineState(IRoom room);
}
