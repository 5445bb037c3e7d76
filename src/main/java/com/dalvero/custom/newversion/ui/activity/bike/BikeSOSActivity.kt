package com.dalvero.custom.newversion.ui.activity.bike

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.blankj.utilcode.util.ActivityUtils
import com.dalvero.custom.R
import com.dalvero.custom.databinding.ActivityBikeSosBinding
import com.dalvero.custom.newversion.adapter.bike.BikeContactAdapter
import com.dalvero.custom.newversion.commonNet.baseNet.BaseObserver
import com.dalvero.custom.newversion.commonNet.baseNet.HttpResult
import com.dalvero.custom.newversion.commonUI.baseUi.BaseBindingActivity
import com.dalvero.custom.newversion.dataStore.BikeDatastore
import com.dalvero.custom.newversion.domain.data.bike.BikeContactData
import com.dalvero.custom.newversion.domain.data.bike.FunctionItemList
import com.dalvero.custom.newversion.domain.data.bike.SOSContactListData
import com.dalvero.custom.newversion.domain.models.SOSModel
import com.dalvero.custom.newversion.eventbus.EventBusMsg
import com.dalvero.custom.newversion.interfaces.btnClickListener.OnCancelListener
import com.dalvero.custom.newversion.interfaces.btnClickListener.OnSureListener
import com.dalvero.custom.newversion.utils.common.StatusBarUtils
import com.dalvero.custom.newversion.utils.pop.PopCenterUtils
import com.dalvero.custom.review.net.normal.model.ModeSettingModel
import org.greenrobot.eventbus.EventBus
import java.io.Serializable

class BikeSOSActivity: BaseBindingActivity<ActivityBikeSosBinding>(){

    val adapter by lazy { BikeContactAdapter() }

    var ownerData : BikeContactData ? = null
    var funData : FunctionItemList? = null

    override fun initView(savedInstanceState: Bundle?) {
        // Needed for onMessageEvent to receive the reload event.
        registerEventBus()
        funData = intent.getSerializableExtra("data") as? FunctionItemList


        binding?.apply {
            StatusBarUtils.defaultStatus(this@BikeSOSActivity,toolbar.root)
            fixNavUI(scrollView)
            toolbar.ivBack.setOnClickListener {
                finish()
            }
            toolbar.tvTitle.text = "SOS紧急通知"

            adapter.setOnItemClickListener { _, _, position ->
                val intent = Intent(this@BikeSOSActivity, BikeSoSAddContactActivity::class.java).apply {
                    putExtra("data",adapter.items[position] as Serializable)
                }
                ActivityUtils.startActivity(intent)
            }

            recyclerContact.adapter = adapter

            clOwner.setOnClickListener {
                val intent = Intent(this@BikeSOSActivity, BikeSoSAddOwnerActivity::class.java).apply {
                    putExtra("data",ownerData)
                }
                ActivityUtils.startActivity(intent)
            }

            llAddOwner.setOnClickListener {
                ActivityUtils.startActivity(BikeSoSAddOwnerActivity::class.java)
            }

            llAddContact.setOnClickListener {
                ActivityUtils.startActivity(BikeSoSAddContactActivity::class.java)
            }

            // Programmatic changes such as the reverts below and updateUI() do not count as
            // pressed, so only a user tap runs this handler and those changes never loop back into
            // it.
            switchCompat.setOnCheckedChangeListener { view, isChecked  ->
                if (!switchCompat.isPressed) return@setOnCheckedChangeListener

                //打开sos功能前，需要检查车主信息和子数据是否不为空
                if (isChecked) {
                    // Enabling needs an owner with a name or phone, plus at least one contact.
                    if (ownerData != null && (ownerData?.name.isNullOrEmpty() && ownerData?.cellphone.isNullOrEmpty()).not() && adapter.items.size > 0) {
                        PopCenterUtils.showSOSPrivacyPop(
                            this@BikeSOSActivity,
                            object : OnSureListener {
                                override fun onClick() {
                                    updateModelSettingValue(1, "${funData?.name}")
                                }
                            },
                            object : OnCancelListener {
                                override fun onCancelClick(`object`: Any?) {
                                    // Cancelling the privacy pop undoes the tap.
                                    switchCompat.isChecked = !switchCompat.isChecked
                                }
                            })
                    }else{
                        PopCenterUtils.showToastPop(this@BikeSOSActivity,"请先填写车主信息和紧急联系人信息")
                        // Undoes the tap because the required info is incomplete.
                        switchCompat.isChecked = !switchCompat.isChecked
                    }
                } else {
                    updateModelSettingValue(0, "${funData?.name}")
                }

            }

            // Draws the switch from the intent data before the contact list arrives.
            updateUI()

            smartRefreshLayout.setOnRefreshListener {
                querySosContactList()
            }
            // Runs querySosContactList() through the refresh listener.
            smartRefreshLayout.autoRefresh()

        }

    }

    fun querySosContactList(){
        SOSModel.singleton.querySosContactList(object : BaseObserver() {
            override fun onSuccess(result: HttpResult?) {
                // onFinish still runs, so the refresh spinner stops on a null result.
                result ?: return
                ownerData = (result.data as SOSContactListData?)?.master
                adapter.submitList((result.data as SOSContactListData?)?.contact)

                updateUI()
            }

            // Runs after success or failure, so the refresh indicator always stops.
            override fun onFinish() {
                super.onFinish()
                binding?.smartRefreshLayout?.finishRefresh()
            }
        })
    }

    private fun updateModelSettingValue(settingValue: Int, value: String, needNetModel: Int = 0) {
        showLoading()
        ModeSettingModel.getInstance().functionSetting(BikeDatastore.bikeCode16, settingValue, value, needNetModel, object : BaseObserver() {
            override fun onSuccess(response: HttpResult?) {
                // Stored only after the server accepts it, so updateUI() shows the confirmed
                // value.
                funData?.settingvalue = settingValue.toString()
                EventBus.getDefault().post(EventBusMsg(100016))
            }

            override fun onFail(e: Throwable) {
                // settingvalue is only written on success, so redrawing here puts the switch back
                // to the last confirmed state.
                updateUI()
            }

            override fun onFinish() {
                super.onFinish()
                closeLoading()
            }
        })

    }

    private fun updateUI(){
        // Off when funData is missing; otherwise on for any settingvalue other than "0", including
        // null.
        binding?.switchCompat?.isChecked = funData != null && funData?.settingvalue != "0"

        // An owner counts as present when either name or cellphone is non-empty.
        val existOwner = ownerData != null && (ownerData?.name.isNullOrEmpty() && ownerData?.cellphone.isNullOrEmpty()).not()
        if (existOwner){
            binding?.llAddOwner?.visibility = View.GONE
            binding?.clOwnerInfo?.visibility = View.VISIBLE
            binding?.tvName?.text = ownerData?.name
            binding?.tvPhone?.text = ownerData?.cellphone
        }else{
            binding?.llAddOwner?.visibility = View.VISIBLE
            binding?.clOwnerInfo?.visibility = View.GONE
        }
        binding?.tvContactHint?.text = "紧急联系人信息（${adapter.items.size}/5）"

        // Contacts are capped at five, so adding is hidden once five are listed.
        binding?.llAddContact?.visibility = if (adapter.items.size < 5){
            View.VISIBLE
        }else{
            View.GONE
        }

    }

    override fun onMessageEvent(msg: EventBusMsg?) {
        when(msg?.eventBusType){
            // Event 100019 reloads the owner and contacts.
            100019 -> querySosContactList()
        }
    }

    override fun getLayoutRes(): Int  = R.layout.activity_bike_sos
}
