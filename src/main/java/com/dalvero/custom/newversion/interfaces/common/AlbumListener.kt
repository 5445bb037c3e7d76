package com.dalvero.custom.newversion.interfaces.common

import com.luck.picture.lib.entity.LocalMedia

/**
 * 相册选择Listener
 */
interface AlbumListener {

    /**
     * The items chosen in the picker.
     */
    fun onSelectAlbum(albums: ArrayList<LocalMedia>)

    fun cancel() {}

}
