/*
 * Opens small popups anchored to a given view through XPopup, each built from a different custom
 * popup class. Every method follows the same sequence: attach to the view, apply a horizontal
 * offset and a caller-chosen position that defaults to below the view, use a light status bar and
 * no dimmed background. The caller's data is then assigned to the popup, and show is called last.
 */
package com.dalvero.custom.newversion.utils.pop

import android.content.Context
import android.view.View
import com.dalvero.custom.newversion.interfaces.btnClickListener.OnReasonListener
import com.dalvero.custom.newversion.utils.pop.attach.AiScrollTextPop
import com.dalvero.custom.newversion.utils.pop.attach.BikeChangeNumPop
import com.dalvero.custom.newversion.utils.pop.attach.BikeInternetHintPop
import com.dalvero.custom.newversion.utils.pop.attach.CloseAdvertPop
import com.dalvero.custom.newversion.utils.pop.attach.CustomServicePop
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.enums.PopupPosition

object PopAttachPopUtils {
    fun showCustomServicePop(
        context: Context,
        attachView: View,
        listener: OnReasonListener?,
        popupPosition: PopupPosition = PopupPosition.Bottom,
    ) {
        // The negative offsetX moves the popup 20 toward the left of the anchor. The same value is
        // used by the bike popups.
        val aiOpen = XPopup.Builder(context)
            .atView(attachView)
            .isLightStatusBar(true)
            .offsetX(-20)
            .popupPosition(popupPosition)
            .hasShadowBg(false)
            .asCustom(CustomServicePop(context)) as CustomServicePop
        aiOpen.onReasonListener = listener
        aiOpen.show()
    }

    fun showBikeChangeNumPop(
        context: Context,
        attachView: View,
        tfted: Boolean?,
        listener: OnReasonListener?,
        popupPosition: PopupPosition = PopupPosition.Bottom,
    ) {
        val aiOpen = XPopup.Builder(context)
            .atView(attachView)
            .offsetX(-20)
            .isLightStatusBar(true)
            .popupPosition(popupPosition)
            .hasShadowBg(false)
            .asCustom(BikeChangeNumPop(context)) as BikeChangeNumPop
        // tfted is passed through unchanged, null included, before show.
        aiOpen.tfted = tfted
        aiOpen.onReasonListener = listener
        aiOpen.show()
    }

    fun showCloseAdvertPop(
        context: Context?,
        attachView: View,
        listener: OnReasonListener?,
        popupPosition: PopupPosition = PopupPosition.Bottom,
    ) {
        // A null context returns without building anything, whereas the variants taking a non-null
        // Context always show.
        if (context == null) return
        val aiOpen = XPopup.Builder(context)
            .atView(attachView)
            .offsetX(-15)
            .isLightStatusBar(true)
            .popupPosition(popupPosition)
            .hasShadowBg(false)
            .asCustom(CloseAdvertPop(context)) as CloseAdvertPop
        aiOpen.onReasonListener = listener
        aiOpen.show()
    }

    fun showAiScrollTextPop(
        context: Context?,
        attachView: View,
        popupPosition: PopupPosition = PopupPosition.Bottom,
    ): AiScrollTextPop? {
        // Returns null for a null context. Otherwise it returns the popup after show, so the
        // caller keeps a handle to it, for example to dismiss it later.
        if (context == null) return null
        // This uses the largest left shift here (-100), so this popup sits furthest left of its
        // anchor.
        val aiOpen = XPopup.Builder(context)
            .atView(attachView)
            .offsetX(-100)
            .isLightStatusBar(true)
            .popupPosition(popupPosition)
            .hasShadowBg(false)
            .asCustom(AiScrollTextPop(context)) as AiScrollTextPop
        aiOpen.show()
        return aiOpen
    }

    fun showBikeInternetHintPop(
        context: Context,
        attachView: View,
        listener: OnReasonListener?,
        popupPosition: PopupPosition = PopupPosition.Bottom,
    ) {
        val internetHintPop = XPopup.Builder(context)
            .atView(attachView)
            .offsetX(-20)
            .isLightStatusBar(true)
            .popupPosition(popupPosition)
            .hasShadowBg(false)
            .asCustom(BikeInternetHintPop(context)) as BikeInternetHintPop
        // The listener is the only caller data this popup receives before it is shown.
        internetHintPop.onReasonListener = listener
        internetHintPop.show()
    }
}
