package net.fennora.sytaren.music.xmly;

import static org.junit.Assert.assertEquals;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The Ximalaya requests' transport: each request ends in one callback. */
@RunWith(RobolectricTestRunner.class)
public class XMLYOkHttp3ManagerTest {

    @Test
    public void aRefusedConnectionFailsOnce() throws Exception {
        int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        } // closed: nothing listens there
        List<Integer> codes = new ArrayList<>();
        new XMLYOkHttp3Manager(RuntimeEnvironment.getApplication()).execute(
                new Request.Builder().url("http://127.0.0.1:" + port + "/").build(), new XMLYCallback() {
                    @Override
                    public void onFailure(int errorCode, String error) {
                        codes.add(errorCode);
                    }

                    @Override
                    public void onSuccess(String data) {
                    }
                });
        assertEquals(List.of(-1001), codes);
    }
}
