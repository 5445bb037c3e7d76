/*
 * Shows a bike-sharing management screen populated with fixed sample members. initView sets up the
 * status bar, toolbar, avatar and member list. Every delete, name, add and about-share tap only
 * shows a notice that the feature is unavailable in the virtual experience. Once the view model
 * exists, afterViewModelCreate copies bike and user details from BikeDatastore and UserDataStore
 * into its observable fields and submits two hard-coded members to the adapter.
 */
package com.dalvero.custom.newversion.ui.experience.ui.activity

import android.os.Bundle

import com.bumptech.glide.Glide
import com.dalvero.custom.databinding.ActivityExperienceShareBikeManagerBinding
import com.dalvero.custom.newversion.adapter.bike.ShareBikeManagerAdapter
import com.dalvero.custom.newversion.commonUI.baseUi.BaseMvvmActivity
import com.dalvero.custom.newversion.dataStore.BikeDatastore
import com.dalvero.custom.newversion.dataStore.UserDataStore
import com.dalvero.custom.newversion.domain.data.bike.ShareBikeUserData
import com.dalvero.custom.newversion.ui.experience.vm.ExperienceShareBikeManagerViewModel
import com.dalvero.custom.newversion.utils.common.StatusBarUtils
import com.dalvero.custom.newversion.utils.pop.PopCenterUtils

import net.sytaren.engine.map.R

class ExperienceShareBikeManagerActivity :
    BaseMvvmActivity<ActivityExperienceShareBikeManagerBinding, ExperienceShareBikeManagerViewModel>() {

    /**
     * Lazy, so initView, which attaches the adapter, and setVirtualData, which fills it, both use
     * one instance created on first access.
     */
    private val shareBikeManagerAdapter by lazy {
        ShareBikeManagerAdapter()
    }

    override fun getLayoutRes(): Int {
        return net.sytaren.engine.map.R.layout.activity_experience_share_bike_manager
    }

    override fun initView(savedInstanceState: Bundle?) {
        binding?.apply {
            StatusBarUtils.defaultStatus(this@ExperienceShareBikeManagerActivity, toolbar.root)
            fixNavUI(tvAboutShare)
            toolbar.ivBack.setOnClickListener {
                finish()
            }
            toolbar.tvTitle.text = "车辆分享"
            //头像
            Glide.with(binding?.ivHead!!).load(UserDataStore.headerUrl)
                .placeholder(net.sytaren.engine.map.R.drawable.img_no_head).into(binding?.ivHead!!)
            recyclerAccount.adapter = shareBikeManagerAdapter
            // Child-click listeners are keyed by the view id inside each row, so they apply to
            // every row, including rows submitted later.
            shareBikeManagerAdapter.addOnItemChildClickListener(R.id.tv_delete) { _, _, _ ->
                PopCenterUtils.showToastPop(this@ExperienceShareBikeManagerActivity, "虚拟体验下，该功能无法使用")
            }
            shareBikeManagerAdapter.addOnItemChildClickListener(R.id.tv_name) { _, _, _ ->
                PopCenterUtils.showToastPop(this@ExperienceShareBikeManagerActivity, "虚拟体验下，该功能无法使用")
            }
            clAdd.setOnClickListener {
                PopCenterUtils.showToastPop(this@ExperienceShareBikeManagerActivity, "虚拟体验下，该功能无法使用")
            }
            tvAboutShare.setOnClickListener {
                PopCenterUtils.showToastPop(this@ExperienceShareBikeManagerActivity, "虚拟体验下，该功能无法使用")
            }
        }
    }

    override fun afterViewModelCreate() {
        viewModel?.bikeUrl?.set(BikeDatastore.bikeUrl)
        // Falls back to bikeMode when no nickname is stored.
        viewModel?.bikeName?.set(BikeDatastore.bikeNickname ?: BikeDatastore.bikeMode)
        viewModel?.userName?.set(UserDataStore.nickname)
        // A fixed "2" that matches the two entries built in setVirtualData.
        viewModel?.memberCount?.set("2")
        setVirtualData()
    }

    fun setVirtualData(){
        val dataList = ArrayList<ShareBikeUserData>()
        dataList.add(ShareBikeUserData("", "", "13688888888", "", "亲人", "android.resource://" + packageName + "/" + com.dalvero.custom.R.mipmap.experience_share_bike_manager_activity_mipmap_2, "", ""))
        dataList.add(ShareBikeUserData("", "", "13888888888", "", "同事", "android.resource://" + packageName + "/" + com.dalvero.custom.R.mipmap.experience_share_bike_manager_activity_mipmap, "", ""))
        shareBikeManagerAdapter.submitList(dataList)
    }

    override fun getInitViewModelId(): Int {
        return 35
    }

    override fun getInitViewModel(): ExperienceShareBikeManagerViewModel {
        return ExperienceShareBikeManagerViewModel(this)
    }
}
