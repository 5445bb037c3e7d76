/*
 * Sets up process-wide state when the app starts and forwards the application's lifecycle
 * callbacks to EcManager. onCreate works in a fixed order. It gives secondary processes their own
 * WebView data directory, sets the static instance, and initializes utilities, night mode, BLE and
 * the Retrofit client. It then picks test or production H5 addresses from the resulting base URL,
 * initializes the SDK and installs the RxJava error handler. The class is its own
 * ViewModelStoreOwner, so sharedViewModel sits in one store for the whole process, reached through
 * the companion's instance once onCreate has run.
 */
package com.dalvero.custom

import android.app.Application
import android.content.Context
import android.content.res.Configuration
import android.webkit.WebView
import androidx.appcompat.app.AppCompatDelegate
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import com.blankj.utilcode.util.Utils
import com.dalvero.custom.newversion.commonBle.bleConfig.BleConfigManager
import com.dalvero.custom.newversion.commonLog.LogUtils
import com.dalvero.custom.newversion.commonNet.baseNet.RetrofitManager
import com.dalvero.custom.newversion.commonNet.baseNet.TokenInterceptor
import com.dalvero.custom.newversion.constant.UrlConstant
import com.dalvero.custom.newversion.sdk.SDKManager
import com.dalvero.custom.newversion.ui.commomViewModel.StatusViewModel
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import net.fennora.sytaren.ec.EcManager

class BaseApplication : Application(), ViewModelStoreOwner {


    /**
     * Owned by the application rather than an activity, and this class never clears it, so
     * ViewModels kept here live as long as the process.
     */
    private val appViewModelStore: ViewModelStore = ViewModelStore()

    /**
     * Created on first access through this class's own store, so every caller that reads
     * sharedViewModel gets the same StatusViewModel instance.
     */
    val sharedViewModel: StatusViewModel by lazy {
        ViewModelProvider(this)[StatusViewModel::class.java]
    }

    /** 获取ViewModelStore */
    override val viewModelStore: ViewModelStore
        get() = appViewModelStore

