/*
 * Lists the user's bikes in a pull-to-refresh list where the user can pick the active bike, rename
 * a bike, open the active bike's detail page, or start adding a new bike. Each refresh calls
 * queryBikeList, which puts the server's list into the adapter and marks the row whose code16
 * equals BikeDatastore.bikeCode16 as selected. Picking a different row copies that row's fields
 * into BikeDatastore, disconnects a connected bike device, posts an EventBus message and closes
 * the screen. Renaming goes to one of two server calls, chosen by the row's smart flag. The
 * position field remembers which row opened the detail page, so a later 10011 event can copy the
 * stored nickname back into that row.
 */
package com.dalvero.custom.newversion.ui.activity.bike

import android.os.Bundle

import androidx.activity.result.contract.ActivityResultContracts

import com.blankj.utilcode.util.ActivityUtils
import com.dalvero.custom.R
import com.dalvero.custom.databinding.ActivityAddBikeBinding
import com.dalvero.custom.newversion.adapter.bike.BikeSelectAdapter
import com.dalvero.custom.newversion.commonBle.bleConstant.BleDeviceConstant
import com.dalvero.custom.newversion.commonNet.baseNet.BaseObserver
import com.dalvero.custom.newversion.commonNet.baseNet.HttpResult
import com.dalvero.custom.newversion.commonUI.baseUi.BaseBindingActivity
import com.dalvero.custom.newversion.dataStore.BikeDatastore
import com.dalvero.custom.newversion.dataStore.UserDataStore
import com.dalvero.custom.newversion.domain.data.bike.UserBikeData
import com.dalvero.custom.newversion.eventbus.EventBusMsg
import com.dalvero.custom.newversion.interfaces.btnClickListener.OnReasonListener
import com.dalvero.custom.newversion.ui.activity.user.LoginActivity
import com.dalvero.custom.newversion.utils.common.LyvaPermissionsUtils
import com.dalvero.custom.newversion.utils.pop.PermissionDescPopUtils
import com.dalvero.custom.newversion.utils.pop.PopBottomUtils
import com.dalvero.custom.newversion.utils.pop.PopCenterUtils
import com.dalvero.custom.review.net.normal.model.DeviceModel
import com.dalvero.custom.review.net.normal.model.UserBikeModel
import com.clj.fastble.BleManager

import org.greenrobot.eventbus.EventBus

class BikeSelectActivity : BaseBindingActivity<ActivityAddBikeBinding>() {
    /**
     * The click listeners and network callbacks below all index this adapter's items directly with
     * the position they were given.
     */
    val bikeSelectAdapter by lazy { BikeSelectAdapter() }
    /**
     * Stays -1 until a detail tap stores a row index; onMessageEvent ignores 10011 while it is -1.
     */
    var position = -1

