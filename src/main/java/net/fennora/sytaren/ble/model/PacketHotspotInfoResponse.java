/*
 * Builds and sends a command 82 frame carrying the text with no length prefix.
 */
package net.fennora.sytaren.ble.model;

public class PacketHotspotInfoResponse extends Packet {

	public PacketHotspotInfoResponse(String hotspotInfo) {
		packHeader((byte) 82);
		packRawString(hotspotInfo);
		finalized();
	}
}
