package com.velriria.multimodal_dialog.video;

/**
 * Size and frame rate of the video sent in a video chat.
 */
public class TYVideoConfig {
    public int width;
    public int height;
    public int fps;

    public TYVideoConfig(int width, int height, int fps) {
        this.width = width;
        this.height = height;
        this.fps = fps;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getFps() {
        return fps;
    }
}