    override fun initView(savedInstanceState: Bundle?) {
        registerEventBus()
        val binding = this.binding ?: return
        binding.toolbar.ivBack.setOnClickListener {
            finish()
        }
        binding.toolbar.tvTitle.text = "选择车辆"

        binding.recycler.adapter = bikeSelectAdapter
        bikeSelectAdapter.addOnItemChildClickListener(R.id.tv_nickname) { _, _, pos ->
            PopCenterUtils.showBikeNicknamePop(
                this@BikeSelectActivity,
                bikeSelectAdapter.items[pos].nickname,
                "车辆昵称",
                object : OnReasonListener {
                    override fun onReasonClick(reason: String) {
                        val code16 = bikeSelectAdapter.items[pos].code16
                        // A row without a code16 has nothing to send, so the nickname entered in
                        // the pop is dropped.
                        if (code16.isNullOrEmpty()) {
                            return
                        }
                        // The smart flag picks the endpoint: UserBikeModel for smart bikes,
                        // DeviceModel for the rest. code16 was checked as non-empty just above.
                        if (bikeSelectAdapter.items[pos].smart) {
                            updateSmartNickname(
                                bikeSelectAdapter.items[pos].code16!!,
                                reason,
                                pos
                            )
                        } else {
                            updateNonSmartNickName(
                                bikeSelectAdapter.items[pos].code16!!,
                                reason,
                                pos
                            )
                        }
                    }
                })
        }

        // Only the row marked isSelect opens the detail page, and queryBikeList marks only the row
        // that matches the stored code16. Taps on other rows do nothing.
        bikeSelectAdapter.addOnItemChildClickListener(R.id.tv_bike_detail) { _, _, pos ->
            if (!bikeSelectAdapter.items[pos].isSelect) {
                return@addOnItemChildClickListener
            } else {
                position = pos
                ActivityUtils.startActivity(BikeDetailActivity::class.java)
            }
        }

        // Tapping the bike that is already stored only closes the screen, so nothing is rewritten
        // and no device is disconnected.
        bikeSelectAdapter.setOnItemClickListener { _, _, pos ->
            if (bikeSelectAdapter.items[pos].code16 == BikeDatastore.bikeCode16) {
                finish()
            } else {
                BikeDatastore.bikeCode16 = bikeSelectAdapter.items[pos].code16
                BikeDatastore.bikeNickname = bikeSelectAdapter.items[pos].nickname
                BikeDatastore.bikeMode = bikeSelectAdapter.items[pos].model
                BikeDatastore.bikeIsSmart = bikeSelectAdapter.items[pos].smart
                BikeDatastore.bikeUrl = bikeSelectAdapter.items[pos].bikeurl
                BikeDatastore.bikeBindTime = bikeSelectAdapter.items[pos].createtime

                // The stored bike has just changed, so a device link that is still open is
                // dropped.
                if (BleDeviceConstant.bikeDevice?.isConnected() == true) {
                    BleDeviceConstant.bikeDevice?.disConnect()
                }
                // Posted only after every BikeDatastore field has been overwritten.
                EventBus.getDefault().post(
                    EventBusMsg(10003)
                )
                finish()
            }
        }
        binding.btnAdd.setOnClickListener {
            // A user who is not logged in is sent to LoginActivity instead of the bind-type pop.
            if (UserDataStore.isLogin) {
                PopBottomUtils.showBindBikeTypePop(this@BikeSelectActivity, false, object : OnReasonListener {
                    override fun onReasonClick(reason: String) {
                        // "ble" needs Bluetooth switched on and then the permissions; "scan" and
                        // "input" open their pages directly. Any other reason string does nothing.
                        when (reason) {
                            "ble" -> {
                                if (!BleManager.getInstance().isBlueEnable) {
                                    //前往打开蓝牙
                                    PopCenterUtils.showOpenBlePop(this@BikeSelectActivity)
                                    return
                                } else {
                                    requestBlePermission()
                                }
                            }
                            "scan" -> {
                                ActivityUtils.startActivity(BikeScanCode16Activity::class.java)
                            }
                            "input" -> {
                                ActivityUtils.startActivity(BikeFrameNumActivity::class.java)
                            }
                        }
                    }
                })
            } else {
                ActivityUtils.startActivity(LoginActivity::class.java)
            }
        }
        binding.smartRefreshLayout.autoRefresh()
        // Each pull reloads the whole list from the server.
        binding.smartRefreshLayout.setOnRefreshListener {
            queryBikeList()
        }
    }

    /**
     * Fetches the user's bikes, replaces the adapter list and highlights the stored bike. The
     * selected state comes only from this match, not from the server data.
     */
    fun queryBikeList() {
        UserBikeModel.getInstance().getUserBikes(object : BaseObserver<Any>() {
            override fun onSuccess(result: HttpResult<Any>?) {
                result?.data?.let { item ->
                    val list: List<UserBikeData> = item as List<UserBikeData>
                    bikeSelectAdapter.submitList(list)
                    // If no bike is stored, no row gets isSelect, so no detail link works until
                    // one is picked.
                    if (!BikeDatastore.bikeCode16.isNullOrEmpty()) {
                        // The adapter items are read with the indices of the list that was just
                        // submitted. Example: stored code16 "A" and list [B, A, C] marks index 1.
                        // The return then leaves onSuccess, so C is never checked.
                        list.forEachIndexed { index, _ ->
                            if (bikeSelectAdapter.items[index].code16 == BikeDatastore.bikeCode16) {
                                bikeSelectAdapter.items[index].isSelect = true
                                bikeSelectAdapter.notifyItemChanged(index)
                                return
                            }
                        }
                    }
                }
            }

            override fun onFinish() {
                super.onFinish()
                // The refresh animation is ended here in onFinish rather than in onSuccess.
                binding?.smartRefreshLayout?.finishRefresh()
            }
        })
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_add_bike
    }

