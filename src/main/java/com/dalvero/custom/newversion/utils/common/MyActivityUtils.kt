/*
 * Opens the system Bluetooth settings screen, or the general settings screen when no installed
 * activity handles the Bluetooth action. Both methods launch through ActivityUtils; if anything
 * throws, they print the stack trace and show a short toast telling the user to enable Bluetooth
 * manually. The second method differs only in adding FLAG_ACTIVITY_NEW_TASK to whichever intent it
 * launches.
 */
package com.dalvero.custom.newversion.utils.common

import android.content.Intent
import android.provider.Settings
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalvero.custom.BaseApplication

object MyActivityUtils {
    fun openBluetoothSettings() {
        try {
            val intent = Intent(Settings.ACTION_BLUETOOTH_SETTINGS)
            // resolveActivity returns null when no activity handles the action, so checking first
            // avoids an ActivityNotFoundException on devices without that screen.
            if (intent.resolveActivity(BaseApplication.instance.packageManager) != null) {
                ActivityUtils.startActivity(intent)
            } else {
                ActivityUtils.startActivity(Intent(Settings.ACTION_SETTINGS))
            }
        } catch (e: Exception) {
            e.printStackTrace()
            ToastUtils.showShort("请到蓝牙设置页面打开蓝牙")
        }
    }

    fun openBluetoothSettingsSingle() {
        try {
            val intent = Intent(Settings.ACTION_BLUETOOTH_SETTINGS)
            if (intent.resolveActivity(BaseApplication.instance.packageManager) != null) {
                // setFlags replaces any existing flags. NEW_TASK lets the launch succeed from a
                // non-Activity context.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                ActivityUtils.startActivity(intent)
            } else {
                val intent = Intent(Settings.ACTION_SETTINGS)
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                ActivityUtils.startActivity(intent)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            ToastUtils.showShort("请到蓝牙设置页面打开蓝牙")
        }
    }
}
