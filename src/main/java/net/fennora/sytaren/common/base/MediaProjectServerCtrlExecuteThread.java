package net.fennora.sytaren.common.base;

import android.graphics.Point;
import android.view.KeyEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.concurrent.atomic.AtomicBoolean;

import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.sdk_communication.AbstractSocket;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.Protocol;

/**
 * The control connection of a car display (port {@link Protocol#RV_CTRL_PORT}). The car configures the capture
 * (size, fps, encoder), extends it with view areas, sends heartbeats, touches and keys; the thread answers each
 * request with its reply code (request + 1) and sets up the frame source (image listener) the data connection
 * encodes from.
 * <p>
 * Every message starts with the 8-byte {@link Protocol.ReqBase} header (type, body length, token) followed by
 * the body.
 */
class MediaProjectServerCtrlExecuteThread extends Thread {
    public static final String TAG = "ServerCtrlExecute";
    /** Frames the encoder may queue ahead of the car's acks, when the config doesn't say. */
    private static final int DEFAULT_INPUT_CACHE_MAX = 2;

    public final MediaProjectService sInstance;
    public final AbstractSocket clientSocket;
    public final OutputStream mOutputStream;
    public final AtomicBoolean mQuit = new AtomicBoolean(false);
    /** Set while the image reader is being released; a new control connection waits for it. */
    public final AtomicBoolean onReleased = new AtomicBoolean(false);
    @Nullable
    public Protocol.ReqBase mFirstCmd;
    @Nullable
    public volatile Protocol.ReqConfigCapture mConfigCapture;
    @Nullable
    public volatile Protocol.ReqConfigCaptureExtend mConfigCaptureExtend;
    @Nullable
    public volatile IImageAvailableListener mImageListener;

    public MediaProjectServerCtrlExecuteThread(@NonNull AbstractSocket clientSocket) throws IOException {
        super("RV-Ctrl");
        sInstance = MediaProjectService.getInstance();
        this.clientSocket = clientSocket;
        mOutputStream = new BufferedOutputStream(clientSocket.getOutputStream());
        setUncaughtExceptionHandler(CBThreadPoolExecutor.sThreadUncaughtExceptionHandler);
    }

    // ---- reading ----

    /** Reads one request (header and body); null when the connection ended or timed out. */
    @Nullable
    private Protocol.ReqBase readRequest() {
        Protocol.ReqBase reqBase = new Protocol.ReqBase();
        int status = clientSocket.receiveData(reqBase.toByteArray(), 0, Protocol.ReqBase.size());
        if (status != 0) {
            L.d(TAG, "read header status " + status);
            return null;
        }
        int length = reqBase.getCmdLength() & 0xFFFF;
        if (length > 0) {
            byte[] body = new byte[length];
            if (clientSocket.receiveData(body, 0, length) != 0) {
                L.e(TAG, "read body failed, length " + length);
                return null;
            }
            reqBase.setExtData(body);
        }
        return reqBase;
    }

    /**
     * Reads the opening request before the thread starts: the capture config (or a version query). Anything
     * else, or a wrong token, means this is no control connection.
     */
    public boolean receiveFirstCmd() {
        Protocol.ReqBase reqBase = readRequest();
        if (reqBase == null) {
            return false;
        }
        if (reqBase.getCmdToken() != Protocol.TOKEN) {
            L.e(TAG, "first cmd token " + reqBase.getCmdToken());
            return false;
        }
        short type = reqBase.getCmdType();
        if (type != Protocol.REQ_RV_CONFIG_CAPTURE && type != Protocol.REQ_GET_VERSION) {
            L.e(TAG, "first cmd " + String.format("0x%04X", type));
            return false;
        }
        mFirstCmd = reqBase;
        return true;
    }

    @Override
    public void run() {
        try {
            if (mFirstCmd != null) {
                handle(mFirstCmd);
            }
            while (!mQuit.get()) {
                Protocol.ReqBase reqBase = readRequest();
                if (reqBase == null) {
                    break;
                }
                handle(reqBase);
            }
        } catch (IOException e) {
            L.e(TAG, e);
        } finally {
            quit(false);
        }
    }

