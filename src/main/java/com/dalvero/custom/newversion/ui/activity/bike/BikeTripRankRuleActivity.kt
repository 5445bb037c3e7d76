/*
 * Shows the ranking rules as a single image: initView sets up the toolbar and back button, then
 * asks TripRankModel for the rule, and the returned data is loaded into ivImage with Glide.
 */
package com.dalvero.custom.newversion.ui.activity.bike

import android.os.Bundle
import com.bumptech.glide.Glide
import com.dalvero.custom.R
import com.dalvero.custom.databinding.ActivityBikeTripRankRuleBinding
import com.dalvero.custom.newversion.commonNet.baseNet.BaseObserver
import com.dalvero.custom.newversion.commonNet.baseNet.HttpResult
import com.dalvero.custom.newversion.commonUI.baseUi.BaseBindingActivity
import com.dalvero.custom.newversion.domain.models.TripRankModel
import com.dalvero.custom.newversion.utils.common.StatusBarUtils

class BikeTripRankRuleActivity : BaseBindingActivity<ActivityBikeTripRankRuleBinding>() {

    override fun initView(savedInstanceState: Bundle?) {
        binding?.apply {
            StatusBarUtils.defaultStatus(this@BikeTripRankRuleActivity, toolbar.root)

            toolbar.ivBack.setOnClickListener {
                finish()
            }
        }
        queryRankRule()
    }

    fun queryRankRule() {
        TripRankModel.singleton.queryRankRule(object : BaseObserver<Any>() {
            override fun onSuccess(result: HttpResult<Any>?) {
                if (result != null) {
                    // The result data is taken as a String image source; a null result or null
                    // data leaves the image empty. Glide is bound to ivImage itself, so the load
                    // follows that view.
                    val data: String? = result.data as String?
                    if (data != null) {
                        Glide.with(binding?.ivImage!!).load(data).into(binding?.ivImage!!)
                    }
                }
            }

        })
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_bike_trip_rank_rule
    }
}
