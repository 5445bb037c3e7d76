/*
 * Holds a video's URL together with mutable playback state: position, playing, prepared, enabled
 * and title. Equality and hashing use only the URL, so two instances with the same URL but
 * different state compare equal and collapse to one entry in hash-based sets or map keys.
 */
package com.baidu.navisdk.ui.video

/**
 * The URL is fixed at construction; every other field can be changed through its setter.
 */
class VideoModel(private val url: String) {
    private var position: Int = 0
    private var isPlaying: Boolean = false
    private var isPrepared: Boolean = false
    private var isEnabled: Boolean = true
    private var title: String = ""

    fun setTitle(videoTitle: String) {
        this.title = videoTitle
    }

    fun isEnabled(): Boolean {
        return isEnabled
    }

    fun isPrepared(): Boolean {
        return isPrepared
    }

    fun getPosition(): Int {
        return position
    }

    fun getTitle(): String {
        return title
    }

    fun getUrl(): String {
        return url
    }

    fun setPosition(position: Int) {
        this.position = position
    }

    fun setEnabled(enable: Boolean) {
        this.isEnabled = enable
    }

    fun setPrepared(prepared: Boolean) {
        this.isPrepared = prepared
    }

    fun setPlaying(playing: Boolean) {
        this.isPlaying = playing
    }

    fun isPlaying() = this.isPlaying

    /**
     * Playback state is deliberately ignored here, which keeps equals consistent with hashCode.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is VideoModel) return false

        if (url != other.url) return false

        return true
    }

    override fun hashCode(): Int {
        return url.hashCode()
    }

    /**
     * Only the URL is printed, so differing playback state does not show in logs.
     */
    override fun toString(): String {
        return "BNVideoModel(url=$url)"
    }
}
