/*
 * Helpers for an Android audio-focus request and release, plus a vehicle-type code read from
 * VehicleManager. The request and the release pass the same listener object, which the release
 * call needs to find the focus it gave up.
 */
package com.baidu.navisdk.ugc.utils

import android.content.Context
import android.media.AudioFocusRequest
import android.media.AudioManager
import com.baidu.navisdk.module.vehiclemanager.VehicleManager

object AudioFocusHelper {

    /**
     * The listener ignores all focus changes. It exists only as the handle that ties
     * abandonAudioFocus to a request made here.
     */
    private val focusChangeListener = AudioManager.OnAudioFocusChangeListener { }

    fun abandonAudioFocus(mContext: Context): Boolean {
        // Returns false when the context has no audio service, and true otherwise, whatever the
        // release itself reports.
        val am = mContext.getSystemService(Context.AUDIO_SERVICE) ?: return false
        (am as AudioManager).abandonAudioFocus(focusChangeListener)
        return true
    }

    fun requestAudioFocus2(mContext: Context): Boolean {
        val am = mContext.getSystemService(Context.AUDIO_SERVICE) ?: return false
        val result = (am as AudioManager).requestAudioFocus(
            focusChangeListener, AudioManager.STREAM_MUSIC,
            AudioManager.AUDIOFOCUS_GAIN_TRANSIENT
        )
        // 1 is AudioManager.AUDIOFOCUS_REQUEST_GRANTED, so a failed or delayed request returns
        // false.
        return result == 1
    }

    fun getVehicleTypeCode(): String {
        //1 表示 car；2 表示 car，但是是 freight；3 表示 bus
        val vmType = VehicleManager.getInstance().vehicleType
        // Type 1 with subType 1 gives "2", type 1 with any other subType gives "1", and type 3
        // gives "3". Every other value, including 2, falls back to "1".
        return when (vmType) {
            1 -> {
                if(VehicleManager.getInstance().subType == 1){
                    "2"
                } else{
                    vmType.toString()
                }
            }
            3 -> {
                vmType.toString()
            }
            else -> "1"
        }
    }

}
