/*
 * Returns the PXCForCar held by the PXCService instance obtained for the application.
 */
package net.fennora.sytaren.log;

import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.sdk_communication.PXCForCar;
import net.fennora.sytaren.sdk_communication.PXCService;

public final class PxcForCarProvider {
    public static PXCForCar getPxcForCar() {
        return PXCService.getInstance(MainApplication.getInstance()).getPXCForCar();
    }
}
