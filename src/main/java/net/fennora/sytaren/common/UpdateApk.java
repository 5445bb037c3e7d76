/*
 * Decides whether a server-announced version should be offered, either as a download or by
 * installing an already downloaded update.apk, and then shows the matching dialog. doUpdateApk
 * compares three version codes: the server's, the installed app's, and the cached archive's. It
 * stores the server fields on the instance and posts a message to the instance's own handler,
 * which opens the dialog on the handler's thread. A click on update either posts
 * INSTALL_LOCAL_APK, which runs installUpdate, or starts UpdateApkService. The static status field
 * keeps the binder interface that isDownloading uses to ask the service whether a download is
 * running.
 */
package net.fennora.sytaren.common;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import cn.trinea.android.common.util.FileUtils;

import java.io.File;
import java.util.ArrayList;

import net.fennora.sytaren.ActivityStackManager;
import net.fennora.sytaren.CrashReport;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.base.MediaProjectService;
import net.fennora.sytaren.common.base.mirror.DialogFactory;
import net.fennora.sytaren.common.base.mirror.MirrorNewVersionUpdateDialog;
import net.fennora.sytaren.common.httpapi.response.CheckUpdateResponse;
import net.fennora.sytaren.common.httpapi.response.ClientSettings;
import net.fennora.sytaren.common.httpapi.response.ClientVersion;
import net.fennora.sytaren.common.utils.CToast;
import net.fennora.sytaren.utils.Config;
import net.fennora.sytaren.utils.FileStorageManager;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.MD5Utils;
import net.fennora.sytaren.utils.SpUtil;
import net.fennora.sytaren.utils.WeakReferenceHandler;

public class UpdateApk {

    private static final String TAG = "UpdateApk";
    /**
     * Message codes handled by UpdateApkHandler; 1104, the forced reminder, is used as a bare
     * literal rather than a named constant.
     */
    public static final int FIRST_START = 1107;
    public static final int UPDATE_REMIND = 1105;
    public static final int UPDATE_REMIND_LOCAL = 1111;
    public static final int UPDATE_START = 1106;
    public static final int UPDATE_REMIND_NONEWVERSION = 1108;
    public static final int INSTALL_LOCAL_APK = 1112;
    /**
     * File name of the cached full package inside FileStorageManager.getDownloadDir();
     * getDownloadAPKVersion, doUpdateApk and installUpdate all resolve this same path.
     */
    public static final String UPDATE_SAVENAME = "update.apk";
    public static final String PATCH_SAVENAME = "patch_signed_7zip.apk";
    /**
     * Shared by all instances; set when the download service connects and reset to null when it
     * disconnects, so a non-null value means a live binder to UpdateApkService.
     */
    public static UpdateApkStatus status;
    public static final int VERSION_NORMAL = 0;
    public static final int VERSION_UPDATE = 1;
    public static final int VERSION_FINISH = 2;
    public Context context;
    /**
     * Server version fields filled by doUpdateApk and read later by the dialog, the download
     * intent and installUpdate, so doUpdateApk must run before any of those.
     */
    public int newVersionCode = 0;
    public String newVersionName = "";
    public String downloadUrl = "";
    public String changeLog = "";
    public String fileSum = "";
    public boolean forced = false;
    public static final String SHEF_AUTO_DOWNLOAD_WIFI_KEY = "auto_down_wifi";

    public UpdateApk(Context context) {
        this.context = context;
    }

    /**
     * Holds the instance only weakly, so messages that arrive after the instance is collected do
     * nothing.
     */
    public Handler handler = new UpdateApkHandler(this);

