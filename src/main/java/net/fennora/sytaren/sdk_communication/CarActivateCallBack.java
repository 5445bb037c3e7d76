/*
 * Handles four licence requests received through ICarActivateCallBack: check car UUID, register,
 * download licence and check serial number. Each handler either forwards the call to an outer
 * callback on the main thread, when one is set, or hands a matching Runnable to a new sub-thread.
 * Each Runnable URL-encodes its arguments into a cmd=... query and sends it with
 * SAELicenseHelper.getHttpResponseDirectly. It then parses the reply with getCertInfo and queues
 * an ECP_P2C_* result on the PXCForCar through addSendCmdIfConnected. A status of "1" is success;
 * any other status is parsed into the numeric error code. The Runnables dereference mPxcForCar, so
 * setPxcForCar has to be called before a request takes the built-in path.
 */
package net.fennora.sytaren.sdk_communication;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.CrashReport;
import net.fennora.sytaren.MobclickAgent;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.debug.AppUtil;
import net.fennora.sytaren.common.field.NewMotion;
import net.fennora.sytaren.sdk_communication.C2P.ECP_C2P_CLIENT_INFO;
import net.fennora.sytaren.sdk_communication.P2C.ECP_P2C_CHECK_CAR_UUID_RESULT;
import net.fennora.sytaren.sdk_communication.P2C.ECP_P2C_CHECK_SN_RESULT;
import net.fennora.sytaren.sdk_communication.P2C.ECP_P2C_DOWNLOAD_CAR_UUID_LICENSE_RESULT;
import net.fennora.sytaren.sdk_communication.P2C.ECP_P2C_REGISTER_CAR_UUID_RESULT;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.NetUtils;

public class CarActivateCallBack implements ICarActivateCallBack {
    /**
     * Read when each Runnable is built, so a later setPxcForCar does not affect requests already
     * created.
     */
    public PXCForCar mPXCForCar;

    public void setPxcForCar(PXCForCar mPXCForCar) {
        this.mPXCForCar = mPXCForCar;
    }

    /**
     * When non-null, this callback takes over all four requests and the built-in server handling
     * is skipped entirely.
     */
    public ICarActivateCallBack mOuterCallback;

    public void setOuterActivateCallback(ICarActivateCallBack callBack) {
        L.ps("CarActivateCallBack", "setOuterActivateCallback");
        this.mOuterCallback = callBack;
    }

    @Override
    public void onReceiveCheckCarUuid(String channel, String HUID, String password, String clientSet) {
        // The outer callback is invoked on the main thread, while the built-in path runs on a new
        // sub-thread. Both are dispatched, so this method returns at once.
        if (mOuterCallback != null) {
            CBThreadPoolExecutor.runOnMainThread(() -> mOuterCallback.onReceiveCheckCarUuid(channel, HUID, password, clientSet));
            return;
        }

        CBThreadPoolExecutor.runOnNewSubThread(new CheckCarUuidRunnable(mPXCForCar, channel, HUID, password, clientSet));
    }

    @Override
    public void onReceiveRegisterCarUuid(String channel, String HUID, String password, String clientSet, String versionName) {
        if (mOuterCallback != null) {
            CBThreadPoolExecutor.runOnMainThread(() -> mOuterCallback.onReceiveRegisterCarUuid(channel, HUID, password, clientSet, versionName));
            return;
        }

        CBThreadPoolExecutor.runOnNewSubThread(new RegisterCarUuidRunnable(mPXCForCar, channel, HUID, password, clientSet, versionName));
    }

    @Override
    public void onReceiveDownloadCarUuidLicense(String channel, String HUID, String password, String clientSet, String versionName, String sn) {
        if (mOuterCallback != null) {
            CBThreadPoolExecutor.runOnMainThread(() -> mOuterCallback.onReceiveDownloadCarUuidLicense(channel, HUID, password, clientSet, versionName, sn));
            return;
        }

        CBThreadPoolExecutor.runOnNewSubThread(new DownloadCarUuidLicenseRunnable(mPXCForCar, channel, HUID, password, clientSet, versionName, sn));
    }

    @Override
    public void onReceiveCheckSn(String clientSet, String sn) {
        if (mOuterCallback != null) {
            CBThreadPoolExecutor.runOnMainThread(() -> mOuterCallback.onReceiveCheckSn(clientSet, sn));
            return;
        }

        CBThreadPoolExecutor.runOnNewSubThread(new CheckSNRunnable(mPXCForCar, clientSet, sn));
    }

