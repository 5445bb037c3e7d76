/*
 * Renders the share layout into a bitmap, with the given map screenshot (which may be null) as
 * background and the head image view passed in a list.
 */
package com.dalvero.custom.newversion.ui.activity.bike

import android.graphics.Bitmap
import com.dalvero.custom.databinding.ActivityBikeSmartPowerReportShareBinding
import com.dalvero.custom.newversion.utils.common.toBitmapWithBackground

suspend fun captureShareBitmap(binding: ActivityBikeSmartPowerReportShareBinding, bitmap: Bitmap?) =
    binding.clShare.toBitmapWithBackground(binding.mapView, bitmap, listOf(binding.ivHead))
