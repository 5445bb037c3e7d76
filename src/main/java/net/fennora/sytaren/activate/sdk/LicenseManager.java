/*
 * Decides whether the client holds a valid license for a requested channel and UUID. It uses a
 * license file cached in the license directory and a license server reached through
 * LicenseHttpApi. checkLicense decrypts the cached file and, when it matches the request, confirms
 * its serial online through checkSN. A missing or mismatched file instead leads to checkStatus,
 * which downloads a license or registers the UUID, and saveLicenseData verifies and caches that
 * result. Outcomes reach the caller through LicenseCallback, and accepted licenses are remembered
 * in a per-instance map so later checks can skip the network.
 */
package net.fennora.sytaren.activate.sdk;

import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import net.fennora.sytaren.utils.FileStorageManager;
import net.fennora.sytaren.utils.L;

/**
 * 授权管理类
 */
public class LicenseManager {

    private static final String TAG = "LicenseManager";

    /**
     * Lazily created singleton; volatile so the double-checked locking in getInstance publishes a
     * fully constructed instance to other threads.
     */
    public static volatile LicenseManager mInstance;
    // 记录生命周期内客户端转授权是否成功
    public final Map mVerifiedInLifecycleMap;

    /**
     * Building LicenseUtil's decoding table here means it exists before this instance is used;
     * initializeMaps returns at once on later calls.
     */
    public LicenseManager() {
        // 初始化加解密逻辑
        LicenseUtil.initializeMaps();
        // Keys are the whole fourth license field, channel and UUID joined by a dot, and map to
        // TRUE once a license is accepted; checkLicense consults it before going online.
        mVerifiedInLifecycleMap = new HashMap();
    }

