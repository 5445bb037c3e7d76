package com.dalvero.custom.newversion.ui.activity.user

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.blankj.utilcode.util.ActivityUtils
import com.dalvero.custom.R
import com.dalvero.custom.databinding.ActivityMyMedalBinding
import com.dalvero.custom.newversion.adapter.common.MedalListAdapter
import com.dalvero.custom.newversion.commonNet.baseNet.BaseObserver
import com.dalvero.custom.newversion.commonNet.baseNet.HttpResult
import com.dalvero.custom.newversion.commonUI.baseUi.BaseMvvmActivity
import com.dalvero.custom.newversion.dataStore.UserDataStore
import com.dalvero.custom.newversion.domain.data.common.MedalListData
import com.dalvero.custom.newversion.domain.data.common.MedalUserShowData
import com.dalvero.custom.newversion.eventbus.EventBusMsg
import com.dalvero.custom.newversion.ui.viewModel.user.MyMedalViewModel
import com.dalvero.custom.newversion.utils.common.StatusBarUtils
import com.dalvero.custom.newversion.utils.pop.PopCenterUtils
import com.dalvero.custom.review.net.normal.model.UserModel

class MyMedalActivity: BaseMvvmActivity<ActivityMyMedalBinding, MyMedalViewModel>() {

    override fun getLayoutRes(): Int = R.layout.activity_my_medal

    override fun getInitViewModelId(): Int = 43

    var wearMedalList: ArrayList<MedalListData> = ArrayList()
    val medalTypeMap = linkedMapOf<Int, ArrayList<MedalListData>>()

    val adapter by lazy { MedalListAdapter() }
    var medalUserShowData: MedalUserShowData? = null

    override fun initView(savedInstanceState: Bundle?) {
        registerEventBus()

        medalUserShowData = intent.getSerializableExtra("medalUserShowData") as? MedalUserShowData

        binding?.let {
            StatusBarUtils.defaultStatus(this, it.toolbar.root)
            fixNavUI(it.root)

            it.toolbar.ivBack.setOnClickListener { finish() }
            it.toolbar.tvTitle.text = "我的勋章"

            it.recycler.adapter = adapter
            it.tvWearManagement.setOnClickListener {
                if (wearMedalList.isEmpty()) {
                    PopCenterUtils.showToastPop(this, "暂无已获得的勋章")
                    return@setOnClickListener
                }
                val intent = Intent(this, MedalWearingActivity::class.java)
                intent.putExtra("wearMedalList", wearMedalList)
                ActivityUtils.startActivity(intent)
            }

            adapter.setOnItemClickListener { _, _, position ->
                val item = adapter.getItem(position) ?: return@setOnItemClickListener
                val type = item.type ?: 0
                // A null type is looked up as 0, so it opens only if a type-0 group exists.
                val list = medalTypeMap[type] ?: return@setOnItemClickListener
                if (list.isNotEmpty()) {
                    val intent = Intent(this, MedalPrizeActivity::class.java)
                    intent.putExtra("medalType", type)
                    intent.putExtra("clickId", item.id)
                    intent.putExtra("prizeMedalList", list)
                    intent.putExtra("medalUserShowData", medalUserShowData)
                    ActivityUtils.startActivity(intent)
                }
            }
        }
    }

    override fun getInitViewModel(): MyMedalViewModel = MyMedalViewModel(this)

    override fun afterViewModelCreate() {
        showLoading()

        getMedalList()

        viewModel?.headerUrl?.set(UserDataStore.headerUrl)
        viewModel?.nickname?.set(UserDataStore.nickname)

        // These intent values are used until a 100041 event refetches them through getUserModel.
        medalUserShowData?.let { item ->
            viewModel?.medalImage?.set(item.light2Image)
            viewModel?.count?.set(item.count.toString())
        }
    }

    fun getMedalList() {
        UserModel.getInstance().getMedalList("", object : BaseObserver() {
            override fun onSuccess(result: HttpResult?) {
                if (result?.ok == true) {
                    val medalList = result.data as? List<MedalListData> ?: return
                    // A failed cast returns before this point, leaving the previous map and list
                    // untouched.
                    medalTypeMap.clear()

                    val grouped = medalList.groupBy { it.type }

                    val wearList = ArrayList<MedalListData>()
                    val showList = ArrayList<MedalListData>()

                    // Per type: show the highest-level obtained medal, otherwise the level-1 medal
                    for ((type, list) in grouped) {
                        if (type != null) {
                            // Medals with a null type are still shown but never enter the map, so
                            // tapping them finds no list.
                            medalTypeMap[type] = ArrayList(list)
                        }

                        // A medal counts as obtained when its status is non-empty and differs from
                        // the not-obtained marker.
                        val received = list.filter { !it.status.isNullOrEmpty() && it.status != "未获得" }

                        if (received.isNotEmpty()) {
                            // The highest level wins; on equal levels maxByOrNull keeps the first
                            // one in server order. Only this medal becomes wearable.
                            received.maxByOrNull { it.level ?: 0 }?.let {
                                showList.add(it)
                                wearList.add(it)
                            }
                        } else {
                            // With nothing obtained and no level-1 entry, this type shows no card
                            // at all.
                            list.firstOrNull { it.level == 1 }?.let { showList.add(it) }
                        }
                    }

                    // Filled in place, so the tap handler always reads the latest obtained set.
                    wearMedalList.clear()
                    wearMedalList.addAll(wearList)
                    viewModel?.isShowWearMedal?.set(wearMedalList.isNotEmpty())

                    // Null types sort first.
                    adapter.submitList(showList.sortedBy { it.type })
                }
            }

            override fun onFinish() {
                super.onFinish()
                closeLoading()
                // The content container stays hidden until the first list request finishes.
                binding?.llAll?.visibility = View.VISIBLE
            }
        })
    }

    private fun getUserModel() {
        UserModel.getInstance().getMedalUserShow(object : BaseObserver() {
            override fun onSuccess(result: HttpResult?) {
                if (result?.ok == true) {
                    val item = result.data as? MedalUserShowData ?: return
                    viewModel?.medalImage?.set(item.light2Image)
                    viewModel?.count?.set(item.count.toString())
                    medalUserShowData = item
                }
            }
        })
    }

    override fun onMessageEvent(msg: EventBusMsg?) {
        when (msg?.eventBusType) {
            // Refreshes both the header summary and the grouped list, since either may change.
            100041 -> {
                getUserModel()
                getMedalList()
            }
        }
    }

}
