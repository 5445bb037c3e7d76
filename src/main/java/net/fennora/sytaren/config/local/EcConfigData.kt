/*
 * Holds one parsed configuration record as a flat set of nullable feature switches, integer modes
 * and strings, plus nested objects and lists of further config types. Each property is tied to a
 * JSON key by Gson's @SerializedName, so Gson fills the whole tree in one pass and callers then
 * read the flags. Because every property is nullable, callers must choose a default for each value
 * the JSON does not supply.
 */
package net.fennora.sytaren.config.local

import com.google.gson.annotations.SerializedName

data class EcConfigData constructor(
        @SerializedName("showPoiSelectOnNi")
        val showPoiSelectOnNi: Boolean?,
        @SerializedName("supportAboutPage")
        val supportAboutPage: Boolean?,
        @SerializedName("supportAutoAimless")
        val supportAutoAimless: Boolean?,
        @SerializedName("supportBluetoothShade")
        val supportBluetoothShade: Boolean?,
        @SerializedName("supportBluetoothVoice")
        val supportBluetoothVoice: Boolean?,
        @SerializedName("supportMySetting")
        val supportMySetting: Boolean?,
        @SerializedName("supportBrowser")
        val supportBrowser: Boolean?,
        @SerializedName("supportCarCustomTheme")
        val supportCarCustomTheme: Boolean?,
        @SerializedName("supportCarSlideBar")
        val supportCarSlideBar: Boolean?,
        @SerializedName("supportPhoneSlideBar")
        val supportPhoneSlideBar: Boolean?,
        @SerializedName("supportCarStatusBar")
        val supportCarStatusBar: Boolean?,
        @SerializedName("supportLockscreenFloating")
        val supportLockscreenFloating: Boolean?,
        @SerializedName("supportDisplayVehicleSpeed")
        val supportDisplayVehicleSpeed: Boolean?,
        @SerializedName("supportConnect")
        val supportConnect: Int?,
        @SerializedName("supportContactUs")
        val supportContactUs: Boolean?,
        @SerializedName("supportDebuggingCheck")
        val supportDebuggingCheck: Boolean?,
        @SerializedName("supportDisconnection")
        val supportDisconnection: Boolean?,
        @SerializedName("supportEcSetting")
        val supportEcSetting: Boolean?,
        @SerializedName("supportExitNaviWhenDisconnectEc")
        val supportExitNaviWhenDisconnectEc: Boolean?,
        @SerializedName("supportFunction")
        val supportFunction: Int?,
        @SerializedName("supportTrueBle")
        val supportTrueBle: Boolean?,
        @SerializedName("supportHUD")
        val supportHUD: Boolean?,
        @SerializedName("supportLocalMusic")
        val supportLocalMusic: Boolean?,
        @SerializedName("supportLogin")
        val supportLogin: Boolean?,
        @SerializedName("supportMainTitle")
        val supportMainTitle: Boolean?,
        @SerializedName("supportMotoHome")
        val supportMotoHome: Boolean?,
        @SerializedName("supportMapHome")
        val supportMapHome: Boolean?,
        @SerializedName("supportOtaCard")
        val supportOtaCard: Boolean?,
        @SerializedName("supportGroupCard")
        val supportGroupCard : Boolean?,
        @SerializedName("supportNavi")
        val supportNavi: Boolean?,
        @SerializedName("supportNaviMode")
        val supportNaviMode: Int?,
        @SerializedName("supportBaiduNaviMode")
        val supportBaiduNaviMode: Int?,
        @SerializedName("setHomeTitle")
        val setHomeTitle: String?,
        @SerializedName("supportGroup")
        val supportGroup: Boolean?,
        @SerializedName("supportNetShare")
        val supportNetShare: Boolean?,
        @SerializedName("supportNiMessageNotice")
        val supportNiMessageNotice: Int?,
        @SerializedName("supportOpenDebugLayer")
        val supportOpenDebugLayer: Boolean?,
        @SerializedName("supportOtaUpdateAllOnly")
        val supportOtaUpdateAllOnly: Boolean?,
        @SerializedName("supportDisplayDisclaimer")
        var supportDisplayDisclaimer: Boolean?,
        @SerializedName("supportPhoneSpeech")
        val supportPhoneSpeech: Boolean?,
        @SerializedName("supportPhoneStatusBarBack")
        val supportPhoneStatusBarBack: Boolean?,
        @SerializedName("supportQQMusic")
        val supportQQMusic: Boolean?,
        @SerializedName("supportQuitMirror")
        val supportQuitMirror: Boolean?,
        @SerializedName("supportReadPhoneStatePermission")
        val supportReadPhoneStatePermission: Boolean?,
        @SerializedName("supportScreenMirror")
        val supportScreenMirror: Boolean?,
        @SerializedName("supportSDKDispatcher")
        val supportSDKDispatcher: Boolean?,
        @SerializedName("supportSettingTheme")
        val supportSettingTheme: Boolean?,
        @SerializedName("supportSettingWallpaper")
        val supportSettingWallpaper: Boolean?,
        @SerializedName("supportSpeechEngine")
        val supportSpeechEngine: Int?,
        @SerializedName("supportStandardBluetoothEc")
        val supportStandardBluetoothEc: Boolean?,
        @SerializedName("supportTalkie")
        val supportTalkie: Boolean?,
        @SerializedName("supportTelephone")
        val supportTelephone: Boolean?,
        @SerializedName("supportThirdApp")
        val supportThirdApp: Boolean?,
        @SerializedName("supportThirdKeyConfig")
        val supportThirdKeyConfig: Boolean?,
        @SerializedName("supportTouchTips")
        val supportTouchTips: Boolean?,
        @SerializedName("supportTrueMirrorMode")
        val supportTrueMirrorMode: Boolean?,
        @SerializedName("supportUpdateApp")
        val supportUpdateApp: Boolean?,
        @SerializedName("supportMoreApplication")
        val supportMoreApplication: Boolean?,
        @SerializedName("supportPersonalizedSound")
        val supportPersonalizedSound: Boolean?,
        @SerializedName("supportPersonalizedWallpaper")
        val supportPersonalizedWallpaper: Boolean?,
        @SerializedName("supportCarRecorder")
        val supportCarRecorder: Boolean?,
        @SerializedName("supportUseHelp")
        val supportUseHelp: Boolean?,
        @SerializedName("supportVerifyFlavor")
        val supportVerifyFlavor: Boolean?,
        @SerializedName("supportWakeUp")
        val supportWakeUp: Boolean?,
        @SerializedName("supportWakeUpViaPhoneMic")
        val supportWakeUpViaPhoneMic: Boolean?,
        @SerializedName("supportWeather")
        val supportWeather: Boolean?,
        @SerializedName("supportWechatSendDestination")
        val supportWechatSendDestination: Boolean?,
        @SerializedName("supportXMLY")
        val supportXMLY: Boolean?,
        @SerializedName("projectType")
        val projectType: Int?,
        @SerializedName("supportShowTrafficLight")
        val supportShowTrafficLight: Boolean?,
        @SerializedName("showConnectTypeBySettingOnly")
        val showConnectTypeBySettingOnly: Boolean?,
        @SerializedName("hideConnectType")
        val hideConnectType: Boolean?,
        @SerializedName("wakeUpWord")
        val wakeUpWord: String?,
        @SerializedName("antiDisconnection")
        val antiDisconnection: String?,
        @SerializedName("supportBroadcastTTSByNav")
        val supportBroadcastTTSByNav: Boolean?,
        @SerializedName("supportAntiDisconnectionOnMap")
        val supportAntiDisconnectionOnMap: Boolean?,
        @SerializedName("homePageType")
        val homePageType: Int?,
        @SerializedName("providerAmapKey")
        val providerAmapKey: Boolean?,
        @SerializedName("providerBaiduKey")
        val providerBaiduKey: Boolean?,
        @SerializedName("displayMapType")
        val displayMapType: Int?,
        @SerializedName("mapNaviLayoutStyle")
        val mapNaviLayoutStyle: Int?,
        @SerializedName("setLocationPermission")
        val setLocationPermission: Int?,
        @SerializedName("defaultDisclaimers")
        var defaultDisclaimers: String?,
        @SerializedName("defaultInstructionsForUse")
        var defaultInstructionsForUse: String?,
        @SerializedName("supportWhiteAppToMarket")
        val supportWhiteAppToMarket: Boolean?,
        @SerializedName("supportRouteTypeEnable")
        val supportRouteTypeEnable: Boolean?,
        @SerializedName("supportYoutube")
        val supportYoutube: Boolean?,
        @SerializedName("supportSpotify")
        val supportSpotify: Boolean?,
        @SerializedName("supportGoogleMap")
        val supportGoogleMap: Boolean?,
        @SerializedName("supportGoogleNavi")
        val supportGoogleNavi: Boolean?,
        @SerializedName("supportGoogleNaviMode")
        val supportGoogleNaviMode: Int?,
        @SerializedName("supportMapbox")
        val supportMapbox: Boolean?,
        @SerializedName("supportSpeech")
        val supportSpeech: Boolean?,

        @SerializedName("thirdKey")
        val thirdKey: EcThirdKeyConfig?,
        @SerializedName("ui")
        val ui: EcUiConfig?,
        @SerializedName("vm")
        val vm: EcVmConfig?,
        @SerializedName("themes")
        val themes: List<EcThemeConfig>?,
        @SerializedName("wallpapers")
        val wallpapers: List<EcWallpaperConfig>?,
        @SerializedName("permissions")
        val permissions: List<EcPermissionConfig>?
)
