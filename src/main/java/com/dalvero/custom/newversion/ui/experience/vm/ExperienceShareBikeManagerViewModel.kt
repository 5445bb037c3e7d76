/*
 * Holds bindable text for a shared-bike management screen: member count, bike URL, bike name and
 * user name. Each starts empty and is a val, so only its value changes.
 */
package com.dalvero.custom.newversion.ui.experience.vm

import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.ObservableField

import com.dalvero.custom.newversion.commonUI.baseViewModel.BaseActivityLifecycleViewModel

class ExperienceShareBikeManagerViewModel(mActivity: AppCompatActivity) : BaseActivityLifecycleViewModel(mActivity) {

    val memberCount = ObservableField("")
    val bikeUrl = ObservableField("")
    val bikeName = ObservableField("")

    val userName = ObservableField("")

}
