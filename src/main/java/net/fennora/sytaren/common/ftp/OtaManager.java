/*
 * Keeps one shared OTA coordinator that asks a server which packages have updates, based on the
 * ".req" files found in the OTA directory. It splits the answer into packages already downloaded
 * with a matching md5 and packages still to fetch, and keeps each group in a shared Vector. Phone
 * and mirror dialogs let the user confirm a download or a transfer. Confirmed packages are
 * converted to OtaUpdateData and sent through CommonOtaManager, MCUOtaManager or StandOtaManager,
 * chosen by newProtocol and the MCU link state. Completed transfers are recorded by package name,
 * and ".log" reports are uploaded, then deleted once the server accepts them.
 */
package net.fennora.sytaren.common.ftp;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.LocaleList;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.logging.LogString;
import net.fennora.sytaren.common.R;
import net.fennora.sytaren.common.base.BaseDialog;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.base.mirror.DialogFactory;
import net.fennora.sytaren.common.base.mirror.MirrorStandardDialog;
import net.fennora.sytaren.common.dialog.OnDismissListener;
import net.fennora.sytaren.common.dialog.StandardDialog;
import net.fennora.sytaren.common.dialog.VirtualDialogFactory;
import net.fennora.sytaren.common.httpapi.HttpApiBase;
import net.fennora.sytaren.common.httpapi.api.CheckUpdateBatchOta;
import net.fennora.sytaren.common.httpapi.api.UpdateReport;
import net.fennora.sytaren.common.httpapi.model.CheckUpdateOtaRequestData;
import net.fennora.sytaren.common.httpapi.model.CheckUpdateOtaUpdateData;
import net.fennora.sytaren.common.httpapi.request.CheckUpdateBatchOtaRequest;
import net.fennora.sytaren.common.httpapi.request.UpdateReportRequest;
import net.fennora.sytaren.common.httpapi.response.CheckUpdateBatchOtaResponse;
import net.fennora.sytaren.common.httpapi.response.UpdateReportResponse;
import net.fennora.sytaren.common.utils.OtaProtocolPresenter;
import net.fennora.sytaren.common.utils.SpOtaUtil;
import net.fennora.sytaren.sdk_communication.OtaUpdateData;
import net.fennora.sytaren.sdk_communication.PXCService;
import net.fennora.sytaren.utils.Config;
import net.fennora.sytaren.utils.FileStorageManager;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.NetUtils;
import net.fennora.sytaren.utils.SpUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * OTA相关的控制类
 */
public class OtaManager {

    private static final String TAG = "OtaManager";
    /**
     * Created lazily by get() and returned to every later caller.
     */
    public static OtaManager instance;

    /**
     * Phone-side dialogs. phoneRemoteUpdateDialog is built once and then reused. The
     * download-complete and transfer-finish fields are reset to null by their dismiss listeners,
     * so the next show call builds a fresh dialog.
     */
    public BaseDialog phoneRemoteUpdateDialog;
    public MirrorStandardDialog phoneTransferFinishDialog;
    public MirrorOtaTransferDialog phoneTransferDialog;
    public MirrorOtaDownloadCompeteDialog phoneDownloadCompleteDialog;

    /**
     * Mirror-side counterparts of the phone dialogs, built with DialogFactory.createDialog instead
     * of createPhoneDialog.
     */
    public MirrorStandardDialog mirrorTransferFinishDialog;
    public MirrorOtaTransferDialog mirrorTransferDialog;
    public MirrorOtaDownloadCompeteDialog mirrorDownloadCompleteDialog;

    /**
     * Server-offered packages with no valid local copy. requestOtaUpdate clears this before each
     * request and refills it on success. isAllTransferFinish and getOtaUpdateDataByFileName read
     * it, and the getters hand out this same live Vector.
     */
    public final Vector<CheckUpdateOtaUpdateData> remoteUpdateCache = new Vector<>();
    /**
     * Server-offered packages whose package, icon and md5 files already sit in the OTA directory
     * and whose stored md5 matches the server's value.
     */
    public final Vector<CheckUpdateOtaUpdateData> localDownloadedCache = new Vector<>();
    /**
     * Listeners notified by invokeCallbackList. registerOtaUpdateCallback keeps entries unique by
     * equals.
     */
    public final ArrayList<OtaUpdateCallback> updateCallbacks = new ArrayList<>();

    /**
     * When true, both send methods go through CommonOtaManager, and convertOtaUpdateData2 always
     * sends the package md5 value. setNewProtocol changes it together with OtaProtocolPresenter.
     */
    public boolean newProtocol = false;

    /**
     * Package names reported through onTransferFinish, compared against getDownloadPkgName of both
     * caches. The same name can be added twice; resetTransferState empties it.
     */
    public final Vector<String> transferredPkgNames = new Vector<>();
    public static File FactoryToolFile;

    /**
     * Optional listener told about each finished transfer after its name has been recorded.
     */
    @Nullable
    public OnTransferFinishCallback transferFinishCallback;

    public interface OnTransferFinishCallback {
        void onTransferFinish(String pkgFullName);
    }

    /**
     * Static map from "softwareId.versionCode" to the download package name, filled each time
     * convertOtaUpdateData2 runs. For example, sid "nav" at version 12 gives the key "nav.12".
     */
    public static final HashMap<String, String> fullNames = new HashMap<>();

    /**
     * Double-checked creation: the unsynchronized null test skips the lock once the instance
     * exists, and the second test inside the lock stops two threads from both creating one.
     */
    public static OtaManager get() {
        if (instance == null) {
            synchronized (OtaManager.class) {
                if (instance == null) {
                    instance = new OtaManager();
                }
            }
        }
        return instance;
    }

    /**
     * Returns null until convertOtaUpdateData2 has converted an item with that sid and version.
     */
    public static String getFullName(String sid) {
        return fullNames.get(sid);
    }


    /**
     * Every file this class reads, writes or deletes is resolved in this directory.
     */
    @NonNull
    public static File getOtaDir() {
        return FileStorageManager.getOtaDir();
    }

