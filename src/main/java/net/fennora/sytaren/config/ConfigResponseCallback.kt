/*
 * Retrofit callback for the LAN config fetch. A 200 stores the body in config.privateEcConfig and
 * shows a success toast. Anything else shows a failure toast and removes KEY_FAKE_SDK_CONFIG from
 * preferences.
 */
package net.fennora.sytaren.config

import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils

import net.fennora.sytaren.config.local.EcConfigData

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ConfigResponseCallback(private val fileName: String, private val config: EcSdkConfig) : Callback<EcConfigData> {
    override fun onResponse(call: Call<EcConfigData>, response: Response<EcConfigData>) {
        // Only exactly 200 counts, so other 2xx codes such as 204 take the failure path.
        if (response.code() == 200) {
            ToastUtils.showShort("读取局域网网络配置 $fileName.json 成功")
            config.privateEcConfig = response.body()
        } else {
            ToastUtils.showShort("读取局域网网络配置失败")
            SPUtils.getInstance().remove("KEY_FAKE_SDK_CONFIG")
        }
    }

    override fun onFailure(call: Call<EcConfigData>, throwable: Throwable) {
        ToastUtils.showShort("读取局域网网络配置失败，原因: ${throwable.message}")
        SPUtils.getInstance().remove("KEY_FAKE_SDK_CONFIG")
    }

}
