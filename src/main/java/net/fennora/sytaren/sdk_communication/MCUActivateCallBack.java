/*
 * Decides whether a car UUID license is valid and reports the outcome to an OnLicenseListener,
 * which also stores the license text. onReceiveCheckCarUuid runs on the caller's thread: with no
 * network it reports success at once; with a stored license it checks the license's fields locally
 * and then starts an online sn check; with no stored license it asks the server about the hardware
 * id and, when the status is "1", downloads and saves a license. The three runnables do the
 * network work on sub-threads and call the listener from there. Each one re-queues itself after
 * 1000 ms while the website address is empty, for at most five runs in total.
 */
package net.fennora.sytaren.sdk_communication;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.CrashReport;
import net.fennora.sytaren.MobclickAgent;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.debug.AppUtil;
import net.fennora.sytaren.common.field.NewMotion;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.NetUtils;

public class MCUActivateCallBack implements ICarActivateCallBack {
    /**
     * Application context, read by every network check and by the IMEI lookup in CheckSNRunnable.
     */
    public final Context context;
    /**
     * When null, onReceiveCheckCarUuid does nothing and the runnables skip their listener calls
     * but still do their network requests.
     */
    public OnLicenseListener mOnLicenseListener;

    /**
     * Stores license text under a file name of the form "appType.carUuid.txt". The code reads
     * index 0 of getLicenseData's result as the sn and index 3 as "appType.carUuid".
     */
    public interface OnLicenseListener {
        @Nullable
        String getLicense(String fileName);

        @NonNull
        String[] getLicenseData(@NonNull String license);

        void onSaveLicense(String fileName, String license);

        void onDeleteLicense(String fileName);

        void onLicenseSuccess();

        void onLicenseFail();
    }

    public MCUActivateCallBack() {
        context = MainApplication.getInstance();
    }

    public void setOnLicenseListener(@Nullable OnLicenseListener listener) {
        L.d("MCUActivateCallBack", "setOnLicenseListener: " + listener);
        this.mOnLicenseListener = listener;
    }

    @Override
    public void onReceiveCheckCarUuid(String appType, String carUuid, String password, String clientSet) {
        // Without a listener nothing is checked and nothing is reported.
        if (mOnLicenseListener != null) {
            // Being offline counts as success, so the check does not block when there is no
            // network.
            if (!isOpenNetwork(context)) {
                mOnLicenseListener.onLicenseSuccess();
                return;
            }
            // For example, appType "A" and carUuid "123" give "A.123.txt".
            // DownloadCarUuidLicenseRunnable saves under this same name.
            String carUuidTxt = appType + "." + carUuid + ".txt";
            String licenseData = mOnLicenseListener.getLicense(carUuidTxt);
            // No stored license (null or empty): ask the server whether this hardware id may get
            // one.
            if (TextUtils.isEmpty(licenseData)) {
                CBThreadPoolExecutor.runOnNewSubThread(new CheckCarUuidRunnable(appType, carUuid, password, clientSet));
            } else {
                String[] result = mOnLicenseListener.getLicenseData(licenseData);
                // Too few fields: report failure and delete the stored file, so the next check
                // takes the online path again.
                if (result.length < 4) {
                    L.e("MCUActivateCallBack", "license data error");
                    mOnLicenseListener.onLicenseFail();
                    mOnLicenseListener.onDeleteLicense(carUuidTxt);
                    return;
                }
                String carUuidCache = result[3];
                // The argument is a regex, so the dot is escaped. "A.123" splits to ["A", "123"],
                // and with "A.123.x" only the first two parts are compared.
                String[] strList = carUuidCache.split("\\.");
                if (strList.length < 2) {
                    L.e("MCUActivateCallBack", "license data error");
                    mOnLicenseListener.onLicenseFail();
                    mOnLicenseListener.onDeleteLicense(carUuidTxt);
                    return;
                }
                String appTypeCache = strList[0];
                String carUuidCacheId = strList[1];
                // The stored license belongs to this appType and carUuid, so its sn (field 0) is
                // checked online. Otherwise it is treated as foreign and deleted.
                if (TextUtils.equals(appTypeCache, appType) && TextUtils.equals(carUuidCacheId, carUuid)) {
                    CBThreadPoolExecutor.runOnNewSubThread(new CheckSNRunnable(clientSet, result[0], carUuidTxt));
                } else {
                    L.e("MCUActivateCallBack", "license data error");
                    mOnLicenseListener.onLicenseFail();
                    mOnLicenseListener.onDeleteLicense(carUuidTxt);
                }
            }
        }
    }

    @Override
    public void onReceiveCheckSn(String sn, String doAppUpgrade) {

    }

    @Override
    public void onReceiveRegisterCarUuid(String appType, String carUuid, String password, String client_set, String timestamp) {
    }

    @Override
    public void onReceiveDownloadCarUuidLicense(String appType, String carUuid, String password, String client_set, String appVersion, String userID) {
    }

