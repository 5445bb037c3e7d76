/*
 * Streams encoded screen frames for one display over a client socket, answering each peer request
 * with a length-prefixed frame or a zero reply (Protocol.INT_ZERO). run picks a display id,
 * answers the first command saved by receiveFirstCmd, then loops in movie mode or normal mode. In
 * movie mode a receive thread turns each request's ack count into frame credit, and the sender
 * waits on mMutex while no credit is left. In normal mode it replies once per request, or sends
 * continuously when a target fps is set. handleNextCmd chooses one of three producers, and static
 * tables keyed by display id track a session counter and the current debug dump file across
 * instances.
 */
package net.fennora.sytaren.common.base;

import android.media.MediaCodec;
import android.os.Build;
import android.os.SystemClock;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.Channels;
import java.nio.channels.WritableByteChannel;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import lombok.SneakyThrows;
import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.HardCodec;
import net.fennora.sytaren.MobclickAgent;
import net.fennora.sytaren.common.MediaBitmapCache;
import net.fennora.sytaren.common.debug.DebugManager;
import net.fennora.sytaren.common.field.NewMotion;
import net.fennora.sytaren.sdk_communication.AbstractSocket;
import net.fennora.sytaren.sdk_communication.PXCService;
import net.fennora.sytaren.utils.ByteUtils;
import net.fennora.sytaren.utils.FileStorageManager;
import net.fennora.sytaren.utils.FrameRecordUtil;
import net.fennora.sytaren.utils.HardCodecUtil;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.Protocol;

import org.json.JSONObject;

@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
class MediaProjectServerDataExecuteThread extends Thread {
    public static final String TAG = "ServerDataExecute";
    /**
     * Per-display session counter, created in run and incremented in run's finally each time a
     * data thread ends; getFileName compares it with mCurrentIndex to start a new dump file for
     * each session.
     */
    public static final Hashtable<Integer, AtomicInteger> mIndex = new Hashtable<>();
    /**
     * Value of mIndex for the display at the moment mCurrentFile was created, so a later mismatch
     * means a new session has begun.
     */
    public static final Hashtable<Integer, Integer> mCurrentIndex = new Hashtable<>();
    /**
     * Dump file currently being appended to for each display, shared by every instance of this
     * thread.
     */
    public static final Hashtable<Integer, File> mCurrentFile = new Hashtable<>();
    /**
     * Zero until handleNextCmd completes its first pass, which sets it to 1 and fires the one-time
     * connect report; quit clears it so the "disconnected" status is posted at most once per
     * "connected".
     */
    public int succeedProcessedCnt = 0;
    /**
     * Cleared after each successful header read in both loops and shown in the timeout message.
     */
    public int timeOutCnt = 0;
    /**
     * Set by quit; checked by both loops and by each reply method so work stops soon after quit.
     */
    public final AtomicBoolean mQuit = new AtomicBoolean(false);
    protected final MediaProjectService sInstance;

    /**
     * Scratch buffer reused for every 4-byte length prefix written by this thread, so its contents
     * only hold until the next prefix is built.
     */
    public final byte[] intBytes = new byte[4];

    /**
     * Sequence number stamped into the log record of each handled request, reset to 0 at the start
     * of run.
     */
    public int frameIndex = 0;


    /**
     * Movie-mode frame credit: set (not added to) from the ack count of each received command and
     * decremented once per frame sent; the sender blocks when it reaches zero.
     */
    protected final AtomicInteger mAuto_send_frame_cnt = new AtomicInteger(0);
    /**
     * Monitor the movie-mode sender waits on; the receive thread, its finally block and quit all
     * notify it.
     */
    @NonNull
    protected final Object mMutex = new Object();
    public final AbstractSocket clientSocket;

    /**
     * Returns 0 when display 0's capture config asks for a non-zero fps (continuous mode, where no
     * first command is read); otherwise the display of the first command, or -1 when none was
     * received. It is re-evaluated on every call, so a config change can alter the result mid-run.
     */
    public Integer getDisplayId() {
        Protocol.ReqConfigCapture localCacheConfigCapture = sInstance.getReqConfigCapture(0);
        if (localCacheConfigCapture != null && localCacheConfigCapture.getWantFps() != 0) {
            return 0;
        }
        if (mFirstCmd == null) {
            return -1;
        }
        return mFirstCmd.getDisplayId();
    }

    public int getTimeOutCnt() {
        return timeOutCnt;
    }


    /**
     * Buffered, so a length prefix, payload and timestamp accumulate and leave together on flush.
     */
    protected final OutputStream mOutputStream;

    protected final InputStream mInputStream;

    /**
     * Filled by receiveFirstCmd before the thread starts; run answers it first and getDisplayId
     * reads its display id.
     */
    public Protocol.ReqBase mFirstCmd;

    public DebugManager mDebugManager;

    /**
     * Wraps the same buffered stream, so channel writes of encoder buffers stay in order with the
     * stream writes around them.
     */
    public final WritableByteChannel mWritableByteChannel;

    /**
     * SimpleDateFormat keeps mutable state, so getFileName formats inside synchronized (format).
     */
    public static final SimpleDateFormat format = new SimpleDateFormat("yyyy_MM_dd_HHmmssSSS", Locale.ENGLISH);


