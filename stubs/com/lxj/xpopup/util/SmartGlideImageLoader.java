// Stands in for XPopup (com.lxj.xpopup), written from the app's callers: loads the picture shown by
// the image viewer popup through Glide (a URL, file, Uri or drawable resource id).
package com.lxj.xpopup.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.File;

public class SmartGlideImageLoader {

    public SmartGlideImageLoader() {
    }

    public void loadImage(Object uri, ImageView imageView) {
        Glide.with(imageView).load(uri).into(imageView);
    }

    /** Downloads (or takes from Glide's cache) the original file; call off the main thread. */
    public File getImageFile(Context context, Object uri) throws Exception {
        return Glide.with(context).downloadOnly().load(uri).submit().get();
    }
}
