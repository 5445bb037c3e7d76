package net.fennora.sytaren.common.base;

/**
 * The picture an MCU (lite) car link asks for: size in pixels, density and frames per second.
 */
public class MCUDataConfig {
    public final int width;
    public final int height;
    public final int dpi;
    /** Frames per second the car wants; the sender paces frames 1000 / wantFps ms apart. */
    public final int wantFps;
    /** JPEG quality of the frames sent. */
    public final int quality;
    /** The car shows the simple layout. */
    public final boolean simpleLayout;

    public MCUDataConfig(int width, int height, int dpi, int wantFps, int quality, boolean simpleLayout) {
        this.width = width;
        this.height = height;
        this.dpi = dpi;
        this.wantFps = wantFps;
        this.quality = quality;
        this.simpleLayout = simpleLayout;
    }

    public boolean isSimpleLayout() {
        return simpleLayout;
    }

    @Override
    public String toString() {
        return "MCUDataConfig{" + width + "x" + height + ", dpi=" + dpi + ", fps=" + wantFps + ", quality=" + quality + ", simple=" + simpleLayout + "}";
    }
}
