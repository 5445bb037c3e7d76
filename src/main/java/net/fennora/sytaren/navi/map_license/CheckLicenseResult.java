/*
 * Chains the map-license requests: it keeps the hardware id halves, password and client set used
 * for a status check, and when that check answers it sends a second request with the same values
 * plus the SDK version. State 1 leads to a certificate download; any other state, local error
 * codes included, leads to a registration, both reporting to the same OnActiveListener.
 */
package net.fennora.sytaren.navi.map_license;

import net.fennora.sytaren.bridge.ActivityBridge;

public class CheckLicenseResult implements MapLicenseRequester.OnResultListener {

    public final String hardwareIdPrefix;
    public final String hardwareIdSuffix;
    public final String password;
    public final String clientSet;


    public final MapLicenseManager.OnActiveListener listener;

    public CheckLicenseResult(String hardwareIdPrefix, String hardwareIdSuffix, String password, String clientSet, MapLicenseManager.OnActiveListener l) {

        this.hardwareIdPrefix = hardwareIdPrefix;
        this.hardwareIdSuffix = hardwareIdSuffix;
        this.password = password;
        this.clientSet = clientSet;
        listener = l;
    }

    @Override
    public void onResult(int state, String huid, String h) {
        // The follow-up request runs synchronously on the thread that delivered this result, a
        // pool thread when started from checkMapLicenseState.
        if (state == 1) {
            DownLicenseResult l = new DownLicenseResult(listener);
            MapLicenseRequester.downLicense(hardwareIdPrefix, hardwareIdSuffix, password, clientSet, ActivityBridge.getImpl().getSdkVersion(), l);
        } else {
            RegUuidResult l = new RegUuidResult(listener);
            MapLicenseRequester.regUuid(hardwareIdPrefix, hardwareIdSuffix, password, clientSet, ActivityBridge.getImpl().getSdkVersion(), l);
        }
    }
}
