/*
 * Watches Android connectivity-change broadcasts and reports the current network type to a
 * listener. register() and unRegister() use the stored context, so they act on the same
 * registration. Each matching broadcast first logs its extras. It then asks ConnectivityManager
 * for the active network, whose info NetworkUtil turns into a NetworkType.
 */
package com.mideto.group.core.socket

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager

import com.mideto.group.core.LogUtil
import com.mideto.group.core.NetworkUtil

class NetworkReceiver(val context: Context, val listener: INetworkChangedListener) : BroadcastReceiver() {

    interface INetworkChangedListener {

        fun onNetworkChanged(networkType: NetworkType)
    }

    fun register() {
        context.registerReceiver(this, IntentFilter().apply {
            addAction(ConnectivityManager.CONNECTIVITY_ACTION)
        })
    }

    /**
     * Android throws IllegalArgumentException when unregistering a receiver that is not
     * registered, so this belongs only after register().
     */
    fun unRegister() {
        context.unregisterReceiver(this)
    }

    /**
     * The type comes from the network that is active when the broadcast is delivered, not from the
     * intent extras, which are only logged. The stored context is used, not the one passed in.
     */
    override fun onReceive(context: Context?, intent: Intent?) {
        intent ?: return
        printExtra(intent)
        if (ConnectivityManager.CONNECTIVITY_ACTION == intent.action) {
            val cm = this.context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            listener.onNetworkChanged(NetworkUtil.convertNetworkType(cm.activeNetworkInfo))
        }
    }

    /**
     * Logs every extra key and value at verbose level. When the bundle is null or empty, it logs a
     * single warning instead.
     */
    private fun printExtra(intent: Intent) {
        LogUtil.w(TAG, "action:" + intent.action)
        val extras = intent.extras
        if (extras != null) {
            val keys = extras.keySet()
            if (keys != null && keys.size > 0) {
                for (key in keys) {
                    LogUtil.v(TAG, "key:" + key + ", value:" + extras[key])
                }
                return
            }
        }
        LogUtil.w(TAG, "extras null")
    }

    companion object {

        private const val TAG = "NetworkReceiver"
    }
}