    /**
     * The md5, icon and package files each sit in the OTA directory under the name the server data
     * reports for them; isDownloadValid checks all three.
     */
    @NonNull
    public static File getDownloadMd5File(@NonNull CheckUpdateOtaUpdateData remoteData) {
        return new File(getOtaDir(), remoteData.getDownloadMd5Name());
    }

    @NonNull
    public static File getDownloadIconFile(@NonNull CheckUpdateOtaUpdateData remoteData) {
        return new File(getOtaDir(), remoteData.getDownloadIcoName());
    }

    @NonNull
    public static File getDownloadPkgFile(@NonNull CheckUpdateOtaUpdateData remoteData) {
        return new File(getOtaDir(), remoteData.getDownloadPkgName());
    }

    /**
     * Reads the local requests, posts them as one batch check, and reports the outcome to
     * callback. The callback gets (downloaded, remote) lists when updates exist, and (null, null)
     * when there are none, the request fails or there is nothing to ask.
     */
    public synchronized void requestOtaUpdate(@NonNull final OtaUpdateCallback callback) {
        // The stored flag is reset first, so it ends up true only when the success path below
        // finds update items.
        SpUtil.put(MainApplication.getInstance(), "checkOtaUpdate", Boolean.FALSE);
        final ArrayList<CheckUpdateOtaRequestData> requestData = loadLocalRequests();
        // With no usable ".req" files, the callback runs at once on the calling thread and both
        // caches keep their old contents.
        if (requestData == null || requestData.isEmpty()) {
            L.w("OtaManager", "requestData is empty");
            callback.onOtaUpdate(null, null);
            return;
        }
        // Both caches are emptied before the request, so entries from an earlier check do not
        // survive a failed or empty answer.
        localDownloadedCache.clear();
        remoteUpdateCache.clear();
        CheckUpdateBatchOta checkUpdateBatchOta = new CheckUpdateBatchOta();
        checkUpdateBatchOta.setBody(new CheckUpdateBatchOtaRequest(requestData));
        checkUpdateBatchOta.setOnJsonHttpResponseListener(new HttpApiBase.JsonHttpResponseListener<CheckUpdateBatchOtaResponse>() {
            @Override
            public void onSuccess(CheckUpdateBatchOtaResponse checkUpdateBatchOtaResponse, String content) {
                // A null response or null data leaves hasUpdateItems null. filterHasUpdateItems
                // then returns null, and the code falls through to the (null, null) callback.
                CheckUpdateBatchOtaResponse.CheckUpdateBatchOtaData data = null;
                List<CheckUpdateOtaUpdateData> hasUpdateItems = null;
                if (checkUpdateBatchOtaResponse != null) {
                    data = checkUpdateBatchOtaResponse.getData();
                }
                if (data != null) {
                    hasUpdateItems = data.getHasUpdateItems();
                }
                // Drops offers already covered by a local "bin" file with the same sid and an
                // equal or higher version. This also removes them from the response's own list.
                final ArrayList<CheckUpdateOtaUpdateData> remoteData = filterHasUpdateItems(hasUpdateItems);
                if (remoteData != null && remoteData.size() > 0) {
                    final ArrayList<CheckUpdateOtaUpdateData> remoteList = new ArrayList<>();
                    final ArrayList<CheckUpdateOtaUpdateData> downList = new ArrayList<>();
                    for (CheckUpdateOtaUpdateData updateData : remoteData) {
                        String pkgPath = updateData.getPkgPath();
                        // String.replace rewrites every "http:" in the path, not only the leading
                        // scheme, before the item is classified and cached.
                        if (pkgPath != null && pkgPath.startsWith("http:")) {
                            updateData.setPkgPath(pkgPath.replace("http:", "https:"));
                        }
                        // Each offered item goes to exactly one list: downList if its files are
                        // complete with a matching md5, otherwise remoteList.
                        if (OtaManager.this.isDownloadValid(updateData)) {
                            downList.add(updateData);
                        } else {
                            remoteList.add(updateData);
                        }
                    }
                    // Items already in the cache by equals are not added twice. The lists handed
                    // to the callback still hold every item from this response.
                    if (remoteList.size() > 0) {
                        Vector<CheckUpdateOtaUpdateData> remoteCache = getRemoteCache();
                        if (remoteCache != null && remoteList.size() > 0) {
                            for (CheckUpdateOtaUpdateData item : remoteList) {
                                if (item != null && !remoteCache.contains(item)) {
                                    remoteCache.add(item);
                                }
                            }
                        }
                        L.d(TAG, "requestOtaUpdate() mRemoteUpdateCacheDataList: " + getRemoteCache());
                    }
                    if (downList.size() > 0) {
                        Vector<CheckUpdateOtaUpdateData> localCache = getLocalDownloadedCache();
                        if (localCache != null && downList.size() > 0) {
                            for (CheckUpdateOtaUpdateData item : downList) {
                                if (item != null && !localCache.contains(item)) {
                                    localCache.add(item);
                                }
                            }
                        }
                        L.d(TAG, "requestOtaUpdate() mLocalDownloadedCacheDataList: " + getLocalDownloadedCache());
                    }
                    L.d(TAG, "checkOtaUpdate:   " + (downList.size() > 0 || remoteList.size() > 0));
                    // On this path remoteData is non-empty and each item lands in one of the two
                    // lists, so the stored flag is true here.
                    SpUtil.put(MainApplication.getInstance(), "checkOtaUpdate", (downList.size() > 0 || remoteList.size() > 0));
                    // The callback is posted to the main thread with this response's lists, not
                    // with the shared caches.
                    CBThreadPoolExecutor.runOnMainThread(() -> callback.onOtaUpdate(downList, remoteList));
                    return;
                }
                // Every offer was filtered out, so the callback gets (null, null) and the stored
                // flag stays false.
                CBThreadPoolExecutor.runOnMainThread(() -> callback.onOtaUpdate(null, null));
            }

            @Override
            public void onFailure(Throwable throwable, String content) {
                // On failure the caches stay empty because they were cleared before posting.
                CBThreadPoolExecutor.runOnMainThread(() -> callback.onOtaUpdate(null, null));
            }
        });
        checkUpdateBatchOta.post();
    }

