package com.velriria.multimodal_dialog.util;

import java.io.IOException;
import java.net.InetAddress;
import java.util.List;

import okhttp3.Call;
import okhttp3.EventListener;

/**
 * Logs the timing of each dialog API call (DNS, connect, whole call) when verbose logging is on.
 */
public class OKEventListener extends EventListener {
    public static final String TAG = "OKEventListener";
    public long callStartMs;

    @Override
    public void callStart(Call call) {
        callStartMs = System.currentTimeMillis();
        ConvLog.d(TAG, "callStart " + call.request().url());
    }

    @Override
    public void dnsEnd(Call call, String domainName, List<InetAddress> inetAddressList) {
        ConvLog.d(TAG, "dnsEnd " + domainName + " after " + (System.currentTimeMillis() - callStartMs) + "ms");
    }

    @Override
    public void connectionAcquired(Call call, okhttp3.Connection connection) {
        ConvLog.d(TAG, "connected after " + (System.currentTimeMillis() - callStartMs) + "ms");
    }

    @Override
    public void callEnd(Call call) {
        ConvLog.d(TAG, "callEnd after " + (System.currentTimeMillis() - callStartMs) + "ms");
    }

    @Override
    public void callFailed(Call call, IOException ioe) {
        ConvLog.e(TAG, "callFailed after " + (System.currentTimeMillis() - callStartMs) + "ms: " + ioe);
    }
}
