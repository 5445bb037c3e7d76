/*
 * Caches the IM client's state for the current room: the room object, a list of room snapshots, a
 * fallback share template, connection parameters, and the id of the last room entered. That id is
 * also kept in the "im_sharedpreference" preferences file. Incoming events such as member changes,
 * renames, notices and mutes are applied to the current room only when its id matches. Where the
 * method touches snapshots, the matching snapshot is updated too, so both stay in step. Speaking
 * state and member lookups go to a speaking processor chosen at construction. The room, the
 * snapshots, the template and two flags can be parceled, but the context, connection parameters
 * and processor are not.
 */
package net.fennora.sytaren.im;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

import net.fennora.sytaren.im.bean.IRoom;
import net.fennora.sytaren.im.bean.IRoomSnapshot;
import net.fennora.sytaren.im.bean.ITalkieMessage;
import net.fennora.sytaren.im.bean.IUser;
import net.fennora.sytaren.im.bean.ShareTemplate;
import net.fennora.sytaren.im.bean.WsConnParams;
import net.fennora.sytaren.im.utils.IMUtil;

/**
 * 数据缓存类
 */
public class IStore implements Parcelable{

    public IRoom room;
    public boolean mute;// 是否群主禁止发言
    /**
     * Holds IRoomSnapshot objects. Several methods cast each element to IRoomSnapshot, so only
     * snapshots (or null) belong here. Ids are looked up through findSnapshot, which returns the
     * first match.
     */
    public List roomSnapshots;
    public ShareTemplate shareTemplate;
    public WsConnParams connParams;
    public Context context;
    public boolean canBeInvitedToRoom;
    /**
     * An empty string means no remembered room. The value mirrors the "LatestRoomIdStr" preference
     * and is written back whenever updateRoom or clearLastRoomId runs.
     */
    public String lastRoomId = "";
    /**
     * Set once in the constructor; every speaking and user-lookup call in this class goes through
     * it.
     */
    public ISpeakingProcessor speakingProcessor;

    /**
     * Reads the remembered room id from private preferences; without a context the field keeps its
     * current value.
     */
    public final void loadLastRoomId() {
        if (context != null) {
            SharedPreferences sharedPreferences = context.getSharedPreferences("im_sharedpreference", Context.MODE_PRIVATE);
            lastRoomId = sharedPreferences.getString("LatestRoomIdStr", "");
        }
    }

    public IStore(Context context, ISpeakingProcessorCallback callback, boolean isV1) {
        //缓存context
        this.context = context;
        this.roomSnapshots = new ArrayList<>();
        // When isV1 is true, SpeakingProcessorV1 is used, which keeps its own member cache.
        // Otherwise SpeakingProcessor is used, which looks speakers up only in the current room.
        speakingProcessor = isV1 ? new SpeakingProcessorV1(callback) : new SpeakingProcessor(callback);
        // Runs after the context is stored, because loading needs it.
        loadLastRoomId();
    }

    /**
     * 获取roomId
     *
     * @return
     */
    @Nullable
    public String getLastRoomId() {
        return lastRoomId;
    }

    /**
     * 是否没有房间快照
     *
     * @return
     */
    public final boolean isSnapshotsEmpty() {
        return roomSnapshots == null || roomSnapshots.isEmpty();
    }

    /**
     * 根据群id获取分享模版
     *
     * @return
     */
    @Nullable
    public ShareTemplate getShareTemplate(String roomId) {
        // A per-room template from the matching snapshot takes priority. With an empty id or no
        // matching snapshot, the global template set by setRoomSnapshots is returned, which may be
        // null.
        if (!TextUtils.isEmpty(roomId) && roomSnapshots != null) {
            IRoomSnapshot snapshot = findSnapshot(roomId);
            if (snapshot != null) {
                return snapshot.getShareTemplate();
            }
        }
        return shareTemplate;
    }