    private void handle(@NonNull Protocol.ReqBase reqBase) throws IOException {
        short type = reqBase.getCmdType();
        byte[] body = reqBase.getExtData();
        switch (type) {
            case Protocol.REQ_HEARTBEAT:
                reply(Protocol.RLY_HEARTBEAT, null);
                break;
            case Protocol.REQ_GET_VERSION:
                reply(Protocol.RLY_GET_VERSION, ints(Protocol.VERSION));
                break;
            case Protocol.REQ_RV_CONFIG_CAPTURE:
                onConfigCapture(body);
                break;
            case Protocol.REQ_CONFIGCAPTUREREXTEND:
                onConfigCaptureExtend(body);
                break;
            case Protocol.REQ_SCREEN_EVENT:
                onScreenEvent(body);
                break;
            case Protocol.REQ_OPERATE_SCREEN:
                onOperateScreen(body);
                reply(Protocol.RLY_OPERATE_SCREEN, null);
                break;
            case Protocol.REQ_DISPLAY_SIZE: {
                Point size = getConfigDisplaySize();
                reply(Protocol.RLY_DISPLAY_SIZE, ints(size.x, size.y));
                break;
            }
            default:
                L.w(TAG, "unsupported cmd " + String.format("0x%04X", type));
                reply(Protocol.RLY_UN_SUPPORT, null);
                break;
        }
    }

    // ---- requests ----

    private void onConfigCapture(@Nullable byte[] body) throws IOException {
        if (body == null || body.length < Protocol.ReqConfigCapture.size()) {
            reply(Protocol.RLY_INVALID_CFG, null);
            return;
        }
        Protocol.ReqConfigCapture config = new Protocol.ReqConfigCapture(body, sInstance.mOutListener);
        mConfigCapture = config;
        L.d(TAG, "config capture " + config);
        sInstance.addControlThread(config.getDisplayId(), this);
        int ret = sInstance.startMirror(this, config);
        if (ret != 0) {
            L.e(TAG, "start mirror failed " + ret);
            reply(Protocol.RLY_INIT_FAILED, null);
            return;
        }
        Protocol.RlyConfigCapture rly = new Protocol.RlyConfigCapture();
        rly.setEncoder(config.getWantEncoder());
        rly.setCaptureWidth((short) getBitmapWidth());
        rly.setCaptureHeight((short) getBitmapHeight());
        rly.setSupportExtendProtocol(config.getSupportExtendProtocol());
        reply(Protocol.RLY_RV_CONFIG_CAPTURE, rly.toByteArray());
    }

    private void onConfigCaptureExtend(@Nullable byte[] body) throws IOException {
        if (body == null || body.length == 0) {
            reply(Protocol.RLY_CONFIGCAPTUREREXTEND, ints(Protocol.RLY_EXTEND_CONFIG_STATE_UNKNOW));
        } else {
            mConfigCaptureExtend = new Protocol.ReqConfigCaptureExtend(body);
            reply(Protocol.RLY_CONFIGCAPTUREREXTEND, ints(Protocol.RLY_EXTEND_CONFIG_STATE_OK));
        }
    }

    private void onScreenEvent(@Nullable byte[] body) {
        Protocol.ReqConfigCapture config = mConfigCapture;
        if (body == null || config == null) {
            return;
        }
        int count = body.length / Protocol.ReqScreenEvent.size();
        for (int i = 0; i < count; i++) {
            Protocol.ReqScreenEvent event = new Protocol.ReqScreenEvent(body, i * Protocol.ReqScreenEvent.size());
            if (event.eventType == Protocol.EIPT.IPT_KEY) {
                onKey(event.keyValue);
            } else {
                sInstance.processTouchEvent(config, event, new Point(0, 0), config.getOrientation(), sInstance.getControlType(), event.slot);
            }
        }
    }

    private void onOperateScreen(@Nullable byte[] body) {
        if (body != null && body.length >= Protocol.SHORT_SIZE) {
            short key = (short) ((body[0] & 0xFF) | (body[1] << 8));
            onKey(key);
        }
    }

    /** Home, menu and back keys of the car reach the phone as key events. */
    private void onKey(short keyValue) {
        int keyCode;
        switch (keyValue) {
            case Protocol.KEYCODE_HOME:
                keyCode = KeyEvent.KEYCODE_HOME;
                break;
            case Protocol.KEYCODE_MENU:
                keyCode = KeyEvent.KEYCODE_MENU;
                break;
            case Protocol.KEYCODE_BACK:
                keyCode = KeyEvent.KEYCODE_BACK;
                break;
            default:
                L.w(TAG, "unknown key " + keyValue);
                return;
        }
        sInstance.sendKeyEventBySystem(keyCode);
    }

