package com.dalvero.custom.newversion.ui.activity.bike

import android.graphics.Bitmap

import androidx.lifecycle.lifecycleScope

import com.amap.api.maps.AMap

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class BikeCyclingReportMapShotListener(
    private val activity: BikeCyclingReportActivity
) : AMap.OnMapScreenShotListener {
    override fun onMapScreenShot(p0: Bitmap) {
        // Saving runs on the IO dispatcher, which keeps the file write off the main thread.
        activity.lifecycleScope.launch(Dispatchers.IO) {
            activity.saveMapScreenShot(p0)
        }
    }

    override fun onMapScreenShot(p0: Bitmap, p1: Int) {
    }
}
