/*
 * Turns a finished map screenshot into a share image and sends it to the WeChat circle target. The
 * screenshot is composited with the share layout inside the activity's lifecycle scope, so the
 * work is cancelled if the activity is destroyed. The finished image is stored on the activity's
 * bitmap field before sharing.
 */
package com.dalvero.custom.newversion.ui.activity.bike

import android.graphics.Bitmap
import androidx.lifecycle.lifecycleScope
import com.amap.api.maps.AMap
import com.dalvero.custom.databinding.ActivityBikeSmartPowerReportShareBinding
import com.dalvero.custom.newversion.utils.common.toBitmapWithBackground
import com.dalvero.custom.review.utils.ShareUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class WeChatCircleScreenShotListener(
    private val activity: BikeSmartPowerReportShareActivity,
    private val binding: ActivityBikeSmartPowerReportShareBinding,
) : AMap.OnMapScreenShotListener {
    override fun onMapScreenShot(b: Bitmap?) {
        activity.lifecycleScope.launch {
            // The compositing runs on the IO dispatcher. Awaiting it keeps the later steps in
            // order after it finishes.
            val currentBitmap = async(Dispatchers.IO) {
                binding.clShare.toBitmapWithBackground(
                    binding.mapView,
                    b,
                    listOf(binding.ivHead)
                )
            }
            activity.bitmap = currentBitmap.await()
            // Sharing happens only when compositing produced a non-null bitmap.
            activity.bitmap?.let {
                ShareUtils.shareImageWeChatCircle(
                    activity,
                    activity.bitmap
                )
            }

        }
    }

    override fun onMapScreenShot(bitmap: Bitmap?, status: Int) {
    }

}
