/*
 * Binds a charger to the current bike by scanning the charger's QR code, either live with the HMS
 * RemoteView camera scanner or from a picked photo. A decoded value goes to queryChargerInfo,
 * whose confirm popup queues a Bluetooth bind order. Event 1065 then drives bindChargerBle and, on
 * Bluetooth success, bindCharger, which registers the charger on the server, posts refresh events
 * and closes the page. The chargerId and btmac16 fields carry the lookup result between these
 * steps. The scanHeld flag keeps onResume from restarting scanning while a popup, lookup or bind
 * is pending, and resumeScan clears it.
 */
package com.dalvero.custom.newversion.ui.activity.device

import android.graphics.Bitmap
import android.os.Bundle
import android.text.TextUtils
import android.widget.FrameLayout
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.ToastUtils
import com.huawei.hms.hmsscankit.RemoteView
import com.huawei.hms.hmsscankit.ScanUtil
import com.huawei.hms.ml.scan.HmsScan
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions
import com.huawei.hms.ml.scan.HmsScanBase
import com.dalvero.custom.R
import com.luck.picture.lib.entity.LocalMedia
import com.dalvero.custom.databinding.ActivityHmsScanChargerBinding
import com.dalvero.custom.newversion.commonBle.bleConstant.BleDeviceConstant
import com.dalvero.custom.newversion.commonBle.bleData.BleData
import com.dalvero.custom.newversion.commonBle.bleEnum.BleFunctionEnum
import com.dalvero.custom.newversion.commonBle.bleEnum.BleOrderStatusEnum
import com.dalvero.custom.newversion.commonBle.bleListener.BleOrderListener
import com.dalvero.custom.newversion.commonNet.baseNet.BaseObserver
import com.dalvero.custom.newversion.commonNet.baseNet.HttpResult
import com.dalvero.custom.newversion.commonNet.baseNet.MyResultException
import com.dalvero.custom.newversion.commonUI.baseUi.BaseBindingActivity
import com.dalvero.custom.newversion.constant.PermissionConstant
import com.dalvero.custom.newversion.dataStore.BikeDatastore
import com.dalvero.custom.newversion.eventbus.EventBusMsg
import com.dalvero.custom.newversion.interfaces.btnClickListener.OnCancelListener
import com.dalvero.custom.newversion.interfaces.btnClickListener.OnReasonListener
import com.dalvero.custom.newversion.interfaces.btnClickListener.OnSureListener
import com.dalvero.custom.newversion.interfaces.common.AlbumListener
import com.dalvero.custom.newversion.utils.common.LyvaPermissionsUtils
import com.dalvero.custom.newversion.utils.common.MyImageUtils
import com.dalvero.custom.newversion.utils.common.StatusBarUtils
import com.dalvero.custom.newversion.utils.pop.PermissionDescPopUtils
import com.dalvero.custom.newversion.utils.pop.PopCenterUtils
import com.dalvero.custom.review.bean.ChargerInfoBean
import com.dalvero.custom.review.net.normal.model.ChargerModel
import org.greenrobot.eventbus.EventBus

class HmsScanChargerActivity : BaseBindingActivity<ActivityHmsScanChargerBinding>() {
	/**
	 * Built in initView. Every lifecycle override forwards to it null-safely.
	 */
	var remoteView: RemoteView? = null
	/**
	 * Set from the lookup result in queryChargerInfo, and sent to the server by bindCharger.
	 */
	var chargerId: String? = null
	/**
	 * Set from the lookup result, and handed to the bike device by bindChargerBle as the charger's
	 * Bluetooth address.
	 */
	var btmac16: String? = null
	// True while scanning is held paused by the hint popup or a pending lookup, popup or bind.
	private var scanHeld = false
	
	/**
	 * Clears the hold before resuming, so later onResume calls keep scanning too.
	 */
	private fun resumeScan() {
		scanHeld = false
		remoteView?.resumeContinuouslyScan()
	}
	
