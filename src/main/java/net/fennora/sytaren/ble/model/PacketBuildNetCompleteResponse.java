/*
 * Builds and sends a command 81 frame with an empty payload.
 */
package net.fennora.sytaren.ble.model;

public class PacketBuildNetCompleteResponse extends Packet {

	public PacketBuildNetCompleteResponse() {
		packHeader((byte) 81);
		finalized();
	}
}
