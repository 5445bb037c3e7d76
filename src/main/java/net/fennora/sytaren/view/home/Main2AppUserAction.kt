/*
 * Keeps the home screen's shared list of IHomeView items in step with app events that
 * AppInfoManager reports to this listener, which registers itself on construction. Each handler
 * edits the list held with the adapter and KTHomeMainView, then calls notifyDataSetChanged, and
 * most then refresh the page navigator and scroll position through homeView. New app views go just
 * before the blank entry view so that it stays behind them, or at the end when it is absent.
 * showEntry decides whether app views and the blank entry are shown, and calculateFull asks
 * AppInfoManager to delete apps that push the list past its limit.
 */
package net.fennora.sytaren.view.home

import android.app.Activity
import android.text.TextUtils
import net.fennora.sytaren.common.base.MainApplication
import net.fennora.sytaren.common.home.IHomeType
import net.fennora.sytaren.common.home.IHomeView
import net.fennora.sytaren.sdk_communication.PXCBasePair
import net.fennora.sytaren.sdk_communication.PXCService
import net.fennora.sytaren.thirdapp.entity.AppInfo
import net.fennora.sytaren.thirdapp.inter.AppNotifyAction
import net.fennora.sytaren.thirdapp.inter.InstallPackageAction
import net.fennora.sytaren.thirdapp.present.AppInfoManager
import net.fennora.sytaren.thirdapp.present.AppListNewPositionHelper

internal class Main2AppUserAction(ktHomeMainView: KTHomeMainView, draggableAdapter: KTHomeMainView.HomeAdapter, draggableList: ArrayList<IHomeView>) : InstallPackageAction, AppNotifyAction {

    private val homeView:KTHomeMainView = ktHomeMainView
    private val adapter: KTHomeMainView.HomeAdapter = draggableAdapter
    private val list: ArrayList<IHomeView> = draggableList
    private var twoCPosition = 0
    /**
     * Starts from AppInfoManager's support check and is later overwritten by
     * onEasyConnectedStateChange; loadAppViews and onMoveAction read it.
     */
    private var showEntry:Boolean = AppInfoManager.getInstance().isSupportApp()
    init {
        // Registering here means callbacks can arrive as soon as construction ends.
        AppInfoManager.getInstance().addAppActions(this)
    }

    @Synchronized
    override fun onInsertAction(position: Int, packageName: String) {
        val info = AppInfoManager.getInstance().getAppInfo(packageName)
        if (info != null) {
            val appHomeView = KTHomeAppView(homeView.context, info)
            appHomeView.setAppUserActionListener(this@Main2AppUserAction)
            // Example: with [X, A, blank], blankPos is 2, so B is added at 2, giving [X, A, B,
            // blank].
            val blankPos = list.indexOf(homeView.blankAppView)
            if (list.size >= 1 && blankPos != -1) {
                list.add(blankPos, appHomeView)
            } else {
                list.add(appHomeView)
            }
            // The cap is checked before the adapter refresh, so the refresh sees the list with the
            // new view already added.
            calculateFull()
            adapter.notifyDataSetChanged()
            homeView.onPageSelectedNavigator(homeView.currentIndex)
            homeView.moveToEnd()
        }
    }

    @Synchronized
    override fun onDeleteAction(position: Int, packageName: String) {
        val view = list.firstOrNull { it.recordedString == packageName }
        if (view != null) {
            // The page index is taken before the removal so moveToEndWhenRemove can compare it
            // with the page after the list shrinks.
            val from = homeView.currentIndex
            list.remove(view)
            adapter.notifyDataSetChanged()
            homeView.onPageSelectedNavigator(homeView.currentIndex)
            homeView.moveToEndWhenRemove(from)
        }
    }

    override fun onInsertAction(position: Int, appInfos: List<AppInfo>) {
        run {
            val keepIndexs:MutableList<Int> = mutableListOf()
            // Indices are gathered from last to first, so the loop below inserts the last app
            // first; each later one goes before the blank view and so lands after the earlier
            // ones. The views end up in the reverse of appInfos order, e.g. [P, Q] gives [..., Q,
            // P, blank].
            for (i in appInfos.size - 1 downTo 0) {
                val appInfo = appInfos[i]
                if (!TextUtils.isEmpty(appInfo.package_name)) {
                    keepIndexs.add(i)
                }
            }
            for (i in keepIndexs) {
                val info = appInfos[i]
                val appHomeView = KTHomeAppView(homeView.context, info)
                appHomeView.setAppUserActionListener(this@Main2AppUserAction)
                val blankPos = list.indexOf(homeView.blankAppView)
                if (list.size >= 1 && blankPos != -1) {
                    list.add(blankPos, appHomeView)
                } else {
                    list.add(appHomeView)
                }
            }
        }
        adapter.notifyDataSetChanged()
        calculateFull()
    }

