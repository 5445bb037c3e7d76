package com.dalvero.custom.review.bluetooth.common;

/**
 * Mutable state owned by one Packet.
 */
public class PacketBuffer {
    // 当前包状态 0：空闲 1：正在组包 2：组包完成
    public int status;
    // 包大小
    public int packet_length;
    // 协议头大小
    public int base_length = 8;
    // 字节包
    public byte[] packet = new byte[128];
    // 当前字节游标
    public int current_index;
    // 超时500ms
    public int timeout = 500;

    /**
     * 获取包状态
     *
     * @return 包状态
     */
    public int getStatus() {
        return status;
    }

    /**
     * 设置包状态
     *
     * @param status 包状态
     */
    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * 获取包长
     *
     * @return 长度
     */
    public int getPacket_length() {
        return packet_length;
    }

    /**
     * 设置包长
     *
     * @param packet_length 包长
     */
    public void setPacket_length(int packet_length) {
        this.packet_length = packet_length;
    }

    /**
     * 获取固定大小
     *
     * @return 固定大小
     */
    public int getBase_length() {
        return base_length;
    }

    /**
     * 获取字节游标
     *
     * @return 字节游标
     */
    public int getCurrent_index() {
        return current_index;
    }

    /**
     * 设置字节游标
     *
     * @param current_index 字节游标
     */
    public void setCurrent_index(int current_index) {
        this.current_index = current_index;
    }

    /**
     * 获取字节包
     *
     * @return 字节包
     */
    public byte[] getPacket() {
        return packet;
    }

}
