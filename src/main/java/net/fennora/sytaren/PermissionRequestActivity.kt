/*
 * Walks the user through the queue of permissions held by PermissionRequestManager one at a time,
 * showing a guide screen and then a runtime prompt, an Intent-based screen or a go-to-settings
 * dialog. The two Activity Result launchers registered in onCreate feed their results into
 * checkNextPermission, which reports success to the manager's listener, advances the queue and
 * calls requestNextPermission again; a refusal ends in finishWithResult. Actions that need the
 * activity in the foreground are queued by runOnceOnResume and drained in onResume, while delayed
 * main-thread runnables act as timeouts when a prompt never returns. onDestroy resets the manager
 * and delivers the final result 100 ms later.
 */
package net.fennora.sytaren

import android.Manifest
import android.content.DialogInterface
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowInsets
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.constraintlayout.widget.ConstraintLayout
import java.util.Arrays
import java.util.Collections
import java.util.Locale
import java.util.concurrent.atomic.AtomicBoolean
import net.fennora.sytaren.bridge.ActivityBridge
import net.fennora.sytaren.bridge.DialogBridge
import net.fennora.sytaren.bridge.PermissionBridge
import net.fennora.sytaren.common.PermissionStandardDialog
import net.fennora.sytaren.common.R
import net.fennora.sytaren.common.base.MediaProjectService
import net.fennora.sytaren.common.base.SplitMirrorManager
import net.fennora.sytaren.common.base.mirror.LayerManager
import net.fennora.sytaren.common.database.dao.SettingsDao
import net.fennora.sytaren.common.inter.StandardOnActionListener
import net.fennora.sytaren.common.utils.CheckFrontAppUtils
import net.fennora.sytaren.permission.CheckingCastScreenPermission
import net.fennora.sytaren.permission.CheckingFloatWindowPermission
import net.fennora.sytaren.permission.CheckingPermission
import net.fennora.sytaren.permission.CheckingPostNotificationPermission
import net.fennora.sytaren.permission.MirrorPermissionLayer
import net.fennora.sytaren.theme.OnThemeChangedListener
import net.fennora.sytaren.theme.Theme
import net.fennora.sytaren.theme.ThemeManager
import net.fennora.sytaren.utils.DeviceHelper
import net.fennora.sytaren.utils.L
import net.fennora.sytaren.utils.OutlineProvider
import net.fennora.sytaren.utils.PermissionCheck
import net.fennora.sytaren.utils.PermissionRequestManager
import net.fennora.sytaren.utils.PermissionUtils
import net.fennora.sytaren.utils.ScreenBrightnessUtils
import net.fennora.sytaren.utils.SpUtil
import net.fennora.sytaren.utils.TranslucentStatusUtil
import org.greenrobot.eventbus.EventBus

/**
 * Implements OnThemeChangedListener so the root, title and description colors follow the current
 * theme; it subscribes to theme changes only when no current activity is reported at creation.
 */
class PermissionRequestActivity : ComponentActivity(), OnThemeChangedListener {

    companion object {
        /**
         * Also used as the boolean intent extra key: true, the default, starts the request chain,
         * while false shows the go-to-settings dialog first.
         */
        const val TAG = "PermissionRequestActivity"
        /**
         * Intent extra read into showOnCar, defaulting to true; when false, guideRunnable never
         * adds or resets a MirrorPermissionLayer.
         */
        const val PERMISSION_SHOW_CAR = "PERMISSION_SHOW_CAR"
    }

    /** 权限请求 launcher，在调用权限前注册 */
    private var permissionLauncher: ActivityResultLauncher<Array<String>>? = null

    /** 跳转系统设置页 launcher，在调用权限前注册 */
    private var settingLauncher: ActivityResultLauncher<Intent>? = null

    private var mapImage: ImageView? = null
    private var titleText: TextView? = null
    private var descText: TextView? = null
    private var rootLayout: ConstraintLayout? = null

