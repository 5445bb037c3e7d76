/*
 * Shows the users who share the current bike and lets the owner remove a member, rename one, or
 * open the add and about screens. afterViewModelCreate fills the view model from BikeDatastore and
 * UserDataStore, then getData fetches the member list by bike code into the adapter and stores the
 * count in memberCount. Delete and remark requests go through BikeShareModel, patch the adapter in
 * place on success and post EventBusMsg(10003). An incoming 10009 message reloads the list. The
 * add button reads memberCount, so its limit check depends on a load having finished.
 */
package com.dalvero.custom.newversion.ui.activity.bike

import android.os.Bundle

import com.blankj.utilcode.util.ActivityUtils
import com.bumptech.glide.Glide
import com.dalvero.custom.databinding.ActivityShareBikeManagerBinding
import com.dalvero.custom.newversion.adapter.bike.ShareBikeManagerAdapter
import com.dalvero.custom.newversion.commonNet.baseNet.BaseObserver
import com.dalvero.custom.newversion.commonNet.baseNet.HttpResult
import com.dalvero.custom.newversion.commonUI.baseUi.BaseMvvmActivity
import com.dalvero.custom.newversion.dataStore.BikeDatastore
import com.dalvero.custom.newversion.dataStore.UserDataStore
import com.dalvero.custom.newversion.domain.data.bike.ShareBikeUserData
import com.dalvero.custom.newversion.eventbus.EventBusMsg
import com.dalvero.custom.newversion.interfaces.btnClickListener.OnReasonListener
import com.dalvero.custom.newversion.interfaces.btnClickListener.OnSureListener
import com.dalvero.custom.newversion.ui.viewModel.ShareBikeManagerViewModel
import com.dalvero.custom.newversion.utils.common.StatusBarUtils
import com.dalvero.custom.newversion.utils.pop.PopCenterUtils
import com.dalvero.custom.review.net.normal.model.BikeShareModel

import net.sytaren.engine.map.R

import org.greenrobot.eventbus.EventBus

/**
 * @Description 共享用户管理
 */
class ShareBikeManagerActivity : BaseMvvmActivity<ActivityShareBikeManagerBinding, ShareBikeManagerViewModel>() {



    /**
     * Created on first use in initView and shared by every callback; its items list is the only
     * source for positions and for the member count.
     */
    val shareBikeManagerAdapter : ShareBikeManagerAdapter by lazy { ShareBikeManagerAdapter() }

    override fun initView(savedInstanceState: Bundle?) {
        // Registered before any request, so a 10009 posted while this screen is open reaches
        // onMessageEvent.
        registerEventBus()

        binding?.apply {
            StatusBarUtils.defaultStatus(this@ShareBikeManagerActivity,toolbar.root)
            fixNavUI(tvAboutShare)

            toolbar.ivBack.setOnClickListener { finish() }
            toolbar.tvTitle.text = "车辆分享"

            Glide.with(ivHead).load(UserDataStore.headerUrl)
                .placeholder(com.dalvero.custom.R.drawable.share_bike_manager_activity_drawable)
                .into(ivHead)


            recyclerAccount.adapter = shareBikeManagerAdapter


            // The row position can be stale once the list has been reloaded, so it is
            // bounds-checked before the member object is captured for the pop.
            shareBikeManagerAdapter.addOnItemChildClickListener(R.id.tv_delete) { _, _, position ->
                if (shareBikeManagerAdapter.items.isEmpty() || position < 0 || position >= shareBikeManagerAdapter.items.size) return@addOnItemChildClickListener
                val member = shareBikeManagerAdapter.items[position]
                PopCenterUtils.showDeleteSharePop(this@ShareBikeManagerActivity, member.memberinformation, object : OnSureListener{
                    override fun onClick() {
                        // The pop can stay open while the list reloads, so the member's current
                        // position is looked up again, and deleteShareUser checks it before using it.
                        deleteShareUser(shareBikeManagerAdapter.items.indexOf(member))
                    }
                })

            }


            shareBikeManagerAdapter.addOnItemChildClickListener(R.id.tv_name){ _,_,position ->
                if (shareBikeManagerAdapter.items.isEmpty() || position < 0 || position >= shareBikeManagerAdapter.items.size) return@addOnItemChildClickListener
                val member = shareBikeManagerAdapter.items[position]
                // The member is captured as an object rather than an index because the list can
                // change while the pop is open.
                PopCenterUtils.showBikeNicknamePop(this@ShareBikeManagerActivity, member.memberinformation, "备注信息", object : OnReasonListener{
                    override fun onReasonClick(reason: String) {
                        // indexOf returns -1 when no equal item is left in the list, and the
                        // remark is then dropped.
                        val current = shareBikeManagerAdapter.items.indexOf(member)
                        if (current < 0) return
                        //先判断备注名称是否修改
                        if (shareBikeManagerAdapter.items[current].memberinformation == reason) return
                        bikeShareUserRemark(current, reason)
                    }
                })
            }



           clAdd.setOnClickListener {
                // memberCount holds a string. A missing or non-numeric value counts as 0, so "6"
                // blocks adding but null lets the add screen open.
                val size = viewModel?.memberCount?.get() ?: "0"
                val sizeInt = size.toIntOrNull() ?: 0
               if (sizeInt >= 6) {
                  PopCenterUtils.showErrorPop(this@ShareBikeManagerActivity,"您的用车成员已达6人，无法新增用车成员")
                   return@setOnClickListener
               }

               ActivityUtils.startActivity(BikeShareAddUserActivity::class.java)

            }

            tvAboutShare.setOnClickListener {
                ActivityUtils.startActivity(BikeShareAboutActivity::class.java)
            }
        }
    }

