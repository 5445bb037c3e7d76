/*
 * Pair tagged PXCForLHU that adds only a reversing flag, read and written through plain accessors,
 * on top of the base connection handling and default receivers.
 */
package net.fennora.sytaren.sdk_communication;

import android.content.Context;

public class PXCForLHU extends PXCBasePair {
    /**
     * <h1>Lhu是否是倒车状态</h1>
     */
    public boolean mCarReversing;

    public PXCForLHU(final Context context, IPxcCallback pxcCallback) {
        super(context, "PXCForLHU", pxcCallback);
    }

    public boolean isCarReversing() {
        return mCarReversing;
    }

    public void setCarReversing(boolean carReversing) {
        this.mCarReversing = carReversing;
    }
}
