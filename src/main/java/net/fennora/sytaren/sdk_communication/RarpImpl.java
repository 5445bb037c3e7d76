package net.fennora.sytaren.sdk_communication;

import androidx.annotation.Nullable;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

import net.fennora.sytaren.utils.L;

/**
 * Reverse ARP: the IPv4 address of the peer on one network interface (the dashboard on the Wi-Fi
 * Direct group), read from the kernel's ARP table.
 */
public class RarpImpl {
    private static final String TAG = "RarpImpl";
    private static final String ARP_TABLE = "/proc/net/arp";
    /** ATF_COM: the entry is complete (its hardware address is known) */
    private static final int FLAG_COMPLETE = 0x2;

    /**
     * The address of the first complete ARP entry on intf, null when there is none yet.
     */
    @Nullable
    public String execRarp(@Nullable String intf) {
        if (intf == null || intf.isEmpty()) {
            return null;
        }
        try (BufferedReader reader = new BufferedReader(new FileReader(ARP_TABLE))) {
            // header: IP address, HW type, Flags, HW address, Mask, Device
            String line = reader.readLine();
            while ((line = reader.readLine()) != null) {
                String[] columns = line.trim().split("\\s+");
                if (columns.length < 6 || !intf.equals(columns[5])) {
                    continue;
                }
                int flags;
                try {
                    flags = Integer.decode(columns[2]);
                } catch (NumberFormatException e) {
                    continue;
                }
                if ((flags & FLAG_COMPLETE) != 0 && !"00:00:00:00:00:00".equals(columns[3])) {
                    return columns[0];
                }
            }
        } catch (IOException e) {
            L.e(TAG, e);
        }
        return null;
    }
}
