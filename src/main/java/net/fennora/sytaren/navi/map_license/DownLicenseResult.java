/*
 * Relays the outcome of a certificate-download request to an OnActiveListener: state 1 reports
 * success with the response's data text, any other state reports failure with null, and without a
 * listener only the log line remains.
 */
package net.fennora.sytaren.navi.map_license;

import net.fennora.sytaren.utils.L;

public class DownLicenseResult implements MapLicenseRequester.OnResultListener {

    public final MapLicenseManager.OnActiveListener listener;

    public DownLicenseResult(MapLicenseManager.OnActiveListener l) {
        listener = l;
    }

    @Override
    public void onResult(int state, String huid, String h) {
        L.d("MapLicense-DownLicenseResult", "state = " + state + ", data = " + huid + ", setInfo = " + h + ", listener = " + listener);
        if (listener != null) {
            if (state == 1) {
                listener.callBackResult(true, huid);
            } else {
                listener.callBackResult(false, null);
            }
        }
    }
}
