/*
 * Holds the two settings the chrome client reads: whether to handle fullscreen video, and its
 * listener.
 */
package com.youzan.androidsdkx5.compat

class WebChromeClientConfig {
    var compatVideo = false
    var videoCallback: VideoCallback? = null

    constructor(
            compatVideo: Boolean = false,
            videoCallback: VideoCallback?
    ) {
        this.compatVideo = compatVideo
        this.videoCallback = videoCallback
    }
}
