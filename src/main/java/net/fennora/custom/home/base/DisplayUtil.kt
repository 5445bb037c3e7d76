package net.fennora.custom.home.base

import android.content.Context

/**
 * 自定义首页模块的 dp 换算：按 context 的屏幕密度把 dp 换成像素（四舍五入），同 SDK 的
 * [net.fennora.sytaren.utils.DisplayUtil.dpTopx]，这里接受整数与浮点的 dp。
 */
object DisplayUtil {

    @JvmStatic
    fun dpTopx(context: Context, dp: Number): Int {
        return net.fennora.sytaren.utils.DisplayUtil.dpTopx(context, dp.toFloat())
    }
}