    /** 引导弹窗 */
    private var dialog: PermissionStandardDialog? = null

    /**
     * The value last passed to finishWithResult, false until then; onDestroy forwards it to the
     * listener and uses it to decide on media projection cleanup.
     */
    private var granted: Boolean = false

    /**
     * Read from SpUtil under the permission's rationale key; when true, the request skips the
     * system prompt and shows the settings UI instead.
     */
    private var deniedForever: Boolean = false

    /**
     * Set just before each request and only used to log elapsed time in the permission callback.
     */
    private var requestStartTime: Long = 0

    /**
     * True between onResume and onPause; isShowing reads it to decide whether runOnceOnResume runs
     * an action now or queues it.
     */
    private val resumed = AtomicBoolean(false)
    /**
     * Set when the user is sent to a settings screen or an Intent-based request; the next onResume
     * clears it and re-checks the permission after 500 ms, and onStart skips its timeout while it
     * is set.
     */
    var settingResume: Boolean = false
    /**
     * Counts onResume calls since creation or the last onNewIntent; it is only logged.
     */
    var resumeTimes: Int = 0
    /**
     * Pending actions run by the next onResume; access is guarded by locking the collection
     * itself, and duplicates are skipped only when the same instance is queued twice.
     */
    private val onResumeRunnables = Collections.synchronizedCollection(mutableListOf<Runnable>())
    /**
     * Ensures the initial request or dialog starts once, whichever of onCreate or onNewIntent
     * queued it first.
     */
    private var firstLaunch = true
    /**
     * Permission array of the last request that went through the non-EasyConnecting branch;
     * finishWithResult checks it for location permissions, and it stays null if that branch never
     * ran.
     */
    private var permissions: Array<String>? = null
    private var showOnCar = true

    /**
     * Set only on Android 15 and later while a cast-screen request is outstanding; the settings
     * callback and onStop clear it.
     */
    private var mediaProjectionRequesting = false

    /**
     * Timeout posted 2 s after a request; onPause removes it, so it fires only if no system prompt
     * paused the activity, and then finishes with whether the current permission is granted by
     * now.
     */
    private val noResponseRunnable = Runnable {
        PermissionRequestManager.getManager().checkingPermission?.let {
            L.e(TAG, "request permission no response")
            finishWithResult(it.checkPermission() == CheckingPermission.PermissionState.STATE_GRANT)
        }
    }

    /**
     * Posted 1 s after onStart and removed in onResume, onStop and onDestroy, so it fires only
     * when the activity starts but neither resumes nor stops within that second.
     */
    private val intentNoResponseRunnable = Runnable {
        PermissionRequestManager.getManager().checkingPermission?.let {
            L.e(TAG, "requestIntentNoResponse permission no response")
            finishWithResult(it.checkPermission() == CheckingPermission.PermissionState.STATE_GRANT)
        }
    }

