/*
 * A home-screen card for one app described by AppInfo. It works in one of two modes: a "blank"
 * placeholder whose tap opens AppListNewFragment to pick an app, or a real app whose tap goes
 * through a DialogTips confirmation passed to OpenAndSafeDriveAppState. The edit-status methods
 * show or hide the delete icon and the landscape toggle, and they turn the top area's click
 * handling off or back on. Deleting removes the card from its parent, then notifies AppInfoManager
 * and the home callback. Equality and hashing depend only on appInfo.
 */
package net.fennora.sytaren.view.home

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import net.fennora.sytaren.MobclickAgent
import net.fennora.sytaren.bridge.ActivityBridge
import net.fennora.sytaren.common.base.BaseActivity
import net.fennora.sytaren.common.field.NewMotion
import net.fennora.sytaren.common.home.IHomeType
import net.fennora.sytaren.common.home.IHomeView
import net.fennora.sytaren.common.home.IKTHomeCallBackmanager
import net.fennora.sytaren.common.utils.KTUtils
import net.fennora.sytaren.ec.R
import net.fennora.sytaren.thirdapp.entity.AppInfo
import net.fennora.sytaren.thirdapp.present.AppInfoManager
import net.fennora.sytaren.thirdapp.present.LandScapeHolder
import net.fennora.sytaren.thirdapp.ui.fragment.AppListNewFragment
import net.fennora.sytaren.thirdapp.util.AppCommonUtils
import net.fennora.sytaren.utils.DialogTips
import net.fennora.sytaren.utils.OpenAndSafeDriveAppState

class KTHomeAppView : RelativeLayout, IHomeView {
    /**
     * The card's app; a package_name of "blank" marks an empty slot, and that value decides tap
     * behaviour, edit support and the recorded string.
     */
    var appInfo: AppInfo
    var topLayout: RelativeLayout? = null
    var landText: TextView? = null
    var landImage: ImageView? = null
    var landLayout: RelativeLayout? = null
    var deleteImage: ImageView? = null
    var iconImage: ImageView? = null
    var bgImage: ImageView? = null
    var nameText: TextView? = null
    /**
     * Set by casting the constructor's context, so a context that is not a BaseActivity fails with
     * ClassCastException at construction.
     */
    var activity: BaseActivity
    /**
     * Starts as true; toggleLandscape overwrites it with whether the stored value was 2 before
     * flipping the indicator.
     */
    var isLandscape = true

    constructor(context: Context, appInfo: AppInfo) : super(context) {
        activity = context as BaseActivity
        this.appInfo = appInfo
        isLandscape = true
        initViews()
    }

