/*
 * Watches a mirroring session with main-thread timers and tells listeners when captured content is
 * hidden or shown and when frames stop arriving. checkMirrorImage arms two five-second timers: one
 * that reports a failed projection unless removeCheckState cancels it first, and one that turns on
 * loss checking. Once loss checking is on, each checkImageLoss call pushes a five-second loss
 * deadline back. Loss listeners hear only when no call arrives within that window while content is
 * visible and the screen is on. State is kept in the singleton's fields and in the static lists,
 * flag and handler.
 */
package net.fennora.sytaren.common.base;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.ScreenBrightnessUtils;

public class MirrorImageChecker {

	private static final String TAG = "MirrorImageChecker";
	private static final int MSG_TIMEOUT_PROJECT_FAILED = 10301;
	private static final int MSG_START_CHECK_IMAGE = 10302;
	private static final int MSG_IMAGE_LOSS = 10303;
	private static final int CHECK_IMAGE_LOSS_TIME = 5000;
	private static final int MAX_RECOVER_VISIBLE_COUNT = 5;
	public boolean isCapturedContentVisible = true;
	public volatile static MirrorImageChecker checker;
	public boolean startCheckImageLoss = false;
	public static final AtomicBoolean mCheckState = new AtomicBoolean(false);
	/**
	 * Raw lists guarded by synchronizing on the list itself, and callbacks run while that lock is
	 * held.
	 */
	public final static List mListeners = new ArrayList();
	public final static List mImageLossListeners = new ArrayList();
	public boolean imageLoss = false;
	public int recoverVisibleCaptureCount = 0;

	public static MirrorImageChecker getChecker() {
		if (checker == null) {
			synchronized (MirrorImageChecker.class) {
				if (checker == null) {
					checker = new MirrorImageChecker();
				}
			}
		}
		return checker;
	}

	public interface MirrorImageListener {
		void onImageVisibleStateChanged(boolean visible);
	}

	public interface MirrorImageLossListener {
		void onImageLoss();
	}

	public void registerMirrorLossListener(MirrorImageLossListener listener) {
		if (listener != null) {
			synchronized (mImageLossListeners) {
				if (!mImageLossListeners.contains(listener)) {
					mImageLossListeners.add(listener);
				}
			}
		}
	}

	/**
	 * Unlike the loss listeners, duplicates are not filtered here, so a listener added twice is
	 * called twice per change.
	 */
	public void registerListener(MirrorImageListener listener) {
		if (listener != null) {
			synchronized (mListeners) {
				mListeners.add(listener);
			}
		}
	}

	public void unregisterImageLossListener(MirrorImageLossListener listener) {
		if (listener != null) {
			synchronized (mImageLossListeners) {
				mImageLossListeners.remove(listener);
			}
		}
	}

	public void unregisterListener(MirrorImageListener listener) {
		if (listener != null) {
			synchronized (mListeners) {
				mListeners.remove(listener);
			}
		}
	}

	public final void notifyListeners(boolean visible) {
		synchronized (mListeners) {
			for (Object obj : mListeners) {
				final MirrorImageListener listener = (MirrorImageListener) obj;
				if (listener != null) {
					listener.onImageVisibleStateChanged(visible);
				}
			}
		}
	}

	public final void notifyLImageLoss() {
		synchronized (mImageLossListeners) {
			for (Object obj : mImageLossListeners) {
				final MirrorImageLossListener listener = (MirrorImageLossListener) obj;
				if (listener != null) {
					listener.onImageLoss();
				}
			}
		}
	}

	/**
	 * The pending loss deadline is cancelled on every call and is re-armed only when content is
	 * visible and checking has started, so no loss is reported while content is hidden. Listeners
	 * are called on a pool thread, not on the caller's thread.
	 */
	public void setCapturedContentVisible(boolean isCapturedContentVisible, String from) {
		L.d(TAG, "setCapturedContentVisible: " + isCapturedContentVisible + " from: " + from + ", startCheckImageLoss = " + startCheckImageLoss);
		if (this.isCapturedContentVisible != isCapturedContentVisible) {
			this.isCapturedContentVisible = isCapturedContentVisible;
		}
		mCheckHandler.removeMessages(MSG_IMAGE_LOSS);
		if (!isCapturedContentVisible) {
			recoverVisibleCaptureCount = 0;
		} else {
			checkImageLoss();
		}

		CBThreadPoolExecutor.getThreadPoolExecutor().execute(() ->
				notifyListeners(this.isCapturedContentVisible));
	}

