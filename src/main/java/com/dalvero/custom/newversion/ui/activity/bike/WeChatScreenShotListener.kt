/*
 * Turns a finished map screenshot into a share image and sends it to the WeChat chat target.
 * Compositing with the share layout runs on the IO dispatcher and is awaited inside the activity's
 * lifecycle scope. The result is stored on the activity's bitmap field before sharing.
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

class WeChatScreenShotListener(
    private val activity: BikeSmartPowerReportShareActivity,
    private val binding: ActivityBikeSmartPowerReportShareBinding,
) : AMap.OnMapScreenShotListener {
    override fun onMapScreenShot(b: Bitmap?) {
        activity.lifecycleScope.launch {
            val currentBitmap = async(Dispatchers.IO) {
                binding.clShare.toBitmapWithBackground(
                    binding.mapView,
                    b,
                    listOf(binding.ivHead)
                )
            }
            activity.bitmap = currentBitmap.await()
            // A null result from compositing skips sharing entirely, but the null is still written
            // to the activity's bitmap.
            activity.bitmap?.let {
                ShareUtils.shareImageWeChat(
                    activity,
                    activity.bitmap
                )
            }

        }
    }

    /**
     * The variant of the callback that also receives a status does nothing, so only the
     * single-argument callback leads to a share.
     */
    override fun onMapScreenShot(bitmap: Bitmap?, status: Int) {
    }

}
