/*
 * Picks which child screen fills the home container: a no-device screen or the bike home screen.
 * Each time the shared login state emits, jumpFragment decides from the stored login flag and the
 * stored current bike code. When logged in with no code, it fetches the user's bikes and saves the
 * first one as current before showing the device screen. showType tracks which child is showing,
 * so a repeated request does not rebuild that child. A repeated device request posts an event
 * carrying the tab instead.
 */
package com.dalvero.custom.newversion.ui.fragment.common

import android.os.Bundle
import android.view.View

import com.dalvero.custom.BaseApplication
import com.dalvero.custom.R
import com.dalvero.custom.databinding.FragmentHomeBinding
import com.dalvero.custom.newversion.commonLog.LogUtils
import com.dalvero.custom.newversion.commonNet.baseNet.BaseObserver
import com.dalvero.custom.newversion.commonNet.baseNet.HttpResult
import com.dalvero.custom.newversion.commonUI.singleActivityMulFragmentUi.BaseBindingBackStackFragment
import com.dalvero.custom.newversion.commonUI.utils.FragmentHelper
import com.dalvero.custom.newversion.dataStore.BikeDatastore
import com.dalvero.custom.newversion.dataStore.UserDataStore
import com.dalvero.custom.newversion.domain.data.bike.UserBikeData
import com.dalvero.custom.newversion.eventbus.EventBusMsg
import com.dalvero.custom.newversion.ui.fragment.bike.BikeHomeFragment
import com.dalvero.custom.newversion.utils.LoginHelper
import com.dalvero.custom.review.net.normal.model.UserBikeModel

import org.greenrobot.eventbus.EventBus

class HomeFragment : BaseBindingBackStackFragment<FragmentHomeBinding>() {
    companion object {
        fun newInstance(): HomeFragment {
            return HomeFragment()
        }
    }

    var noDeviceFragment = NoDeviceFragment.newInstance()
    var deviceFragment = BikeHomeFragment.newInstance(null)
    /**
     * -1 means no child has been shown yet, 0 means the no-device screen and 1 means the device
     * screen; the replace methods compare against it before swapping.
     */
    var showType = -1


    override fun initView(savedInstanceState: Bundle?, view: View) {
        registerEventBus()
        LogUtils.sInstance.logE(TAG, "initView", "测试", "测试")
        if (binding != null) {
            // The emitted value is ignored; jumpFragment re-reads the stored login and bike state
            // itself.
            BaseApplication.instance.sharedViewModel.isLoggedIn.observe(viewLifecycleOwner) {
                jumpFragment()
            }
        }
    }


    /**
     * A stored bike code skips the network query. Example: logged in with code "A1" shows the
     * device screen at once, while logged in with an empty code waits for the bike list.
     */
    fun jumpFragment(fragmentTab: String? = null) {
        if (UserDataStore.isLogin) {
            if (BikeDatastore.bikeCode16.isNullOrEmpty()) {
                // 本地没有当前设备时，重新查询设备列表
                queryBikeList()
            } else {
                replaceDevice(fragmentTab)
            }
        } else {
            replaceNoDevice()
        }
    }


    /**
     * Reaches the device screen only when the result is non-null, ok and has at least one bike.
     */
    private fun queryBikeList() {
        UserBikeModel.getInstance()
            .getUserBikes(object : BaseObserver<List<UserBikeData>>() {
                override fun onSuccess(userBikeDataHttpResult: HttpResult<List<UserBikeData>>?) {
                    if (userBikeDataHttpResult != null) {
                        if (userBikeDataHttpResult.ok) {
                            // An ok result with null or empty data falls through to the reset below.
                            if (!userBikeDataHttpResult.data.isNullOrEmpty()) {
                                UserDataStore.setHasCar(true)
                                if (BikeDatastore.bikeCode16.isNullOrEmpty()) {//已有当前设备时不再覆盖
                                    //设置设备默认状态
                                    val firstBike = userBikeDataHttpResult.data!![0]
                                    BikeDatastore.bikeCode16 = firstBike.code16;//当前设备
                                    BikeDatastore.bikeNickname = firstBike.nickname;
                                    BikeDatastore.bikeUrl = firstBike.bikeurl;
                                    BikeDatastore.bikeMode = firstBike.model
                                    BikeDatastore.bikeBindTime = firstBike.createtime
                                }
                                replaceDevice()
                                return
                            }
                        }
                    }
                    // Reached for a null result, a failed result, or an ok result with no bikes.
                    // The shared state, the has-car flag and the stored bike data are all reset
                    // before the no-device screen is shown.
                    BaseApplication.instance.sharedViewModel.bikeCode16.value = ""
                    BaseApplication.instance.sharedViewModel.isBikeNetOverdue.value = false
                    UserDataStore.setHasCar(false)
                    BikeDatastore.clearBikeData()
                    replaceNoDevice()
                }
            })
    }

    fun replaceNoDevice() {
        // Runs even when the fragment is detached, so the stored bike data is cleared regardless
        // of whether the screen can change.
        BikeDatastore.clearBikeData()
        // The child fragment manager is only touched while this fragment is added to an activity.
        if (isAdded && activity != null) {
            if (showType != 0) {
                showType = 0
                noDeviceFragment = NoDeviceFragment.newInstance()
                FragmentHelper.replaceNoBackStackFragment(
                    childFragmentManager,
                    noDeviceFragment!!,
                    noDeviceFragment.TAG,
                    R.id.fragment_container
                )
            }
            // On the no-device path a logged-in user's pending login action runs once and is then
            // cleared.
            if (UserDataStore.isLogin) {
                val loginNextAction = LoginHelper.loginNextAction
                loginNextAction?.invoke()
                LoginHelper.clear()
            }
        }
    }

    fun replaceDevice(fragmentTab: String? = null) {
        // The pending login action is cleared here without being run.
        LoginHelper.clear()
        if (isAdded && activity != null) {
            if (showType != 1) {
                showType = 1
                deviceFragment = BikeHomeFragment.newInstance(fragmentTab)
                FragmentHelper.replaceNoBackStackFragment(
                    childFragmentManager,
                    deviceFragment!!,
                    deviceFragment.TAG,
                    R.id.fragment_container
                )
            } else {
                // The device screen is already showing, so the tab is sent by event rather than by
                // rebuilding the child.
                EventBus.getDefault().post(EventBusMsg(10003, fragmentTab))
            }
        }
    }

    override fun getLayoutRes(): Int {
        return R.layout.fragment_home
    }

    override fun onMessageEvent(msg: EventBusMsg?) {
        if (msg != null && msg.eventBusType == 10002) {
            // A non-String payload becomes a null tab.
            jumpFragment(msg.other as? String)
        }
    }

}