	/**
	 * Counts calls made while content is hidden and the screen is on. The sixth such call (count 6
	 * > 5) resets the count and forces the state back to visible. Calls while the screen is off or
	 * locked neither count nor reset.
	 */
	public void tryRecoverVisibleCapture() {
		if (!isCapturedContentVisible && !ScreenBrightnessUtils.isScreenOffOrLocked()) {
			recoverVisibleCaptureCount++;
			if (recoverVisibleCaptureCount > MAX_RECOVER_VISIBLE_COUNT) {
				recoverVisibleCaptureCount = 0;
				setCapturedContentVisible(true, "tryRecoverVisibleCapture");
			}
			L.d(TAG, "tryRecoverVisibleCapture recoverVisibleCaptureCount: " + recoverVisibleCaptureCount);
		}
	}

	/**
	 * Does nothing until MSG_START_CHECK_IMAGE has fired. Each call clears the loss flag and
	 * replaces the pending deadline, so steady calls keep the loss message from firing.
	 */
	public void checkImageLoss() {
		if (!startCheckImageLoss) {
			return;
		}
		imageLoss = false;
		mCheckHandler.removeMessages(MSG_IMAGE_LOSS);
		mCheckHandler.sendEmptyMessageDelayed(MSG_IMAGE_LOSS, CHECK_IMAGE_LOSS_TIME);
	}

	/**
	 * Below API level VANILLA_ICE_CREAM this reports visible whatever the field holds.
	 */
	public boolean isCapturedContentVisible() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
			return isCapturedContentVisible;
		}
		return true;
	}

	public boolean isImageLoss() {
		return imageLoss;
	}

	/**
	 * Acts only while a check is pending, so a call after the timeout has already fired does
	 * nothing.
	 */
	public void removeCheckState() {
		if (mCheckState.get()) {
			L.d(TAG, "remove MSG_TIMEOUT_PROJECT_FAILED");
			mCheckHandler.removeMessages(MSG_TIMEOUT_PROJECT_FAILED);
			mCheckState.set(false);
		}
	}

	/**
	 * Restarts both timers from zero and turns loss checking off until MSG_START_CHECK_IMAGE
	 * fires; calling again before then pushes both back.
	 */
	public void checkMirrorImage() {
		L.d(TAG, "send MSG_TIMEOUT_PROJECT_FAILED");
		mCheckHandler.removeMessages(MSG_TIMEOUT_PROJECT_FAILED);
		mCheckHandler.removeMessages(MSG_START_CHECK_IMAGE);
		mCheckHandler.sendEmptyMessageDelayed(MSG_TIMEOUT_PROJECT_FAILED, CHECK_IMAGE_LOSS_TIME);
		mCheckHandler.sendEmptyMessageDelayed(MSG_START_CHECK_IMAGE, CHECK_IMAGE_LOSS_TIME);
		startCheckImageLoss = false;
		imageLoss = false;
		mCheckState.set(true);
	}

	/**
	 * Static and bound to the main looper, so every timer callback runs on the main thread and
	 * reaches the state through getChecker.
	 */
	public static final Handler mCheckHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(@NonNull Message msg) {
			L.d(TAG, "mCheckHandler handleMessage: " + msg.what);
			MirrorImageChecker checker = MirrorImageChecker.getChecker();

			if (MSG_TIMEOUT_PROJECT_FAILED == msg.what) {
				mCheckState.set(false);
				removeMessages(MSG_TIMEOUT_PROJECT_FAILED);
				// Reads the raw field rather than the API-gated method.
				if (MirrorImageChecker.getChecker().isCapturedContentVisible) {
					MediaProjectService.getInstance().setTrueMirror(false);
					MediaProjectionKeeper.get().setMediaProjection(null);
				}
				if (MediaProjectService.getInstance().mOutListener != null) {
					MediaProjectService.getInstance().mOutListener.onSystemProjectionNoData();
				}
			} else if (MSG_START_CHECK_IMAGE == msg.what) {
				checker.startCheckImageLoss = true;
			} else if (MSG_IMAGE_LOSS == msg.what) {
				boolean isScreenOff = ScreenBrightnessUtils.isScreenOffOrLocked();
				boolean isCapturedContentVisible = checker.isCapturedContentVisible();
				L.d(TAG, "onImageLoss isScreenOffOrLocked = " + isScreenOff + ", isCapturedContentVisible = " + isCapturedContentVisible);
				// When content is hidden or the screen is off or locked, the deadline is re-armed
				// for another five seconds instead of reporting, so polling continues until a
				// report is possible.
				if (isCapturedContentVisible && !isScreenOff) {
					MirrorImageChecker.getChecker().imageLoss = true;
					MirrorImageChecker.getChecker().notifyLImageLoss();
				} else {
					removeMessages(MSG_IMAGE_LOSS);
					sendEmptyMessageDelayed(MSG_IMAGE_LOSS, CHECK_IMAGE_LOSS_TIME);
				}
			}
		}
	};
}
