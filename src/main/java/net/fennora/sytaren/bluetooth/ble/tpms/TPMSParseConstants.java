package net.fennora.sytaren.bluetooth.ble.tpms;

/**
 * The fixed TPMS instructions, framed like TPMSParser's others: 0xFC, length (payload + 1),
 * command, XOR check of the preceding bytes. The monitor answers with the same command byte
 * (as it does for the thresholds and the tyre swap): query id 0xD5, query settings 0xC5, voice
 * alarm on 0xB5, voice alarm off 0xA5.
 */
interface TPMSParseConstants {
    byte[] INSTRUCT_QUERY_ID = frame((byte) 0xD5);
    byte[] INSTRUCT_QUERY_SETTING = frame((byte) 0xC5);
    byte[] INSTRUCT_VOICE_ALARM_OPEN = frame((byte) 0xB5);
    byte[] INSTRUCT_VOICE_ALARM_CLOSE = frame((byte) 0xA5);

    static byte[] frame(byte command) {
        byte[] head = {(byte) 0xFC, 2, command};
        return TPMSParser.mergeBytes(head, TPMSParser.getVerifyValue(head));
    }
}