    override fun onCreate() {
        try {
            // WebView will not share one data directory between processes, so any process whose
            // name differs from the package gets a suffix; this comes first because the suffix
            // must be set before WebView is used.
            val mName = getProcessName()
            if (packageName != mName) {
                // Colons become underscores, e.g. a process named app:remote gets the suffix
                // app_remote.
                WebView.setDataDirectorySuffix(mName!!.replace(":", "_"))
            }
        } catch (e: java.lang.Exception) {
            // A failure here is only printed, and startup continues.
            e.printStackTrace()
        }

        super.onCreate()

        // Set right after super.onCreate, so anything later in this method can read
        // BaseApplication.instance without hitting the lateinit error.
        instance = this
        // utilcodex's UtilsFileProvider does this where the library's manifest is merged; this build merges no
        // AAR manifest, and Utils (ActivityUtils starts screens from it) would keep the first Application it saw.
        Utils.init(this)
        // Forces the light theme for the whole app, whatever the system setting.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)

        BleConfigManager.initBle()

        // If setBaseUrl returns null, the interceptor and init are skipped without error.
        // The system property server.url, when set (a local test server), stands in for URL_PRO.
        RetrofitManager.getInstance().setBaseUrl(
            System.getProperty("server.url") ?: UrlConstant.URL_PRO
        )?.addInterceptor(TokenInterceptor())?.init(this)

        // Read back from the manager rather than reusing the argument, so the branch follows
        // whatever URL it ended up holding; a null value falls to the production branch.
        val baseUrl = RetrofitManager.getInstance().baseUrl
        // Substring test: any base URL containing URL_DEV, including a server.url override that
        // contains it, selects the test H5 addresses, and every other value selects production.
        // Both branches assign the same twelve fields, several of them templates with %s
        // placeholders.
        if (baseUrl != null && baseUrl.contains(UrlConstant.URL_DEV)) {
            UrlConstant.URL_COMMUNITY =
                "https://testservice.example/web/forumh5/index.html#/home?key=%s&rts=%s&p=android&v=%s"
            UrlConstant.URL_INSURANCE =
                "https://testservice.example/web/app_insurance/h5/index.html#/home?key=%s&p=android&v=%s&lo=%s&la=%s&code16=%s&model=%s&bs=%s"
            UrlConstant.URL_DIGITAL_BATTERY_USE_GUIDE =
                "https://testservice.example/web/h5project/custom_apph5_advertising/index.html#/figurebatteryguide"
            UrlConstant.URL_BIKE_BIND_BLE_SEARCH_GUIDE =
                "https://testservice.example/web/h5project/custom_apph5_advertising/index.html#/searchNotBikeHelp"
            UrlConstant.URL_BATTERY_ISSUE =
                "https://testservice.example/web/h5project/custom_apph5_advertising/index.html#/batteryCommonQuestion"
            UrlConstant.URL_BLE_CONNECT_HELP =
                "https://testservice.example/web/h5project/custom_apph5_advertising/index.html#/bluetoothConnectHelp?u4g=%s&c=%s&p=android"
            UrlConstant.URL_WATCH =
                "https://testservice.example/web/h5project/custom_apph5_advertising/index.html#/beginnerGuide_2?p=android"
            UrlConstant.URL_WARRANTY_INSTRUCTIONS =
                "https://testservice.example/web/huiyuan_apph5_service_commonissue_detail/index.html#/threepackageservice"
            UrlConstant.URL_BEGINNER_TUTORIAL =
                "https://testservice.example/web/h5project/custom_apph5_middle/index.html#/beginnerGuide"
            UrlConstant.URL_RENT_CAR =
                "https://testservice.example/web/h5project/custom_apph5_middle/index.html#/rentalBike"
            UrlConstant.URL_BEI_DOU_USER_AGREEMENT =
                "https://testservice.example/web/h5project/agreement/custom/bdsAgreement.html"
            UrlConstant.URL_SUB_BEI_DOU_USER_AGREEMENT =
                "https://testservice.example/web/h5project/agreement/custom/bdsSubAgreement.html"
        } else {
            UrlConstant.URL_COMMUNITY =
                "https://vip.example/web/forum/h5/index.html#/home?key=%s&rts=%s&p=android&v=%s"
            UrlConstant.URL_INSURANCE =
                "https://vip.example/web/insurance/h5/index.html#/home?key=%s&p=android&v=%s&lo=%s&la=%s&code16=%s&model=%s&bs=%s"
            UrlConstant.URL_DIGITAL_BATTERY_USE_GUIDE =
                "https://custom.example/web/advertising/#/figurebatteryguide"
            UrlConstant.URL_BIKE_BIND_BLE_SEARCH_GUIDE =
                "https://custom.example/web/advertising/#/searchNotBikeHelp"
            UrlConstant.URL_BATTERY_ISSUE =
                "https://custom.example/web/advertising/#/batteryCommonQuestion"
            UrlConstant.URL_BLE_CONNECT_HELP =
                "https://custom.example/web/advertising/#/bluetoothConnectHelp?u4g=%s&c=%s&p=android"
            UrlConstant.URL_WATCH =
                "https://custom.example/web/advertising/#/beginnerGuide_2?p=android"
            UrlConstant.URL_WARRANTY_INSTRUCTIONS =
                "https://tspapph5.example/ad/service/index.html#/threepackageservice"
            UrlConstant.URL_BEGINNER_TUTORIAL =
                "https://custom.example/web/middleh5/#/beginnerGuide"
            UrlConstant.URL_RENT_CAR = "https://custom.example/web/middleh5/#/rentalBike"
            UrlConstant.URL_BEI_DOU_USER_AGREEMENT =
                "https://custom.example/custom/app/bdsAgreement.html"
            UrlConstant.URL_SUB_BEI_DOU_USER_AGREEMENT =
                "https://custom.example/custom/app/bdsSubAgreement.html"
        }

        // Called only after the Retrofit client and the URL fields are in place.
        SDKManager.initSdk()

        // Global handler for errors RxJava cannot deliver to a subscriber. Without it, RxJava
        // passes them to the thread's uncaught-exception handler, which usually ends the app; here
        // they are only logged.
        RxJavaPlugins.setErrorHandler { e ->
            LogUtils.sInstance.logE("application", "onCreate", "err", "${e?.message}-${e?.printStackTrace()}")

        }

    }

    /**
     * EcManager gets the base context right after the framework attaches it, which is before
     * onCreate runs.
     */
    override fun attachBaseContext(context: Context) {
        super.attachBaseContext(context)
        EcManager.getManager().attachBaseContext(context)
    }

    /**
     * This and each lifecycle override below call super first, then pass the same event and
     * argument on to EcManager.
     */
    override fun onTerminate() {
        super.onTerminate()
        EcManager.getManager().onTerminate()
    }

    override fun onLowMemory() {
        super.onLowMemory()
        EcManager.getManager().onLowMemory()
    }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        EcManager.getManager().onTrimMemory(level)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        EcManager.getManager().onConfigurationChanged(newConfig)
    }

    companion object {
        /**
         * Assigned in onCreate; reading it earlier, for example from attachBaseContext, throws
         * UninitializedPropertyAccessException.
         */
        lateinit var instance: BaseApplication
    }
}
