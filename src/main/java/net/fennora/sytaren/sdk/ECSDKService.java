/*
 * Shared singleton that links client apps to the host: it keeps client callbacks keyed by package
 * name, the car's virtual display size, the current foreground package and a host listener set by
 * init. For capture, initImageReader creates an ImageReader sized to the virtual display, and
 * sendCaptureConfig passes its Surface to every client. Frames then arrive in onImageAvailable on
 * a background thread and go to the listener only when showThirdAppImageToCar allows. For audio,
 * sendAudioData copies each buffer into one reused SharedMemory region for clients that want
 * audio. A client is removed when a DeadObjectException is caught in isPresentationShow or
 * sendAudioData.
 */
package net.fennora.sytaren.sdk;

import android.annotation.SuppressLint;
import android.media.Image;
import android.media.ImageReader;
import android.os.DeadObjectException;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.MemoryFile;
import android.os.RemoteException;
import android.os.SharedMemory;
import android.system.OsConstants;
import android.text.TextUtils;
import android.view.Surface;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import net.fennora.sytaren.bridge.BuildConfigBridge;
import net.fennora.sytaren.utils.L;

public class ECSDKService implements ImageReader.OnImageAvailableListener {

    /**
     * Created lazily by getInstance and never reset.
     */
    public static ECSDKService mInstance;
    public CarInfo mCarInfo;
    public String mCurrentPackageName;
    /**
     * Synchronized per call only; loops copy the entries or values into a list first, so removal
     * or registration during a send does not disturb iteration.
     */
    public final Map<String, IDataCallback> mCallbackMap = Collections.synchronizedMap(new HashMap<>());
    public MemoryFile mMemoryFile;
    public SharedMemory mSharedMemory;
    public ImageReader mImageReader;
    public Surface mSurface;
    public ServiceListener mListener;
    public Handler backgroundHandler;
    /**
     * Last value from setConnectStatus; setCallback replays it to newly registered clients.
     */
    public boolean mIsConnecting;

    public static ECSDKService getInstance() {
        if (mInstance == null) {
            synchronized (ECSDKService.class) {
                if (mInstance == null) {
                    mInstance = new ECSDKService();
                }
            }
        }
        return mInstance;
    }

    /**
     * Capture setup, config sends and frame forwarding are all off when the bridge reports an SDK
     * build.
     */
    public final boolean enabled() {
        return !BuildConfigBridge.getImpl().isSdk();
    }

    public void setCarInfo(CarInfo carInfo) {
        this.mCarInfo = carInfo;
    }

    @Nullable
    public CarInfo getCarInfo() {
        return mCarInfo;
    }

    public void init(ServiceListener listener) {
        mListener = listener;
    }

    @Nullable
    public ServiceListener getServiceListener() {
        return mListener;
    }

    public void setAIDLCallback(String packageName, IDataCallback callback) {
        mCallbackMap.put(packageName, callback);
    }

    @NonNull
    public Map<String, IDataCallback> getAIDLCallback() {
        return mCallbackMap;
    }

    public void setCurrentPackageName(String packageName) {
        mCurrentPackageName = packageName;
    }

    public String getCurrentPackageName() {
        return mCurrentPackageName;
    }

    /**
     * Only logs; it keeps no per-package state.
     */
    public void setAppStatus(String packageName, boolean foreground) {
        L.i("ECSDKService", "setAppStatus:" + packageName + ", foreground is:" + foreground);
    }

    public void setPresentationStatus(String packageName, boolean show) {
        L.i("ECSDKService", "setPresentationStatus:" + packageName + ", show is:" + show);
    }

    /**
     * Makes a binder call to the current package's callback and is reached once per frame via
     * onImageAvailable. It returns false for no current package, no callback, a false answer or
     * any remote failure.
     */
    public final boolean isPresentationShow() {
        if (TextUtils.isEmpty(mCurrentPackageName)) {
            return false;
        }
        try {
            IDataCallback dataCallback = mCallbackMap.get(mCurrentPackageName);
            if (dataCallback != null && dataCallback.isPresentationShow()) {
                return true;
            }
        } catch (RemoteException e) {
            e.printStackTrace();
            if (e instanceof DeadObjectException) {
                L.i("ECSDKService", "client:" + mCurrentPackageName + " is died");
                // Removes the callback of the current package name, whichever client failed to
                // answer.
                mCallbackMap.remove(mCurrentPackageName);
            }
        }
        return false;
    }

