/*
 * Does the same as CaptureWaveformDelegate: it stores each selection's start and duration on the
 * popup, then updates the time label.
 */
package com.dalvero.custom.newversion.utils.pop.bottom

import com.quasavia.views.AudioWaveformView
import com.dalvero.custom.databinding.PopCaptureSoundBinding

class CaptureWaveformDelegate2(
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
