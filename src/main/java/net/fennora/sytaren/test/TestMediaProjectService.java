/*
 * Drives a local screen-projection test in which several threads each open a control connection on
 * the loopback address. Each sends a capture-configuration request carrying a display id, size and
 * encrypted UUID, then answers the server's commands until told to stop. When command 113 arrives,
 * a second thread opens a data connection and counts the bytes of the length-prefixed frames it
 * discards. The shared maps, keyed by display id, hold per-display stop flags and received byte
 * totals. The orchestrating method polls these totals to stop and restart single displays, then
 * sets the global quit flag and releases the service.
 */
package net.fennora.sytaren.test;

import android.content.Context;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import net.fennora.sytaren.sdk_communication.AbstractSocket;
import net.fennora.sytaren.sdk_communication.NetSocket;
import net.fennora.sytaren.sdk_communication.PXCService;
import net.fennora.sytaren.utils.ByteUtils;
import net.fennora.sytaren.utils.ClientVerify;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.Protocol;
import net.fennora.sytaren.utils.RSAUtil;

public class TestMediaProjectService {
    public final Context mContext;

    public TestMediaProjectService(Context context) {
        mContext = context;
    }
    /**
     * Global stop flag checked by every control and data loop; once true, each connection ends at
     * its next loop check.
     */
    public final AtomicBoolean mQuit = new AtomicBoolean(false);
    /**
     * Per-display stop flags keyed by display id as an int; each call to
     * startMediaProjectConnection for an id replaces that id's flag with a fresh false one.
     */
    public final Map<Integer, AtomicBoolean> mQuitDefaultConnectMap = Collections.synchronizedMap(new HashMap<>());
    /**
     * Running total of frame payload bytes per display, set to zero whenever a connection for that
     * id starts.
     */
    public final Map<Integer, Long> mReceiveDataLengthMap = Collections.synchronizedMap(new HashMap<>());

    public void testMutliProjectConnection() {
        TestPxc testPxc = new TestPxc(mContext);
        // The PXC client connection is started before any projection thread.
        testPxc.startPxcClientConnect();
        Thread connectThread1 = new Thread() {
            @Override
            public void run() {
                startMediaProjectConnection((byte) 1, (byte) 0, (short) 1024, (short) 600);
            }
        };
        connectThread1.start();
        Thread connectThread2 = new Thread() {
            @Override
            public void run() {
                startMediaProjectConnection((byte) 2, (byte) 0, (short) 800, (short) 480);
            }
        };
        connectThread2.start();
        // Display 3 starts about a second after displays 1 and 2.
        TestPxc.safeSleep1s();
        Thread connectThread3 = new Thread() {
            @Override
            public void run() {
                startMediaProjectConnection((byte) 3, (byte) 1, (short) 1080, (short) 720);
            }
        };
        connectThread3.start();
        // 这里先等待，当第三个投屏传输的数据量超过100000之后，中断连接。
        while (!mQuit.get()) {
            TestPxc.safeSleep1s();
            Long length3 = mReceiveDataLengthMap.get(3);
            if (length3 > 100000) {
                // Setting this flag makes both the control loop and the data loop for display 3
                // leave at their next check and close their sockets.
                mQuitDefaultConnectMap.get(3).set(true);
                break;
            }
        }
        // The total is zeroed so the later readings count only the reconnected session.
        mReceiveDataLengthMap.put(3, 0L);
        // 重新连接第三个投屏。
        TestPxc.safeSleep1s();
        TestPxc.safeSleep1s();
        TestPxc.safeSleep1s();
        Thread connectThread4 = new Thread() {
            @Override
            public void run() {
                // Clearing the flag first lets a loop read it as false;
                // startMediaProjectConnection then puts a new false flag for id 3.
                mQuitDefaultConnectMap.get(3).set(false);
                // Display 3 reconnects at 1024x600 instead of its first 1080x720.
                startMediaProjectConnection((byte) 3, (byte) 1, (short) 1024, (short) 600);
            }
        };
        connectThread4.start();
        // 这里先等待，当第一个投屏传输的数据量超过10000之后，中断连接。
        while (!mQuit.get()) {
            TestPxc.safeSleep1s();
            Long length1 = mReceiveDataLengthMap.get(1);
            if (length1 > 10000) {
                mQuitDefaultConnectMap.get(1).set(true);
                break;
            }
        }
        TestPxc.safeSleep1s();
        TestPxc.safeSleep1s();
        mReceiveDataLengthMap.get(3).longValue();
        TestPxc.safeSleep1s();
        TestPxc.safeSleep1s();
        // Ends every remaining loop, then releases the service and, after two more seconds,
        // restarts its listener with false.
        mQuit.set(true);
        PXCService.getInstance(mContext).release();
        TestPxc.safeSleep1s();
        TestPxc.safeSleep1s();
        PXCService.getInstance(mContext).startListener(false);
    }

