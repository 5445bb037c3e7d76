package net.fennora.sytaren.music.manager

/**
 * Hands one result back to the caller, e.g. the play URL from MusicPlayingViewUtils.requestXMLYPlayUrl.
 */
fun interface Callback<T> {
    fun callback(value: T)
}