    /**
     * 获取麦克风状态
     *
     * @return
     */
    public int getMicrophoneState() {
        return speakingProcessor.getSpeakingState();
    }

    public final void addMember(IUser user) {
        speakingProcessor.onUserJoined(user);
    }

    public final void updateRoomMember(String roomId, IUser user) {
        speakingProcessor.onUserUpdated(roomId, user);
    }

    /**
     * Applies the update only when the given room has the same id as the current one; entity is
     * passed on as the sync type of updateRoom.
     */
    public final void updateRoomIfSame(IRoom room, int entity) {
        if (this.room != null && room != null && this.room.getId().equals(room.getId())) {
            updateRoom(room, entity);
        }
    }

    public boolean isCanBeInviteToRoom() {
        return canBeInvitedToRoom;
    }

    public boolean isHighFrequencyRecord() {
        //默认为true
        return true;
    }

    /**
     * Ignored when no room is entered or when user is null.
     */
    public final void memberOnline(IUser user, int style, int entity) {
        if (room == null || user == null) {
            return;
        }
        room.onMemberOnline(user, style, entity);
    }

    public final void replaceMembers(int roomType, String roomId, List members) {
        // Only room types 1 and 2 are considered. The member list is replaced only if the current
        // room is a private type with the same id.
        if (roomType == 1 || roomType == 2) {
            if (!TextUtils.isEmpty(roomId) && room != null) {
                if (room.isPrivateType() && TextUtils.equals(room.getId(), roomId)) {
                    room.onReplaceAllMembers(members);
                }
            }
        }
    }

    /**
     * Returns whatever the room reports for the departing member, or null when no room is entered.
     */
    public final IUser memberLeave(String userId, int style, int entity) {
        if (room == null) {
            return null;
        }
        return room.onMemberLeave(userId, style, entity);
    }

    public final IUser memberOffline(String userId, int style, int entity) {
        if (room == null) {
            return null;
        }
        return room.onMemberOffline(userId, style, entity);
    }

    /**
     * Only the own user is marked (silence 1), and only in the current room with the given id; for
     * any other user id nothing changes.
     */
    public final void muteMember(String userId, String roomId) {
        if (room != null && room.getId() != null && room.getId().equals(roomId)) {
            IUser self = room.getSelf();
            if (self != null && self.getId() != null && self.getId().equals(userId)) {
                self.setSilence(1);
            }
        }
    }

    public final void unmuteMember(String userId, String roomId) {
        if (room != null && room.getId() != null && room.getId().equals(roomId)) {
            IUser self = room.getSelf();
            if (self != null && self.getId() != null && self.getId().equals(userId)) {
                self.setSilence(0);
            }
        }
    }

    /**
     * Does nothing for an empty id, when no room is entered, or when the ids differ.
     */
    public final void setLocationSharing(String roomId, boolean isSharing) {
        if (!TextUtils.isEmpty(roomId) && room != null) {
            if (TextUtils.equals(room.getId(), roomId)) {
                room.setLocationSharing(isSharing);
            }
        }
    }

    public final void setCanBeInvitedToRoom(boolean canBeInviteToRoom) {
        this.canBeInvitedToRoom = canBeInviteToRoom;
    }

    /**
     * 更新房间快照列表
     */
    public final synchronized void setRoomSnapshots(List privateMembers, List publicMembers, ShareTemplate shareTemplate) {
        // The list is cleared first, so it ends up as the private snapshots followed by the public
        // ones. A null or empty argument leaves that category out. With a null list nothing
        // changes, not even the share template.
        if (roomSnapshots == null) return;
        roomSnapshots.clear();
        if (privateMembers != null && !privateMembers.isEmpty()) {
            removeSnapshots(true);
            roomSnapshots.addAll(privateMembers);
        }

        if (publicMembers != null && !publicMembers.isEmpty()) {
            removeSnapshots(false);
            roomSnapshots.addAll(publicMembers);
        }
        this.shareTemplate = shareTemplate;
        // If the current room appears in the new list, its display fields are copied from the
        // snapshot so the open room matches the list.
        if (this.room != null) {
            IRoomSnapshot snapshot = findSnapshot(this.room.getId());
            if (snapshot != null) {
                room.setName(snapshot.getName());
                room.setType(snapshot.getType());
                room.setOnlineSize(snapshot.getOnlineSize());
                room.setTotalSize(snapshot.getTotalSize());
                room.setSizeStyle(snapshot.getMemberSizeFormat());
                room.setBbs(snapshot.getBbs());
                room.setShareTemplate(snapshot.getShareTemplate());
            }
        }
    }

