package com.velriria.multimodal_dialog.video;

/**
 * The order of the format constants fixes their ordinal() values, so reordering them changes those
 * values.
 */
public abstract class TYVideoFrame {

    /**
     * @brief 视频帧格式
     **/
    public enum TYFrameFormat {
        YUV420P,  // YUV420P格式
        RGB24,    // RGB24格式
        RGBA8888, // RGBA8888格式
        BGRA8888  // BGRA8888格式
    }
}
