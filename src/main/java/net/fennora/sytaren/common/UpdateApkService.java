/*
 * Bound or started service that runs a DownLoadApk downloader and reports through an
 * UpdateApkStatus binder whether a download is running. Both bind and start begin a download only
 * when none is in progress, so a repeated request does not restart it.
 */
package net.fennora.sytaren.common;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.os.IBinder;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.fennora.sytaren.utils.L;

public class UpdateApkService extends Service {

	public static final String TAG = UpdateApkService.class.getSimpleName();
	/**
	 * Created in onCreate, which the platform runs before onBind and onStartCommand, so those
	 * callbacks can use it without a null check.
	 */
	public DownLoadApk downloader;

	@NonNull
	public UpdateApkStatus.Stub binder = new UpdateApkStatus.Stub() {

		@Override
		public boolean isAPKDownloading() {
			return isDownlaodStart();
		}


	};

	public boolean isDownlaodStart() {
		L.v(TAG,"isStart:" + downloader.getDownloadState());
		return downloader.getDownloadState();
	}

	@Nullable
	@Override
	public IBinder onBind(@NonNull Intent intent) {
		L.i(TAG, "---onBind");
		// The binding intent carries the URL and checksum extras, so it is also used as the
		// download request.
		if (!isDownlaodStart()) {
			downloader.downloadNewApk(intent);
		}
		return binder;

	}

	@Override
	public void onCreate() {
		super.onCreate();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
		if (downloader == null) {
			downloader = new DownLoadApk();
		}
		L.i(TAG, "---onCreate");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The notification is cleared both on unbind and on destroy, so no stale progress remains
		// once clients leave.
		downloader.clearNotification();
		stopForeground(true);
		L.i(TAG, "---onDestroy");

	}

	@Override
	public int onStartCommand(@Nullable Intent intent, int flags, int startId) {
		L.i(TAG, "onStartCommand");
		// A null intent, as when the system restarts the service, starts nothing.
		if(intent != null) {
			if (!isDownlaodStart()) {
				downloader.downloadNewApk(intent);
			}
		}
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public boolean onUnbind(Intent intent) {
		L.i(TAG, "---onUnbind");
		downloader.clearNotification();
		return super.onUnbind(intent);
	}

}
