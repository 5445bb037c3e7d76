/*
 * Frames and unframes the byte packets exchanged with the HUD over BLE. A frame is '$', a command
 * byte, a length byte, the payload, an XOR checksum and '\n'; the length byte holds the index of
 * the '\n', so a frame is length + 1 bytes. Outgoing packets call packHeader, then pack methods
 * that advance position, then finalized, which fills in the length, checksum and newline and by
 * default sends at once. Incoming bytes go to the static parse, which gathers partial data in the
 * shared static pendingBytes until a whole frame arrives and then picks a subclass by command
 * byte.
 */
package net.fennora.sytaren.ble.model;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import net.fennora.sytaren.ble.BleDispatcher;
import net.fennora.sytaren.utils.L;

public class Packet {

    public static final String TAG = "Packet";
    /**
     * Size of each packet buffer; the pack methods instead check against MAX_LENGTH, and parse
     * rejects frames longer than MAX_LENGTH bytes.
     */
    private final static int MAX_PACKET = 255;
    private final static int MAX_LENGTH = 250;
    /**
     * Static, so one byte order governs every read and write of every packet; it starts as
     * big-endian.
     */
    public static boolean bigEndian = true;
    /**
     * Reassembly buffer shared by every parse call; null means nothing is waiting.
     */
    public static byte[] pendingBytes;


    /**
     * Base of parse failures; the CRC and length subtypes let callers tell those cases apart, or
     * catch all of them as this type.
     */
    public static class IllegalPacketException extends Exception {

    }

    public static class IllegalPacketCRCException extends IllegalPacketException {

    }

    public static class IllegalPacketLengthException extends IllegalPacketException {

    }

    /**
     * Returns the whole accumulated array, not just the new bytes.
     */
    public static byte[] appendToPending(byte[] rawBytes) {

        if (pendingBytes == null) {
            pendingBytes = new byte[0];
        }
        pendingBytes = addBytes(pendingBytes, rawBytes);
        return pendingBytes;
    }

    public static byte[] addBytes(byte[] data1, byte[] data2) {
        byte[] data3 = new byte[data1.length + data2.length];
        System.arraycopy(data1, 0, data3, 0, data1.length);
        System.arraycopy(data2, 0, data3, data1.length, data2.length);
        return data3;
    }

    /**
     * Formats bytes as comma-separated two-digit uppercase hex, e.g. {1, -94} becomes "01,A2".
     */
    public static String bytesToHex(byte[] in) {
        final StringBuilder builder = new StringBuilder();
        for (int i = 0; i < in.length; i++) {
            if (i > 0) {
                builder.append(",");
            }
            builder.append(String.format("%02X", in[i]));
        }
        return builder.toString();
    }

    /**
     * start indexes the accumulated bytes, not rawBytes alone. Returns null while the frame is
     * still incomplete, and keeps the bytes for the next call.
     */
    public static Packet parse(byte[] rawBytes, int start) throws IllegalPacketException {

        byte[] mData;
        mData = appendToPending(rawBytes);

        int len = mData.length;
        // Too short to read the command and length: the bytes stay pending, so a later call can
        // complete them.
        if (len <= start + 2) {
            throw new IllegalPacketLengthException();
        }

        final int command = mData[start + 1] & 0xff;
        L.e(TAG, "packetCommand = " + command);

        final int length = mData[start + 2] & 0xff;

        // Below 4 there is no room for the header and checksum, and 250 and up exceeds the limit.
        // The pending bytes are dropped so later data does not extend a bad frame.
        if (length < 4 || length + 1 > MAX_LENGTH) {
            pendingBytes = null;
            throw new IllegalPacketException();
        }

        L.e(TAG, " mData = " + bytesToHex(mData));
        L.e(TAG, " len = " + len);
        L.d(TAG, " offset = " + start + "  packetLength = " + length);
        // wait for the rest of the packet
        if (len <= start + length) {
            return null;
        }

        // Cleared before validation, so a frame that fails the marker or checksum check is also
        // dropped.
        pendingBytes = null;

        L.d(TAG, "parse  mData == " + Arrays.toString(mData));
        if ((mData[start] & 0xff) != '$' || (mData[start + length] & 0xff) != '\n') {
            throw new IllegalPacketException();
        }

        // Starting from '$' and XORing bytes 1 to length-1, which include the stored checksum,
        // gives 0 for a frame built by finalized; e.g. command 0x01 with length 0x04 carries
        // checksum 0x24^0x01^0x04 = 0x21, and XORing all four gives 0.
        byte crc = (byte) '$';
        for (int i = 1; i < length; i++) {
            crc = (byte) (crc ^ mData[start + i]);
        }
        if (crc != 0) {
            throw new IllegalPacketCRCException();
        }

        // Copies exactly length + 1 bytes from start; bytes after the frame are not kept, because
        // pending was cleared above.
        byte[] intactPacket = new byte[length + 1];

        System.arraycopy(mData, start, intactPacket, 0, intactPacket.length);

        Packet packet;
        // Unknown commands still yield a plain Packet.
        switch (command) {
            case 34:
                packet = new PacketAppMessageRequest();
                break;
            case 48:
                packet = new PacketHandShakeRequest();
                break;
            case 49:
                packet = new PacketVANHandShakeRequest();
                break;
            case 50:
                packet = new PacketVANRealtimeRequest();
                break;
            case 51:
                packet = new PacketVANNonRealtimeRequest();
                break;
            case 80:
                packet = new PacketBuildNetRequest();
                break;
            case 53:
                packet = new PacketConsumeOilHistoryRequest();
                break;
            default:
                packet = new Packet();
                break;
        }
        // After this, position equals the frame size, so getLength, getCommand and the subclass
        // readers work on it.
        packet.resetBuffer();
        packet.packBytes(intactPacket);
        return packet;

    }

