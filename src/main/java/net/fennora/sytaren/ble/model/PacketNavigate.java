/*
 * Builds and sends command 20 navigation frames. Both constructors write the same field layout:
 * the no-argument form uses sub-type 53 with zero or empty values, and the other uses sub-type 51
 * with live values.
 */
package net.fennora.sytaren.ble.model;

import net.fennora.sytaren.ble.wrapper.NaviInfoWrapper;

public class PacketNavigate extends Packet {

    public PacketNavigate() {
        packHeader((byte) 20);
        packByte((byte) 53);
        packByte((byte) 0);
        packInt2(0);
        // An empty string still writes its single length byte of 0, which keeps the layout fixed.
        packString2("");
        packInt2(0);
        packInt2(0);
        packByte((byte) 0);
        packByte((byte) 0);
        finalized();
    }

    public PacketNavigate(NaviInfoWrapper navi) {
        int icon = navi.getIconType();
        // icon type 20 is sent as 9
        if (icon == 20) {
            icon = 9;
        }

        // The road name is cut to 20 characters before packing.
        String roadName = trunk(navi.getCurrentRoadName());
        // Whole minutes from the remaining seconds, later split into hour and minute bytes; e.g.
        // 5000 s gives 83 minutes, sent as 1 and 23.
        int totalMinutes = navi.getPathRetainTime() / 60;
        packHeader((byte) 20);
        packByte((byte) 51);
        packByte((byte) icon);
        packInt2(navi.getCurrStepRetainDistance());
        packString2(roadName);
        packInt2(navi.getCurrentSpeed());
        packInt2(navi.getPathRetainDistance());
        packByte((byte) (totalMinutes / 60));
        packByte((byte) (totalMinutes % 60));
        finalized();
    }
}