    /**
     * SneakyThrows lets the socket's checked exceptions escape undeclared. A read timeout is set
     * only when there is no car client info and the service is not the lite type: 5000 ms for a
     * USB address, 9000 ms otherwise.
     */
    @SneakyThrows
    public MediaProjectServerDataExecuteThread(AbstractSocket clientSocket) {
        super("RV-Data");
        sInstance = MediaProjectService.getInstance();
        setPriority(Thread.MAX_PRIORITY);
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_FOREGROUND);
        this.clientSocket = clientSocket;
        if (PXCService.getInstance(MainApplication.getInstance()).getPXCForCar().getClientInfo() == null && !PXCService.getInstance(MainApplication.getInstance()).isMCULiteType()) {
            if (AbstractSocket.isUSBIP(clientSocket.getHostAddress())) {
                this.clientSocket.setSoTimeout(5000);
            } else {
                this.clientSocket.setSoTimeout(9000);
            }
        }
        // Output is buffered and the raw input stream kept; the channel below is built on the
        // buffered stream, not on the socket stream.
        mOutputStream = new BufferedOutputStream(this.clientSocket.getOutputStream());
        mInputStream = this.clientSocket.getInputStream();
        mWritableByteChannel = Channels.newChannel(mOutputStream);
        // Exceptions escaping run go to the shared pool handler.
        setUncaughtExceptionHandler(CBThreadPoolExecutor.sThreadUncaughtExceptionHandler);
        mDebugManager = DebugManager.get();
    }


    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void run() {
        // One log record is reused for every request this thread handles, reset between
        // iterations.
        RVLogInfo mRVLogInfo = new RVLogInfo();
        try {
            // The display id is fixed here for the capture config; later helpers call getDisplayId
            // again on their own.
            Integer displayId = getDisplayId();
            Protocol.ReqConfigCapture localCacheConfigCapture = sInstance.getReqConfigCapture(displayId);
            // Without a config there is nothing to encode; the finally block still runs quit and
            // bumps the session counter.
            if (localCacheConfigCapture == null) {
                L.e(TAG, displayId + " reqconfigcapture is null!");
                return;
            }
            // When no control thread exists, mInputCacheCountMax keeps its default of 0, so the
            // encoder is read from once a single image has been fed.
            MediaProjectServerCtrlExecuteThread ctrlExecuteThread = sInstance.getCtrlExecuteThread(displayId);
            if (ctrlExecuteThread != null) {
                this.mInputCacheCountMax = ctrlExecuteThread.getInputCacheMaxCount();
            }
            L.d(TAG, "run() ---->>>> displayId:" + displayId + ", timeout:" +
                    clientSocket.getSoTimeout() + ", mInputCacheCountMax" + this.mInputCacheCountMax + ", localCacheConfigCapture:" + localCacheConfigCapture);
            // Counters are reset so a reused thread object starts each run from zero.
            succeedProcessedCnt = 0;
            timeOutCnt = 0;
            frameIndex = 0;

            // First session for this display gets a counter starting at 0; later sessions keep the
            // existing one.
            if (mIndex.get(displayId) == null) {
                mIndex.put(displayId, new AtomicInteger(0));
            }
            // The request already read by receiveFirstCmd is answered here before the loop starts,
            // so its frame is not skipped.
            if (mFirstCmd != null) {
                short cmdType = mFirstCmd.getCmdType();
                mRVLogInfo.displayId = displayId;
                mRVLogInfo.titleMsg = "First";
                mRVLogInfo.frameIndex = frameIndex++;
                mRVLogInfo.cmd = mFirstCmd.toByteArray();
                switch (cmdType) {
                    case 114: {//0x0072
                        byte[] extData = mFirstCmd.getExtData();
                        if (extData != null && extData.length > 0) {
                            mRVLogInfo.extData = extData;
                            // A first command carrying extension bytes seeds the movie-mode credit
                            // with its ack count.
                            mAuto_send_frame_cnt.set(mFirstCmd.getAckFrames());
                            L.d(TAG, "firstCmd mAuto_send_frame_cnt is: " + mAuto_send_frame_cnt);
                        }
                        MediaProjectServiceDoubleImageCacher encodingData = sInstance.getEncodingData(displayId);
                        if (encodingData != null) {
                            // Lets the image cacher know the first frame has been requested before
                            // the first reply is produced.
                            encodingData.onFirstFrame();
                        }
                        handleNextCmd(mRVLogInfo, localCacheConfigCapture);
                        break;
                    }
                    // Any other first command type ends the thread without entering either loop.
                    default:
                        L.e(TAG, "not support:" + Integer.toHexString(cmdType));
                        return;
                }
            }
            // Movie mode uses credit-driven sending on a second thread; otherwise replies follow
            // requests on this thread.
            if (sInstance.isMovieMode()) {
                runAsMovieMode(mRVLogInfo, localCacheConfigCapture);
            } else {
                runAsNormalMode(mRVLogInfo, localCacheConfigCapture);
            }

        } catch (Exception e) {
            // Any exception, including those thrown through SneakyThrows methods, ends the thread
            // here.
            L.panic(TAG, e, "");
        } finally {
            // quit runs first so the socket closes and the thread is unregistered; the counter is
            // bumped last so the next session's debug dump goes to a new file.
            quit();
            FrameRecordUtil.stop();
            AtomicInteger atomicInteger = mIndex.get(getDisplayId());
            if (atomicInteger != null) {
                atomicInteger.incrementAndGet();
            }
        }
    }

    /**
     * A helper thread reads request headers and their extension bytes, turning each ack count into
     * credit and waking the sender. This thread sends one frame per credit unit and waits when
     * credit is zero; for example, an ack of 3 allows three handleNextCmd calls before the next
     * wait. Both stop on quit, when the config is removed, or on a read failure, and join keeps
     * run from finishing before the helper ends.
     */
    @SneakyThrows
    public final void runAsMovieMode(RVLogInfo movieRVLogInfo, Protocol.ReqConfigCapture reqConfigCapture) {
        L.d(TAG, "runAsMovieMode()");
        int displayId = getDisplayId();
        Thread receiveCmdThread;
        // Set only in the helper's finally block, so the sender stops waiting for acks that can no
        // longer arrive.
        final AtomicBoolean receiveEnded = new AtomicBoolean(false);
        receiveCmdThread = new Thread(() -> {
            try {
                // Headers are read into reqBaseData and then read back through reqBase's getters;
                // both objects are reused for every request.
                Protocol.ReqBase reqBase = new Protocol.ReqBase();
                byte[] extData = null;
                int reqBaseSize = Protocol.ReqBase.size();
                byte[] reqBaseData = reqBase.toByteArray();
                while (!mQuit.get()) {
                    // Removing the display's capture config ends the receive loop on its next
                    // pass.
                    if (sInstance.getReqConfigCapture(getDisplayId()) == null) {
                        break;
                    }
                    long readStartTime = System.currentTimeMillis();
                    // Status -2 is what the messages below call a socket timeout, 0 is a complete
                    // header, and any other value ends the loop.
                    final int status = clientSocket.receiveData(reqBaseData, 0, reqBaseSize);
                    if (status == -2) {
                        PXCService pxcService = PXCService.getInstance(MainApplication.getInstance());
                        boolean connecting = pxcService.getPXCForCar().isConnecting();
                        L.d(TAG, "ServerDataExecuteThread status:SyncSocket.SOCKET_TIMEOUT " + timeOutCnt + ", cost:"
                                + (System.currentTimeMillis() - readStartTime) + ", pxc connecting:" + connecting);
                        // While the car link reports it is still connecting, a timeout is not
                        // fatal and the read is retried.
                        if (connecting) {
                            continue;
                        }
                        // Otherwise a timeout ends the session and the listener is told the stop
                        // reason was a data timeout.
                        L.panic(TAG, null, "quit by timeout!");
                        IMediaProjectionListener outListener = sInstance.mOutListener;
                        if (outListener != null) {
                            outListener.onProjectionDataStopTransfer(ProjectionStopReason.TIMEOUT_DATA);
                        }
                        return;
                    } else if (status == 0) {
                        short cmdLength = reqBase.getCmdLength();
                        if (cmdLength > 0) {
                            // The extension buffer only grows: lengths 16 then 8 reuse the 16-byte
                            // array, while a later 32 allocates a new one.
                            extData = (extData == null || extData.length < cmdLength) ? new byte[cmdLength] : extData;
                            clientSocket.receiveData(extData, 0, cmdLength);
                            reqBase.setExtData(extData);
                            //更新发送帧数
                            mAuto_send_frame_cnt.set(reqBase.getAckFrames());

                            L.v(TAG, "receive ackFrames is: " + mAuto_send_frame_cnt.get());
                            // Wakes the sender, which may be blocked with zero credit.
                            synchronized (mMutex) {
                                mMutex.notifyAll();
                            }
                        }
                        // A successful read clears the timeout count shown in the timeout message.
                        timeOutCnt = 0;
                        switch (reqBase.getCmdType()) {
                            // Only command type 114 is accepted; any other gets reply code 32514,
                            // the listener is told the command is unsupported, and the helper
                            // ends.
                            case 114:
                                break;
                            default:
                                L.e(TAG, "not support cmd" + " [" + ByteUtils.join(",", reqBaseData) + "]");
                                clientSocket.sendData(TAG, (short) 32514, null);
                                IMediaProjectionListener outListener = sInstance.mOutListener;
                                if (outListener != null) {
                                    outListener.onProjectionDataStopTransfer(ProjectionStopReason.UN_SUPPORT_COMMAND);
                                }
                                return;
                        }
                    } else {
                        // Any status other than 0 or -2 ends the helper, and through receiveEnded
                        // the sender too.
                        L.panic(TAG, null, "ServerDataExecuteThread status:" + status);
                        break;
                    }
                }
            } catch (Exception e) {
                // Exceptions end the helper quietly; the finally block still releases the sender.
                e.printStackTrace();
            } finally {
                // Lets the sender stop once acks can no longer arrive.
                receiveEnded.set(true);
                synchronized (mMutex) {
                    mMutex.notifyAll();
                }
            }
        });
        receiveCmdThread.setName("Movie-Mode-Receive");
        receiveCmdThread.start();
        /*检测是否达到发送条件 发送数据*/
        while (!mQuit.get() && !receiveEnded.get()) {
            // Sender exits when the capture config for the display disappears.
            if (sInstance.getReqConfigCapture(getDisplayId()) == null)
                break;
            // Each pass starts a fresh record with its own frame index and start time.
            movieRVLogInfo.reset();
            movieRVLogInfo.titleMsg = "Movie-Mode-Data";
            movieRVLogInfo.displayId = displayId;
            movieRVLogInfo.frameIndex = frameIndex++;
            movieRVLogInfo.timeStamp = System.currentTimeMillis();
            // Frame credit is used up, so the sender sleeps until an ack arrives, the receive
            // thread ends or quit() notifies. The wait is not a predicate loop, and the condition
            // below is re-checked after waking.
            if (mAuto_send_frame_cnt.get() <= 0) {
                synchronized (mMutex) {
                    L.d(TAG, "mMutex wait() begin");
                    // Re-checked under the lock: the helper notifies while holding mMutex, so an
                    // ack arriving between the outer check and wait cannot be missed.
                    if (mAuto_send_frame_cnt.get() <= 0 && !receiveEnded.get()) {
                        mMutex.wait();
                    }
                    L.d(TAG, "mMutex wait() end");
                }
            }
            // After a wake caused by quit or the helper ending, credit can still be zero, so a
            // frame is sent only when credit is positive.
            if (!mQuit.get() && mAuto_send_frame_cnt.get() > 0) {
                handleNextCmd(movieRVLogInfo, reqConfigCapture);
                mAuto_send_frame_cnt.decrementAndGet();
            }
        }
        // Waits for the helper to finish; the socket closed by quit in run's finally is not yet
        // closed here.
        receiveCmdThread.join();
    }

    /**
     * Picks the producer: wantEncoder 1 sends the cached image stream (type 1), soft encoding uses
     * replyFFMPEGStreamData (type 2), and otherwise the MediaCodec encoder (type 3). It then fills
     * timing and fps in the record. The first pass after a start or quit sends the connect report
     * and posts status true to the main thread, whatever the reply method returned.
     */
    public final void handleNextCmd(RVLogInfo logInfo, Protocol.ReqConfigCapture reqConfigCapture) {
        if (reqConfigCapture.getWantEncoder() == 1) {
            logInfo.type = 1;
            replyJEPData(logInfo, reqConfigCapture.getDisplayId());
        } else {
            if (sInstance.isUseSoftEncode()) {
                logInfo.type = 2;
                replyFFMPEGStreamData(logInfo, reqConfigCapture.getDisplayId());
            } else {
                logInfo.type = 3;
                replyMediaCodecStreamData(logInfo);
            }
        }
        // localCost is measured from the record's timeStamp to now, after the reply was written.
        logInfo.localCost = System.currentTimeMillis() - logInfo.timeStamp;
        logInfo.fps = MediaBitmapCache.getFrameFps();
        if (logInfo.printLog) {
            L.v(TAG, logInfo.toString());
        }

        // When encode-fps display is on, every record is also written as CSV.
        if (DebugManager.get().showEncodeFps()) {
            FrameRecordUtil.writeCost(logInfo.toCSVString());
        }

        // Guarded by succeedProcessedCnt so the connect report and status change happen once per
        // session, and not after quit.
        if (succeedProcessedCnt == 0 && !mQuit.get()) {
            succeedProcessedCnt = 1;
            statusProjectionConnect();
            CBThreadPoolExecutor.runOnMainThread(() -> sInstance.onProjectionStatusChanged(true));
        }
    }


    /**
     * Reports the version name from the local update file, or "OLD" when the file is missing.
     */
    public final void statusProjectionConnect() {
        // Runs on a new sub thread so the file read and JSON parse stay off the data thread. The
        // file's available() size is read whole; an empty file makes read return -1, which the
        // String constructor rejects and the catch absorbs. optString yields an empty string when
        // version_name is absent.
        CBThreadPoolExecutor.runOnNewSubThread(() -> {
            String updateCommand = MainApplication.getInstance().getDir("my-bins", 0).getAbsolutePath();
            File file = new File(updateCommand + "/net_fennora_update_5.0.json");
            if (file.exists()) {
                try {
                    try (FileInputStream fileInputStream = new FileInputStream(file)) {
                        byte[] buffer = new byte[fileInputStream.available()];
                        int read = fileInputStream.read(buffer);
                        String content = new String(buffer, 0, read);
                        JSONObject jsonObject = new JSONObject(content);
                        String version_name = jsonObject.optString("version_name");
                        MobclickAgent.onAction(NewMotion.GLOBAL_CAR_MACHINE_CONNECT_VERSION, version_name);
                    }
                } catch (Throwable e) {
                    L.e(TAG, e);
                }
            } else {
                MobclickAgent.onAction(NewMotion.GLOBAL_CAR_MACHINE_CONNECT_VERSION, "OLD");
            }
        });
    }

    /**
     * With a non-zero wantFps no requests are read: the loop produces frames back to back and
     * hands each record to HardCodec's computePresentationTime. Otherwise it blocks for each
     * request header and answers every command of type 114 with one reply. The config passed in is
     * used throughout; the loop only re-checks that the display still has one.
     */
    public final void runAsNormalMode(RVLogInfo logInfo, Protocol.ReqConfigCapture reqConfigCapture) {
        L.d(TAG, "runAsNormalMode()");
        Integer displayId = getDisplayId();
        Protocol.ReqBase reqBase = new Protocol.ReqBase();
        byte[] extData = null;
        int reqBaseSize = Protocol.ReqBase.size();
        byte[] reqBaseData = reqBase.toByteArray();
        while (!mQuit.get()) {
            // Removing the display's config ends the loop at the top of the next pass.
            if (sInstance.getReqConfigCapture(displayId) == null)
                break;
            logInfo.reset();

            // Continuous mode: a frame is produced on every pass with no request from the peer.
            if (reqConfigCapture.getWantFps() != 0) {
                handleNextCmd(logInfo, reqConfigCapture);
                HardCodec.getInstance(reqConfigCapture.getDisplayId()).computePresentationTime(logInfo);
                continue;
            }
            long readStartTime = System.currentTimeMillis();
            // Blocks for one request header; timing fields are filled after the read returns so
            // receiveCost covers the wait.
            final int status = clientSocket.receiveData(reqBaseData, 0, reqBaseSize);
            logInfo.displayId = displayId;
            logInfo.frameIndex = frameIndex++;
            logInfo.timeStamp = readStartTime;
            logInfo.cmd = reqBaseData;
            logInfo.receiveCost = System.currentTimeMillis() - readStartTime;
            // Timeouts are tolerated only while the car link is still connecting; otherwise the
            // session ends and the listener gets the timeout reason.
            if (status == -2) {
                PXCService pxcService = PXCService.getInstance(MainApplication.getInstance());
                boolean connecting = pxcService.getPXCForCar().isConnecting();
                L.d(TAG, "ServerDataExecuteThread status:SyncSocket.SOCKET_TIMEOUT " + timeOutCnt + ", cost:"
                        + (System.currentTimeMillis() - readStartTime) + ", pxc connecting:" + connecting);
                if (connecting) {
                    continue;
                }
                L.panic(TAG, null, "quit by timeout!");
                IMediaProjectionListener outListener = sInstance.mOutListener;
                if (outListener != null) {
                    outListener.onProjectionDataStopTransfer(ProjectionStopReason.TIMEOUT_DATA);
                }
                return;
            } else if (status == 0) {
                short cmdLength = reqBase.getCmdLength();
                if (cmdLength > 0) {
                    // Extension bytes are read only to consume them, keeping the stream aligned on
                    // the next header; unlike movie mode they are not attached to reqBase.
                    extData = (extData == null || extData.length < cmdLength) ? new byte[cmdLength] : extData;
                    clientSocket.receiveData(extData, 0, cmdLength);
                }
                timeOutCnt = 0;
                // Type 114 is the only request answered with a frame; any other gets reply code
                // 32514 and ends the session.
                switch (reqBase.getCmdType()) {
                    case 114: {
                        handleNextCmd(logInfo, reqConfigCapture);
                        break;
                    }
                    default:
                        L.e(TAG, "not support cmd" + " [" + ByteUtils.join(",", reqBaseData) + "]");
                        clientSocket.sendData(TAG, (short) 32514, null);
                        IMediaProjectionListener outListener = sInstance.mOutListener;
                        if (outListener != null) {
                            outListener.onProjectionDataStopTransfer(ProjectionStopReason.UN_SUPPORT_COMMAND);
                        }
                        return;
                }
            } else {
                // Any other read status ends the loop without notifying the listener.
                L.panic(TAG, null, "ServerDataExecuteThread status:" + status);
                break;
            }
        }
    }

    /**
     * Image cacher remembered together with the display it belongs to, so replyJEPData looks it up
     * only when the display changes.
     */
    public MediaProjectServiceDoubleImageCacher cacher;
    public int cacheDisplayId = -1;

    /**
     * Waits up to 100 polls of 100 ms (about 10 s) for the cacher's memory stream to hold data,
     * re-fetching the stream on each poll, and returns false at once on quit. An empty result gets
     * a zero reply. Otherwise the stream is locked while its size is sent as a 4-byte prefix and
     * its bytes are sent through writeTLS.
     */
    @SneakyThrows
    public final boolean replyJEPData(RVLogInfo logInfo, int displayId) {
        long startEncodeTime = System.currentTimeMillis();
        if (cacher == null || this.cacheDisplayId != displayId) {
            cacher = sInstance.getEncodingData(displayId);
            this.cacheDisplayId = displayId;
        }
        int waitFileCnt = 100;
        // The stream is taken from the remembered cacher first; later polls ask sInstance again in
        // case the stream object was replaced.
        ByteArrayOutputStreamExt memoryStream = cacher.getMemoryStream();
        while ((memoryStream == null || memoryStream.size() == 0) && (waitFileCnt-- > 0)) {
            if (mQuit.get()) return false;
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            memoryStream = sInstance.getEncodingData(displayId).getMemoryStream();
            L.d(TAG, "wait img data;");
        }
        logInfo.encodeCost = System.currentTimeMillis() - startEncodeTime;
        // Still empty after the wait: the peer gets a zero reply so its request is not left
        // unanswered.
        if (memoryStream == null || memoryStream.size() <= 0) {
            mOutputStream.write(Protocol.INT_ZERO);
            mOutputStream.flush();
            L.e(TAG, "write 0");
            return false;
        }
        // Locking keeps the stream's bytes and size fixed while they are written.
        memoryStream.lock();
        try {
            long writeStartTime = System.currentTimeMillis();
            // The prefix is the stream size, read again below for the payload, so prefix and
            // payload agree while the lock is held.
            mOutputStream.write(ByteUtils.getIntBytes(intBytes, memoryStream.size()));

            byte[] jpeg = memoryStream.getRawByteArray();
            int jpegSize = memoryStream.size();
            if (mDebugManager.isEnableSaveH264ToFile()) {
                // The dump is written before writeTLS, which changes the first four bytes of this
                // array in place, so the file gets the bytes as cached.
                write2File(ByteBuffer.wrap(jpeg, 0, jpegSize), getJpegFileName(getDisplayId()));
            }

            writeTLS(jpeg, jpegSize);
            mOutputStream.flush();

            logInfo.writeSize = memoryStream.size();
            logInfo.writeCost = System.currentTimeMillis() - writeStartTime;
        } finally {
            // Always unlocked, even when a write throws.
            memoryStream.unlock();
        }
        return true;
    }

    /**
     * Codec config bytes received after a format change with no frame behind them; the next frame
     * sends them first as a separate message, and quit clears them.
     */
    public byte[] firstBufferNeedSend;

    /* returns the encoder output buffer limited to the frame data,
     * or null (an empty frame writes length 0)
     * */
    @SneakyThrows
    public final ByteBuffer getOutputBuffer(HardCodec encoder, MediaCodec.BufferInfo bufferInfo, int outputBufferIndex) {
        final ByteBuffer encoderOutputBuffer = encoder.getOutputBuffer(outputBufferIndex);
        if (encoderOutputBuffer == null) {
            L.e(TAG, new RuntimeException("encoderOutputBuffer " + outputBufferIndex + " was null"));
            return null;
        } else if (bufferInfo.size == 0) {
            /* send length 0, not be processed  */
            mOutputStream.write(Protocol.INT_ZERO);
            mOutputStream.flush();
            return null;
        }
        encoderOutputBuffer.position(bufferInfo.offset);
        encoderOutputBuffer.limit(bufferInfo.offset + bufferInfo.size);
        return encoderOutputBuffer;
    }

    /**
     * Taken from the control thread in run; the encoder is read from only once more images than
     * this are queued.
     */
    public int mInputCacheCountMax;
    /**
     * Images queued to the encoder minus frames sent. With mInputCacheCountMax 2, the first three
     * requests get zero replies while images are fed (count 1, 2, 3), and the fourth (3 > 2) is
     * the first to dequeue output.
     */
    public int inputCacheCount = 0;

    @SneakyThrows
    public final synchronized boolean replyMediaCodecStreamData(RVLogInfo logInfo) {
        HardCodec mEncoder = HardCodec.getInstance(getDisplayId());
        // No encoder or a released one still gets a zero reply so the request is answered; quit
        // returns without writing.
        if (mEncoder == null) {
            L.e(TAG, "encoder " + " is null,id: " + getDisplayId());
            mOutputStream.write(Protocol.INT_ZERO);
            mOutputStream.flush();
            return false;
        }
        if (mEncoder.isRelease()) {
            L.e(TAG, "encoder " + " is released,id: " + getDisplayId());
            mOutputStream.write(Protocol.INT_ZERO);
            mOutputStream.flush();
            return false;
        }
        if (mQuit.get()) {
            return false;
        }

        final MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
        boolean status = true;
        // evaluated after unlocking the codec
        boolean formatChanged = false;
        boolean needResetEncoder = false;
        boolean needFeed = false;
        long dequeueStart = 0;
        // The released and quit checks are repeated under the lock because the codec can be
        // released between the first check and locking.
        mEncoder.lockCodec(TAG);
        try {
            if (mEncoder.isRelease()) {
                L.e(TAG, "encoder " + " is released!!");
                mOutputStream.write(Protocol.INT_ZERO);
                mOutputStream.flush();
                return false;
            }
            if (mQuit.get()) {
                return false;
            }
            if (inputCacheCount > mInputCacheCountMax) {
                dequeueStart = System.currentTimeMillis();
                // MediaCodec timeouts are in microseconds, so this waits at most 200 ms for
                // output.
                final int outputBufferIndex = mEncoder.dequeueOutputBuffer(bufferInfo, 200 * 1000);
                logInfo.dequeueIndex = outputBufferIndex;
                logInfo.dequeueCost = System.currentTimeMillis() - dequeueStart;
                switch (outputBufferIndex) {
                    case MediaCodec.INFO_OUTPUT_FORMAT_CHANGED: {
                        logInfo.mediaFormat = mEncoder.getOutputFormat();
                        // After a format change the config buffer is expected next; it is read
                        // with a 400 ms timeout.
                        final int csdBufferIndex = mEncoder.dequeueOutputBuffer(bufferInfo, 400 * 1000);
                        if (csdBufferIndex >= 0) {
                            try {
                                final ByteBuffer encoderOutputBuffer = getOutputBuffer(mEncoder, bufferInfo, csdBufferIndex);
                                if (encoderOutputBuffer != null) {
                                    final int csdDataSize = bufferInfo.size;
                                    byte[] csdData = new byte[csdDataSize];
                                    // The hex string is built from a duplicate so the buffer's
                                    // position stays at the start for the get below.
                                    logInfo.spspps = bytesToHexString(encoderOutputBuffer.duplicate(), csdDataSize);
                                    encoderOutputBuffer.get(csdData, 0, bufferInfo.size);
                                    // A positive output level turns off the check that can force a
                                    // codec reset; otherwise the config bytes decide.
                                    final int outLevel = HardCodecUtil.getOutLevel();
                                    if (outLevel > 0) {
                                        L.d(TAG, "not to reset when out set level");
                                        needResetEncoder = false;
                                    } else {
                                        needResetEncoder = HardCodecUtil.isNeedResetCodec(csdData);
                                    }
                                    // try to get first frame
                                    final int outputBufferIndex2 = mEncoder.dequeueOutputBuffer(bufferInfo, 400 * 1000);
                                    // A frame is sent only when one arrived within 400 ms and no
                                    // reset is pending; both buffers are sent as one message.
                                    if (outputBufferIndex2 >= 0 && !needResetEncoder) {
                                        boolean frameSent = false;
                                        try {
                                            final ByteBuffer encoderOutputBuffer2 = getOutputBuffer(mEncoder, bufferInfo, outputBufferIndex2);
                                            if (encoderOutputBuffer2 != null) {
                                                // Prefix covers config plus frame: config 30 and
                                                // frame 5000 give 5030, or 5038 in movie or
                                                // test-delay mode for the 8 extra timestamp bytes.
                                                int frameSize = csdDataSize + bufferInfo.size;
                                                if (sInstance.isMovieMode()) {
                                                    frameSize = frameSize + 8;
                                                    mOutputStream.write(ByteUtils.getIntBytes(intBytes, frameSize));
                                                    if (mDebugManager.isEnableSaveH264ToFile()) {
                                                        write2File(ByteBuffer.wrap(csdData));
                                                        write2File(encoderOutputBuffer2.duplicate());
                                                    }
                                                    writeTLS(csdData, csdDataSize);
                                                    mWritableByteChannel.write(encoderOutputBuffer2);
                                                    // Movie mode appends the timestamp after the
                                                    // payload, while test-delay mode writes the capture
                                                    // time before it.
                                                    mOutputStream.write(getFrameTimestampBytes());
                                                } else if (mDebugManager.isEnableTestDelay()) {
                                                    frameSize = frameSize + 8;
                                                    mOutputStream.write(ByteUtils.getIntBytes(intBytes, frameSize));
                                                    // Falls back to the current time when no capture
                                                    // time has been recorded (value 0 or less).
                                                    long capturedTimeMillis = sInstance.frameClockTimeMillis.get();
                                                    if (capturedTimeMillis <= 0) {
                                                        capturedTimeMillis = System.currentTimeMillis();
                                                    }
                                                    mOutputStream.write(ByteUtils.getDoubleBytes(capturedTimeMillis));

                                                    if (mDebugManager.isEnableSaveH264ToFile()) {
                                                        write2File(ByteBuffer.wrap(csdData));
                                                        write2File(encoderOutputBuffer2.duplicate());
                                                    }
                                                    writeTLS(csdData, csdDataSize);
                                                    mWritableByteChannel.write(encoderOutputBuffer2);
                                                } else {
                                                    mOutputStream.write(ByteUtils.getIntBytes(intBytes, frameSize));
                                                    if (mDebugManager.isEnableSaveH264ToFile()) {
                                                        write2File(ByteBuffer.wrap(csdData));
                                                        write2File(encoderOutputBuffer2.duplicate());
                                                    }
                                                    writeTLS(csdData, csdDataSize);
                                                    mWritableByteChannel.write(encoderOutputBuffer2);
                                                }

                                                // A sent frame consumes one queued image, and a new
                                                // one is fed after unlocking.
                                                mOutputStream.flush();
                                                needFeed = true;
                                                --inputCacheCount;
                                                if (mDebugManager.showEncodeFps()) {
                                                    FrameRecordUtil.start();
                                                }
                                                frameSent = true;
                                            }
                                        } finally {
                                            // The frame buffer goes back to the codec even if a
                                            // write throws.
                                            mEncoder.releaseOutputBuffer(outputBufferIndex2, false);
                                        }
                                        // When the frame buffer was null, nothing was sent here,
                                        // and control falls through to the zero reply after the
                                        // config buffer is released.
                                        if (frameSent) {
                                            return true;
                                        }
                                    } else {
                                        // No frame in time: unless a reset will rebuild the codec,
                                        // the config bytes are kept to prefix the next frame; the
                                        // peer gets a zero reply now.
                                        if (!needResetEncoder) {
                                            L.e(TAG, "only csd??");
                                            firstBufferNeedSend = csdData;
                                        }
                                        mOutputStream.write(Protocol.INT_ZERO);
                                        mOutputStream.flush();
                                        needFeed = true;
                                        return true;
                                    }
                                }
                            } finally {
                                // The config buffer is released on every path out of this block.
                                mEncoder.releaseOutputBuffer(csdBufferIndex, false);
                            }
                        }
                        // Reached when no config buffer came or none could be sent; formatChanged
                        // makes finally call onFormatChanged after unlocking.
                        mOutputStream.write(Protocol.INT_ZERO);
                        mOutputStream.flush();
                        formatChanged = true;
                        needFeed = true;
                        status = false;
                        break;
                    }
                    // No output yet: if the listener has the display attached, its root view is
                    // asked to redraw with postInvalidate, and the peer gets a zero reply.
                    case MediaCodec.INFO_TRY_AGAIN_LATER: {
                        final IMediaProjectionListener outListener = sInstance.mOutListener;
                        if (outListener != null && outListener.isDisplayAttached(getDisplayId())) {
                            View displayRootView = outListener.getDisplayRootView(getDisplayId());
                            if (displayRootView != null) {
                                L.d(TAG, "postInvalidate ");
                                displayRootView.postInvalidate();
                            }
                        }

                        needFeed = true;
                        mOutputStream.write(Protocol.INT_ZERO);
                        mOutputStream.flush();
                        status = false;
                        break;
                    }
                    default: {
                        // A non-negative index is an output buffer; other negative codes fall to
                        // the zero reply below.
                        if (outputBufferIndex >= 0) {
                            final ByteBuffer encoderOutputBuffer = getOutputBuffer(mEncoder, bufferInfo, outputBufferIndex);
                            if (encoderOutputBuffer == null) {
                                L.e(TAG, "send: 0 by encodedData null");
                                // An empty frame with a buffer already got its zero reply from
                                // getOutputBuffer.
                                if (bufferInfo.size != 0 || mEncoder.getOutputBuffer(outputBufferIndex) == null) {
                                    mOutputStream.write(Protocol.INT_ZERO);
                                }
                            } else {
                                // The buffer flags are kept in the record to tell frame types
                                // apart in the log.
                                logInfo.frameType = bufferInfo.flags;
                                final int size = bufferInfo.size;
                                // Three layouts: movie mode sends [size+8][payload][8-byte uptime
                                // stamp], test-delay sends [size+8][8-byte capture time][payload],
                                // and the default sends [size][payload]. For example, 4000 bytes
                                // in movie mode get prefix 4008. Pending config bytes go first as
                                // their own message in the same layout.
                                if (sInstance.isMovieMode()) {
                                    if (mDebugManager.isEnableSaveH264ToFile()) {
                                        if (firstBufferNeedSend != null) {
                                            write2File(ByteBuffer.wrap(firstBufferNeedSend));
                                        }
                                        write2File(encoderOutputBuffer.duplicate());
                                    }
                                    long startWriteTime = System.currentTimeMillis();
                                    if (firstBufferNeedSend != null) {
                                        mOutputStream.write(ByteUtils.getIntBytes(intBytes, firstBufferNeedSend.length + 8));
                                        writeTLS(firstBufferNeedSend, firstBufferNeedSend.length);
                                        mOutputStream.write(getFrameTimestampBytes());
                                        firstBufferNeedSend = null;
                                    }
                                    // 发送帧数据
                                    mOutputStream.write(ByteUtils.getIntBytes(intBytes, size + 8));
                                    writeTLS(encoderOutputBuffer);
                                    mOutputStream.write(getFrameTimestampBytes());
                                    logInfo.writeCost = System.currentTimeMillis() - startWriteTime;
                                } else if (mDebugManager.isEnableTestDelay()) {
                                    // 发送csd字段
                                    if (firstBufferNeedSend != null) {
                                        mOutputStream.write(ByteUtils.getIntBytes(intBytes, firstBufferNeedSend.length + 8));
                                        long capturedTimeMillis = sInstance.frameClockTimeMillis.get();
                                        if (capturedTimeMillis <= 0) {
                                            capturedTimeMillis = System.currentTimeMillis();
                                        }
                                        mOutputStream.write(ByteUtils.getDoubleBytes(capturedTimeMillis));
                                        writeTLS(firstBufferNeedSend, firstBufferNeedSend.length);
                                        firstBufferNeedSend = null;
                                    }
                                    // 发送视频帧
                                    mOutputStream.write(ByteUtils.getIntBytes(intBytes, size + 8));
                                    long capturedTimeMillis = sInstance.frameClockTimeMillis.get();
                                    if (capturedTimeMillis <= 0) {
                                        capturedTimeMillis = System.currentTimeMillis();
                                    }
                                    mOutputStream.write(ByteUtils.getDoubleBytes(capturedTimeMillis));
                                    writeTLS(encoderOutputBuffer);
                                } else {
                                    if (mDebugManager.isEnableSaveH264ToFile()) {
                                        if (firstBufferNeedSend != null) {
                                            write2File(ByteBuffer.wrap(firstBufferNeedSend));
                                        }
                                        write2File(encoderOutputBuffer.duplicate());
                                    }
                                    long startWriteTime = System.currentTimeMillis();
                                    if (firstBufferNeedSend != null) {
                                        mOutputStream.write(ByteUtils.getIntBytes(intBytes, firstBufferNeedSend.length));
                                        writeTLS(firstBufferNeedSend, firstBufferNeedSend.length);
                                        firstBufferNeedSend = null;
                                    }
                                    mOutputStream.write(ByteUtils.getIntBytes(intBytes, size));
                                    writeTLS(encoderOutputBuffer);
                                    logInfo.writeCost = System.currentTimeMillis() - startWriteTime;
                                }
                                // Sent frame sizes feed the shared fps and bitrate statistics.
                                MediaBitmapCache.recordSendFrameLength(size);
                                logInfo.writeSize = size;
                            }
                            // The buffer is released only after flush, because writeTLS reads the
                            // codec buffer directly.
                            mOutputStream.flush();
                            mEncoder.releaseOutputBuffer(outputBufferIndex, false);
                            needFeed = true;
                            --inputCacheCount;
                        } else {
                            L.e(TAG, "send: 0 by outputBufferIndex is " + outputBufferIndex);
                            mOutputStream.write(Protocol.INT_ZERO);
                            mOutputStream.flush();
                            status = false;
                        }
                    }
                }
            } else {
                L.e(TAG, "return inputCacheCount " + inputCacheCount);
                mOutputStream.write(Protocol.INT_ZERO);
                mOutputStream.flush();
                needFeed = true;
                status = false;
            }

            return status;
        } finally {
            mEncoder.unlockCodec();
            final Integer displayId = getDisplayId();
            if (formatChanged) {
                onFormatChanged(displayId);
            }
            if (needResetEncoder) {
                L.d(TAG, "reset hard codec");
                // A reset rebuilds the codec through the control thread using the display's
                // current capture config.
                MediaProjectServerCtrlExecuteThread controlThread = MediaProjectService.getInstance().getCtrlExecuteThread(getDisplayId());
                if (controlThread != null) {
                    controlThread.initCodec(MediaProjectService.getInstance().getReqConfigCapture(getDisplayId()));
                }
            }
            if (needFeed) {
                logInfo.queueCacheCount = inputCacheCount;
                // inputCacheCount grows only when an image was actually queued; dequeueStart is
                // passed on for timing and stays 0 when nothing was dequeued.
                if (feedNextImage(mEncoder, displayId, logInfo, dequeueStart)) {
                    ++inputCacheCount;
                }
            }
        }
    }

    /**
     * Passes a format change on to the display's image cacher.
     */
    public final void onFormatChanged(int displayId) {
        MediaProjectServiceDoubleImageCacher cacher = sInstance.getEncodingData(displayId);
        cacher.onFormatChanged();
    }

    /**
     * Asks the display's cacher to queue its newest image into the encoder; true means one was
     * queued.
     */
    public final boolean feedNextImage(HardCodec mEncoder, int displayId, RVLogInfo logInfo, long dequeueStart) {
        MediaProjectServiceDoubleImageCacher cacher = sInstance.getEncodingData(displayId);
        return cacher.encodeNewestImage(mEncoder, logInfo, dequeueStart);
    }

    /**
     * Output buffer allocated once by the cacher and reused for every software-encoded frame; quit
     * drops it.
     */
    public byte[] mFFMPEGEncodeData;

    /**
     * The cacher encodes into the shared buffer and returns the frame size. A positive size is
     * sent as [size][payload], with an 8-byte uptime stamp appended in movie mode, after which the
     * cacher paces the frame rate. Zero or failure sends a zero reply, sleeps 50 ms and asks the
     * attached display's root view to redraw. Any Throwable is absorbed and reported as false.
     */
    public final synchronized boolean replyFFMPEGStreamData(RVLogInfo logInfo, int displayId) {
        int mFrameSize = 0;
        try {
            MediaProjectServiceDoubleImageCacher cacher = sInstance.getEncodingData(displayId);
            boolean readyResult = false;
            if (cacher != null) {
                if (mFFMPEGEncodeData == null) {
                    mFFMPEGEncodeData = cacher.allocImageData();
                }
                if (mFFMPEGEncodeData != null) {
                    long encodeStartMillis = System.currentTimeMillis();
                    // Encodes for getDisplayId() rather than the displayId argument.
                    mFrameSize = cacher.getFFMPEGEncodeData(mFFMPEGEncodeData, getDisplayId(), logInfo);
                    logInfo.encodeCost = System.currentTimeMillis() - encodeStartMillis;
                    if (mFrameSize > 0) {
                        MediaBitmapCache.recordSendFrameLength(mFrameSize);
                        readyResult = true;
                    }
                }
            }
            if (readyResult) {
                if (mFFMPEGEncodeData == null) {
                    L.e(TAG, "mFFMPEGEncodeData is null!!!");
                    return false;
                }
                long writeStartTime = System.currentTimeMillis();
                if (sInstance.isMovieMode()) {
                    mOutputStream.write(ByteUtils.getIntBytes(intBytes, mFrameSize + 8));
                    writeTLS(mFFMPEGEncodeData, mFrameSize);
                    mOutputStream.write(getFrameTimestampBytes());
                } else {
                    mOutputStream.write(ByteUtils.getIntBytes(intBytes, mFrameSize));
                    writeTLS(mFFMPEGEncodeData, mFrameSize);
                }
                if (mDebugManager.isEnableSaveH264ToFile()) {
                    // Dumped after writeTLS has run on this same array.
                    write2File(ByteBuffer.wrap(mFFMPEGEncodeData, 0, mFrameSize));
                }
                mOutputStream.flush();
                logInfo.writeSize = mFrameSize;
                logInfo.writeCost = System.currentTimeMillis() - writeStartTime;
                cacher.controlFrameRate(HardCodec.getInstance(displayId), logInfo);
                return true;
            } else {
                mOutputStream.write(Protocol.INT_ZERO);
                mOutputStream.flush();
                Thread.sleep(50L);
                L.e(TAG, "postInvalidate bitmap null!!!mFrameSize=" + mFrameSize);
                final IMediaProjectionListener outListener = sInstance.mOutListener;
                if (outListener != null && outListener.isDisplayAttached(getDisplayId())) {
                    View displayRootView = outListener.getDisplayRootView(getDisplayId());
                    if (displayRootView != null) {
                        displayRootView.postInvalidate();
                    }
                }
            }
        } catch (Throwable e) {
            L.e(TAG, e);
        }
        return false;
    }

    /**
     * Masking applies only to payloads of at least four bytes and only when the shared token is
     * non-zero.
     */
    public final boolean needTls(int size) {
        return size >= 4 && 0 != PXCService.tokenTls;
    }

    /**
     * getInt reads the first four bytes in the buffer's own byte order and moves past them. They
     * are XORed with the token and written low byte first, and the channel then writes the rest,
     * so the peer gets the masked word followed by the remaining bytes.
     */
    @SneakyThrows
    public final void writeTLS(ByteBuffer byteBuffer) {
        if (needTls(byteBuffer.remaining())) {
            int sequence = byteBuffer.getInt() ^ PXCService.tokenTls;
            byte[] tls = new byte[4];
            tls[0] = (byte) (sequence & 0xff);
            tls[1] = (byte) (sequence >>> 8 & 0xff);
            tls[2] = (byte) (sequence >>> 16 & 0xff);
            tls[3] = (byte) (sequence >>> 24 & 0xff);
            mOutputStream.write(tls);
        }
        mWritableByteChannel.write(byteBuffer);
    }

    /**
     * The first four bytes are taken low byte first, XORed with the token and stored back into the
     * caller's array, changing it. For example, bytes 01 02 03 04 form 0x04030201 before the XOR.
     */
    @SneakyThrows
    public final void writeTLS(byte[] data, int size) {
        if (needTls(size)) {
            int sequence = (data[0] & 0xff) |
                    ((data[1] & 0xff) << 8) |
                    ((data[2] & 0xff) << 16) |
                    ((data[3] & 0xff) << 24);
            sequence ^= PXCService.tokenTls;
            data[0] = (byte) (sequence & 0xff);
            data[1] = (byte) (sequence >>> 8 & 0xff);
            data[2] = (byte) (sequence >>> 16 & 0xff);
            data[3] = (byte) (sequence >>> 24 & 0xff);
        }
        mOutputStream.write(data, 0, size);
    }

    public boolean isQuit() {
        return mQuit.get();
    }

    /**
     * May run both from outside and from run's finally. The status-false notice is posted only
     * when a frame had succeeded and quit had not yet run, and the second call posts nothing.
     * notifyAll releases a movie-mode sender blocked on mMutex. The thread is then unregistered
     * for its display, and any codec lock still held is released.
     */
    public void quit() {
        long begin = System.currentTimeMillis();
        if (clientSocket != null) {
            clientSocket.close();
        }
        firstBufferNeedSend = null;
        if (!mQuit.get() && succeedProcessedCnt > 0) {
            mQuit.set(true);
            succeedProcessedCnt = 0;
            CBThreadPoolExecutor.runOnMainThread(() -> sInstance.onProjectionStatusChanged(false));
        }

        synchronized (mMutex) {
            mMutex.notifyAll();
        }
        mQuit.set(true);
        succeedProcessedCnt = 0;

        mFFMPEGEncodeData = null;
        cacher = null;
        sInstance.removeDataThread(getDisplayId());
        HardCodec.getInstance(getDisplayId()).unlockCodecIfLock();
        L.e(TAG, "quit! cost:" + (System.currentTimeMillis() - begin));
    }

    @NonNull
    @Override
    public String toString() {
        return "name:" + this.getName() + "\n" +
                "running:" + !mQuit.get() + "\n" +
                "socket:" + clientSocket + "\n\n";
    }

    /**
     * A missing or closed socket counts as a match, so a new connection may take its place.
     */
    public boolean isSameClientAddress(@NonNull AbstractSocket socket) {
        if (this.clientSocket == null || this.clientSocket.isClosed()) {
            return true;
        }
        return this.clientSocket.isSameClientAddress(socket);
    }

    /**
     * Reads the first request header before the thread runs, but only in movie mode or when
     * display 0's config has no target fps; otherwise it returns true without reading because
     * frames are sent unasked. A timeout counts as success only when the default display's config
     * also has no target fps. Type 114 is stored with its extension bytes, and any other type or
     * status returns false.
     */
    public boolean receiveFirstCmd() {
        Protocol.ReqConfigCapture reqConfigCapture = sInstance.getReqConfigCapture(0);
        if (reqConfigCapture == null) {
            L.e(TAG, "receiveFirstCmd reqConfigCapture is null");
            return false;
        }
        if (sInstance.isMovieMode() || reqConfigCapture.getWantFps() == 0) {
            Protocol.ReqBase reqBase = new Protocol.ReqBase();
            int reqBaseSize = Protocol.ReqBase.size();
            byte[] reqBaseData = reqBase.toByteArray();
            final int status = clientSocket.receiveData(reqBaseData, 0, reqBaseSize);
            switch (status) {
                case -2: {
                    int displayId = sInstance.getDefaultDisplayId();
                    Protocol.ReqConfigCapture reqConfigCapture1 = sInstance.getReqConfigCapture(displayId);
                    if (reqConfigCapture1 != null) {
                        return reqConfigCapture1.getWantFps() == 0;
                    }
                    return false;
                }
                case 0:
                    switch (reqBase.getCmdType()) {
                        case 114: {
                            mFirstCmd = reqBase;

                            short cmdLength = mFirstCmd.getCmdLength();
                            L.v(TAG, "receive <<<<<<<<<<<< first cmd " + String.format("0x%04X", reqBase.getCmdType()) + " body length:0x" + Integer.toHexString(cmdLength));
                            if (cmdLength > 0) {
                                byte[] extData = new byte[cmdLength];
                                clientSocket.receiveData(extData, 0, cmdLength);
                                mFirstCmd.setExtData(extData);
                            }
                            return true;
                        }
                        default:
                            return false;
                    }
                default:
                    return false;
            }
        } else {
            return true;
        }
    }


    /**
     * Appends to the current session's dump file for this thread's display.
     */
    public void write2File(ByteBuffer buffer) {
        final File writeFileName = getFileName(getDisplayId());
        write2File(buffer, writeFileName);
    }

    /**
     * Opens the file in append mode for each call. The write consumes the buffer's remaining
     * bytes, which is why callers pass wrap or duplicate results and leave the send buffer's
     * position untouched.
     */
    public final void write2File(ByteBuffer buffer, File writeFileName) {
        if (writeFileName != null) {
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(writeFileName, true);
                Channels.newChannel(fos).write(buffer);
                fos.flush();
            } catch (Exception e) {
                L.e(TAG, e);
            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        }
    }

    /**
     * Starts a new file when mIndex's counter for the display no longer equals mCurrentIndex or no
     * file is recorded. For example, counter 3 with current index 2 creates a new file and stores
     * 3, and later calls reuse it. The name combines a timestamp and the calling thread's id.
     */
    public static File getFileName(int displayId) {
        AtomicInteger atomicInteger = mIndex.get(displayId);
        Integer value1 = mCurrentIndex.get(displayId);
        if (atomicInteger == null || value1 == null || atomicInteger.get() != value1
                || mCurrentFile.get(displayId) == null) {
            final String time;
            synchronized (format) {
                time = format.format(new Date());
            }
            final File file = new File(FileStorageManager.getH264Dir(),
                    "mirror" + time + "_" + Thread.currentThread().getId() + ".h264");
            L.i(TAG, "getFile H264 video will saved to: " + file.getAbsolutePath());
            mCurrentFile.put(displayId, file);
            mCurrentIndex.put(displayId, atomicInteger.get());
            return file;
        }
        return mCurrentFile.get(displayId);
    }

    /**
     * Creates a new file name on each call from the current millis and thread id, so every image
     * dump gets its own file.
     */
    public static File getJpegFileName(int displayId) {
        final String time = String.valueOf(System.currentTimeMillis());
        final File file = new File(FileStorageManager.getH264Dir(),
                "mirror" + time + "_" + Thread.currentThread().getId() + ".jpeg");
        L.i(TAG, "getFile JPEG will saved to: " + file.getAbsolutePath());
        return file;
    }

    /**
     * Reads min(capacity, size) bytes from the buffer's position, advancing it, and formats each
     * as two uppercase hex digits: bytes 0x00 and 0x1A give [00,1A]. With zero bytes, the lone "["
     * is replaced and the result is "]".
     */
    public static String bytesToHexString(ByteBuffer byteBuffer, int size) {
        final int capacity = Math.min(byteBuffer.capacity(), size);
        byte[] src = new byte[capacity];
        byteBuffer.get(src, 0, capacity);
        StringBuilder stringBuilder = new StringBuilder();
        String stmp;
        stringBuilder.append("[");
        for (int i = 0; i < src.length; i++) {
            stmp = Integer.toHexString(src[i] & 0xff);
            if (stmp.length() < 2) stringBuilder.append(0);
            stringBuilder.append(stmp.toUpperCase(Locale.getDefault()));
            stringBuilder.append(",");
        }
        return stringBuilder.replace(stringBuilder.length() - 1, stringBuilder.length(), "]").toString();
    }

    /**
     * Eight bytes, little-endian, of elapsedRealtime, the milliseconds since boot including deep
     * sleep, used as the movie-mode frame stamp.
     */
    public static byte[] getFrameTimestampBytes() {
        ByteBuffer buffer = ByteBuffer.allocate(8);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        buffer.putLong(SystemClock.elapsedRealtime());
        return buffer.array();
    }
}
