/*
 * Runs the phone side of screen projection. It opens server sockets for control and data
 * connections and hands each accepted connection to a per-display control or data execute thread,
 * kept in two maps keyed by display id. Mirror state, overlay type, encoding settings and
 * per-display image caches live here, where the execute threads, the event injector and the
 * car-side PXC channels read them. Mode changes and overlay positions become foreground or
 * background status commands sent to the car. Touch events from the car or RV side go to
 * ReverseControlEventInput according to the control type. A shared instance is created lazily by
 * getInstance, execute threads come from the accept loops that startListener or
 * startOldRVStartListen start, and releaseSocket stops those loops and then every thread.
 */
package net.fennora.sytaren.common.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Build;
import android.os.HandlerThread;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Display;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.HardCodec;
import net.fennora.sytaren.bridge.BuildConfigBridge;
import net.fennora.sytaren.common.MediaBitmapCache;
import net.fennora.sytaren.music.MusicPlayerStatusManager;
import net.fennora.sytaren.sdk.ECSDKService;
import net.fennora.sytaren.sdk_communication.AbstractServerSocket;
import net.fennora.sytaren.sdk_communication.AbstractSocket;
import net.fennora.sytaren.sdk_communication.C2P.ECP_C2P_CLIENT_INFO;
import net.fennora.sytaren.sdk_communication.NetServerSocket;
import net.fennora.sytaren.sdk_communication.P2C.ECP_P2C_APPSTATUS_BACKGROUND;
import net.fennora.sytaren.sdk_communication.P2C.ECP_P2C_APPSTATUS_FOREGROUND;
import net.fennora.sytaren.sdk_communication.PXCForCar;
import net.fennora.sytaren.sdk_communication.PXCForMCULite;
import net.fennora.sytaren.sdk_communication.PXCForRV;
import net.fennora.sytaren.sdk_communication.PXCService;
import net.fennora.sytaren.sdk_communication.ParallelConnect;
import net.fennora.sytaren.sdk_communication.RemoveableRunnable;
import net.fennora.sytaren.utils.EcFps;
import net.fennora.sytaren.utils.EncodeQuality;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.OrientationManager;
import net.fennora.sytaren.utils.Protocol;
import net.fennora.sytaren.utils.ScreenUtils;
import net.fennora.sytaren.utils.SpUtil;
import net.fennora.sytaren.utils.SystemNotifyManager;
import net.fennora.sytaren.view.model.SoTimeout;

public class MediaProjectService {
    public static final String TAG = "MediaProjectService";

    /**
     * Defaults to HIGH. The field is public, so setEncodeQuality is not its sole writer.
     */
    public EncodeQuality mEncodeQuality = EncodeQuality.HIGH;

    /**
     * Frame-rate setting, defaulting to MIDDLE and exposed through getEcFps and setEcFps.
     */
    public EcFps mEcFps = EcFps.MIDDLE;
    public boolean isUseSoftEncode;
    public boolean isMovieMode;

    @NonNull
    public EncodeQuality getEncodeQuality() {
        return mEncodeQuality;
    }

    public void setEncodeQuality(@NonNull EncodeQuality encodeQuality) {
        this.mEncodeQuality = encodeQuality;
    }

    public boolean isUseSoftEncode() {
        return isUseSoftEncode;
    }

    public void setUseSoftEncode(boolean useSoftEncode) {
        isUseSoftEncode = useSoftEncode;
    }

    public boolean isMovieMode() {
        return isMovieMode;
    }

    public void setMovieMode(boolean isMovieMode) {
        this.isMovieMode = isMovieMode;
        L.d(TAG, "setMovieMode:" + isMovieMode);
    }

    public void setEcFps(EcFps ecFps) {
        this.mEcFps = ecFps;
    }

    @NonNull
    public EcFps getEcFps() {
        return mEcFps;
    }

    /**
     * Atomic so it can be read and written from several threads without a lock. It is separate
     * from mTrueMirror, the flag that startMirror, setTrueMirror and sendCurrentStateToCar work
     * with.
     */
    public final AtomicBoolean isTrueMirrorFlag = new AtomicBoolean();

    public boolean isTrueMirrorFlag() {
        return this.isTrueMirrorFlag.get();
    }

    public void setTrueMirrorFlag(boolean trueMirrorFlag) {
        this.isTrueMirrorFlag.set(trueMirrorFlag);
    }


    /**
     * Millisecond clock value supplied through setFrameClockTimeMillis. It starts at 0 and is
     * protected, so subclasses can read it.
     */
    protected final AtomicLong frameClockTimeMillis = new AtomicLong(0L);

    public void setFrameClockTimeMillis(long frameClockTimeMillis) {
        this.frameClockTimeMillis.set(frameClockTimeMillis);
    }

    /**
     * Raw Hashtable from Integer display id to Point. removeCtrlThread drops a display's entry
     * when its id is above 0. processTouchEventFormRV reads the entry for the default display to
     * map RV touches.
     */
    public final Hashtable mVirtualDisplaySize = new Hashtable();

    /**
     * Returns null when no size was stored for displayId. The int is autoboxed to the same Integer
     * key that setVirtualDisplaySize uses.
     */
    public Point getVirtualDisplaySize(int displayId) {
        return (Point) this.mVirtualDisplaySize.get(displayId);
    }

    public void setVirtualDisplaySize(int displayId, Point virtualDisplaySize) {
        this.mVirtualDisplaySize.put(displayId, virtualDisplaySize);
    }

    /**
     * Display id to MediaProjectServiceDoubleImageCacher. getEncodingData fills it lazily,
     * clearEncodingData empties each cacher without removing it, and removeCtrlThread removes
     * entries for ids above 0.
     */
    public final Hashtable mEncodingDataMap = new Hashtable();

    /**
     * Set through setPhoneRomInterface. While it is null, getUseSystemVirtualDisplayFlag and
     * isConnectToSystem return false and the send...BySystem methods do nothing.
     */
    public IPhoneRomInterface iPhoneRomInterface;

    /**
     * Resolved from PXCService once, when the instance is constructed. These channel objects back
     * the connection and product checks used throughout the class.
     */
    public final PXCForRV mPxcForRv = PXCService.getInstance(MainApplication.getInstance()).getPXCForRV();
    public final PXCForCar mPxcForCar = PXCService.getInstance(MainApplication.getInstance()).getPXCForCar();

    public final PXCForMCULite mPXCForMCULite = PXCService.getInstance(MainApplication.getInstance()).getPXCForMCULite();

    /**
     * Set by startOverLay and reset to 0 by stopOverLay and stopAndCloseSocket. getControlType
     * returns 2 for any value above 2, and sendCurrentStateToCar treats 0 and 4 as the home
     * overlay when it picks a background mode.
     */
    public int mCurrentOverlayType;

    /**
     * Main listener sockets on ports 10920 (data) and 10921 (control). startListener opens them
     * and releaseSocket closes them and sets them to null.
     */
    public ServerSocket mServerDataSocket;
    public ServerSocket mServerCtrlSocket;
    /**
     * RV listener sockets on ports 10710 (data) and 10711 (control). startOldRVStartListen opens
     * them and releaseOldRVListen closes them on a pool thread.
     */
    public ServerSocket mServerDataSocketRV;
    public ServerSocket mServerCtrlSocketRV;

    /**
     * Created lazily by getInstance while holding the class lock.
     */
    public static MediaProjectService mMediaProjectService;

    public ReverseControlEventInput mEventInput;

    /**
     * Written by startMirror, setTrueMirror, resetMirrorFlag and the car connect callback.
     * isTrueMirror returns it, and sendCurrentStateToCar() reports it to the car.
     */
    public boolean mTrueMirror = false;

    /**
     * Optional callback into the app. While it is null, status commands are not sent by
     * sendCurrentStateToCar, getControlType returns -1 and processTouchEvent drops events.
     */
    public IMediaProjectionListener mOutListener;

    /**
     * One stop flag shared by every accept loop, main and RV alike. releaseSocket sets it,
     * releaseOldRVListen sets it only when the main sockets are closed, and each startListener or
     * startOldRVStartListen clears it. Clearing it for one pair therefore also lets the other
     * pair's loops keep running.
     */
    public final AtomicBoolean mQuitListen = new AtomicBoolean(false);

    /**
     * Raw maps from display id to data and control execute threads. Most iterations first copy the
     * key set under the map's own monitor, because threads are added and removed from the accept
     * loops and quit paths.
     */
    public final HashMap mDataExecuteThreads = new HashMap();
    public final HashMap mCtrlExecuteThreads = new HashMap();

    /**
     * Temporary MCU data thread. It is not created here, but quitTempDataThread and
     * stopAndCloseSocket stop it.
     */
    public MCUMediaProjectServerDataTempThread mDataTempThread;

    /**
     * Looper thread for image-reader callbacks. getImageReaderThread creates it and releaseSocket
     * quits it.
     */
    public HandlerThread mImageReaderThread;

    public boolean showTips;

    public boolean waterPrint;

    public static Point HOME_CARD_GRID = new Point();

