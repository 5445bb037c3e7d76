/*
 * Speaking processor that adds a member cache keyed by user id on top of the base class. Joined
 * and updated members are stored in the cache. The cache is emptied whenever the current room
 * changes to another id or to none. Lookups try the current room first, but only for private-type
 * rooms, then fall back to the cache.
 */
package net.fennora.sytaren.im;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import net.fennora.sytaren.im.bean.IRoom;
import net.fennora.sytaren.im.bean.IUser;
import net.fennora.sytaren.im.utils.IUserContainer;
import net.fennora.sytaren.utils.LogUtil;

public class SpeakingProcessorV1 extends ISpeakingProcessor {

    public IUserContainer userContainer;

    public SpeakingProcessorV1(ISpeakingProcessorCallback callback) {
        super(callback);
        this.userContainer = IUserContainer.getEmptyContainer();
    }

    @Override
    public final IUser getUser(String userId) {
        // Non-private rooms are not searched, so their members are found only in the cache; the
        // result is null if neither source has the id.
        IUser user = currentRoom != null && currentRoom.isPrivateType() ? currentRoom.getUser(userId) : null;
        if (user == null) return (IUser) userContainer.get(userId);
        return user;
    }

    /**
     * 更新缓存成员的别名
     *
     * @param userId
     * @param alisaName
     */
    @Override
    public final void onUserChanged(String userId, String alisaName) {
        IUser user = (IUser) userContainer.get(userId);
        if (user != null) {
            user.setAliasName(alisaName);
        }
    }

    /**
     * 更新当前房间的成员缓存
     *
     * @param roomId
     * @param user
     */
    @Override
    public final void onUserUpdated(String roomId, IUser user) {
        // Updates for other rooms are ignored. If the stored user equals the current speaker, the
        // start callback fires again with the new data so listeners can refresh.
        if (currentRoom != null && currentRoom.getId().equals(roomId)) {
            userContainer.put(user.getId(), user);
            IUser speakingUser = getCurrentSpeakingUser();
            if (speakingUser != null && speakingUser.equals(user)) {
                if (mCallback != null) {
                    mCallback.onMemberStartSpeak(user);
                }
            }
        }
    }

    @Override
    public final void onRoomChanged(IRoom currentRoom) {
        // Switching from room "a" to "b", or to null, clears the speaking state and the cache.
        // Entering a first room, or re-entering the same id, keeps both.
        if (currentRoom != null && this.currentRoom != null && !TextUtils.equals(this.currentRoom.getId(), currentRoom.getId())) {
            clearSpeaking();
            userContainer.clear();
        } else if (currentRoom == null) {
            clearSpeaking();
            userContainer.clear();
        }

        this.currentRoom = currentRoom;
    }

    @Override
    public final void onUserJoined(IUser user) {
        if (user != null) {
            userContainer.put(user.getId(), user);
        }
    }

    @Override
    public final void onSpeakingStart(String userId) {
        // Empty ids are dropped before any lookup, so the callback never receives a placeholder
        // without an id.
        if (mCallback == null || TextUtils.isEmpty(userId)) return;
        mCallback.onMemberStartSpeak(getSpeakingUser(userId));
    }

    @Override
    public final void onSpeakingStop(String userId) {
        if (mCallback != null) {
            mCallback.onMemberStopSpeak(userId);
        }
    }

    @Nullable
    @Override
    public IUser getSpeakingUser(String userId) {
        LogUtil.LOG("IM-getSpeakingUser:", userId);
        // Same lookup order as getUser, but falls back to a new IUser holding only the id, so the
        // result is never null.
        IUser user = currentRoom != null && currentRoom.isPrivateType() ? currentRoom.getUser(userId) : null;
        if (user == null) user = (IUser) userContainer.get(userId);

        if (user == null) {
            user = new IUser();
            user.setId(userId);
        }
        return user;
    }
}