	override fun initView(savedInstanceState: Bundle?) {
		// 注册EventBus
		registerEventBus()
		binding?.apply {
			//设置状态栏颜色
			StatusBarUtils.defaultStatus(this@HmsScanChargerActivity, toolbar.root)
			//设置标题
			toolbar.tvTitle.setTextColor(ColorUtils.getColor(com.jiuchang.jcqxsdk.R.color.white))
			toolbar.ivBack.setImageResource(R.mipmap.lyia_global_ic_back_white)
			toolbar.ivBack.setOnClickListener { finish() }
			toolbar.tvTitle.text = "绑定充电器"
			// Limited to QR codes. It is created before the permission check, so the lifecycle
			// forwarding has a view even if the scanner is never attached.
			remoteView = RemoteView.Builder().setContext(this@HmsScanChargerActivity).setFormat(HmsScanBase.QRCODE_SCAN_TYPE)
				.build()
			// Load the customized component to the activity.
			remoteView!!.onCreate(savedInstanceState)
			// Attaches the scanner now if the camera is allowed; otherwise it waits for the
			// permission flow.
			isHasCameraPermission()
		}
	}
	
	/**
	 * @description 初始化控件
	 */
	private fun initScanView() {
		val layoutParams: FrameLayout.LayoutParams = FrameLayout.LayoutParams(
			FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT
		)
		binding?.apply {
			// Added full size into clRim. This only runs once camera permission is held, so
			// without it no preview is shown.
			clRim.addView(this@HmsScanChargerActivity.remoteView, layoutParams)
			//点击手电筒
			ivFlashlight.setOnClickListener {
				// Reads the state before toggling: if the light was on, switchLight turns it off
				// and the icon is unselected.
				if (remoteView!!.lightStatus) {
					remoteView!!.switchLight()
					ivFlashlight.isSelected = false
				} else {
					remoteView!!.switchLight()
					ivFlashlight.isSelected = true
				}
			}
			//闪光灯
			ivFlashlight.isSelected = remoteView!!.lightStatus
			//点击照片
			ivPhoto.setOnClickListener {
				//请求相册权限
				requestAlbumPermission()
			}
			//扫描结果回调
			remoteView?.setOnResultCallback { result ->
				queryChargerInfo(result[0].originalValue)
			}
			// Pause scanning.
			scanHeld = true
			// The hold is set before the hint popup so onResume cannot restart scanning behind it.
			// Only the popup's cancel callback releases it.
			remoteView?.pauseContinuouslyScan()
			// Scanning stays paused until the user dismisses this hint.
			PopCenterUtils.showScanCodeHintPop(this@HmsScanChargerActivity, "请扫描充电器设备上的二维码", R.mipmap.global_ic_error, object : OnCancelListener{
				override fun onCancelClick(content: Any?) {
					resumeScan()
				}
				
			})
		}
	}
	
	/**
	 * description: 检测是否有相机权限
	 */
	private fun isHasCameraPermission() {
		// Without permission, only the popup's confirm button requests it. Its cancel action is
		// null, so the scanner is then never attached.
		if (!LyvaPermissionsUtils.isHasCameraPermission()) {
			//没有相机权限
			PopCenterUtils.showRequestPermissionPop(
				this@HmsScanChargerActivity,
				PermissionConstant.PERMISSION_CAMERA_TITLE,
				"同意授权访问相机，才能继续使用拍照或者扫码功能。",
				object : OnSureListener {
					// Shows the description popup first, then launches the system request; the
					// launcher callback dismisses that popup.
					override fun onClick() {
						requestCameraPermission()
					}
				}, null
			)
		} else {
			//有相机权限
			initScanView()
		}
	}
	
	/**
	 * @description 请求相机权限
	 */
	private fun requestCameraPermission() {
		//显示权限描述弹框
		PermissionDescPopUtils.sInstance.showCameraPermissionDescPop(this@HmsScanChargerActivity)
		//请求相机权限
		requestCameraPermissionLauncher.launch(LyvaPermissionsUtils.getCameraPermission())
	}
	
