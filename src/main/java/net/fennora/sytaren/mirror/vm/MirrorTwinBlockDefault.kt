/*
 * Shows the twin-space card. It has a status row for the virtual machine ROM, covering download,
 * pause, install and boot. When the machine is powered on or off and recent apps exist, it shows a
 * horizontal strip of up to three recently opened apps followed by a "more" entry instead.
 * refreshVmState reads flags from VmFlowManager, VMBridge, PalaceGridItemTwinSpaceUpdate and
 * SpUtil and passes one state code to showVmState, which stores it in vmState and chooses a
 * layout. Three listener objects registered in the constructor write progress, power and uninstall
 * events into the same views and into recentAppList, which the adapter and holder read directly.
 */
package net.fennora.sytaren.mirror.vm

import android.content.Context
import android.graphics.Bitmap
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import java.util.ArrayList
import java.util.Collections
import net.fennora.sytaren.bridge.VMBridge
import net.fennora.sytaren.bridge.VMBridge.InstallAppInfo
import net.fennora.sytaren.bridge.VMBridge.StartVmStep
import net.fennora.sytaren.bridge.VMBridge.UpdateRomCallback
import net.fennora.sytaren.bridge.VMBridge.VmMessageCallback
import net.fennora.sytaren.bridge.VMBridge.VmRomDownloadListener
import net.fennora.sytaren.bridge.VMBridge.VmRomInfoBean
import net.fennora.sytaren.common.base.SplitMirrorManager
import net.fennora.sytaren.common.base.mirror.LayerManager
import net.fennora.sytaren.common.view.OnSingleClickListener
import net.fennora.sytaren.ec.R
import net.fennora.sytaren.ec.twinspace.TwinSpaceAppHistoryUtil
import net.fennora.sytaren.layer.TwinSpaceLauncherLayer
import net.fennora.sytaren.layer.TwinSpaceMoreAppLayer
import net.fennora.sytaren.mirror.MirrorVMCard
import net.fennora.sytaren.mirror.PalaceGridItemTwinSpaceUpdate
import net.fennora.sytaren.theme.Theme
import net.fennora.sytaren.utils.AppIconCacheContainer
import net.fennora.sytaren.utils.ChannelUtil
import net.fennora.sytaren.utils.Config
import net.fennora.sytaren.utils.L
import net.fennora.sytaren.utils.OutlineProvider
import net.fennora.sytaren.utils.SpUtil

class MirrorTwinBlockDefault : ConstraintLayout {
    private val romStateLayout: ConstraintLayout
    private val twinIcon: ImageView
    private val romNameView: TextView
    private lateinit var romStateView: TextView
    private lateinit var romStateArrow: TextView
    private val appStateLayout: ConstraintLayout
    private val vmNameView: TextView
    /**
     * The adapter is an inner class, so it reads recentAppList through this instance each time it
     * is asked, not a snapshot.
     */
    private val recentAdapter: RecentAppsAdapter = RecentAppsAdapter()

    /**
     * 最近使用的App
     */
    private var recentAppList: MutableList<InstallAppInfo> =
        Collections.synchronizedList(ArrayList())

    /**
     * 应用列表中数量
     */
    private var recentAppCount = 0

    /**
     * 虚拟机状态（包括下载安装启动关机等一系列状态）
     */
    private var vmState = ROM_STATE_UNKNOWN

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        // Inflates into this view itself, so the lookups below search its new children. Every id
        // must exist in that layout, or the !! throws.
        inflate(context, getLayoutId(), this)
        romStateLayout = findViewById(R.id.layout_rom_state)!!
        twinIcon = findViewById(R.id.iv_twin_icon)!!
        OutlineProvider.clipRoundRect(twinIcon, resources.getDimension(R.dimen.r_2))
        romNameView = findViewById(R.id.tv_rom_name)!!
        romStateView = findViewById(R.id.tv_rom_state)!!
        romStateArrow = findViewById(R.id.tv_rom_state_arrow)!!