    /**
     * Returns a new list built under the lock, so callers can iterate without holding it; the
     * snapshot objects themselves are shared.
     */
    public final synchronized ArrayList getRoomSnapshots() {
        ArrayList snapshots = new ArrayList();
        if (roomSnapshots != null && roomSnapshots.size() > 0) {
            snapshots.addAll(roomSnapshots);
        }
        return snapshots;
    }

    /**
     * 替换相同的房间快照，没有则添加
     *
     * @param snapshot
     */
    public final synchronized void updateSnapshot(IRoomSnapshot snapshot) {
        // Matches by IRoomSnapshot.equals and replaces the first equal entry in place, keeping its
        // position; otherwise the snapshot is appended. Nothing happens when the list is null.
        if (roomSnapshots != null) {
            ListIterator it = roomSnapshots.listIterator();
            while (it.hasNext()) {
                Object current = it.next();
                if (snapshot.equals(current)) {
                    it.set(snapshot);
                    return;
                }
            }
            roomSnapshots.add(snapshot);
        }
    }

    /**
     * 获取群状态信息
     *
     * @return
     */
    public boolean isGMute() {
        // Room-wide mute flag, set through setMute.
        return mute;
    }

    /**
     * Turning mute on also clears the processor's speaking state; turning it off leaves that state
     * alone.
     */
    public final void setMute(boolean isMute) {
        mute = isMute;
        if (mute) {
            speakingProcessor.clearSpeaking();
        }
    }

    /**
     * Removes every private snapshot when privateRoom is true, or every non-private one when it is
     * false; null entries stay in the list.
     */
    public final synchronized void removeSnapshots(boolean privateRoom) {
        if (roomSnapshots != null) {
            Iterator it = roomSnapshots.iterator();
            while (it.hasNext()) {
                Object current = it.next();
                IRoomSnapshot snapshot = (IRoomSnapshot) current;
                if (snapshot != null && (snapshot.isPrivateRoom() && privateRoom
                        || !privateRoom && !snapshot.isPrivateRoom())) {
                    it.remove();
                }
            }
        }
    }