    /**
     * Asks the server to check a serial number and answers the car with ECP_P2C_CHECK_SN_RESULT.
     * The answer comes from the server status, from the -100 fallback, or from the -101 answer
     * after a Throwable.
     */
    public static class CheckSNRunnable implements Runnable {
        /**
         * Attempts left. The same instance is rescheduled on retry, so the count carries across
         * attempts.
         */
        public int maxWait = 5;
        public final Context context = MainApplication.getInstance();
        public final PXCForCar mPxcForCar;
        public final String clientSet;
        public final String sn;

        public CheckSNRunnable(PXCForCar pxcForCar, final String clientSet, final String sn) {
            this.mPxcForCar = pxcForCar;
            this.clientSet = clientSet;
            this.sn = sn;
        }

        @Override
        public void run() {
            try {
                // maxWait is only decremented when the network is up, so with no network the
                // fallback answer is sent at once. Trace: runs seeing 5, 4, 3, 2 and 1 pass the
                // check; the sixth sees 0 and falls to the fallback, so at most five one-second
                // waits occur.
                if (isOpenNetwork(context) && maxWait-- > 0) {
                    // With an empty server address, the request proceeds only once the auto-test
                    // connection is up with licence testing enabled. Otherwise this same Runnable
                    // is re-queued after 1000 ms.
                    if (TextUtils.isEmpty(SAELicenseHelper.SAE_WEBSITE())) {
                        PXCForAutoTest pxcForAutoTest = PXCService.getInstance(context).getPXCForAutoTest();
                        if (!pxcForAutoTest.isConnecting() || !pxcForAutoTest.isEnableSaeLicenseTest()) {
                            CBThreadPoolExecutor.getThreadPoolExecutor().executeDelay(this, 1000);
                            return;
                        }
                    }
                    // The phone IMEI and device model are sent along with the check.
                    String conn_phone_imei = encode(AppUtil.getImei(context));
                    String conn_phone_model = encode(Build.MODEL);
                    ECP_C2P_CLIENT_INFO info = mPxcForCar.getClientInfo();
                    // hardware_id is channel.HUID taken from the current client info, or empty
                    // when there is none. Every value is URL-encoded so separators inside it
                    // cannot split the query.
                    String resp = SAELicenseHelper.getHttpResponseDirectly(String.format("cmd=onlinecheck&hardware_id=%s&client_set=%s&sn=%s&conn_phone_imei=%s&conn_phone_model=%s", info != null ? encode(info.getChannel() + "." + info.getHUID()) : "", encode(clientSet), encode(sn), conn_phone_imei, conn_phone_model));
                    if (!TextUtils.isEmpty(resp)) {
                        L.e("CarActivateCallBack", "onlinecheck resp:" + resp);
                        SAELicenseHelper.CertInfo certInfo = SAELicenseHelper.getCertInfo(resp);
                        if (certInfo != null) {
                            ECP_P2C_CHECK_SN_RESULT ecp_p2c_check_sn_result = new ECP_P2C_CHECK_SN_RESULT(context);
                            ecp_p2c_check_sn_result.setSN(this.sn);
                            if (certInfo.status != null) {
                                MobclickAgent.onAction(NewMotion.ECP_C2P_SAE_LICENSE, "CHECK_SN-" + certInfo.status);
                                // Info is copied for every non-null status, success or not.
                                ecp_p2c_check_sn_result.setInfo(certInfo.setInfo);
                                switch (certInfo.status) {
                                    case "1":
                                        ecp_p2c_check_sn_result.setOK(true);
                                        ecp_p2c_check_sn_result.setErrCode(0);
                                        ecp_p2c_check_sn_result.setErrMessage("");
                                        mPxcForCar.addSendCmdIfConnected(ecp_p2c_check_sn_result);
                                        break;
                                    default:
                                        ecp_p2c_check_sn_result.setOK(false);
                                        // A non-numeric status makes parseInt throw, which lands
                                        // in the catch below and sends the -101 answer instead.
                                        ecp_p2c_check_sn_result.setErrCode(Integer.parseInt(certInfo.status));
                                        ecp_p2c_check_sn_result.setErrMessage(certInfo.Data);
                                        mPxcForCar.addSendCmdIfConnected(ecp_p2c_check_sn_result);

                                }
                                // Returning here skips the fallback. An empty reply, an unparsed
                                // reply or a null status instead reaches the fallback below.
                                return;
                            }
                        } else {
                            L.e("CarActivateCallBack", "certInfo.status is null");
                        }
                    } else {
                        L.e("CarActivateCallBack", "certInfo is null");
                    }
                }
                // Fallback for no network, exhausted waits or an unusable reply. It reports code
                // -100 with OK left true.
                ECP_P2C_CHECK_SN_RESULT ecp_p2c_check_sn_result = new ECP_P2C_CHECK_SN_RESULT(context);
                ecp_p2c_check_sn_result.setOK(true);
                ecp_p2c_check_sn_result.setSN(this.sn);
                ecp_p2c_check_sn_result.setErrCode(Integer.parseInt("-100"));
                ecp_p2c_check_sn_result.setErrMessage("Network Not Available");
                mPxcForCar.addSendCmdIfConnected(ecp_p2c_check_sn_result);
                MobclickAgent.onAction(NewMotion.ECP_C2P_SAE_LICENSE, "CHECK_SN--100");
            } catch (Throwable e) {
                L.e("CarActivateCallBack", e);
                // Any Throwable is answered with code -101 and the exception message, and is also
                // posted to the crash reporter.
                ECP_P2C_CHECK_SN_RESULT ecp_p2c_check_sn_result = new ECP_P2C_CHECK_SN_RESULT(context);
                ecp_p2c_check_sn_result.setOK(true);
                ecp_p2c_check_sn_result.setSN(this.sn);
                ecp_p2c_check_sn_result.setErrCode(Integer.parseInt("-101"));
                ecp_p2c_check_sn_result.setErrMessage(e.getMessage());
                mPxcForCar.addSendCmdIfConnected(ecp_p2c_check_sn_result);
                CrashReport.postCatchedException(e);
                MobclickAgent.onAction(NewMotion.ECP_C2P_SAE_LICENSE, "CHECK_SN-" + e.getMessage());
            }
        }
    }

