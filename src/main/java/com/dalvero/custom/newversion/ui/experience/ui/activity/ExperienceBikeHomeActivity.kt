/*
 * Hosts ExperienceBikeHomeFragment in the container view and clears BikeDatastore when the
 * activity is destroyed for good rather than recreated.
 */
package com.dalvero.custom.newversion.ui.experience.ui.activity

import android.os.Bundle
import com.dalvero.custom.databinding.ActivityExperienceBikeHomeBinding
import com.dalvero.custom.newversion.commonUI.baseUi.BaseBindingActivity
import com.dalvero.custom.newversion.dataStore.BikeDatastore
import com.dalvero.custom.newversion.ui.experience.ui.fragment.ExperienceBikeHomeFragment
import com.dalvero.custom.newversion.utils.common.StatusBarUtils
import com.mobile.auth.R

class ExperienceBikeHomeActivity: BaseBindingActivity<ActivityExperienceBikeHomeBinding>() {

    override fun getLayoutRes() =R.layout.activity_experience_bike_home

    override fun initView(bundle: Bundle?) {
        StatusBarUtils.defaultStatus(this)
        // The fragment is added only when the container is empty. After a recreation the restored
        // fragment is reused instead of a second copy being stacked on top.
        if (supportFragmentManager.findFragmentById(R.id.container) == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.container, ExperienceBikeHomeFragment.newInstance())
                .commit()
        }
    }

    override fun onDestroy() {
        // Runs on every destroy; the bike data is kept only through a recreation after a
        // configuration change.
        if (!isChangingConfigurations) {
            BikeDatastore.clearBikeData()
        }
        super.onDestroy()

    }
}
