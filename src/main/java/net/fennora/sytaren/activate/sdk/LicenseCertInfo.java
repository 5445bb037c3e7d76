/*
 * Holds status, optional Data and setInfo; isValid is true only when status equals "1", including
 * when status is null.
 */
package net.fennora.sytaren.activate.sdk;

import android.text.TextUtils;

import androidx.annotation.Nullable;

public class LicenseCertInfo {
    public String status;
    public @Nullable String Data;
    public String setInfo;

    public boolean isValid() {
        return TextUtils.equals("1", this.status);
    }
}