    /**
     * Downloads the licence for channel.HUID and sends it as
     * ECP_P2C_DOWNLOAD_CAR_UUID_LICENSE_RESULT. When the network, reply or status is unusable it
     * sends nothing to the car and only records the DOWNLOAD--100 event.
     */
    public static class DownloadCarUuidLicenseRunnable implements Runnable {
        public int maxWait = 5;
        public final Context context = MainApplication.getInstance();
        public final PXCForCar mPxcForCar;
        public final String hardwareId;
        public final String password;
        public final String clientSet;
        public final String versionName;
        public final String sn;

        public DownloadCarUuidLicenseRunnable(PXCForCar pxcForCar, String channel, String HUID, String password, String clientSet, String versionName, String sn) {
            this.mPxcForCar = pxcForCar;
            // Joined once here and used both in the query and in the result sent back.
            this.hardwareId = channel + "." + HUID;
            this.password = password;
            this.clientSet = clientSet;
            this.versionName = versionName;
            this.sn = sn;
        }

        @Override
        public void run() {
            try {
                // Same network check, five-attempt limit and auto-test wait as CheckSNRunnable.
                if (isOpenNetwork(context) && maxWait-- > 0) {
                    if (TextUtils.isEmpty(SAELicenseHelper.SAE_WEBSITE())) {
                        PXCForAutoTest pxcForAutoTest = PXCService.getInstance(context).getPXCForAutoTest();
                        if (!pxcForAutoTest.isConnecting() || !pxcForAutoTest.isEnableSaeLicenseTest()) {
                            CBThreadPoolExecutor.getThreadPoolExecutor().executeDelay(this, 1000);
                            return;
                        }
                    }
                    String encodePassword = encode(password);
                    String encodeClientSet = encode(clientSet);
                    // The serial number is normalized before encoding by removing dashes and
                    // upper-casing, e.g. "ab-12-cd" becomes "AB12CD". A null sn throws here and is
                    // handled by the catch.
                    String resp = SAELicenseHelper.getHttpResponseDirectly(String.format("cmd=downloadcert&hardware_id=%s&password=%s&client_set=%s&version=%s&sn=%s", encode(hardwareId), encodePassword, encodeClientSet, encode(versionName), encode(sn.replace("-", "").toUpperCase())));
                    if (!TextUtils.isEmpty(resp)) {
                        L.e("CarActivateCallBack", "downloadcert resp:" + resp);
                        SAELicenseHelper.CertInfo certInfo = SAELicenseHelper.getCertInfo(resp);
                        if (certInfo != null) {
                            ECP_P2C_DOWNLOAD_CAR_UUID_LICENSE_RESULT ecp_p2c_download_car_uuid_license_result = new ECP_P2C_DOWNLOAD_CAR_UUID_LICENSE_RESULT(context);
                            ecp_p2c_download_car_uuid_license_result.setHardwareId(hardwareId);
                            if (certInfo.status != null) {
                                MobclickAgent.onAction(NewMotion.ECP_C2P_SAE_LICENSE, "DOWNLOAD-" + certInfo.status);
                                ecp_p2c_download_car_uuid_license_result.setInfo(certInfo.setInfo);
                                switch (certInfo.status) {
                                    case "1":
                                        ecp_p2c_download_car_uuid_license_result.setOK(true);
                                        ecp_p2c_download_car_uuid_license_result.setErrCode(0);
                                        ecp_p2c_download_car_uuid_license_result.setErrMessage("");
                                        // On success the reply Data is the licence itself.
                                        ecp_p2c_download_car_uuid_license_result.setLicense(certInfo.Data);
                                        mPxcForCar.addSendCmdIfConnected(ecp_p2c_download_car_uuid_license_result);
                                        break;
                                    default:
                                        ecp_p2c_download_car_uuid_license_result.setOK(false);
                                        ecp_p2c_download_car_uuid_license_result.setErrCode(Integer.parseInt(certInfo.status));
                                        ecp_p2c_download_car_uuid_license_result.setErrMessage(certInfo.Data);
                                        mPxcForCar.addSendCmdIfConnected(ecp_p2c_download_car_uuid_license_result);
                                        // Only failures pass the raw status string on to
                                        // mPxcCallback.onActivateResultCode.
                                        mPxcForCar.mPxcCallback.onActivateResultCode(certInfo.status);
                                }
                                return;
                            }
                        } else {
                            L.e("CarActivateCallBack", "certInfo.status is null");
                        }
                    } else {
                        L.e("CarActivateCallBack", "certInfo is null");
                    }
                }
                // Reached when the network is down, the waits ran out, or the reply or status was
                // unusable.
                MobclickAgent.onAction(NewMotion.ECP_C2P_SAE_LICENSE, "DOWNLOAD--100");
            } catch (Throwable e) {
                // Exceptions are logged, recorded with their message as an analytics event and
                // posted to the crash reporter; the car gets no answer.
                L.e("CarActivateCallBack", e);
                MobclickAgent.onAction(NewMotion.ECP_C2P_SAE_LICENSE, "DOWNLOAD-" + e.getMessage());
                CrashReport.postCatchedException(e);
            }
        }

    }