    /**
     * 获取单例实例
     * @return LicenseManager
     */
    public static LicenseManager getInstance() {
        // The unsynchronized test avoids the lock once the instance exists, and the second test
        // inside the lock stops two threads that both saw null from creating two instances.
        if (mInstance == null) {
            synchronized (LicenseManager.class) {
                if (mInstance == null) {
                    mInstance = new LicenseManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * 客户端授权
     * @param callback 转授权回调
     */
    public void checkLicense(LicenseRequestData requestData, LicenseCallback callback) {
        // Network round trips happen below, so a main-thread call is rejected; it returns without
        // invoking the callback, as do a null request and a null file name.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            L.e(TAG, "Must not call in main thread.");
            return;
        }

        if (requestData == null) {
            return;
        }

        String fileName = requestData.getFileName();
        if (fileName == null) {
            L.e(TAG, "requestData is invalid: " + requestData);
            return;
        }
        // The file name is relative to the license directory, the same location that
        // onLicenseFailed checks and saveLicenseData writes.
        File licenseFile = new File(FileStorageManager.getLicenseDir(), fileName);
        // 本地没有转授权，重新获取转授权
        if (!licenseFile.exists()) {
            checkStatus(requestData, callback);
            return;
        }

        // readFile yields null on an I/O error; any exception from Base64 decoding or RSA
        // decryption is logged and leaves data null, which is handled like a corrupt file.
        String fileData = LicenseUtil.readFile(licenseFile);
        // 解密
        byte[] data = null;
        try {
            data = LicenseUtil.decrypt(Base64.decode(fileData, Base64.NO_WRAP));
        } catch (Exception e) {
            L.e(TAG, e);
        }
        if (data == null) {
            L.e(TAG, "decrypt license data error");
            deleteLicenseAndRecheck(requestData, licenseFile, callback);
            return;
        }

        String licenseData = new String(data, StandardCharsets.UTF_8);
        L.d(TAG, "license data from local: " + licenseData);
        // 以":"分隔，第1段为sn，第4段以"."分隔，依次为渠道号、UUID
        String[] licenses = licenseData.split(":");
        // Fewer than four colon-separated fields means the record lacks the channel/UUID field, so
        // the file is discarded and a fresh license is requested.
        if (licenses.length < 4) {
            // license字段错误，需要重新获取转授权
            deleteLicenseAndRecheck(requestData, licenseFile, callback);
            return;
        }
        // Worked example: for decrypted text "S1:a:b:CH.U9", licenses[0] is the serial "S1",
        // channel is "CH.U9" and valid becomes ["CH", "U9"], which must equal the request's
        // channel and UUID.
        String channel = licenses[3];
        String[] valid = channel.split("\\.");
        // 判断渠道号和uuid
        if (!TextUtils.equals(requestData.getChannel(), valid[0])
                || !TextUtils.equals(requestData.getUuid(), valid[1])) {
            // UUID值/渠道号和解密获取的值不相同，需要重新获取转授权
            deleteLicenseAndRecheck(requestData, licenseFile, callback);
            return;
        }

        // 本次生命周期内已验证过，跳过在线校验
        Boolean skipCheck = (Boolean) mVerifiedInLifecycleMap.get(channel);
        L.d(TAG, "skipCheck: " + skipCheck);
        // A TRUE entry left by an earlier success under the same channel.uuid key reports success
        // without contacting the server; null means not yet verified by this instance.
        if (skipCheck != null && skipCheck) {
            L.d(TAG, "license verified in this life cycle");
            onLicenseSuccess(callback, channel);
            return;
        }

        // 有转授权且渠道号一致和UUID一致，在线校验sn
        checkSN(requestData, licenses[0], licenseFile, callback, channel);
    }

    // 转授权数据有问题或者渠道号和uuid不匹配，需要重新获取转授权
    public final void deleteLicenseAndRecheck(LicenseRequestData requestData, File licenseFile,
                                              LicenseCallback callback) {
        // The recheck runs only after the stale file was actually removed.
        boolean deleted = licenseFile.delete();
        L.d(TAG, "local saved license error, delete file: " + deleted);
        if (deleted) {
            checkStatus(requestData, callback);
        }
    }

    // 转授权成功
    public final void onLicenseSuccess(LicenseCallback callback, String channel) {
        // Caching before the callback means a later checkLicense with the same channel.uuid goes
        // straight to success and skips checkSN.
        mVerifiedInLifecycleMap.put(channel, Boolean.TRUE);

        if (callback != null) {
            callback.onLicenseSuccess();
        }
    }

    // 转授权失败
    public final void onLicenseFailed(LicenseRequestData requestData, LicenseCallback callback) {
        // exist tells the callback whether a local license file is still present: after a network
        // error the cached file remains and exist is true, after deleteLicenseAndRecheck removed
        // it the value is false.
        String fileName = requestData.getFileName();
        boolean exist = false;
        if (fileName != null) {
            File licenseFile = new File(FileStorageManager.getLicenseDir(), fileName);
            exist = licenseFile.exists();
        }
        if (callback != null) {
            L.d(TAG, "onLicenseFailed hasLocalLicense: " + exist);
            callback.onLicenseFailed(exist);
        }
    }

    // 查询状态
    public final void checkStatus(LicenseRequestData requestData, LicenseCallback callback) {
        // Form-style body with client_set sent empty. A valid server status leads to downloading
        // the certificate; anything else, including a reply without a state element (null data),
        // leads to registration.
        String request = String.format("cmd=checkstatus&hardware_id=%s&password=%s&client_set=%s",
                requestData.getHardwareId(), requestData.getPassword(), "");

        String response = null;
        try {
            response = LicenseHttpApi.getHttpResponseDirectly(requestData.getUrl(), request);
            L.d(TAG, "response: " + response);
            LicenseCertInfo data = LicenseUtil.getCertInfo(response);
            // 状态有效则下载证书
            if (data != null && data.isValid()) {
                downloadLicense(requestData, callback);
            } else {
                // 否则注册
                regUUID(requestData, callback);
            }
        } catch (Exception e) {
            // Network and XPath errors end the flow through onLicenseFailed rather than
            // propagating to the caller.
            L.e(TAG, e);
            onLicenseFailed(requestData, callback);
        }
    }

    // 在线校验sn
    public final void checkSN(LicenseRequestData requestData, String sn,
                              File licenseFile, LicenseCallback callback, String channel) {
        // sn is the first field of the decrypted local file; the IMEI and phone model parameters
        // are sent empty.
        String request = String.format("cmd=onlinecheck&hardware_id=%s&client_set=%s&sn=%s&conn_phone_imei=%s&conn_phone_model=%s",
                requestData.getHardwareId(), "", sn, "", "");
        String response = null;
        try {
            response = LicenseHttpApi.getHttpResponseDirectly(requestData.getUrl(), request);
            L.d(TAG, "response: " + response);
            LicenseCertInfo data = LicenseUtil.getCertInfo(response);
            // A rejected serial deletes the local file and restarts at checkStatus, so the flow
            // can still end in a fresh download or registration.
            if (data != null && data.isValid()) {
                // 转授权本地和服务器一致
                onLicenseSuccess(callback, channel);
            } else {
                // 转授权本地和转授权服务器不一致
                deleteLicenseAndRecheck(requestData, licenseFile, callback);
            }
        } catch (Exception e) {
            L.e(TAG, e);
            onLicenseFailed(requestData, callback);
        }
    }

    // 下载转授权
    public final void downloadLicense(LicenseRequestData requestData, LicenseCallback callback) {
        String request = String.format("cmd=downloadcert&hardware_id=%s&password=%s&client_set=%s&version=%s&sn=%s",
                requestData.getHardwareId(), requestData.getPassword(), "", "", "");
        String response = null;
        try {
            response = LicenseHttpApi.getHttpResponseDirectly(requestData.getUrl(), request);
            L.d(TAG, "response: " + response);
            LicenseCertInfo data = LicenseUtil.getCertInfo(response);
            if (data != null && data.isValid()) {
                // data.Data is the Base64 license text; saveLicenseData decrypts and checks it
                // before caching it.
                saveLicenseData(requestData, callback, data.Data);
            } else {
                // A server rejection passes its status and data text to the four-argument callback
                // together with the requested channel and UUID.
                if (callback != null && data != null) {
                    callback.onLicenseFailed(data.status, data.Data, requestData.getChannel(), requestData.getUuid());
                }
            }
        } catch (Exception e) {
            L.e(TAG, e);
            onLicenseFailed(requestData, callback);
        }
    }

    // 请求注册UUID
    public final void regUUID(LicenseRequestData requestData, LicenseCallback callback) {
        // Unlike the download request, registration sends the device IMEI in reg_phone_imei.
        String request = String.format("cmd=reg&hardware_id=%s&password=%s&client_set=%s&version=%s&reg_phone_imei=%s",
                requestData.getHardwareId(), requestData.getPassword(), "", "", requestData.getImei());
        String response = null;
        try {
            response = LicenseHttpApi.getHttpResponseDirectly(requestData.getUrl(), request);
            L.d(TAG, "response: " + response);
            LicenseCertInfo data = LicenseUtil.getCertInfo(response);
            if (data != null && data.isValid()) {
                saveLicenseData(requestData, callback, data.Data);
            } else {
                if (callback != null && data != null) {
                    callback.onLicenseFailed(data.status, data.Data, requestData.getChannel(), requestData.getUuid());
                }
            }
        } catch (Exception e) {
            L.e(TAG, e);
            onLicenseFailed(requestData, callback);
        }
    }

    // 保存授权信息
    public final void saveLicenseData(LicenseRequestData requestData, LicenseCallback callback, String license) {
        // 对证书的Data信息进行公钥解密
        // 解密方式为先使用Base64进行解码，然后使用公钥解密
        byte[] data = null;
        try {
            // Same decoding as checkLicense: Base64 without line wraps, then RSA decryption with
            // the built-in public key.
            data = LicenseUtil.decrypt(Base64.decode(license, Base64.NO_WRAP));
        } catch (Exception e) {
            L.e(TAG, e);
        }
        if (data == null) {
            onLicenseFailed(requestData, callback);
            return;
        }

        // 验证UUID是否一致
        String licenseData = new String(data, StandardCharsets.UTF_8);
        L.d(TAG, "license data from server: " + licenseData);
        // 以":"分隔，第4段以"."分隔，依次为渠道号、UUID
        String[] licenses = licenseData.split(":");
        // Fewer than four fields means no channel/UUID field to compare, so the server's license
        // is rejected.
        if (licenses.length < 4) {
            // license字段错误，授权失败
            onLicenseFailed(requestData, callback);
            return;
        }
        String channel = licenses[3];
        String[] valid = channel.split("\\.");
        // Only a record whose channel and UUID match the request is accepted; for "S1:a:b:CH.U9"
        // the request must carry channel "CH" and UUID "U9".
        if (TextUtils.equals(requestData.getChannel(), valid[0])
                && TextUtils.equals(requestData.getUuid(), valid[1])) {
            // Success is reported before the file is written, and a failed write is only logged,
            // so the next checkLicense may find no file and go back to checkStatus.
            onLicenseSuccess(callback, channel);

            String fileName = requestData.getFileName();
            if (fileName != null) {
                // The still-encoded license string is stored rather than the decrypted text, which
                // is why checkLicense Base64-decodes and decrypts what it reads.
                boolean saved = LicenseUtil.writeFile(
                        new File(FileStorageManager.getLicenseDir(), fileName), license);
                L.d(TAG, "write license to file: " + saved);
            }
        } else {
            if (callback != null) {
                // Code "-2" with message "uuid not match" marks a channel or UUID mismatch in a
                // license the server returned as valid.
                callback.onLicenseFailed("-2", "uuid not match", requestData.getChannel(), requestData.getUuid());
            }
        }
    }
}