    /**
     * Wraps NetUtils and logs when there is no network. Every runnable calls it again when it
     * runs, because the state may have changed since it was queued.
     */
    private static boolean isOpenNetwork(Context context) {
        if (NetUtils.isOpenNetWork(context)) return true;
        L.e("MCUActivateCallBack", "network error");
        return false;
    }

    /**
     * Sends the "checkstatus" request for hardware id "channel.uuid". Status "1" starts a license
     * download; any other status reports failure. An empty response, an unparsed response or a
     * null status calls no listener method.
     */
    public class CheckCarUuidRunnable implements Runnable {
        public final String channel;
        public final String uuid;
        public final String hardwareId;
        public final String password;
        public final String clientSet;

        /**
         * Counts down once per run. The same instance is re-queued, so the count carries over:
         * runs happen at values 5, 4, 3, 2 and 1, and after that a run does nothing.
         */
        public int maxWait = 5;

        public CheckCarUuidRunnable(String channel, String uuid, String password, String clientSet) {
            this.channel = channel;
            this.uuid = uuid;
            this.hardwareId = this.channel + "." + this.uuid;
            this.password = password;
            this.clientSet = clientSet;
        }

        @Override
        public void run() {
            try {
                // Offline: return without any listener call.
                if (isOpenNetwork(context)) {
                    if (maxWait-- > 0) {
                        // The server address is not known yet, so this same instance is
                        // re-scheduled after 1000 ms.
                        if (TextUtils.isEmpty(SAELicenseHelper.SAE_WEBSITE())) {
                            CBThreadPoolExecutor.getThreadPoolExecutor().executeDelay(this, 1000);
                        } else {
                            String seed = encode(hardwareId);
                            String t = encode(password);
                            String s = encode(clientSet);
                            // Each value is URL-encoded first, so '&' or '=' inside a value cannot
                            // split the query.
                            String params = String.format("cmd=checkstatus&hardware_id=%s&password=%s&client_set=%s", seed, t, s);
                            String result = SAELicenseHelper.getHttpResponseDirectly(params);
                            if (!TextUtils.isEmpty(result)) {
                                L.e("MCUActivateCallBack", "checkstatus resp:" + result);
                                SAELicenseHelper.CertInfo info = SAELicenseHelper.getCertInfo(result);
                                if (info != null) {
                                    String status = info.status;
                                    if (status != null) {
                                        if (status.equals("1")) {
                                            // Version and sn are sent empty here.
                                            // DownloadCarUuidLicenseRunnable strips dashes from
                                            // the empty sn and it stays "".
                                            CBThreadPoolExecutor.runOnNewSubThread(new DownloadCarUuidLicenseRunnable(channel, uuid, password, clientSet, "", ""));
                                        } else {
                                            if (mOnLicenseListener != null) {
                                                mOnLicenseListener.onLicenseFail();
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (Throwable e) {
                // Any Throwable, including a rethrown encoding error, is logged and reported, and
                // the listener is not called.
                L.e("MCUActivateCallBack", e);
                CrashReport.postCatchedException(e);
            }
        }
    }

    /**
     * Confirms a stored license online by its sn. It sends the phone's IMEI and model along, and
     * reports success, or failure with deletion of the stored file named fileName.
     */
    public class CheckSNRunnable implements Runnable {
        public final String clientSet;
        public final String sn;
        public final String fileName;
        public int maxWait = 5;

        public CheckSNRunnable(String clientSet, String sn, String fileName) {
            this.clientSet = clientSet;
            this.sn = sn;
            this.fileName = fileName;
        }

        @Override
        public void run() {
            try {
                if (isOpenNetwork(context)) {
                    if (maxWait-- > 0) {
                        if (TextUtils.isEmpty(SAELicenseHelper.SAE_WEBSITE())) {
                            CBThreadPoolExecutor.getThreadPoolExecutor().executeDelay(this, 1000);
                        } else {
                            String t = encode(clientSet);
                            String s = encode(sn);
                            // AppUtil.getImei is passed through encode, so its result must not be
                            // null.
                            String imei = encode(AppUtil.getImei(context));
                            String model = encode(Build.MODEL);
                            String params = String.format("cmd=onlinecheck&client_set=%s&sn=%s&conn_phone_imei=%s&conn_phone_model=%s", t, s, imei, model);
                            String result = SAELicenseHelper.getHttpResponseDirectly(params);
                            if (TextUtils.isEmpty(result)) {
                                L.e("MCUActivateCallBack", "certInfo is null");
                                return;
                            }
                            L.e("MCUActivateCallBack", "onlinecheck resp:" + result);
                            SAELicenseHelper.CertInfo info = SAELicenseHelper.getCertInfo(result);
                            if (info == null) {
                                L.e("MCUActivateCallBack", "certInfo.status is null");
                                return;
                            }
                            if (info.status != null) {
                                // Every status received is recorded as the action "CHECK_SN-"
                                // followed by the status, for example "CHECK_SN-1".
                                MobclickAgent.onAction(NewMotion.ECP_C2P_SAE_LICENSE, "CHECK_SN-" + info.status);
                                if (info.status.equals("1")) {
                                    L.d("MCUActivateCallBack", "check sn success");
                                    if (mOnLicenseListener != null) {
                                        mOnLicenseListener.onLicenseSuccess();
                                    }
                                } else {
                                    if (mOnLicenseListener != null) {
                                        mOnLicenseListener.onLicenseFail();
                                        // Deleting the stored file makes the next
                                        // onReceiveCheckCarUuid find no license and start
                                        // CheckCarUuidRunnable.
                                        mOnLicenseListener.onDeleteLicense(fileName);
                                    }
                                }
                            }
                        }
                    }
                } else {
                    // No network is recorded as status -100, which gives "CHECK_SN--100".
                    MobclickAgent.onAction(NewMotion.ECP_C2P_SAE_LICENSE, "CHECK_SN--100");
                }
            } catch (Throwable e) {
                L.e("MCUActivateCallBack", e);
                CrashReport.postCatchedException(e);
                MobclickAgent.onAction(NewMotion.ECP_C2P_SAE_LICENSE, "CHECK_SN-" + e.getMessage());
            }
        }
    }

    /**
     * Fetches a license with "downloadcert" and, on status "1", saves info.Data under
     * "appType.carUuid.txt" before reporting success.
     */
    public class DownloadCarUuidLicenseRunnable implements Runnable {

        public final String hardwareId;
        public final String password;
        public final String clientSet;
        public final String versionName;
        public final String sn;
        public int maxWait = 5;

        public DownloadCarUuidLicenseRunnable(String appType, String carUuid, String password, String clientSet, String versionName, String sn) {
            this.hardwareId = appType + "." + carUuid;
            this.password = password;
            this.clientSet = clientSet;
            this.versionName = versionName;
            this.sn = sn;
        }

        @Override
        public void run() {
            try {
                if (isOpenNetwork(context)) {
                    if (maxWait-- > 0) {
                        if (TextUtils.isEmpty(SAELicenseHelper.SAE_WEBSITE())) {
                            CBThreadPoolExecutor.getThreadPoolExecutor().executeDelay(this, 1000);
                        } else {
                            String seed = encode(hardwareId);
                            String t = encode(password);
                            String s = encode(clientSet);
                            String k = encode(versionName);
                            // Dashes are removed and letters upper-cased, so "ab-12-cd" is sent as
                            // "AB12CD". The sn must not be null.
                            String p = encode(sn.replace("-", "").toUpperCase());
                            String params = String.format("cmd=downloadcert&hardware_id=%s&password=%s&client_set=%s&version=%s&sn=%s", seed, t, s, k, p);
                            String result = SAELicenseHelper.getHttpResponseDirectly(params);
                            if (TextUtils.isEmpty(result)) {
                                L.e("MCUActivateCallBack", "certInfo is null");
                                return;
                            }
                            L.e("MCUActivateCallBack", "downloadcert resp:" + result);
                            SAELicenseHelper.CertInfo info = SAELicenseHelper.getCertInfo(result);
                            if (info == null) {
                                L.e("MCUActivateCallBack", "certInfo.status is null");
                                return;
                            }
                            if (info.status != null) {
                                MobclickAgent.onAction(NewMotion.ECP_C2P_SAE_LICENSE, "DOWNLOAD-" + info.status);
                                if (info.status.equals("1")) {
                                    if (mOnLicenseListener != null) {
                                        // The save comes before onLicenseSuccess, so the stored
                                        // file already exists when the listener hears of success.
                                        // The file name matches the one onReceiveCheckCarUuid
                                        // looks up.
                                        mOnLicenseListener.onSaveLicense(hardwareId + ".txt", info.Data);
                                        mOnLicenseListener.onLicenseSuccess();
                                    }
                                } else {
                                    L.e("MCUActivateCallBack", "downloadcert error");
                                    if (mOnLicenseListener != null) {
                                        mOnLicenseListener.onLicenseFail();
                                    }
                                }
                            }
                        }
                    }
                } else {
                    // No network is recorded as "DOWNLOAD--100", in the same form as the status
                    // actions.
                    MobclickAgent.onAction(NewMotion.ECP_C2P_SAE_LICENSE, "DOWNLOAD--100");
                }
            } catch (Throwable e) {
                L.e("MCUActivateCallBack", e);
                MobclickAgent.onAction(NewMotion.ECP_C2P_SAE_LICENSE, "DOWNLOAD-" + e.getMessage());
                CrashReport.postCatchedException(e);
            }
        }
    }

    /**
     * URL-encodes in UTF-8. The checked UnsupportedEncodingException is rethrown unchecked through
     * sneakyThrow and is then caught by the runnable's Throwable handler.
     */
    private static String encode(String str) {
        try {
            return URLEncoder.encode(str, StandardCharsets.UTF_8.name());
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    // Rethrows the caught exception as-is without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original throwable leaves unchanged. The
        // RuntimeException return type only lets callers write "throw sneakyThrow(e)" so the
        // compiler sees the branch end.
        throw (T) thrown;
    }
}