    /**
     * Returns true only when every package name in both caches appears in transferredPkgNames. Two
     * empty caches give true. For example, caches holding "a.bin" and "b.bin" with only "a.bin"
     * recorded give false and log "b.bin".
     */
    public boolean isAllTransferFinish() {
        Vector<CheckUpdateOtaUpdateData> remoteCache = getRemoteCache();
        for (CheckUpdateOtaUpdateData checkUpdateOtaUpdateData : remoteCache) {
            String key = checkUpdateOtaUpdateData.getDownloadPkgName();
            if (!transferredPkgNames.contains(key)) {
                LogString.log("isAllTransferFinish not transfer ", key, TAG);
                return false;
            }
        }
        Vector<CheckUpdateOtaUpdateData> localDownloadedCache = getLocalDownloadedCache();
        for (CheckUpdateOtaUpdateData checkUpdateOtaUpdateData : localDownloadedCache) {
            String key = checkUpdateOtaUpdateData.getDownloadPkgName();
            if (!transferredPkgNames.contains(key)) {
                LogString.log("isAllTransferFinish not transfer ", key, TAG);
                return false;
            }
        }
        L.d(TAG, "isAllTransferFinish finish");
        return true;
    }

    /**
     * The name is recorded before the listener runs, so a listener calling isAllTransferFinish
     * already sees this package counted.
     */
    public void onTransferFinish(String pkgFullName) {
        transferredPkgNames.add(pkgFullName);
        if (transferFinishCallback != null) {
            transferFinishCallback.onTransferFinish(pkgFullName);
        }
    }

    public void setOnTransferFinishCallback(@Nullable OnTransferFinishCallback transferFinishCallback) {
        this.transferFinishCallback = transferFinishCallback;
    }

    public void resetTransferState() {
        transferredPkgNames.clear();
    }

    /**
     * Passes the list on unchanged. The filter removes matching items from hasUpdateItems in place
     * and returns a copy.
     */
    public ArrayList<CheckUpdateOtaUpdateData> filterHasUpdateItems(List<CheckUpdateOtaUpdateData> hasUpdateItems) {
        return filterRemoteDataWithLocalBin(hasUpdateItems);
    }


    /**
     * A download counts as valid only if the package, icon and md5 files all exist and the md5
     * read from the md5 file equals the server's package md5. TextUtils.equals also treats two
     * nulls as equal.
     */
    public boolean isDownloadValid(@NonNull CheckUpdateOtaUpdateData remoteData) {
        File pkgFile = getDownloadPkgFile(remoteData);
        if (!pkgFile.exists()) {
            L.w(TAG, "local ota update data pkgFile: " + pkgFile.getAbsolutePath() + " not exist");
            return false;
        }
        File iconFile = getDownloadIconFile(remoteData);
        if (!iconFile.exists()) {
            L.w(TAG, "local ota update data iconFile: " + iconFile.getAbsolutePath() + " not exist");
            return false;
        }
        File md5File = getDownloadMd5File(remoteData);
        if (!md5File.exists()) {
            L.w(TAG, "local ota update data md5File: " + md5File.getAbsolutePath() + " not exist");
            return false;
        }
        String localMd5 = OtaUtil.readMd5(md5File);
        String remoteMd5 = remoteData.getPkgMd5();
        return TextUtils.equals(localMd5, remoteMd5);
    }

    /**
     * Builds one request per ".req" file in the OTA directory. Returns null when there are no such
     * files or any step throws. Otherwise it returns a list that is empty if no file name parses.
     */
    public static ArrayList<CheckUpdateOtaRequestData> loadLocalRequests() {
        try {
            File otaFile = getOtaDir();
            // listFiles returns null when the directory is missing or cannot be read; that case
            // takes the null return below.
            File[] files = otaFile.listFiles((dir, name) -> name.endsWith(".req"));
            if (files == null || files.length <= 0) {
                return null;
            }
            Locale locale = null;
            String language;
            Resources resources = MainApplication.getInstance().getResources();
            Configuration config = resources.getConfiguration();
            LocaleList locales = config.getLocales();
            // Only the first locale in the configuration's list decides the language.
            if (locales.size() > 0) {
                locale = locales.get(0);
            }
            // Any locale whose language is English, with or without a region, maps to "en".
            // Every other locale is sent as "zh-cn".
            if (locale != null && Locale.ENGLISH.getLanguage().equals(locale.getLanguage())) {
                language = "en";
            } else {
                language = "zh-cn";
            }
            String huid = SpUtil.getCarHuid(MainApplication.getInstance());
            ArrayList<CheckUpdateOtaRequestData> requestDatas = new ArrayList<>();
            for (File file : files) {
                // The whole file name, suffix included, is parsed. For example, "nav.12.req" asks
                // about sid "nav" at version 12.
                CheckUpdateOtaRequestData data = buildRequestData(file.getName(), language, huid);
                if (data != null) {
                    requestDatas.add(data);
                }
            }

            return requestDatas;
        } catch (Exception e) {
            L.e(TAG, e);
            return null;
        }
    }

    /**
     * Splits the name on dots and needs at least three parts: the first is the software id and the
     * second must parse as an int version code; the rest is ignored. "nav.12.req" gives nav/12,
     * "nav.req" gives null, and "nav.x.req" fails parseInt and also gives null.
     */
    public static CheckUpdateOtaRequestData buildRequestData(String sidAndVersion, String language, String huid) {
        try {
            CheckUpdateOtaRequestData requestData;
            if (sidAndVersion == null || sidAndVersion.length() <= 0) {
                return null;
            }

            String[] sv = sidAndVersion.split("\\.");
            if (sv.length > 2) {
                requestData = new CheckUpdateOtaRequestData();
                requestData.setSoftwareId(sv[0]);
                requestData.setVersionCode(Integer.parseInt(sv[1]));
                requestData.setLanguage(language);
                requestData.setUuid(huid);
            } else {
                return null;
            }
            return requestData;
        } catch (Exception e) {
            L.e(TAG, e);
            return null;
        }
    }

    /**
     * Both getters return the live shared Vector, so callers' changes affect isAllTransferFinish
     * and the dedup checks in requestOtaUpdate.
     */
    public Vector<CheckUpdateOtaUpdateData> getRemoteCache() {
        return remoteUpdateCache;
    }

