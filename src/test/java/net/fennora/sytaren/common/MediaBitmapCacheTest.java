package net.fennora.sytaren.common;

import android.graphics.Bitmap;
import android.graphics.Color;

import net.fennora.sytaren.common.base.MainApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.nio.ByteBuffer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/**
 * The unpaid projection's watermark (CustomChargeManger.showWaterPrint: a free-channel dashboard, Pro not paid, no
 * trial days left): each captured frame the projection encodes goes through addWaterPrintToBitMap, which draws the
 * watermark of the assets (mideto_print.png) across the middle of the frame and leaves the rest as captured.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MediaBitmapCacheTest {

    @Test
    public void unpaidFramesCarryTheWatermarkAcrossTheirMiddle() {
        MainApplication.setInstance(RuntimeEnvironment.getApplication());
        int width = 1280, height = 720;
        ByteBuffer frame = ByteBuffer.allocate(width * height * 4); // a captured RGBA frame, all black
        for (int i = 3; i < frame.capacity(); i += 4) frame.put(i, (byte) 0xff);

        Bitmap out = MediaBitmapCache.addWaterPrintToBitMap(width, height, 0, 4, frame);
        try {
            assertNotNull(out);
            assertEquals(Color.BLACK, out.getPixel(50, 50)); // above the mark: the frame as captured
            assertEquals(Color.BLACK, out.getPixel(width / 2, height - 50));
            int mark = out.getPixel(width / 2, height / 2);
            assertEquals(0xff, Color.alpha(mark));
            assertEquals(128, Color.red(mark), 2);
        } finally {
            MediaBitmapCache.pushBackBitmaptoCache(out);
        }
    }
}
