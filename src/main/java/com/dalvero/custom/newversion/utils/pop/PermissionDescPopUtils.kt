/*
 * Shows a popup that explains why a runtime permission is needed. The title and text depend on the
 * permission type and, for some types, on the Android API level. Every public show method goes
 * through one private builder, which stores the popup in a field, so cancelPermissionDescPop
 * dismisses only the most recently shown popup.
 */
package com.dalvero.custom.newversion.utils.pop

import android.content.Context
import android.os.Build
import com.dalvero.custom.BaseApplication
import com.dalvero.custom.R
import com.dalvero.custom.newversion.utils.pop.attach.PermissionDescPop
import com.lxj.xpopup.XPopup
import kotlin.LazyThreadSafetyMode

class PermissionDescPopUtils {
    companion object {
        /**
         * Lazily created shared instance. SYNCHRONIZED mode makes concurrent first access build a
         * single object.
         */
        val sInstance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { PermissionDescPopUtils() }
    }

    private var pop: PermissionDescPop? = null

    /**
     * The popup is offset vertically by 10dp and cannot be dragged. Assigning pop drops the
     * reference to any earlier popup without dismissing it.
     */
    private fun showPermissionDescPop(context: Context, title: String, content: String) {
        pop = XPopup.Builder(context)
            .offsetY(BaseApplication.instance.resources.getDimensionPixelSize(R.dimen.dp_10))
            .enableDrag(false)
            .asCustom(PermissionDescPop(context)) as PermissionDescPop
        pop?.title = title
        pop?.content = content
        pop?.show()
    }

    fun showBlePermissionDescPop(context: Context) {
        // From API 31, Bluetooth scanning has its own nearby-devices permission, while earlier
        // levels require location for it, hence the two titles.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            showPermissionDescPop(context, "搜索设备权限使用", "用于搜索附近的硬件设备和连接硬件设备")
        } else {
            showPermissionDescPop(context, "定位权限使用", "用于搜索附近的硬件设备和连接硬件设备")
        }
    }

    fun showLocationPermissionDescPop(context: Context?, content: String) {
        // A null context shows nothing and leaves pop unchanged.
        if (context == null)return
        showPermissionDescPop(context, "定位权限的使用", content)
    }

    fun showAlbumPermissionDescPop(context: Context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            showPermissionDescPop(context, "摄像头和存相册权限的使用", "用于上传扫描设备或者上传头像使用")
        } else {
            showPermissionDescPop(context, "摄像头和存储权限的使用", "用于上传扫描设备或者上传头像使用")
        }
    }

    fun showCameraPermissionDescPop(context: Context) {
        showPermissionDescPop(context, "摄像头权限的使用", "用于上传扫描设备或者上传头像使用")
    }

    fun showJiuChangeConnectPermissionDescPop(context: Context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            showPermissionDescPop(context, "附近WIFI和定位权限的使用", "用于搜索附近的WIFI设备和连接WIFI设备")
        } else {
            showPermissionDescPop(context, "定位权限的使用", "用于搜索附近的WIFI设备和连接WIFI设备")
        }
    }

    fun cancelPermissionDescPop() {
        pop?.dismiss()
    }
}
