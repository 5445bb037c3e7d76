/*
 * Serves the UGC module by delegation: start and end points come from NaviLocationManager, image
 * lists go through ViewCapture, and URL images load through UrlImageLoader. It also implements
 * BitmapSaver, whose callback type carries captured bitmaps back to the caller.
 */
package com.baidu.navisdk.framework.interfaces.impl;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.baidu.navisdk.debug.ViewCapture;
import com.baidu.navisdk.model.datastruct.LocationInfo2;
import com.baidu.navisdk.ugc.BitmapSaver;
import com.baidu.navisdk.ugc.UgcInterface;
import com.baidu.navisdk.util.drawable.UrlImageLoader;
import com.baidu.navisdk.util.logic.NaviLocationManager;

import java.util.ArrayList;

public class UgcImpl implements UgcInterface, BitmapSaver {
    @Override
    @NonNull
    public LocationInfo2 getStartPoint() {
        return NaviLocationManager.getInstance().getStartPoint();
    }

    @Override
    @NonNull
    public LocationInfo2 getEndPoint() {
        return NaviLocationManager.getInstance().getEndPoint();
    }

    @Override
    public void showImageList(@NonNull ArrayList<View> images, int cur, @NonNull BitmapSaver.BitmapSaveCallback callback) {
        // Adapts ViewCapture's callback to the BitmapSaver callback, passing the saved path and
        // bitmap through unchanged.
        ViewCapture.CaptureCallback listener = new ViewCapture.CaptureCallback() {
            @Override
            public void onCaptured(String bitmapPath, Bitmap bitmap) {
                callback.onBitmapSaved(bitmapPath, bitmap);
            }
        };
        // The view list and the cur index are passed on as given; the caller's callback runs only
        // when ViewCapture reports a capture.
        ViewCapture.getInstance().capture(images, cur, listener);
    }

    @Override
    public void loadImage(@NonNull String url, @NonNull ImageView imageView, boolean preDownload) {
        UrlImageLoader.load(url, imageView, preDownload);
    }
}
