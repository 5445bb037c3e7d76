package net.fennora.sytaren.sdk_communication.M2P;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import net.fennora.sytaren.sdk_communication.CmdBaseHead;
import net.fennora.sytaren.sdk_communication.IPxcCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/** A tyre pressure upload from the MCU is handed to the callback's tyre pressure method. */
@RunWith(RobolectricTestRunner.class)
public class MI_C2P_UPLOAD_TYRE_PRESSTest {

    @Test
    public void theTyrePressurePayloadReachesTheTyrePressureCallback() {
        List<String> calls = new ArrayList<>();
        List<byte[]> payloads = new ArrayList<>();
        IPxcCallback callback = (IPxcCallback) Proxy.newProxyInstance(IPxcCallback.class.getClassLoader(),
                new Class<?>[]{IPxcCallback.class}, (proxy, method, args) -> {
                    calls.add(method.getName());
                    if (args != null && args.length == 1 && args[0] instanceof byte[]) payloads.add((byte[]) args[0]);
                    return null;
                });
        CmdBaseHead request = new CmdBaseHead();
        request.setByteData(new byte[]{0x02, 0x30, 0x02, 0x28});
        MI_C2P_UPLOAD_TYRE_PRESS cmd = new MI_C2P_UPLOAD_TYRE_PRESS(callback);
        cmd.init(RuntimeEnvironment.getApplication(), request, new ByteArrayOutputStream());

        assertEquals(0, cmd.process());
        assertEquals(List.of("onReceiveMCUUploadTyrePress"), calls);
        assertArrayEquals(new byte[]{0x02, 0x30, 0x02, 0x28}, payloads.get(0));
    }
}
