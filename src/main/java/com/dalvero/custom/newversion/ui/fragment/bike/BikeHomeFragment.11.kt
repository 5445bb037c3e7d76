package com.dalvero.custom.newversion.ui.fragment.bike

import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import com.amap.api.location.AMapLocationListener
import com.blankj.utilcode.util.TimeUtils
import com.dalvero.custom.BaseApplication
import com.dalvero.custom.databinding.FragmentBikeHomeBinding
import com.dalvero.custom.newversion.commonBle.bleData.BleData
import com.dalvero.custom.newversion.commonNet.baseNet.BaseObserver
import com.dalvero.custom.newversion.commonNet.baseNet.HttpResult
import com.dalvero.custom.newversion.commonNet.baseNet.MyResultException
import com.dalvero.custom.newversion.commonUI.singleActivityMulFragmentUi.BaseMVVMBackStackFragment
import com.dalvero.custom.newversion.dataStore.BikeDatastore
import com.dalvero.custom.newversion.domain.CommonNetUtils
import com.dalvero.custom.newversion.domain.data.bike.BikeLiveData
import com.dalvero.custom.newversion.interfaces.btnClickListener.OnCancelListener
import com.dalvero.custom.newversion.interfaces.btnClickListener.OnSureListener
import com.dalvero.custom.newversion.room.RoomUtils
import com.dalvero.custom.newversion.ui.viewModel.bike.BikeHomeVM
import com.dalvero.custom.newversion.utils.common.LyvaPermissionsUtils
import com.dalvero.custom.newversion.utils.common.MultiModalSDKManager
import com.dalvero.custom.newversion.utils.pop.PopCenterUtils
import com.dalvero.custom.newversion.utils.pop.bottom.YuanElfPop
import com.dalvero.custom.review.net.normal.model.ModeSettingModel
import com.dalvero.custom.review.widget.dialog.OpenBleDialog
import com.dalvero.custom.utils.common.MyActivityUtils
import com.velriria.multimodal_dialog.Constant.DialogMode

/**
 * description：车辆主页面
 */
