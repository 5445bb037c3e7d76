/*
 * Popup explaining a slope self-check method. It fills the title, text and a Glide-loaded preview
 * image from data. The check video plays through an ExoPlayer that reads through a SimpleCache
 * from CacheManager, with an HTTP upstream. onCreate binds data and records the video url, then
 * calls initPlayer, which prepares the media paused. Tapping the play icon hides the preview and
 * starts playback, and beforeDismiss releases the player and the cache manager.
 */
package com.dalvero.custom.newversion.utils.pop.center

import android.content.Context
import android.net.Uri
import android.view.View
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.datasource.cache.CacheDataSource
import androidx.media3.datasource.cache.SimpleCache
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.ProgressiveMediaSource
import com.bumptech.glide.Glide
import com.dalvero.custom.R
import com.dalvero.custom.databinding.PopSlopeCheckWayBinding
import com.dalvero.custom.newversion.domain.data.bike.BikeSlopeCheckData
import com.dalvero.custom.newversion.utils.pop.base.BaseBindingCenterPop
import unnamed.CacheManager

/**
 * 爬坡自检方法弹窗
 */
class SlopeCheckWayPop(context: Context) : BaseBindingCenterPop<PopSlopeCheckWayBinding>(context){
    private var url: String? = ""

    /**
     * Assign this before the popup is created, because onCreate reads it once. If it is null, the
     * texts and url keep their defaults and no video is queued.
     */
    var data : BikeSlopeCheckData? = null

    override fun onCreate() {
        super.onCreate()
        binding?.apply {
            data?.let {
                tvTitle.setText(it.title)
                tvContent.setText(it.content)
                url = it.videoUrl
                ivImage.visibility = View.VISIBLE
                ivPalay.visibility = View.VISIBLE
                Glide.with(ivImage).load(it.imageUrl).into(ivImage)
            }
             btnSure.setOnClickListener {
                 dismiss()
             }
            ivPalay.setOnClickListener {
                ivImage.visibility = View.GONE
                ivPalay.visibility = View.GONE
                play()
            }
        }
        // This is called after the binding block so that url already holds data's videoUrl when
        // the media source is built.
        initPlayer()
    }
    private var player : ExoPlayer? = null
    private var videoCache : SimpleCache? = null
    private var cacheDataSourceFactory: CacheDataSource.Factory? = null

    fun initPlayer(){
        videoCache = CacheManager.getInstance(context).getCache()

        cacheDataSourceFactory = CacheDataSource.Factory()
            .setCache(videoCache!!)
            .setUpstreamDataSourceFactory(DefaultHttpDataSource
                .Factory()
                .setAllowCrossProtocolRedirects(true)
                .let {
                    DefaultDataSource.Factory(context,it)
                })

        player = ExoPlayer.Builder(context).build().apply {
            volume = 1f
        }

        binding?.playerView?.apply {
            player = this@SlopeCheckWayPop.player
        }
        player?.repeatMode = Player.REPEAT_MODE_OFF
        player?.addListener(object : Player.Listener{
            override fun onPlaybackStateChanged(state: Int) {
                // Only the ended state restores the preview image and play icon, which lets the
                // user start the video again. Repeat mode is off, so playback stops at the end.
                if (state == Player.STATE_ENDED){
                    binding?.apply {
                        ivImage.visibility = View.VISIBLE
                        ivPalay.visibility = View.VISIBLE
                    }
                }
            }
        })



        // With an empty url nothing is queued, so a later play() has no media to play.
        if (!url.isNullOrEmpty()) {
            player?.apply {
                clearMediaItems()
                setMediaSource(ProgressiveMediaSource.Factory(cacheDataSourceFactory!!).createMediaSource(MediaItem.fromUri(url?.let { Uri.parse(it) }!!)))
                prepare()
                // The media is prepared but paused, and playback waits for a tap on the play icon.
                this.playWhenReady = false
            }
        }

    }

    fun play(){
        player?.play()
    }

    override fun beforeDismiss() {
        super.beforeDismiss()
        binding?.apply {
            playerView.visibility = View.INVISIBLE
        }
        // Releasing the player frees its resources. Setting the field to null turns a later play()
        // call into a no-op.
        player?.release()
        player = null
        CacheManager.getInstance(context).release()
    }

    override fun getImplLayoutId(): Int {
        return R.layout.pop_slope_check_way
    }
}
