package net.fennora.sytaren.im.model;

/**
 * Model of the screen; it needs nothing beyond the IM failure messages of ImBaseModel.
 */
public class JoinRoomModel extends ImBaseModel {
}
