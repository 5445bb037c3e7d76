// Stand-in for the AMap licence module (com.amap.apis.utils.core.license) of the AMap build the code was
// written for, not served here: the answer to a licence request (1 means granted).
package com.amap.apis.utils.core.license;

public interface LicenseListener {
    void onLicenseAuthResult(int errorCode, String errorMessage);
}
