package net.fennora.sytaren.sdk_communication.P2C;

import static org.junit.Assert.assertEquals;

import android.media.AudioFormat;

import net.fennora.sytaren.sdk_communication.CmdBaseHead;
import net.fennora.sytaren.sdk_communication.ECP_AUDIO_TYPE;
import net.fennora.sytaren.sdk_communication.Status;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/** An audio-start command sent to a dashboard (a local socket the test opens), read back and answered. */
@RunWith(RobolectricTestRunner.class)
public class ECP_P2C_AUDIO_STARTTest {

    @Test
    public void audioStartReachesTheDashboardAndItsReplyIsRead() throws Exception {
        ExecutorService dashboardThread = Executors.newSingleThreadExecutor();
        try (ServerSocket dashboard = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            Future<CmdBaseHead> received = dashboardThread.submit(() -> {
                try (Socket s = dashboard.accept()) {
                    CmdBaseHead request = new CmdBaseHead();
                    request.setInputStream(s.getInputStream());
                    assertEquals(Status.OK, request.read());
                    CmdBaseHead reply = new CmdBaseHead();
                    reply.setOutputStream(s.getOutputStream());
                    reply.setCmdType(request.getCmdType() + 1);
                    reply.write();
                    return request;
                }
            });

            ECP_P2C_AUDIO_START start = new ECP_P2C_AUDIO_START(RuntimeEnvironment.getApplication());
            start.setAudioType(ECP_AUDIO_TYPE.ECP_AUDIO_TYPE_MUSIC);
            start.setSampleRateInHz(44100);
            start.setChannelCnt(AudioFormat.CHANNEL_OUT_STEREO);
            start.setBufferSize(4096);
            try (Socket phone = new Socket(dashboard.getInetAddress(), dashboard.getLocalPort())) {
                OutputStream os = phone.getOutputStream();
                InputStream is = phone.getInputStream();
                start.sendCmd(os);
                assertEquals(Status.OK, start.waitResponse(is));
                assertEquals(start.getCMD() + 1, start.getResponseCmdType());

                CmdBaseHead request = received.get(5, TimeUnit.SECONDS);
                assertEquals(ECP_P2C_AUDIO_START.CMD, request.getCmdType());
                JSONObject body = new JSONObject(new String(request.getByteData(), 0,
                        request.getByteDataLength(), StandardCharsets.UTF_8));
                assertEquals(ECP_AUDIO_TYPE.ECP_AUDIO_TYPE_MUSIC.val(), body.getInt("type"));
                assertEquals(44100, body.getInt("sampleRate"));
                assertEquals(2, body.getInt("channel"));
                assertEquals(4096, body.getInt("maxDataSize"));
            }
        } finally {
            dashboardThread.shutdownNow();
        }
        // a music start is kept so it can be sent again later
        assertEquals(44100, ECP_P2C_AUDIO_START.getLastMusicStartConfig().mSampleRateInHz);
    }

    @Test
    public void aReplyHeadWithANegativeLengthIsALengthError() {
        // type 0x00010001, length 0x80000000 (below the head's 16 bytes), magic = length ^ type
        ByteBuffer head = ByteBuffer.allocate(16).order(ByteOrder.LITTLE_ENDIAN);
        head.putInt(0x00010001).putInt(0x80000000).putInt(0x80000000 ^ 0x00010001).putInt(0);
        ECP_P2C_AUDIO_START start = new ECP_P2C_AUDIO_START(RuntimeEnvironment.getApplication());
        assertEquals(Status.LengthError, start.waitResponse(new ByteArrayInputStream(head.array())));
    }
}
