/*
 * Forwards each waveform selection change to the popup: it stores the start and duration, then
 * refreshes the capture time label from the duration.
 */
package com.dalvero.custom.newversion.utils.pop.bottom

import com.quasavia.views.AudioWaveformView
import com.dalvero.custom.databinding.PopCaptureSoundBinding

class CaptureWaveformDelegate(
    private val pop: CaptureSoundPop,
    private val binding: PopCaptureSoundBinding
) : AudioWaveformView.Delegate {
    override fun onSelectionChanged(startTime: Float, duration: Float) {
        // 保存选中的时长和开始时间
        pop.selectedStartTime = startTime
        pop.selectedDuration = duration

        pop.updateCaptureTimeText(binding, duration)
    }
}
