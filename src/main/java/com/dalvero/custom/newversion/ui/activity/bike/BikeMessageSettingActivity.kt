/*
 * Shows the current bike's notification settings as a list of switches and saves each change to
 * the server. It also lets the user switch between bound bikes. At startup it reads the current
 * bike from BikeDatastore and the bound bike list from Room. Loading the list (pull to refresh or
 * autoRefresh) goes through queryMessageSettingList. A switch tap records the row in position and
 * then calls updateValue, whose callbacks edit that row. code16 and smart name the bike for both
 * network calls, and picking another bike replaces them and reloads the list.
 */
package com.dalvero.custom.newversion.ui.activity.bike

import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.GsonUtils
import com.bumptech.glide.Glide
import com.google.gson.reflect.TypeToken
import com.dalvero.custom.R
import com.dalvero.custom.database.entity.BikeListEntity
import com.dalvero.custom.databinding.ActivityBikeMessageSettingBinding
import com.dalvero.custom.newversion.adapter.bike.BikeMessageSettingMultiAdapter
import com.dalvero.custom.newversion.commonNet.baseNet.BaseObserver
import com.dalvero.custom.newversion.commonNet.baseNet.HttpResult
import com.dalvero.custom.newversion.commonNet.baseNet.MyResultException
import com.dalvero.custom.newversion.commonUI.baseUi.BaseMvvmActivity
import com.dalvero.custom.newversion.dataStore.BikeDatastore
import com.dalvero.custom.newversion.domain.data.bike.BikeBindingBean
import com.dalvero.custom.newversion.domain.data.bike.BikeMessageSettingData
import com.dalvero.custom.newversion.domain.data.bike.MessageSettingItemList
import com.dalvero.custom.newversion.interfaces.btnClickListener.OnReasonListener
import com.dalvero.custom.newversion.room.RoomUtils
import com.dalvero.custom.newversion.ui.viewModel.bike.BikeMessageSettingViewModel
import com.dalvero.custom.newversion.utils.common.LyvaPermissionsUtils
import com.dalvero.custom.newversion.utils.pop.PopBottomUtils
import com.dalvero.custom.review.net.normal.model.NotificationModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class BikeMessageSettingActivity : BaseMvvmActivity<ActivityBikeMessageSettingBinding, BikeMessageSettingViewModel>() {
    
    /**
     * The row index of the last switch tap. updateValue's callbacks read it, so it must be set
     * before each call. It is reset to -1 after a bike switch.
     */
    var position = -1
    lateinit var adapter: BikeMessageSettingMultiAdapter
    /**
     * Together with code16, this is sent with both network calls. initView fills both from
     * BikeDatastore, and the bike picker overwrites them.
     */
    var smart = ""
    var code16 = ""
    /**
     * Stays empty when Room has no row or no JSON, or when parsing fails. The picker's index
     * points into this list.
     */
    var bikeListData: List<BikeBindingBean> = mutableListOf()

    override fun getLayoutRes(): Int = R.layout.activity_bike_message_setting

    override fun afterViewModelCreate() {
        viewModel?.isHasNotifyPermission?.set(LyvaPermissionsUtils.isHasNotifyPermission())
        // A null or empty nickname falls back to bikeMode.
        viewModel?.model?.set(if (!BikeDatastore.bikeNickname.isNullOrEmpty()) BikeDatastore.bikeNickname else BikeDatastore.bikeMode)
        viewModel?.isNoBike?.set(BikeDatastore.bikeCode16.isNullOrEmpty())

        lifecycleScope.launch {
            // The Room query runs on the IO dispatcher. The code after await runs back in
            // lifecycleScope, so the view-model fields are set there.
            val data: BikeListEntity? = async(Dispatchers.IO) {
                RoomUtils.queryBikeList()
            }.await()
            if (data != null) {
                // Empty JSON ends the coroutine with bikeListData still empty and the switcher
                // flag untouched.
                if (data.bike_json.isNullOrEmpty())
                    return@launch

                try {
                    bikeListData = GsonUtils.fromJson<List<BikeBindingBean>>(
                        data.bike_json,
                        object : TypeToken<List<BikeBindingBean>>() {}.type
                    )
                    // The switcher shows only for two or more bikes. With one bike, 1 > 1 is
                    // false.
                    viewModel?.isShowQiehuan?.set(bikeListData.size > 1)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        smart = BikeDatastore.bikeIsSmart.toString()
        code16 = BikeDatastore.bikeCode16.toString()


        adapter = BikeMessageSettingMultiAdapter()

        binding?.run {
            toolbar.tvTitle.text = "消息设置"
            toolbar.ivBack.setOnClickListener {
                finish()
            }

            Glide.with(ivBike).load(BikeDatastore.bikeUrl).into(ivBike)

            recycler.adapter = adapter

            smartRefreshLayout.run {
                // The refresh listener is the only loader, so the first load and every pull both
                // go through queryMessageSettingList.
                autoRefresh()
                setOnRefreshListener {
                    queryMessageSettingList()
                }
            }


            adapter.addOnItemChildClickListener(R.id.ms_switch)
            { _, view, position ->
                this@BikeMessageSettingActivity.position = position
                // The row's current value picks the request. 0 sends "1", and any other value,
                // including null, sends "0". For example, 1 sends "0".
                val notifyType = (adapter.items[position] as MessageSettingItemList).notifyType!!
                val settingValue = (adapter.items[position] as MessageSettingItemList).settingValue

                updateValue(notifyType, if (settingValue == 0) "1" else "0")
            }

            llQiehuan.setOnClickListener {
                PopBottomUtils.showChangeBikePop(this@BikeMessageSettingActivity, bikeListData, code16, object : OnReasonListener
                {
                    override fun onReasonClick(index: String)
                    {
                        // The picker hands back the index as text. A negative value changes
                        // nothing, and "2" selects bikeListData[2].
                        val index_int = index.toInt()
                        if (index_int >= 0)
                        {
                            code16 = bikeListData[index.toInt()].code16.toString()
                            smart = bikeListData[index.toInt()].smart.toString()

                            viewModel?.model?.set(if (!bikeListData[index.toInt()].nickname.isNullOrEmpty()) bikeListData[index.toInt()].nickname else bikeListData[index.toInt()].model)
                            binding?.ivBike?.let {
                                Glide.with(this@BikeMessageSettingActivity).load(bikeListData[index.toInt()].bikeurl).into(it)
                            }
                            // Reloads the settings for the new code16 and smart. position is
                            // cleared so an old row index is not reused against the new list.
                            binding?.smartRefreshLayout?.autoRefresh()
                            position = -1
                        }
                    }
                })
            }


            tvOpenNotify.setOnClickListener {
                requestNotifyPermission()
            }
        }



    }
    /**
     * Registered as a property initializer, so it exists before the activity starts, as the
     * Activity Result API requires. An empty result map leaves the flag alone. Otherwise the flag
     * is true only if every requested permission was granted.
     */
    private val requestPostNotificationsPermissionLauncher = registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { permissions ->
        if (permissions.isNotEmpty()) {
            val isGranted = permissions.values.all { it }
            viewModel?.isHasNotifyPermission?.set(isGranted)
        }
    }
    fun queryMessageSettingList() {
        // On an ok result with data, the response is flattened into one list. Each non-empty group
        // (bikeMessage, then systemMessage, then activityMessage) gets a header row carrying the
        // group name, followed by one row per setting with the first two fields null. For example,
        // 2 bike and 1 activity setting give 5 rows. Empty groups get no header, and a failed
        // result leaves the shown list unchanged.
        NotificationModel.getInstance().queryMessageSettingList(code16, smart, object : BaseObserver<Any>() {
            override fun onSuccess(result: HttpResult<Any>?) {
                result?.apply {
                    if (this.ok) {
                        val datas = ArrayList<MessageSettingItemList>()

                        val mData = result.data as BikeMessageSettingData?
                        mData?.run {
                            if (!this.bikeMessage.isNullOrEmpty()) {
                                datas.add(MessageSettingItemList("bikeMessage", "", null, null, null, null))
                                this.bikeMessage?.forEach {
                                    datas.add(MessageSettingItemList(null, null, it.notifyType, it.settingValue, it.remark, it.iconUrl))
                                }
                            }

                            if (!this.systemMessage.isNullOrEmpty()) {
                                datas.add(MessageSettingItemList("systemMessage", "", null, null, null, null))
                                this.systemMessage?.forEach {
                                    datas.add(MessageSettingItemList(null, null, it.notifyType, it.settingValue, it.remark, it.iconUrl))
                                }
                            }

                            if (!this.activityMessage.isNullOrEmpty()) {
                                datas.add(MessageSettingItemList("activityMessage", "", null, null, null, null))
                                this.activityMessage?.forEach {
                                    datas.add(MessageSettingItemList(null, null, it.notifyType, it.settingValue, it.remark, it.iconUrl))
                                }
                            }

                            adapter.submitList(datas)
                        }
                    }
                }
            }

            // The refresh indicator stops here, whichever way the request ended that led
            // BaseObserver to call onFinish.
            override fun onFinish() {
                super.onFinish()
                binding?.smartRefreshLayout?.finishRefresh()
            }
        })
    }


    /**
     * settingValue must be "0" or "1" text, since the success path turns it into an Int with
     * toInt. The row touched is the one at position when the callback runs.
     */
    fun updateValue(notifyType: String, settingValue: String) {
        showLoading("正在保存设置...")
        NotificationModel.getInstance().updateMessageSettingValue(notifyType, settingValue, smart, code16, object : BaseObserver<Any>() {
            override fun onSuccess(result: HttpResult<Any>?) {
                (adapter.items[position] as MessageSettingItemList).settingValue = settingValue.toInt()
                adapter.notifyItemChanged(position)
            }

            // On failure the row is set to the opposite of the requested value, which puts back
            // its value from before the tap. For example, a request of "1" leaves 0.
            override fun onFalse(e: MyResultException?) {
                super.onFalse(e)
                (adapter.items[position] as MessageSettingItemList).settingValue = if (settingValue == "0") 1 else 0
                adapter.notifyItemChanged(position)
            }

            override fun onFinish() {
                super.onFinish()
                // Closes the dialog opened by showLoading at the start of updateValue.
                closeLoading()
            }
        })
    }

    private fun requestNotifyPermission() {
        // The system is asked only when the permission is missing. Otherwise the flag is simply
        // set to true.
        if (!LyvaPermissionsUtils.isHasNotifyPermission()) {
            requestPostNotificationsPermissionLauncher.launch(LyvaPermissionsUtils.getNotifyPermission())
        } else {
            viewModel?.isHasNotifyPermission?.set(true)
        }
    }

    /**
     * The view model is built with this activity as its argument.
     */
    override fun getInitViewModel(): BikeMessageSettingViewModel {
            return BikeMessageSettingViewModel(this)
        }

    override fun getInitViewModelId(): Int {
            return 44
        }
}
