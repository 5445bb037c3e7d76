/*
 * Waits half a second, then clears one sound item's playing flag and redraws that row, and clears
 * the activity's playing position only if it still points there.
 */
package com.dalvero.custom.newversion.ui.activity.bike

import com.dalvero.custom.newversion.domain.data.bike.BikeSoundData
import kotlinx.coroutines.delay

/**
 * 描述：播放音效时，音效播放完成后将播放状态置为false，同时重置播放index
 */
suspend fun BikeSoundActivity.resetPlayingPosition(posToUpdate: Int) {
    // 延迟 500ms
    delay(500)
    // Out-of-range indices, including -1, skip the row update but still reach the position check
    // below.
    if (posToUpdate >= 0 && posToUpdate < bikeSoundAdapter.items.size) {
        val data = bikeSoundAdapter.items[posToUpdate] as BikeSoundData
        data.isPlaying = false
        bikeSoundAdapter.notifyItemChanged(posToUpdate, "progress")
    }

    if (playingPosition == posToUpdate) {
        // 清除当前播放位置
        playingPosition = -1
    }
}
