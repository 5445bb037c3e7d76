package net.fennora.sytaren.im.view.i;

import java.util.List;
import net.fennora.sytaren.im.bean.IChannel;
import net.fennora.sytaren.im.bean.IRoom;
import net.fennora.sytaren.im.bean.IRoomSnapshot;
import net.fennora.sytaren.music.widget.CppRelativeLayout;

public interface ImMainMirrorView {
    void onAddEditStateView(CppRelativeLayout.EditRecoverView editRecoverView);

    void onLoadChannel(List<IChannel> channels, boolean isSelect);

    void onLoadRoomsSuccess(List<IRoomSnapshot> rooms, String currentRoomId);

    void onStartLoadRooms();

    void onLoadRoomsNull();

    void onLoadRoomsFailure();

    void onChangeRoom(IRoom room);

    void onLeaveRoomResp(String roomId);

    void onShowProgressDialog();

    void onDismissProgressDialog();

    void onUpdateOnlineState(IRoom joinedRoom);

    void onRoomMemberChanged(IRoom joinedRoom);

    void onChannelDetail(IChannel iChannel);
}
