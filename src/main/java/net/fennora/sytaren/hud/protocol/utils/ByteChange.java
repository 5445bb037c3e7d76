package net.fennora.sytaren.hud.protocol.utils;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Splits data for the HUD link into pieces the link can carry.
 */
public final class ByteChange {
    private ByteChange() {
    }

    /**
     * data in order, cut into pieces of at most maxLength bytes (the whole data as one piece when
     * maxLength is not positive).
     */
    @NonNull
    public static List<byte[]> createProtocolPackets(@NonNull byte[] data, int maxLength) {
        List<byte[]> packets = new ArrayList<>();
        if (maxLength <= 0) {
            packets.add(data);
            return packets;
        }
        for (int start = 0; start < data.length; start += maxLength) {
            packets.add(Arrays.copyOfRange(data, start, Math.min(data.length, start + maxLength)));
        }
        return packets;
    }
}
