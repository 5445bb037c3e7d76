/*
 * Shows one product entry from the fragment arguments, either as a looping cached video or as a
 * still image, and offers buying, bike binding and a description screen. initView registers the
 * event bus, builds the player and its cache-backed source factory, reads the "model" argument,
 * wires the clicks and then calls updateUI. updateUI sets url and then either prepares the player
 * or loads the image with Glide, so the player must be built first. Binding starts with a server
 * check for a bike and falls back to a bottom pop offering scan, frame-number input or Bluetooth
 * search. onPause, onResume and onDestroy pause, resume and release the player.
 */
package com.dalvero.custom.newversion.ui.fragment.common

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.datasource.cache.CacheDataSource
import androidx.media3.datasource.cache.SimpleCache
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.ProgressiveMediaSource
import com.blankj.utilcode.util.ActivityUtils
import com.bumptech.glide.Glide
import com.clj.fastble.BleManager
import com.dalvero.custom.R
import com.dalvero.custom.databinding.FragmentBikeModeBinding
import com.dalvero.custom.newversion.commonLog.LogUtils
import com.dalvero.custom.newversion.commonNet.baseNet.BaseObserver
import com.dalvero.custom.newversion.commonNet.baseNet.HttpResult
import com.dalvero.custom.newversion.commonNet.baseNet.MyResultException
import com.dalvero.custom.newversion.commonUI.singleActivityMulFragmentUi.BaseBindingBackStackFragment
import com.dalvero.custom.newversion.dataStore.UserDataStore
import com.dalvero.custom.newversion.domain.data.bike.ScanBikeInfoData
import com.dalvero.custom.newversion.domain.data.common.PatentImageData
import com.dalvero.custom.newversion.interfaces.btnClickListener.OnCancelListener
import com.dalvero.custom.newversion.interfaces.btnClickListener.OnReasonListener
import com.dalvero.custom.newversion.interfaces.btnClickListener.OnSureListener
import com.dalvero.custom.newversion.ui.activity.bike.BikeBindGuideActivity
import com.dalvero.custom.newversion.ui.activity.bike.BikeBleSearchActivity
import com.dalvero.custom.newversion.ui.activity.bike.BikeFrameNumActivity
import com.dalvero.custom.newversion.ui.activity.bike.BikeScanCode16Activity
import com.dalvero.custom.newversion.ui.activity.common.WebViewActivity
import com.dalvero.custom.newversion.ui.activity.user.LoginActivity
import com.dalvero.custom.newversion.ui.experience.ui.activity.ExperienceBikeHomeActivity
import com.dalvero.custom.newversion.utils.LoginHelper
import com.dalvero.custom.newversion.utils.common.LyvaPermissionsUtils
import com.dalvero.custom.newversion.utils.pop.PermissionDescPopUtils
import com.dalvero.custom.newversion.utils.pop.PopBottomUtils
import com.dalvero.custom.newversion.utils.pop.PopCenterUtils
import com.dalvero.custom.review.net.normal.model.UserBikeModel
import java.io.Serializable
import unnamed.CacheManager

/**
 * The fragment is its own click listener, and onClick dispatches on the ids of tvBuy, tvBind and
 * ivDesc.
 */
class BikeModeFragment : BaseBindingBackStackFragment<FragmentBikeModeBinding>(), View.OnClickListener {
    /**
     * Read in initView from the "model" argument. It stays null when the argument is missing or is
     * not a PatentImageData, and updateUI then leaves the views as they are.
     */
    private var model: PatentImageData? = null

    //播放器
    private var player: ExoPlayer? = null

    //播放器图片地址
    private var url: String = ""

    //播放器缓存器
    private var videoCache: SimpleCache? = null

    //播放器缓存工厂
    private var cacheDataSourceFactory: CacheDataSource.Factory? = null

    /**
     * Registered as a field initializer, so the launcher exists before the fragment is created, as
     * the Activity Result API requires.
     */
    private val requestBlePermissionLauncher =
        registerForActivityResult(
            ActivityResultContracts.RequestMultiplePermissions()
        ) { map: Map<String, Boolean> ->
            PermissionDescPopUtils.sInstance.cancelPermissionDescPop()
            // The description pop is dismissed on every result. An empty map, as returned when the
            // request is interrupted, opens nothing.
            if (map.isNotEmpty()) {
                // The search screen opens only if every requested permission came back true. One
                // denial, such as {scan: true, connect: false}, ends the loop and nothing opens.
                var isAllGranted = true
                for ((_, value) in map) {
                    if (!value) {
                        isAllGranted = false
                        break
                    }
                }
                if (isAllGranted) {
                    ActivityUtils.startActivity(BikeBleSearchActivity::class.java)
                }
            }
        }