    override fun onDeleteAction(position: Int, appInfos: List<AppInfo>) {
        with(appInfos) {
            val keepIndexs: MutableList<Int> = mutableListOf()
            for (i in appInfos.size - 1 downTo 0) {
                val appInfo = appInfos[i]
                if (!TextUtils.isEmpty(appInfo.package_name)) {
                    keepIndexs.add(i)
                }
            }
            var view: IHomeView
            for (i in keepIndexs) {
                // Entries with no matching view are skipped, so a delete for an app that is not
                // shown is ignored.
                view = list.firstOrNull { it.recordedString == appInfos[i].package_name } ?: continue
                list.remove(view)
            }
            adapter.notifyDataSetChanged()
            val from = homeView.currentIndex
            homeView.onPageSelectedNavigator(from)
        }
    }

    @Synchronized
    override fun onMoveAction(from: Int, to: Int) {
        // from and to are positions known to AppInfoManager; the views are found in the list by
        // package name, so list order and manager order may differ.
        val appInfo = AppInfoManager.getInstance().getAppInfo(from)
        val appInfoTo = AppInfoManager.getInstance().getAppInfo(to)
        if (null != appInfo) {
            if (null != appInfoTo) {
                val packageName = appInfo.package_name!!
                val iHomeView: IHomeView? = list.firstOrNull { it.recordedString == packageName }
                val packageNameTo = appInfoTo.package_name!!
                val iHomeViewTo: IHomeView? = list.firstOrNull { it.recordedString == packageNameTo }
                if (iHomeViewTo != null && iHomeView != null) {
                    // The target index is read before the mover is removed. Moving C onto A in [A,
                    // B, C] gives index 0 and [C, A, B]; moving A onto C gives index 2, then [B,
                    // C] after removal, and then [B, C, A].
                    val indexOf = list.indexOf(iHomeViewTo)
                    list.remove(iHomeView)
                    list.add(indexOf, iHomeView)
                    // The blank entry is put back at the end if it is missing, but only while
                    // showEntry is true.
                    if (!list.contains(homeView.blankAppView)) {
                        if (showEntry) {
                            list.add(homeView.blankAppView)
                        }
                    }
                    adapter.notifyDataSetChanged()
                    // Every view is told the rearrangement is finished and has any running
                    // animation cleared.
                    for (view in list) {
                        view.itemView.clearAnimation()
                        view.reArrangeFinish()
                    }
                }
            }
        }
    }

    @Synchronized
    override fun onPackageRemove(appInfo: AppInfo?) {
        if (appInfo != null) {
            val from = homeView.currentIndex
            // A package with no view in the list returns early without a refresh.
            val index = indexOf(appInfo.package_name)
            if (index == -1) {
                return
            }
            list.removeAt(index)
            adapter.notifyDataSetChanged()
            homeView.onPageSelectedNavigator(homeView.currentIndex)
            homeView.moveToEndWhenRemove(from)
        }
    }

    override fun onPackageAdd(appInfo: AppInfo) {}

    @Synchronized
    override fun onClearAction() {
        (homeView.context as Activity).runOnUiThread {
            resetAfterClear(this@Main2AppUserAction)
        }
    }

    @Synchronized
    override fun onLoginAction(appInfos: List<AppInfo>) {
        (homeView.context as Activity).runOnUiThread {
            resetAfterLogin(this@Main2AppUserAction)
        }
    }

    @Synchronized
    fun onEasyConnectedStateChange(isEasyConnectedState: Boolean) {
        // Nothing changes unless the car link reports it is connecting.
        val connectCtrl: PXCBasePair = PXCService.getInstance(MainApplication.getInstance()).pxcForCar
        if (connectCtrl.isConnecting) {
            val rawIndex = homeView.currentIndex
            // showEntry is set before loadAppViews because that method adds views only when it is
            // true.
            showEntry = isEasyConnectedState
            // All APP-type items are removed first, so an enabled state rebuilds the app views
            // from AppInfoManager's full list.
            removeAppViews()
            if (isEasyConnectedState) {
                loadAppViews()
            }
            adapter.notifyDataSetChanged()
            homeView.onPageSelectedNavigator(homeView.currentIndex)
            if (!isEasyConnectedState) {
                homeView.moveToEndWhenRemove(rawIndex)
            }
        }
    }

