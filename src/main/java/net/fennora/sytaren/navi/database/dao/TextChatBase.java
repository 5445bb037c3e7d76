package net.fennora.sytaren.navi.database.dao;

import java.util.Set;

import net.fennora.sytaren.im.bean.IUser;

/**
 * Storage side of the text chat. TextChatHelper hands it the current room members, which are used
 * to refresh stored sender names and avatars.
 */
public interface TextChatBase {

    void setMembers(Set<IUser> members);
}