    public static void setBigEndian(boolean bigEndian) {
        Packet.bigEndian = bigEndian;
    }

    /**
     * Packet bytes and the next write index; position is also the count of valid bytes.
     */
    public byte[] buffer;
    public int position;

    public int readUnsignedByte(int position) {
        return buffer[position] & 0xff;
    }

    /**
     * Reads two bytes at the given index; 0x01,0x02 gives 258 big-endian and 513 little-endian.
     */
    public int readShort(int position) {
        int firstByte, lastByte, value;
        if (bigEndian) {
            firstByte = readUnsignedByte(position) << 8;
            lastByte = readUnsignedByte(position + 1);
            value = (firstByte | lastByte);
        } else {
            firstByte = readUnsignedByte(position);
            lastByte = readUnsignedByte(position + 1) << 8;
            value = (firstByte | lastByte);
        }
        return value;
    }

    /**
     * The most significant byte is shifted into bit 31, so results can be negative.
     */
    public int readInt(int position) {
        int firstBytes, lastByte, value;
        if (bigEndian) {
            firstBytes = readUnsignedByte(position) << 24
                    | readUnsignedByte(position + 1) << 16
                    | readUnsignedByte(position + 2) << 8;
            lastByte = readUnsignedByte(position + 3);
            value = (firstBytes | lastByte);
        } else {
            firstBytes = readUnsignedByte(position)
                    | readUnsignedByte(position + 1) << 8
                    | readUnsignedByte(position + 2) << 16;
            lastByte = readUnsignedByte(position + 3) << 24;
            value = (firstBytes | lastByte);
        }
        return value;
    }

    public final void resetBuffer() {
        buffer = new byte[MAX_PACKET];
        position = 0;
    }

    /**
     * Starts a fresh buffer; the length byte is a placeholder that finalized overwrites.
     */
    public void packHeader(byte command) {
        resetBuffer();
        buffer[position++] = '$';
        buffer[position++] = command;
        buffer[position++] = 0;
    }

    /**
     * Writes 8 bytes in the shared byte order, and throws before any write if they would pass
     * MAX_LENGTH.
     */
    public void packLong2(long ln) {
        if (position + 8 > MAX_LENGTH) {
            throw new IllegalArgumentException(
                    String.format("%s::packLong(%d): 包大小超出限制", TAG, ln));
        }

        if (bigEndian) {
            buffer[position++] = (byte) (ln >> 56);
            buffer[position++] = (byte) ((ln >> 48) & 0xff);
            buffer[position++] = (byte) ((ln >> 40) & 0xff);
            buffer[position++] = (byte) ((ln >> 32) & 0xff);
            buffer[position++] = (byte) ((ln >> 24) & 0xff);
            buffer[position++] = (byte) ((ln >> 16) & 0xff);
            buffer[position++] = (byte) ((ln >> 8) & 0xff);
            buffer[position++] = (byte) ((ln) & 0xff);
        } else {
            buffer[position++] = (byte) ((ln) & 0xff);
            buffer[position++] = (byte) ((ln >> 8) & 0xff);
            buffer[position++] = (byte) ((ln >> 16) & 0xff);
            buffer[position++] = (byte) ((ln >> 24) & 0xff);
            buffer[position++] = (byte) ((ln >> 32) & 0xff);
            buffer[position++] = (byte) ((ln >> 40) & 0xff);
            buffer[position++] = (byte) ((ln >> 48) & 0xff);
            buffer[position++] = (byte) (ln >> 56);
        }

    }