    /**
     * Linear search by recordedString, returning the first match; a null name or no match gives
     * -1.
     */
    fun indexOf(packageName: String?):Int{
        if (packageName != null) {
            for (i in list.indices){
                if (packageName == list[i].recordedString) {
                    return i
                }
            }
        }
        return -1
    }

    private fun loadAppViews() {
        val appInfos = AppInfoManager.getInstance().allAppInfos
        if (showEntry) {
            val size = appInfos.size
            for (i in 0 until size) {
                val info = appInfos[i]
                val view = KTHomeAppView(homeView.context, info)
                view.setAppUserActionListener(this@Main2AppUserAction)
                // This check compares against a view created just above.
                if (!list.contains(view)) {
                    list.add(view)
                }
            }
        }
        calculateFull()
        adapter.notifyDataSetChanged()
    }

    private fun removeAppViews() {
        val shouldRemove: MutableList<Int> = mutableListOf()
        // Indices are collected from highest to lowest, so each removeAt leaves the positions
        // still waiting to be removed unchanged.
        for (i in list.size - 1 downTo 0) {
            val item = list[i]
            if (item.iHomeType == IHomeType.APP) {
                shouldRemove.add(i)
            }
        }
        shouldRemove.indices.forEach { removeIndex -> list.removeAt(shouldRemove[removeIndex]) }
    }

    fun getShowEntry(): Boolean {
        return showEntry
    }

    fun init2CPosition() {
        // Records the list size at call time; fistPosition returns this value.
        twoCPosition = list.size
    }

    val fistPosition: Int
        get() = twoCPosition

    // Deletes the apps that overflow the allowed number of home entries.
    fun calculateFull() {
        // Items at index max and above are the overflow. Example: with a fixed count of 10 and 65
        // items, indices 64 down to 60 are checked.
        val max: Int = AppListNewPositionHelper.getTotalFixCount() + 50
        if (list.size > max) {
            for (i in list.size - 1 downTo max) {
                val view = list[i]
                val recorded = view.recordedString
                // Empty records and the blank entry are skipped, so only real apps are deleted
                // through AppInfoManager.
                if (!TextUtils.isEmpty(recorded) && "blank" != recorded) {
                    val appInfo = AppInfoManager.getInstance().getAppInfo(recorded)
                    if (null != appInfo) {
                        AppInfoManager.getInstance().onDeleteAction(appInfo.position, appInfo, null)
                    }
                }
            }
        }
    }

    fun onDeleteBlank(position: Int) {
        // removeAt throws IndexOutOfBoundsException for a position outside the list.
        list.removeAt(position)
        adapter.notifyDataSetChanged()
        homeView.onPageSelectedNavigator(homeView.currentIndex)
    }

    fun onInsertBlank(appInfo: AppInfo?) {
        // Only an AppInfo whose package name is "blank" adds the shared blank view, and it is
        // appended at the end.
        if (appInfo != null && "blank" == appInfo.package_name) {
            homeView.blankAppView.setAppUserActionListener(this@Main2AppUserAction)
            list.add(homeView.blankAppView)
            calculateFull()
            adapter.notifyDataSetChanged()
            homeView.onPageSelectedNavigator(homeView.currentIndex)
        }
    }

    override fun getInstallActionOrder(): Int {
        return 1
    }


    companion object {
        /**
         * Rebuilds the app views from AppInfoManager, then returns the home view to page 0 before
         * the navigator is refreshed.
         */
        private fun resetAfterClear(action:Main2AppUserAction) {
            action.removeAppViews()
            action.loadAppViews()
            action.adapter.notifyDataSetChanged()
            action.homeView.onNavigate(0)
            action.homeView.onPageSelectedNavigator(action.homeView.currentIndex)
        }

        /**
         * Performs the same steps as resetAfterClear, which onLoginAction runs after a login.
         */
        private fun resetAfterLogin(action:Main2AppUserAction) {
            action.removeAppViews()
            action.loadAppViews()
            action.adapter.notifyDataSetChanged()
            action.homeView.onNavigate(0)
            action.homeView.onPageSelectedNavigator(action.homeView.currentIndex)
        }
    }

}
