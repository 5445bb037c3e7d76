/*
 * A deprecated phone status bar with scan, back and disconnect buttons plus a title and a name.
 * Clicks on the three buttons pass through OnSingleClickListener and are forwarded to the listener
 * given to setStatusBarClickListener; clicks made while none is set are dropped. onRefreshStatus
 * sets the scan button's visibility from connection capability and state, then fills either the
 * back icon and name or the title, depending on Config.isSdk(). onStatusChanged shows the
 * disconnect button only for status 10, and when it does, it hides scan.
 */
package net.fennora.sytaren.mirror

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import net.fennora.sytaren.common.view.OnSingleClickListener
import net.fennora.sytaren.config.KeyConfig
import net.fennora.sytaren.dialog.SelectEasyConnectDialog
import net.fennora.sytaren.log.DebugLogInt
import net.fennora.sytaren.log.PxcConnectionChecker
import net.fennora.sytaren.ec.R
import net.fennora.sytaren.sdk_communication.MDNSClient
import net.fennora.sytaren.sdk_communication.PXCForCar
import net.fennora.sytaren.sdk_communication.PXCService
import net.fennora.sytaren.theme.ThemeManager
import net.fennora.sytaren.utils.AppInfoUtil
import net.fennora.sytaren.utils.Config
import net.fennora.sytaren.utils.L
import net.fennora.sytaren.view.home2.IConnectCardUI

/**
 * 手机状态栏
 */
@Deprecated("do not use")
class PhoneStatusBarNew1 @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), IConnectCardUI {

    /**
     * These views are declared nullable but assigned with !!, so after init they are never null.
     * The ?. calls only follow the declared types.
     */
    val titleView: TextView?
    private val scanView: ImageView?
    private val disconnectView: TextView?
    private val backView: ImageView?
    private val nameView: TextView?
    private var statusBarClickListener: OnStatusBarClickListener? = null

    init {
        Config.isSdk()
        inflate(context, R.layout.phone_status_bar_new, this)
        titleView = findViewById(R.id.tv_title)!!
        scanView = findViewById(R.id.iv_scan)!!
        disconnectView = findViewById(R.id.tv_disconnect)!!
        backView = findViewById(R.id.iv_back)!!
        nameView = findViewById(R.id.tv_name)!!
        // statusBarClickListener is read at click time, so a listener set after construction still
        // receives clicks.
        scanView?.setOnClickListener(object : OnSingleClickListener(200) {
            override fun onSingleClick(view: View?) {
                statusBarClickListener?.onScanClickListener()
            }
        })
        backView?.setOnClickListener(object : OnSingleClickListener(200) {
            override fun onSingleClick(view: View?) {
                statusBarClickListener?.onBackClickListener()
            }
        })
        disconnectView?.setOnClickListener(object : OnSingleClickListener(200) {
            override fun onSingleClick(view: View?) {
                statusBarClickListener?.onDisconnectClickListener()
            }
        })
        // The refresh runs last, after every child and click handler exists.
        onRefreshStatus()
    }

    fun onDestroy() {

    }

    /**
     * Visibility is handled as raw ints here: 0 is View.VISIBLE and 8 is View.GONE.
     */
    fun onRefreshStatus() {
        // SDK mode uses the default support value, and other modes use
        // PXCForCar.getSupportConnect(). A value of -1, or a full-connect config, skips the
        // capability check and leaves scan visible.
        val supportConnect =
            if (Config.isSdk()) PXCForCar.getDefaultSupportConnect() else PXCForCar.getSupportConnect()
        // 默认显示扫码按钮
        val showScanVisible =
            if (supportConnect != -1 && !KeyConfig.sdkConfig().isFullConnect) {
                // With the capability check active, scan stays visible if BLE or QR is supported.
                // For example, BLE false and QR true gives 0 (visible), while both false gives 8
                // (gone).
                val supportBle = if (Config.isSdk()) {
                    SelectEasyConnectDialog.isSupportBle()
                } else {
                    PXCForCar.supportBleConnect()
                }

                var isSupportQR: Boolean = if (Config.isSdk()) {
                    SelectEasyConnectDialog.isSupportQr()
                } else {
                    PXCForCar.supportQrConnect()
                }
                if (isSupportQR || supportBle) {
                    0
                } else {
                    8
                }
            } else {
                0
            }

        scanView?.visibility = showScanVisible

        // Showing scan hides disconnect. When scan is gone, disconnect keeps whatever visibility
        // it already had.
        if (showScanVisible == 0) {
            disconnectView?.visibility = View.GONE
        }


        // Transport types 0 and 1 both count as USB. A refused device therefore hides scan only on
        // other types: type 2 with a refused device hides it, while type 0 does not.
        val hasRefuseDevice = MDNSClient.getInstance().hasRefuseDevice()
        val transportType = PXCForCar.getTransportType()
        val isUSB: Boolean =
            transportType == 0 ||
                    PXCForCar.getTransportType() == 1

        // Because && binds tighter than ||, an ongoing connection hides scan on any transport.
        // Only the refused-device rule is gated by isUSB.
        if (PXCService.getInstance(context).pxcForCar.isConnecting || hasRefuseDevice && !isUSB) {
            scanView?.visibility = View.GONE
        }

        L.d(
            "PhoneStatusBarNew",
            "showScanVisible supportConnect =  " + supportConnect +
                    " ,hasRefuseDevice = " + hasRefuseDevice +
                    " ,isConnecting = " + PXCService.getInstance(context).pxcForCar.isConnecting +
                    " ,supportBle = " + PXCForCar.supportBleConnect() +
                    ",supportQRConnect = " + PXCForCar.supportQrConnect() +
                    ",isUSB = " + isUSB
        )
        // SDK mode sets the themed back icon and the app name and leaves titleView untouched.
        // Other modes change only the title: it shows the head unit name while connecting and is
        // otherwise emptied and set to GONE.
        if (Config.isSdk()) {
            backView?.setImageDrawable(
                ThemeManager.get().getTheme(context)
                    .drawable(context, R.drawable.theme_ivi_common_title_ic_back)
            )
            nameView?.text = AppInfoUtil.getSelfAppName(context)
        } else {
            val isConnecting = PxcConnectionChecker.isPxcConnecting()
            if (isConnecting) {
                val clientInfo =
                    PXCService.getInstance(context).pxcForCar.clientInfo
                // If clientInfo is null, the title text is set to null.
                titleView?.text = clientInfo?.getHUName()
            } else {
                titleView?.text = ""
            }
            titleView?.visibility = if (isConnecting) View.VISIBLE else View.GONE
        }
    }

    /**
     * Only status 10 shows disconnect. Any other value hides it but does not bring scan back; scan
     * changes again only on the next onRefreshStatus.
     */
    override fun onStatusChanged(status: Int) {
        DebugLogInt.log("onStatusChanged status= ", status, "PhoneStatusBarNew")
        val show = status == 10
        disconnectView?.visibility = if (show) View.VISIBLE else View.GONE
        if (show) {
            scanView?.visibility = View.GONE
        }
    }


    fun setStatusBarClickListener(listener: OnStatusBarClickListener) {
        this.statusBarClickListener = listener
    }

    /**
     * These callbacks fire after the single-click filtering on the scan, back and disconnect
     * buttons.
     */
    interface OnStatusBarClickListener {
        //扫描二维码
        fun onScanClickListener()

        //返回按钮
        fun onBackClickListener()

        //断开连接
        fun onDisconnectClickListener()
    }

    companion object
}