    /**
     * Posted 300 ms after each request and cancelled by both launcher callbacks and by
     * finishWithResult, so the guide appears only while the prompt is still pending. The guide
     * layout is hidden for EasyConnecting setting permissions and for permissions already marked
     * denied forever. On the car side, an existing MirrorPermissionLayer on top is reset rather
     * than stacking a second one.
     */
    private val guideRunnable = Runnable {
        PermissionRequestManager.getManager().checkingPermission?.let { checkingPermission ->
            L.d(TAG, "showGuideVisible checkingPermission = $checkingPermission")
            val spKey = checkingPermission.getRequestRationaleKey()
            val deniedForever = SpUtil.getBoolean(this, spKey, false)
            rootLayout?.visibility =
                if (checkingPermission.isEasyConnectingSettingPermission() || deniedForever) View.GONE else View.VISIBLE

            if (PermissionRequestManager.getManager().showPermissionOnCar() && showOnCar) {
                val topLayer = LayerManager.get().top
                if (topLayer !is MirrorPermissionLayer) {
                    val mirrorPermissionLayer = MirrorPermissionLayer()
                    mirrorPermissionLayer.initData(PermissionRequestManager.getManager().checkingPermissionList)
                    LayerManager.get().add(mirrorPermissionLayer)
                } else {
                    topLayer.resetDisplay()
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        L.d(TAG, "onCreate")
        val lp = window.attributes
        // Writes the attributes back only when a brightness override is set; -1f is the platform
        // value for following the system brightness.
        if (lp.screenBrightness != -1f) {
            lp.screenBrightness = -1f
            window.attributes = lp
        }

        actionBar?.hide()
        // Hides the navigation bar in sticky immersive mode, and on API 30 and later also through
        // the insets controller.
        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            window.decorView.windowInsetsController?.hide(WindowInsets.Type.navigationBars())
        }

        setContentView(R.layout.activity_request_permission)
        mapImage = findViewById(R.id.iv_map)
        titleText = findViewById(R.id.tv_tittle)
        descText = findViewById(R.id.tv_desc)
        rootLayout = findViewById(R.id.permission_root)
        TranslucentStatusUtil.applyStatusBarMargin(rootLayout,0)
        mapImage?.setImageResource(R.drawable.purview_ic_position)


        showOnCar = intent.getBooleanExtra(PERMISSION_SHOW_CAR, true)
        rootLayout?.let { OutlineProvider.clipRoundRect(it, R.dimen.r_2) }

        TranslucentStatusUtil.applyStatusBarMargin(findViewById(R.id.view_root), 0)
        // Both launchers must be registered before the activity reaches STARTED, as
        // registerForActivityResult requires, so this cannot move into a later callback.
        registerPermissionLauncher()
        registerSettingLauncher()
        // Deferred until the activity is resumed so the request runs on a visible activity;
        // firstLaunch stops a later onNewIntent from repeating it.
        runOnceOnResume {
            if (firstLaunch) {
                if (intent.getBooleanExtra(TAG, true)) {
                    //预先进行权限请求
                    PermissionRequestManager.getManager().preRequestPermission()
                    requestNextPermission()
                } else {
                    showSettingDialog()
                }
                firstLaunch = false
            }
        }
        // With no current activity, falls back to the stack's top activity and subscribes to theme
        // changes for it; otherwise the current theme is applied once. onDestroy unsubscribes in
        // both cases.
        var hostActivity = CheckFrontAppUtils.getCurrentActivity()
        if (hostActivity == null) {
            hostActivity = ActivityStackManager.getInstance().topActivity
            ThemeManager.get().addThemeChangeListener(this, hostActivity)
        } else {
            onThemeChanged(ThemeManager.get().getTheme(this))
        }
    }

    /**
     * 注册权限请求回调，替代 onRequestPermissionsResult
     */
    private fun registerPermissionLauncher() {
        // Counts the request as granted only if every value in the result map is true, so an empty
        // map also counts as granted. When none of the checked permissions would show a rationale,
        // true is stored under the rationale key, so the next request for it goes straight to the
        // settings UI. Nothing happens if the manager has no current permission.
        permissionLauncher =
            registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { result ->
                CBThreadPoolExecutor.removeOnMainDelayRunnable(guideRunnable)
                val permissionEndTime = System.currentTimeMillis()
                val ret = result.values.all { it }
                PermissionRequestManager.getManager().checkingPermission?.let {
                    val rationale = it.permissions?.any { shouldShowRequestPermissionRationale(it) } ?: false
                    if (!rationale) {
                        SpUtil.put(this@PermissionRequestActivity, it.getRequestRationaleKey(), true)
                    }
                    L.d(
                        TAG,
                        "registerForActivityResult ret = $ret ,rationale = $rationale ,permissionEndTime = ${permissionEndTime - requestStartTime}"
                    )
                    if (ret) {
                        checkNextPermission()
                    } else {
                        finishWithResult(false)
                    }
                }
            }

    }

    /**
     * 注册 Intent 回调，替代 onActivityResult
     */
    private fun registerSettingLauncher() {
        // The guide is cancelled only when there is a current permission. For a cast-screen
        // request the result is handed to the permission object, and success continues the chain
        // after 500 ms before notifying the bridge; any other permission continues on RESULT_OK
        // and fails otherwise.
        settingLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            val checking = PermissionRequestManager.getManager().checkingPermission
            if (checking != null) {
                CBThreadPoolExecutor.removeOnMainDelayRunnable(guideRunnable)
                val ret: Int
                if (checking is CheckingCastScreenPermission) {
                    mediaProjectionRequesting = false
                    checking.setResult(result)
                    L.d(TAG, "registerIntentLauncher CheckingCastScreenPermission: resultCode=${result.resultCode}")
                    ret = result.resultCode
                    if (ret == RESULT_OK) {
                        val supportSplit = SplitMirrorManager.getInstance().supportSplitMirror()
                        val isDataReceiving = supportSplit && MediaProjectService.isDataReceiving()
                        // True when split mirroring is unsupported, or supported while data is
                        // being received; for example supported but not receiving gives false, so
                        // the projection is not started here.
                        val needStartService = supportSplit && isDataReceiving || !supportSplit
                        if (checking.isNeedStartServiceAfterPermission && needStartService) {
                            PermissionBridge.getImpl().startMirrorProjectionPermission(result)
                        }
                        CBThreadPoolExecutor.runOnMainThread({
                            checkNextPermission()
                            PermissionBridge.getImpl().onHandleMediaProjectionPermission(true)
                        }, 500L)
                    } else {
                        finishWithResult(false)
                        PermissionBridge.getImpl().onHandleMediaProjectionPermission(false)
                    }
                } else {
                    ret = result.resultCode
                    if (ret == RESULT_OK) {
                        checkNextPermission()
                    } else {
                        finishWithResult(false)
                    }
                }
            }
            L.d(TAG, "registerIntentLauncher result = $result")
        }
    }

    /**
     * Fails when either the listener or the current permission is missing. Otherwise it counts as
     * granted if the permission object reports grant, or if its array is non-empty and fully
     * granted; an empty or null array leaves only the first check.
     */
    private fun checkPermissionOnResume() {
        if (PermissionRequestManager.getManager().listener != null
            && PermissionRequestManager.getManager().checkingPermission != null
        ) {
            PermissionRequestManager.getManager().checkingPermission?.let { checking ->
                val ret = (
                        checking.checkPermission() == CheckingPermission.PermissionState.STATE_GRANT
                                || checking.permissions?.let { it.isNotEmpty() && PermissionCheck.checkPermissionGrant(it) } ?: false
                        )
                if (ret) {
                    if (checking is CheckingFloatWindowPermission) {
                        PermissionBridge.getImpl().onFloatWindowPermissionGrant()
                    }
                    checkNextPermission()
                } else {
                    finishWithResult(false)
                }
            }
        } else {
            finishWithResult(false)
        }
    }

    override fun onResume() {
        super.onResume()
        resumed.set(true)
        CBThreadPoolExecutor.removeOnMainDelayRunnable(intentNoResponseRunnable)
        L.d(TAG, "settingResume = $settingResume")
        // Finishes without finishWithResult, so no bridge result is sent; onDestroy still reports
        // the stored granted value to the listener.
        if (PermissionRequestManager.getManager().isEmptyPermission) {
            L.d(TAG, "onResume() isEmptyPermission = true")
            finish()
            return
        }
        // Coming back from settings: the re-check waits 500 ms.
        if (settingResume) {
            settingResume = false
            CBThreadPoolExecutor.runOnMainThread(Runnable {
                checkPermissionOnResume()
            }, 500)
        }
        ScreenBrightnessUtils.refreshScreenAlwaysLight(
            SettingsDao.getInstance(applicationContext).queryScreenAlwaysLight(applicationContext)
        )

        // resumed is already true here, so any runOnceOnResume call made by a queued action runs
        // inline instead of adding to the list while it is being iterated.
        resumeTimes++
        L.d(TAG, "resumeTimes = $resumeTimes")
        synchronized(onResumeRunnables) {
            for (runnable in onResumeRunnables) {
                L.d(TAG, "onResume() waitExecuteRunnable: $runnable")
                runnable.run()
            }
            onResumeRunnables.clear()
        }
    }

    override fun onStop() {
        super.onStop()
        L.d(
            TAG,
            "onStop remove requestIntentNoResponse isAndroid15MediaProjectionPermissionRequesting = " + mediaProjectionRequesting
        )
        // Clearing the flag first means the bring-to-front happens once per interrupted request.
        if (mediaProjectionRequesting) {
            mediaProjectionRequesting = false
            //安卓15申请MediaProjection权限时生命周期被打断，回到前台
            CheckFrontAppUtils.moveToFrontNew("error permission life!")
        }
        CBThreadPoolExecutor.removeOnMainDelayRunnable(intentNoResponseRunnable)
    }

    /**
     * Null is ignored. When the activity is resumed the action runs at once on the caller's
     * thread; otherwise it is queued for the next onResume, and failures while queuing are
     * swallowed.
     */
    private fun runOnceOnResume(runnable: Runnable?) {
        if (runnable != null) {
            if (isShowing()) {
                runnable.run()
            } else {
                try {
                    synchronized(onResumeRunnables) {
                        if (!onResumeRunnables.contains(runnable)) {
                            onResumeRunnables.add(runnable)
                        }
                    }
                } catch (e: Exception) {
                    L.e(TAG, "runOnceOnResumeFinished e = $e")
                }
            }
        }
    }

    /**
     * With one or no entry left, the whole request succeeds; for example a list of size 1 gives 0,
     * so finishWithResult(true). Otherwise the current permission is reported granted to the
     * listener before the manager advances and the next one is requested, so the last permission
     * is reported only through finishWithResult.
     */
    private fun checkNextPermission() {
        if (PermissionRequestManager.getManager().checkingPermissionList.size - 1 <= 0) {
            finishWithResult(true)
        } else {
            val requestPermissionListener = PermissionRequestManager.getManager().listener
            requestPermissionListener?.requestedPermissionResult(
                PermissionRequestManager.getManager().checkingPermission,
                true
            )
            PermissionRequestManager.getManager().moveToNextPermission()
            PermissionRequestManager.getManager().preRequestPermission()
            requestNextPermission()
        }
        L.d(
            TAG,
            "checkPermissionLooperAfterSuccess checkingPermission = " + PermissionRequestManager.getManager().checkingPermission + " ,checkingPermissions .size() = " + PermissionRequestManager.getManager().checkingPermissionList.size
        )

    }


    /**
     * An empty list finishes without a result. An already-granted permission is skipped by
     * recursing through checkNextPermission; otherwise the actual request waits until the activity
     * is resumed.
     */
    private fun requestNextPermission() {
        if (PermissionRequestManager.getManager().checkingPermissionList.size > 0) {
            //预先申请权限后，赋值checkingPermission
            PermissionRequestManager.getManager().preRequestPermission()
            val checking = PermissionRequestManager.getManager().checkingPermission
            if (checking?.checkPermission() == CheckingPermission.PermissionState.STATE_GRANT) {
                L.e(
                    TAG,
                    "permissionGrant checkingPermission = " + PermissionRequestManager.getManager().checkingPermission
                )
                checkNextPermission()
                return
            }
            L.e(
                TAG,
                "preRequestPermissions checkingPermission = " + PermissionRequestManager.getManager().checkingPermission
            )
            runOnceOnResume { requestPermissionDelayed() }
        } else {
            L.ps(
                TAG,
                "error when requestPermissionsForFennoRa  checkingPermission = " + PermissionRequestManager.getManager().checkingPermission + " checkingPermissions = " + PermissionRequestManager.getManager().checkingPermissionList
            )
            finish()
        }
    }

    /**
     * Restarts the 300 ms guide timer and refreshes the texts before telling the listener which
     * permissions are about to be requested, passing an empty array when there are none.
     */
    private fun requestPermissionDelayed() {
        CBThreadPoolExecutor.removeOnMainDelayRunnable(guideRunnable)
        CBThreadPoolExecutor.runOnMainThread(guideRunnable, 300L)
        updateContentOnUi()
        PermissionRequestManager.getManager().checkingPermission?.let { checking: CheckingPermission ->
            val listener = PermissionRequestManager.getManager().listener
            listener?.onReadyRequest(checking.permissions ?: arrayOf())
        }
        //去执行权限的申请
        PermissionRequestManager.getManager().checkingPermission?.let {
            // EasyConnecting permissions request themselves through the launchers. Non-cast ones
            // set settingResume so the result is re-checked on return, while cast-screen requests
            // rely on the launcher callback plus a 2 s timeout.
            if (it.isEasyConnectingPermission) {
                requestStartTime = System.currentTimeMillis()
                //易联接的权限操作方式不同，执行请求权限动作
                it.requestPermission(this, permissionLauncher, settingLauncher)
                if (it !is CheckingCastScreenPermission) {
                    settingResume = true
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                        mediaProjectionRequesting = true
                    }
                    CBThreadPoolExecutor.runOnMainThread(noResponseRunnable, 2 * 1000L)
                }
            } else {
                deniedForever = SpUtil.getBoolean(this, it.getRequestRationaleKey(), false)
                permissions = it.permissions
                L.d(
                    TAG,
                    "deniedForever:" + deniedForever + " ,permissionType = " + it.permissionType() + " ,permissions = " + Arrays.toString(
                        it.permissions
                    )
                )
                // Non-EasyConnecting permissions must carry a non-null array here, or the non-null
                // assertion throws; an already-granted set finishes at once with success.
                if (PermissionCheck.checkPermissionGrant(it.permissions!!)) {
                    finishWithResult(true)
                } else if (deniedForever) { //禁止后不再提示
                    requestStartTime = System.currentTimeMillis()
                    showSettingUi()
                } else {
                    requestStartTime = System.currentTimeMillis()
                    CBThreadPoolExecutor.runOnMainThread(noResponseRunnable, 2 * 1000L)
                    //执行请求权限动作
                    it.requestPermission(this, permissionLauncher, settingLauncher)
                }
            }
        }
    }

