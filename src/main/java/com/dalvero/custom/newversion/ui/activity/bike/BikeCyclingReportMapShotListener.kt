package com.dalvero.custom.newversion.ui.activity.bike

import android.graphics.Bitmap

import androidx.lifecycle.lifecycleScope

import com.amap.api.maps.AMap

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class BikeCyclingReportMapShotListener(
    private val activity: BikeCyclingReportActivity
) : AMap.OnMapScreenShotListener {
    override fun onMapScreenShot(bitmap: Bitmap) {
        // Saving runs on the main dispatcher, since it draws the report layout from the view hierarchy.
        activity.lifecycleScope.launch(Dispatchers.Main) {
            activity.saveMapScreenShot(bitmap)
        }
    }

    override fun onMapScreenShot(bitmap: Bitmap, status: Int) {
    }
}
