/*
 * Shows a share card for one of the user's medals and lets the user send it to WeChat, post it to
 * WeChat Moments or save it to the album. initView reads the medal data from the intent and wires
 * the buttons, and afterViewModelCreate fills the view model and draws the medal details. The
 * three buttons share one cached bitmap of the card. The first button tapped renders that bitmap
 * and the later taps reuse it.
 */
package com.dalvero.custom.newversion.ui.activity.user

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.os.Bundle

import androidx.lifecycle.lifecycleScope

import com.blankj.utilcode.util.ImageUtils
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.gyf.immersionbar.ImmersionBar
import com.dalvero.custom.R
import com.dalvero.custom.databinding.ActivityMyMedalShareBinding
import com.dalvero.custom.newversion.commonUI.baseUi.BaseMvvmActivity
import com.dalvero.custom.newversion.dataStore.UserDataStore
import com.dalvero.custom.newversion.domain.data.common.MedalListData
import com.dalvero.custom.newversion.domain.data.common.MedalUserShowData
import com.dalvero.custom.newversion.ui.viewModel.user.MyMedalShareViewModel
import com.dalvero.custom.newversion.utils.common.MyAppUtils
import com.dalvero.custom.newversion.utils.common.toBitmapWithBackground
import com.dalvero.custom.newversion.utils.pop.PopCenterUtils
import com.dalvero.custom.review.utils.ShareUtils

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

/*
    我的勋章，详情弹窗分享
 */

class MyMedalShareActivity : BaseMvvmActivity<ActivityMyMedalShareBinding, MyMedalShareViewModel>() {

    /**
     * Both medal fields stay null until initView reads them from the intent. The code that renders
     * the card skips whatever is still null.
     */
    var medalUserShowData: MedalUserShowData? = null
    var currentMedal: MedalListData? = null
    /**
     * Snapshot of the card area, made by whichever share or save button is tapped first, so the
     * card is drawn into a bitmap at most once when rendering succeeds.
     */
    var bitmap: Bitmap? = null

    override fun getLayoutRes(): Int = R.layout.activity_my_medal_share

    override fun getInitViewModelId(): Int = 42

    override fun getInitViewModel(): MyMedalShareViewModel = MyMedalShareViewModel(this)

