package net.fennora.sytaren.im.view.i;

import java.util.List;
import net.fennora.sytaren.im.bean.IUser;

/**
 * The room settings page: room details, members, the editable fields and the outcome of member
 * and room actions.
 */
public interface ImSettingView {

    /**
     * Which field the inline editor edits.
     */
    enum Type {
        EDIT_ROOM_NAME,
        EDIT_NICK_NAME
    }

    void onStartGetRoomDetail();

    void onGetRoomDetailSuccess(String from);

    void onGetRoomDetailFailure();

    void setSettingType(boolean isOwner);

    void setNoticeContent(String content);

    void setNoticeRemindStatus(boolean remind);

    void setRoomName(String roomName);

    void setRoomId(String roomId);

    void setRoomType(int nameRid);

    void setRoomNameEnabled(boolean enabled);

    void setRoomMember(List<IUser> members, IUser owner);

    void setExitType(boolean isOwner);

    void setNickName(String nickName);

    void setDestination(String destination);

    void setDestinationEnabled(boolean enabled);

    void setLocationShare(boolean enabled);

    void onChangeRoomNameFinish(String newName);

    void onChangeNickNameFinish(String newName);

    void onAgreeSuccess(IUser user);

    void onRefuseSuccess(IUser user);

    void onDeleteSuccess(IUser user);

    void onRequestAddSuccess(IUser user);

    void onKickUserSuccess(String userId);

    void onMemberKicked(IUser user);

    void onSelfKick();

    void onLeaveRoomFinish();
}