    /**
     * Reads the extra from the new intent but only acts while firstLaunch is still true, so once
     * the first queued action has run, new intents do not restart the flow.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        L.d(TAG, "onNewIntent")
        resumeTimes = 0
        runOnceOnResume {
            if (intent != null) {
                val isRequest = intent.getBooleanExtra(TAG, true)
                if (firstLaunch) {
                    if (isRequest) {
                        PermissionRequestManager.getManager().preRequestPermission()
                        requestNextPermission()
                    } else {
                        showSettingDialog()
                    }
                    firstLaunch = false
                }
            }
        }
    }

    /**
     * Does nothing when the manager has no current permission, leaving the activity open. Enter
     * restarts the request chain, while cancel or back finishes with failure; dismissing only
     * drops the dialog reference.
     */
    private fun showSettingDialog() {
        PermissionRequestManager.getManager().preRequestPermission()
        val checking = PermissionRequestManager.getManager().checkingPermission
        if (checking != null) {
            dialog = PermissionStandardDialog(this)
            updateContentOnUi()
            dialog?.apply {
                setTitle(null)
                // Builds the message from the permission title, for example "请开启" followed by the
                // title.
                val content = String.format(Locale.getDefault(), "请开启%s", checking.getPermissionTittle())
                setContent(content)
                setCanceledOnTouchOutside(false)
                setEnterText(getString(R.string.to_setting))
                setOnDismissListener { onDialogDismiss(it) }
                setOnCancelListener {
                    L.d(TAG, "showBringToFont OnCancel")
                    finishWithResult(false)
                }
                setActionListener(object : StandardOnActionListener() {
                    override fun onCancelClick() {
                        L.d(TAG, "showBringToFont onCancelClick")
                        finishWithResult(false)
                    }

                    override fun onEnterClick() {
                        L.d(TAG, "showBringToFont onEnterClick")
                        PermissionRequestManager.getManager().preRequestPermission()
                        requestNextPermission()
                    }
                })
                show()
            }
        }
    }

