/*
 * Reassembles one framed message from BLE notification chunks into a fixed 128-byte buffer.
 * receivePacket must be fed each chunk in arrival order. A frame starts only on a chunk whose
 * first byte is one of three header values, and later chunks are appended after it. Once byte
 * index 5 has arrived, the full length is taken as 8 plus that byte. Status moves from 0 to 1 to
 * 2; callers poll getStatus, read getPacket, and must call reset before the next frame, because in
 * status 2 further chunks are ignored.
 */
package com.dalvero.custom.review.bluetooth.common;

import android.util.Log;

public class Packet {

    public final String TAG = getClass().getSimpleName();

    public final PacketBuffer packetBuffer;

    /**
     * 初始化
     */
    public Packet() {
        packetBuffer = new PacketBuffer();
    }

    /**
     * 接收包
     *
     * @param data 数据
     */
    public void receivePacket(byte[] data) {
        if (data == null || data.length == 0) {
            return;
        }
        // 如果缓存数据为空
        if (packetBuffer.getStatus() == 0) {
            // 判断包类型
            if (!(data[0] == 9 || data[0] == 91 || data[0] == 75)) {
                return;
            }
            // A first chunk longer than the buffer is dropped and status stays 0.
            if (data.length > packetBuffer.getPacket().length) {
                return;
            }
            packetBuffer.setStatus(1);
            System.arraycopy(data, 0, packetBuffer.getPacket(), 0, data.length);
            // current_index points at the last byte written, not the next free slot, so a 20-byte
            // chunk leaves it at 19.
            packetBuffer.setCurrent_index(data.length - 1);
        } else if (packetBuffer.getStatus() == 1) {
            // An overflow throws away the whole partial frame, not just this chunk.
            if (packetBuffer.getCurrent_index() + 1 + data.length > packetBuffer.getPacket().length) {
                reset();
                return;
            }
            // 拷贝数据，保存到 已从蓝牙读到的字节的下一位
            System.arraycopy(data, 0, packetBuffer.getPacket(), packetBuffer.getCurrent_index() + 1, data.length);
            // 记录当前位置
            packetBuffer.setCurrent_index(packetBuffer.getCurrent_index() + data.length);
            // 如果 已经读到包长度 且没有计算过包长，就计算包长
        }

        Log.e("receivePacket", packetBuffer.getCurrent_index() + "--" + packetBuffer.getPacket_length() + "---" + packetBuffer.getPacket()[5]);

        // Example: if byte 5 is 0x0C, the length is 8 + 12 = 20; a declared length over 128 resets
        // the frame.
        if (packetBuffer.getCurrent_index() > 4 && packetBuffer.getPacket_length() == 0) {
            // 计算包长
            packetBuffer.setPacket_length(packetBuffer.getBase_length() + (packetBuffer.getPacket()[5] & 0xFF));
            if (packetBuffer.getPacket_length() > packetBuffer.getPacket().length) {
                reset();
                return;
            }
        }

        Log.e("receivePacket", (packetBuffer.getCurrent_index() > 5 && packetBuffer.getPacket_length() == 0) + "---" + packetBuffer.getPacket_length() + "---" + packetBuffer.getCurrent_index());

        // 如果包长度 > 0  并且 已从蓝牙读到的字节的长度 >= 包长度，则完成了拆包过程
        if (packetBuffer.getPacket_length() > 0 && packetBuffer.getPacket_length() <= packetBuffer.getCurrent_index() + 1) {
            // 设置状态为 完成拆包
            packetBuffer.setStatus(2);
        }

        Log.e("receivePacket", packetBuffer.getStatus() + "---");
    }


    /**
     * 获取当前包的状态
     *
     * @return 状态
     */
    public int getStatus() {
        return packetBuffer.getStatus();
    }

    public int getPacketLength() {
        return packetBuffer.getPacket_length();
    }

    /**
     * 获取组成的包
     *
     * @return 包
     */
    public byte[] getPacket() {
        return packetBuffer.getPacket();
    }


    /**
     * 重置
     */
    public void reset() {
        packetBuffer.setStatus(0);
        packetBuffer.setCurrent_index(0);
        packetBuffer.setPacket_length(0);
    }
}
