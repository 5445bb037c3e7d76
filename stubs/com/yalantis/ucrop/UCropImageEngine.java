// Stands in for uCrop (com.yalantis.ucrop, PictureSelector's fork), written from the app's callers:
// how the crop screen loads pictures.
package com.yalantis.ucrop;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;

public interface UCropImageEngine {

    void loadImage(Context context, String url, ImageView imageView);

    /** Loads url as a bitmap no larger than maxWidth x maxHeight and hands it to call (null on failure). */
    void loadImage(Context context, Uri url, int maxWidth, int maxHeight, OnCallbackListener<Bitmap> call);

    interface OnCallbackListener<T> {
        void onCall(T data);
    }
}