    private fun initViews() {
        // Clears any existing children so the inflated layout is the card's only content.
        removeAllViews()
        View.inflate(context, R.layout.view_home_app_kt_land, this)

        // The !! makes a missing id fail here during construction, so the later ?. calls on these
        // fields never meet null in practice.
        topLayout = findViewById(R.id.rl_top_app)!!
        val bottomLayout = findViewById<RelativeLayout>(R.id.rl_bottom_app)!!
        landImage = findViewById(R.id.iv_app_land)!!
        iconImage = findViewById(R.id.iv_app_icon)!!
        bgImage = findViewById(R.id.iv_app_bg)!!
        landText = findViewById(R.id.tv_app_land)!!
        nameText = findViewById(R.id.tv_app_name)!!
        landLayout = findViewById(R.id.rl_app_land)!!
        deleteImage = findViewById(R.id.iv_delete)!!

        KTUtils.ktClick(topLayout) {
            // A visible delete icon means edit mode, so taps are ignored even if the top area
            // still receives a click.
            if (deleteImage?.visibility == VISIBLE) {
                return@ktClick
            }
            if (appInfo.package_name == "blank") {
                val fragment = AppListNewFragment()
                val bundle = Bundle()
                // The picker receives the position AppInfoManager holds for the "blank" entry, so
                // it knows which slot to fill.
                bundle.putInt("position", AppInfoManager.getInstance().getPosition("blank"))
                ActivityBridge.getImpl().addFragment(fragment, bundle)
            } else {
                showOpenDialog()
            }
        }

        var appView = this@KTHomeAppView
        KTUtils.ktClick(deleteImage, {
            // Stops any animation first, then detaches via a cast of parent that throws if the
            // card is not inside a ViewGroup, reports the deletion at appInfo.position, and asks
            // the home callback to leave edit mode.
            appView.clearAnimation()
            (appView.parent as ViewGroup).removeView(this@KTHomeAppView)
            AppInfoManager.getInstance().onDeleteAction(appInfo.position, appInfo, null)
            IKTHomeCallBackmanager.instance.ikthOmeCallBack?.refreshHomeCardEditStatus(false)
        })
        // Label, background and landscape indicator are filled after the first layout pass; the
        // listener removes itself so this runs once, and blank cards keep the layout defaults.
        iconImage?.getViewTreeObserver()?.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                viewTreeObserver.removeOnGlobalLayoutListener(this)
                if (appInfo.package_name != "blank") {
                    nameText?.text = appInfo.name
                    bgImage?.setImageResource(R.drawable.home_card_icon_app_bg)
                    // Same colour and drawable choice as enterEditStatus: a stored value of 2
                    // shows the selected indicator, anything else the unselected one.
                    if (appInfo.is_landscape_srceen == 2) {
                        landText?.setTextColor(Color.parseColor("#1ea0ff"))
                        landImage?.setImageResource(R.drawable.home_card_app_selected)
                    } else {
                        landText?.setTextColor(Color.parseColor("#77ffffff"))
                        landImage?.setImageResource(R.drawable.home_card_app_unselected)
                    }
                }
            }
        })
    }

    private fun showOpenDialog() {
        val packageName = appInfo.package_name
        // Confirming launches the app and records the open event; cancelling does nothing; denying
        // flips the stored landscape setting.
        val openRunnable = Runnable {
            // A null package_name stays null here, so openPackage skips the launch but still
            // records the event.
            openPackage(packageName?.toString(), this)
        }
        val cancelRunnable = Runnable {
            noOp()
        }
        val denyRunnable = Runnable {
            toggleLandscape(this)
        }
        val tips = DialogTips().apply {
            setCancelRunnable(cancelRunnable)
            setDenyRunnable(denyRunnable)
            setSureRunnable(openRunnable)
            setOpenApp(true)
            // The dialog starts in its landscape state exactly when the stored value is 2.
            setLand(appInfo.is_landscape_srceen == 2)
            setOpenSource(1)
        }
        OpenAndSafeDriveAppState.getInstance().openSafe(activity, tips)
    }

    /**
     * Undoes enterEditStatus; reArrangeFinish, cancelEditStatus and resetDefaultStatus all end
     * here, making the top area clickable and long-clickable again.
     */
    private fun resetEditState() {
        deleteImage?.visibility = INVISIBLE
        landLayout?.visibility = INVISIBLE
        topLayout?.isClickable = true
        topLayout?.isLongClickable = true
    }

    override fun getIHomeType(): IHomeType {
        return IHomeType.APP
    }

    override fun isSupportEdit(): Boolean {
        return appInfo.package_name != "blank"
    }

    override fun reArrangeFinish() {
        resetEditState()
    }

    override fun cancelEditStatus() {
        resetEditState()
    }

    override fun resetDefaultStatus() {
        resetEditState()
    }

    override fun getRecordedString(): String {
        // Throws if package_name is null; a blank slot returns "blank".
        return appInfo.package_name!!
    }

    override fun getItemEditStatus(): Boolean {
        // Edit status is read from the delete icon, which only enterEditStatus makes visible and
        // only for non-blank cards, so blank cards always report false.
        return deleteImage?.visibility == VISIBLE
    }

    override fun getItemView(): View {
        return this
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Requires the exact same class, so subclasses never compare equal; hashCode uses the same
        // appInfo to stay consistent.
        if (KTHomeAppView::class.java != other?.javaClass) return false
        other as KTHomeAppView
        if (appInfo != other.appInfo) return false
        return true
    }

    override fun hashCode(): Int {
        return appInfo.hashCode()
    }

    override fun enterEditStatus() {
        if (appInfo.package_name != "blank") {
            deleteImage?.visibility = VISIBLE
            landLayout?.visibility = VISIBLE
            if (appInfo.is_landscape_srceen == 2) {
                landText?.setTextColor(Color.parseColor("#1ea0ff"))
                landImage?.setImageResource(R.drawable.home_card_app_selected)
            } else {
                landText?.setTextColor(Color.parseColor("#77ffffff"))
                landImage?.setImageResource(R.drawable.home_card_app_unselected)
            }
            topLayout?.isPressed = false
            topLayout?.isClickable = false
        } else {
            deleteImage?.visibility = INVISIBLE
            topLayout?.isPressed = false
            topLayout?.isClickable = false
        }
        topLayout?.isLongClickable = false
    }

    internal fun setAppUserActionListener(appUserAction: Main2AppUserAction) {
    }

    companion object {
        private fun noOp() {}

        // Updates the landscape indicator and stores the opposite landscape setting for the app
        private fun toggleLandscape(appView: KTHomeAppView) {
            val appInfo: AppInfo = appView.appInfo
            val landScapeHolder: LandScapeHolder = LandScapeHolder.getInstance()
            // Example: stored 2 sets isLandscape true, shows the unselected look and writes 1;
            // stored 1 shows the selected look and writes 2.
            appView.isLandscape = appInfo.is_landscape_srceen == 2
            appView.landText?.setTextColor(Color.parseColor(if (appView.isLandscape) "#77ffffff" else "#1ea0ff"))
            appView.landImage?.setImageResource(if (appView.isLandscape) R.drawable.home_card_app_unselected else R.drawable.home_card_app_selected)
            landScapeHolder.updateAppLandScape(appInfo, if (!appView.isLandscape) 2 else 1)
        }

        private fun openPackage(packageName: String?, appView: KTHomeAppView) {
            if (packageName != null) {
                AppCommonUtils.openApp(appView.activity, packageName)
            }
            // The open event is recorded even when packageName is null and nothing was launched.
            MobclickAgent.onAction(NewMotion.GLOBAL_OPEN_APP, packageName)
        }
    }
}
