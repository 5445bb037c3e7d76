/*
 * Converts between dp and pixels using the display density, rounding to the nearest whole value by
 * adding 0.5 before truncating. If reading the density throws, the input value is returned
 * unscaled.
 */
package com.dalvero.custom.newversion.oneKeyLogin

import android.content.Context

object AppUtils {

    @JvmStatic
    fun dp2px(context: Context, dpValue: Float): Int {
        val scale: Float
        return try {
            scale = context.resources.displayMetrics.density
            (dpValue * scale + 0.5f).toInt()
        }catch (e: Exception){
            dpValue.toInt()
        }
    }

    //根据手机分辨率从 px(像素) 的单位 转成为 dp
    fun px2dp(context: Context, pxValue: Float): Int {
        val scale: Float
        return try {
            scale = context.resources.displayMetrics.density
            (pxValue / scale + 0.5f).toInt()
        }catch (e: Exception){
            pxValue.toInt()
        }
    }
}