    /**
     * The sync type selects the update. Type 0 copies only the name. Type 1 copies type, sizes,
     * size style, bbs, share template and name into the existing room. Type 2 replaces the room
     * object. Types 0 and 1 change nothing when no room is entered, and any other value changes no
     * fields.
     */
    public final synchronized void updateRoom(IRoom newRoom, int syncType) {
        if (newRoom != null) {
            switch (syncType) {
                case 0:
                    // 0 仅更新名称
                    if (room != null) {
                        room.setName(newRoom.getName());
                    }
                    break;
                case 2:
                    // 2 同步全量数据
                    this.room = newRoom;
                    break;
                case 1:
                    // 1 单独同步
                    if (room != null) {
                        room.setType(newRoom.getType());
                        room.setOnlineSize(newRoom.getOnlineMember());
                        room.setTotalSize(newRoom.getTotalMember());
                        room.setSizeStyle(newRoom.getSizeStyle());
                        room.setBbs(newRoom.getBbs());
                        room.setShareTemplate(newRoom.getShareTemplate());

                        room.setName(newRoom.getName());
                    }
                    break;
                default:
                    break;
            }
            // The processor is told about the room after every non-null update, whatever the type,
            // so it can react to a room switch.
            speakingProcessor.onRoomChanged(room);
            // Every type except 0 also upserts the snapshot. For example, a type 3 call changes no
            // room fields but still refreshes the room's snapshot.
            if (syncType != 0) {
                // 处理房间快照
                IRoomSnapshot snapshot = IMUtil.convertSnapshotRoom(newRoom);
                if (snapshot != null && roomSnapshots != null) {
                    updateSnapshot(snapshot);
                }
            }
        }
        // Runs even when newRoom is null, in which case the remembered id becomes "" and is saved.
        // It also runs for a name-only update whose room id differs from the current room's, and
        // then that id is remembered.
        lastRoomId = newRoom != null ? newRoom.getId() : "";
        if (context != null) {
            // apply() writes in the background; the field already holds the new value for readers
            // in this process.
            context.getSharedPreferences("im_sharedpreference", Context.MODE_PRIVATE).edit().putString("LatestRoomIdStr", lastRoomId).apply();
        }
    }

    /**
     * Upserts the snapshot, then replaces the current room through sync type 2, then stores the
     * connection params. With a null room, the previous room object stays in place while the
     * remembered id is reset to "".
     */
    public final void enterRoom(IRoom room, WsConnParams mConnParams) {
        //处理大厅快照
        if (room != null) {
            IRoomSnapshot snapshot = IMUtil.convertSnapshotRoom(room);
            if (snapshot != null && roomSnapshots != null) {
                updateSnapshot(snapshot);
            }
        }
        //更新当前进入的房间
        updateRoom(room, 2);
        //缓存连接参数
        this.connParams = mConnParams;
    }

    /**
     * Needs both a room and a snapshot list. The message goes to the current room and to its
     * snapshot, if one is listed.
     */
    public final void updateLastMessage(ITalkieMessage message) {
        if (this.room != null && roomSnapshots != null) {
            // 更新最后一条消息信息
            room.setMessage(message);
            // 更新群聊消息内容
            IRoomSnapshot snapshot = findSnapshot(this.room.getId());
            if (snapshot != null) {
                snapshot.setLastMessage(message);
            }
        }
    }

    /**
     * Renames the current room only when its id matches, and renames the snapshot independently.
     * The current room is returned even when its id differs, so callers must check the id. Nothing
     * changes when the snapshot list is null.
     */
    public final IRoom renameRoom(String roomId, String roomName) {
        if (!TextUtils.isEmpty(roomId) && roomSnapshots != null) {
            if (room != null && TextUtils.equals(room.getId(), roomId)) {
                room.setName(roomName);
            }
            IRoomSnapshot snapshot = findSnapshot(roomId);
            if (snapshot != null) {
                snapshot.setName(roomName);
            }
        }
        return room;
    }

    public final void setSelfAliasName(String roomId, String alias) {
        if (!TextUtils.isEmpty(roomId) && room != null && TextUtils.equals(room.getId(), roomId)) {
            room.setSelfAliasName(alias);
        }
    }

    /**
     * The processor's cache is updated first. Returns the room's result, or null when no room is
     * entered.
     */
    public final IUser setUserAliasName(String userId, String selfAliasName) {
        speakingProcessor.onUserChanged(userId, selfAliasName);
        if (room != null) {
            return room.setUserAliasName(userId, selfAliasName);
        }
        return null;
    }

    /**
     * 离开房间，若为当前房间则退出并返回其id，否则返回空串
     *
     * @return
     */
    public final synchronized String leaveRoom(String roomId) {
        // The snapshot is removed whether or not it is the current room. Example: leaving "b"
        // while in "a" removes b's snapshot, keeps room a and returns "". Leaving "a" exits the
        // room, clears the remembered id and returns "a".
        if (!TextUtils.isEmpty(roomId) && roomSnapshots != null) {
            IRoomSnapshot snapshot = findSnapshot(roomId);
            if (snapshot != null) {
                roomSnapshots.remove(snapshot);
            }
        }
        if (room != null && TextUtils.equals(room.getId(), roomId)) {
            exitRoom(true);
        } else {
            return "";
        }
        return roomId;
    }

