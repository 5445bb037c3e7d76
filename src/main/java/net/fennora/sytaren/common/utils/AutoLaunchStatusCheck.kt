/*
 * Asks AppOpsManager, through its hidden checkOp(int, int, String) found by reflection, whether op
 * i is allowed for this package and UID. Any other mode, or any reflection or cast failure, gives
 * false.
 */
package net.fennora.sytaren.common.utils

import android.app.AppOpsManager
import android.content.Context
import android.os.Binder
import android.os.Build

import androidx.annotation.RequiresApi

import java.lang.reflect.Method

class AutoLaunchStatusCheck {
    companion object {
        @RequiresApi(Build.VERSION_CODES.KITKAT)
        fun checkOp(context: Context, i: Int): Boolean {
            val mAppOpsManager = context.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
            try {
                val method: Method = mAppOpsManager.javaClass.getDeclaredMethod(
                        "checkOp", Int::class.java, Int::class.java, String::class.java)
                method.isAccessible = true
                // Binder.getCallingUid() returns this process's own UID when not handling an
                // incoming binder call.
                val invoke = method.invoke(mAppOpsManager, i, Binder.getCallingUid(), context.packageName)
                invoke as Int
                println("checkOpValue op:$i  value:$invoke")
                return invoke == AppOpsManager.MODE_ALLOWED
            } catch (e: Exception) {
                e.printStackTrace()
                return false
            }

        }
    }
}
