/*
 * Receives the finished AMap screenshot and builds the share image from it with captureShareBitmap
 * on the IO dispatcher. It stores the result in the activity's bitmap field and saves it to the
 * album as a PNG. The work runs in the activity's lifecycleScope, so it ends with that scope.
 */
package com.dalvero.custom.newversion.ui.activity.bike

import android.graphics.Bitmap
import androidx.lifecycle.lifecycleScope
import com.amap.api.maps.AMap
import com.blankj.utilcode.util.ImageUtils
import com.dalvero.custom.databinding.ActivityBikeSmartPowerReportShareBinding
import com.dalvero.custom.newversion.utils.pop.PopCenterUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class MapScreenShotListener(
    private val activity: BikeSmartPowerReportShareActivity,
    private val binding: ActivityBikeSmartPowerReportShareBinding
) : AMap.OnMapScreenShotListener {
    
    override fun onMapScreenShot(bitmap: Bitmap?) {
        activity.lifecycleScope.launch {
            // Building the image inside async on Dispatchers.IO keeps it off the main thread.
            // await then resumes on the main thread to save the image and show the popup.
            activity.bitmap = async(Dispatchers.IO) {
                captureShareBitmap(binding, bitmap)
            }.await()
            // The success popup appears only when save2Album returns a non-null result.
            ImageUtils.save2Album(activity.bitmap, Bitmap.CompressFormat.PNG)?.let {
                PopCenterUtils.showSuccessPop(activity, "保存成功")
            }
        }
    }
    
    /**
     * The overload that also takes a status does nothing, so only the bitmap-only callback drives
     * saving.
     */
    override fun onMapScreenShot(bitmap: Bitmap?, status: Int) {}
}