    companion object {
        /**
         * Stores the three values under "model", "bannerList" and "formList". Only "model" is read
         * back in this class.
         */
        fun newInstance(
            patentImageData: PatentImageData?,
            bannerList: MutableList<PatentImageData>?,
            formList: MutableList<PatentImageData>?
        ): BikeModeFragment {
            val bundle = Bundle()
            bundle.putSerializable("model", patentImageData as Serializable)
            bundle.putSerializable("bannerList", bannerList as Serializable)
            bundle.putSerializable("formList", formList as Serializable)
            val fragment = BikeModeFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * 播放器处理
     */
    fun playerVideo() {
        // With an empty url nothing is loaded, and the player keeps whatever it had.
        if (url.isNotEmpty()) {
            // Clearing first makes a repeated call replace the media rather than add to it.
            player?.clearMediaItems()
            val mediaItem: MediaItem = MediaItem.fromUri(Uri.parse(url))
            // Going through cacheDataSourceFactory lets repeated plays be served from the
            // SimpleCache. It also needs initPlayer to have run, or the !! throws.
            val mediaSource = ProgressiveMediaSource.Factory(cacheDataSourceFactory!!)
                .createMediaSource(mediaItem)
            player?.setMediaSource(mediaSource)
            // prepare only loads the media. Playback is started by onResume, which calls play for
            // video entries.
            player?.prepare()
        }
    }

    override fun getLayoutRes(): Int = R.layout.fragment_bike_mode

    override fun initView(savedInstanceState: Bundle?, rootView: View) {
        registerEventBus()
        // Built before updateUI, because updateUI may call playerVideo, which needs both the
        // player and the cache factory.
        initPlayer()
        if (arguments != null) {
            val argument = arguments?.getSerializable("model")
            model = argument as? PatentImageData
        }
        // Everything here runs inside binding?.run, so a null binding leaves the clicks unwired
        // and no content shown.
        binding?.run {
            tvBuy.setOnClickListener(this@BikeModeFragment)
            tvBind.setOnClickListener(this@BikeModeFragment)
            ivDesc.setOnClickListener(this@BikeModeFragment)
            updateUI()
        }
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.tvBuy -> {
                // Returns when the model or its link is null or the link is empty.
                if (model?.skipurl.isNullOrEmpty()) return
                // The link is passed to the web screen under the "URL" extra.
                ActivityUtils.startActivity(Intent(context, WebViewActivity::class.java).apply {
                    putExtra("URL", model?.skipurl)
                })
            }

            R.id.tvBind -> {
                // Logged-in users go straight to the server check. Others are sent to login with
                // showBindBikeTypePop stored as the follow-up, so after login they get the type
                // pop and skip checkBikeToBind.
                if (UserDataStore.isLogin) {
                    checkBikeToBind()
                } else {
                    LoginHelper.isExecuteImmediately = false
                    LoginHelper.loginNextAction = {
                        showBindBikeTypePop()
                    }
                    ActivityUtils.startActivity(LoginActivity::class.java)
                }
            }

            R.id.ivDesc -> {
                ActivityUtils.startActivity(ExperienceBikeHomeActivity::class.java)
            }
        }
    }

    /**
     * 初始化播放器
     */
    private fun initPlayer() {
        // The cache comes from the shared CacheManager, and onDestroy releases it again for video
        // entries.
        videoCache = CacheManager.getInstance(requireContext()).cache
        val httpDataSourceFactory = DefaultHttpDataSource.Factory().setAllowCrossProtocolRedirects(true)
        val defaultDataSourceFactory = DefaultDataSource.Factory(requireContext(), httpDataSourceFactory)
        // Reads check the cache first. On a miss they fall through to DefaultDataSource, whose
        // HTTP factory follows redirects between http and https.
        cacheDataSourceFactory = CacheDataSource.Factory().setCache(videoCache!!).setUpstreamDataSourceFactory(defaultDataSourceFactory)
        player = ExoPlayer.Builder(requireContext()).build()
        // 1.0 is full volume on ExoPlayer's 0 to 1 scale.
        val deviceVolume = 1.0f
        player!!.volume = deviceVolume
        binding?.playerView?.player = player
        // REPEAT_MODE_ALL makes the single item loop without end.
        player?.repeatMode = Player.REPEAT_MODE_ALL
    }

    fun checkBikeToBind() {
        // The loading view shown here is closed only in onFinish, whatever the outcome.
        showLoading()
        UserBikeModel.getInstance().getCheckBikeToBind(object : BaseObserver<Any>() {
            override fun onSuccess(data: HttpResult<Any>?) {
                // A found bike leads to a confirm pop. No bike, a failure in onFalse or a cancel
                // in that pop all fall back to showBindBikeTypePop.
                val model = data?.data as ScanBikeInfoData?
                if (model != null) {
                    PopBottomUtils.showFindCarBottomPop(requireContext(), model, object : OnSureListener {
                        override fun onClick() {
                            val intent = Intent(requireContext(), BikeBindGuideActivity::class.java)
                            // The same object is changed to type 0 and then passed to the guide
                            // screen as the "data" extra.
                            model.type = 0
                            intent.putExtra("data", model)
                            ActivityUtils.startActivity(intent)
                        }
                    }, object : OnCancelListener {
                        override fun onCancelClick(`object`: Any?) {
                            showBindBikeTypePop()
                        }
                    })
                } else {
                    showBindBikeTypePop()
                }
            }

            override fun onFalse(e: MyResultException?) {
                super.onFalse(e)
                showBindBikeTypePop()
            }

            override fun onFinish() {
                super.onFinish()
                closeLoading()
            }
        })
    }

    /**
     * 展示弹窗
     */
    private fun showBindBikeTypePop() {
        PopBottomUtils.showBindBikeTypePop(requireContext(), false, object : OnReasonListener {
            override fun onReasonClick(flag: String) {
                // Only "scan", "input" and "ble" are handled, and any other flag does nothing.
                when (flag) {
                    "scan" -> {
                        ActivityUtils.startActivity(BikeScanCode16Activity::class.java)
                    }

                    "input" -> {
                        ActivityUtils.startActivity(BikeFrameNumActivity::class.java)
                    }

                    "ble" -> {
                        // With Bluetooth off, only the open-Bluetooth pop shows. Nothing here
                        // retries the search once it is turned on.
                        if (!BleManager.getInstance().isBlueEnable) {
                            PopCenterUtils.showOpenBlePop(requireContext())
                        } else {
                            requestBlePermission()
                        }
                    }
                }
            }
        })
    }

    /**
     * 更新界面
     */
    private fun updateUI() {
        // Returns early when the fragment is not attached, since Glide and the views need a live
        // host.
        if (!isAdded || activity == null) return
        if (model != null) {
            // The same url field holds either the video address or the image address, depending on
            // the video flag.
            url = model!!.imgandroid.toString()
            if (model!!.video) {
                // INVISIBLE keeps the layout space. Hiding ivDesc means the description screen can
                // be reached only from image entries.
                binding?.bgImage?.visibility = View.INVISIBLE
                binding?.ivDesc?.visibility = View.INVISIBLE
                binding?.playerView?.visibility = View.VISIBLE
                playerVideo()
            } else {
                binding?.bgImage?.visibility = View.VISIBLE
                binding?.ivDesc?.visibility = View.VISIBLE
                binding?.playerView?.visibility = View.INVISIBLE
                // Image entries never call playerVideo, so their player stays empty.
                Glide.with(this).load(url).into(binding!!.bgImage)
            }
        }
    }

    /**
     * 申请蓝牙权限
     */
    private fun requestBlePermission() {
        // When the permissions are already held, the search opens directly and no request is
        // launched.
        if (LyvaPermissionsUtils.isHasBlePermission()) {
            ActivityUtils.startActivity(BikeBleSearchActivity::class.java)
            return
        }
        // The description pop is shown over the system dialog and dismissed in the launcher
        // callback.
        PermissionDescPopUtils.sInstance.showBlePermissionDescPop(requireContext())
        requestBlePermissionLauncher.launch(LyvaPermissionsUtils.getBlePermission())
    }

    override fun onPause() {
        super.onPause()
        //暂停播放
        if (player != null) {
            // Pauses only a player that is actually playing.
            if (player!!.isPlaying) {
                player!!.pause()
            }
        }
        LogUtils.sInstance.logE(TAG, "onPause", "onPause", "onPause")
    }

    override fun onResume() {
        super.onResume()
        //播放视频
        if (model != null && model!!.video) {
            if (player != null) {
                if (!player!!.isPlaying) {
                    player!!.play()
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        //销毁播放器
        if (player != null) {
            // Nulling after release makes any later player checks skip it.
            player!!.release()
            player = null
        }
        // The shared cache is released only when this entry was a video.
        if (model != null && model!!.video) {
            CacheManager.getInstance(requireContext()).release()
        }
    }
}