    /**
     * Registers channel.HUID with the server. After any parsed reply it asks how many licences
     * this phone holds for the channel, then sends ECP_P2C_REGISTER_CAR_UUID_RESULT combining both
     * replies.
     */
    public static class RegisterCarUuidRunnable implements Runnable {
        public int maxWait = 5;
        public final Context context = MainApplication.getInstance();
        public final PXCForCar mPxcForCar;
        public final String hardwareId;
        public final String password;
        public final String clientSet;
        public final String versionName;
        /**
         * Kept on its own because the count query sends it as model_id.
         */
        public final String channel;


        public RegisterCarUuidRunnable(PXCForCar pxcForCar, String channel, String HUID, String password, String clientSet, String versionName) {
            this.mPxcForCar = pxcForCar;
            this.hardwareId = channel + "." + HUID;
            this.password = password;
            this.clientSet = clientSet;
            this.versionName = versionName;
            this.channel = channel;
        }

        @Override
        public void run() {
            try {
                if (isOpenNetwork(context) && maxWait-- > 0) {
                    if (TextUtils.isEmpty(SAELicenseHelper.SAE_WEBSITE())) {
                        PXCForAutoTest pxcForAutoTest = PXCService.getInstance(context).getPXCForAutoTest();
                        if (!pxcForAutoTest.isConnecting() || !pxcForAutoTest.isEnableSaeLicenseTest()) {
                            CBThreadPoolExecutor.getThreadPoolExecutor().executeDelay(this, 1000);
                            return;
                        }
                    }
                    String encodeHardWareId = encode(hardwareId), encodePassword = encode(password), encodeClientSet = encode(clientSet), encodeVersion = encode(versionName);
                    // The phone IMEI goes with the registration and is reused in the count query.
                    String reg_phone_imei = encode(AppUtil.getImei(context));
                    String resp = SAELicenseHelper.getHttpResponseDirectly(String.format("cmd=reg&hardware_id=%s&password=%s&client_set=%s&version=%s&reg_phone_imei=%s", encodeHardWareId, encodePassword, encodeClientSet, encodeVersion, reg_phone_imei));
                    if (!TextUtils.isEmpty(resp)) {
                        L.e("CarActivateCallBack", "reg resp:" + resp);
                        SAELicenseHelper.CertInfo certInfo = SAELicenseHelper.getCertInfo(resp);
                        if (certInfo != null) {
                            // The count query runs before the registration status is inspected.
                            // count_certInfo may be null, and the code below allows for that.
                            resp = SAELicenseHelper.getHttpResponseDirectly(String.format("cmd=getalllicensecount&reg_phone_imei=%s&model_id=%s", reg_phone_imei, encode(channel)));
                            L.e("CarActivateCallBack", "getalllicensecount resp:" + resp);
                            SAELicenseHelper.CertInfo count_certInfo = SAELicenseHelper.getCertInfo(resp);
                            ECP_P2C_REGISTER_CAR_UUID_RESULT ecp_p2c_register_car_uuid_result = new ECP_P2C_REGISTER_CAR_UUID_RESULT(context);
                            ecp_p2c_register_car_uuid_result.setHardwareId(hardwareId);
                            if (certInfo.status != null) {
                                MobclickAgent.onAction(NewMotion.ECP_C2P_SAE_LICENSE, "REGISTER-" + certInfo.status);
                                switch (certInfo.status) {
                                    case "1":
                                        ecp_p2c_register_car_uuid_result.setOK(true);
                                        ecp_p2c_register_car_uuid_result.setErrCode(0);
                                        ecp_p2c_register_car_uuid_result.setInfo(certInfo.setInfo);
                                        // On success the count reply fills the message field. Data
                                        // "x:7" splits into two parts and gives "7". Any other
                                        // shape gives status plus raw Data, e.g. "1 abc". A count
                                        // status other than "1" gives e.g. "0 msg". A null count
                                        // reply, or null Data with status "1", leaves the message
                                        // unset.
                                        if (count_certInfo != null) {
                                            if ("1".equalsIgnoreCase(count_certInfo.status)) {
                                                if (count_certInfo.Data != null) {
                                                    String[] dataArr = count_certInfo.Data.split(":");
                                                    if (dataArr.length == 2) {
                                                        ecp_p2c_register_car_uuid_result.setErrMessage(dataArr[1]);
                                                    } else {
                                                        ecp_p2c_register_car_uuid_result.setErrMessage(count_certInfo.status + " " + count_certInfo.Data);
                                                    }
                                                }
                                            } else {
                                                ecp_p2c_register_car_uuid_result.setErrMessage(count_certInfo.status + " " + count_certInfo.Data);
                                            }
                                        }
                                        ecp_p2c_register_car_uuid_result.setLicense(certInfo.Data);
                                        mPxcForCar.addSendCmdIfConnected(ecp_p2c_register_car_uuid_result);
                                        break;
                                    default:
                                        ecp_p2c_register_car_uuid_result.setOK(false);
                                        ecp_p2c_register_car_uuid_result.setErrCode(Integer.parseInt(certInfo.status));
                                        // On failure the message is the registration Data,
                                        // followed by the count status and Data on separate lines
                                        // when a count reply was parsed.
                                        String errData = certInfo.Data;
                                        if (count_certInfo != null) {
                                            errData += "\nstatus:" + count_certInfo.status + "\n" + count_certInfo.Data;
                                        }
                                        ecp_p2c_register_car_uuid_result.setErrMessage(errData);
                                        mPxcForCar.addSendCmdIfConnected(ecp_p2c_register_car_uuid_result);
                                        mPxcForCar.mPxcCallback.onActivateResultCode(certInfo.status);
                                }
                                return;
                            }
                            // A null registration status is logged and falls through to the
                            // REGISTER--100 event without answering the car.
                            L.e("CarActivateCallBack", "certInfo.status is null");
                        } else {
                            L.e("CarActivateCallBack", "certInfo is null");
                        }
                    }
                }
                MobclickAgent.onAction(NewMotion.ECP_C2P_SAE_LICENSE, "REGISTER--100");
            } catch (Throwable e) {
                L.e("CarActivateCallBack", e);
                MobclickAgent.onAction(NewMotion.ECP_C2P_SAE_LICENSE, "REGISTER-" + e.getMessage());
                CrashReport.postCatchedException(e);
            }
        }


    }