    public static int HOME_CARD_SIZE = 4;

    /**
     * Packages whose tips were closed. closeThisPackageTips adds the foreground package once and
     * isTipsClosed checks whether it is present. With no listener, both methods fall back to the
     * same placeholder name, so a tip closed then is remembered under that placeholder.
     */
    public final List mShowedTipsPackageNames = new ArrayList();

    /**
     * Projection link state stored by onProjectionStatusChanged. isProjectionConnected ignores it
     * for LHU builds.
     */
    private final AtomicBoolean isProjectionConnected = new AtomicBoolean(false);


    /**
     * Overlay placement put into every status command. null means no position, which leads
     * sendCurrentStateToCar to mode 2. Disconnection clears it.
     */
    public ECP_P2C_APPSTATUS_BACKGROUND.MirrorOverlayPos mirrorOverlayPos = null;

    /**
     * Passed into every status command built for the car. Defaults to true.
     */
    public boolean enableAOAHid = true;

    /**
     * Lists control threads first and then data threads, one per line. Each map is read under its
     * own monitor, the same lock that the add and remove paths take.
     */
    @NonNull
    public String dump() {
        StringBuilder sb = new StringBuilder();
        synchronized (mCtrlExecuteThreads) {
            for (MediaProjectServerCtrlExecuteThread executeThread : (Collection<MediaProjectServerCtrlExecuteThread>) mCtrlExecuteThreads.values()) {
                sb.append("ctrl:").append(executeThread).append('\n');
            }
        }
        synchronized (mDataExecuteThreads) {
            for (MediaProjectServerDataExecuteThread executeThread : (Collection<MediaProjectServerDataExecuteThread>) mDataExecuteThreads.values()) {
                sb.append("data:").append(executeThread).append('\n');
            }
        }
        return sb.toString();
    }

    /**
     * Synchronized with setTrueMirror and startMirror, so a reset cannot interleave with a mode
     * switch.
     */
    public synchronized void resetMirrorFlag() {
        this.mTrueMirror = false;
    }

    /**
     * Registers a car connect callback, builds the event injector and starts the image-reader
     * thread.
     */
    public MediaProjectService() {
        mPxcForCar.addConnectCallBack(new RemoveableRunnable() {
            @Override
            public boolean removeWhenExecute() {
                // Returning false keeps the callback registered, so it runs on every car
                // connection, not only the first.
                return false;
            }

            @Override
            public void run() {
                // On each connection with the fix-true-mirror flag, true mirror is forced on
                // unless the build-variant check in BuildConfigBridge is true.
                if (mPxcForCar.isFixTrueMirror()) {
                    if (!BuildConfigBridge.getImpl().isVivo()) {
                        mTrueMirror = true;
                    }
                }
            }
        });
        // If building the injector fails, the error is logged and mEventInput stays null.
        // processTouchEvent, processTouchEventFormRV and onProjectionStatusChanged test for null
        // before using it.
        try {
            mEventInput = new ReverseControlEventInput(this);
        } catch (Exception e) {
            L.e(TAG, e);
        }
        // Started eagerly so a looper is normally ready before the first image reader needs one.
        getImageReaderThread();
    }

    @NonNull
    public HandlerThread getImageReaderThread() {
        // HandlerThread.getLooper returns null once the thread is no longer alive, so a thread
        // that was quit or has died is replaced here rather than returned.
        if (mImageReaderThread == null || mImageReaderThread.getLooper() == null) {
            mImageReaderThread = new HandlerThread("ImageReaderHandler");
            mImageReaderThread.setUncaughtExceptionHandler(CBThreadPoolExecutor.sThreadUncaughtExceptionHandler);
            mImageReaderThread.start();
            // Polls up to five times at 100 ms, about half a second in all. If the looper is still
            // null after that, the thread is returned anyway. An interrupt skips the decrement, so
            // an interrupted round is not counted.
            int tryCount = 5;
            while (mImageReaderThread.getLooper() == null) {
                if (tryCount <= 0) {
                    break;
                }
                try {
                    //等待looper
                    Thread.sleep(100);
                    tryCount = tryCount - 1;
                    L.d(TAG, "waiting for looper");
                } catch (InterruptedException e) {
                    L.e(TAG, e);
                }
            }
        }
        return mImageReaderThread;
    }

    public void setShowTips(boolean showTips) {
        this.showTips = showTips;
    }

    public boolean isShowTips() {
        return this.showTips;
    }

    public void setShowWaterPrint(boolean show) {
        this.waterPrint = show;
    }

    public boolean showWaterPrint() {
        return this.waterPrint;
    }

    public boolean isTrueMirror() {
        return mTrueMirror;
    }

    /**
     * A null argument is ignored, which keeps the current interface instead of clearing it.
     */
    public void setPhoneRomInterface(@NonNull IPhoneRomInterface iPhoneRomInterface) {
        if (iPhoneRomInterface != null) {
            this.iPhoneRomInterface = iPhoneRomInterface;
        }
    }

    /**
     * Returns the control thread's bitmap width, or 0 when the display has no control thread.
     * onScreenShot and dispatchTouchEventForRV treat 0 as an unknown size.
     */
    public final int getBitmapWidth(int displayId) {
        MediaProjectServerCtrlExecuteThread ctrlExecuteThread = (MediaProjectServerCtrlExecuteThread) mCtrlExecuteThreads.get(displayId);
        if (ctrlExecuteThread != null) {
            return ctrlExecuteThread.getBitmapWidth();
        }
        return 0;
    }

    public final int getBitmapHeight(int displayId) {
        MediaProjectServerCtrlExecuteThread ctrlExecuteThread = (MediaProjectServerCtrlExecuteThread) mCtrlExecuteThreads.get(displayId);
        if (ctrlExecuteThread != null) {
            return ctrlExecuteThread.getBitmapHeight();
        }
        return 0;
    }

    /**
     * Pushes a still image to every display as cover content with density 0. A null bitmap does
     * nothing.
     */
    public void setImageCoverData(@Nullable Bitmap bitmap) {

        if (bitmap != null) {
            onScreenShot(bitmap, 0, true, "cover");
        }
    }

    public int getCurrentOverlayType() {
        return this.mCurrentOverlayType;
    }

    /**
     * Checks whether the current foreground package is among those whose tips were closed.
     */
    public boolean isTipsClosed() {
        String pkgName = "";
        if (mOutListener != null) {
            pkgName = mOutListener.getForegroundPackageName();
        }
        return mShowedTipsPackageNames.contains(pkgName);
    }

    /**
     * Adds the foreground package only if it is absent, so the list never holds duplicates through
     * this path.
     */
    public void closeThisPackageTips() {
        String pkgName = "";
        if (mOutListener != null) {
            pkgName = mOutListener.getForegroundPackageName();
        }
        if (!mShowedTipsPackageNames.contains(pkgName)) {
            mShowedTipsPackageNames.add(pkgName);
        }
    }

    public void setEnableAOAHid(boolean enableAOAHid) {
        this.enableAOAHid = enableAOAHid;
        L.cd(TAG, "setEnableAOAHid:" + enableAOAHid);
    }

    /**
     * Builds the primary position and adds a split position only when both sPoint and sRect are
     * given. A missing primary point or rect clears the whole position, even if split values are
     * given. Example: pPoint (10,20), pRect 300x200 and no split give
     * MirrorOverlayPos(10,20,300,200,null). The new state goes to the car at once.
     */
    public void setMirrorOverlayPosition(@Nullable Point pPoint, @Nullable Rect pRect, @Nullable Point sPoint, @Nullable Rect sRect) {
        if (pPoint != null && pRect != null) {
            ECP_P2C_APPSTATUS_BACKGROUND.MirrorOverlayPos splitPos = null;
            if (sPoint != null && sRect != null) {
                splitPos = new ECP_P2C_APPSTATUS_BACKGROUND.MirrorOverlayPos(sPoint.x, sPoint.y, sRect.width(), sRect.height());
            }
            mirrorOverlayPos = new ECP_P2C_APPSTATUS_BACKGROUND.MirrorOverlayPos(pPoint.x, pPoint.y, pRect.width(), pRect.height(), splitPos);
        } else {
            mirrorOverlayPos = null;
        }
        sendCurrentStateToCar();
    }

    public void sendCurrentStateToCar() {
        sendCurrentStateToCar(isTrueMirror());
    }