    /**
     * Returns true when a dialog message was posted and false when nothing is offered; the handler
     * argument is not read, and messages always go to this.handler.
     */
    public boolean doUpdateApk(@Nullable final Handler handler, final int versionCode, final String versionName,
                               final String file_url, final String changeLog,@NonNull final String forced, String file_sum) {
        // Any value other than "1" or "0" leaves forced as it was from the previous call.
        if ("1".equals(forced)) {
            this.forced = true;
        } else if ("0".equals(forced)) {
            this.forced = false;
        }
        this.newVersionCode = versionCode;
        this.newVersionName = versionName;
        this.downloadUrl = file_url;
        this.changeLog = changeLog;
        this.fileSum = file_sum;

        Context ctx = context;
        // Stays -1 if the package lookup fails, so any positive server code then counts as newer.
        int currentVersion = -1;
        try {
            PackageInfo packInfo = ctx.getPackageManager().getPackageInfo(
                    ctx.getPackageName(), 0);
            currentVersion = packInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            L.e(TAG, e, "getVerCode " + e.getMessage());
        }
        final int downloadApkVersion = getDownloadAPKVersion(context);
        L.d(TAG, "server code: " + this.newVersionCode + " local code:" + downloadApkVersion);
        // A cached archive that is not newer than the installed app is useless; for example,
        // cached 9 with installed 10 is deleted and false is returned.
        if (downloadApkVersion > 0 && downloadApkVersion <= currentVersion) {
            // 已下载的安装包不比当前版本新，删除本地的安装包
            L.v(TAG, "UpdateApk loacal apk version code < server apk code");
            FileUtils.deleteFile(new File(FileStorageManager.getDownloadDir(), UPDATE_SAVENAME).getAbsolutePath());
            return false;
        }else if (this.newVersionCode > downloadApkVersion) {
            FileUtils.deleteFile(new File(FileStorageManager.getDownloadDir(), UPDATE_SAVENAME).getAbsolutePath());
            if (this.newVersionCode > currentVersion) {
                if (this.forced) {
                    // 强制更新提醒
                    this.handler.sendEmptyMessage(1104);
                } else {
                    this.handler.sendEmptyMessage(UpdateApk.UPDATE_REMIND);
                }
            } else {
                return false;
            }
        } else {
            this.handler.sendEmptyMessage(UpdateApk.UPDATE_REMIND_LOCAL);
        }

        return true;

    }

    /**
     * Handles two kinds of response. With client_version and isCheckUpdate it returns
     * doUpdateApk's result. Otherwise it saves the data into preferences, and every such path
     * returns false. client_settings is only read when client_version is null.
     */
    public boolean checkUpdateContext(@Nullable CheckUpdateResponse context, boolean isCheckUpdate){
        if (context != null) {
            if (context.getClient_version() != null){
                ClientVersion clientVersion = context.getClient_version();
                int versionCode = clientVersion.getVersion_code();
                String versionName = clientVersion.getVersion_name();
                String file_url = clientVersion.getFile_url();
                String changeLog = clientVersion.getChange_log();
                String forced = clientVersion.getForced() + "";
                String file_sum = clientVersion.getFile_sum();
                if(isCheckUpdate) {
                    return doUpdateApk(this.handler, versionCode, versionName, file_url, changeLog, forced, file_sum);
                }else {
                    // The version info is saved as an object under "update_version_info" instead
                    // of being acted on.
                    ClientVersion updateCv = new ClientVersion();
                    try {
                        updateCv.setChange_log(changeLog);
                        updateCv.setVersion_code(versionCode);
                        updateCv.setVersion_name(versionName);
                        updateCv.setFile_url(file_url);
                        updateCv.setFile_sum(file_sum);
                        // If forced does not parse as an integer, the exception is logged and the
                        // object is still saved, without forced set.
                        updateCv.setForced(Integer.valueOf(forced));
                    }catch (NumberFormatException e){
                        L.e(TAG, e);
                    }
                    SpUtil.saveObject(this.context,"update_version_info",updateCv);
                }
            } else if (context.getClient_settings() != null) {
                // Each constant and switch item is stored under its own key, formed from a prefix
                // plus the item's name, so a repeated name overwrites the earlier value.
                ArrayList<ClientSettings.ClientSettingsItem> constants = context.getClient_settings().getConstants();
                if (constants != null && constants.size() > 0){
                    for (ClientSettings.ClientSettingsItem item : constants) {
                        SpUtil.put(this.context,"client_settings_constants_" + item.getName(),item.getValue());
                    }
                }
                ArrayList<ClientSettings.ClientSettingsItem> asw = context.getClient_settings().getSwitch();
                if (asw != null && asw.size() > 0){
                    for (ClientSettings.ClientSettingsItem item : asw) {
                        L.d(TAG,"==========name:" + item.getName() + "========" + item.getValue());
                        SpUtil.put(this.context,"client_settings_switch_" + item.getName(),item.getValue());
                    }
                }
            }
        }
        return false;
    }