    public Vector<CheckUpdateOtaUpdateData> getLocalDownloadedCache() {
        return localDownloadedCache;
    }

    /**
     * Removes, from the given list itself, each offer for which a local file ending in "bin" has
     * the same sid (case-insensitive) and a version at least as high. It returns a copy of what is
     * left, or null for null or empty input. For example, a local file with sid "NAV" at version
     * 12 removes an offer of "nav" at 10 but keeps "nav" at 13.
     */
    public static ArrayList<CheckUpdateOtaUpdateData> filterRemoteDataWithLocalBin(List<CheckUpdateOtaUpdateData> remoteData) {
        if (remoteData == null || remoteData.size() <= 0) {
            return null;
        }
        File otaDir = getOtaDir();
        Iterator<CheckUpdateOtaUpdateData> iterator = remoteData.iterator();
        while (iterator.hasNext()) {
            CheckUpdateOtaUpdateData data = iterator.next();
            // The directory is listed again for every remote item. The filter matches any name
            // ending in "bin", with or without a dot.
            File[] files = otaDir.listFiles((dir, name) -> name.endsWith("bin"));
            if (files != null && files.length > 0) {
                for (File file : files) {
                    OtaLocalFileData localFileData = null;
                    try {
                        // A file name that OtaLocalFileData cannot parse is logged and skipped,
                        // and the scan goes on to the next file.
                        localFileData = new OtaLocalFileData(file.getName());
                        if (localFileData.getSid().equalsIgnoreCase(data.getSoftwareId()) && localFileData.getVersion() >= data.getVersionCode()) {
                            iterator.remove();
                            L.d(TAG, String.format("verifyFilterBinFile() delete remoteData because has localFileData %s", localFileData));
                            // Leaving the file loop right after removal stops a second
                            // iterator.remove() on the same element, which would throw
                            // IllegalStateException.
                            break;
                        }
                    } catch (Exception e) {
                        L.e(TAG, e);
                    }
                }
            }
        }
        // If every offer was removed this is an empty list, not null. requestOtaUpdate treats both
        // the same through its size check.
        return new ArrayList<>(remoteData);
    }

    /**
     * Deletes every file in the OTA directory whose name ends with any of the given suffixes. A
     * null listing logs a warning. An empty listing does nothing, and a failed delete is logged
     * and then skipped.
     */
    public static void deleteFile(String... suffixes) {
        File otaDir = getOtaDir();
        for (String suffix : suffixes) {
            File[] files = otaDir.listFiles((dir, name) -> name.endsWith(suffix));
            if (files != null) {
                for (File file : files) {
                    L.d(TAG, "begin to delete file: " + file);
                    if (file.delete()) {
                        L.d(TAG, String.format("deleteFile() delete exist %s file %s", suffix, file.getAbsolutePath()));
                    } else {
                        L.w(TAG, "delete failed");
                    }
                }
            } else {
                L.w(TAG, "files is empty");
            }
        }
    }