    /**
     * Sends nothing without a listener, while the car channel is not connecting, or when the
     * listener sends the mirror state itself. It builds a fresh channel lookup instead of using
     * mPxcForCar.
     */
    public void sendCurrentStateToCar(boolean trueMirror) {
        if (mOutListener != null) {
            Application application = MainApplication.getInstance();
            final PXCForCar pxcForCar = PXCService.getInstance(application).getPXCForCar();
            if (pxcForCar.isConnecting() && !mOutListener.isSendCurrentMirrorStateBySelf()) {
                ECP_P2C_APPSTATUS_BACKGROUND cmd = null;
                // Foreground mode: 1 for true mirror, otherwise 2 when there is no overlay
                // position, otherwise 3.
                if (mOutListener.isOnForeground()) {
                    ECP_P2C_APPSTATUS_FOREGROUND statusForeground = new ECP_P2C_APPSTATUS_FOREGROUND(
                            application, isAccessibilityEnable(application), enableAOAHid, mirrorOverlayPos);
                    if (trueMirror) {
                        statusForeground.setMode(1);
                    } else if (mirrorOverlayPos == null) {
                        statusForeground.setMode(2);
                    } else {
                        statusForeground.setMode(3);
                    }
                    cmd = statusForeground;
                } else {
                    ECP_P2C_APPSTATUS_BACKGROUND statusBackground = new ECP_P2C_APPSTATUS_BACKGROUND(application, isAccessibilityEnable(application), enableAOAHid, mirrorOverlayPos);
                    // Overlay types 0 and 4 are the ones treated as the home overlay.
                    boolean homeOverlay = (this.mCurrentOverlayType == 0 || this.mCurrentOverlayType == 4);
                    // Background mode, checked in order. True mirror with third-app images not
                    // shown to the car and a home overlay gives 1. Fix-true-mirror with a home
                    // overlay gives 1, or 2 under the build-variant check. A split send or no
                    // overlay position gives 2. Anything else gives 3. Example: trueMirror false,
                    // overlay type 4, fixTrueMirror false, position set and no split send lead to
                    // mode 3.
                    if (trueMirror && !ECSDKService.getInstance().showThirdAppImageToCar() && homeOverlay) {
                        statusBackground.setMode(1);
                    } else if (pxcForCar.isFixTrueMirror() && homeOverlay) {
                        if (BuildConfigBridge.getImpl().isVivo()) {
                            statusBackground.setMode(2);
                        } else {
                            statusBackground.setMode(1);
                        }
                    } else if (mOutListener.isSendMirrorModeSplit() || mirrorOverlayPos == null) {
                        // 另一个外部分屏设置为2
                        statusBackground.setMode(2);
                    } else {
                        // While SplitMirrorManager is mirroring, the command is rebuilt with that
                        // manager's display orientation. The mode stays 3 either way.
                        if (SplitMirrorManager.getInstance().onMirroring()) {
                            statusBackground = new ECP_P2C_APPSTATUS_BACKGROUND(application, isAccessibilityEnable(application), enableAOAHid, mirrorOverlayPos, SplitMirrorManager.getInstance().getDisplayOrientation());
                        }
                        statusBackground.setMode(3);
                    }
                    cmd = statusBackground;
                }
                pxcForCar.addSendCmdIfConnected(cmd);
            }
        }
    }

    //trueMirror 是否是真镜像  foregroundState 是否有第三方应用在前台
    public void sendCurrentStateToCarBySelf(boolean trueMirror, boolean foregroundState) {
        // -1 is passed as forceOrientation when the caller gives none.
        sendCurrentStateToCarBySelf(trueMirror, foregroundState, -1);
    }

    /**
     * The command always carries a null overlay position, and the mode is 1 for true mirror or 2
     * otherwise. Unlike sendCurrentStateToCar, it does not check the listener or its
     * isSendCurrentMirrorStateBySelf flag before sending.
     */
    public void sendCurrentStateToCarBySelf(boolean trueMirror, boolean foregroundState, int forceOrientation) {
        Application application = MainApplication.getInstance();
        ECP_P2C_APPSTATUS_BACKGROUND cmd;
        if (foregroundState) {
            cmd = new ECP_P2C_APPSTATUS_FOREGROUND(application, isAccessibilityEnable(application),
                    enableAOAHid, null, forceOrientation);
        } else {
            cmd = new ECP_P2C_APPSTATUS_BACKGROUND(application, isAccessibilityEnable(application),
                    enableAOAHid, null, forceOrientation);
        }
        // 外部分屏强制设置为mode 2
        cmd.setMode(trueMirror ? 1 : 2);
        mPxcForCar.addSendCmdIfConnected(cmd);
        L.d(TAG, "sendCurrentStateToCarBySelf trueMirror = " + trueMirror
                + ", foregroundState = " + foregroundState + ", forceOrientation =" + forceOrientation);
    }

    /**
     * Static, so it uses no instance state and asks the application's WindowManager for the
     * default display.
     */
    @NonNull
    public static Display getDefaultDisplay() {
        Application context = MainApplication.getInstance();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        return windowManager.getDefaultDisplay();
    }

    /**
     * Copies the keys under the map lock and then looks each thread up again, because a control
     * thread may be removed between the copy and the lookup. A display without a control thread
     * gets no image.
     */
    public void onScreenShot(@Nullable Bitmap bitmap, int density, boolean isCover, String from) {
        ArrayList keys;
        synchronized (this.mCtrlExecuteThreads) {
            keys = new ArrayList(this.mCtrlExecuteThreads.keySet());
        }
        Iterator iterator = keys.iterator();
        while (iterator.hasNext()) {
            Integer displayId = (Integer) iterator.next();
            MediaProjectServerCtrlExecuteThread ctrlExecuteThread = (MediaProjectServerCtrlExecuteThread) this.mCtrlExecuteThreads.get(displayId);
            if (ctrlExecuteThread != null) {
                int imgW = ctrlExecuteThread.getBitmapWidth();
                int imgH = ctrlExecuteThread.getBitmapHeight();
                // Displays whose bitmap size is not yet known (0 or less) are skipped with a log.
                // A null bitmap is logged once for each display.
                if (bitmap == null || imgW <= 0 || imgH <= 0) {
                    if (bitmap == null) {
                        L.e(TAG, "bitmap is null");
                    } else {
                        L.e(TAG, "image size =" + imgW + "*" + imgH);
                    }
                } else {
                    // Resizes to the display's bitmap size. When getResizedBitmap returns a new
                    // bitmap, the finally block returns it to MediaBitmapCache right after
                    // setImage, even if setImage throws.
                    Bitmap temp = MediaBitmapCache.getResizedBitmap(bitmap, imgW, imgH, density);
                    MediaProjectServiceDoubleImageCacher t = null;
                    try {
                        t = getEncodingData(displayId);
                        // Passes the whole bitmap as one band, rows 0 to its height, together with
                        // this display's hardware codec colour index.
                        t.setImage(temp, null, temp.getWidth(), temp.getHeight(), 0, temp.getHeight(),
                                HardCodec.getInstance(displayId).getColorIndex(), isCover, displayId, from);
                    } finally {
                        if (temp != bitmap) {
                            MediaBitmapCache.pushBackBitmaptoCache(temp);
                        }
                    }
                }
            }
        }
    }

    /**
     * True when the system virtual display can be used, and otherwise only while a MediaProjection
     * is held. The first check goes through getInstance, so it reads the shared instance rather
     * than necessarily this one.
     */
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    public boolean canUseTrueMirror() {
        if (getInstance().canUseSystemVirtualDisplay()) {
            return true;
        }
        return MediaProjectImageAvailableListener.getMediaProjection() != null;
    }

    /**
     * Returns -1 when either argument is missing, and otherwise the control thread's result from
     * requestSwitchMirrorMode. The fix-true-mirror flag is applied to mTrueMirror first, so the
     * requested mode follows it.
     */
    public synchronized int startMirror(MediaProjectServerCtrlExecuteThread ctrlExecuteThread, Protocol.ReqConfigCapture reqConfigCapture) {
        if (ctrlExecuteThread == null || reqConfigCapture == null) {
            L.e(TAG, "ctrlExecuteThread is " + ctrlExecuteThread + " reqConfigCapture is " + reqConfigCapture);
            return -1;
        }

        int ret = 0;

        int displayId = reqConfigCapture.getDisplayId();

        L.d(TAG, "startMirror() displayId:" + displayId + ", productType:" + mPxcForCar.getDisplayProductType(displayId));

        if (mPxcForCar.isFixTrueMirror()) {
            if (!BuildConfigBridge.getImpl().isVivo()) {
                mTrueMirror = true;
            }
        }

        ret = ctrlExecuteThread.requestSwitchMirrorMode(mTrueMirror, reqConfigCapture);
        return ret;
    }