    private fun onDialogDismiss(di: DialogInterface?) {
        dialog = null
    }


    /**
     * Posts to the UI thread because it is also called from main-thread runnables and launcher
     * callbacks.
     */
    private fun updateContentOnUi() {
        runOnUiThread { updateDisplay() }
    }

    private fun updateDisplay() {
        val checking = PermissionRequestManager.getManager().checkingPermission
        if (checking != null) {
            mapImage?.setImageResource(checking.getIconOnPhone())
            titleText?.setText(checking.getContentOnPhone())
            descText?.setText(checking.getDescOnPhone())
        }
    }

    private fun showSettingUi() {
        runOnUiThread { showToSetting() }
    }

    /**
     * 去系统设置开启
     */
    private fun showToSetting() {
        if (MediaProjectService.getInstance().isSplitScreenMode) {
            rootLayout?.visibility = View.GONE
            if (PermissionRequestManager.getManager().checkingPermission is CheckingPostNotificationPermission) {
                val checking = PermissionRequestManager.getManager().checkingPermission
                checking?.requestPermission(this, permissionLauncher, settingLauncher)
            } else {
                PermissionUtils.skipSetting(this)
            }
            settingResume = true
            return
        }
        // Used only by the local fallback dialog.
        val onActionListener = object : StandardOnActionListener() {
            override fun onCancelClick() {
                L.d(TAG, "showToSetting onCancelClick")
                finishWithResult(false)
            }

            override fun onEnterClick() {
                L.d(TAG, "showToSetting onEnterClick")
                PermissionUtils.skipSetting(this@PermissionRequestActivity)
                settingResume = true
            }
        }

        if (DialogBridge.getImpl()
                .showPermissionDialog(
                    getString(R.string.pemission_tips),
                    PermissionRequestManager.getManager().content,
                    object : StandardOnActionListener() {
                        override fun onCancelClick() {
                            finishWithResult(false)
                        }

                        override fun onCenterEnterClick() {
                            PermissionUtils.skipSetting(this@PermissionRequestActivity)
                            settingResume = true
                        }

                        // Both the center and the enter button open settings.
                        override fun onEnterClick() {
                            PermissionUtils.skipSetting(this@PermissionRequestActivity)
                            settingResume = true
                        }
                    })
        ) {
            L.ps(TAG, "showToSetting")
            return
        }

        dialog = PermissionStandardDialog(this)
        PermissionRequestManager.getManager().checkingPermission?.let {
            // Without settings content, the "请开启" text becomes the body; with it, that text
            // becomes the title and the settings content becomes the body.
            if (it.getContentSettingOnPhone().isNullOrEmpty()) {
                dialog?.setTitle(null)
                val content = String.format(Locale.getDefault(), "请开启%s", it.getPermissionTittle())
                dialog?.setContent(content)
            } else {
                val content = String.format(Locale.getDefault(), "请开启%s", it.getPermissionTittle())
                dialog?.setTitle(content)
                dialog?.setContent(it.getContentSettingOnPhone())
            }
            dialog?.setEnterText(getString(R.string.to_setting))
            dialog?.setCanceledOnTouchOutside(false)
            dialog?.setOnCancelListener {
                L.d(TAG, "showToSetting OnCancel")
                finishWithResult(false)
            }
            dialog?.setOnDismissListener { onSettingDismiss(it) }
            dialog?.setActionListener(onActionListener)
            dialog?.show()
        }
    }

