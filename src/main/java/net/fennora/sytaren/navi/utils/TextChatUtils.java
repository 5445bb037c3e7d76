/*
 * Builds and updates ITalkieMessage objects for the text chat. Incoming messages are wrapped from
 * an ImMessage. Outgoing text and image-file messages are stamped with the sender and room of the
 * current room, and image messages fall back to TextChatHelper's cached room. Later status changes
 * are copied onto list entries matched by uuid, and updateTextChatData refreshes a message
 * sender's alias and avatar from a set of users.
 */
package net.fennora.sytaren.navi.utils;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;
import java.util.List;
import java.util.Set;

import net.fennora.sytaren.common.base.ImDispatcher;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.im.bean.IRoom;
import net.fennora.sytaren.im.bean.ITalkieMessage;
import net.fennora.sytaren.im.bean.IUser;
import net.fennora.sytaren.navi.helper.TextChatHelper;
import net.fennora.sytaren.navi.helper.bean.ImMessage;
import net.fennora.sytaren.utils.Accounts;

public class TextChatUtils {

    @NonNull
    public static ITalkieMessage getAnchorOnlineMessage(@Nullable ImMessage message) {
        ITalkieMessage messages = new ITalkieMessage();
        if (message != null) {
            messages.setData(message.getMessage());
            messages.setFrom(1);
            messages.setUser(message.getUser());
            messages.setProgress(100);
            messages.setTimestamp(System.currentTimeMillis());
            messages.setType(0);
        }
        return messages;
    }

    @NonNull
    public static ITalkieMessage getITalkieMessageAccordingContent(String content) {
        IRoom room = ImDispatcher.get().getCurrentRoom();
        ITalkieMessage messages = new ITalkieMessage();
        if (room != null) {
            IUser user = room.getSelf();
            // When the room has no self user, a new IUser holding only the account id is used.
            if (user == null) {
                user = new IUser();
                user.setId(Accounts.getUserId(MainApplication.getInstance()));
            }
            messages.setUser(user);
            messages.setRoom(room);
            messages.setTimestamp(System.currentTimeMillis());
            messages.setData(content);
            messages.setState(1);
            messages.setProgress(1);
            messages.setFrom(0);
            messages.setType(0);
        }
        return messages;
    }

    @NonNull
    public static ITalkieMessage getITalkieMessageAccordingContent(@NonNull File file) {
        IRoom room = ImDispatcher.get().getCurrentRoom();
        ITalkieMessage messages = new ITalkieMessage();
        if (room != null) {
            IUser user = room.getSelf();
            if (user == null) {
                user = new IUser();
                user.setId(Accounts.getUserId(MainApplication.getInstance()));
            }
            messages.setUser(user);
            messages.setRoom(room);
            messages.setUrlPath(file.getAbsolutePath());
            messages.setTimestamp(System.currentTimeMillis());
            messages.setState(1);
            messages.setProgress(1);
            messages.setFrom(0);
            messages.setType(101);
        } else {
            IRoom cacheRoom = TextChatHelper.getInstance(MainApplication.getInstance()).getCacheRoom();
            if (cacheRoom != null) {
                IUser user = cacheRoom.getSelf();
                if (user == null) {
                    user = new IUser();
                    user.setId(Accounts.getUserId(MainApplication.getInstance()));
                }
                messages.setUser(user);
                messages.setRoom(cacheRoom);
                messages.setUrlPath(file.getAbsolutePath());
                messages.setTimestamp(System.currentTimeMillis());
                messages.setState(1);
                messages.setProgress(1);
                messages.setFrom(0);
                messages.setType(101);
            }
        }
        return messages;
    }

    /**
     * Scans from the end and updates only the last entry whose uuid equals message's, then stops;
     * with no match the list is unchanged. The entry is changed in place, and its uuid and urlPath
     * are not copied.
     */
    public static void updateList(@NonNull List<ITalkieMessage> list, @NonNull ITalkieMessage message) {
        for (int i = list.size()-1;i>=0;i--){
            ITalkieMessage data = list.get(i);
            if(data.getUuid().equals(message.getUuid())){
                data.setProgress(message.getProgress());
                data.setFrom(message.getFrom());
                data.setData(message.getData());
                data.setUser(message.getUser());
                data.setRoom(message.getRoom());
                data.setState(message.getState());
                data.setTimestamp(message.getTimestamp());
                data.setType(message.getType());
                break;
            }
        }
    }

    /**
     * Marks the message finished (progress 100) with the given state before refreshing its user.
     */
    public static void updateTextChatData(@NonNull ITalkieMessage message, int state, Set<IUser> onlyUsers) {
        message.setProgress(100);
        message.setState(state);
        updateTextChatData(message,onlyUsers);
    }

    /**
     * Mutates the message's own IUser object. It returns at once for a null or empty set or a
     * message without a user.
     */
    public static void updateTextChatData(@NonNull ITalkieMessage message, @Nullable Set<IUser> onlyUsers) {
        if (onlyUsers == null || onlyUsers.size() == 0||message.getUser()==null)return;
        IUser user = message.getUser();
        String userId = user.getId();
        String avatar = user.getAvatar();
        String aliasName = user.getAliasName();
        for (IUser item:onlyUsers){
            if (item != null && TextUtils.equals(item.getId(), userId)) {
                String newName = item.getAliasName();
                String newAvatar = item.getAvatar();
                // Comparison uses the values read before the loop. With duplicate ids, each
                // differing entry overwrites the user, and an entry equal to the original values
                // stops the scan.
                if (TextUtils.equals(newName, aliasName) && TextUtils.equals(newAvatar, avatar)) {
                    break;
                } else {
                    user.setAliasName(newName);
                    user.setAvatar(newAvatar);
                }
            }
        }
    }
}
