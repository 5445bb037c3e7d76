package net.fennora.sytaren.system.model;

import android.os.Bundle;

import androidx.annotation.Nullable;

/**
 * 图片裁剪结果，经 EventBus 从裁剪/选图页发给壁纸页：裁剪返回的 extras（输出 Uri、原图路径）。
 */
public class PictureCropBean {

    @Nullable
    public final Bundle bundle;

    public PictureCropBean(@Nullable Bundle bundle) {
        this.bundle = bundle;
    }
}
