/*
 * Shows a centered dialog-style screen that cannot be closed by touching outside it. The screen
 * offers the app update described by the AppVersionData in the intent extra "update_bean".
 * update() checks storage permission. If the permission is missing, it asks through
 * requestStoragePermissionLauncher, which calls update() again once everything is granted.
 * Download state flows into observable fields of UpdateAppViewModel that the layout binds to, and
 * the screen closes when the download reports success.
 */
package com.dalvero.custom.newversion.ui.activity.common

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.contract.ActivityResultContracts
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.StringUtils
import com.dalvero.custom.databinding.ActivityUpdateAppBinding
import com.dalvero.custom.newversion.commonUI.baseUi.BaseMvvmActivity
import com.dalvero.custom.newversion.domain.data.common.AppVersionData
import com.dalvero.custom.newversion.interfaces.common.DownloadListener
import com.dalvero.custom.newversion.ui.viewModel.common.UpdateAppViewModel
import com.dalvero.custom.newversion.utils.common.LyvaPermissionsUtils
import com.dalvero.custom.newversion.utils.common.MyDownloadManagerUtil
import com.dalvero.custom.R

class UpdateAppActivity : BaseMvvmActivity<ActivityUpdateAppBinding, UpdateAppViewModel>() {
    var appVersionData: AppVersionData? = null

    @SuppressLint("MissingSuperCall")
    override fun afterViewModelCreate() {
        // Hands the version data to the view model only when it is non-null; the field stays null
        // until initView reads the intent extra.
        appVersionData.let {
            if (it != null) {
                viewModel?.setAppVersion(it)
            }
        }
    }

    override fun getInitViewModel(): UpdateAppViewModel {
        return UpdateAppViewModel(this)
    }


    override fun initView(savedInstanceState: Bundle?) {
        /**
         * 注册一个OnBackPressedCallback拦截返回事件
         */
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {

            }
        })

        // Without this extra the screen closes at once, before the window is resized or any
        // listener is set.
        appVersionData = intent.getSerializableExtra("update_bean") as AppVersionData?

        if (appVersionData == null) {
            finish()
            return
        }
        val layoutParams = window.attributes
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
        // Width is 95% of the screen width truncated to an int, e.g. 1080 px gives 1026 px; height
        // follows the content.
        layoutParams.width = (ScreenUtils.getScreenWidth() * 0.95).toInt()
        layoutParams.gravity = Gravity.CENTER
        window.attributes = layoutParams
        setFinishOnTouchOutside(false)

        binding?.let {
            // 初始化时，按钮显示‘立即升级’
            viewModel?.updateStatusImage?.set(R.drawable.bg_update)

            // 立即更新
            it.btnUpdate.setOnClickListener {
                update()
            }
            //取消
            it.ivClose.setOnClickListener {
                finish()
            }
        }
    }

    /**
     * 下载
     */
    fun update() {
        if (LyvaPermissionsUtils.isHasStoragePermission()) {
            // Switches the button image to its cancel state and resets both progress fields before
            // downloading, so a retry after fail() starts again from 0.
            viewModel?.updateStatusImage?.set(R.drawable.bg_update_cancle)
            viewModel?.downloadProgress?.set(0)
            viewModel?.downloadStrProgress?.set("0")
            viewModel?.isDownloading?.set(true)
            MyDownloadManagerUtil.sInstance
                .updateApk(
                    this,
                    StringUtils.getString(R.string.app_name),
                    appVersionData?.version.toString(),
                    appVersionData?.downloadurl.toString(),
                    object : DownloadListener {

                        override fun progress(progress: Int) {
                            viewModel?.downloadProgress?.set(progress)
                            viewModel?.downloadStrProgress?.set(progress.toString())
                        }

                        // Only clears the downloading flag; progress values and the button image
                        // stay as they were until update() runs again.
                        override fun fail() {
                            viewModel?.isDownloading?.set(false)
                        }

                        override fun success() {
                            finish()
                        }

                    }
                )
        } else {
            requestStoragePermissionLauncher.launch(
                LyvaPermissionsUtils.getStoragePermission()
            )
        }
    }


    /**
     * Registered in a property initializer, so registration happens during construction, before
     * the activity starts, as the Activity Result API requires. An empty result or any refused
     * permission does nothing.
     */
    val requestStoragePermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { permission ->
            if (permission.isNotEmpty() && permission.all { it.value }) {
                update()
            }
        }

    override fun getInitViewModelId(): Int {
        // data-binding variable id of the view model
        return 48
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_update_app
    }
}
