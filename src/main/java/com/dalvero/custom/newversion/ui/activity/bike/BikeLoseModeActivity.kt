/*
 * Shows the current bike's picture, name and frame number for the lost-mode screen. When the user
 * confirms, it passes the function item from the intent on to BikeLoseModeSureActivity. The lock
 * text and icon are hidden when the item's inside field is "old".
 */
package com.dalvero.custom.newversion.ui.activity.bike

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.blankj.utilcode.util.ActivityUtils
import com.bumptech.glide.Glide
import com.dalvero.custom.R
import com.dalvero.custom.databinding.ActivityBikeLoseModeBinding
import com.dalvero.custom.newversion.commonUI.baseUi.BaseBindingActivity
import com.dalvero.custom.newversion.dataStore.BikeDatastore
import com.dalvero.custom.newversion.domain.data.bike.FunctionItemList
import com.dalvero.custom.newversion.utils.common.StatusBarUtils

/**
 * 丢失模式
 */
class BikeLoseModeActivity : BaseBindingActivity<ActivityBikeLoseModeBinding>() {
    var data: FunctionItemList? = null

    override fun getLayoutRes() = R.layout.activity_bike_lose_mode

    @SuppressLint("SetTextI18n")
    override fun initView(savedInstanceState: Bundle?) {
        // A missing extra or one of another type gives null; then both lock views stay visible and
        // null is passed on.
        data = (intent.getSerializableExtra("data") as? FunctionItemList)
        binding?.apply {
            StatusBarUtils.defaultStatus(this@BikeLoseModeActivity, toolbar.root)
            fixNavUI(root)
            toolbar.tvTitle.text = "丢失模式"
            toolbar.ivBack.setOnClickListener { finish() }
            Glide.with(ivBike)
                .load(BikeDatastore.bikeUrl)
                .into(ivBike)
            // Falls back to bikeMode when no nickname is stored.
            tvBikeName.text = BikeDatastore.bikeNickname ?: BikeDatastore.bikeMode
            tvBikeFrame.text = "车架号：${BikeDatastore.bikeFrame}"
            // Any inside value other than "old", including null, shows the lock views.
            tvLock.visibility = if (data?.inside == "old") View.GONE else View.VISIBLE
            ivLock.visibility = if (data?.inside == "old") View.GONE else View.VISIBLE

            btnSure.setOnClickListener {
                val intent = Intent(this@BikeLoseModeActivity, BikeLoseModeSureActivity::class.java)
                intent.putExtra("data", data)
                ActivityUtils.startActivity(intent)
                // Finishing here means going back from the confirmation screen skips this one.
                finish()
            }
        }
    }

}
