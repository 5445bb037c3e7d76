package net.fennora.sytaren.navi.driver.view;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

import net.fennora.sytaren.common.base.BaseFragment;
import net.fennora.sytaren.im.bean.ITalkieMessage;
import net.fennora.sytaren.navi.helper.bean.ImMessage;

/**
 * The chat page as seen by TextChatPresent, TextChatAdapter and the row views. A failed row's
 * retry button hands its message to retry.
 */
public interface TextChatView extends ContentSendImage.OnRetryListener {

    /**
     * Whether the list is taller than its viewport. Also resets the stacking of the list.
     */
    boolean canScroll();

    void dismissDialog();

    /**
     * Whether the list is scrolled to its newest message.
     */
    boolean isBottom();

    /**
     * Merges a page of stored messages into the list.
     */
    void notifyContent(@Nullable List<ITalkieMessage> messages, boolean isLoadMore);

    /**
     * Appends one message to the list.
     */
    void notifyContent(@NonNull ITalkieMessage talkieMessage);

    /**
     * Updates a message already in the list (matched by uuid).
     */
    void updateList(@NonNull ITalkieMessage data);

    void updateListData(String uuid, int progress);

    /**
     * Hands a what/obj pair to the page's handler (toast, progress, scroll).
     */
    void sendMsg(int what, String obj);

    void showUserDialog(String someOneId);

    void retryContent(@NonNull ITalkieMessage data, String id);

    @NonNull
    BaseFragment getFragment();

    void onUpdateRoomMessage(@NonNull ImMessage message);

    /**
     * A picture of a row finished loading.
     */
    void onImageLoaded();

    /**
     * The list was laid out again.
     */
    void onLayoutDraw();

    void onUpdateRoomName(String name);

    void onUpdateRoomMember(String members);
}
