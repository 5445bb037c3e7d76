/*
 * Holds the location and screenshot implementations that the rest of the module calls through.
 * Both lateinit fields must be assigned before any method here runs, or Kotlin throws
 * UninitializedPropertyAccessException.
 */
package com.baidu.navisdk.ugc.utils

import android.view.View
import android.widget.ImageView
import com.baidu.navisdk.model.datastruct.LocationInfo2
import com.baidu.navisdk.ugc.BitmapSaver
import com.baidu.navisdk.ugc.UgcLocationProxy
import java.util.ArrayList

object UgcComponentHolder {

    /**
     * Backs getLocation and getLastLocation.
     */
    lateinit var ugcLocationProxyImpl: UgcLocationProxy
    /**
     * Backs loadImage and captureViews.
     */
    lateinit var ugcScreenShot: BitmapSaver

    fun getLocation(): LocationInfo2 {
        return ugcLocationProxyImpl.location
    }

    fun getLastLocation(): LocationInfo2 {
        return ugcLocationProxyImpl.lastLocation
    }

    fun loadImage(path: String, imageView: ImageView, isCircle: Boolean) {
        ugcScreenShot.loadImage(path, imageView, isCircle)
    }

    fun captureViews(
        needCaptureViews: ArrayList<View>,
        id: Int, callback: BitmapSaver.BitmapSaveCallback
    ) {
        // Passes the views, id and callback through unchanged, so the callback's timing and thread
        // are set by the BitmapSaver implementation.
        ugcScreenShot.captureViews(needCaptureViews, id, callback)
    }
}