    /**
     * 根据群id删除房间
     */
    public final synchronized void removeRoom(String roomId) {
        // Unlike leaveRoom, this exits the current room even when roomId names a different room.
        if (!TextUtils.isEmpty(roomId) && roomSnapshots != null) {
            IRoomSnapshot snapshot = findSnapshot(roomId);
            if (snapshot != null) {
                roomSnapshots.remove(snapshot);
            }
        }
        exitRoom(true);
    }

    /**
     * Linear scan that returns the first snapshot whose id equals roomId; a null roomId never
     * matches.
     */
    public final synchronized IRoomSnapshot findSnapshot(String roomId) {
        if (roomSnapshots != null) {
            Iterator it = roomSnapshots.iterator();
            while (it.hasNext()) {
                Object current = it.next();
                IRoomSnapshot snapshot = (IRoomSnapshot) current;
                if (snapshot != null && roomId != null && roomId.equals(snapshot.getId())) {
                    return snapshot;
                }
            }
        }
        return null;
    }

    /**
     * Same matching rules as renameRoom: the current room and the snapshot are updated
     * independently, and the current room is returned regardless of its id.
     */
    public final IRoom setRoomDestination(String roomId, String destLocation, String destName,
                                          String destDistrict) {

        if (!TextUtils.isEmpty(roomId) && roomSnapshots != null) {
            if (room != null && TextUtils.equals(room.getId(), roomId)) {
                room.setDestLocation(destLocation);
                room.setDestName(destName);
                room.setDestDistrict(destDistrict);
            }
            IRoomSnapshot snapshot = findSnapshot(roomId);
            if (snapshot != null) {
                snapshot.setDestLocation(destLocation);
                snapshot.setDestName(destName);
                snapshot.setDestDistrict(destDistrict);
            }
        }
        return room;
    }

    public final IRoom getRoom() {
        return room;
    }

    /**
     * Only the current room can be found this way; any other id gives null.
     */
    public final IRoom getRoomById(String roomId) {
        if (!TextUtils.isEmpty(roomId) && room != null && TextUtils.equals(roomId, room.getId())) {
            return room;
        }
        return null;
    }

    public final IUser getUser(String userId) {
        return speakingProcessor.getUser(userId);
    }

    /**
     * Nothing is updated when the snapshot list is null, even if the current room matches.
     */
    public final void updateRoomNotice(int noticeType, String roomId, String noticeContent) {
        if (!TextUtils.isEmpty(roomId) && roomSnapshots != null) {
            if (room != null && TextUtils.equals(room.getId(), roomId)) {
                room.setNoticeContent(noticeContent);
                room.setNoticeType(noticeType);
            }
            IRoomSnapshot snapshot = findSnapshot(roomId);
            if (snapshot != null) {
                snapshot.setNoticeContent(noticeContent);
                snapshot.setNoticeType(noticeType);
            }
        }
    }

    /**
     * The remembered id is cleared here already, so exitRoom is called with false.
     */
    public final synchronized void reset() {
        clearLastRoomId();
        if (roomSnapshots != null) {
            roomSnapshots.clear();
        }
        shareTemplate = null;
        exitRoom(false);
    }

    /**
     * Drops the room and the connection params, then tells the processor there is no room, which
     * lets it clear its speaking state.
     */
    public final void exitRoom(boolean isClearLastRoomId) {
        if (isClearLastRoomId) {
            clearLastRoomId();
        }
        room = null;
        connParams = null;
        speakingProcessor.onRoomChanged((IRoom) null);
    }