    private fun onSettingDismiss(di: DialogInterface?) {
        dialog = null
    }

    /**
     * Cancels the guide, records the result and reports it to ActivityBridge with the permission
     * type before finishing without a transition animation.
     */
    private fun finishWithResult(granted: Boolean) {
        CBThreadPoolExecutor.removeOnMainDelayRunnable(guideRunnable)
        this.granted = granted
        PermissionRequestManager.getManager().checkingPermission?.let {
            ActivityBridge.getImpl().onPermissionResult(it.permissionType(), this.granted)
        }
        L.ps(TAG, "onPermissionResult = $granted")
        val isBackgroundLocation = permissions?.contains(Manifest.permission.ACCESS_BACKGROUND_LOCATION) ?: false
        val isForeGroundLocation = permissions?.contains(Manifest.permission.ACCESS_FINE_LOCATION) ?: false
        // Posts the location event only on success when the last recorded array contains
        // background or fine location.
        if (granted && (isBackgroundLocation || isForeGroundLocation)) {
            L.d(TAG, "getLocation permission -> 01 star location for baidu map")
            EventBus.getDefault().post("event_has_location_permission")
        }
        finish()
        overridePendingTransition(0, 0)
    }

    /**
     * A system prompt pausing the activity counts as a response, so the 2 s timeout is dropped
     * here.
     */
    override fun onPause() {
        super.onPause()
        resumed.set(false)
        CBThreadPoolExecutor.removeOnMainDelayRunnable(noResponseRunnable)
        L.d(TAG, "set isPaused = true")
    }