    /**
     * If the mirror dialog is already showing, the item is appended to it. Otherwise a new dialog
     * is built with this item as its first entry. Confirming sends the dialog's whole accumulated
     * list through sendOtaDataReady.
     */
    public void showMirrorDownloadCompleteDialog(Context context, @NonNull CheckUpdateOtaUpdateData updateData) {
        if (mirrorDownloadCompleteDialog != null && mirrorDownloadCompleteDialog.isShowing()) {
            mirrorDownloadCompleteDialog.addDownloadCompleteData(updateData);
        } else {
            mirrorDownloadCompleteDialog = DialogFactory.createDialog(MirrorOtaDownloadCompeteDialog.class);
            if (mirrorDownloadCompleteDialog != null) {
                mirrorDownloadCompleteDialog.setTitle(R.string.ota_download_complete);
                mirrorDownloadCompleteDialog.addDownloadCompleteData(updateData);
                mirrorDownloadCompleteDialog.setOnDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(int dismissCode) {
                        // Dropping the reference on dismiss makes the next call build a new dialog
                        // instead of appending to a closed one.
                        clearMirrorDownloadCompleteDialog();
                    }
                });
                mirrorDownloadCompleteDialog.setActionListener(new MirrorOtaDownloadCompeteDialog.OnActionListener() {

                    @Override
                    public void onEnterClick(List<CheckUpdateOtaUpdateData> downloadCompleteDataList) {
                        // The conversion also records each item's full name in fullNames.
                        List<OtaUpdateData> updateDataList = convertOtaUpdateDataList(downloadCompleteDataList);
                        sendOtaDataReady(updateDataList);
                    }
                });
                mirrorDownloadCompleteDialog.show();
            }
        }
    }

    public void clearMirrorDownloadCompleteDialog() {
        this.mirrorDownloadCompleteDialog = null;
    }

    /**
     * Phone variant of showMirrorDownloadCompleteDialog: it uses createPhoneDialog and its own
     * field, with the same append-or-create rule.
     */
    public void showPhoneDownloadCompleteDialog(Context context, @NonNull CheckUpdateOtaUpdateData updateData) {
        if (phoneDownloadCompleteDialog != null && phoneDownloadCompleteDialog.isShowing()) {
            phoneDownloadCompleteDialog.addDownloadCompleteData(updateData);
        } else {
            phoneDownloadCompleteDialog = DialogFactory.createPhoneDialog(MirrorOtaDownloadCompeteDialog.class);
            if (phoneDownloadCompleteDialog != null) {
                phoneDownloadCompleteDialog.setTitle(R.string.ota_download_complete);
                phoneDownloadCompleteDialog.addDownloadCompleteData(updateData);
                phoneDownloadCompleteDialog.setOnDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(int dismissCode) {
                        clearPhoneDownloadCompleteDialog();
                    }
                });
                phoneDownloadCompleteDialog.setActionListener(new MirrorOtaDownloadCompeteDialog.OnActionListener() {

                    @Override
                    public void onEnterClick(List<CheckUpdateOtaUpdateData> downloadCompleteDataList) {
                        List<OtaUpdateData> updateDataList = convertOtaUpdateDataList(downloadCompleteDataList);
                        sendOtaDataReady(updateDataList);
                    }
                });
                phoneDownloadCompleteDialog.show();
            }
        }
    }

    public void clearPhoneDownloadCompleteDialog() {
        phoneDownloadCompleteDialog = null;
    }

    /**
     * Sends a single downloaded item straight to sendOtaDataReady without showing any dialog.
     */
    public void executeDownloadCompleteAction(Context context, @NonNull CheckUpdateOtaUpdateData updateData) {
        List<OtaUpdateData> updateDataList = Collections.singletonList(convertOtaUpdateData2(updateData));
        sendOtaDataReady(updateDataList);
    }

    /**
     * Converts the items in order, one OtaUpdateData per input item.
     */
    public static List<OtaUpdateData> convertOtaUpdateDataList(List<CheckUpdateOtaUpdateData> downloadCompleteDataList) {
        List<OtaUpdateData> updateDataList = new ArrayList<>(downloadCompleteDataList.size());
        for (CheckUpdateOtaUpdateData updateData : downloadCompleteDataList) {
            updateDataList.add(convertOtaUpdateData2(updateData));
        }
        return updateDataList;
    }

    /**
     * Copies the server fields onto the device-facing model and records the "sid.version" to
     * package-name entry in fullNames as a side effect.
     */
    public static OtaUpdateData convertOtaUpdateData2(CheckUpdateOtaUpdateData updateData) {
        OtaUpdateData otaUpdateData = new OtaUpdateData();
        otaUpdateData.setSid(updateData.getSoftwareId());
        otaUpdateData.setVc(updateData.getVersionCode());
        otaUpdateData.setVcDesc(updateData.getVersionCodeDesc());
        otaUpdateData.setVcTitle(updateData.getPkgTitle());
        otaUpdateData.setVcDetail(updateData.getDetail());
        otaUpdateData.setIsFullDist(updateData.getIsFullDist());
        otaUpdateData.setName(updateData.getName());
        otaUpdateData.setSize(updateData.getPkgSize());
        otaUpdateData.setPackage(updateData.getDownloadPkgName());
        otaUpdateData.setIcon(updateData.getDownloadIcoName());
        PXCService pxcService = PXCService.getInstance(MainApplication.getInstance());
        String md5;
        // The md5 file name is sent only when the MCU link is not connecting and the old protocol
        // is active. If either the link is connecting or newProtocol is true, the md5 value itself
        // is sent.
        if (!pxcService.getPXCForMCULite().isConnecting() && !get().newProtocol) {
            md5 = updateData.getDownloadMd5Name();
        } else {
            md5 = updateData.getPkgMd5();
        }
        otaUpdateData.setMd5(md5);
        otaUpdateData.setCreateTime(updateData.getCreatedAt());
        otaUpdateData.setModifyTime(updateData.getUpdatedAt());
        L.d(TAG, "convertOtaUpdateData(), downloadMd5Name: " + updateData.getDownloadMd5Name() + ", md5: " + updateData.getPkgMd5());
        // For example, softwareId "nav" with versionCode 12 stores "nav.12" pointing at this
        // item's download package name, for later getFullName lookups.
        String fullName = updateData.getSoftwareId() + "." + updateData.getVersionCode();
        fullNames.put(fullName, updateData.getDownloadPkgName());
        return otaUpdateData;
    }

    /**
     * These return the same Vectors as getLocalDownloadedCache and getRemoteCache, typed as List.
     */
    public List<CheckUpdateOtaUpdateData> getLocalDownloadedCacheDataList() {
        return localDownloadedCache;
    }

    public List<CheckUpdateOtaUpdateData> getRemoteUpdateCacheDataList() {
        return remoteUpdateCache;
    }

    /**
     * The dialog is built once, on the first call, and then reused: each call sets its content and
     * listener again and shows it. The Config check picks a VirtualDialogFactory StandardDialog
     * over the phone MirrorStandardDialog. The dialog cannot be cancelled and stays open when
     * projection connects.
     */
    public void showPhoneHasRemoteUpdateDialog(@NonNull Runnable action) {
        if (phoneRemoteUpdateDialog == null) {
            phoneRemoteUpdateDialog = (Config.isMotoOrEasyRide() ? VirtualDialogFactory.create(StandardDialog.class) : DialogFactory.createPhoneDialog(MirrorStandardDialog.class));
        }
        if (phoneRemoteUpdateDialog != null) {
            phoneRemoteUpdateDialog.setContent(R.string.ota_download_str);
            phoneRemoteUpdateDialog.setCancelable(false);
            phoneRemoteUpdateDialog.setCanceledOnTouchOutside(false);
            phoneRemoteUpdateDialog.setDismissOnProjectionConnected(false);
            phoneRemoteUpdateDialog.setActionListener(new StandardDialog.OnActionListener() {
                @Override
                public void onEnterClick() {
                    action.run();
                }
            });
            phoneRemoteUpdateDialog.show();
        }
    }

    /**
     * Unlike the phone version, this builds a new dialog on every call and keeps no reference to
     * it. Only the enter button runs action.
     */
    public void showMirrorHasRemoteUpdateDialog(@NonNull Runnable action) {
        BaseDialog mirrorRemoteUpdateDialog = (Config.isMotoOrEasyRide() ? VirtualDialogFactory.create(StandardDialog.class) : DialogFactory.createDialog(MirrorStandardDialog.class));
        if (mirrorRemoteUpdateDialog != null) {
            mirrorRemoteUpdateDialog.setCanceledOnTouchOutside(false);
            mirrorRemoteUpdateDialog.setCancelable(false);
            mirrorRemoteUpdateDialog.setEnterText(R.string.dialog_enter);
            mirrorRemoteUpdateDialog.setCancelText(R.string.easy_conn_dialog_cancel);
            mirrorRemoteUpdateDialog.setContent(R.string.ota_download_str);
            mirrorRemoteUpdateDialog.setActionListener(new MirrorStandardDialog.OnActionListener() {
                @Override
                public void onEnterClick() {
                    action.run();
                }
            });
            mirrorRemoteUpdateDialog.show();
        }
    }

    /**
     * Called from the dismiss listeners so the next show call builds a new transfer-finish dialog.
     */
    public void clearPhoneTransferFinishDialog() {
        this.phoneTransferFinishDialog = null;
    }

    public void clearMirrorTransferFinishDialog() {
        this.mirrorTransferFinishDialog = null;
    }

    /**
     * Returns early while a transfer-finish dialog is still showing, so repeated completions show
     * one dialog. The single center button runs action.
     */
    public void showPhoneOtaTransferFinishDialog(@NonNull Runnable action) {
        if (phoneTransferFinishDialog != null && phoneTransferFinishDialog.isShowing()) {
            return;
        }
        phoneTransferFinishDialog = DialogFactory.createPhoneDialog(MirrorStandardDialog.class);
        if (phoneTransferFinishDialog != null) {
            phoneTransferFinishDialog.setCancelable(false);
            phoneTransferFinishDialog.setCanceledOnTouchOutside(false);
            phoneTransferFinishDialog.setContent(R.string.ota_transfer_finish);
            phoneTransferFinishDialog.setCenterEnterText(R.string.dialog_enter);
            phoneTransferFinishDialog.setOnDismissListener(new OnDismissListener() {
                @Override
                public void onDismiss(int dismissCode) {
                    clearPhoneTransferFinishDialog();
                }
            });
            phoneTransferFinishDialog.setActionListener(new StandardDialog.OnActionListener() {
                @Override
                public void onCenterEnterClick() {
                    action.run();
                }
            });
            phoneTransferFinishDialog.show();
        }
    }

    /**
     * Mirror counterpart of showPhoneOtaTransferFinishDialog, with the same early return while
     * showing and the same reset on dismiss.
     */
    public void showMirrorOtaTransferFinishDialog(@NonNull Runnable action) {
        if (mirrorTransferFinishDialog != null && mirrorTransferFinishDialog.isShowing()) {
            return;
        }
        mirrorTransferFinishDialog = DialogFactory.createDialog(MirrorStandardDialog.class);
        if (mirrorTransferFinishDialog != null) {
            mirrorTransferFinishDialog.setCancelable(false);
            mirrorTransferFinishDialog.setCanceledOnTouchOutside(false);
            mirrorTransferFinishDialog.setContent(R.string.ota_transfer_finish);
            mirrorTransferFinishDialog.setCenterEnterText(R.string.dialog_enter);
            mirrorTransferFinishDialog.setOnDismissListener(new OnDismissListener() {
                @Override
                public void onDismiss(int dismissCode) {
                    clearMirrorTransferFinishDialog();
                }
            });
            mirrorTransferFinishDialog.setActionListener(new StandardDialog.OnActionListener() {
                @Override
                public void onCenterEnterClick() {
                    action.run();
                }
            });
            mirrorTransferFinishDialog.show();
        }
    }

    /**
     * Any earlier phone transfer dialog is dismissed and replaced, so only the newest list is on
     * screen. Cancel sends a null result, and enter sends the converted selection.
     */
    public void showPhoneTransferDialog(Context context, List<CheckUpdateOtaUpdateData> transferDataList) {
        if (phoneTransferDialog != null) {
            if (phoneTransferDialog.isShowing()) {
                phoneTransferDialog.dismiss();
            }
            phoneTransferDialog = null;
        }
        phoneTransferDialog = DialogFactory.createPhoneDialog(MirrorOtaTransferDialog.class);
        if (phoneTransferDialog != null) {
            phoneTransferDialog.setTitle(R.string.ota_has_download_package);
            phoneTransferDialog.setTransferDataList(transferDataList);
            phoneTransferDialog.setCancelable(false);
            phoneTransferDialog.setCanceledOnTouchOutside(false);
            phoneTransferDialog.setDismissOnProjectionConnected(false);
            phoneTransferDialog.setActionListener(new MirrorOtaTransferDialog.OnActionListener() {

                @Override
                public void onCancel() {
                    sendOtaDataResult(null);
                }

                @Override
                public void onEnterClick(List<CheckUpdateOtaUpdateData> selectedDataList) {
                    List<OtaUpdateData> otaUpdateDataList = convertOtaUpdateDataList(selectedDataList);
                    sendOtaDataResult(otaUpdateDataList);
                }
            });
            phoneTransferDialog.show();
        }
    }

    /**
     * Mirror counterpart of showPhoneTransferDialog. It does not set the cancelable or projection
     * options, so the dialog keeps whatever defaults the factory gives it.
     */
    public void showMirrorTransferDialog(Context context, List<CheckUpdateOtaUpdateData> transferDataList) {
        if (mirrorTransferDialog != null) {
            if (mirrorTransferDialog.isShowing()) {
                mirrorTransferDialog.dismiss();
            }
            mirrorTransferDialog = null;
        }
        mirrorTransferDialog = DialogFactory.createDialog(MirrorOtaTransferDialog.class);
        if (mirrorTransferDialog != null) {
            mirrorTransferDialog.setTitle(R.string.ota_has_download_package);
            mirrorTransferDialog.setTransferDataList(transferDataList);
            mirrorTransferDialog.setActionListener(new MirrorOtaTransferDialog.OnActionListener() {

                @Override
                public void onCancel() {
                    sendOtaDataResult(null);
                }

                @Override
                public void onEnterClick(List<CheckUpdateOtaUpdateData> selectedDataList) {
                    List<OtaUpdateData> otaUpdateDataList = convertOtaUpdateDataList(selectedDataList);
                    sendOtaDataResult(otaUpdateDataList);
                }
            });
            mirrorTransferDialog.show();
        }
    }

    /**
     * Routing: newProtocol goes to CommonOtaManager.sendOtaDataResult. Otherwise a connecting MCU
     * link goes to MCUOtaManager.sendOtaDataReady, and anything else goes to
     * StandOtaManager.sendOtaDataResult. A null list is passed on as is when the user cancels.
     */
    public void sendOtaDataResult(List<OtaUpdateData> dataList) {
        if (newProtocol) {
            CommonOtaManager.sendOtaDataResult(dataList);
        } else {
            PXCService service = PXCService.getInstance(MainApplication.getInstance());
            if (service.getPXCForMCULite().isConnecting()) {
                MCUOtaManager.sendOtaDataReady(dataList);
            } else {
                StandOtaManager.sendOtaDataResult(dataList);
            }
        }
    }

    /**
     * Same routing as sendOtaDataResult, except the fallback calls
     * StandOtaManager.sendOtaDataReady. The new-protocol branch still calls
     * CommonOtaManager.sendOtaDataResult.
     */
    public void sendOtaDataReady(List<OtaUpdateData> dataList) {
        if (newProtocol) {
            CommonOtaManager.sendOtaDataResult(dataList);
        } else {
            PXCService service = PXCService.getInstance(MainApplication.getInstance());
            if (service.getPXCForMCULite().isConnecting()) {
                MCUOtaManager.sendOtaDataReady(dataList);
            } else {
                StandOtaManager.sendOtaDataReady(dataList);
            }
        }
    }

    /**
     * 删除OTA目录下的指定文件
     */
    public void deleteLog(Context context, String fileName) {
        // The result of delete is ignored. uploadOtaLog's success handler calls this to remove a
        // log once the server has accepted it.
        File file = new File(getOtaDir(), fileName);
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * For each entry, creates empty files in the OTA directory named by getFileName and
     * getBinFile, skipping null or empty names and files that already exist. An IOException is
     * logged and the loop moves on to the next name.
     */
    public static void createFile(@NonNull List<OtaFileData> otaFileData) {
        File otaDir = getOtaDir();
        for (OtaFileData fileData : otaFileData) {
            String softwareId = fileData.getFileName();
            String binFile = fileData.getBinFile();
            if (softwareId != null && softwareId.length() > 0) {
                File file = new File(otaDir, softwareId);
                if (file.exists()) {
                    L.d(TAG, "createFile() exist file " + file.getAbsolutePath());
                } else {
                    try {
                        if (file.createNewFile()) {
                            L.d(TAG, "createFile() create new file " + file.getAbsolutePath());
                        }
                    } catch (IOException e) {
                        L.e(TAG, e);
                    }
                }
            }
            if (binFile != null && binFile.length() > 0) {
                File file = new File(otaDir, binFile);
                if (file.exists()) {
                    L.d(TAG, "createFile() exist file " + file.getAbsolutePath());
                } else {
                    try {
                        if (file.createNewFile()) {
                            L.d(TAG, "createFile() create new file " + file.getAbsolutePath());
                        }
                    } catch (IOException e) {
                        L.e(TAG, e);
                    }
                }
            }
        }
    }

    /**
     * Uploads every log that getLocalOtaLogs accepts, one request per file, on the calling thread.
     */
    public final void uploadAllOtaLogs() {
        ArrayList<File> localLogs = getLocalOtaLogs();
        if (localLogs == null || localLogs.size() <= 0) {
            return;
        }
        for (File logFile : localLogs) {
            uploadOtaLog(MainApplication.getInstance(), logFile.getName(), logFile.getAbsolutePath());
        }
    }

    /**
     * 上传OTA日志
     */
    public void uploadOtaLog() {
        // Without an open network nothing is scheduled. Otherwise the uploads run on a worker
        // thread.
        if (NetUtils.isOpenNetWork(MainApplication.getInstance())) {
            CBThreadPoolExecutor.runOnSubThread(this::uploadAllOtaLogs);
        }
    }

    /**
     * The log name must have exactly five dot-separated parts: sid, previous version, new version,
     * result and a final part; any other count returns silently. For example, "nav.11.12.succ.log"
     * reports sid nav from 11 to 12 with isSuccess 1. The version parts must be integers for
     * parseInt.
     */
    public void uploadOtaLog(Context context, String fileName, String logAbsPath) {
        String[] nameSplit = fileName.split("\\.");
        if (nameSplit.length != 5) {
            return;
        }
        // The id comes from the "SP_KEY_HUID" preference, defaulting to empty. loadLocalRequests
        // reads its id through SpUtil.getCarHuid.
        String huid = SpUtil.getString(MainApplication.getInstance(), "SP_KEY_HUID", "");
        String softwareId = nameSplit[0];
        int otaPreverCode = Integer.parseInt(nameSplit[1]);
        int otaProverCode = Integer.parseInt(nameSplit[2]);
        int isSuccess = "succ".equalsIgnoreCase(nameSplit[3]) ? 1 : 0;

        UpdateReport report = new UpdateReport();
        UpdateReportRequest reportRequest = new UpdateReportRequest();
        UpdateReportRequest.UpdateReportData reportData = new UpdateReportRequest.UpdateReportData();

        reportData.setEcId(huid);
        reportData.setSoftwareId(softwareId);
        reportData.setPreVersionCode(otaPreverCode);
        reportData.setProVersionCode(otaProverCode);
        reportData.setIsSuccess(isSuccess);

        reportRequest.setData(reportData);
        report.setBody(reportRequest);
        report.setUploadFilePath(fileName, logAbsPath);
        report.setOnJsonHttpResponseListener(new HttpApiBase.JsonHttpResponseListener<UpdateReportResponse>() {
            @Override
            public void onSuccess(UpdateReportResponse updateReportResponse, String content) {
                // Deleting only after success means a failed upload leaves the file for a later
                // run.
                OtaManager.this.deleteLog(context, fileName);
            }

            @Override
            public void onFailure(Throwable throwable, String content) {

            }
        });
        report.post();
    }

    /**
     * Returns null when the directory has no ".log" files; otherwise a possibly empty list. A log
     * with no stored preference entry, or with JSON missing "fileLength" or "fileMd5", is skipped
     * but kept on disk.
     */
    public static ArrayList<File> getLocalOtaLogs() {
        ArrayList<File> logArrays = null;
        File otaDir = getOtaDir();
        File[] files = otaDir.listFiles((dir, name) -> name.endsWith(".log"));
        if (files != null && files.length > 0) {
            logArrays = new ArrayList<>();
            for (File file : files) {
                File filePath = file;
                String fileName = filePath.getName();
                String logDetail = SpOtaUtil.getString(MainApplication.getInstance(), fileName, "");
                if (TextUtils.isEmpty(logDetail)) {
                    continue;
                }
                LogString.log("getLocalOtaLog() ", logDetail, TAG);
                try {
                    JSONObject jsonObject = new JSONObject(logDetail);
                    int fileLength = jsonObject.getInt("fileLength");
                    String fileMd5 = jsonObject.getString("fileMd5");
                    // An entry with fileLength 0 skips the md5 check. Otherwise the file must
                    // match the stored md5 to be uploaded, and a mismatch deletes it. For example,
                    // fileLength 2048 with a different md5 removes the file.
                    if (fileLength == 0 || OtaUtil.verifyFileMd5(filePath, fileMd5)) {
                        logArrays.add(filePath);
                    } else {
                        if (filePath.delete()) {
                            L.d(TAG, "getLocalOtaLog() delete file " + filePath.getAbsolutePath() + " md5: " + fileMd5);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return logArrays;
    }


    /**
     * Duplicates by equals are ignored, so one listener is notified once per invokeCallbackList.
     */
    public void registerOtaUpdateCallback(@NonNull OtaUpdateCallback callback) {
        if (!updateCallbacks.contains(callback)) {
            updateCallbacks.add(callback);
        }
    }

    public void unRegisterOtaUpdateCallback(@NonNull OtaUpdateCallback callback) {
        updateCallbacks.remove(callback);
    }

    /**
     * Releases the FTP manager, the MCU timer and the CommonOtaManager presenter. The caches,
     * transferred names and dialog fields are left as they are.
     */
    public void destroy() {
        FtpManager.get().destroy();
        MCUOtaManager.get().cancelTimer();
        CommonOtaManager.get().releasePresenter();
    }

    public void setFtpSpeed(int maxMode, int maxThread) {
        FtpManager.get().setSpeed(maxMode, maxThread);
    }


    /**
     * Delegated to StandOtaManager, whereas stopFtpServer goes to FtpManager directly.
     */
    public void startFtpServer(@NonNull String ip, @NonNull String user, int ftpPort, int link) {
        StandOtaManager.get().startFtpServer(ip, user, ftpPort, link);
    }

    /**
     * Stopping the server also releases the CommonOtaManager presenter, as the log line notes.
     */
    public void stopFtpServer() {
        FtpManager.get().stopServer();
        L.d(TAG, "destroy CommonOtaManager when pxc disconnect");
        CommonOtaManager.get().releasePresenter();
    }

    /**
     * The handling runs on a new worker thread, and runnable is passed through to StandOtaManager
     * unchanged.
     */
    public void onReceiveNotifyOtaFtpFile(Context context, @NonNull final JSONObject init, @NonNull Runnable runnable) {
        CBThreadPoolExecutor.runOnNewSubThread(() -> StandOtaManager.get().onReceiveNotifyOtaFtpFile(context, init, runnable));
    }

    /**
     * Unlike the other receive methods, this runs StandOtaManager's handler on the calling thread.
     */
    public void onReceiveNotifyOtaFtpFileDownload(@NonNull JSONObject init) {
        StandOtaManager.get().onReceiveNotifyOtaFtpFileDownload(init);
    }

    /**
     * Hands the start message, connect type and time to CommonOtaManager on a new worker thread.
     */
    public void onReceiveStartOTA(@NonNull final List<JSONObject> init, int connectType, long connectTime) {
        CBThreadPoolExecutor.runOnNewSubThread(() -> CommonOtaManager.get().onReceiveStartOTA(init, connectType, connectTime));
    }

    /**
     * Sets both this flag and OtaProtocolPresenter's, so convertOtaUpdateData2, the send routing
     * and the presenter all follow the same protocol.
     */
    public void setNewProtocol(boolean newProtocol) {
        this.newProtocol = newProtocol;
        OtaProtocolPresenter.getInstance().setNewProtocol(newProtocol);
    }

    /**
     * CommonOtaManager handles this check on a new worker thread, while onReceiveMCUCheckOTA goes
     * to MCUOtaManager.
     */
    public void onReceiveCheckOTA(Context context, @NonNull List<JSONObject> stateJson) {
        CBThreadPoolExecutor.runOnNewSubThread(() -> CommonOtaManager.get().onReceiveCheckOTA(context, stateJson));
    }


    public void onReceiveMCUCheckOTA(Context context, @NonNull List<JSONObject> stateJson) {
        CBThreadPoolExecutor.runOnNewSubThread(() -> MCUOtaManager.get().onReceiveMCUCheckOTA(context, stateJson));
    }


    /**
     * Both arguments are null when there is nothing to report or the check failed. After a
     * successful check with updates both lists are non-null, and either one may be empty.
     */
    public interface OtaUpdateCallback {
        void onOtaUpdate(@Nullable List<CheckUpdateOtaUpdateData> downloadedItems, @Nullable List<CheckUpdateOtaUpdateData> remoteItems);
    }

    /**
     * Iterates over a copy, so a listener may register or unregister during notification without a
     * ConcurrentModificationException. Null entries are skipped, and everything runs on the
     * caller's thread.
     */
    public void invokeCallbackList(List<CheckUpdateOtaUpdateData> cacheDataList, List<CheckUpdateOtaUpdateData> cacheRemoteDataList) {
        List<OtaUpdateCallback> updateCallbackList = new ArrayList<>(updateCallbacks);
        for (OtaUpdateCallback updateCallback : updateCallbackList) {
            if (updateCallback != null) {
                updateCallback.onOtaUpdate(cacheDataList, cacheRemoteDataList);
            }
        }
    }

    /**
     * Searches only the remote cache and returns the first item whose download package name
     * matches fileName, ignoring case. It returns null for a null or empty name, an empty cache or
     * no match.
     */
    @Nullable
    public CheckUpdateOtaUpdateData getOtaUpdateDataByFileName(@Nullable String fileName) {
        if (fileName == null || fileName.length() <= 0 || remoteUpdateCache.size() <= 0) {
            return null;
        }
        for (CheckUpdateOtaUpdateData data : remoteUpdateCache) {
            if (fileName.equalsIgnoreCase(data.getDownloadPkgName())) {
                return data;
            }
        }
        return null;
    }

}
