/*
 * Speaking processor with no member cache of its own. Speakers are looked up in the current room
 * inherited from the base class. Start and stop events go straight to the callback when one is
 * set.
 */
package net.fennora.sytaren.im;

import androidx.annotation.Nullable;

import net.fennora.sytaren.im.bean.IRoom;
import net.fennora.sytaren.im.bean.IUser;

public class SpeakingProcessor extends ISpeakingProcessor {
    public SpeakingProcessor(ISpeakingProcessorCallback callback) {
        super(callback);
    }

    /**
     * 通知成员开始说话
     *
     * @param userId 说话的用户id
     */
    @Override
    public final void onSpeakingStart(String userId) {
        if (mCallback != null) {
            mCallback.onMemberStartSpeak(getSpeakingUser(userId));
        }
    }

    @Override
    public final void onSpeakingStop(String userId) {
        if (mCallback != null) {
            mCallback.onMemberStopSpeak(userId);
        }
    }

    /**
     * 获取发言者的Member
     */
    @Nullable
    @Override
    public IUser getSpeakingUser(String userId) {
        // Never returns null: a member missing from the room, or no room at all, yields a new
        // IUser carrying only the id.
        IRoom room = currentRoom;
        IUser user = room != null ? room.getUser(userId) : null;
        if (user == null) {
            user = new IUser();
            user.setId(userId);
        }
        return user;
    }
}
