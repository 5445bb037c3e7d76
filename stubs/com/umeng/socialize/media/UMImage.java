// Stand-in for Umeng Share (com.umeng.socialize), not served here: an image to share (a resource,
// a bitmap or an address).
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

public class UMImage {

    public enum CompressStyle {
        SCALE,
        QUALITY
    }

    public CompressStyle compressStyle = CompressStyle.SCALE;
    private final Context context;
    private final int resId;
    private final Bitmap bitmap;
    private final String url;

    public UMImage(Context context, int resId) {
        this.context = context;
        this.resId = resId;
        this.bitmap = null;
        this.url = null;
    }

    public UMImage(Context context, String url) {
        this.context = context;
        this.resId = 0;
        this.bitmap = null;
        this.url = url;
    }

    public UMImage(Context context, Bitmap bitmap) {
        this.context = context;
        this.resId = 0;
        this.bitmap = bitmap;
        this.url = null;
    }
}