    /**
     * 1.显示弹窗
     * 2.点击更新时安装本地包或开始下载
     */
    public static void showUpdateDialog(final UpdateApk apk, final boolean local, boolean forced) {
        MirrorNewVersionUpdateDialog updateDialog;
        if (!MediaProjectService.getInstance().isSplitScreenMode()) {
            // 单屏模式
            updateDialog = DialogFactory.createPhoneDialog(MirrorNewVersionUpdateDialog.class);
            if (updateDialog == null)
                return;
            updateDialog.setLocal(local, forced);
            updateDialog.setChangeLog(apk.newVersionName, apk.changeLog);
            updateDialog.setActionListener(new MirrorNewVersionUpdateDialog.OnActionListener() {
                @Override
                public void onCancelClick() {
                }

                @Override
                public void onUpdateClick() {
                    // local is captured from the caller: true installs the cached file through the
                    // handler, false starts the download service with the stored URL.
                    if (local) {
                        getHandler(apk).sendEmptyMessage(INSTALL_LOCAL_APK);
                    } else {
                        startDownloadService(apk, getDownloadUrl(apk));
                    }
                }
            });
        } else {// 分屏模式
            // In split-screen mode the dialog appears only when Config.isLHU() is true.
            if (!Config.isLHU()) { // 分屏模式下只在LHU上显示
                return;
            }

            updateDialog = DialogFactory.createDialog(MirrorNewVersionUpdateDialog.class);
            if (updateDialog == null)
                return;
            updateDialog.setLocal(local, forced);
            // Back can dismiss this variant, but touches outside it cannot.
            updateDialog.setCancelable(true);
            updateDialog.setCanceledOnTouchOutside(false);
            updateDialog.setChangeLog(apk.newVersionName, apk.changeLog);
            updateDialog.setActionListener(new MirrorNewVersionUpdateDialog.OnActionListener() {
                @Override
                public void onCancelClick() {
                }

                @Override
                public void onUpdateClick() {
                    if (local) {
                        getHandler(apk).sendEmptyMessage(INSTALL_LOCAL_APK);
                    } else {
                        startDownloadService(apk, getDownloadUrl(apk));
                    }
                }
            });
        }

        updateDialog.show();
    }

    /**
     * Static accessors that read the instance's fields, used from the dialog callbacks and the
     * handler.
     */
    public static Handler getHandler(UpdateApk apk) {
        return apk.handler;
    }

    public static void setStatus(@Nullable UpdateApkStatus status) {
        UpdateApk.status = status;
    }

    public static String getDownloadUrl(UpdateApk apk) {
        return apk.downloadUrl;
    }

    public static Context getContext(UpdateApk apk) {
        return apk.context;
    }

    public static String getFileSum(UpdateApk apk) {
        return apk.fileSum;
    }

    /**
     * Returns an empty string if the package lookup fails.
     */
    public static String getVerName(@NonNull Context context) {

        String verName = "";
        try {
            PackageInfo packInfo = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            verName = packInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            L.e(TAG, e, "getVerName " + e.getMessage());
        }
        return verName;

    }

