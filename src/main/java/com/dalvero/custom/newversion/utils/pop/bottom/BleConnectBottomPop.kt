/*
 * Bottom sheet that follows a Bluetooth connection attempt. beforeShow resets it to the connecting
 * look with a playing animation. The caller then moves it with setStatus to success (0), failure
 * with retry (1) or repeated failure with a help link (2). The bottom action button's label
 * doubles as its mode: setStatus writes either the retry label or the help label, and the click
 * handler branches on that text to either ask onSureListener to reconnect or open a help page.
 */
package com.dalvero.custom.newversion.utils.pop.bottom

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.blankj.utilcode.util.ActivityUtils
import com.dalvero.custom.R
import com.dalvero.custom.databinding.PopBleConnectBottomBinding
import com.dalvero.custom.newversion.constant.UrlConstant
import com.dalvero.custom.newversion.dataStore.BikeDatastore
import com.dalvero.custom.newversion.ui.activity.common.NewWebViewActivity
import com.dalvero.custom.newversion.utils.pop.base.BaseBindingBottomPop

class BleConnectBottomPop constructor(context: Context) :
    BaseBindingBottomPop<PopBleConnectBottomBinding>(context) {


    override fun getImplLayoutId(): Int = R.layout.pop_ble_connect_bottom

    val status: Int = 0

    override fun onCreate() {

        super.onCreate()
        binding?.apply {
            // Closing during the search rewinds the animation to its start and stops it before
            // dismissing, so it is not left running.
            tvClose.setOnClickListener {
                binding?.lvBleSearch?.apply {
                    progress = 0f
                    cancelAnimation()
                }
                dismiss()
            }
            // This button is only shown in the failure states, where setStatus has already stopped
            // the animation, so dismissing is enough.
            tvBottomClose.setOnClickListener {
                dismiss()
            }
            tvBottomTryOrHelp.setOnClickListener {
                // The label must equal the exact text set by setStatus(1). Any other text,
                // including the help label, takes the help path.
                val text = (it as? AppCompatTextView)?.text
                if (text == "再试一次") {
                    // The reconnect itself is left to the listener. The view then returns to the
                    // connecting look and hides the bottom buttons until the next setStatus call.
                    this@BleConnectBottomPop.onSureListener?.onClick()
                    binding?.tvTitle?.text = "蓝牙连接中..."
                    lvBleSearchImage.visibility = View.VISIBLE
                    lvBleSearch.visibility = View.VISIBLE
                    lvBleSearch.playAnimation()
                    binding?.ivStatus?.visibility = View.INVISIBLE
                    binding?.llBottom?.visibility = View.INVISIBLE
                    binding?.tvClose?.visibility = View.VISIBLE
                } else {
                    // The help URL template is filled with 1 or 0 for whether the bike has 4G
                    // installed, then bikeCode16. For example, a bike without 4G puts 0 in the
                    // first placeholder.
                    val url = UrlConstant.URL_BLE_CONNECT_HELP.format(
                        if (BikeDatastore.bikeInstall4G) 1 else 0,
                        BikeDatastore.bikeCode16
                    )
                    // The page address is passed to the web view activity under the "url" extra,
                    // and the sheet closes after the activity is started.
                    val intent = Intent(context, NewWebViewActivity::class.java)
                    intent.putExtra("url", url)
                    ActivityUtils.startActivity(intent)
                    dismiss()
                }
            }

            tvSuccess.setOnClickListener {
                dismiss()
            }
        }
    }

    override fun beforeShow() {
        super.beforeShow()
        binding?.apply {
            tvTitle.text = "蓝牙连接中..."
            tvTitle2.visibility = View.VISIBLE
            tvTitle2.text = "请确保车辆在您附近"
            lvBleSearchImage.visibility = View.VISIBLE
            lvBleSearch.visibility = View.VISIBLE
            lvBleSearch.playAnimation()
            tvClose.visibility = View.VISIBLE
            ivStatus.visibility = View.INVISIBLE
            llBottom.visibility = View.INVISIBLE
            tvSuccess.visibility = View.INVISIBLE
        }
    }

    /**
     * Values other than 0, 1 and 2 change nothing. Every handled case stops and rewinds the
     * animation and hides tvClose, so from then on the sheet is left only through its result
     * buttons.
     */
    fun setStatus(newType: Int) {
        when (newType) {
            0 -> {
                binding?.apply {
                    tvTitle.text = "蓝牙连接成功"
                    tvTitle2.visibility = View.INVISIBLE
                    lvBleSearchImage.visibility = View.INVISIBLE
                    lvBleSearch.visibility = View.INVISIBLE
                    lvBleSearch.apply {
                        progress = 0f
                        cancelAnimation()
                    }
                    ivStatus.visibility = View.VISIBLE
                    ivStatus.setImageResource(R.mipmap.ic_ble_connect_success)
                    tvClose.visibility = View.INVISIBLE
                    tvSuccess.visibility = View.VISIBLE
                }

            }

            1 -> {
                binding?.apply {
                    tvTitle.text = "蓝牙连接失败"
                    tvTitle2.visibility = View.VISIBLE
                    tvTitle2.text = "请确保车辆在您附近"
                    lvBleSearchImage.visibility = View.INVISIBLE
                    lvBleSearch.visibility = View.INVISIBLE
                    lvBleSearch.apply {
                        progress = 0f
                        cancelAnimation()
                    }
                    ivStatus.visibility = View.VISIBLE
                    ivStatus.setImageResource(R.mipmap.ic_ble_connect_failed)
                    tvClose.visibility = View.INVISIBLE
                    // The bottom button's click handler checks for this exact text to choose the
                    // retry path.
                    tvBottomTryOrHelp.text = "再试一次"
                    llBottom.visibility = View.VISIBLE
                }
            }

            2 -> {
                binding?.apply {
                    tvTitle.text = "蓝牙始终连不上？"
                    tvTitle2.visibility = View.VISIBLE
                    tvTitle2.text = "点击【连接帮助】查看解决办法"
                    lvBleSearchImage.visibility = View.INVISIBLE
                    lvBleSearch.visibility = View.INVISIBLE
                    lvBleSearch.apply {
                        progress = 0f
                        cancelAnimation()
                    }
                    ivStatus.visibility = View.VISIBLE
                    ivStatus.setImageResource(R.mipmap.ic_ble_connect_failed2)
                    tvClose.visibility = View.INVISIBLE
                    tvBottomTryOrHelp.text = "连接帮助"
                    llBottom.visibility = View.VISIBLE
                }
            }

            else -> {}
        }
    }


}