    /**
     * 判断页面是否展示 activity是否在前台
     */
    fun isShowing(): Boolean = resumed.get()

    /**
     * The listener is captured before reset clears the manager, because the result is delivered
     * 100 ms later from a posted runnable. Permission type 20 without a grant triggers the
     * bridge's media projection cleanup.
     */
    override fun onDestroy() {
        super.onDestroy()
        CBThreadPoolExecutor.removeOnMainDelayRunnable(intentNoResponseRunnable)
        dialog?.let {
            if (it.isShowing) {
                it.dismiss()
            }
        }
        val listener = PermissionRequestManager.getManager().listener
        PermissionRequestManager.getManager().checkingPermission?.let { checking ->
            if (checking.permissionType() == 20 && !granted) {
                PermissionBridge.getImpl().onClearMediaProjection()
            }
        }
        PermissionRequestManager.getManager().reset()
        CBThreadPoolExecutor.runOnMainThread({
            listener?.onResult(granted)
            PermissionRequestManager.getManager().endRequestPermission()
        }, 100)
        ThemeManager.get().removeThemeChangeListener(this)
        onResumeRunnables.clear()
    }

    /**
     * Starts the 1 s interrupted-lifecycle timeout only when a permission is pending, it is not an
     * EasyConnecting setting permission, and the activity is not returning from settings.
     */
    override fun onStart() {
        super.onStart()
        L.d(TAG, "onStart")
        if (PermissionRequestManager.getManager().checkingPermission?.let { !it.isEasyConnectingSettingPermission && !settingResume } ?: false) {
            //检测是否被打断生命周期，如果1秒后仍无响应，将结果回调出去
            L.d(TAG, "requestIntentNoResponse when start")
            CBThreadPoolExecutor.runOnMainThread(intentNoResponseRunnable, 1000)
        }
    }

    override fun onThemeChanged(theme: Theme) {
        rootLayout?.setBackgroundColor(theme.color(R.color.P_Pop_Bg))
        titleText?.setTextColor(theme.color(R.color.P_Text_main))
        descText?.setTextColor(theme.color(R.color.P_Text_scend))
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Full-screen adaptation runs on focus gain only when a current activity is reported.
        if (hasFocus) {
            CheckFrontAppUtils.getCurrentActivity()?.let{
                DeviceHelper.adapterFullScreen(this)
            }
        }
    }

}
