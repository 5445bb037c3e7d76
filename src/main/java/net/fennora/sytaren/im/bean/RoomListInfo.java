package net.fennora.sytaren.im.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * The room list answer: the private and public rooms, the share template, the global mute and invite settings and how often to refresh the list.
 */
public class RoomListInfo {
    public List<IRoomSnapshot> privateRooms;
    public List<IRoomSnapshot> publicRooms;
    public ShareTemplate shareTemplate;
    public boolean gMute;
    public boolean canInvited;
    public int refreshRoomListRate;

    public RoomListInfo() {
    }

    public List<IRoomSnapshot> getPrivateRooms() {
        return privateRooms;
    }

    public void setPrivateRooms(List<IRoomSnapshot> privateRooms) {
        this.privateRooms = privateRooms;
    }

    public List<IRoomSnapshot> getPublicRooms() {
        return publicRooms;
    }

    public void setPublicRooms(List<IRoomSnapshot> publicRooms) {
        this.publicRooms = publicRooms;
    }

    public ShareTemplate getShareTemplate() {
        return shareTemplate;
    }

    public void setShareTemplate(ShareTemplate shareTemplate) {
        this.shareTemplate = shareTemplate;
    }

    public boolean isGMute() {
        return gMute;
    }

    public void setGMute(boolean gMute) {
        this.gMute = gMute;
    }

    public boolean isCanInvited() {
        return canInvited;
    }

    public void setCanInvited(boolean canInvited) {
        this.canInvited = canInvited;
    }

    public int getRefreshRoomListRate() {
        return refreshRoomListRate;
    }

    public void setRefreshRoomListRate(int refreshRoomListRate) {
        this.refreshRoomListRate = refreshRoomListRate;
    }
}