    /**
     * Runs one display's control session on the calling thread. It connects to local port 10921,
     * sends command 16 with the configuration body, then loops reading a header and optional body
     * and replying by command type. The loop ends when a stop flag is set, a receive returns
     * nonzero, or an unknown type arrives. The finally block closes the socket on every exit path.
     */
    public final void startMediaProjectConnection(byte id, byte resultCode, short width, short height) {
        String frameName = "TestMediaPeojrctService";
        mReceiveDataLengthMap.put((int) id, 0L);
        mQuitDefaultConnectMap.put((int) id, new AtomicBoolean(false));
        Socket socket = new Socket();

        try {
            // Reads block at most 12 seconds and the connect waits up to 6 seconds; a timeout
            // surfaces as an exception caught below.
            socket.setSoTimeout(12000);
            socket.setTcpNoDelay(true);
            socket.connect(new InetSocketAddress("127.0.0.1", 10921), 6000);
            String EnCrtUUID = RSAUtil.encryptHUID(mContext,"testonly");
            byte[] cUUID = EnCrtUUID.getBytes(StandardCharsets.UTF_8);
            ClientVerify.setCarUUID("testonly");
            byte[] mRESERVE = new byte[3];
            // The buffer is sized to the capture-configuration struct plus the UUID bytes, and
            // fields are written little-endian in struct order. The fixed fields written here take
            // 32 bytes: 2+2+4+4+4+2+2+4, then three zero bytes, id, result code and three reserved
            // bytes.
            ByteBuffer byteBuffer = ByteBuffer.wrap(new byte[Protocol.ReqConfigCapture.size() + cUUID.length]);
            byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
            byteBuffer.putShort(width);
            byteBuffer.putShort(height);
            byteBuffer.putInt(0);
            byteBuffer.putInt(2);
            byteBuffer.putInt(2);
            byteBuffer.putShort((short) 0);
            byteBuffer.putShort((short) 0);
            byteBuffer.putInt(0);
            byteBuffer.put((byte)0);
            byteBuffer.put((byte)0);
            byteBuffer.put((byte)0);
            byteBuffer.put(id);
            byteBuffer.put(resultCode);
            byteBuffer.put(mRESERVE);
            byteBuffer.put(cUUID);
            byte[] bytes = byteBuffer.array();
            AbstractSocket abstractSocket = new NetSocket(socket);
            abstractSocket.sendData(frameName, (short) 16, bytes);
            Protocol.ReqBase reqBase = new Protocol.ReqBase();
            int size = Protocol.ReqBase.size();
            // Each iteration reads exactly ReqBase.size() header bytes into reqByte, then takes
            // the body length and command type from reqBase.
            byte[] reqByte = reqBase.toByteArray();
            byte[] content = null;
            while (true) {
                if (mQuit.get() || mQuitDefaultConnectMap.get((int) id).get()) {
                    break;
                }
                int ret = abstractSocket.receiveData(reqByte, 0, size);
                if (ret != 0) {
                    break;
                }
                short cmdLength = reqBase.getCmdLength();
                if (cmdLength > 0) {
                    // The body buffer is reused and grows only for a longer body, so it can exceed
                    // cmdLength; for example, a 20-byte buffer keeps serving a later 8-byte body.
                    if (content == null || content.length < cmdLength) {
                        content = new byte[cmdLength];
                    }
                    abstractSocket.receiveData(content, 0, cmdLength);
                }
                short cmdType = reqBase.getCmdType();
                // Command 17 is answered with 112, 113 starts this display's data thread and
                // replies 64, and 65 waits a second and replies 64; any other type returns, and
                // finally still closes the socket.
                switch (cmdType) {
                    case 17: {
                        abstractSocket.sendData(frameName, (short) 112, null);
                        break;
                    }
                    case 113: {
                        //开启数据接收线程
                        startDataThread(id);
                        abstractSocket.sendData(frameName, (short) 64, null);
                        break;
                    }
                    case 65: {
                    	Thread.sleep(1000);
                        abstractSocket.sendData(frameName, (short) 64, null);
                        break;
                    }
                    default:return;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            try {
                socket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs receiveVideoData on its own thread named receiveVideo so the control loop can keep
     * answering commands, and logs once the data loop has ended.
     */
    public final void startDataThread(final byte mDisplayId) {
        Thread dataThread = new Thread("receiveVideo") {   //接收数据线程
            @Override
            public void run() {
                receiveVideoData(mDisplayId);
                L.e("TestMediaPeojrctService", mDisplayId + " displayId dataThread exit ");
            }
        };
        dataThread.start();
    }

    /**
     * Opens the data connection on local port 10920 and sends command 114 with the display id as a
     * one-byte body, or no body for id 0. It then repeatedly reads a 4-byte length, adds it to
     * this display's total and discards that many bytes. After each frame it sends 114 again and
     * pauses 100 ms.
     */
    public final void receiveVideoData(byte mDisplayId) {
        String frameName = "TestMediaPeojrctService";
        Socket socket = new Socket();
        try {
            byte[] dataBytes = null;
            if (mDisplayId != 0) {
                dataBytes = new byte[]{mDisplayId};
            }
            socket.setSoTimeout(12000);
            socket.setTcpNoDelay(true);
            socket.connect(new InetSocketAddress("127.0.0.1", 10920), 6000);
            AbstractSocket abstractSocket = new NetSocket(socket);
            abstractSocket.sendData(frameName, (short) 114, dataBytes);
            byte[] lenByte = new byte[4];
            while (!mQuit.get() && !mQuitDefaultConnectMap.get((int) mDisplayId).get()) {
                int ret = abstractSocket.receiveData(lenByte, 0, 4);
                if (ret != 0) {
                    break;
                }
                int len = ByteUtils.getInt(lenByte);
                L.v(frameName, mDisplayId + " receive " + len);
                // A synchronized map locks on itself, so holding it makes the get-then-put sum one
                // step against other updates made under the same lock.
                synchronized (mReceiveDataLengthMap) {
                    Long length = mReceiveDataLengthMap.get((int) mDisplayId);
                    mReceiveDataLengthMap.put((int) mDisplayId, (length) + len);
                }
                // skip may return 0 before end of stream, so one byte is then read to tell a stall
                // from a closed stream, and that byte counts as skipped. For example, len 5000
                // with skips of 4096 then 904 ends at 0.
                while (len > 0) {
                    long skipped = socket.getInputStream().skip(len);
                    if (skipped <= 0) {
                        if (socket.getInputStream().read() < 0) {
                            throw new IOException("end of stream");
                        }
                        skipped = 1;
                    }
                    len -= skipped;
                }
                // Each frame is acknowledged with another 114 request before the next length is
                // read.
                abstractSocket.sendData(frameName, (short) 114, dataBytes);
                Thread.sleep(100);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            try {
                socket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