    /**
     * Synchronized with startMirror and resetMirrorFlag, so mode switches happen one at a time.
     */
    public synchronized void setTrueMirror(boolean trueMirror) {
        L.ps(TAG, "start setMirror:" + trueMirror);

        // Under fix-true-mirror, requests to leave true mirror are dropped. Requests to enter it
        // go on.
        if (mPxcForCar.isFixTrueMirror() && !trueMirror) {
            L.e(TAG, "skip split mirror by fix true mirror");
            return;
        }
        // leaving true mirror: resume third-party music playback
        if (!trueMirror && mTrueMirror) {
            MusicPlayerStatusManager.getInstance(MainApplication.getInstance()).resumePlayByThirdMusic();
        }

        // MCULite path, taken when the MCULite channel is connecting and projection is up. The
        // image reader is rebuilt and the flag is set without asking any control thread, and the
        // finally block sends the state even if the listener throws.
        if (PXCService.getInstance(MainApplication.getInstance()).isMCULiteType()
                && mPXCForMCULite.isConnecting()
                && isProjectionConnected()) {
            MCUMediaDataCache.getInstance().initImageReader(trueMirror);
            try {
                mTrueMirror = trueMirror;
                if (mOutListener != null) {
                    mOutListener.onSetTrueMirror(mTrueMirror);
                }
            } finally {
                sendCurrentStateToCar(this.mTrueMirror);
            }
        } else {

            // Other paths ask only the control thread whose capture config is for display 0 to
            // switch. Keys are copied first because threads may leave the map during the loop.
            ArrayList<Integer> ctrlKeys = new ArrayList(mCtrlExecuteThreads.keySet());

            for (Integer key : ctrlKeys) {
                MediaProjectServerCtrlExecuteThread ctrlExecuteThread = (MediaProjectServerCtrlExecuteThread) mCtrlExecuteThreads.get(key);
                if (ctrlExecuteThread != null) {
                    Protocol.ReqConfigCapture configCapture = ctrlExecuteThread.getConfigCapture();
                    if (configCapture != null) {
                        if (configCapture.getDisplayId() == 0) {
                            MediaProjectServerCtrlExecuteThread executeThread = (MediaProjectServerCtrlExecuteThread) mCtrlExecuteThreads.get(key);
                            L.d(TAG, "mTrueMirror: " + mTrueMirror + " trueMirror: " + trueMirror + ",displayId:" + key);
                            if (executeThread != null && !executeThread.isQuit()) {
                                try {
                                    int ret = executeThread.requestSwitchMirrorMode(trueMirror, configCapture);
                                    // Entering true mirror is committed only when the switch
                                    // returns 113, while leaving is committed whatever the result.
                                    // Either way the finally block sends the flag now held.
                                    // Example: ret 113 with trueMirror true sets mTrueMirror and
                                    // notifies the listener, and any other ret keeps the old flag.
                                    if (trueMirror) {
                                        if (ret == 113) {
                                            mTrueMirror = trueMirror;
                                            if (mOutListener != null) {
                                                mOutListener.onSetTrueMirror(mTrueMirror);
                                            }
                                        }
                                    } else {
                                        mTrueMirror = trueMirror;
                                        if (mOutListener != null) {
                                            mOutListener.onSetTrueMirror(mTrueMirror);
                                        }
                                    }
                                    L.d(TAG, "setTrueMirror 0x" + Integer.toHexString(ret));
                                } finally {
                                    sendCurrentStateToCar(this.mTrueMirror);
                                }
                            } else {
                                // A quit or missing thread has the flag set directly, with no
                                // switch request and no car update.
                                L.d(TAG, "else trueMirror: " + trueMirror);
                                this.mTrueMirror = trueMirror;
                            }
                        }
                    }
                }
            }

            // With no control threads at all, the flag is only stored, and startMirror uses it
            // later.
            if (ctrlKeys.isEmpty()) {
                L.e(TAG, "CtrlExecuteThread is null");
                this.mTrueMirror = trueMirror;
            }
        }
    }

    /**
     * Lazy creation under the class lock, so concurrent first callers get the same instance.
     */
    public static synchronized MediaProjectService getInstance() {
        if (mMediaProjectService == null) {
            mMediaProjectService = new MediaProjectService();
        }
        return mMediaProjectService;
    }

    /**
     * Convenience overload that passes a null socket timeout.
     */
    public boolean startListener(boolean bindAll) {
        return startListener(bindAll, null);
    }

    /**
     * Clears the shared quit flag, then opens each main socket only if it is missing or closed, so
     * repeated calls do not duplicate listeners. bindAll true binds all interfaces, and false
     * binds InetAddress.getLocalHost(). Both use a backlog of 1000. Any throwable returns false,
     * and a control socket opened before a data-socket failure stays open.
     */
    public synchronized boolean startListener(boolean bindAll, @Nullable SoTimeout soTimeout) {
        L.cd(TAG, "startListener: " + bindAll + ", soTimeout:" + soTimeout);
        try {
            mQuitListen.set(false);
            if (this.mServerCtrlSocket == null || this.mServerCtrlSocket.isClosed()) {
                mServerCtrlSocket = new ServerSocket(10921, 1000, bindAll ? null : InetAddress.getLocalHost());
                new ServerCtrlThread(new NetServerSocket(mServerCtrlSocket, soTimeout)).start();
            }
            if (this.mServerDataSocket == null || this.mServerDataSocket.isClosed()) {
                mServerDataSocket = new ServerSocket(10920, 1000, bindAll ? null : InetAddress.getLocalHost());
                new ServerDataThread(new NetServerSocket(mServerDataSocket, soTimeout)).start();
            }
            return true;
        } catch (Throwable e) {
            L.e(TAG, e);
        }
        return false;
    }

    public void setMediaProjectListener(IMediaProjectionListener listener) {
        mOutListener = listener;
    }

    /**
     * Same pattern as startListener on the RV ports 10711 (control) and 10710 (data), always bound
     * to getLocalHost and without a socket timeout. Unlike startListener it is not synchronized.
     */
    public boolean startOldRVStartListen() {
        L.cd(TAG, "startOldRVStartListen: ");
        try {
            mQuitListen.set(false);
            if (this.mServerCtrlSocketRV == null || this.mServerCtrlSocketRV.isClosed()) {
                mServerCtrlSocketRV = new ServerSocket(10711, 1000, InetAddress.getLocalHost());
                new ServerCtrlThread(new NetServerSocket(mServerCtrlSocketRV, null)).start();
            }
            if (this.mServerDataSocketRV == null || this.mServerDataSocketRV.isClosed()) {
                mServerDataSocketRV = new ServerSocket(10710, 1000, InetAddress.getLocalHost());
                new ServerDataThread(new NetServerSocket(mServerDataSocketRV, null)).start();
            }
            return true;
        } catch (Throwable e) {
            L.e(TAG, e);
        }
        return false;
    }

    /**
     * mQuitListen is shared with the main listeners, so it is set only while the 10920/10921
     * sockets are not open. Sockets are closed on a pool thread so the caller does not
     * block.
     */
    public void releaseOldRVListen() {
        L.d(TAG, "releaseOldRVListen");
        if ((mServerCtrlSocket == null || mServerCtrlSocket.isClosed())
                && (mServerDataSocket == null || mServerDataSocket.isClosed())) {
            mQuitListen.set(true);
        }
        CBThreadPoolExecutor.getThreadPoolExecutor().execute(() -> {
            //close socket
            if (mServerCtrlSocketRV != null) {
                try {
                    mServerCtrlSocketRV.close();
                } catch (IOException e) {
                    L.e(TAG, e);
                }
                // Nulling the field makes the next startOldRVStartListen open a fresh socket.
                mServerCtrlSocketRV = null;
            }
            if (mServerDataSocketRV != null) {
                try {
                    mServerDataSocketRV.close();
                } catch (IOException e) {
                    L.e(TAG, e);
                }
                mServerDataSocketRV = null;
            }
        });
    }

    /**
     * Passes the activity's cutout, status-bar and navigation-bar heights and its full-screen
     * state to the event injector. A null activity is ignored.
     */
    public void setActivitySize(Activity activity) {
        if (activity != null) {
            mEventInput.setActivitySize(ScreenUtils.getCutoutHeight(activity),
                    ScreenUtils.getStatusHeight(activity),
                    ScreenUtils.getNavigationBarHeight(activity),
                    ScreenUtils.isFullScreen(activity)
            );
        }
    }