	/**
	 * @description 请求应用相机权限 回调
	 */
	val requestCameraPermissionLauncher = registerForActivityResult(
		androidx.activity.result.contract.ActivityResultContracts.RequestMultiplePermissions()
	) { result ->
		PermissionDescPopUtils.sInstance.cancelPermissionDescPop()
		// An empty result map does nothing. If any permission is denied, the scanner is not
		// attached.
		if (result.entries.isNotEmpty()) {
			//遍历权限申请列表
			if (result.entries.all { it.value }) {
				initScanView()
			}
		}
	}
	
	
	/**
	 * @description 请求相册权限
	 */
	private fun requestAlbumPermission() {
		// 停止扫描
		remoteView?.pauseContinuouslyScan()
		// 检查相册权限状态
		if (LyvaPermissionsUtils.isHasAlbumPermission()) {
			// 相册权限可用时获取本地相册静态图片
			LyvaPermissionsUtils.openPhoto(this@HmsScanChargerActivity, object : AlbumListener {
				// Scanning was paused before the album opened, but scanHeld was not set, so the
				// next onResume restarts it unless a later step holds it.
				override fun onSelectAlbum(result: ArrayList<LocalMedia>) {
					// An empty selection only shows a toast.
					if (result.isEmpty()) {
						ToastUtils.showShort("请选择图片")
					} else {
						val localMedia: LocalMedia = result[0]
						val imagePath: String? = localMedia.availablePath
						if (imagePath.isNullOrEmpty()) {
							PopCenterUtils.showErrorPop(
								this@HmsScanChargerActivity, "识别二维码失败"
							)
						} else {
							// A null bitmap skips decoding and goes straight to the error popup
							// below.
							val image: Bitmap? = MyImageUtils.getBitmap(imagePath)
							if (image != null) {
								// Photo mode decodes a still image instead of a camera frame.
								val scanResults: Array<HmsScan>? =
									ScanUtil.decodeWithBitmap( //设置对应参数调用HMSScan解析接口进行图片的解析。
										this@HmsScanChargerActivity,
										image,
										HmsScanAnalyzerOptions.Creator().setPhotoMode(true)
                                            .create()
									)
								//识别成功
								if ((scanResults != null) && scanResults.isNotEmpty() && (scanResults[0] != null) && !TextUtils.isEmpty(
										scanResults[0].originalValue
									)
								) {
									// The return skips the error popup; queryChargerInfo now holds
									// scanning.
									queryChargerInfo(scanResults[0].originalValue)
									return
								} else {
									// After resuming, execution still falls through to the error
									// popup at the end of this branch.
									resumeScan()
								}
							}
							// Reached when the bitmap is null or no usable code was decoded.
							PopCenterUtils.showErrorPop(
								this@HmsScanChargerActivity, "识别二维码失败"
							)
						}
					}
				}
			})
		} else {
			//显示权限描述弹框
			PermissionDescPopUtils.sInstance.showAlbumPermissionDescPop(this@HmsScanChargerActivity)
			//相册权限不可用时，申请相册权限
			requestAlbumPermissionLauncher.launch(LyvaPermissionsUtils.getAlbumPermission())
		}
	}
	
	/**
	 * @description 请求权限 回调
	 */
	val requestAlbumPermissionLauncher = registerForActivityResult(
		androidx.activity.result.contract.ActivityResultContracts.RequestMultiplePermissions()
	) { result ->
		PermissionDescPopUtils.sInstance.cancelPermissionDescPop()
		// Granted: re-enters requestAlbumPermission, which now opens the album. Denied: scanning
		// is released.
		if (result.entries.isNotEmpty()) {
			//遍历权限申请列表
			if (result.entries.all { it.value }) {
				//同意了申请的权限
				requestAlbumPermission()
			} else {
				//没有同意申请的权限
				resumeScan()
			}
		}
	}
	
	/**
	 * @description 查询充电器信息
	 */
	fun queryChargerInfo(sn: String) {
		// 停止扫描
		scanHeld = true
		// Holds scanning for the whole lookup. The !! assumes initView has built the view.
		remoteView!!.pauseContinuouslyScan()
		showLoading()
		// The result data is cast to ChargerInfoBean. If the data is null, loading closes in
		// onFinish but scanning stays held.
		ChargerModel.getInstance().queryChargerInfo(sn, object : BaseObserver<Any>(){
            override fun onSuccess(result: HttpResult<Any>?) {
                result?.let {
                   val bean: ChargerInfoBean? = result.data as ChargerInfoBean?
	                bean?.let { chargerInfoBean ->
		                chargerId = chargerInfoBean.chargerid
		                // Kept for bindChargerBle, which fails early if this is null or empty.
		                btmac16 = chargerInfoBean.btmac16
		                //显示绑定充电器弹框
		                PopCenterUtils.showChargerInfoPop(this@HmsScanChargerActivity,
			                chargerInfoBean, object : OnReasonListener {
				                override fun onReasonClick(reason: String) {
					                // "-1" releases scanning. "0" starts the Bluetooth bind. Any
					                // other value leaves scanning held.
					                when (reason) {
						                "-1" -> {
							                resumeScan()
						                }
						
						                "0" -> {
							                //绑定充电器蓝牙
							                if (BleDeviceConstant.bleIsConnect()) {
								                // The bind continues when event 1065 reaches
								                // onMessageEvent, which calls bindChargerBle.
								                BleDeviceConstant.bikeDevice?.addOrderQueue(
									                BleFunctionEnum.BIND_CHARGER
								                )
							                } else {
								                // Without a connection, the user is told and
								                // scanning resumes.
								                PopCenterUtils.showToastPop(
									                this@HmsScanChargerActivity,
									                "蓝牙未连接"
								                )
								                resumeScan()
							                }
						                }
					                }
				                }
			                })
	                }
	
                }
            }

			// Loading is closed on both success and failure.
			override fun onFinish() {
				super.onFinish()
				closeLoading()
			}
			
	        // Releases the hold, so a failed lookup lets the user scan again.
	        override fun onFail(throwable: Throwable) {
		        super.onFail(throwable)
		        resumeScan()
	        }
        })
		
	}
	
