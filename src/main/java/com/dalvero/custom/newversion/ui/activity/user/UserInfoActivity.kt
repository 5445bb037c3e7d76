/*
 * Shows the profile values held in UserDataStore and lets the user change the avatar, nickname,
 * sex, location and birthday. Each field edit opens a popup, and only a value that differs from
 * the stored one is sent through UserModel. On success the new value is written back to
 * UserDataStore, and handleData copies the store into the view model's observable fields to redraw
 * the screen. Avatar changes first go through the album permission flow, then upload the picked
 * file. Optional medal data arrives in the launching intent and is passed on to MyMedalActivity.
 */
package com.dalvero.custom.newversion.ui.activity.user

import android.content.Intent
import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.constraintlayout.utils.widget.ImageFilterView
import com.blankj.utilcode.util.ActivityUtils
import com.luck.picture.lib.entity.LocalMedia
import com.dalvero.custom.R
import com.dalvero.custom.databinding.ActivityUserInfoBinding
import com.dalvero.custom.newversion.commonLog.LogUtils
import com.dalvero.custom.newversion.commonNet.UploadBodyUtils
import com.dalvero.custom.newversion.commonNet.baseNet.BaseObserver
import com.dalvero.custom.newversion.commonNet.baseNet.HttpResult
import com.dalvero.custom.newversion.commonUI.baseUi.BaseMvvmActivity
import com.dalvero.custom.newversion.dataStore.UserDataStore
import com.dalvero.custom.newversion.domain.data.common.MedalUserShowData
import com.dalvero.custom.newversion.eventbus.EventBusMsg
import com.dalvero.custom.newversion.interfaces.btnClickListener.OnReasonListener
import com.dalvero.custom.newversion.interfaces.common.AlbumListener
import com.dalvero.custom.newversion.ui.viewModel.user.UserInfoViewModel
import com.dalvero.custom.newversion.utils.common.LyvaPermissionsUtils
import com.dalvero.custom.newversion.utils.common.MyImageUtils
import com.dalvero.custom.newversion.utils.common.StatusBarUtils
import com.dalvero.custom.newversion.utils.pop.PermissionDescPopUtils
import com.dalvero.custom.newversion.utils.pop.PopBottomUtils
import com.dalvero.custom.newversion.utils.pop.PopCenterUtils
import com.dalvero.custom.review.net.normal.model.CommonModel
import com.dalvero.custom.review.net.normal.model.UserModel
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.ImageViewerPopupView
import com.lxj.xpopup.util.SmartGlideImageLoader
import org.greenrobot.eventbus.EventBus
import java.io.File

class UserInfoActivity : BaseMvvmActivity<ActivityUserInfoBinding, UserInfoViewModel>() {


    /**
     * Holds a full-size avatar viewer; the back handler checks it so that back closes the viewer
     * before it closes the screen.
     */
    private var imageViewerPopupView: ImageViewerPopupView? = null

    /**
     * Null when the intent carries no matching extra; handleData then hides the medal row.
     */
    private var medalUserShowData: MedalUserShowData? = null

