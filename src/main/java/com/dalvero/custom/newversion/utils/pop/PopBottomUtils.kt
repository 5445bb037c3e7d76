/*
 * Builds and shows bottom popups through the XPopup library, with one function per popup type.
 * Each function follows the same order: create an XPopup.Builder for the given context, usually
 * turn off dismissal by back press and outside touch, wrap a new popup instance with asCustom and
 * cast the result back to its concrete type, assign input and listener properties, then call show.
 * The properties are set before show, so the popup already has its data and callbacks when it
 * opens. No state is kept between calls, and each shown popup is a new instance.
 */
package com.dalvero.custom.newversion.utils.pop

import android.content.Context
import com.dalvero.custom.newversion.domain.data.bike.BikeBindingBean
import com.dalvero.custom.newversion.domain.data.bike.ScanBikeInfoData
import com.dalvero.custom.newversion.domain.data.store.StoreItemData
import com.dalvero.custom.newversion.domain.data.device.BindableData
import com.dalvero.custom.newversion.interfaces.btnClickListener.OnCancelListener
import com.dalvero.custom.newversion.interfaces.btnClickListener.OnOtherListener
import com.dalvero.custom.newversion.interfaces.btnClickListener.OnReasonListener
import com.dalvero.custom.newversion.interfaces.btnClickListener.OnSureListener
import com.dalvero.custom.newversion.utils.pop.bottom.AddSoundTypePop
import com.dalvero.custom.newversion.utils.pop.bottom.BindBikeTypePop
import com.dalvero.custom.newversion.utils.pop.bottom.BindDeviceTypePop
import com.dalvero.custom.newversion.utils.pop.bottom.BottomSexPop
import com.dalvero.custom.newversion.utils.pop.bottom.CaptureSoundPop
import com.dalvero.custom.newversion.utils.pop.bottom.ChangeBikePop
import com.dalvero.custom.newversion.utils.pop.bottom.FindCarBottomPop
import com.dalvero.custom.newversion.utils.pop.bottom.MapNavigationBottomPop
import com.dalvero.custom.newversion.utils.pop.bottom.RecordingPop
import com.dalvero.custom.newversion.utils.pop.bottom.SelectBirthdayPop
import com.dalvero.custom.newversion.utils.pop.bottom.SelectBrandPop
import com.dalvero.custom.newversion.utils.pop.bottom.SelectLocationPop
import com.dalvero.custom.newversion.utils.pop.bottom.SelectShareValidityPop
import com.dalvero.custom.newversion.utils.pop.bottom.SelectStorePop
import com.lxj.xpopup.XPopup
import java.io.File

/**
 * Singleton with no fields, so its functions can be called from anywhere without setup.
 */
object PopBottomUtils {

    // 显示地图导航弹窗
    fun showMapNavigationBottomPop(context: Context, onReasonListener: OnReasonListener) {
        // This is the only function here that leaves the builder's back-press and outside-touch
        // dismissal at their defaults, so this popup can be closed without going through its own
        // controls.
        val popupView = XPopup.Builder(context).asCustom(MapNavigationBottomPop(context)) as MapNavigationBottomPop
        popupView.onReasonListener = onReasonListener
        popupView.show()
    }

    // 显示绑定车辆弹窗
    fun showBindBikeTypePop(context: Context, bleSearch: Boolean, onReasonListener: OnReasonListener) {
        // Back press and outside touches are turned off, so the user can leave only through
        // controls inside the popup. The functions after this one repeat the same builder chain.
        val popupView = XPopup.Builder(context).dismissOnBackPressed(false).dismissOnTouchOutside(false)
            .asCustom(BindBikeTypePop(context)) as BindBikeTypePop
        // The bleSearch flag is handed to the popup unchanged. The popup decides how to use it.
        popupView.isBleSearch = bleSearch
        popupView.onReasonListener = onReasonListener
        popupView.show()
    }

    // 显示性别选择弹窗
    fun showBottomSexPop(context: Context, onReasonListener: OnReasonListener) {
        val popupView = XPopup.Builder(context).dismissOnBackPressed(false).dismissOnTouchOutside(false)
            .asCustom(BottomSexPop(context)) as BottomSexPop
        popupView.onReasonListener = onReasonListener
        popupView.show()
    }

    // 显示选择位置弹窗
    fun showSelectLocationPop(context: Context, onReasonListener: OnReasonListener) {
        val popupView = XPopup.Builder(context).dismissOnBackPressed(false).dismissOnTouchOutside(false)
            .asCustom(SelectLocationPop(context)) as SelectLocationPop
        popupView.onReasonListener = onReasonListener
        popupView.show()
    }

    // 显示选择生日弹窗
    fun showSelectBirthdayPop(context: Context, onReasonListener: OnReasonListener) {
        val popupView = XPopup.Builder(context).dismissOnBackPressed(false).dismissOnTouchOutside(false)
            .asCustom(SelectBirthdayPop(context)) as SelectBirthdayPop
        popupView.onReasonListener = onReasonListener
        popupView.show()
    }