    /**
     * Asks the server for the status of channel.HUID and answers with
     * ECP_P2C_CHECK_CAR_UUID_RESULT. It records no analytics events, and when the network, reply
     * or status is unusable it ends without sending anything.
     */
    public static class CheckCarUuidRunnable implements Runnable {
        public int maxWait = 5;
        public final Context context = MainApplication.getInstance();
        public final PXCForCar mPxcForCar;
        public final String hardwareId;
        public final String password;
        public final String clientSet;

        public CheckCarUuidRunnable(PXCForCar pxcForCar, final String channel, final String HUID, final String password, final String clientSet) {
            this.mPxcForCar = pxcForCar;
            this.hardwareId = channel + "." + HUID;
            this.password = password;
            this.clientSet = clientSet;
        }

        @Override
        public void run() {
            try {
                // Same network check, five-attempt limit and auto-test wait as the other
                // Runnables.
                if (isOpenNetwork(context) && maxWait-- > 0) {
                    if (TextUtils.isEmpty(SAELicenseHelper.SAE_WEBSITE())) {
                        PXCForAutoTest pxcForAutoTest = PXCService.getInstance(context).getPXCForAutoTest();
                        if (!pxcForAutoTest.isConnecting() || !pxcForAutoTest.isEnableSaeLicenseTest()) {
                            CBThreadPoolExecutor.getThreadPoolExecutor().executeDelay(this, 1000);
                            return;
                        }
                    }
                    String encodeHardWareId = encode(hardwareId), encodePassword = encode(password), encodeClientSet = encode(clientSet);
                    String resp = SAELicenseHelper.getHttpResponseDirectly(String.format("cmd=checkstatus&hardware_id=%s&password=%s&client_set=%s", encodeHardWareId, encodePassword, encodeClientSet));
                    if (!TextUtils.isEmpty(resp)) {
                        L.e("CarActivateCallBack", "checkstatus resp:" + resp);
                        SAELicenseHelper.CertInfo certInfo = SAELicenseHelper.getCertInfo(resp);
                        if (certInfo != null) {
                            ECP_P2C_CHECK_CAR_UUID_RESULT ecp_p2c_check_car_uuid_result = new ECP_P2C_CHECK_CAR_UUID_RESULT(context);
                            ecp_p2c_check_car_uuid_result.setHardwareId(hardwareId);
                            // Info is set before the status check, so it is present whatever the
                            // status turns out to be.
                            ecp_p2c_check_car_uuid_result.setInfo(certInfo.setInfo);
                            if (certInfo.status != null) {
                                switch (certInfo.status) {
                                    case "1":
                                        ecp_p2c_check_car_uuid_result.setOK(true);
                                        ecp_p2c_check_car_uuid_result.setErrCode(0);
                                        ecp_p2c_check_car_uuid_result.setErrMessage("");
                                        mPxcForCar.addSendCmdIfConnected(ecp_p2c_check_car_uuid_result);
                                        break;
                                    default:
                                        ecp_p2c_check_car_uuid_result.setOK(false);
                                        // A non-numeric status throws here; the catch only logs
                                        // and reports it, so no result is sent.
                                        ecp_p2c_check_car_uuid_result.setErrCode(Integer.parseInt(certInfo.status));
                                        ecp_p2c_check_car_uuid_result.setErrMessage(certInfo.Data);
                                        mPxcForCar.addSendCmdIfConnected(ecp_p2c_check_car_uuid_result);
                                }
                                return;
                            }
                        }
                    }
                }
            } catch (Throwable e) {
                L.e("CarActivateCallBack", e);
                CrashReport.postCatchedException(e);
            }
        }

    }

    /**
     * Network check shared by all four Runnables, gating each attempt.
     */
    public static boolean isOpenNetwork(final Context context) {
        return NetUtils.isOpenNetWork(context);
    }

    /**
     * URL-encodes with UTF-8, e.g. "a b&c" becomes "a+b%26c". A null input makes URLEncoder throw,
     * and that exception is rethrown unchanged into the calling Runnable's catch.
     */
    public static String encode(String input) {
        try {
            return URLEncoder.encode(input, StandardCharsets.UTF_8.name());
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    // Rethrows the original throwable unchanged, without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original throwable propagates as is. The
        // RuntimeException return type only lets callers write throw sneakyThrow(e) so the
        // compiler sees the branch end.
        throw (T) thrown;
    }

}
