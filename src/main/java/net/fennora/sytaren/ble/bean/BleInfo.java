/*
 * Holds one BLE message as a type label, a single command byte and its text content. Only command
 * and content can change after construction, and toString prints just those two, leaving type out.
 */
package net.fennora.sytaren.ble.bean;

public class BleInfo {
    private String type;
    private byte command;
    private String content;

    public BleInfo(String type, byte command, String content) {
        this.type = type;
        this.command = command;
        this.content = content;
    }

    public byte getCommand() {
        return command;
    }

    public String getContent() {
        return content;
    }

    public String getType() {
        return type;
    }

    public void setCommand(byte command) {
        this.command = command;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public String toString() {
        return "  {" +
                "command=" + command +
                ", content='" + content + '\'' +
                '}';
    }
}
