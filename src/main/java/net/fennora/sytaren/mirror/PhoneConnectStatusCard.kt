/*
 * Shows a connection card with a background image, title and label texts, and one connect or
 * disconnect action text, all read from the PXCService car-side state. Clicks on the two action
 * texts go to an OnConnectListener that the owner sets. onStatusChanged picks the action text from
 * an integer status. onRefreshStatus picks the background image from the connecting flag and the
 * transport type. Both call refreshTexts first, so the title and labels match the current
 * connecting state. The init block inflates the layout and runs onRefreshStatus once, so the card
 * is filled before any status arrives.
 */
package net.fennora.sytaren.mirror

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import net.fennora.sytaren.log.DebugLogInt
import net.fennora.sytaren.ec.R
import net.fennora.sytaren.sdk_communication.C2P.ECP_C2P_CLIENT_INFO
import net.fennora.sytaren.sdk_communication.PXCForCar
import net.fennora.sytaren.sdk_communication.PXCService
import net.fennora.sytaren.utils.Config
import net.fennora.sytaren.utils.ConnectHelper
import net.fennora.sytaren.utils.DensityUtils
import net.fennora.sytaren.utils.L
import net.fennora.sytaren.view.home2.IConnectCardUI

/**
 * 连接状态卡片
 */
@Deprecated("")
class PhoneConnectStatusCard @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), IConnectCardUI {

    /**
     * onStatusChanged toggles these two texts so that each handled status shows at most one of
     * them.
     */
    private var connectText: TextView
    private var disconnectText: TextView

    private var connectBg: ImageView
    private var titleText: TextView
    private var labelText: TextView
    private var labelSdkText: TextView

    /**
     * Stays null until setOnConnectListener is called, so clicks before that are dropped.
     */
    private var connectListener: OnConnectListener? = null

    init {
        View.inflate(context, R.layout.phone_connect_standart_card, this)
        // The extra 15 dp top padding, converted to pixels, is applied only when Config.isSdk() is
        // true.
        if (Config.isSdk()) {
            findViewById<View>(R.id.v_root)!!.setPadding(0, DensityUtils.dpToPx(context, 15), 0, 0)
        }
        // The !! makes construction throw if the inflated layout lacks any of these ids.
        connectText = findViewById(R.id.tv_connect)!!
        labelText = findViewById(R.id.tv_label)!!
        connectBg = findViewById(R.id.iv_connect_bg)!!
        titleText = findViewById(R.id.tv_title)!!
        labelSdkText = findViewById(R.id.tv_label_sdk)!!
        disconnectText = findViewById(R.id.tv_disconnect)!!
        connectText.setOnClickListener {
            onConnectClick(it)
        }
        disconnectText.setOnClickListener {
            onDisconnectClick(it)
        }
        onRefreshStatus()
    }

    /**
     * Statuses 1 to 5 show the connected string, chosen by ConnectHelper.isMoto(); 6 and 7 show
     * screen_mirror; 8 shows again_connect; 9 hides both texts. Any other value leaves the texts
     * and visibility from the previous call in place, and only the title and labels are refreshed.
     */
    override fun onStatusChanged(status: Int) {
        DebugLogInt.log("onStatusChanged status= ", status, "PhoneConnectStatusCard")
        refreshTexts()
        when (status) {
            1, 2, 3, 4, 5 -> {
                val id = if (ConnectHelper.isMoto()) R.string.connected_moto else R.string.connected_car
                connectText.setText(id)
                connectText.visibility = VISIBLE
                disconnectText.visibility = INVISIBLE
            }
            6, 7 -> {
                connectText.setText(R.string.screen_mirror)
                connectText.visibility = VISIBLE
                disconnectText.visibility = INVISIBLE
            }
            8 -> {
                connectText.setText(R.string.again_connect)
                connectText.visibility = VISIBLE
                disconnectText.visibility = INVISIBLE
            }
            9 -> {
                connectText.visibility = INVISIBLE
                disconnectText.visibility = INVISIBLE
            }
            10 -> {
                // Only in SDK mode does status 10 show the disconnect text. Otherwise it hides
                // both texts, like status 9.
                if (Config.isSdk()) {
                    disconnectText.setText(R.string.easy_conn_disconnect)
                    connectText.visibility = INVISIBLE
                    disconnectText.visibility = VISIBLE
                    return
                }
                connectText.visibility = INVISIBLE
                disconnectText.visibility = INVISIBLE
            }
            else -> {
            }
        }

    }

    private fun onConnectClick(view: View) {
        connectListener?.onConnectClickListener()
    }

    private fun onDisconnectClick(view: View) {
        connectListener?.onDisconnectClickListener()
    }

    /**
     * When connecting in SDK mode, the head unit name from clientInfo becomes the title and the
     * connected label goes to labelSdkText. If clientInfo or huName is null there, the three texts
     * keep their earlier values. When connecting outside SDK mode, only labelText shows the
     * connected string. When not connecting, all three are cleared.
     */
    private fun refreshTexts() {
        val isSdk = Config.isSdk()
        if (PXCService.getInstance(context).pxcForCar.isConnecting) {
            if (isSdk) {
                val info: ECP_C2P_CLIENT_INFO? = PXCService.getInstance(context).pxcForCar.clientInfo
                if (info != null) {
                    val name: String? = info.huName
                    if (name != null) {
                        titleText.text = name
                        labelText.text = ""
                        labelSdkText.text = context.getString(R.string.fennora_connected)
                    }
                }
                return
            } else {
                titleText.text = ""
                labelSdkText.text = ""
                labelText.text = context.getString(R.string.fennora_connected)
                return
            }
        }
        titleText.text = ""
        labelSdkText.text = ""
        labelText.text = ""
    }

    /**
     * The background is GONE in SDK mode but still receives a resource. While connecting,
     * transport type 0 or 1 selects the USB image and any other type selects the Wi-Fi image. For
     * example, type 1 while connecting gives home_top_img_usb. When not connecting, the nc image
     * is used whatever the type.
     */
    fun onRefreshStatus() {
        L.d("PhoneConnectStatusCard", "onRefreshStatus")
        refreshTexts()
        val connecting = PXCService.getInstance(context).pxcForCar.isConnecting
        val type: Int = PXCForCar.getTransportType()
        var usbFlag = type == 0 || type == 1
        val isTestMode: Boolean = Config.isSdk()
        connectBg.visibility = if (isTestMode) GONE else VISIBLE

        if (connecting) {
            if (usbFlag) {
                connectBg.setBackgroundResource(R.drawable.home_top_img_usb)
            } else {
                connectBg.setBackgroundResource(R.drawable.home_top_img_wifi)
            }
        } else {
            connectBg.setBackgroundResource(R.drawable.home_top_img_nc)
        }
    }

    /**
     * Replaces any earlier listener; only one is held at a time.
     */
    fun setOnConnectListener(onConnectListener: OnConnectListener) {
        this.connectListener = onConnectListener
    }

    fun onDestroy() {

    }

    interface OnConnectListener {
        fun onConnectClickListener()
        fun onDisconnectClickListener()
    }

    companion object
}
