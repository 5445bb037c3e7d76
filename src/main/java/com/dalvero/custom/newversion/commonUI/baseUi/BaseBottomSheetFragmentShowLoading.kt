/*
 * Extension that shows the fragment's loading popup with the given title on the main thread. It
 * builds the popup from the fragment's context on first use and reuses it afterwards.
 */
package com.dalvero.custom.newversion.commonUI.baseUi

import com.lxj.xpopup.XPopup
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 展示loading
 */
fun BaseBottomSheetFragment.showLoading(title: String) {
    CoroutineScope(Dispatchers.Main).launch {
        if (loadingPopupView == null) {
            loadingPopupView = XPopup.Builder(context)
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(false)
                .asLoading()
        }
        loadingPopupView?.setTitle(title)

        // Calls show only when the popup is not already visible, so a repeated call only changes
        // the title.
        if (loadingPopupView?.isShow!!) else loadingPopupView!!.show()
    }
}
