package com.dalvero.custom.newversion.ui.fragment.bike

import android.os.Bundle
import android.view.View
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationListener
import com.dalvero.custom.BaseApplication
import com.dalvero.custom.databinding.FragmentBikeHomeBinding
import com.dalvero.custom.newversion.commonNet.baseNet.BaseObserver
import com.dalvero.custom.newversion.commonNet.baseNet.HttpResult
import com.dalvero.custom.newversion.commonUI.singleActivityMulFragmentUi.BaseMVVMBackStackFragment
import com.dalvero.custom.newversion.dataStore.BikeDatastore
import com.dalvero.custom.newversion.ui.viewModel.bike.BikeHomeVM
import com.dalvero.custom.newversion.utils.pop.PopCenterUtils
import com.dalvero.custom.newversion.utils.pop.bottom.YuanElfPop
import com.dalvero.custom.review.net.normal.model.ModeSettingModel
import com.dalvero.custom.review.net.normal.model.UserBikeModel

class BikeHomeFragment : BaseMVVMBackStackFragment<FragmentBikeHomeBinding, BikeHomeVM>(),
    AMapLocationListener, View.OnClickListener {

    companion object {
        fun newInstance(other: String): BikeHomeFragment {
            val fragment = BikeHomeFragment()
            val bundle = Bundle()
            bundle.putString("other", other)
            fragment.arguments = bundle
            return fragment
        }
    }

    @JvmField
    var aiSaddleOn = false

    @JvmField
    var yuanElfPop: YuanElfPop? = null

    /**
     * 获取与车的距离进行判断
     * 有提示内容时弹窗确认，否则直接调用座椅解锁
     */
    fun openSaddleByGps(mLocation: AMapLocation, startOperationTime: Long) {
        // When the vehicle network service has expired, skip the distance check and unlock
        // entirely. Still answer a pending AI request with 0 and stop the saddle animation.
        if (BaseApplication.instance.sharedViewModel.isBikeNetOverdue.value == true) {//车联服务过期
            if (aiSaddleOn) {
                aiSaddleOn = false
                commandReplyAI(0)
            }
            // While the elf popup is open, report the status through it instead of a toast.
            if (yuanElfPop?.isShow == true) {
                yuanElfPop?.setStatusByGps(0)
            } else {
                PopCenterUtils.showToastPop(context, "很抱歉，车联服务已到期，请先续费")
            }
            binding?.lvSaddle?.apply {
                progress = 0f
                cancelAnimation()
            }
            return
        }
        UserBikeModel.getInstance()
            .calculationDistance(
                BikeDatastore.bikeCode16,
                mLocation.longitude,
                mLocation.latitude,
                object : BaseObserver() {
                    override fun onSuccess(result: HttpResult?) {
                        // A non-empty data string is a notice from the distance check. The unlock
                        // then waits for the user to confirm it in a dialog, and cancelling clears
                        // the AI flag with reply 0.
                        if (!result?.data?.let { it as String }.isNullOrEmpty()) {
                            PopCenterUtils.showTitleContentPop(
                                context,
                                title = "消息提示",
                                content = result?.data as String?,
                                confirm = {
                                    ModeSettingModel.getInstance()
                                        .onSaddle(BikeDatastore.bikeCode16, saddleObserver(startOperationTime))
                                }, cancel = {
                                    if (aiSaddleOn) {
                                        aiSaddleOn = false
                                        commandReplyAI(0)
                                    }
                                }
                            )
                            // Returning here keeps the unlock from being sent twice, since only
                            // the confirm callback issues it on this path.
                            return
                        }
                        ModeSettingModel.getInstance()
                            .onSaddle(BikeDatastore.bikeCode16, saddleObserver(startOperationTime))
                    }

                    // This runs whether the check succeeds or fails, so the animation stops even
                    // while the notice dialog is still open.
                    override fun onFinish() {
                        super.onFinish()
                        binding?.lvSaddle?.apply {
                            progress = 0f
                            cancelAnimation()
                        }
                    }
                })
    }

    /**
     * 座椅解锁结果回调
     */
    private fun saddleObserver(startOperationTime: Long) = object : BaseObserver() {
        override fun onSuccess(result: HttpResult?) {
            // The flag is cleared before replying, so each AI request gets exactly one reply. That
            // is 1 only here, after a successful unlock, and 0 on every abort path.
            if (aiSaddleOn) {
                aiSaddleOn = false
                commandReplyAI(1)
            }
        }

        override fun onFinish() {
            super.onFinish()
            binding?.lvSaddle?.apply {
                progress = 0f
                cancelAnimation()
            }
        }
    }

}