    /**
     * Installs the cached update.apk only when its MD5 equals the checksum sent by the server; on
     * a mismatch it shows a toast and stops.
     */
    public static void installUpdate(@NonNull Context context, String serverMD5) {
        File file = new File(FileStorageManager.getDownloadDir(), UPDATE_SAVENAME);
        String localMD5 = MD5Utils.getFileMD5(file);

        L.d(TAG, "server MD5:" + serverMD5 + "localMD5:" + localMD5);

        if (!localMD5.equals(serverMD5)) {
            CToast.show(R.string.md5_dismatch);
            return;
        }

        PackageManager packageManager = context.getPackageManager();
        // Without permission to install unknown apps, it opens that settings screen from the top
        // activity and returns; the install has to be triggered again once permission is granted.
        if (!packageManager.canRequestPackageInstalls()) {
            Activity mainActivity = ActivityStackManager.getInstance()
                                                        .getTopActivity();
            if (mainActivity != null) {
                mainActivity.startActivityForResult(new Intent(android.provider.Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES), 9101);
            }
            return;
        }

        Intent intent = new Intent(Intent.ACTION_VIEW);
        // setFlags replaces all flags, so NEW_TASK must be added after it, as it is here; NEW_TASK
        // is needed when context is not an Activity.
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // The file is shared through a FileProvider whose authority is the package name plus
        // ".fileprovider", with read permission granted to the installer.
        intent.setDataAndType(FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file), "application/vnd.android.package-archive");

        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        context.startActivity(intent);
    }

    /**
     * Passes the version code, URL and checksum as extras, with silent download turned off.
     */
    public static void startDownloadService(final UpdateApk apk, String downloadUrl) {
        Intent intent = new Intent(apk.context, UpdateApkService.class);
        intent.putExtra("NEWVERSIONCODE", apk.newVersionCode);
        intent.putExtra("URL", downloadUrl);
        intent.putExtra("FILE_SUM", apk.fileSum);
        intent.putExtra("SILENCE_DOWNLOAD", false);

        // With no binder yet, binding creates the service, and its onBind starts the download and
        // returns the status binder. With a binder already held, startService sends the intent to
        // onStartCommand, which starts a download only if none is running.
        if (status == null) {
            MainApplication.getInstance()
                           .bindService(intent, new ServiceConnection() {
                               @Override
                               public void onServiceConnected(ComponentName name, IBinder service) {
                                   setStatus(UpdateApkStatus.Stub.asInterface(service));
                               }

                               @Override
                               public void onServiceDisconnected(ComponentName name) {
                                   L.d(TAG, "download apk onServiceDisconnected ");
                                   setStatus(null);
                               }
                           }, Context.BIND_AUTO_CREATE);
        } else {
            MainApplication.getInstance().startService(intent);
        }
    }

    /**
     * Runs the actions requested by doUpdateApk and by the dialog. Each action needs the weakly
     * held instance and is skipped if it has been collected; the no-new-version toast is the one
     * exception.
     */
    public static class UpdateApkHandler extends WeakReferenceHandler<UpdateApk> {

        public UpdateApkHandler(UpdateApk reference) {
            super(reference);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            UpdateApk apk = mWeakReferenceInstance.get();

            switch (msg.what) {
                case UPDATE_REMIND_NONEWVERSION:
                    //当前没有新版本
                    CToast.show(R.string.toast_ver_content);
                    break;
                case UPDATE_REMIND_LOCAL:
                    if (apk != null) {
                        showUpdateDialog(apk, true, apk.forced);
                    }
                    break;
                case UPDATE_REMIND:
                    if (apk != null) {
                        showUpdateDialog(apk, false, false);
                    }
                    break;
                // UPDATE_START is accepted but triggers nothing.
                case UPDATE_START:
                    break;

                case INSTALL_LOCAL_APK:
                    if (apk != null) {
                        installUpdate(getContext(apk), getFileSum(apk));
                    }
                    break;

                case 1104:
                    // 强制更新提醒
                    if (apk != null) {
                        showUpdateDialog(apk, false, true);
                    }
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    }

    /**
     * Returns the versionCode of the cached update.apk only if it belongs to this app's package; a
     * missing file, an archive that cannot be parsed, a foreign package or an exception all give
     * 0, which callers treat as no cached archive.
     */
    public int getDownloadAPKVersion(@NonNull Context context) {
        try {
            String apkFilePath = new File(FileStorageManager.getDownloadDir(), UPDATE_SAVENAME).getAbsolutePath();
            PackageManager pm = context.getPackageManager();
            PackageInfo info = pm.getPackageArchiveInfo(apkFilePath, PackageManager.GET_ACTIVITIES);
            if (info != null) {
                String packageName = info.applicationInfo.packageName;
                int version = info.versionCode;
                if (context.getPackageName().equals(packageName)) {
                    return version;
                }
            }
        } catch (Exception e) {
            CrashReport.postCatchedException(e);
            L.e(TAG, e);
        }
        return 0;
    }

    /**
     * False when no service binder is held or the remote call fails.
     */
    public static boolean isDownloading() {
        try {
            if (status != null) {
                return status.isAPKDownloading();
            }
        } catch (RemoteException e) {
            L.e(TAG, e);
        }
        return false;
    }

    /**
     * True only if the Wi-Fi network is connected or connecting; mobile data does not count.
     */
    public static boolean isWifiDataEnable(@NonNull Context context) {
        boolean isWifiDataEnable = false;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo networkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            isWifiDataEnable = networkInfo != null && networkInfo.isConnectedOrConnecting();
        }
        return isWifiDataEnable;

    }

}
