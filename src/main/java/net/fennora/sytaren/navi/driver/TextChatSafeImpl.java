package net.fennora.sytaren.navi.driver;

import androidx.annotation.NonNull;

import java.util.List;

import net.fennora.sytaren.im.bean.ITalkieMessage;
import net.fennora.sytaren.navi.helper.bean.ImMessage;

/**
 * Listener for the text chat events that TextChatHelper fans out. Every event has a method that
 * ignores it, so a presenter or driver overrides only the events it follows.
 */
public abstract class TextChatSafeImpl {

    /**
     * The current room was renamed.
     */
    public void onUpdateRoomName(String result) {
    }

    /**
     * The room's formatted member count changed.
     */
    public void onUpdateRoomMember(String result) {
    }

    /**
     * A talk event of the room (member online, member speaking, speaking finished).
     */
    public void onUpdateRoomMessage(ImMessage imMessage) {
    }

    /**
     * A message sent from this device was answered (sent or failed).
     */
    public void onReceiverNewMessage(@NonNull ITalkieMessage message) {
    }

    /**
     * A message from another member of the room arrived.
     */
    public void onReceiverMemberMessage(@NonNull ITalkieMessage message) {
    }

    /**
     * Stored messages were read. isMore is the flag given to TextChatHelper.queryTextChat: true for
     * the newest page of a room, false for an older page asked for by load-more.
     */
    public void loadLisView(List<ITalkieMessage> iMessages, boolean isMore) {
    }

    /**
     * The number of unread messages of the current room.
     */
    public void onRefrashnums(int nums) {
    }

    /**
     * The unread messages of the current room were marked read.
     */
    public void onClearReadNums() {
    }
}