    override fun initView(savedInstanceState: Bundle?) {

        //返回事件
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // While the viewer is showing, back only dismisses it; otherwise back finishes the
                // activity.
                if (imageViewerPopupView != null && imageViewerPopupView!!.isShow) {
                    imageViewerPopupView!!.dismiss()
                } else {
                    finish()
                }
            }
        })

        // The safe cast yields null for a missing extra or an object of another type, instead of
        // throwing.
        medalUserShowData = intent.getSerializableExtra("medalUserShowData") as? MedalUserShowData

        binding?.apply {

            //状态栏解决方案
            StatusBarUtils.defaultStatus(this@UserInfoActivity, toolbar.root)
            fixNavUI(root)

            //toolbar
            toolbar.ivBack.setOnClickListener {
                finish()
            }
            toolbar.tvTitle.text = "个人信息"

            //监听菜单点击事件
            ivChangeHead.setOnClickListener {
                //申请相册权限
                requestAlbumPermission()
            }

            ivHead.setOnClickListener {
                // The large viewer opens only when a stored avatar URL exists, and its image comes
                // from the view model's avatarurl field. The tapped view must be an
                // ImageFilterView for the cast to work.
                if (!UserDataStore.headerUrl.isNullOrEmpty()) {
                    // 显示大图
                    XPopup.Builder(this@UserInfoActivity).asImageViewer(
                            it as ImageFilterView,
                            viewModel?.avatarurl?.get(),
                            SmartGlideImageLoader()).isShowSaveButton(false).show()
                }
            }

            clSex.setOnClickListener {
                PopBottomUtils.showBottomSexPop(this@UserInfoActivity, object : OnReasonListener {
                    override fun onReasonClick(reason: String) {
                        // Picking the value already stored returns early, so no request is sent
                        // for a no-op change. The named argument leaves the other three fields as
                        // empty strings.
                        if (reason == UserDataStore.sex) return
                        updateUserInfo(sex = reason)
                    }
                })
            }

            clNickName.setOnClickListener {
                PopCenterUtils.showUpdateUserNicknamePop(this@UserInfoActivity, object : OnReasonListener {
                    override fun onReasonClick(reason: String) {
                        if (reason == UserDataStore.nickname) return
                        updateUserInfo(nickname = reason)
                    }
                })
            }

            clArea.setOnClickListener {
                PopBottomUtils.showSelectLocationPop(this@UserInfoActivity, object : OnReasonListener {
                    override fun onReasonClick(reason: String) {
                        if (reason == UserDataStore.location) return
                        updateUserInfo(location = reason)
                    }
                })
            }

            clBirthday.setOnClickListener {
                PopBottomUtils.showSelectBirthdayPop(this@UserInfoActivity, object : OnReasonListener {
                    override fun onReasonClick(reason: String) {
                        if (reason == UserDataStore.birthday) return
                        updateUserInfo(birthday = reason)
                    }
                })
            }

            // Records tracking type "13", then opens the medal page with the same medal data,
            // which may be null.
            clMedal.setOnClickListener {
                // 添加埋点
                eventTrackingCommon("13")
                val intent = Intent(this@UserInfoActivity, MyMedalActivity::class.java)
                intent.putExtra("medalUserShowData", medalUserShowData)
                ActivityUtils.startActivity(intent)
            }


        }
    }

    override fun afterViewModelCreate() {

        handleData()

    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_user_info
    }

    // 布局中 ViewModel 变量的 BR id
    override fun getInitViewModelId(): Int {
        return 49
    }

    override fun getInitViewModel(): UserInfoViewModel {
        // A new view model is built around this activity each time the base class asks for one.
        return UserInfoViewModel(this)
    }

    // 注册相册权限
    private val requestAlbumPermissionLauncher = registerForActivityResult(
            ActivityResultContracts.RequestMultiplePermissions()
    ) { result ->
        PermissionDescPopUtils.sInstance.cancelPermissionDescPop()
        // An empty result map does nothing. Only a result where every requested permission is
        // granted goes on.
        if (result.entries.isNotEmpty()) {

            // 做之前先判断结果，是不是采取了相册权限
            var hasPermissionDenied = false
            for ((_, value) in result.entries) {
                if (!value) {
                    hasPermissionDenied = true
                    break
                }
            }

            if (!hasPermissionDenied) {
                // Calls back into requestAlbumPermission. Because the permission is now held, it
                // takes the picker branch instead of asking again.
                requestAlbumPermission()
            }
        }
    }

    /**
     * Without album permission, the description popup is shown and the system request starts. The
     * launcher callback closes the popup. With permission, the picker opens and only the first
     * selected item is used for the avatar.
     */
    private fun requestAlbumPermission() {
        if (!LyvaPermissionsUtils.isHasAlbumPermission()) {
            // 尝试拉起【使用相册权限描述】弹窗
            PermissionDescPopUtils.sInstance.showAlbumPermissionDescPop(this)
            // 申请相册权限
            requestAlbumPermissionLauncher.launch(LyvaPermissionsUtils.getAlbumPermission())
        } else {
            // 更换头像
            LyvaPermissionsUtils.openPhoto(this, object : AlbumListener {
                override fun onSelectAlbum(medias: ArrayList<LocalMedia>) {
                    if (medias.isNotEmpty()) {
                        val temp = medias[0]
                        changeHead(MyImageUtils.getRealPathFromURI(temp.getAvailablePath()))
                    }
                }
            })
        }
    }

    /** 更新用户信息 **/
    private fun updateUserInfo(nickname: String = "", sex: String = "", location: String = "", birthday: String = "") {

        // Logs all four arguments; empty strings mark the fields left unchanged.
        LogUtils.sInstance.logE(
                TAG, "updateUserInfo", arrayOf("nickname", "sex", "location", "birthday"),
                arrayOf(nickname.toString(), sex.toString(), location.toString(), birthday.toString()
                )
        )

        // All four values are always sent. For example, updateUserInfo(sex = "x") sends "", "x",
        // "", "".
        UserModel.getInstance().updateUserInfo(nickname, sex, location, birthday, object : BaseObserver<Any>() {
            override fun onSuccess(data: HttpResult<Any>?) {

                // Only non-empty fields are written to the store, so the empty defaults never
                // clear a stored value. A nickname change also posts events 10008 and 100031.
                if (!nickname.isNullOrEmpty()) {
                    UserDataStore.nickname = nickname
                    EventBus.getDefault().post(EventBusMsg(10008))
                    EventBus.getDefault().post(EventBusMsg(100031))
                }
                if (!sex.isNullOrEmpty()) {
                    UserDataStore.sex = sex
                }
                if (!location.isNullOrEmpty()) {
                    UserDataStore.location = location
                }
                if (!birthday.isNullOrEmpty()) {
                    UserDataStore.birthday = birthday
                }
                // Refreshes the screen from the store after it is updated.
                handleData()

            }
        })


    }

    // 更改头像
    fun changeHead(filePath: String?) {

        // A null or empty path shows a toast and returns before the loading dialog appears, so
        // there is nothing to close.
        if (filePath.isNullOrEmpty()) {
            PopCenterUtils.showToastPop(this, "上传文件无效，请重新上传")
            return
        }
        showLoading("正在更换头像...")
        // Sends the file as a multipart body with the field name "avatar".
        UserModel.getInstance().uploadHead(UploadBodyUtils.image2MultipartBody(File(filePath), "avatar"), object : BaseObserver<Any>() {
            override fun onSuccess(data: HttpResult<Any>?) {
                // The response's data is taken as the new avatar URL. Event 10008 is posted, the
                // same event the nickname change sends.
                UserDataStore.headerUrl = data?.data as String?
                EventBus.getDefault().post(EventBusMsg(10008))
                handleData()
            }

            // The loading dialog opened above is closed in onFinish rather than in onSuccess.
            override fun onFinish() {
                super.onFinish()
                closeLoading()
            }
        })

    }


    /** 处理数据 **/
    fun handleData() {
        // Copies every stored profile field into the bound observables. It is called once after
        // the view model is created and again after each successful update.
        viewModel?.avatarurl?.set(UserDataStore.headerUrl)
        viewModel?.nickname?.set(UserDataStore.nickname)
        viewModel?.sex?.set(UserDataStore.sex)
        viewModel?.birthday?.set(UserDataStore.birthday)
        viewModel?.location?.set(UserDataStore.location)

        if (medalUserShowData != null) {
            viewModel?.isShowMedal?.set(true)
            // getOrNull takes the first two medal images and gives null when the list is shorter
            // or missing. For example, a list of one image sets medalImage2 to null.
            viewModel?.medalImage1?.set(medalUserShowData?.imageList?.getOrNull(0))
            viewModel?.medalImage2?.set(medalUserShowData?.imageList?.getOrNull(1))
        } else {
            viewModel?.isShowMedal?.set(false)
        }
    }

    /** 埋点 **/
    private fun eventTrackingCommon(type: String) {
        // The tracking call's result is ignored, and nothing on the screen depends on it.
        CommonModel.getInstance().eventTrackingCommon(type, object : BaseObserver<Any>() {
            override fun onSuccess(data: HttpResult<Any>?) {
            }

        })
    }


}
