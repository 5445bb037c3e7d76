/*
 * Returns a new Bundle with two int entries; if both keys are equal, the second value overwrites
 * the first.
 */
package net.fennora.sytaren.log;

import android.os.Bundle;

public final class BundleIntPair {
    public static Bundle createBundle(String firstKey, int firstValue, String secondKey, int secondValue) {
        Bundle bundle = new Bundle();
        bundle.putInt(firstKey, firstValue);
        bundle.putInt(secondKey, secondValue);
        return bundle;
    }
}
