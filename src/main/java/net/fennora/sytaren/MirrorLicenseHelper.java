/*
 * Runs a license check only when the connected client's info asks for it. It builds a request from
 * the client channel and HUID, the activation URL from the build environment, the device IMEI and
 * model, then calls the license manager on a sub thread. A failure that carries a title and
 * content reveals the error view inflated by addLicenseView; the other outcomes are only logged.
 */
package net.fennora.sytaren;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.fennora.sytaren.activate.sdk.LicenseCallback;
import net.fennora.sytaren.activate.sdk.LicenseManager;
import net.fennora.sytaren.activate.sdk.LicenseRequestData;
import net.fennora.sytaren.bridge.BuildConfigBridge;
import net.fennora.sytaren.common.debug.AppUtil;
import net.fennora.sytaren.ec.R;
import net.fennora.sytaren.sdk_communication.C2P.ECP_C2P_CLIENT_INFO;
import net.fennora.sytaren.sdk_communication.PXCService;
import net.fennora.sytaren.utils.L;

public class MirrorLicenseHelper {
    public static void showLicenseFailure(View view, String title, String content) {
        showLicenseContent(view, title, content);
    }

    public static View addLicenseView(final ViewGroup viewGroup) {
        L.d(TAG, "addLicenseView() to: " + viewGroup);
        Context context = viewGroup.getContext();
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // Inflated without attaching and then added explicitly; the returned view is the one
        // checkLicense and showLicenseContent expect.
        View view = layoutInflater.inflate(R.layout.layout_license_error, viewGroup, false);
        viewGroup.addView(view);
        return view;
    }

    public static void showLicenseContent(final View view, final String title, final String content) {
        // View updates are moved to the main thread because license callbacks can arrive on the
        // worker thread.
        CBThreadPoolExecutor.runOnMainThread(() -> {
            ViewGroup cl = view.findViewById(R.id.cl_license_root);
            // A view lacking either id is silently skipped, so passing a view without this layout
            // shows nothing.
            if (cl != null) {
                cl.setVisibility(View.VISIBLE);
            }

            TextView tv =  view.findViewById(R.id.tv_license_content);
            if (tv != null) {
                // The char is appended to the string, giving e.g. "Expired+Contact support".
                tv.setText(title + '+' + content);
            }

        });
    }


    private static final String TAG = "MirrorLicenseHelper";
    public static void checkLicense(final Context context, final View view) {
        ECP_C2P_CLIENT_INFO clientInfo = PXCService.getInstance(context).getPXCForCar().getClientInfo();
        // Without client info no request is made, and nothing is shown.
        if (clientInfo == null) {
            L.e(TAG, "checkLicense() clientInfo is null");
            return;
        }

        if (!clientInfo.isAppCheckLicense()) {
            L.e(TAG,  "checkLicense() isAppCheckLicense is false");
            return;
        }

        final String url = BuildConfigBridge.getImpl().getEnvironment().getUrlActivate();

        final LicenseRequestData requestData = new LicenseRequestData();
        requestData.setType(1);
        requestData.setUrl(url);

        requestData.setChannel(clientInfo.getChannel());
        requestData.setUuid(clientInfo.getHUID());
        requestData.setImei(AppUtil.getImei(context));
        requestData.setPhoneModel(Build.MODEL);

        // The network-bound check runs off the main thread; requestData is fully built beforehand
        // and not changed afterwards.
        CBThreadPoolExecutor.runOnSubThread(() -> {
            L.d(TAG, "checkLicense from sub thread");
            LicenseManager.getInstance().checkLicense(requestData, new LicenseCallback() {
                @Override
                public void onLicenseFailed(String code, String msg, String title, String content) {
                    MirrorLicenseHelper.showLicenseFailure(view, title, content);
                }

                @Override
                public void onLicenseFailed(boolean isConnected) {
                    L.d(TAG, "checkLicense() onLicenseFailed");
                }

                @Override
                public void onLicenseSuccess() {
                    L.d(TAG, "checkLicense() onLicenseSuccess");
                }
            });
        });
    }
}
