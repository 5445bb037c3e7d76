/*
 * Returns a new Bundle holding a single int under the given key.
 */
package net.fennora.sytaren.log;

import android.os.Bundle;

public final class BundleInt {
    public static Bundle createBundle(String key, int value) {
        Bundle bundle = new Bundle();
        bundle.putInt(key, value);
        return bundle;
    }
}
