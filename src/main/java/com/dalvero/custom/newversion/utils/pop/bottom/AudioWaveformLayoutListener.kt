/*
 * Waits for the first global layout pass of the waveform view, then loads the given audio file
 * into it and attaches a waveform delegate built from the pop and binding. It removes itself on
 * its first call. If the view still has no size, it defers the load with post and installs
 * CaptureWaveformDelegate2 instead.
 */
package com.dalvero.custom.newversion.utils.pop.bottom

import android.view.ViewTreeObserver
import com.dalvero.custom.databinding.PopCaptureSoundBinding
import java.io.File

class AudioWaveformLayoutListener(
    private val bind: PopCaptureSoundBinding,
    private val file: File,
    private val pop: CaptureSoundPop
) : ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        /** 这里很关键，必须移除监听，避免多次触发 **/
        bind.audioWaveformView.viewTreeObserver.removeOnGlobalLayoutListener(this)

        if (bind.audioWaveformView.width > 0 && bind.audioWaveformView.height > 0) {
            bind.audioWaveformView.loadAudioWaveformFromFile(file)
            bind.audioWaveformView.delegate = CaptureWaveformDelegate(pop, bind)
        } else {
            // A zero width or height means the view is not measured yet, so the load runs on a
            // later pass of the view's message queue.
            bind.audioWaveformView.post {
                bind.audioWaveformView.loadAudioWaveformFromFile(file)
                bind.audioWaveformView.delegate = CaptureWaveformDelegate2(pop, bind)
            }

        }
    }
}