    // 显示选择分享有效期弹窗
    fun showSelectShareValidityPop(context: Context, strStartDate: String?, onReasonListener: OnReasonListener) {
        val popupView = XPopup.Builder(context).dismissOnBackPressed(false).dismissOnTouchOutside(false)
            .asCustom(SelectShareValidityPop(context)) as SelectShareValidityPop
        // strStartDate may be null and is passed through as it is.
        popupView.strStartDate = strStartDate
        popupView.onReasonListener = onReasonListener
        popupView.show()
    }

    // 显示绑定设备弹窗
    fun showBindDeviceTypePop(context: Context, bindable: BindableData?, onReasonListener: OnReasonListener) {
        val popupView = XPopup.Builder(context).dismissOnBackPressed(false).dismissOnTouchOutside(false)
            .asCustom(BindDeviceTypePop(context)) as BindDeviceTypePop
        // bindable may be null and is assigned without a check.
        popupView.bindable = bindable
        popupView.onReasonListener = onReasonListener
        popupView.show()
    }

    // 显示更换车辆弹窗
    fun showChangeBikePop(
        context: Context,
        bikeListData: List<Any?>,
        selectBikeCode16: String,
        onReasonListener: OnReasonListener
    ) {
        val popupView = XPopup.Builder(context).dismissOnBackPressed(false).dismissOnTouchOutside(false)
            .asCustom(ChangeBikePop(context)) as ChangeBikePop
        // Generics are erased, so this cast does not check the elements. Callers must pass only
        // BikeBindingBean items, or a ClassCastException appears later when the popup reads an
        // element.
        popupView.bikeListData = bikeListData as List<BikeBindingBean>
        // The code of the currently selected bike is passed in with the list.
        popupView.selectBikeCode16 = selectBikeCode16
        popupView.onReasonListener = onReasonListener
        popupView.show()
    }

    // 添加铃声
    fun showAddSoundTypePop(context: Context, onReasonListener: OnReasonListener) {
        val popupView = XPopup.Builder(context).dismissOnBackPressed(false).dismissOnTouchOutside(false)
            .asCustom(AddSoundTypePop(context)) as AddSoundTypePop
        popupView.onReasonListener = onReasonListener
        popupView.show()
    }

    /**
     * Unlike most functions here, this one takes no listener. Only the audio file is set before
     * showing.
     */
    fun showCaptureSoundPop(context: Context, audioFile: File) {
        val popupView = XPopup.Builder(context).dismissOnBackPressed(false).dismissOnTouchOutside(false)
            .asCustom(CaptureSoundPop(context)) as CaptureSoundPop
        popupView.audioFile = audioFile
        popupView.show()
    }

    /**
     * The popup gets no inputs and no callbacks before it is shown.
     */
    fun showRecordingPop(context: Context) {
        val popupView = XPopup.Builder(context).dismissOnBackPressed(false).dismissOnTouchOutside(false)
            .asCustom(RecordingPop(context)) as RecordingPop
        popupView.show()
    }

    // 店铺选择
    fun showSelectStorePop(context: Context?, index: Int, storeList: List<Any?>?, onOtherListener: OnOtherListener) {
        // This is the only function here that accepts a nullable context. When it is null, the
        // function returns early and no popup is created.
        if (context == null) {
            return
        }
        val popupView = XPopup.Builder(context).dismissOnBackPressed(false).dismissOnTouchOutside(false)
            .asCustom(SelectStorePop(context)) as SelectStorePop
        // index is passed through unchanged. Its meaning inside the popup is not checked here.
        popupView.index = index
        // A null storeList stays null after the nullable cast. Non-null elements must be
        // StoreItemData, because the erased cast does not verify them.
        popupView.storeList = storeList as List<StoreItemData>?
        popupView.onOtherListener = onOtherListener
        popupView.show()
    }

    fun showSelectBrandPop(context: Context, brandList: List<Any?>, onReasonListener: OnReasonListener) {
        val popupView = XPopup.Builder(context).dismissOnBackPressed(false).dismissOnTouchOutside(false)
            .asCustom(SelectBrandPop(context)) as SelectBrandPop
        // Every element must be a String for the same reason. A mismatch surfaces only when the
        // popup reads the element.
        popupView.brandList = brandList as List<String>
        popupView.onReasonListener = onReasonListener
        popupView.show()
    }

    /**
     * Only this function takes two listeners. The cancel listener is optional and may be null.
     */
    fun showFindCarBottomPop(context: Context, bikeData: ScanBikeInfoData, onSureListener: OnSureListener, onCancelListener: OnCancelListener?) {
        val popupView = XPopup.Builder(context).dismissOnBackPressed(false).dismissOnTouchOutside(false)
            .asCustom(FindCarBottomPop(context)) as FindCarBottomPop
        popupView.bikeData = bikeData
        popupView.onSureListener = onSureListener
        // The cancel listener is assigned even when it is null, which leaves the popup without a
        // cancel callback.
        popupView.onCancelListener = onCancelListener
        popupView.show()
    }
}
