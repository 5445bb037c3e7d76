/*
 * Builds and sends a command 48 frame carrying the JSON text with no length prefix.
 */
package net.fennora.sytaren.ble.model;

public class PacketHandShakeResponse extends Packet {

	public PacketHandShakeResponse(String json) {
		packHeader((byte) 48);
		packRawString(json);
		finalized();
	}
}