	/**
	 * @description 绑定充电器 蓝牙绑定成功后
	 */
	fun bindCharger() {
		//判断车辆是否存在
		if (BikeDatastore.bikeCode16.isNullOrEmpty()) {
			// Closes the loading shown by bindChargerBle before releasing the scan.
			closeLoading()
			resumeScan()
			ToastUtils.showShort("车辆不存在")
			return
		}
		//判断充电器是否存在
		if (TextUtils.isEmpty(chargerId)) {
			closeLoading()
			resumeScan()
			ToastUtils.showShort("充电器不存在")
			return
		}
		
		// Registers the charger from the last successful lookup.
		ChargerModel.getInstance().bindCharger(chargerId, object : BaseObserver<Any>(){
            override fun onSuccess(result: HttpResult<Any>?) {
                ToastUtils.showShort("绑定充电器成功")
	            // 通知刷新充电器
	            EventBus.getDefault().post(EventBusMsg(10003))
	            EventBus.getDefault().post(EventBusMsg(100017, chargerId.toString()))
	            // Finishing ends the scan flow. Loading is still closed through onFinish.
	            finish()
            }

			override fun onFinish() {
				super.onFinish()
				closeLoading()
			}
			
			// A rejected bind releases scanning; onFinish closes the loading.
			override fun onFalse(e: MyResultException?) {
                super.onFalse(e)
	            resumeScan()
            }
        })
	}
	
	/**
	 * @description 绑定充电器 蓝牙绑定
	 */
	fun bindChargerBle() {
		//判断充电器蓝牙地址是否存在
		if (btmac16.isNullOrEmpty()) {
			// Fails before any loading is shown, so only the hold is released.
			ToastUtils.showShort("绑定失败请重试")
			resumeScan()
			return
		}
		showLoading("绑定充电器")
		// On success, loading stays shown into bindCharger, whose own callbacks close it.
		BleDeviceConstant.bikeDevice?.bindCharger(btmac16!!, object : BleOrderListener{
            override fun bleOrder(status: BleOrderStatusEnum, bleData: BleData) {
                when(status) {
	                BleOrderStatusEnum.SUCCESS -> {
		                bindCharger()
	                }
	                else -> {
		                // Any status other than SUCCESS closes loading, tells the user to retry
		                // and releases scanning.
		                closeLoading()
		                ToastUtils.showShort("绑定失败请重试")
		                resumeScan()
	                }
                }
            }
        })
		
	}
	
	override fun onStart() {
		super.onStart()
		remoteView?.onStart()
	}
	
	override fun onResume() {
		super.onResume()
		// The view is resumed on every return, but scanning restarts only when nothing holds it.
		remoteView?.onResume()
		// 当从其他应用切回当前页面时上次的扫描已暂停，需调用此函数恢复扫描
		if (!scanHeld) remoteView?.resumeContinuouslyScan()
	}
	
	override fun onPause() {
		super.onPause()
		remoteView?.onPause()
	}
	
	override fun onDestroy() {
		super.onDestroy()
		remoteView?.onDestroy()
	}
	
	override fun onStop() {
		super.onStop()
		remoteView?.onStop()
	}
	
	/**
	 * @description EventBus事件响应
	 */
	override fun onMessageEvent(msg: EventBusMsg?) {
		// Only type 1065 is handled; a null message matches no branch.
		when(msg?.eventBusType) {
			1065 -> {
				//绑定充电器
				bindChargerBle()
			}
		}
	}
	
	override fun getLayoutRes(): Int = R.layout.activity_hms_scan_charger
}
