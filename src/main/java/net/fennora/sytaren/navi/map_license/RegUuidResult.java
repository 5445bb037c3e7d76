package net.fennora.sytaren.navi.map_license;

import net.fennora.sytaren.utils.L;

/**
 * Relays the outcome of a registration request the same way: state 1 passes true and the
 * response's data text, other states pass false and null; without a listener only the state is
 * logged.
 */
public class RegUuidResult implements MapLicenseRequester.OnResultListener {

    public final MapLicenseManager.OnActiveListener listener;

    public RegUuidResult(MapLicenseManager.OnActiveListener l) {
        listener = l;
    }

    @Override
    public void onResult(int state, String huid, String h) {
        L.d("MapLicense-RegUuidResult", "onResult state = " + state +" listener = "+listener);
        if (listener != null) {
            if (state == 1) {
                listener.callBackResult(true, huid);
            } else {
                listener.callBackResult(false, null);
            }
        }
    }
}
