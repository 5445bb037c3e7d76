/*
 * Builds framed command packets. If the shared static flag needEncode is set, the payload is first
 * encoded with BleBase64Encoder, then wrapped as '$', command byte, length byte, payload, XOR
 * check byte and '\n'. The returned Command holds the whole frame in data.
 */
package net.fennora.sytaren.hud.protocol;

import net.fennora.sytaren.hud.protocol.utils.BleBase64Encoder;

class Command {

    public final byte command;
    public final byte[] data;

    public static boolean needEncode = false;

    public Command(byte command, byte[] data) {
        this.command = command;
        this.data = data;
    }

    public byte getCommandType() {
        return command;
    }

    public byte[] getData() {
        return data;
    }

    public static Command createCommand(byte command, byte[] data) {
        if (needEncode) {
            data = BleBase64Encoder.encode(data);
        }
        int dataLen = data.length;
        // The length byte is payload size plus 4, one less than the frame size: 2 payload bytes
        // give len 6 and a 7-byte array with payload at 3..4, check byte at 5 and tail at 6.
        byte len = (byte) (dataLen + 4);
        byte[] resource = new byte[checkByte(len) + 1];
        // frame: head '$', command, length, data, verify byte, tail '\n'
        resource[0] = 36;
        resource[1] = command;
        resource[2] = len;
        if (dataLen > 0) {
            System.arraycopy(data, 0, resource, 3, dataLen);
        }
        // XORs head, command, length and every payload byte, each taken unsigned.
        byte verifyByte = getVerify((byte) 36, command, checkByte(len), data);
        resource[resource.length - 2] = verifyByte;
        resource[resource.length - 1] = 10;
        return new Command(command, resource);
    }


    public static byte getVerify(byte head, byte command, int len, byte[] data) {
        int verifyLen = checkByte(head) ^ checkByte(command) ^ checkByte(len);
        if (data.length > 0) {
            for (byte datum : data) {
                verifyLen ^= checkByte(checkByte(datum));
            }
        }
        return (byte) verifyLen;
    }

    public static int checkByte(int val) {
        return val < 0 ? val & 0xFF : val;
    }

}