    /**
     * 判断当前是否显示第三方App的图片到车机上
     * @return true 显示，false 不显示
     */
    public boolean showThirdAppImageToCar() {
        // Checks go in order: build gate, neutral listener, host app in front, then the client's
        // own presentation state. With no listener, only the last check decides.
        if (!enabled()) {
            return false;
        }
        if (mListener != null) {
            // 若不允许截图，则直接过滤
            if (mListener.isNeutral()) {
                return false;
            }
            // 若当前系统应用处于显示状态，则过滤
            if (TextUtils.equals(getCurrentPackageName(), mListener.getPackageName())) {
                return false;
            }
        }
        // 若当前第三方Presentation处于显示状态，则允许取图
        return isPresentationShow();
    }

    public void sendAudioData(byte[] data) {
        if (data != null) {
            // Every callback that answers isReceiveAudioData true gets the same shared region in
            // turn.
            for (Map.Entry<String, IDataCallback> entry : new ArrayList<>(mCallbackMap.entrySet())) {
                IDataCallback callback = entry.getValue();
                try {
                    if (callback != null && callback.isReceiveAudioData()) {
                        sendSharedMemory(callback, data);
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                    if (e instanceof DeadObjectException) {
                        // The two-argument remove drops the entry only if it still maps to this
                        // callback, so one re-registered meanwhile by setCallback survives.
                        mCallbackMap.remove(entry.getKey(), callback);
                    }
                }
            }
        }
    }

    /**
     * The shared region is sized to the data passed in, and reused for every later call and client
     * until a longer buffer arrives. Any failure is only printed.
     */
    public final void sendSharedMemory(IDataCallback callback, byte[] data) {
        try {
            // Example: a region of 4096 bytes followed by 8192 bytes of data is closed and
            // recreated at 8192. A later 2048-byte buffer reuses that region and fills only its
            // first 2048 bytes, leaving the rest as before.
            if (mSharedMemory != null && mSharedMemory.getSize() < data.length) {
                mSharedMemory.close();
                mSharedMemory = null;
            }
            if (mSharedMemory == null) {
                mSharedMemory = SharedMemory.create("EC_SDK_AUDIO_DATA", data.length);
                mSharedMemory.setProtect(OsConstants.PROT_READ | OsConstants.PROT_WRITE);
            }
            // Each call makes a fresh mapping whose position starts at zero, so put always writes
            // from the start of the region.
            ByteBuffer byteBuffer = mSharedMemory.mapReadWrite();
            byteBuffer.put(data);
            callback.sendSharedMemory(mSharedMemory);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Frees the memory regions and forgets every client; the image reader, surface and listener
     * are left as they are.
     */
    public void release() {
        if (mMemoryFile != null) {
            mMemoryFile.close();
            mMemoryFile = null;
        }
        if (mSharedMemory != null) {
            mSharedMemory.close();
            mSharedMemory = null;
        }
        mCallbackMap.clear();
    }

    @SuppressLint("WrongConstant")
    public synchronized void initImageReader() {
        if (!enabled()) {
            return;
        }
        if (mListener != null) {
            // 若不允许截图，则直接过滤
            if (mListener.isNeutral()) {
                return;
            }
        }
        if (mCarInfo == null) {
            L.e("ECSDKService", "mCarInfo is null");
            return;
        }
        // Repeat calls are no-ops while a reader exists; releaseImageReader must run before the
        // size can change.
        if (mImageReader != null) {
            L.i("ECSDKService", "third app ImageReader is created:" + mImageReader);
            return;
        }
        L.d("ECSDKService", "create third app ImageReader:" + mCarInfo);
        // The last argument caps how many images may be held at once at two, which is why each
        // frame is closed in onImageAvailable.
        mImageReader = ImageReader.newInstance(mCarInfo.getVirtualDisplayWidth(), mCarInfo.getVirtualDisplayHeight(),
                1, 2);
        // Frame callbacks run on the "screenshot" handler thread, not the caller's thread.
        mImageReader.setOnImageAvailableListener(this, getBackgroundHandler());
        mSurface = mImageReader.getSurface();
        sendCaptureConfig();
    }

    public final void sendCaptureConfig() {
        if (!enabled()) {
            return;
        }
        if (mCarInfo == null) {
            L.e("ECSDKService", "mCarInfo is null");
            return;
        }
        // mSurface is null if this runs before initImageReader, and clients receive null; failures
        // are only printed and no client is removed.
        for (IDataCallback callback : new ArrayList<>(mCallbackMap.values())) {
            try {
                if (callback != null) {
                    // 通知第三方app具体的虚拟屏信息
                    callback.sendCaptureConfig(mCarInfo.getVirtualDisplayWidth(), mCarInfo.getVirtualDisplayHeight(), mSurface);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Also clears the car info, so initImageReader refuses to run again until setCarInfo supplies
     * new dimensions.
     */
    public synchronized void releaseImageReader() {
        if (!enabled()) {
            return;
        }
        try {
            if(mImageReader != null) {
                mImageReader.close();
            }
            mImageReader = null;
        } catch (Exception e) {
            L.e("ECSDKService", e);
        }
        mSurface = null;
        mCarInfo = null;
    }

    @Nullable
    public Surface getSurface() {
        return mSurface;
    }

    /**
     * Starts one background-priority thread on first use and reuses its handler afterwards.
     */
    public final Handler getBackgroundHandler() {
        if(backgroundHandler == null) {
            HandlerThread backgroundThread = new HandlerThread("screenshot", android.os.Process.THREAD_PRIORITY_BACKGROUND);
            backgroundThread.start();
            backgroundHandler = new Handler(backgroundThread.getLooper());
        }
        return backgroundHandler;
    }

    public void setConnectStatus(boolean isConnected) {
        mIsConnecting = isConnected;
        // The flag is stored before notifying, so a client registering during this loop still gets
        // the new value from setCallback.
        for (IDataCallback callback : new ArrayList<>(mCallbackMap.values())) {
            try {
                if (callback != null) {
                    // 通知客户端连接状态
                    callback.onConnectStatusChange(isConnected);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public boolean isConnecting() {
        return mIsConnecting;
    }

    @Override
    public synchronized void onImageAvailable(ImageReader reader) {
        Image image = null;
        try {
            // The finally block closes every acquired image, including skipped ones; otherwise the
            // reader would reach its two-image limit and fail on later acquisitions.
            image = reader.acquireNextImage();
            if (showThirdAppImageToCar()) {
                int width = image.getWidth();
                int height = image.getHeight();
                L.v("ECSDKService", "width:" + width + ",height:" + height);
                Image.Plane[] planes = image.getPlanes();
                ByteBuffer buffer = planes[0].getBuffer();
                int pixelStride = planes[0].getPixelStride();
                int rowStride = planes[0].getRowStride();
                // Bytes at the end of each row beyond the pixels. Example: width 1280, pixel
                // stride 4 and row stride 5184 give 5184 − 5120 = 64 bytes of padding.
                int rowPadding = rowStride - pixelStride * width;
                if (mListener != null) {
                    // Only plane 0 is passed on, with its buffer still backed by the image that
                    // the finally block closes, so the listener must finish with it before
                    // returning.
                    mListener.sendImage(buffer, width, height, rowPadding, pixelStride);
                } else {
                    L.w("ECSDKService", "listener is null");
                }
            } else {
                L.d("ECSDKService", "skip current image");
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (image != null) {
                image.close();
            }
        }
    }

    /**
     * Implemented by the host and installed through init. It receives audio, microphone and frame
     * data and answers the neutral and package-name checks that gate capture.
     */
    public interface ServiceListener {
        void start(int sampleRateInHz, int channelCount, int encoding);
        void process(byte[] buffer, int length);
        void stop();
        void sendImage(ByteBuffer buffer, int width, int height, int rowPadding, int pixelStride);
        void startCarMICRecord(boolean start);
        String getPackageName();
        boolean isNeutral();
        void postInvalidate();
        boolean isAppRunningOnTop();
    }

}
