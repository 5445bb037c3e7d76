/*
 * Reacts to a spotted keyword by closing the AI scroll-text popup when it is showing, then setting
 * the status text and showing the status popup. Both of these are skipped when viewModel is not a
 * BikeHomeVM.
 */
package com.dalvero.custom.newversion.ui.fragment.bike

import com.dalvero.custom.newversion.ui.viewModel.bike.BikeHomeVM

internal class BikeHomeFragmentStartConversationOnKeyWordSpotted(
        private val homeFragment: BikeHomeFragment
) {

    suspend operator fun invoke() {
        if (homeFragment.aiScrollTextPop?.isShow == true) {
            homeFragment.aiScrollTextPop?.dismiss()
        }
        (homeFragment.viewModel as? BikeHomeVM)?.aiStatusText?.set("正在聆听...")
        (homeFragment.viewModel as? BikeHomeVM)?.isShowAiStatusPop?.set(true)
    }

}