    @SuppressLint("SetTextI18n")
    override fun initView(savedInstanceState: Bundle?) {
        // The `as?` casts turn a missing extra, or one of the wrong type, into null instead of
        // throwing.
        medalUserShowData = intent.getSerializableExtra("medalUserShowData") as? MedalUserShowData
        currentMedal = intent.getSerializableExtra("currentMedal") as? MedalListData

        binding?.let { viewBinding ->
            ImmersionBar.with(this)
                .transparentStatusBar()
                .statusBarDarkFont(true)
                .init()
            fixNavUI(viewBinding.root)

            viewBinding.tvCancel.setOnClickListener {
                this.finish()
            }

            viewBinding.llWechat.setOnClickListener {
                // The install check runs before any rendering, so no bitmap is made when WeChat is
                // absent.
                if (!MyAppUtils.isWeChatInstall()) {
                    ToastUtils.showShort("请安装微信")
                    return@setOnClickListener
                }
                if (bitmap == null) {
                    // 耗时操作放到协程中执行
                    lifecycleScope.launch {
                        // Drawing a view into a bitmap touches the view tree, so the async block
                        // runs on the main dispatcher. Because it runs inside lifecycleScope, the
                        // work is cancelled when the activity is destroyed.
                        val deferred: Deferred<Bitmap?> = async(Dispatchers.Main) {
                            return@async viewBinding.clContent.toBitmapWithBackground(
                                null,
                                null,
                                listOf(viewBinding.ivHead)
                            )
                        }
                        // The result is cached for the other buttons. If rendering returns null,
                        // nothing is shared and the next tap tries rendering again.
                        bitmap = deferred.await()
                        bitmap?.let {
                            ShareUtils.shareImageWeChat(this@MyMedalShareActivity,it)
                        }
                    }
                } else bitmap?.let {
                    ShareUtils.shareImageWeChat(this,it)
                }
            }

            // Same flow as the WeChat button, but it posts the image to Moments.
            viewBinding.llWechatCircle.setOnClickListener {
                if (!MyAppUtils.isWeChatInstall()) {
                    ToastUtils.showShort("请安装微信")
                    return@setOnClickListener
                }
                if (bitmap == null) {
                    // 耗时操作放到协程中执行
                    lifecycleScope.launch {
                        val deferred: Deferred<Bitmap?> = async(Dispatchers.Main) {
                            return@async viewBinding.clContent.toBitmapWithBackground(
                                null,
                                null,
                                listOf(viewBinding.ivHead)
                            )
                        }
                        bitmap = deferred.await()
                        bitmap?.let {
                            ShareUtils.shareImageWeChatCircle(this@MyMedalShareActivity,it)
                        }
                    }
                } else bitmap?.let {
                    ShareUtils.shareImageWeChatCircle(this,it)
                }

            }

            // Saving needs no WeChat check, and it uses the same render-once cache.
            viewBinding.llSave.setOnClickListener {
                if (bitmap == null) {
                    // 耗时操作放到协程中执行
                    lifecycleScope.launch {
                        val deferred: Deferred<Bitmap?> = async(Dispatchers.Main) {
                            return@async viewBinding.clContent.toBitmapWithBackground(
                                null,
                                null,
                                listOf(viewBinding.ivHead)
                            )
                        }
                        bitmap = deferred.await()
                        // save2Album returns null when saving fails. Only a successful save shows
                        // the success pop-up, and a failure shows nothing.
                        if (ImageUtils.save2Album(bitmap, Bitmap.CompressFormat.PNG) != null) {
                            PopCenterUtils.showSuccessPop(this@MyMedalShareActivity, "保存成功")
                        }
                    }
                } else bitmap?.let {
                    if (ImageUtils.save2Album(it, Bitmap.CompressFormat.PNG) != null) {
                        PopCenterUtils.showSuccessPop(this, "保存成功")
                    }
                }
            }

        }





    }

    @SuppressLint("SetTextI18n")
    override fun afterViewModelCreate() {
        // The avatar and nickname come from the stored user data, not from the intent.
        viewModel?.headerUrl?.set(UserDataStore.headerUrl)
        viewModel?.nickname?.set(UserDataStore.nickname)
        // Without medalUserShowData, the image and count fields keep their previous values.
        medalUserShowData?.let {
            viewModel?.medalImage?.set(it.light2Image)
            viewModel?.count?.set(it.count.toString())
        }
        // This method also draws the medal details, which depend on currentMedal having been read
        // in initView.
        renderMedalContent()

    }

    fun renderMedalContent() {
        // The method stops silently if there is no medal or the binding is gone.
        val medal = currentMedal ?: return
        val viewBinding = binding ?: return

        Glide.with(this).load(medal.lightImage).into(viewBinding.ivMedal)
        // A null level shows as 1. For example, a medal named "X" with level 3 gives "X.LV3", and
        // one with a null level gives "X.LV1".
        viewBinding.tvMedalTitle.text = "${medal.name}.LV${medal.level ?: 1}"

        // Type 0 describes mileage and type 1 describes mall spending. Any other type leaves the
        // description empty.
        viewBinding.tvMedalDesc.text = when (medal.type) {
            0 -> "骑行里程达到 ${medal.mileage ?: 0} km"
            1 -> {
                // A null or tiny amount counts as a first purchase. For example, 0.0 shows the
                // first-purchase text, while 58.5 shows the amount 58.5.
                if ((medal.consumeAmount ?: 0.0) <= 0.01) {
                    "首次在商城消费"
                } else {
                    "在商城消费达到 ${medal.consumeAmount ?: 0} 元"
                }
            }

            else -> ""
        }

        // Keeps only the text before the first space. For example, "D T" gives "D", and a null
        // createTime gives an empty date in front of the suffix.
        val getDate = medal.createTime?.split(" ")?.getOrNull(0).orEmpty()
        viewBinding.tvGetTime.text = "${getDate}获得"
    }
}
