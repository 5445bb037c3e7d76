/*
 * Returns whether the PXCForCar of the application's PXCService instance reports isConnecting.
 */
package net.fennora.sytaren.log;

import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.sdk_communication.PXCService;

public final class PxcConnectionChecker {
    public static boolean isPxcConnecting() {
        return PXCService.getInstance(MainApplication.getInstance()).getPXCForCar().isConnecting();
    }
}
