/*
 * Backs an app-update dialog. `setAppVersion` fills the title, the release notes and the force
 * flag, and must run before `update`, because `downloadFile` reads `appVersion`. `update` first
 * secures storage access, then calls `downloadFile`. That method clears other files from the
 * download folder and installs an already-saved package for this version if one exists. Otherwise
 * a forced update downloads in this screen with progress shown, and any other update is handed to
 * `DownloadService` while the screen closes. The in-flight download is kept in `call` so that
 * `onDestroy` can cancel it.
 */
package com.dalvero.custom.review.viewModel;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.view.View;

import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ServiceUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.dalvero.custom.review.R;
import com.dalvero.custom.review.bean.AppVersion;
import com.dalvero.custom.review.service.DownloadService;
import com.tbruyelle.rxpermissions3.RxPermissions;
import com.wang.mvvmcore.base.activity.BaseActivity;
import com.wang.mvvmcore.base.baseViewModel.BaseActivityLifecycleVM;
import com.wang.mvvmcore.utils.common.StreamFileUtils;

import f6.HomeLoader;

import g5.DownloadDirs;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

import x7.DownloadClient;
import x7.DownloadListener;

/**
 * FileName: UpdateAppVM.java
 */
public class UpdateAppVM extends BaseActivityLifecycleVM {

	public ObservableField<String> updateTitle = new ObservableField<>("");
	public ObservableField<String> updateContent = new ObservableField<>("");
	public ObservableInt downloadProgress = new ObservableInt(0);

	public ObservableBoolean isDownloading = new ObservableBoolean(false);
	public ObservableBoolean isForceUpdate = new ObservableBoolean(false);

	private AppVersion appVersion;
	/**
	 * The forced-update download in progress; `onDestroy` cancels it if set.
	 */
	private Call call;

	@Override
	public void onDestroy() {
		super.onDestroy();

		if (call != null) {
			call.cancel();
		}
	}

	public UpdateAppVM(BaseActivity activity) {
		super(activity);
	}

	public void setAppVersion(AppVersion appVersion) {
		this.appVersion = appVersion;
		updateTitle.set(String.format("是否升级到%s版本？", appVersion.version));
		// Splits the release notes on the full-width semicolon and puts each part on its own line;
		// for example, "A；B" becomes "A\nB\n".
		String[] strings = appVersion.remarks.split("；");
		StringBuilder builder = new StringBuilder();
		for (String string : strings) {
			builder.append(string).append("\n");
		}
		updateContent.set(builder.toString());

		isForceUpdate.set(appVersion.forceupdate);
	}

	public void update(View view) {
		// On Android 11 and above, all-files access is required. Without it, the settings page for
		// this package opens and the method returns, so the user has to tap update again after
		// granting access.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
			if (!Environment.isExternalStorageManager()) {
				Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
				intent.setData(Uri.parse("package:" + mActivity.getPackageName()));
				ActivityUtils.startActivity(intent);
			} else {
				downloadFile();
			}
			return;
		}

		// On older versions, both storage permissions are checked. If either is missing, they are
		// requested asynchronously, and the download starts only when the request reports them
		// granted.
		if (PermissionUtils.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)) {
			downloadFile();
		} else {
			RxPermissions rxPermissions = new RxPermissions(mActivity);
			rxPermissions
					.request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
					.subscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(granted -> {
						if (granted) {
							downloadFile();
						}
					});
		}
	}

	/**
	 * Closes the dialog and also dismisses the `HomeLoader` instance.
	 */
	public void ignore(View view) {
		mActivity.finish();
		HomeLoader.getInstance().dismiss();
	}

	public void close(View view) {
		mActivity.finish();
		HomeLoader.getInstance().dismiss();
	}

	private void downloadFile() {
		String updateDir = DownloadDirs.getDownloadDir();
		// The file name comes from a string resource filled with the version, so each version maps
		// to one fixed name in the download folder.
		File file = new File(updateDir, StringUtils.getString(R.string.app_download_name, appVersion.version));

		String updateDirs = DownloadDirs.getDownloadDir();
		File dir = new File(updateDirs);
		// Deletes every regular file in the folder except the target, so packages from other
		// versions do not pile up; subfolders are left alone.
		if (dir.isDirectory()) {
			File[] files = dir.listFiles();
			if (files != null) {
				for (File file1 : files) {
					if (!file1.getName().equals(file.getName())) {
						if (file1.isFile()) {
							file1.delete();
						}
					}
				}
			}
		}

		// A file already saved for this version is installed directly, with no network request.
		if (file.exists()) {
			//安装
			AppUtils.installApp(file);
			mActivity.finish();
		} else {
			// A forced update stays on screen and shows progress; any other update continues in
			// the background service.
			if (isForceUpdate.get()) {
				isDownloading.set(true);
				call = DownloadClient.download(appVersion.downloadurl, new DownloadListener.Listener() {
					@Override
					public void onStartDownload(long length) {

					}

					@Override
					public void onProgress(long currentLength, long totalLength, boolean isDone) {
						// Multiplies before dividing to keep integer precision; for example,
						// 5,000,000 of 20,000,000 bytes gives 25.
						downloadProgress.set((int) (currentLength * 100 / totalLength));

					}

					public void onFail(String error) {

					}
				}, new Callback() {
					@Override
					public void onFailure(Call call, IOException e) {
						// Shows the error message and closes the dialog.
						ToastUtils.showShort("下载错误:" + e.getMessage());
						mActivity.finish();
					}

					@Override
					public void onResponse(Call call, Response response) {
						// The body is read and saved on a pooled thread, and only the `finish`
						// call is posted back to the UI thread.
						ThreadUtils.getCachedPool().execute(() -> {
							ResponseBody body = response.body();
							if (body != null && response.isSuccessful()) {
								File file = StreamFileUtils.saveStream(body.byteStream(), DownloadDirs.getDownloadDir(), StringUtils.getString(R.string.app_download_name, appVersion.version));
								AppUtils.installApp(file);
								ThreadUtils.runOnUiThread(() -> {
									mActivity.finish();
								});
							} else {
								// A failed status or a missing body closes the response and shows
								// the HTTP code.
								response.close();
								ToastUtils.showShort("下载错误:" + response.code());
							}

							// Cleared after either branch, so the progress state ends whether
							// saving succeeded or not.
							isDownloading.set(false);
						});
					}
				});
			} else {
				// The service is started only when it is not already running, with the URL and
				// version as extras; from Android 8 onward it is started as a foreground service.
				if (!ServiceUtils.isServiceRunning(DownloadService.class)) {
					Intent intent = new Intent(mActivity, DownloadService.class);
					intent.putExtra("app_download_url", appVersion.downloadurl);
					intent.putExtra("new_version", appVersion.version);
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
						mActivity.startForegroundService(intent);
					} else {
						mActivity.startService(intent);
					}
				}
				// Runs whether or not a new service was started, leaving the download to the
				// service.
				mActivity.finish();
			}
		}
	}
}