    /**
     * clear() empties every key in the preferences file, not only the room id.
     */
    public void clearLastRoomId() {
        lastRoomId = "";
        if (context != null) {
            context.getSharedPreferences("im_sharedpreference", Context.MODE_PRIVATE).edit().clear().apply();
        }
    }

    /**
     * False when roomId is empty, no room is entered, or the ids differ.
     */
    public boolean isHideAbroad(String roomId) {
        boolean isHide = false;
        if (!TextUtils.isEmpty(roomId) && room != null) {
            if (room.getId().equals(roomId)) {
                isHide = room.isHideAbroad();
            }
        }
        return isHide;
    }

    public final void refreshSelf() {
        if (room != null) {
            room.onUpdateSelf();
        }
    }

    /**
     * 获取mesh连接地址
     *
     * @return
     */
    public final String getConnAddress() {
        // Empty string when no connection params are stored, for example after exitRoom.
        if (connParams == null) return "";
        return connParams.getAddress();
    }

    /**
     * 获取mesh连接Token
     *
     * @return
     */
    public final String getToken() {
        if (connParams == null) return "";
        return connParams.getToken();
    }

    public final void resetSpeaking() {
        speakingProcessor.resetSpeaking();
    }

    public final void startSpeaking() {
        speakingProcessor.clearSpeaking();
    }

    public final void stopSpeaking() {
        speakingProcessor.finishSpeaking();
    }

    public final void notifySpeakingUser(String speakingMemberId) {
        speakingProcessor.startSpeaking(speakingMemberId);
    }

    /**
     * Marks the own user as the speaker; does nothing outside a room or when the room has no self
     * user.
     */
    public final void notifySelfSpeak() {
        IUser userSelf = room != null ? room.getSelf() : null;
        if (userSelf != null) {
            speakingProcessor.setSpeakingId(userSelf.getId());
        }
    }

    public boolean isSelfSpeaking() {
        return speakingProcessor.isSpeakingSelf();
    }

    public boolean isSpeaking() {
        return speakingProcessor.isSpeaking();
    }

    @Nullable
    public IUser getSpeakingUser() {
        return speakingProcessor.getCurrentSpeakingUser();
    }

    public IUser getSpeakingUser(String id) {
        return speakingProcessor.getSpeakingUser(id);
    }

    /**
     * True when the own account owns the current room.
     */
    public boolean isRoomMaster() {
        IUser self = room != null ? room.getSelf() : null;
        return self != null && self.isOwner();
    }

    public boolean isReportLocation() {
        return room != null && room.isLocationSharing();
    }

    /**
     * Reads fields in the same order writeToParcel writes them; changing either side requires
     * changing both. Context, connection params and the speaking processor are not read, so they
     * are null in an instance rebuilt from a parcel.
     */
    public IStore(@NonNull Parcel in) {
        lastRoomId = in.readString();
        roomSnapshots = in.readArrayList(IRoomSnapshot.class.getClassLoader());
        shareTemplate = in.readParcelable(ShareTemplate.class.getClassLoader());
        room = in.readParcelable(IRoom.class.getClassLoader());
        mute = in.readByte() != 0;
        canBeInvitedToRoom = in.readByte() != 0;
    }

    public static final Creator<IStore> CREATOR = new Creator<IStore>() {
        @Override
        public IStore createFromParcel(@NonNull Parcel in) {
            return new IStore(in);
        }

        @Override
        public IStore[] newArray(int size) {
            return new IStore[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the last id, the snapshot list, the share template, the room, then the mute and
     * invite flags as one byte each.
     */
    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeString(lastRoomId);
        dest.writeList(roomSnapshots);
        dest.writeParcelable(shareTemplate, flags);
        dest.writeParcelable(room, flags);
        dest.writeByte((byte) (mute ? 1 : 0));
        dest.writeByte((byte) (canBeInvitedToRoom ? 1 : 0));
    }
}
