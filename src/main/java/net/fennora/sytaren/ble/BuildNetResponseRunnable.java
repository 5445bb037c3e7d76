/*
 * Sends the build-net response once a second by reposting itself on the parser's main-thread
 * handler. parser must be set before the first run.
 */
package net.fennora.sytaren.ble;

import net.fennora.sytaren.ble.model.PacketBuildNetResponse;
import net.fennora.sytaren.utils.L;

class BuildNetResponseRunnable implements Runnable {
    public BleParser parser;

    @Override
    public void run() {
        L.d("BleParser", "Runnable sendBuildNetResponse()");

        // It reposts before building the packet, so the loop keeps going until the runnable is
        // removed from the handler.
        parser.getHandler().postDelayed(this, 1000);

        PacketBuildNetResponse response = new PacketBuildNetResponse();
    }
}
