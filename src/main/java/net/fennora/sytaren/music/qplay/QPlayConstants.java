package net.fennora.sytaren.music.qplay;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * Constants of the QQ Music (QPlay) cards.
 */
public class QPlayConstants {
    /**
     * Covers change with every song, so only the decoded picture is cached, not the download.
     */
    public static final DiskCacheStrategy CARD_GLIDE_STRATEGY = DiskCacheStrategy.RESOURCE;
}