    override fun afterViewModelCreate() {
        viewModel?.apply {
            bikeUrl?.set(BikeDatastore.bikeUrl)
            // The fallback applies only when the nickname is null; an empty nickname is still
            // shown.
            bikeName?.set(BikeDatastore.bikeNickname ?: BikeDatastore.bikeMode)
            userName?.set(UserDataStore.nickname)
        }

        // Runs after the fields are set, so the header is filled before the list arrives.
        getData()
    }


    override fun getInitViewModel(): ShareBikeManagerViewModel = ShareBikeManagerViewModel(this)



    private fun getData() {
        // With no bike code no request is sent, and the list keeps whatever it held before.
        if (BikeDatastore.bikeCode16.isNullOrEmpty()){
            PopCenterUtils.showToastPop(this,"无法获取车辆信息")
            return
        }


        BikeShareModel.getInstance().getShareUserList(BikeDatastore.bikeCode16, object : BaseObserver<Any>(){
            override fun onSuccess(data: HttpResult<Any>?) {
               // The count is read back from the adapter after submitting, so it matches the rows
               // shown rather than the raw response.
               shareBikeManagerAdapter.submitList(data?.data as MutableList<ShareBikeUserData>? )

                //这个地方还要设置成员数量
                viewModel?.memberCount?.set(shareBikeManagerAdapter.items.size.toString())
            }

        })
    }


    /**
     * 删除共享用户
     */
    fun deleteShareUser(position : Int){
        // The delete pop passes a freshly looked-up index, which is -1 if the member is gone, so
        // the bounds are checked again here.
        if (shareBikeManagerAdapter.items.isEmpty() || position < 0 || position >= shareBikeManagerAdapter.items.size) return
        if (shareBikeManagerAdapter.items[position].memberusercode.isNullOrEmpty()){
            PopCenterUtils.showErrorPop(this,"用户不存在")
            return
        }
        BikeShareModel.getInstance().unbindShareBike(shareBikeManagerAdapter.items[position].memberusercode, object : BaseObserver<Any>(){
            override fun onSuccess(result: HttpResult<Any>?) {
                // Removes the row locally instead of reloading. The count is then refreshed, and
                // 10003 tells other listeners that the sharing list changed.
                shareBikeManagerAdapter.removeAt(position)
                //这个地方还要设置成员数量
                viewModel?.memberCount?.set(shareBikeManagerAdapter.items.size.toString())
                EventBus.getDefault().post(EventBusMsg(10003))


            }

            override fun onFinish() {
                super.onFinish()
            }
        })
    }


    /**
     * 备注名称
     */
    fun bikeShareUserRemark(position : Int,nickname : String){
        // The only caller passes an index it has already checked is not negative.
        if (shareBikeManagerAdapter.items[position].memberusercode.isNullOrEmpty()){
            PopCenterUtils.showErrorPop(this,"用户不存在")
            return
        }
        BikeShareModel.getInstance().bikeShareUserRemark(shareBikeManagerAdapter.items[position].memberusercode,nickname, object : BaseObserver<Any>(){
            override fun onSuccess(result : HttpResult<Any>?) {
                // Updates the item in place and redraws just that row, which keeps the rename
                // check in the pop working against the new name.
                shareBikeManagerAdapter.items[position].memberinformation = nickname
                shareBikeManagerAdapter.notifyItemChanged(position)

                EventBus.getDefault().post(EventBusMsg(10003))
            }

            override fun onFinish() {
                super.onFinish()
            }
        })
    }



    override fun onMessageEvent(msg: EventBusMsg?) {
        // Only type 10009 is acted on; every other message type is ignored.
        when(msg?.eventBusType){
            10009->{
                getData()
            }

        }
    }

    override fun getInitViewModelId(): Int {
        return 45
    }

    override fun getLayoutRes(): Int {
        return com.dalvero.custom.R.layout.activity_share_bike_manager
    }

}
