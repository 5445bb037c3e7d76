/*
 * Builds and sends a command 80 frame with an empty payload; parse maps this same command to
 * PacketBuildNetRequest.
 */
package net.fennora.sytaren.ble.model;

public class PacketBuildNetResponse extends Packet {

	public PacketBuildNetResponse() {
		packHeader((byte) 80);
		finalized();
	}
}
