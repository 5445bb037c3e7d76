/*
 * Lets the user type a frame number, looks the bike up on the server and, if no one else has bound
 * it, opens BikeBindGuideActivity to continue binding. The view model's frameNum field holds the
 * input. queryBikeInfo reads frameNum and calls UserBikeModel. The BaseObserver callbacks then
 * either show a toast or pop, or store code16 back into the view model and start the next screen.
 * The activity registers for EventBus in initView and finishes itself when an event of type 30002
 * arrives.
 */
package com.dalvero.custom.newversion.ui.activity.bike

import android.content.Intent
import android.os.Bundle
import com.blankj.utilcode.util.ActivityUtils
import com.dalvero.custom.R
import com.dalvero.custom.databinding.ActivityBikeFrameNumBinding
import com.dalvero.custom.newversion.commonNet.baseNet.BaseObserver
import com.dalvero.custom.newversion.commonNet.baseNet.HttpResult
import com.dalvero.custom.newversion.commonNet.baseNet.MyResultException
import com.dalvero.custom.newversion.commonUI.baseUi.BaseMvvmActivity
import com.dalvero.custom.newversion.domain.data.bike.ScanBikeInfoData
import com.dalvero.custom.newversion.eventbus.EventBusMsg
import com.dalvero.custom.newversion.ui.viewModel.bike.BikeFrameNumViewModel
import com.dalvero.custom.newversion.utils.common.inputFilters
import com.dalvero.custom.newversion.utils.pop.PopCenterUtils
import com.dalvero.custom.review.net.normal.model.UserBikeModel

class BikeFrameNumActivity :
    BaseMvvmActivity<ActivityBikeFrameNumBinding, BikeFrameNumViewModel>() {

    override fun getLayoutRes(): Int {
        return R.layout.activity_bike_frame_num
    }

    override fun getInitViewModelId() = 10

    override fun getInitViewModel(): BikeFrameNumViewModel {
        return BikeFrameNumViewModel(this)
    }

    override fun afterViewModelCreate() {
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Registration here is what lets onMessageEvent receive the 30002 event that closes this
        // screen.
        registerEventBus()
        binding?.let {
            it.toolbar.ivBack.setOnClickListener {
                finish()
            }
            it.toolbar.tvTitle.text = "绑定车辆"
            it.btnBind.setOnClickListener {
                queryBikeInfo()
            }
            it.etInput.inputFilters()
        }

    }

    fun queryBikeInfo() {
        // Null and empty frame numbers both stop here with a toast, so the request is never sent
        // without input; whitespace-only text still passes.
        if (viewModel?.frameNum?.get().isNullOrEmpty()) {
            PopCenterUtils.showToastPop(this, "车架号不能为空")
            return
        }
        UserBikeModel.getInstance()
            .getScanBikeInfoByFrameBarcode(viewModel?.frameNum?.get(), object : BaseObserver<Any>() {
                override fun onSuccess(hr: HttpResult<Any>?) {
                    hr?.let {
                        // The payload is cast to ScanBikeInfoData; a null result or null payload
                        // ends the callback with no message.
                        val data = it.data as ScanBikeInfoData?
                        data?.let {
                            // Checks run in order and the first hit returns, so a missing code16
                            // shows the failure toast even when bindUser is also set.
                            if (data.code16.isNullOrEmpty()) {
                                PopCenterUtils.showToastPop(this@BikeFrameNumActivity, "获取数据失败")
                                return
                            }
                            // 被别人绑定 弹窗提示
                            if (!data.bindUser.isNullOrEmpty()) {
                                PopCenterUtils.showBikeHasBeenBoundPop(
                                    this@BikeFrameNumActivity,
                                    data.bindUser!!
                                )
                                return
                            }
                            // 未被绑定 可以绑定
                            viewModel?.code16?.set(data.code16)
                            val intent = Intent(this@BikeFrameNumActivity, BikeBindGuideActivity::class.java)
                            // type is set before the object goes into the intent, so
                            // BikeBindGuideActivity receives it with type 2.
                            data.type = 2
                            intent.putExtra("data", data)
                            ActivityUtils.startActivity(intent)
                        }
                    }
                }

                override fun onResponseError(e: MyResultException?) {
                    super.onResponseError(e)
                }

                override fun onFalse(e: MyResultException?) {
                    // Shows the exception's info text; when e is null, e?.info.toString() yields
                    // the string "null".
                    PopCenterUtils.showErrorPop(this@BikeFrameNumActivity, e?.info.toString())
                }

                override fun onFinish() {
                    super.onFinish()
                    closeLoading()
                }
            })
    }

    /**
     * EventBus接收
     */
    override fun onMessageEvent(msg: EventBusMsg?) {
        when (msg?.eventBusType) {
            30002 -> finish()
        }
    }
}