        appStateLayout = findViewById(R.id.layout_app_state)!!
        vmNameView = findViewById(R.id.tv_vm_name)!!
        val rvRecent: RecyclerView = findViewById(R.id.rv_recent)!!
        rvRecent.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        rvRecent.adapter = recentAdapter
        // One listener is shared by the icon, the status row and the whole card, so a tap on any
        // of them goes through stateClick.
        val clickListener: OnClickListener = object : OnSingleClickListener() {
            override fun onSingleClick(v: View) {
                L.d(TAG, "tvRomState.OnClickListener: mVmState=$vmState")
                stateClick()
            }
        }
        twinIcon.setOnClickListener(clickListener)
        romStateLayout.setOnClickListener(clickListener)
        setOnClickListener(clickListener)
        // The listener properties are declared further down, but their initializers run before
        // this constructor body, so they are already set when registered here.
        VmFlowManager.getInstance().addRomDownloadListener(mVmRomDownloadListener)
        VmFlowManager.getInstance().addMessageCallback(mVmMessageCallback)
        VmMirrorAppHelper.getInstance().registerVmAppListStatusCallback(mVmAppListStatusCallback)
    }

    /**
     * 获取最近使用的App
     */
    fun getAppsFromRecentOpenedHistory() {
        // Cleared first, so each call rebuilds the list from the saved history and never appends
        // to an old result.
        recentAppList.clear()
        val openedList = TwinSpaceAppHistoryUtil.getRecentOpenedHistory(context)
        val vmAppList = VmMirrorAppHelper.getInstance().getVmAppList()
        for (app in openedList) {
            // Only vmInstallState 2 or 4 is kept, and only if the package is also in the helper's
            // VM app list. The holder's click handler tests the same two values.
            when (app.vmInstallState) {
                2, 4 -> {
                    // 对于已经安装或已经打开的App 需要在获取到的列表中才进行添加
                    if (vmAppList.any { ina -> TextUtils.equals(ina.packageName, app.packageName) }) {
                        recentAppList.add(app)
                    }
                }

                else -> {}
            }

            // Checked after each entry, so the list never exceeds three. With history [A, B, C, D]
            // all matching, D is never examined.
            if (recentAppList.size >= 3) {
                // 展示限制3个
                break
            }
        }
        // An empty history, or no package that matches, gives a count of 0, which sends
        // showVmState to the status row.
        recentAppCount = recentAppList.size
        L.d(TAG, "addAppFromRecentOpenedHistory: mRecentAppInfoList.size=" + recentAppList.size)
    }

    /**
     * Chooses one state in priority order: the first-download preference, then an installed ROM or
     * pending update with the VMBridge run state, then install or download progress. Some flag
     * combinations reach no showVmState call and leave the views unchanged.
     */
    private fun refreshVmState() {
        val isRomInstalling = VmFlowManager.getInstance().isRomInstalling()
        val lisRomInstalled = VmFlowManager.getInstance().isRomInstalled()
        val isBootCompleted = VmFlowManager.getInstance().isBootCompleted()
        val isVmUpdate = PalaceGridItemTwinSpaceUpdate.isVmUpdate()
        // Defaults to true when the preference has never been written.
        val isFirstDownload = SpUtil.getBoolean(context, "IS_FIRST_DOWNLOAD_VM", true)
        L.d(
            TAG,
            "getVmState: isRomInstalled=$lisRomInstalled isBootCompleted=$isBootCompleted isVmUpdate=$isVmUpdate"
        )
        if (isFirstDownload) {
            // State 0 (ROM_STATE_INVALID, shown as the "learn more" text) is set inside this
            // callback, whether or not rom info came back.
            VmFlowManager.getInstance().getToUpdateRomInfo(object : UpdateRomCallback {
                override fun toUpdateRomInfo(romInfoBean: VmRomInfoBean?) {
                    if (romInfoBean == null) {
                        L.e(TAG, "getRomDownloadState: getToUpdateRomInfo ->romInfoBean is null")
                    } else {
                        VmFlowManager.getInstance().getSoFarBytes(romInfoBean)
                        VmFlowManager.getInstance().getDownloadStatus(romInfoBean)
                    }
                    showVmState(0, null)
                }
            })
        } else if (lisRomInstalled && !isRomInstalling || isVmUpdate) {
            if (lisRomInstalled) {
                // Running is tested before launching, so a machine reporting both shows as powered
                // on.
                if (!VMBridge.getImpl().isRunning() && !VMBridge.getImpl().isLaunching()) {
                    showVmState(ROM_STATE_POWER_OFF, null)
                } else if (VMBridge.getImpl().isRunning()) {
                    showVmState(ROM_STATE_POWER_ON, null)
                } else if (VMBridge.getImpl().isLaunching()) {
                    showVmState(ROM_STATE_BOOTING, "...")
                } else {
                    // 其他状态
                    L.d(TAG, "getVmState: other state: isRomInstalled=true")
                }
            } else {
                // 其他状态
                L.d(TAG, "getVmState: other state: ")
            }
        } else if (!PalaceGridItemTwinSpaceUpdate.isVmUpdate()) {
            if (VMBridge.getImpl().isRomInstalling()) {
                showVmState(ROM_STATE_INSTALLING, null)
            } else {
                val localInfo: VmRomInfoBean? = RomDownLoadManager.getInstance().getDownloadingRomInfoBean()
                val state =  VmFlowManager.getInstance().getDownloadStatus(localInfo)
                val soFarBytes =  VmFlowManager.getInstance().getSoFarBytes(localInfo)
                val totalBytes =  VmFlowManager.getInstance().getTotalBytes(localInfo)
                if (VmFlowManager.getInstance().isRomNotDownloaded() || !VmFlowManager.getInstance().isRomExist()) {
                    L.d(TAG, "getRomInstallState: 未下载完成")
                    // Download status codes 3, 6 and 1 show as downloading with a percentage. Any
                    // other code shows as paused.
                    if (state.toInt() == 3 || state.toInt() == 6 || state.toInt() == 1) {
                        // For example, 50 of 200 bytes gives "25.0%", so the text reads 下载中25.0%.
                        showVmState(ROM_STATE_DOWNLOAD_ING, formatProgress(soFarBytes, totalBytes))
                    } else {
                        // The progress string is passed, but the paused case in showVmState shows
                        // only 已暂停 and ignores it.
                        showVmState(ROM_STATE_DOWNLOAD_PAUSED, formatProgress(soFarBytes, totalBytes))
                    }
                } else {
                    L.d(TAG, "getRomInstallState: 下载完成")
                }
            }
        }
    }

    /**
     * Power states show the recent-apps strip, or fall back to the status row when there is no
     * history. Every other code shows the status row with text for that code. An unlisted code
     * changes visibility but leaves the previous text.
     */
    private fun showVmState(vmState: Int, progress: String?) {
        this.vmState = vmState
        L.d(TAG, "showVmState: vmState=$vmState")
        if (this.vmState == ROM_STATE_POWER_ON || this.vmState == ROM_STATE_POWER_OFF) {
            getAppsFromRecentOpenedHistory()
            if (recentAppCount == 0) {
                romStateLayout.visibility = VISIBLE
                appStateLayout.visibility = GONE
                romStateView.text = "了解更多"
                romStateArrow.visibility = VISIBLE
            } else {
                romStateLayout.visibility = GONE
                appStateLayout.visibility = VISIBLE

                // 再次获取列表，若已为空则回到默认状态
                L.d(TAG, "getAppList:")
                getAppsFromRecentOpenedHistory()
                if (recentAppCount == 0) {
                    // Recursion stops here: state 0 is not a power state, so the call takes the
                    // status-row branch and never returns to this point.
                    showVmState(0, null)
                    return
                }
                // A single full refresh after the list was rebuilt, so the strip matches its
                // current contents.
                recentAdapter.notifyDataSetChanged()
            }
        } else {
            romStateLayout.visibility = VISIBLE
            appStateLayout.visibility = GONE
            when (this.vmState) {
                ROM_STATE_UNKNOWN, ROM_STATE_INVALID -> {
                    romStateView.text = "了解更多"
                    romStateArrow.visibility = VISIBLE
                }

                ROM_STATE_DOWNLOAD_ING -> {
                    // A null progress, as when totalBytes is 0, leaves only the label.
                    romStateView.text = "下载中${progress ?: ""}"
                    romStateArrow.visibility = GONE
                }

                ROM_STATE_DOWNLOAD_PAUSED -> {
                    romStateView.text = "已暂停"
                    romStateArrow.visibility = GONE
                }

                ROM_STATE_INSTALLING -> {
                    romStateView.text = "安装中${progress ?: ""}"
                    romStateArrow.visibility = GONE
                }

                ROM_STATE_BOOTING -> {
                    romStateView.text = "正在启动${progress ?: ""}"
                    romStateArrow.visibility = GONE
                }
            }
        }
    }

    open fun getLayoutId(): Int = R.layout.widget_twin_default_land

    /**
     * These handlers write vmState and the status text directly without calling showVmState, so
     * layout visibility stays as it was. completed only logs.
     */
    val mVmRomDownloadListener: VmRomDownloadListener = object : VmRomDownloadListener() {
        override fun completed(romInfoBean: VmRomInfoBean?) {
            L.d(TAG, "mVmRomDownloadListener： completed:")
        }

        override fun paused(romInfoBean: VmRomInfoBean?, soFarBytes: Int, totalBytes: Int) {
            L.d(TAG, "mVmRomDownloadListener： paused: soFarBytes=$soFarBytes totalBytes=$totalBytes")
            vmState = ROM_STATE_DOWNLOAD_PAUSED
            val processString = "已暂停"
            romStateView.text = processString
            romStateArrow.visibility = GONE
        }

        override fun error(romInfoBean: VmRomInfoBean?, errorCode: Int) {
            L.d(TAG, "mVmRomDownloadListener： error: $errorCode")
            // An error looks the same as a pause on screen. The error code appears only in the
            // log.
            vmState = ROM_STATE_DOWNLOAD_PAUSED
            val processString = "已暂停"
            romStateView.text = processString
            romStateArrow.visibility = GONE
        }

        override fun onProgress(romInfoBean: VmRomInfoBean?, soFarBytes: Int, totalBytes: Int) {
            L.d(TAG, "mVmRomDownloadListener： onProgress: soFarBytes=$soFarBytes totalBytes=$totalBytes")
            vmState = ROM_STATE_DOWNLOAD_ING
            // formatProgress returns null when totalBytes is not positive. The elvis turns that
            // into an empty suffix.
            val progressString = formatProgress(soFarBytes, totalBytes) ?: ""
            val processString = String.format("下载中%s", progressString)
            romStateView.text = processString
            romStateArrow.visibility = GONE
        }
    }

    val mVmMessageCallback: VmMessageCallback = object : VmMessageCallback() {
        override fun onStartVmError(step: StartVmStep?, error: Int, message: String?) {
            L.d(TAG, "mVmMessageCallback: onStartVmError: step=$step error=$error message=$message")
        }

        override fun onStartVmProgress(step: StartVmStep?, progress: Int) {
            L.d(TAG, "mVmMessageCallback: onStartVmProgress: step=$step progress=$progress")
            // Install progress of 100 or more hands over to showVmState with state 0. Below that,
            // the percentage is written straight into the text. Launch shows a fixed label and
            // does not change vmState.
            if (step == StartVmStep.Install) {
                if (progress >= 100) {
                    showVmState(0, null)
                } else {
                    vmState = ROM_STATE_INSTALLING
                    val progressString = formatPercentOf(progress)
                    val processString = String.format("安装中%s", progressString)
                    romStateView.text = processString
                }
            } else if (step == StartVmStep.Launch) {
                romStateView.text = "正在启动..."
            }
            // Runs for every step, including steps that are neither Install nor Launch.
            romStateArrow.visibility = GONE
        }

        private fun formatPercentOf(progress: Int): String? {
            // Integer percentage: 42 gives "42%".
            val strProgress = String.format("%d%%", progress)
            L.d(TAG, "getProgressString: strProgress=$strProgress")
            return strProgress
        }

        // Supplies the companion TAG to the callback base class.
        override fun `TAG`() = MirrorTwinBlockDefault.TAG

    }

    /**
     * Only uninstall and power events change the card. Install and channel events only log.
     */
    val mVmAppListStatusCallback: VmAppListStatusCallback = object : VmAppListStatusCallback() {
        override fun onInstallAppStatusChanged(appList: List<InstallAppInfo?>?, appInfo: InstallAppInfo?, installStatus: Int) {
            L.d(TAG, "mVmAppListStatusCallback: onInstallAppStatusChanged: $appInfo installStatus=$installStatus")
        }

        override fun onReceiveChannel(appList: List<InstallAppInfo?>?) {
            L.d(TAG, "mVmAppListStatusCallback: onReceiveChannel: $appList")
        }

        override fun onUnInstallAppStatusChanged(list: MutableList<InstallAppInfo?>?, appInfo: InstallAppInfo?, installStatus: Int) {
            // Only status 2 removes anything. Other statuses are ignored.
            if (installStatus == 2) {
                L.d(TAG, "mVmAppListStatusCallback: onUnInstallAppStatusChanged: $appInfo installStatus=$installStatus")
                // 移除该App的launch记录
                val index = TwinSpaceAppHistoryUtil.removeRecentOpenedHistory(context, appInfo?.packageName)
                // 移除列表中该App
                val listIndex = recentAppList.indexOfFirst { TextUtils.equals(it.packageName, appInfo?.packageName) }
                // If the app is in the saved history but not among the three shown, nothing
                // changes here. It drops out on the next rebuild.
                if (index != -1 && listIndex != -1) {
                    // removeRecentOpenedHistory returns -1 when nothing was removed. The position
                    // is looked up in this list by package name, so removeAt stays within it.
                    recentAppList.removeAt(listIndex)
                    recentAppCount = recentAppList.size
                    recentAdapter.notifyDataSetChanged()
                }
            }
        }

        override fun onVmPowerOff(appList: List<InstallAppInfo?>?) {
            L.d(TAG, "mVmAppListStatusCallback: onVmPowerOff: $appList")
            showVmState(ROM_STATE_POWER_OFF, null)
        }

        override fun onVmPowerOn(appList: List<InstallAppInfo?>?) {
            L.d(TAG, "mVmAppListStatusCallback: onVmPowerOn: $appList")
            showVmState(ROM_STATE_POWER_ON, null)
        }
    }

    /**
     * Removes the same three listener objects the constructor added, so each must be paired with
     * that registration.
     */
    fun onDestroy() {
        VmFlowManager.getInstance().removeRomDownloadListener(mVmRomDownloadListener)
        VmFlowManager.getInstance().removeMessageCallback(mVmMessageCallback)
        VmMirrorAppHelper.getInstance().unregisterVmAppListStatusCallback(mVmAppListStatusCallback)
    }

    /**
     * onDisplay and onResume both recompute the state from scratch.
     */
    fun onDisplay() {
        L.d(TAG, "onDisplay")
        refreshVmState()
    }

    fun onResume() {
        L.d(TAG, "onResume")
        refreshVmState()
    }

    /**
     * Only recolours text and picks the icon by channel. It does not re-run any state logic.
     */
    fun onThemeChanged(theme: Theme) {
        romNameView.setTextColor(theme.color(R.color.c_t1))
        romStateView.setTextColor(theme.color(R.color.c_map_navi))
        romStateArrow.setTextColor(theme.color(R.color.c_map_navi))
        vmNameView.setTextColor(theme.color(R.color.c_t1))
        twinIcon.setImageDrawable(theme.drawable(context, if (ChannelUtil.isFordChannel(context)) R.drawable.theme_ivi_home_ic_virhome_ford else R.drawable.theme_ivi_home_ic_virhome))
    }

    fun openApp(packageName: String) {
        L.d(TAG, "performClick: packageName=$packageName")
        // The split mirror is stopped before MirrorVMCard is told which package to open and then
        // clicked.
        SplitMirrorManager.getInstance().stopMirror()
        MirrorVMCard.setToClickApp(packageName)
        MirrorVMCard.topClick()
    }

    /**
     * Always returns false. It opens the launcher layer when a virtual launcher is supported.
     * Otherwise it stops the mirror, replaces all layers with the more-app layer and shows the
     * background layer.
     */
    fun stateClick(): Boolean {
        L.d(TAG, "stateClick")
        if (Config.supportVirtualLauncher()) {
            TwinSpaceLauncherLayer.topClick(false)
        } else {
            SplitMirrorManager.getInstance().stopMirror()
            LayerManager.get().replaceAll(TwinSpaceMoreAppLayer())
            MirrorVMCard.showVmBackGroundLayer()
        }
        return false
    }

    inner class RecentAppsAdapter : RecyclerView.Adapter<RecentAppsHolder>() {
        private fun setIconBitmap(holder: RecentAppsHolder, iconBitmap: Bitmap) {
            holder.iv_icon.setImageBitmap(iconBitmap)
        }

        /**
         * One slot after the apps holds the "more" entry, and an empty list shows no "more" entry
         * either. For example, two apps give three items: positions 0 and 1 are apps and position
         * 2 is "more".
         */
        override fun getItemCount(): Int {
            if (recentAppList.size == 0) {
                return 0
            }
            // 最近使用的个数 + 更多应用跳转
            return recentAppList.size + 1
        }

        override fun onBindViewHolder(holder: RecentAppsHolder, position: Int) {
            if (position < recentAppList.size) {
                val info = recentAppList[position]
                // The icon is applied by the callback handed to the cache, with iconPath passed
                // alongside the package name.
                AppIconCacheContainer.getInstance().getLocalAppIconWithBitmap(context, info.packageName, { bitmap -> setIconBitmap(holder, bitmap) }, true, info.iconPath)
            } else {
                holder.iv_icon.setImageResource(R.drawable.theme_ivi_home_ic_more)
            }
            // Clipping is applied on every bind, to app icons and the "more" icon alike.
            OutlineProvider.clipRoundRect(holder.iv_icon, resources.getDimension(R.dimen.r_2))
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecentAppsHolder {
            val view: View = LayoutInflater.from(parent.context).inflate(R.layout.item_widget_twin_recent_app_list, parent, false)
            val holder = RecentAppsHolder(view)
            L.d(TAG, "onBindViewHolder() --> ")
            return holder
        }
    }

    inner class RecentAppsHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var iv_icon: ImageView
        fun onItemClick(view: View?) {
            // The adapter reports NO_POSITION while an item is not bound to a position. The tap is
            // ignored then.
            if (adapterPosition == RecyclerView.NO_POSITION) {
                return
            }
            // Positions past the apps are the "more" entry, which takes the same path as tapping
            // the status row.
            if (adapterPosition < recentAppList.size) {
                val info = recentAppList[adapterPosition]
                L.d(TAG, "RecentAppsHolder: OnClick: $info")
                if (info.vmInstallState == 2 || info.vmInstallState == 4) {
                    openApp(info.packageName)
                } else {
                    L.d(TAG, "%s not installed yet")
                }
            } else {
                L.d(TAG, "RecentAppsHolder: OnClick: more...")
                stateClick()
            }
        }

        init {
            iv_icon = itemView.findViewById<ImageView>(R.id.iv_icon)!!
            iv_icon.setOnClickListener(View.OnClickListener { v -> onItemClick(v) })
        }
    }

    companion object {
        /**
         * Codes stored in vmState. Only 5 and 6 let showVmState show the app strip.
         */
        const val ROM_STATE_UNKNOWN = -1
        const val ROM_STATE_INVALID = 0
        const val ROM_STATE_DOWNLOAD_ING = 1
        const val ROM_STATE_DOWNLOAD_PAUSED = 2
        const val ROM_STATE_INSTALLING = 3
        const val ROM_STATE_BOOTING = 4
        const val ROM_STATE_POWER_ON = 5
        const val ROM_STATE_POWER_OFF = 6
        private const val TAG = "MirrorTwinBlockDefaultLand"
        /**
         * One decimal place: 1234 of 5000 bytes gives 24.68, printed as "24.7%". Float math keeps
         * soFarBytes times 100 from overflowing Int. Totals of zero or below return null.
         */
        private fun formatProgress(soFarBytes: Int, totalBytes: Int): String? {
            if (totalBytes > 0) {
                val strProgress = String.format("%.1f%%", 100.0f * soFarBytes / totalBytes)
                L.d(TAG, "getDownloadProgress: strProgress=$strProgress")
                return strProgress
            }
            L.d(TAG, "getProgressString: return null")
            return null
        }
    }
}
