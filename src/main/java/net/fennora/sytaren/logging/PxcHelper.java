/*
 * Returns the PXCForCar object from the PXCService instance obtained with the application context,
 * the same lookup CRecorderDownManager does inline.
 */
package net.fennora.sytaren.logging;

import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.sdk_communication.PXCForCar;
import net.fennora.sytaren.sdk_communication.PXCService;

public final class PxcHelper {
  public static PXCForCar getPxcForCar() {
    return PXCService.getInstance(MainApplication.getInstance()).getPXCForCar();
  }
}