    /** The values as little-endian ints, the protocol's byte order. */
    @NonNull
    private static byte[] ints(int... values) {
        ByteBuffer buffer = ByteBuffer.allocate(values.length * Protocol.INT_SIZE).order(ByteOrder.LITTLE_ENDIAN);
        for (int value : values) {
            buffer.putInt(value);
        }
        return buffer.array();
    }

    private void reply(short type, @Nullable byte[] body) throws IOException {
        Protocol.ReqBase header = new Protocol.ReqBase();
        header.setCmdType(type);
        header.setCmdLength((short) (body == null ? 0 : body.length));
        header.setCmdToken(Protocol.TOKEN);
        synchronized (mOutputStream) {
            mOutputStream.write(header.toByteArray());
            if (body != null) {
                mOutputStream.write(body);
            }
            mOutputStream.flush();
        }
    }

    // ---- frame source ----

    /**
     * Sets up the frame source for this config: the phone screen (media projection) for true mirror, else the
     * SDK's own presentation. 0 when the virtual display is ready.
     */
    public synchronized int requestSwitchMirrorMode(boolean trueMirror, @NonNull Protocol.ReqConfigCapture config) {
        int displayId = config.getDisplayId();
        releaseImageReader();
        IImageAvailableListener listener = trueMirror
                ? MediaProjectImageAvailableListener.getInstance(displayId)
                : PresentationImageAvailableListener.getInstance(displayId);
        Point size = config.getDeviceVideoSize();
        listener.setSize(size);
        listener.setOrientation(config.getOrientation());
        sInstance.setVirtualDisplaySize(displayId, size);
        sInstance.setTrueMirrorFlag(trueMirror);
        mImageListener = listener;
        listener.requestPermission();
        int ret = listener.initVirtualDisplay();
        L.d(TAG, "requestSwitchMirrorMode trueMirror " + trueMirror + ", size " + size + ", ret " + ret);
        return ret;
    }

    public void releaseImageReader() {
        IImageAvailableListener listener = mImageListener;
        if (listener == null) {
            return;
        }
        onReleased.set(true);
        try {
            listener.release();
        } finally {
            mImageListener = null;
            onReleased.set(false);
        }
    }

    // ---- state ----

    @Nullable
    public Protocol.ReqConfigCapture getConfigCapture() {
        return mConfigCapture;
    }

    @Nullable
    public Protocol.ReqConfigCaptureExtend getConfigCaptureExtend() {
        return mConfigCaptureExtend;
    }

    @NonNull
    private Point getConfigDisplaySize() {
        Protocol.ReqConfigCapture config = mConfigCapture;
        return config != null ? config.getDeviceVideoSize() : new Point(0, 0);
    }

    public int getBitmapWidth() {
        IImageAvailableListener listener = mImageListener;
        if (listener != null && listener.getSize() != null) {
            return listener.getSize().x;
        }
        return getConfigDisplaySize().x;
    }

    public int getBitmapHeight() {
        IImageAvailableListener listener = mImageListener;
        if (listener != null && listener.getSize() != null) {
            return listener.getSize().y;
        }
        return getConfigDisplaySize().y;
    }

    /** Frames the encoder may run ahead: the car's encode thread count, at least the default. */
    public int getInputCacheMaxCount() {
        Protocol.ReqConfigCapture config = mConfigCapture;
        return config != null ? Math.max(DEFAULT_INPUT_CACHE_MAX, config.getEncodeThreadCnt()) : DEFAULT_INPUT_CACHE_MAX;
    }

    public boolean isQuit() {
        return mQuit.get();
    }

    /** A missing or closed socket counts as a match. */
    public boolean isSameClientAddress(@NonNull AbstractSocket socket) {
        if (this.clientSocket == null || this.clientSocket.isClosed()) {
            return true;
        }
        return this.clientSocket.isSameClientAddress(socket);
    }

    /**
     * Closes the connection; with {@code quitNow} the frame source is released at once, else it stays for a
     * control connection that comes back.
     */
    public void quit(boolean quitNow) {
        if (!mQuit.compareAndSet(false, true)) {
            return;
        }
        clientSocket.close();
        if (quitNow) {
            releaseImageReader();
        }
        Protocol.ReqConfigCapture config = mConfigCapture;
        if (config != null && sInstance.getCtrlExecuteThread(config.getDisplayId()) == this) {
            sInstance.removeCtrlThread(config.getDisplayId());
        }
        L.d(TAG, "quit now = " + quitNow);
    }
}