    //授权开关
    val requestBlePermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) {
            // Closes the description pop that requestBlePermission opened before it launched this
            // request.
            PermissionDescPopUtils.sInstance.cancelPermissionDescPop()
            // An empty result map leads nowhere.
            if (it.entries.isNotEmpty()) {
                // The flag ends false if any permission in the result was denied, and the search
                // page opens only when all were granted.
                var flag = true
                it.entries.iterator().forEach { item ->
                    if (item.value == false) {
                        flag = false
                        return@forEach
                    }
                }
                if (flag) {
                    //全部授权后跳转到蓝牙搜索页面
                    ActivityUtils.startActivity(BikeBleSearchActivity::class.java)
                }
            }
        }

    /**
     * If the permissions are already held, it goes straight to the search page. Otherwise it shows
     * the description pop and launches the request, and requestBlePermissionLauncher handles the
     * result.
     */
    fun requestBlePermission() {
        if (LyvaPermissionsUtils.isHasBlePermission()) {
            //跳转到蓝牙搜索页面
            ActivityUtils.startActivity(BikeBleSearchActivity::class.java)
            return
        }
        PermissionDescPopUtils.sInstance.showBlePermissionDescPop(this)
        requestBlePermissionLauncher.launch(LyvaPermissionsUtils.getBlePermission())
    }

    /**
     * Renames a smart bike on the server. On success it changes the local row in place rather than
     * reloading. The loading view shown here is closed in onFinish.
     */
    fun updateSmartNickname(code: String, nickName: String, pos: Int) {
        showLoading()
        UserBikeModel.getInstance().updateBikeNicknameNoSelect(
            code,
            nickName,
            object : BaseObserver<Any>() {
                override fun onSuccess(result: HttpResult<Any>?) {
                    PopCenterUtils.showToastPop(this@BikeSelectActivity, "修改成功")
                    bikeSelectAdapter.items[pos].nickname = nickName
                    bikeSelectAdapter.notifyItemChanged(pos)
                    // Only a rename of the stored bike updates BikeDatastore and posts 10011. That
                    // event also reaches onMessageEvent here, which rewrites the row at position,
                    // if one is set, with the stored nickname.
                    if (bikeSelectAdapter.items[pos].code16 == BikeDatastore.bikeCode16) {
                        BikeDatastore.bikeNickname = nickName
                        EventBus.getDefault()
                            .post(EventBusMsg(10011))
                    }
                }

                override fun onFinish() {
                    super.onFinish()
                    closeLoading()
                }
            })
    }

    /**
     * Follows the same flow as updateSmartNickname, but sends non-smart bikes through DeviceModel.
     */
    fun updateNonSmartNickName(code: String, nickName: String, pos: Int) {
        showLoading()
        DeviceModel.getInstance().updateDeviceBikeInfoNoSelect(code, nickName,
            object : BaseObserver<Any>() {
                override fun onSuccess(result: HttpResult<Any>?) {
                    PopCenterUtils.showToastPop(this@BikeSelectActivity, "修改成功")
                    bikeSelectAdapter.items[pos].nickname = nickName
                    bikeSelectAdapter.notifyItemChanged(pos)
                    if (bikeSelectAdapter.items[pos].code16 == BikeDatastore.bikeCode16) {
                        BikeDatastore.bikeNickname = nickName
                        EventBus.getDefault()
                            .post(EventBusMsg(10011))
                    }
                }

                override fun onFinish() {
                    super.onFinish()
                    closeLoading()
                }
            })
    }

    /**
     * 30002 and 30005 both close the screen. 10011 copies BikeDatastore.bikeNickname into the row
     * that last opened the detail page. Example: detail opened from row 2 sets position to 2, so a
     * rename event updates row 2.
     */
    override fun onMessageEvent(msg: EventBusMsg?) {
        when (msg?.eventBusType) {
            30002 -> {
                finish()
            }
            10011 -> {
                if (position == -1) {
                    return
                } else {
                    bikeSelectAdapter.items[position].nickname = BikeDatastore.bikeNickname
                    bikeSelectAdapter.notifyItemChanged(position)
                }
            }
            30005 -> {
                finish()
            }
        }
    }
}
