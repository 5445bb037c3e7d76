/*
 * Keeps two ITalkieMessage lists, totalTextChatList and notSendTextChatList, created empty so both
 * start non-null. The getters return these live lists, so callers fill them in place.
 */
package net.fennora.sytaren.navi.driver.bean;

import androidx.annotation.NonNull;

import java.util.ArrayList;

import net.fennora.sytaren.im.bean.ITalkieMessage;

public class TextChatResult {

    @NonNull
    public ArrayList<ITalkieMessage> totalTextChatList = new ArrayList<>();

    @NonNull
    public ArrayList<ITalkieMessage> notSendTextChatList = new ArrayList<>();

    @NonNull
    public ArrayList<ITalkieMessage> getNotSendTextChatList() {
        return notSendTextChatList;
    }

    @NonNull
    public ArrayList<ITalkieMessage> getTotalTextChatList() {
        return totalTextChatList;
    }
}
