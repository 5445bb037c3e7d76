/*
 * On a conversation state change, updates the fragment's duplex UI for that state, then resumes
 * its audio recorder when one exists.
 */
package com.dalvero.custom.newversion.ui.fragment.bike

import com.alibaba.ty.conv.ConvConstants

internal class BikeHomeFragmentStartConversationOnConvStateChanged(
    private val homeFragment: BikeHomeFragment,
    private val state: ConvConstants.DialogState
) {

    suspend operator fun invoke() {
        homeFragment.updateDuplexUIStatus(state)
        homeFragment.audioRecorder?.resume()
    }

}
