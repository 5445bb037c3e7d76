package com.dalvero.custom.newversion.interfaces.common

/**
 * 相册选择Listener
 */
abstract class AlbumListener {

    /**
     * The element type is unchecked, so items must be cast before use.
     */
    abstract fun onSelectAlbum(albums: ArrayList<*>)

    open fun cancel() {}

}
