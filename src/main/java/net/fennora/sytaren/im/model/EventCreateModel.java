package net.fennora.sytaren.im.model;

import java.util.List;

import net.fennora.sytaren.im.bean.IRoom;
import net.fennora.sytaren.im.bean.IRoomSnapshot;

/**
 * Event posted once a room was created or joined from the car screen: the room, its id and the
 * refreshed room list.
 */
public class EventCreateModel {
    public String id;
    public IRoom room;
    public List<IRoomSnapshot> roomSnapshots;

    public EventCreateModel(String id, IRoom room, List<IRoomSnapshot> roomSnapshots) {
        this.id = id;
        this.room = room;
        this.roomSnapshots = roomSnapshots;
    }

    public String getId() {
        return id;
    }

    public IRoom getRoom() {
        return room;
    }

    public List<IRoomSnapshot> getRoomSnapshots() {
        return roomSnapshots;
    }
}