class BikeHomeFragment : BaseMVVMBackStackFragment<FragmentBikeHomeBinding, BikeHomeVM>(), AMapLocationListener,
    View.OnClickListener {

    companion object {
        /**
         * other may be null and is stored under the "other" argument key.
         */
        fun newInstance(other: String?): BikeHomeFragment {
            val args = Bundle()
            args.putString("other", other)
            val fragment = BikeHomeFragment()
            fragment.setArguments(args)
            return fragment
        }
    }


    var power = false
    var openBleDialog: OpenBleDialog? = null
    var yuanElfPop: YuanElfPop? = null


    var loadMode: String = "DUPLEX"
    lateinit var requestRecordAudioPermissionLauncher: ActivityResultLauncher<String>
    fun requestRecordAudioPermission() {
        if (LyvaPermissionsUtils.isHasRecordAudioPermission()) {
            //有权限
            when (loadMode) {
                "DUPLEX" -> {
                    MultiModalSDKManager.getInstance().init(requireContext(), DialogMode.DUPLEX)
                }
                "PUSH2TALK" -> {
                    // Push-to-talk closes the running conversation before init. DUPLEX does not,
                    // and any other loadMode does nothing.
                    closeYuanConversation()
                    MultiModalSDKManager.getInstance().init(requireContext(), DialogMode.PUSH2TALK)
                }
            }

        } else {
            // The launcher is lateinit and must be registered before this call, or access throws.
            requestRecordAudioPermissionLauncher.launch(LyvaPermissionsUtils.getRecordAudioPermission())
        }
    }


    var bikeLiveData: BikeLiveData? = null

    /**
     * 定位查车
     *
     */
    fun findBikeByGPS(startTime: Long = TimeUtils.getNowMills(), data: BleData? = null, fromAI: Boolean = false) {
        // An expired vehicle-network service stops the request before it is sent. The AI gets code
        // 0, and the elf pop shows it if open, otherwise a toast does.
        if (BaseApplication.getInstance().sharedViewModel.isBikeNetOverdue.value==true){
            if (fromAI) commandReplyAI(0)
            if (yuanElfPop?.isShow == true) {
                yuanElfPop?.setStatusByGps(0)
            } else {
                PopCenterUtils.showToastPop(context,"很抱歉，车联服务已到期，请先续费")
            }
            // No request is made on this path, so the spinner is reset here rather than in
            // onFinish.
            binding?.lvFindBike?.run {
                progress = 0f
                cancelAnimation()
            }
            return
        }
        ModeSettingModel.getInstance().findBike(BikeDatastore.getBikeCode16(), object : BaseObserver() {
            override fun onSuccess(result: HttpResult?) {
                //更新本地车辆数据
                bikeLiveData?.run {
                    // The sampling time is refreshed before saving, so the stored record carries
                    // the time of this successful command.
                    samplingTime = TimeUtils.getNowMills()
                    RoomUtils.insertOrUpdateBikeHomeLive(BikeDatastore.getBikeCode16(), this)
                }
                if (fromAI) commandReplyAI(GPS_SUCCESS)
                if (yuanElfPop?.isShow == true) {
                    yuanElfPop?.setStatusByGps(GPS_SUCCESS)
                } else {
                    // Only ltype "LCJ" uses the plain locate wording; every other type, including
                    // a null bikeLiveData, uses the reverse-locate wording.
                    PopCenterUtils.showSuccessPop(context, if ("LCJ" == bikeLiveData?.ltype) "已定位" else "已反定位")
                }

                CommonNetUtils.instructionBrushNew(if ("LCJ" == bikeLiveData?.ltype) "定位" else "反定位", true, data,"成功",startOperationTime = startTime)
            }

            override fun onFalse(e: MyResultException?) {
                if (fromAI) commandReplyAI(GPS_ERROR)
                if (yuanElfPop?.isShow == true) {
                    yuanElfPop?.setStatusByGps(GPS_ERROR)
                } else {
                    PopCenterUtils.showErrorPop(context, if ("LCJ" == bikeLiveData?.ltype) "定位失败" else "反定位失败")
                }

                CommonNetUtils.instructionBrushNew(if ("LCJ" == bikeLiveData?.ltype) "定位" else "反定位", true, data,"失败",startOperationTime = startTime)
            }

            override fun onTimeout(e: Throwable?) {
                // A timeout only records the attempt here. It sends no AI reply and no pop of its
                // own, unlike onFalse.
                super.onTimeout(e)
                CommonNetUtils.instructionBrushNew(if ("LCJ" == bikeLiveData?.ltype) "定位" else "反定位", true, data,"超时",startOperationTime = startTime)
            }

            override fun onFinish() {
                super.onFinish()
                binding?.lvFindBike?.run {
                    progress = 0f
                    cancelAnimation()
                }
            }
        })
    }

    /**
     * 设防/撤防
     */
    fun setFortification() {
        if (viewModel?.isShowBikeControl()?.get() == true) {
            if (viewModel?.isShowFortify()?.get() == true) {
                // With power on, only a hint is shown and no command is sent.
                if (power) {
                    PopCenterUtils.showFortifyHintPop(context)
                } else if (isSupportSilence) {
                    // Bikes that support silence let the user choose. Confirm sends a voice
                    // fortify (1), cancel sends a silent fortify (1).
                    PopCenterUtils.showBikeFortifyChoosePop(context,
                        silenceValue,
                        voiceValue,
                        object : OnSureListener {
                            override fun onClick() {
                                setFortifyVoice(1)
                            }
                        },
                        object : OnCancelListener {
                            override fun onCancelClick(tag: Any?) {
                                setFortifySilence(1)
                            }
                        })
                } else {
                    // This toggles the state: 1 becomes 0, and any other value becomes 1.
                    setFortifyVoice(if (voiceValue == 1) 0 else 1)
                }
            }
        }
    }

    /**
     * 元精灵通过车联网设防/撤防
     */
    fun setFortificationForYuan(closeDefense: Boolean, fromAI: Boolean = false) {
        if (viewModel?.isShowBikeControl()?.get() == true) {
            if (viewModel?.isShowFortify()?.get() == true) {
                // With power on, code 14 goes to the AI and the elf pop, and no command is sent.
                if (power) {
                    if (fromAI) commandReplyAI(14)
                    if (yuanElfPop?.isShow==true){
                        yuanElfPop?.setStatusByGps(14)
                    }
                } else {
                    // closeDefense true sends 1 and false sends 0.
                    setFortifyVoiceByGPS(if (closeDefense) 1 else 0, fromAi = fromAI)
                }
            }
        }
    }

    /**
     * 显示打开蓝牙的Dialog
     */
    private fun showOpenBleDialog() {
        if (context == null || MyActivityUtils.isDestroy(activity)) return
        // The dialog is created once and reused. The isShowing check keeps a second show from
        // running on a visible dialog.
        if (openBleDialog == null) openBleDialog = OpenBleDialog(requireContext())
        if (openBleDialog != null && !openBleDialog!!.isShowing) {
            openBleDialog?.show()
        }
    }

    /**
     * 关闭打开蓝牙的Dialog
     */
    fun closeOpenBleDialog() {
        if (MyActivityUtils.isDestroy(activity)) return
        if (openBleDialog != null) {
            openBleDialog!!.dismiss()
            // The reference is cleared so the next show builds a new dialog from the current
            // context.
            openBleDialog = null
        }
    }


    var isSupportSilence = false
    var silenceValue: Int = 0
    var voiceValue: Int = 0
    fun setFortifySilenceByGPs(
        silenceValue: Int,
        startOperationTime: Long = TimeUtils.getNowMills(),
        bleData: BleData? = null,
    ) {
        // Unlike the voice path, there is no AI reply and no elf-pop branch here; the toast is
        // always used.
        if (BaseApplication.getInstance().sharedViewModel.isBikeNetOverdue.value==true){
            PopCenterUtils.showToastPop(context,"很抱歉，车联服务已到期，请先续费")
            binding?.lvFortify?.run {
                progress = 0f
                cancelAnimation()
            }
            return
        }
        ModeSettingModel.getInstance().onFortifySilence(BikeDatastore.getBikeCode16(), silenceValue, object : BaseObserver() {
            override fun onSuccess(result: HttpResult?) {
                // The parameter shadows the field; only a successful response updates the stored
                // silence value.
                this@BikeHomeFragment.silenceValue = silenceValue
                saveFortifySilence()
                CommonNetUtils.instructionBrushNew("静音设防", true, bleData,"成功",null,startOperationTime)
                PopCenterUtils.showSuccessPop(context, if (silenceValue == 1) "已设防成功" else "已撤防成功")
            }

            override fun onFalse(e: MyResultException?) {
                // A silent-mode failure sends no AI reply and does not update the elf pop.
                setFortifyStatus()
                if ("device_not_online" == e?.error) {
                    PopCenterUtils.showOnButtonNewPop(requireContext(), "车辆离线", "车辆离线，无法执行此操作", "好的", object : OnSureListener {
                        override fun onClick() {
                        }
                    })
                } else {
                    PopCenterUtils.showErrorPop(context, if (silenceValue == 1) "设防失败" else "撤防失败")
                }
            }

            override fun onResponseError(e: MyResultException?) {
                super.onResponseError(e)
                if ("bike_internet_expire" == e?.error) {
                    PopCenterUtils.showToastPop(context, e.info.toString())
                }
                // errorinfo is empty when the error has no map. If the key is missing, toString on
                // the null value gives the text "null".
                val errorinfo = if (e?.map == null) "" else e.map!!["errorinfo"].toString()
                CommonNetUtils.instructionBrushNew("静音设防", true, bleData,"失败",errorinfo,startOperationTime)
            }


            override fun onTimeout(e: Throwable?) {
                super.onTimeout(e)
                CommonNetUtils.instructionBrushNew("静音设防", true, bleData,"超时",null,startOperationTime)
            }

            override fun onFinish() {
                super.onFinish()
                binding?.lvFortify?.run {
                    progress = 0f
                    cancelAnimation()
                }
            }
        })
    }

    fun setFortifyVoiceByGPS(voiceValue: Int,  startOperationTime: Long=System.currentTimeMillis(), bleData: BleData? = null, fromAi:Boolean=false) {
        if (BaseApplication.getInstance().sharedViewModel.isBikeNetOverdue.value==true){
            if (fromAi) commandReplyAI(0)
            if (yuanElfPop?.isShow==true){
                yuanElfPop?.setStatusByGps(0)
            }else{
                PopCenterUtils.showToastPop(context,"很抱歉，车联服务已到期，请先续费")
            }
            binding?.lvFortify?.run {
                progress = 0f
                cancelAnimation()
            }
            return
        }
        ModeSettingModel.getInstance().onFortifyVoice(BikeDatastore.getBikeCode16(), voiceValue, object : BaseObserver() {
            override fun onSuccess(result: HttpResult?) {
                // The parameter shadows the field, so the qualified name is needed to store the
                // confirmed value on the fragment.
                this@BikeHomeFragment.voiceValue = voiceValue
                saveFortifyVoice()

                // The AI reply and the elf pop get the same code: 10 after fortify (voiceValue 1),
                // 12 after disarm.
                if (fromAi) commandReplyAI(if (voiceValue==1) 10 else 12)
                if (yuanElfPop?.isShow==true){
                    yuanElfPop?.setStatusByGps(if (voiceValue==1) 10 else 12)
                }

                CommonNetUtils.instructionBrushNew("设防", true, bleData,"成功",startOperationTime = startOperationTime)
                PopCenterUtils.showSuccessPop(context, if (voiceValue == 1) "已设防成功" else "已撤防成功")
            }

            override fun onFalse(e: MyResultException?) {
                setFortifyStatus()

                // The failure codes mirror the success ones: 11 for fortify, 13 for disarm.
                if (fromAi) commandReplyAI(if (voiceValue==1) 11 else 13)
                if (yuanElfPop?.isShow==true){
                    yuanElfPop?.setStatusByGps(if (voiceValue==1) 11 else 13)
                    // While the elf pop is showing, its status code is the only feedback: the
                    // offline dialog and the error pop below are skipped.
                    return
                }

                if ("device_not_online" == e?.error) {
                    PopCenterUtils.showOnButtonNewPop(requireContext(), "车辆离线", "车辆离线，无法执行此操作", "好的", object : OnSureListener {
                        override fun onClick() {
                        }
                    })
                } else {
                    PopCenterUtils.showErrorPop(context, if (voiceValue == 1) "设防失败" else "撤防失败")
                }
            }

            override fun onResponseError(e: MyResultException?) {
                super.onResponseError(e)
                if ("bike_internet_expire" == e?.error) {
                    PopCenterUtils.showToastPop(context, e.info.toString())
                }
                val errorinfo = if (e?.map == null) "" else e.map!!["errorinfo"].toString()
                CommonNetUtils.instructionBrushNew("设防", true, bleData,"失败",errorinfo,startOperationTime)
            }


            override fun onTimeout(e: Throwable?) {
                super.onTimeout(e)
                CommonNetUtils.instructionBrushNew("设防", true, bleData,"超时",startOperationTime = startOperationTime)
            }

            override fun onFinish() {
                super.onFinish()
                binding?.lvFortify?.run {
                    progress = 0f
                    cancelAnimation()
                }
            }

        })
    }


    /**
     * Any voice fortify/disarm result clears silent mode, so silenceValue always drops to 0 here.
     * When silence is supported and voice fortify succeeded, the cached silence flag is cleared
     * and saved first. The defend flag is then written again, so that case saves the record twice.
     */
    private fun saveFortifyVoice() {
        silenceValue = 0
        if (isSupportSilence) {
            if (voiceValue == 1) {
                bikeLiveData?.run {
                    silence = false
                    samplingTime = TimeUtils.getNowMills()
                    RoomUtils.insertOrUpdateBikeHomeLive(BikeDatastore.getBikeCode16(), this)
                }
            }
        }
        setFortifyStatus()
        bikeLiveData?.run {
            defend = voiceValue == 1
            samplingTime = TimeUtils.getNowMills()
            RoomUtils.insertOrUpdateBikeHomeLive(BikeDatastore.getBikeCode16(), this)
        }

    }
}
