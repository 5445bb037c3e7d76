// Stands in for RxPermissions (com.tbruyelle.rxpermissions3), written from the app's callers: the
// headless fragment that asks the system for permissions and reports whether all were granted.
package com.tbruyelle.rxpermissions3;

import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import java.util.HashMap;
import java.util.Map;

public class RxPermissionsFragment extends Fragment {

    interface Callback {
        void onResult(boolean allGranted);
    }

    private final Map<Integer, Callback> pending = new HashMap<>();
    private int nextRequestCode = 42;

    public RxPermissionsFragment() {
    }

    @SuppressWarnings("deprecation")
    void request(String[] permissions, Callback callback) {
        int requestCode = nextRequestCode;
        nextRequestCode = nextRequestCode >= 0xFF ? 42 : nextRequestCode + 1;
        pending.put(requestCode, callback);
        requestPermissions(permissions, requestCode);
    }

    @Override
    @SuppressWarnings("deprecation")
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Callback callback = pending.remove(requestCode);
        if (callback == null) {
            return;
        }
        boolean allGranted = grantResults.length > 0;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                allGranted = false;
                break;
            }
        }
        callback.onResult(allGranted);
    }
}