    /**
     * Asks the thread to quit and waits at most 500 ms for it to end, then removes the entry
     * whether or not it has ended. ServerDataThread calls this before registering a new data
     * thread for the same display.
     */
    public final synchronized void quitDataThread(int displayId) {
        MediaProjectServerDataExecuteThread dataExecuteThread = (MediaProjectServerDataExecuteThread) mDataExecuteThreads.get(displayId);
        if (dataExecuteThread != null && !dataExecuteThread.isQuit()) {
            long t1 = System.currentTimeMillis();
            dataExecuteThread.quit();
            try {
                dataExecuteThread.join(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            L.ps(TAG, "quitDataThread cost:" + (System.currentTimeMillis() - t1));
        } else {
            L.ps(TAG, "quitDataThread mDataExecuteThread " + dataExecuteThread);
        }
        synchronized (mDataExecuteThreads) {
            mDataExecuteThreads.remove(displayId);
        }
    }

    /**
     * Copies the keys under the map lock, then quits each one. The per-id method takes the
     * instance lock again, which Java monitors allow because they are reentrant.
     */
    public synchronized void quitDataThread() {
        ArrayList keys;
        synchronized (mDataExecuteThreads) {
            keys = new ArrayList(mDataExecuteThreads.keySet());
        }
        Iterator it = keys.iterator();
        while (it.hasNext()) {
            int key = (Integer) it.next();
            this.quitDataThread(key);
        }
    }

    /**
     * Same quit-then-join pattern, capped at 500 ms, for the single temporary data thread. The
     * field is not cleared afterwards.
     */
    public synchronized void quitTempDataThread() {
        if (mDataTempThread != null && !mDataTempThread.isQuit()) {
            long t1 = System.currentTimeMillis();
            mDataTempThread.quit();
            try {
                mDataTempThread.join(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            L.d(TAG, "quitTempDataThread cost:" + (System.currentTimeMillis() - t1));
        } else {
            L.d(TAG, "quitTempDataThread mDataTempThread " + mDataTempThread);
        }
    }

    /**
     * Releases the MCULite channel only while it is connecting.
     */
    public void quitMCUPXCThread() {
        if (mPXCForMCULite.isConnecting()) {
            mPXCForMCULite.release();
            L.d(TAG, "quitMCUPXCThread");
        }
    }

    /**
     * quitNow is passed to the thread's quit, and the join is capped at 500 ms. removeCtrlThread
     * then drops the entry only for ids above 0, so display 0's thread stays in the map after
     * quitting.
     */
    public final synchronized void quitCtrlThread(int displayId, boolean quitNow) {
        MediaProjectServerCtrlExecuteThread ctrlExecuteThread = (MediaProjectServerCtrlExecuteThread) mCtrlExecuteThreads.get(displayId);
        if (ctrlExecuteThread != null) {
            if (!ctrlExecuteThread.isQuit()) {
                long t1 = System.currentTimeMillis();
                ctrlExecuteThread.quit(quitNow);
                try {
                    ctrlExecuteThread.join(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                L.d(TAG, "quitCtrlThread " + (System.currentTimeMillis() - t1));
            }
        }
        removeCtrlThread(displayId);
    }

    /**
     * Order: reset the ParallelConnect flag, stop every data thread and the temporary one, stop
     * every control thread with quitNow set, then reset the overlay type. It does not close server
     * sockets, which releaseSocket closes before scheduling this on a pool thread.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public synchronized void stopAndCloseSocket() {
        L.ps(TAG, "stopAndCloseSocket");
        ParallelConnect.INSTANCE.resetConnectedFlag();
        quitDataThread();
        quitTempDataThread();
        ArrayList ctrlKeys;
        synchronized (mCtrlExecuteThreads) {
            ctrlKeys = new ArrayList(mCtrlExecuteThreads.keySet());
        }
        L.d(TAG, "mCtrlExecuteThreads size = " + mCtrlExecuteThreads.size());
        Iterator it = ctrlKeys.iterator();
        while (it.hasNext()) {
            int key = (Integer) it.next();
            quitCtrlThread(key, true);
        }

        mCurrentOverlayType = 0;
    }

    /**
     * Returns 2 for overlay types above 2, -1 with no listener, and 0 for the split-screen type.
     * processTouchEvent uses 0, 1 and 3 to pick an injector and drops other values.
     */
    public int getControlType() {
        if (getCurrentOverlayType() > 2) {
            return 2;
        }

        int ctrlType;
        if (mOutListener != null) {
            if (mOutListener.isSplitScreenType()) {
                ctrlType = 0;
            } else {
                // RV on transport 0, or with no car client info: RV control type 0 gives 1,
                // accessibility gives 3, background or a shown keyboard gives -1, otherwise 0. Any
                // other connection: reverse-control support plus accessibility gives 3, background
                // gives 0 only if third-app images go to the car, a shown keyboard gives -1,
                // otherwise 0.
                ECP_C2P_CLIENT_INFO clientInfo = mPxcForCar.getClientInfo();
                if (mPxcForRv.isConnecting() && (clientInfo == null || clientInfo.getTransportType() == 0)) {
                    if (mPxcForRv.getControlType() == 0) {
                        ctrlType = 1;
                    } else if (isAccessibilityEnable(MainApplication.getInstance())) {
                        ctrlType = 3;
                    } else if (!mOutListener.isOnForeground()) {
                        ctrlType = -1;
                    } else if (!mOutListener.isKeyboardShowed()) {
                        ctrlType = 0;
                    } else {
                        ctrlType = -1;
                    }
                } else {
                    if (supportReverseControl(clientInfo) && isAccessibilityEnable(MainApplication.getInstance())) {
                        ctrlType = 3;
                    } else if (!mOutListener.isOnForeground()) {
                        ECSDKService sdkService = ECSDKService.getInstance();
                        if (sdkService.showThirdAppImageToCar()) {
                            ctrlType = 0;
                        } else {
                            ctrlType = -1;
                        }
                    } else if (!mOutListener.isKeyboardShowed()) {
                        ctrlType = 0;
                    } else {
                        ctrlType = -1;
                    }
                }
            }
        } else {
            ctrlType = -1;
        }
        return ctrlType;
    }

    /**
     * The sockets are closed on the caller's thread and stopAndCloseSocket runs on a pool thread. The image reader thread
     * is quit at once on the caller's thread, and getImageReaderThread creates a new one when next
     * called.
     */
    public void releaseSocket() {
        L.d(TAG, "releaseSocket()");
        // The quit flag is set before the sockets close, so an accept loop woken by the close sees
        // the flag and stops.
        mQuitListen.set(true);
        //close socket
        if (mServerCtrlSocket != null) {
            try {
                mServerCtrlSocket.close();
            } catch (IOException e) {
                L.e(TAG, e);
            }
            mServerCtrlSocket = null;
        }
        if (mServerDataSocket != null) {
            try {
                mServerDataSocket.close();
            } catch (IOException e) {
                L.e(TAG, e);
            }
            mServerDataSocket = null;
        }
        CBThreadPoolExecutor.getThreadPoolExecutor().execute(() -> {
            stopAndCloseSocket();
        });
        if (mImageReaderThread != null) {
            mImageReaderThread.quit();
            mImageReaderThread = null;
        }
    }

    /**
     * Static shortcuts that check the shared instance's default display.
     */
    public static boolean isDataReceiving() {
        return isDataReceiving(getInstance().getDefaultDisplayId());
    }

    public static boolean isCtrlReceiving() {
        return isCtrlReceiving(getInstance().getDefaultDisplayId());
    }

    /**
     * A data thread counts as receiving while it is in the map and has not quit. The map is read
     * here without taking its monitor.
     */
    public static boolean isDataReceiving(int displayId) {
        MediaProjectServerDataExecuteThread executeThread = (MediaProjectServerDataExecuteThread) getInstance().mDataExecuteThreads.get(displayId);
        boolean isDataReceiving = executeThread != null && !executeThread.isQuit();
        L.d(TAG, "isDataReceiving: " + isDataReceiving);
        return isDataReceiving;
    }

    public static boolean isCtrlReceiving(int displayId) {
        MediaProjectServerCtrlExecuteThread ctrlExecuteThread = (MediaProjectServerCtrlExecuteThread) getInstance().mCtrlExecuteThreads.get(displayId);
        boolean isCtrlReceiving = ctrlExecuteThread != null && !ctrlExecuteThread.isQuit();
        L.d(TAG, "isCtrlReceiving: " + isCtrlReceiving);
        return isCtrlReceiving;
    }

    /**
     * Scans the control-thread keys for the smallest qualifying id. Only key 0 with a non-null
     * thread qualifies, and when nothing qualifies the result falls back to 0.
     */
    public int getDefaultDisplayId() {
        int displayId = Integer.MAX_VALUE;
        synchronized (mCtrlExecuteThreads) {
            for (Integer id : (Set<Integer>) mCtrlExecuteThreads.keySet()) {
                MediaProjectServerCtrlExecuteThread exe = (MediaProjectServerCtrlExecuteThread) mCtrlExecuteThreads.get(id);
                if (exe != null && id == 0) {
                    if (id < displayId) {
                        displayId = id;
                    }
                }
            }
        }
        if (displayId == Integer.MAX_VALUE) {
            displayId = 0;
        }
        return displayId;
    }

    @Nullable
    public Protocol.ReqConfigCapture getReqConfigCapture() {
        return getReqConfigCapture(0);
    }

    /**
     * null when the display has no control thread, or when that thread has no capture config yet.
     */
    @Nullable
    public Protocol.ReqConfigCapture getReqConfigCapture(int displayId) {
        MediaProjectServerCtrlExecuteThread ctrlExecuteThread = (MediaProjectServerCtrlExecuteThread) mCtrlExecuteThreads.get(displayId);
        if (ctrlExecuteThread != null) {
            return ctrlExecuteThread.getConfigCapture();
        }
        return null;
    }

    //reqConfigCaptureExtend for displayID 0
    @Nullable
    public Protocol.ReqConfigCaptureExtend getReqConfigCaptureExtend() {
        MediaProjectServerCtrlExecuteThread ctrlExecuteThread = (MediaProjectServerCtrlExecuteThread) mCtrlExecuteThreads.get(0);
        if (ctrlExecuteThread != null) {
            return ctrlExecuteThread.getConfigCaptureExtend();
        }
        return null;
    }

    /**
     * null for MCULite connections, when display 0 has no control thread, or when that thread has
     * no extended config.
     */
    @Nullable
    public Protocol.ViewAreaConfig getViewAreaConfig() {
        if (PXCService.getInstance(MainApplication.getInstance()).isMCULiteType()) {
            return null;
        }
        Protocol.ReqConfigCaptureExtend reqConfigCaptureExtend = getReqConfigCaptureExtend();
        if (reqConfigCaptureExtend != null) {
            return reqConfigCaptureExtend.getViewAreaConfig();
        }
        return null;
    }

    /**
     * Removes only the map entry. It does not quit the thread, unlike quitDataThread(int).
     */
    public void removeDataThread(int displayId) {
        synchronized (mDataExecuteThreads) {
            mDataExecuteThreads.remove(displayId);
        }
    }

    /**
     * Display 0 is kept, so its control thread, cached size and encoding data all survive. Higher
     * ids lose all three.
     */
    public void removeCtrlThread(int displayId) {
        if (displayId > 0) {
            synchronized (mCtrlExecuteThreads) {
                mCtrlExecuteThreads.remove(displayId);
            }
            mVirtualDisplaySize.remove(displayId);
            mEncodingDataMap.remove(displayId);
            L.ps(TAG, "removeCtrlThread " + displayId);
        } else {
            L.d(TAG, "keep thread " + displayId);
        }
    }


    /**
     * Create-if-absent under the map lock, so two callers for the same display share one cacher.
     */
    public MediaProjectServiceDoubleImageCacher getEncodingData(int displayId) {
        synchronized (mEncodingDataMap) {
            if (!mEncodingDataMap.containsKey(displayId)) {
                MediaProjectServiceDoubleImageCacher d = new MediaProjectServiceDoubleImageCacher(this, displayId);
                mEncodingDataMap.put(displayId, d);
            }
        }
        return (MediaProjectServiceDoubleImageCacher) mEncodingDataMap.get(displayId);
    }

    @Nullable
    public MediaProjectServerDataExecuteThread getDataExecuteThread(int displayId) {
        return (MediaProjectServerDataExecuteThread) mDataExecuteThreads.get(displayId);
    }

    @Nullable
    public MediaProjectServerCtrlExecuteThread getCtrlExecuteThread(int displayId) {
        return (MediaProjectServerCtrlExecuteThread) mCtrlExecuteThreads.get(displayId);
    }

    /**
     * LHU builds always report connected. Other builds return the flag stored by
     * onProjectionStatusChanged.
     */
    public boolean isProjectionConnected() {
        if (BuildConfigBridge.getImpl().isLHU()) {
            return true;
        }
        return isProjectionConnected.get();
    }

    /**
     * Under the build-variant check, a system connection alone is enough. Otherwise every test
     * must pass: car channel connecting, client info present, not an Ni product, the card flag on
     * mPxcForCar set, and a system connection.
     */
    public boolean canUseSystemVirtualDisplay() {
        if (BuildConfigBridge.getImpl().isVivo() && isConnectToSystem()) return true;
        if (!mPxcForCar.isConnecting()) {
            return false;
        }

        if (mPxcForCar.getClientInfo() == null) {
            return false;
        }

        // NI的不需要虚拟屏
        if (mPxcForCar.isNiProduct()) return false;

        // The isIsShowJoviCard flag on mPxcForCar must also be set.
        if (!mPxcForCar.isIsShowJoviCard()) return false;

        return isConnectToSystem();
    }

    /**
     * Requires the ROM interface to report system support before the connection checks run.
     * Without an interface the result is false.
     */
    public boolean getUseSystemVirtualDisplayFlag() {
        if (iPhoneRomInterface != null
                && iPhoneRomInterface.isCurrentRomSupportSystem()) {
            return canUseSystemVirtualDisplay();
        }
        return false;
    }

    public boolean isConnectToSystem() {
        return (iPhoneRomInterface != null && iPhoneRomInterface.isConnectedToSystem());
    }

    /**
     * Forwards to the listener first, then raises the system projection notice unless this is a
     * pipe SDK build.
     */
    public void onReceiveConfigCaptureByEC5_0() {
        if (mOutListener != null) {
            mOutListener.onReceiveConfigCaptureByEC5_0();
        }
        if (!BuildConfigBridge.getImpl().isPipeSdk()) {
            SystemNotifyManager.getInstance().onProjectionConnected();
        }
    }


    /**
     * on projection status changed
     *
     * @param connected is projection connected
     */
    public void onProjectionStatusChanged(boolean connected) {
        // The flag is stored before the listener is told, so listener code that calls
        // isProjectionConnected sees the new value. On disconnect the overlay position is cleared,
        // and on either change the injector's pointers are reset.
        isProjectionConnected.set(connected);
        if (mOutListener != null) {
            mOutListener.onProjectionConnectStatusChange(connected);
        }
        if (!connected) {
            mirrorOverlayPos = null;
        }
        if (!BuildConfigBridge.getImpl().isPipeSdk()) {
            if (connected) {
                SystemNotifyManager.getInstance().onProjectionConnected();
            } else {
                SystemNotifyManager.getInstance().onProjectionDisconnected();
            }
        }
        if (mEventInput != null) {
            mEventInput.resetAllPoint();
        }
    }

    public void onQueryMCUWeather() {
        if (mOutListener != null) {
            mOutListener.onQueryMCUWeather();
        }
    }

    public void onQueryMCUGps() {
        if (mOutListener != null) {
            mOutListener.onQueryMCUGps();
        }
    }

    /**
     * Compares the car client's HUID with a fixed test identifier. Returns false when there is no
     * client info.
     */
    public boolean isECTester() {
        ECP_C2P_CLIENT_INFO clientInfo = PXCService.getInstance(MainApplication.getInstance()).getPXCForCar().getClientInfo();
        if (clientInfo != null) {
            return "mideto_sdk_test_uuid".equals(clientInfo.getHUID());
        }
        return false;
    }

    /**
     * DA products need no true mirror, cover mode and a connecting channel. Otherwise LHU builds
     * report true. All others need a data thread for the default display, no true mirror and cover
     * mode.
     */
    public boolean isSplitScreenMode() {
        if (isDAProduct()) {
            return !isTrueMirror() && mPxcForCar.isCoverMode() && mPxcForCar.isConnecting();
        }
        if (BuildConfigBridge.getImpl().isLHU()) {
            return true;
        }
        return isDataReceiving() && !isTrueMirror() && mPxcForCar.isCoverMode();
    }

    public boolean isDAProduct() {
        return mPxcForCar.isDAProduct();
    }

    public boolean isNiProduct() {
        return mPxcForCar.isNiProduct();
    }

    public boolean isStandardProduct() {
        return mPxcForCar.isStandardProduct();
    }

    public boolean isFixTrueMirror() {
        return mPxcForCar.isFixTrueMirror();
    }

    /**
     * Uses the given screen size, but falls back to the control thread's bitmap size when either
     * dimension is 0. If the size is still unknown or no data thread is running, the raw point is
     * injected unmapped on the default display. Otherwise it is mapped through
     * processTouchEventFormRV. Exceptions are logged, not thrown.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void dispatchTouchEventForRV(int screenWidth, int screenHeight, int x, int y, int action, int deviceId, int index) {
        L.d(TAG, "dispatchTouchEventForRV: action:" + action + " x:" + x + " y:" + y);
        try {
            int displayId = getDefaultDisplayId();
            int imgW = screenWidth;
            int imgH = screenHeight;
            if (screenWidth == 0 || screenHeight == 0) {
                imgW = getBitmapWidth(displayId);
                imgH = getBitmapHeight(displayId);
            }

            if (imgW == 0 || imgH == 0 || !isDataReceiving()) {
                mEventInput.injectMotionEvent(InputDevice.SOURCE_TOUCHSCREEN, action, deviceId, SystemClock.uptimeMillis(), x, y, 1, displayId);
                return;
            }

            processTouchEventFormRV(InputDevice.SOURCE_TOUCHSCREEN,
                    action, deviceId, SystemClock.uptimeMillis(), imgW, imgH, x, y, 1, index);
        } catch (Exception e) {
            L.e(TAG, e);
        }
    }

    /**
     * ctrlType, normally from getControlType, picks the injector: 0 for split, 3 for
     * accessibility, 1 for RV. Other values such as -1 and 2 are logged and the event is dropped.
     */
    public void processTouchEvent(Protocol.ReqConfigCapture reqConfigCapture, Protocol.ReqScreenEvent screenEvent, Point leftTop, int orientation, int ctrlType, int index) {
        if (mEventInput != null && mOutListener != null) {
            switch (ctrlType) {
                case 0:
                    boolean showThirdApp = ECSDKService.getInstance().showThirdAppImageToCar();
                    // With third-app images shown to the car, the split injector always gets the
                    // flag. Otherwise it gets it only for virtual-map or split-screen listeners,
                    // and fix-true-mirror forces landscape orientation.
                    boolean shouldFlag = showThirdApp ? true : (mOutListener.isVirtualMapType() || mOutListener.isSplitScreenType());
                    if (!showThirdApp && mPxcForCar.isFixTrueMirror()) {
                        orientation = Configuration.ORIENTATION_LANDSCAPE;
                    }
                    mEventInput.injectMotionEventSplit(reqConfigCapture, screenEvent, leftTop, orientation, shouldFlag, index);
                    return;
                case 3:
                    mEventInput.injectMotionEventAccessibility(reqConfigCapture, screenEvent, leftTop, orientation);
                    return;
                case 1:
                    mEventInput.injectMotionEventByRV(reqConfigCapture, screenEvent, leftTop, orientation);
                    return;
                default:
                    L.e(TAG, "mEventInput is " + mEventInput + ",controlType is " + ctrlType);
            }
        } else {
            L.e(TAG, "mEventInput is " + mEventInput + ",mCurrentActivity is " + mOutListener);
        }
    }

    //接收到RV端发来的触摸事件
    public final void processTouchEventFormRV(int source, int action, int deviceId, long curT, int imgW, int imgH, float x, float y, float pressure, int index) {
        L.d(TAG, "processTouchEventFormRV: ");
        if (mEventInput != null) {
            // Maps the point from an imgW x imgH image onto the default display's stored virtual
            // display size, using the mirror orientation from OrientationManager. When mapPoint
            // returns 0 the event is dropped.
            PointF touchPoint = new PointF();
            int curOrientation = OrientationManager.get().getMirrorOrientation();

            StringBuilder logStr = new StringBuilder();
            Point virtualDisplaySize = getVirtualDisplaySize(getDefaultDisplayId());
            int virtualDisplaySizeX = virtualDisplaySize.x;
            int virtualDisplaySizeY = virtualDisplaySize.y;

            L.v(TAG, "rv use virtual display size " + virtualDisplaySize);
            float shouldEvent = ReverseControlEventInput.mapPoint(curOrientation, (int) x, (int) y, imgW, imgH

                    , virtualDisplaySizeX, virtualDisplaySizeY, touchPoint, "rv", logStr);

            L.v(TAG, logStr.append(" action:").append(action).append(",slot:").append(index).toString());
            if (shouldEvent != 0.0F) {
                float mappedTouchX = touchPoint.x;
                float mappedTouchY = touchPoint.y;
                mEventInput.injectMotionEvent(source, action, deviceId, curT, mappedTouchX, mappedTouchY, pressure, getDefaultDisplayId());

            }
        }
    }

    /**
     * Needs client info and the sp_accessibility_control preference. Wi-Fi transport then
     * qualifies, and so does transport type 0 on API levels above P (28). Example: transport 0 on
     * API 29 with the preference on gives true, and the same on API 28 gives false.
     */
    public static boolean supportReverseControl(ECP_C2P_CLIENT_INFO mClientInfo) {
        if (mClientInfo == null) {
            return false;
        }

        if (!SpUtil.getBoolean(MainApplication.getInstance(), "sp_accessibility_control", false)) {
            return false;
        }

        int transportType = mClientInfo.getTransportType();
        L.v(TAG, "transport type is:" + transportType);
        if (mClientInfo.isWifiTransportType()) {
            return true;
        } else if (transportType == 0 && Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            return true;
        }
        return false;
    }

    /**
     * The shared instance's system virtual display counts as accessibility being on. Otherwise the
     * listener's answer is used, and the result is false with no listener.
     */
    public boolean isAccessibilityEnable(Context context) {
        if (getInstance().canUseSystemVirtualDisplay()) {
            return true;
        }
        // 由外部设置是否打开了无障碍服务
        if (mOutListener != null) {
            return mOutListener.isAccessibilityEnable();
        }
        return false;
    }

    /**
     * False with no listener, when accessibility is already on, or without client info. Transport
     * 0 above API P gives true before the preference is checked. Otherwise the preference must be
     * on and the transport must be Wi-Fi.
     */
    public boolean showAccessiblyPremise(Context context) {
        if (mOutListener == null) return false;
        if (isAccessibilityEnable(context)) {
            return false;
        }
        ECP_C2P_CLIENT_INFO mClientInfo = mPxcForCar.getClientInfo();
        if (mClientInfo == null) {
            return false;
        } else if (mClientInfo.getTransportType() == 0 && Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            return true;
        }

        if (!SpUtil.getBoolean(context, "sp_accessibility_control", false)) {
            L.i(TAG, "accessibility control is disable in current channel");
            return false;
        }
        //只有wifi连接的时候才会出现该提示
        return mClientInfo.isWifiTransportType();
    }

    //清除暂存的图像数据
    public void clearEncodingData(String from) {
        // Clears each cacher but keeps the map entries, so getEncodingData returns the same
        // objects afterwards. Holding the map lock stops a cacher from being added during the
        // loop.
        synchronized (mEncodingDataMap) {
            long t = System.currentTimeMillis();
            for (Integer displayId : (Set<Integer>) mEncodingDataMap.keySet()) {
                MediaProjectServiceDoubleImageCacher info = (MediaProjectServiceDoubleImageCacher) mEncodingDataMap.get(displayId);
                if (info != null) {
                    info.clear();
                }
            }
            L.d(TAG, "clearEncodingData() from:" + from + ", cost:" + (System.currentTimeMillis() - t));
        }
    }

    /**
     * These three methods forward to the ROM interface and do nothing when it is not set.
     */
    public void sendKeyEventBySystem(int keyCode) {
        if (iPhoneRomInterface != null) {
            iPhoneRomInterface.sendKeyEventBySystem(keyCode);
        }
    }

    public void sendTouchBySystem(MotionEvent event) {
        if (iPhoneRomInterface != null) {
            iPhoneRomInterface.sendTouchBySystem(event);
        }
    }

    public void sendAsrTextToSystem(String asrText) {
        if (iPhoneRomInterface != null) {
            iPhoneRomInterface.sendAsrTextToSystem(asrText);
        }
    }

    /**
     * Quits any existing thread for the id first, waiting up to 500 ms, so the map keeps at most
     * one control thread per display. For display 0 the old entry stays until put replaces it.
     */
    public void addControlThread(int displayId, MediaProjectServerCtrlExecuteThread ctrlExecuteThread) {
        quitCtrlThread(displayId, false);
        synchronized (mCtrlExecuteThreads) {
            mCtrlExecuteThreads.put(displayId, ctrlExecuteThread);
        }
        L.d(TAG, "add new control thread,displayId:" + displayId + ",cnt:" + mCtrlExecuteThreads.size());
    }

    /**
     * Every control thread releases its image reader. Among the data threads only MCU data threads
     * do, and the others are just logged.
     */
    public void releaseImageReader() {
        ArrayList ctrlKeys;
        synchronized (mCtrlExecuteThreads) {
            ctrlKeys = new ArrayList(mCtrlExecuteThreads.keySet());
        }
        Iterator iterator = ctrlKeys.iterator();
        while (iterator.hasNext()) {
            Integer key = (Integer) iterator.next();
            MediaProjectServerCtrlExecuteThread ctrlExecuteThread = (MediaProjectServerCtrlExecuteThread) mCtrlExecuteThreads.get(key);
            if (ctrlExecuteThread != null) {
                ctrlExecuteThread.releaseImageReader();
            }
        }

        ArrayList dataKeys;
        synchronized (mDataExecuteThreads) {
            dataKeys = new ArrayList(mDataExecuteThreads.keySet());
        }
        L.d(TAG, "releaseImageReader: " + dataKeys);
        Iterator iterator1 = dataKeys.iterator();
        while (iterator1.hasNext()) {
            Integer key = (Integer) iterator1.next();
            MediaProjectServerDataExecuteThread executeThread = (MediaProjectServerDataExecuteThread) mDataExecuteThreads.get(key);
            if (executeThread instanceof MCUMediaProjectServerDataExecuteThread) {
                MCUMediaProjectServerDataExecuteThread dataExecuteThread = (MCUMediaProjectServerDataExecuteThread) executeThread;
                dataExecuteThread.releaseImageReader();
            } else {
                L.d(TAG, "thread: "  + executeThread);
            }
        }
    }

    /**
     * Resets the overlay type and tells each display's cacher to skip the cover image.
     * getEncodingData creates a cacher for any display that had none.
     */
    public void stopOverLay() {
        mCurrentOverlayType = 0;
        ArrayList keys = new ArrayList(mCtrlExecuteThreads.keySet());
        Iterator iterator = keys.iterator();
        while (iterator.hasNext()) {
            Integer displayId = (Integer) iterator.next();
            MediaProjectServiceDoubleImageCacher data = getEncodingData(displayId);
            data.skipCoverImage();
        }
    }

    /**
     * Stores the type before notifying the listener, so getCurrentOverlayType and getControlType
     * already reflect it.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void startOverLay(int type) {
        mCurrentOverlayType = type;
        if (this.mOutListener != null) {
            this.mOutListener.onProjectionOverlayStartTransfer(mCurrentOverlayType);
        }
    }

    /**
     * Accept loop for data connections. It ends once mQuitListen is set, the server socket closes,
     * or accept throws. Closing the socket from releaseSocket makes accept throw, which
     * ends the loop.
     */
    public class ServerDataThread extends Thread {
        public AbstractServerSocket mServerSocket;

        public ServerDataThread(AbstractServerSocket serverSocket) {
            super("ServerDataThread");
            mServerSocket = serverSocket;
            setUncaughtExceptionHandler(CBThreadPoolExecutor.sThreadUncaughtExceptionHandler);
        }

        public void run() {
            L.d(TAG, "ServerDataThread: run： " + mQuitListen.get());
            while (!mQuitListen.get()) {
                if (mServerSocket == null || mServerSocket.isClosed()) break;
                AbstractSocket s = null;
                try {
                    s = mServerSocket.accept();
                    L.cd(TAG, "mDataExecuteThread ******************************* accept data:" + s);
                    if (s != null) {
                        s.setTcpNoDelay(true);
                        s.setKeepAlive(true);
                        MediaProjectServerDataExecuteThread dataExecuteThread = null;
                        // The first entry in the map serves as the reference thread. With several
                        // displays, which entry comes first follows HashMap iteration order.
                        if (mDataExecuteThreads.size() > 0) {
                            synchronized (mDataExecuteThreads) {
                                for (Integer key : (Set<Integer>) mDataExecuteThreads.keySet()) {
                                    dataExecuteThread = (MediaProjectServerDataExecuteThread) mDataExecuteThreads.get(key);
                                    break;
                                }
                            }
                        }
                        boolean isPXCForCarConnecting = mPxcForCar.isConnecting() && mPxcForCar.isSameClientAddress(s);
                        boolean isPXCForMCULiteConnecting = mPXCForMCULite.isConnecting() && mPXCForMCULite.isSameClientAddress(s);
                        L.d(TAG, "isPXCForCarConnecting: " + isPXCForCarConnecting + ", isPXCForMCULiteConnecting: " + isPXCForMCULiteConnecting);

                        // A connection is accepted when no data thread exists, when it comes from
                        // the reference thread's address, or when it comes from the address of a
                        // connecting car or MCULite channel. All others are closed. MCULite
                        // connections get the MCU subclass.
                        if (dataExecuteThread == null || dataExecuteThread.isSameClientAddress(s) || isPXCForCarConnecting || isPXCForMCULiteConnecting) {

                            MediaProjectServerDataExecuteThread executeThread;
                            if (isPXCForMCULiteConnecting) {
                                executeThread = new MCUMediaProjectServerDataExecuteThread(s);
                            } else {
                                executeThread = new MediaProjectServerDataExecuteThread(s);
                            }

                            // The first command sets the display id. Only after it succeeds is the
                            // old thread for that id stopped and the new one started at maximum
                            // priority and registered. An invalid first command closes the socket.
                            boolean ret = executeThread.receiveFirstCmd();
                            if (ret) {
                                MediaProjectService.this.quitDataThread(executeThread.getDisplayId());
                                executeThread.setPriority(Thread.MAX_PRIORITY);
                                executeThread.start();
                                synchronized (mDataExecuteThreads) {
                                    mDataExecuteThreads.put(executeThread.getDisplayId(), executeThread);
                                }
                                L.d(TAG, "start new data thread:" + executeThread.getId() + ",cnt:" + mDataExecuteThreads.size());
                                // The device is recorded only after the data thread is registered.
                                saveConnectedDeviceInfo(s);
                            } else {
                                L.e(TAG, "invalid data connect");
                                s.close();
                            }
                        } else {
                            L.e(TAG, "skip connect");
                            s.close();
                        }
                    }
                } catch (Throwable e) {
                    L.e(TAG, e);
                    // A throwable before accept returned (s still null), such as the server socket
                    // closing, ends the loop. A failure on an accepted socket closes just that
                    // socket and the loop keeps listening.
                    if (s == null) {
                        break;
                    }
                    try {
                        s.close();
                    } catch (Throwable ignored) {
                    }
                }

            }
        }
    }

    /**
     * Accept loop for control connections, stopped by the same conditions as ServerDataThread.
     * With TLS enabled in PXCService each accepted socket is wrapped before use. This loop only
     * starts the new control thread and does not put it into mCtrlExecuteThreads.
     */
    public class ServerCtrlThread extends Thread {
        public AbstractServerSocket mServerSocket;

        public ServerCtrlThread(AbstractServerSocket serverSocket) {
            super("MediaServerCtrlThread");
            mServerSocket = serverSocket;
            L.d(TAG, "ServerCtrlThread: Constructor ");
            setUncaughtExceptionHandler(CBThreadPoolExecutor.sThreadUncaughtExceptionHandler);
        }

        public void run() {
            L.d(TAG, "ServerCtrlThread: run " + mQuitListen.get());
            while (true) {
                if (mQuitListen.get()) break;
                if (mServerSocket == null || mServerSocket.isClosed()) {
                    L.d(TAG, "mServerSocket is null or closed");
                    break;
                }
                AbstractSocket s = null;
                try {
                    s = mServerSocket.accept();
                    if (PXCService.getInstance(MainApplication.getInstance()).isTLSEnable()) {
                        s = s.wrap(true);
                    }
                    L.cd(TAG, "mServerCtrlSocket ******************************* accept ctrl:" + s);
                    if (s != null) {
                        MediaProjectServerCtrlExecuteThread ctrlExecuteThread = null;
                        // When a control thread exists and its onReleased flag is set, the loop
                        // waits in 100 ms steps, up to five times (about 500 ms), for the flag to
                        // clear, and then continues regardless.
                        if (mCtrlExecuteThreads.size() > 0) {
                            synchronized (mCtrlExecuteThreads) {
                                for (Integer key : (Set<Integer>) mCtrlExecuteThreads.keySet()) {
                                    ctrlExecuteThread = (MediaProjectServerCtrlExecuteThread) mCtrlExecuteThreads.get(key);
                                    break;
                                }
                            }
                            if (ctrlExecuteThread != null) {
                                L.d(TAG, "ctrlExecuteThread:" + ctrlExecuteThread.getId());
                                int waitReleaseCount = 0;
                                while (ctrlExecuteThread.onReleased.get()) {
                                    if (waitReleaseCount < 5) {
                                        try {
                                            Thread.sleep(100);
                                            L.d(TAG, "wait ctrlExecuteThread release sleep 100ms waitReleaseCount:" + waitReleaseCount);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                        waitReleaseCount++;
                                    } else {
                                        break;
                                    }
                                }
                            }
                        }

                        s.setTcpNoDelay(true);
                        s.setKeepAlive(true);
                        // Accepted when no control thread exists, when the socket comes from the
                        // connecting car channel's address, or when it comes from the existing
                        // thread's address. Any other connection is closed.
                        if (ctrlExecuteThread == null || ((mPxcForCar.isConnecting() && mPxcForCar.isSameClientAddress(s)) || ctrlExecuteThread.isSameClientAddress(s))) {
                            MediaProjectServerCtrlExecuteThread newCtrlExecuteThread = new MediaProjectServerCtrlExecuteThread(s);
                            boolean ret = newCtrlExecuteThread.receiveFirstCmd();
                            if (ret) {
                                newCtrlExecuteThread.start();
                                L.d(TAG, "start new control thread:" + newCtrlExecuteThread.getId() + ",cnt:" + mCtrlExecuteThreads.size());
                            } else {
                                L.e(TAG, "invalid control connect");
                                s.close();
                            }
                        } else {
                            L.e(TAG, "skip connect");
                            s.close();
                        }
                    }
                } catch (Throwable e) {
                    L.e(TAG, e);
                    // As in the data loop, a failure before accept returned ends the loop, while a
                    // failure on an accepted socket closes only that socket.
                    if (s == null) {
                        break;
                    }
                    try {
                        s.close();
                    } catch (Throwable ignored) {
                    }
                }
            }
            L.d(TAG, "quit while loop!");
        }
    }

    /**
     * ParallelConnect is marked connected first, even when the device cannot be saved. The device
     * is saved under the car client's HUID with the socket's remote host address. An empty
     * address, missing client info or an empty HUID only logs and returns, and exceptions are
     * logged.
     */
    public final void saveConnectedDeviceInfo(AbstractSocket socket) {
        ParallelConnect connect = ParallelConnect.INSTANCE;
        connect.onConnected();
        try {
            String hostAddress = socket.getHostAddress();
            if (hostAddress == null || hostAddress.isEmpty()) {
                L.e(TAG, "saveConnectedDeviceInfo: remote IP is empty");
                return;
            }
            ECP_C2P_CLIENT_INFO clientInfo = mPxcForCar.getClientInfo();
            if (clientInfo == null) {
                L.e(TAG, "saveConnectedDeviceInfo: clientInfo is null");
                return;
            }
            String deviceName = clientInfo.getHUID();

            if (TextUtils.isEmpty(deviceName)) {
                L.e(TAG, "saveConnectedDeviceInfo: deviceName or macAddress is empty");
                return;
            }
            connect.saveDevice(deviceName, hostAddress);
        } catch (Exception e) {
            L.e(TAG, e, "Failed to save connected device info");
        }
    }

}