    public void packByte(byte value) {
        buffer[position++] = value;
    }

    /**
     * Writes UTF-8 bytes with no length prefix, so only the frame length marks where the text
     * ends.
     */
    public void packRawString(String pTxt) {
        byte[] textBytes = pTxt.getBytes(StandardCharsets.UTF_8);
        packBytes(textBytes);
        L.d(TAG, "bytes to json = " + new String(textBytes, StandardCharsets.UTF_8));
    }

    /**
     * Writes a one-byte length, then the UTF-8 bytes; the length counts bytes, not characters.
     */
    public void packString2(String pTxt) {
        byte[] textBytes = pTxt.getBytes(StandardCharsets.UTF_8);
        int txtLength = textBytes.length;
        if (position + txtLength > MAX_LENGTH) {
            throw new IllegalArgumentException(
                    String.format("%s::packString(%s): 包大小超出限制", TAG, pTxt));
        }
        buffer[position++] = (byte) (txtLength);
        System.arraycopy(textBytes, 0, buffer, position, txtLength);
        position += txtLength;
    }

    public void packBytes(byte[] bytes) {
        int dataLength = bytes.length;
        if (position + dataLength > MAX_LENGTH) {
            throw new IllegalArgumentException(
                    String.format("%s::packBuffer(%d): 包大小超出限制", TAG, dataLength));
        }
        System.arraycopy(bytes, 0, buffer, position, dataLength);
        position += dataLength;
    }

    public void packInt2(int n) {
        if (position + 4 > MAX_LENGTH) {
            throw new IllegalArgumentException(
                    String.format("%s::packInt(%d): 包大小超出限制", TAG, n));
        }
        if (bigEndian) {
            buffer[position++] = (byte) (n >> 24);
            buffer[position++] = (byte) ((n >> 16) & 0xff);
            buffer[position++] = (byte) ((n >> 8) & 0xff);
            buffer[position++] = (byte) (n & 0xff);
        } else {
            buffer[position++] = (byte) (n & 0xff);
            buffer[position++] = (byte) ((n >> 8) & 0xff);
            buffer[position++] = (byte) ((n >> 16) & 0xff);
            buffer[position++] = (byte) (n >> 24);
        }
    }

    public void finalized() {
        finalized(false);
    }

    /**
     * With beOnly true the frame is completed but not sent. E.g. after packHeader and packInt2,
     * position is 7: the length byte becomes 8, the checksum goes at index 7 and '\n' at 8, and
     * position ends at 9, the frame size.
     */
    public void finalized(boolean beOnly) {
        buffer[2] = (byte) (position + 1);
        byte crc = '$';
        for (int i = 1; i < position; i++) {
            crc = (byte) (crc ^ buffer[i]);
        }
        buffer[position++] = crc;
        buffer[position++] = '\n';
        if (!beOnly) {
            sendPacket();
        }
    }

    /**
     * Returns the raw signed byte, so commands above 127 come back negative.
     */
    public int getCommand() {
        if (position > 1) {
            return buffer[1];
        } else {
            return 0;
        }
    }

    /**
     * Reads from start up to, but not including, the checksum; e.g. length 10 and start 3 give
     * bytes 3 to 8.
     */
    public String getJSON(int start) {
        return new String(buffer, start, getLength() - start - 1, StandardCharsets.UTF_8);
    }

    /**
     * Returns 0 until the header has been written.
     */
    public int getLength() {
        byte num = position > 2 ? buffer[2] : 0;
        return num & 0xff;
    }

    /**
     * Sends a copy of only the written bytes, not the whole buffer; logging happens only while the
     * HUD is connected.
     */
    public synchronized void sendPacket() {
        if (BleDispatcher.get().isHudConnected()) {
            L.v(TAG, "sendPacket: " + toString());
        }

        byte[] sendBytes = new byte[position];
        System.arraycopy(buffer, 0, sendBytes, 0, position);
        BleDispatcher.get().sendHudInfo(sendBytes);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(String.format("size=%02X, command=%02X, packet=", position, buffer[1]));
        for (int i = 0; i < this.position; i++) {
            if (i > 0) sb.append(",");
            sb.append(String.format("%02X", buffer[i]));
        }
        return sb.toString();
    }

    /**
     * 对字符串截除
     */
    public String trunk(String msg) {
        return trunk(msg, 20);
    }

    /**
     * Limits by character count, not UTF-8 bytes, so packed text may be longer in bytes than max.
     */
    public String trunk(String msg, int max) {
        if (msg.length() > max) {
            msg = msg.substring(0, max);
        }
        return msg;
    }
}
