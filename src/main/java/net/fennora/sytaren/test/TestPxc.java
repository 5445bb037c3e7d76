package net.fennora.sytaren.test;

import android.content.Context;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.sdk_communication.C2P.ECP_C2P_CLIENT_INFO;
import net.fennora.sytaren.sdk_communication.CmdBaseHead;
import net.fennora.sytaren.sdk_communication.Status;
import net.fennora.sytaren.utils.L;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A pretend car for the projection self-test: it connects to the phone's own PXC server on
 * 127.0.0.1, opens the car-to-phone control connection (0x10000) and the phone-to-car one
 * (0x20000), and sends a client info naming itself a test car over USB.
 */
public class TestPxc {
    private static final String TAG = "TestPxc";
    public static final int PXC_PORT = 10922;
    public static final int CONN_TYPE_C2P = 0x10000;
    public static final int CONN_TYPE_P2C = 0x20000;

    @NonNull
    public final Context mContext;

    public TestPxc(@NonNull Context context) {
        mContext = context;
    }

    public static void safeSleep1s() {
        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Connects both directions on a pool thread.
     */
    public void startPxcClientConnect() {
        CBThreadPoolExecutor.runOnNewSubThread(() -> {
            try {
                Socket control = open(CONN_TYPE_C2P);
                sendClientInfo(control);
                open(CONN_TYPE_P2C);
            } catch (IOException | JSONException e) {
                L.e(TAG, e);
            }
        });
    }

    @NonNull
    private Socket open(int connType) throws IOException {
        Socket socket = new Socket();
        socket.connect(new InetSocketAddress("127.0.0.1", PXC_PORT), 6000);
        CmdBaseHead head = new CmdBaseHead();
        head.setOutputStream(socket.getOutputStream());
        head.setInputStream(socket.getInputStream());
        head.setCmdType(connType);
        head.write();
        Status status = head.read();
        L.d(TAG, "connect 0x" + Integer.toHexString(connType) + " -> " + status + " 0x" + Integer.toHexString(head.getCmdType()));
        return socket;
    }

    private void sendClientInfo(@NonNull Socket socket) throws IOException, JSONException {
        JSONObject json = new JSONObject();
        json.put("HUID", "TEST-PXC");
        json.put("UUID", "TEST-PXC");
        json.put("HUName", "TestPxc");
        json.put("channel", "test");
        json.put("transportType", ECP_C2P_CLIENT_INFO.TRANSPORT_USB_ADB);
        CmdBaseHead head = new CmdBaseHead();
        head.setOutputStream(socket.getOutputStream());
        head.setInputStream(socket.getInputStream());
        head.setCmdType(ECP_C2P_CLIENT_INFO.CMD);
        head.setByteData(json.toString().getBytes(StandardCharsets.UTF_8));
        head.write();
        Status status = head.read();
        L.d(TAG, "client info -> " + status + " 0x" + Integer.toHexString(head.getCmdType()));
    }
}
