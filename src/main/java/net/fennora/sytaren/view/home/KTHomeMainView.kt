/*
 * Builds a home screen that shows cards in a paged grid on a MainViewPager, with an indicator row
 * that has one dot per page. The cards are fixed types (NAVI, MUSIC, PHONE, IM and others) plus
 * app cards. Each constructor inflates the layout and binds its views. It then fills draggableList
 * from PageSetting.getHomeArray() through createHomeView and appends app cards later, when
 * AppInfoManager reports its data. draggableList is one list shared with HomeAdapter and
 * Main2AppUserAction, so every change to it is followed by notifyDataSetChanged. Edit mode is a
 * companion flag switched by refreshHomeCardEditStatus, and host code forwards lifecycle, login,
 * voice and connection events to the matching child cards.
 */
package net.fennora.sytaren.view.home

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.util.AttributeSet
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.annotation.MainThread

import net.fennora.sytaren.bridge.ActivityBridge
import net.fennora.sytaren.bridge.VoiceBridge
import net.fennora.sytaren.common.NewActionHelper
import net.fennora.sytaren.common.base.BaseActivity
import net.fennora.sytaren.common.base.inter.OnImPlayingListener
import net.fennora.sytaren.common.home.IHomeType
import net.fennora.sytaren.common.home.IHomeView
import net.fennora.sytaren.common.home.IKTHomeCallBackmanager
import net.fennora.sytaren.common.utils.CToast
import net.fennora.sytaren.common.utils.KTUtils.ktClick
import net.fennora.sytaren.common.utils.SpMusicUtil
import net.fennora.sytaren.music.data.source.local.QPlayController
import net.fennora.sytaren.music.manager.MusicPlayingManager
import net.fennora.sytaren.music.ui.normal.MusicPlayingFragment
import net.fennora.sytaren.music.ui.normal.QQMusicHomeFragment
import net.fennora.sytaren.system.fragment.personal.PersonalCenterFragment
import net.fennora.sytaren.thirdapp.entity.AppInfo
import net.fennora.sytaren.thirdapp.inter.AppUserAction
import net.fennora.sytaren.thirdapp.present.AppInfoManager
import net.fennora.sytaren.thirdapp.receiver.InstallAppBroadcastReceiver
import net.fennora.sytaren.utils.HomeManager
import net.fennora.sytaren.utils.L
import net.fennora.sytaren.utils.NetUtils
import net.fennora.sytaren.utils.PageSetting
import net.fennora.sytaren.utils.ScreenUtils
import net.fennora.sytaren.utils.SpUtil
import net.fennora.sytaren.view.HomeGridViewPager
import net.fennora.sytaren.ec.R

class KTHomeMainView : RelativeLayout, IKTHomeCallBackmanager.IKTHOmeCallBack, AppUserAction.NavigateLisener, OnImPlayingListener {

    /**
     * The same list instance is handed to HomeAdapter and Main2AppUserAction, so an insert or
     * removal made by any of the three is seen by the others.
     */
    private lateinit var draggableList: ArrayList<IHomeView>
    private lateinit var draggableAdapter: HomeAdapter
    /**
     * The nullable card fields hold the last view that createHomeView built for that type. They
     * stay null while no card of that type exists, which is why the forwarding methods use ?. on
     * them.
     */
    private var naviView: KTHomeNaviView? = null
    private var musicView: KTHomeMusicView? = null
    private var qqMusicView: KTHomeQQMusicView? = null
    private var xmlyMusicView: KTHomeXmlyMusicView? = null
    private var radioView: KTHomeRadioView? = null
    private var talkieView: KTHomeTalkieView? = null
    private var phoneView: KTHomePhoneView? = null
    private lateinit var main2AppUserAction: Main2AppUserAction
    /**
     * Single shared placeholder card. The code checks whether it is in the list by contains, so at
     * most one instance is ever used.
     */
    var blankAppView: KTHomeAppView = KTHomeAppView(
            context, AppInfo("blank"))

    private lateinit var userLayout: RelativeLayout
    private lateinit var redPointView: ImageView
    private lateinit var topStatusView: View
    private lateinit var indicatorLayout: LinearLayout
    private lateinit var viewPager: MainViewPager
    private lateinit var scrollShadowView: View
    private lateinit var voiceNewIcon: ImageView
    // 连接助手点击图标
    private var connHelpLayout: RelativeLayout? = null

    companion object{
        val TAG = "KTHomeMainView"
        /**
         * Companion vars, so the edit flags are shared by every KTHomeMainView instance and also
         * read through MainViewPager.MainAction.
         */
        var isSupportDragger:Boolean = false //允许编辑
        var isEditState:Boolean = false //是否处于编辑状态
        val SP_CONN_HELP = "sp_conn_help"
    }

    /**
     * All three constructors run the same steps. The views must be bound before
     * initDraggableDataView and initClickActions, because both use viewPager, indicatorLayout and
     * the other bound views.
     */
    constructor(context: Context): super(context){
        val root = LayoutInflater.from(context).inflate(R.layout.view_home_main_kt_land, this)
        userLayout = findViewById(R.id.rl_user)!!
        findViewById<ImageView>(R.id.iv_user_icon)!!
        redPointView = findViewById(R.id.iv_red_point)!!
        findViewById<View>(R.id.iv_divider)!!
        findViewById<View>(R.id.rl_content)!!
        topStatusView = findViewById(R.id.rl_top_status)!!
        indicatorLayout = findViewById(R.id.ll_indicator)!!
        viewPager = findViewById(R.id.dgvp_home)!!
        viewPager.setGridGap(resources.getDimension(R.dimen.home_grip_size_land).toInt())
        scrollShadowView = findViewById(R.id.view_scroll_shadow)!!
        voiceNewIcon = findViewById(R.id.iv_voice_new)!!
        connHelpLayout = findViewById(R.id.rl_conn_help)!!

        hideConnHelp()
        initAvatar()
        initDraggableDataView()
        initClickActions(root)

        // Registers this view as the single home callback. onDestroy clears it only while it still
        // points at this instance.
        IKTHomeCallBackmanager.getInstance().setIkthOmeCallBack(this)

        // The red point is evaluated once, at construction.
        redPointView.visibility = if (NewActionHelper.getInstance().isHomeShowRedPoint) View.VISIBLE else View.GONE
    }

    constructor(context: Context, attributeSet: AttributeSet): super(context, attributeSet){
        val root = LayoutInflater.from(context).inflate(R.layout.view_home_main_kt_land, this)
        userLayout = findViewById(R.id.rl_user)!!
        findViewById<ImageView>(R.id.iv_user_icon)!!
        redPointView = findViewById(R.id.iv_red_point)!!
        findViewById<View>(R.id.iv_divider)!!
        findViewById<View>(R.id.rl_content)!!
        topStatusView = findViewById(R.id.rl_top_status)!!
        indicatorLayout = findViewById(R.id.ll_indicator)!!
        viewPager = findViewById(R.id.dgvp_home)!!
        viewPager.setGridGap(resources.getDimension(R.dimen.home_grip_size_land).toInt())
        scrollShadowView = findViewById(R.id.view_scroll_shadow)!!
        voiceNewIcon = findViewById(R.id.iv_voice_new)!!
        connHelpLayout = findViewById(R.id.rl_conn_help)!!

        hideConnHelp()
        initAvatar()
        initDraggableDataView()
        initClickActions(root)

        IKTHomeCallBackmanager.getInstance().setIkthOmeCallBack(this)

        redPointView.visibility = if (NewActionHelper.getInstance().isHomeShowRedPoint) View.VISIBLE else View.GONE
    }

    constructor(context: Context, attributeSet: AttributeSet, defStyleAttr: Int): super(context, attributeSet, defStyleAttr){
        val root = LayoutInflater.from(context).inflate(R.layout.view_home_main_kt_land, this)
        userLayout = findViewById(R.id.rl_user)!!
        findViewById<ImageView>(R.id.iv_user_icon)!!
        redPointView = findViewById(R.id.iv_red_point)!!
        findViewById<View>(R.id.iv_divider)!!
        findViewById<View>(R.id.rl_content)!!
        topStatusView = findViewById(R.id.rl_top_status)!!
        indicatorLayout = findViewById(R.id.ll_indicator)!!
        viewPager = findViewById(R.id.dgvp_home)!!
        viewPager.setGridGap(resources.getDimension(R.dimen.home_grip_size_land).toInt())
        scrollShadowView = findViewById(R.id.view_scroll_shadow)!!
        voiceNewIcon = findViewById(R.id.iv_voice_new)!!
        connHelpLayout = findViewById(R.id.rl_conn_help)!!

        hideConnHelp()
        initAvatar()
        initDraggableDataView()
        initClickActions(root)

        IKTHomeCallBackmanager.getInstance().setIkthOmeCallBack(this)

        redPointView.visibility = if (NewActionHelper.getInstance().isHomeShowRedPoint) View.VISIBLE else View.GONE
    }

    private fun hideConnHelp() {
        connHelpLayout!!.visibility = View.GONE
    }

    private fun initAvatar(){
        setAvatar()
    }

    fun setAvatar() {
    }

    /**
     * Every handler here checks isEditState first. A click while editing only leaves edit mode and
     * skips the normal action, so the voice dialog and the personal center open only outside edit
     * mode.
     */
    private fun initClickActions(root: View) {
        root.ktClick {
            if(isEditState){
                refreshHomeCardEditStatus(false)
            }
        }
        voiceNewIcon.ktClick {
            if(isEditState){
                refreshHomeCardEditStatus(false)
            } else{
                VoiceBridge.getImpl().showSpeechDialog(-100, 1, null)
            }
        }
        userLayout.ktClick {
            if(isEditState){
                refreshHomeCardEditStatus(false)
            } else{
                ActivityBridge.getImpl().addFragment(PersonalCenterFragment())
            }
        }
        topStatusView.ktClick {
            if(isEditState){
                refreshHomeCardEditStatus(false)
            }
        }
        indicatorLayout.ktClick {
            if(isEditState){
                refreshHomeCardEditStatus(false)
            }
        }
        viewPager.setAction(object : MainViewPager.MainAction {
            // Lets the pager ask whether the card at index is an app card. index must be within
            // draggableList.
            override fun isClickThirdApp(index: Int): Boolean {
                return draggableList[index].iHomeType == IHomeType.APP
            }

            override fun isEditState(): Boolean {
                return KTHomeMainView.isEditState
            }

            override fun refreshEditState(enableEdit: Boolean) {
                refreshHomeCardEditStatus(enableEdit)
            }
        })
        // The click writes false under SP_CONN_HELP and hides the layout before the network check,
        // so the hint is dismissed even when no network is open and only a toast is shown.
        connHelpLayout.ktClick {
            SpUtil.put(context, SP_CONN_HELP, false)
            connHelpLayout!!.visibility = View.GONE
            if (!NetUtils.isOpenNetWork(context)) {
                CToast.show(net.fennora.sytaren.common.R.string.stander_network_avoid)
                return@ktClick
            }
            ActivityBridge.getImpl().toEasyHelpFragment(1, context.getString(R.string.person_connect_help))
        }
    }

    /**
     * The listener body is posted to the UI thread through the context, so this view must be
     * created with a BaseActivity context or the cast throws.
     */
    private fun loadAppInfo(){
        val appInfoManager = AppInfoManager.getInstance()
        appInfoManager.initAppInfoData(AppInfoManager.OnRefreshThirdAppListener {
            (context as BaseActivity).runOnUiThread {
                val temp = appInfoManager.allAppInfos
                // Non-null indices are gathered first, then each package name is turned into a
                // card. Names that createHomeView does not recognise, or that it rejects because
                // entries are hidden, yield null and are skipped.
                val validList: MutableList<Int> = ArrayList()
                for (i in temp.indices) {
                    if (temp[i] != null) {
                        validList.add(i)
                    }
                }
                for (index in validList) {
                    val packageName = temp[index].package_name
                    if (packageName != null) {
                        val view: IHomeView? = createHomeView(packageName)
                        if (view != null) {
                            // Skips a view that is already in the list before appending.
                            if (!draggableList.contains(view)) {
                                draggableList.add(view)
                            }
                        }
                    }
                }
                draggableAdapter.notifyDataSetChanged()
                // Runs after the adapter refresh so that Main2AppUserAction sees the final list.
                main2AppUserAction.calculateFull()
            }
        })
    }

    /**
     * Order matters here. The list and adapter must exist before Main2AppUserAction, which
     * receives both, and loadAppInfo runs last because its callback uses all three.
     */
    private fun initDraggableDataView() {
        draggableList = ArrayList()
        val temp = PageSetting.getHomeArray()
        draggableAdapter = HomeAdapter(draggableList)
        main2AppUserAction = Main2AppUserAction(this, draggableAdapter, draggableList)
        InstallAppBroadcastReceiver.registInstallPackageListener(main2AppUserAction)
        val validList: MutableList<Int> = ArrayList()
        for (i in temp.indices) {
            // Skips entries with an empty value and the RADIO_MUSIC entry, which is compared by
            // reference. No radio card is built from the saved page setting.
            if (!TextUtils.isEmpty(temp[i].value) && temp[i] !== IHomeType.RADIO_MUSIC) {
                validList.add(i)
            }
        }
        for (index in validList) {
            val view: IHomeView? = createHomeView(temp[index].value)
            if (view != null) {
                draggableList.add(view)
            }
        }
        main2AppUserAction.init2CPosition()
        viewPager.setParams(1, 4, 1)
        viewPager.setAdapter(draggableAdapter)

        viewPager.setOnPageChangeListener(object : HomeGridViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                viewPager.getOrientation()
                scrollShadowView.visibility = GONE
            }

            override fun onPageSelected(position: Int) {
                onPageSelectedNavigator(position)
            }
        })

        // Draws the indicator for page 0 once the initial cards are in place, since no page-change
        // event has fired yet.
        onPageSelectedNavigator(0)
        loadAppInfo()
    }

    /**
     * Only TO_CUSTOM is handled, and only when Main2AppUserAction finds no card with its value.
     * The card is inserted at fistPosition. A position equal to the list size appends, and a
     * larger one adds nothing, though the adapter is still notified.
     */
    fun addCard(type: IHomeType) {
        if(type == IHomeType.TO_CUSTOM){
            if(main2AppUserAction.indexOf(type.value) == -1){
                val position = main2AppUserAction.fistPosition
                L.d(TAG, "position =${position},size = ${draggableList.size}")
                if(position< draggableList.size){
                    draggableList.add(position, KtHomeToCustomView(context))
                } else if(position == draggableList.size){
                    draggableList.add(KtHomeToCustomView(context))
                }
                draggableAdapter.notifyDataSetChanged()
            }
        }
    }

    override fun onNavigate(index: Int) {
        viewPager.setCurrentItem(index)
    }

    /**
     * Zero-based index of the page the pager is showing.
     */
    val currentIndex: Int get() = viewPager.currentItem

    fun getCardEditStatus(): Boolean {
        return isEditState
    }

    fun onStop() {
    }

    fun onPause() {
    }

    /**
     * Only the navigation and QQ music cards take resume calls. onStop and onPause do nothing.
     */
    fun onResume() {
        naviView?.onResume()
        qqMusicView?.onResume()
    }

    /**
     * Releases each child card that exists and unregisters the install listener. It clears the
     * shared callback only if this instance is still the registered one, so a registration made by
     * another instance stays in place.
     */
    fun onDestroy() {
        naviView?.onDestroy()
        qqMusicView?.onDestroy()
        xmlyMusicView?.onDestroy()
        radioView?.onDestroy()
        musicView?.onDestroy()
        phoneView?.onDestroy()
        talkieView?.onDestroy()
        InstallAppBroadcastReceiver.unRegistInstallPackageListener(main2AppUserAction)
        if (IKTHomeCallBackmanager.getInstance().ikthOmeCallBack === this) IKTHomeCallBackmanager.getInstance().setIkthOmeCallBack(null)
        HomeManager.getInstance().destroy(context)
    }

    /**
     * Leaves edit mode first, so a connection change never leaves cards shaking.
     */
    fun onEasyConnectStateChange() {
        if(getCardEditStatus()){
            refreshHomeCardEditStatus(false)
        }
        post(Runnable {
        })
    }

    /**
     * Posted so the update reaches Main2AppUserAction on this view's message queue, after any
     * pending layout work.
     */
    fun onPXCConnectStateChange() {
        post(Runnable {
            main2AppUserAction.onEasyConnectedStateChange(
                    AppInfoManager.getInstance().isSupportApp)
        })
    }

    /**
     * Entering edit mode removes the blank card, passing the last index, then shakes only the
     * cards allowed by both isSupportDragger and isSupportEdit. Every card enters edit status.
     */
    override fun refreshHomeCardEditStatus(isEdit: Boolean) {
        if(isEdit){
            isEditState = true
            if(draggableList.contains(blankAppView)){
                main2AppUserAction.onDeleteBlank(draggableList.size-1)
            }
            for(view in draggableList){
                if(isSupportDragger && view.isSupportEdit){
                    view.executeShakeAnimation(view.itemView)
                }
                view.enterEditStatus()
            }
        } else{
            // Leaving edit mode puts the blank card back only when it is absent and entries are
            // shown. It then stops every card's animation and cancels its edit status.
            isEditState = false
            if(!draggableList.contains(blankAppView)){
                if(main2AppUserAction.getShowEntry()){
                    main2AppUserAction.onInsertBlank(AppInfoManager.getInstance().blankAppInfo)
                }
            }
            for(view in draggableList){
                view.itemView.clearAnimation()
                view.cancelEditStatus()
            }
        }
    }

    override fun refreshHomeUserIcon() {
        setAvatar()
    }

    @MainThread
    fun removeCard(type: IHomeType) {
        // Indices are collected from the end, in descending order. Each removeAt therefore leaves
        // the smaller pending indices pointing at the same cards. Example: matches at 1 and 4 are
        // removed as 4, then 1.
        val validList: MutableList<Int> = ArrayList()
        var index = draggableList.size
        while (--index>=0){
            if(draggableList[index].iHomeType == type){
               validList.add(index)
            }
        }
        for(position in validList){
            draggableList.removeAt(position)
            draggableAdapter.notifyDataSetChanged()
        }
    }

    /**
     * pageCount here is the zero-based index of the last page. Example: 8 cards give 1 and 9 cards
     * give 2. It is posted so the pager has taken the latest list before it scrolls.
     */
    fun moveToEnd() {
        post {
            val pageCount = if (draggableList.size % 4 == 0) draggableList.size / 4 -1 else draggableList.size / 4
            viewPager.setCurrentItem(pageCount, true)
        }
    }

    /**
     * Scrolls back only when the page that held the removed card now lies at or beyond the last
     * page. Example: with 8 cards left the last page is 1, so a removePageIndex of 2 moves to page
     * 1, while 0 stays put.
     */
    fun moveToEndWhenRemove(removePageIndex: Int) {
        post {
            val pageCount = if (draggableList.size % 4 == 0) draggableList.size / 4 -1 else draggableList.size / 4
            if(removePageIndex >= pageCount){
                viewPager.setCurrentItem(pageCount, true)
            }
        }
    }

    /**
     * The adapter never inflates anything. It hands back the prebuilt itemView of each card and
     * ignores convertView, so each position always shows its own card instance.
     */
    class HomeAdapter(var draggableList: List<IHomeView>) : BaseAdapter() {

        override fun getCount(): Int {
            return draggableList.size
        }

        override fun getItem(position: Int): Any {
            return position
        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
            val view = draggableList[position]
            // App cards are reset to their default look each time the grid asks for them. Other
            // card types keep their state.
            if (view.iHomeType === IHomeType.APP) {
                view.resetDefaultStatus()
            }
            return view.itemView
        }
    }

    /**
     * The work is posted so it reads draggableList after any pending change.
     */
    fun onPageSelectedNavigator(position: Int) {
        post(Runnable {
            // This counts pages rather than the last index. Example: 8 cards give 2 and 9 cards
            // give 3. With a single page the indicator is cleared.
            val pageCount = if (draggableList.size % 4 == 0) draggableList.size / 4 else draggableList.size / 4 + 1
            if (pageCount == 1) {
                indicatorLayout.removeAllViews()
                return@Runnable
            }
            // The existing dots are recoloured only when their count matches pageCount. Otherwise
            // they are rebuilt. Example: an empty list gives pageCount 0, so the old dots are
            // removed and none are added.
            if (indicatorLayout.childCount > 0 && indicatorLayout.childCount == pageCount) {
                val pages = indicatorLayout.childCount
                for (index in 0 until pages) {
                    val iv = indicatorLayout.getChildAt(index) as ImageView
                    iv.setImageResource(if (position == index) R.drawable.home_page_selected else R.drawable.home_page_normal)
                }
            } else {
                if (indicatorLayout.childCount > 0) indicatorLayout.removeAllViews()
                for (index in 0 until pageCount) {
                    val iv = ImageView(context)
                    val param = LinearLayout.LayoutParams(ScreenUtils.dp2px(context, 21), ScreenUtils.dp2px(context, 21))
                    iv.layoutParams = param
                    iv.setImageResource(if (position == index) R.drawable.home_page_selected else R.drawable.home_page_normal)
                    iv.scaleType = ImageView.ScaleType.CENTER
                    indicatorLayout.addView(iv)
                }
            }
        })
    }

    /**
     * The checks run in order and the first match wins. Edit mode is left, a visible connection
     * hint swallows the key without hiding, page 0 defers to the navigation card, and any other
     * page steps back one page.
     */
    fun onBackPressed(): Boolean {
        if (getCardEditStatus()) {
            refreshHomeCardEditStatus(false)
            return true
        }
        if (connHelpLayout!!.visibility == View.VISIBLE) {
            return true
        }
        if (currentIndex == 0) {
            // Assumes a NAVI card has been created. If naviView is null the !! throws.
            return naviView!!.onBackPressed()
        }
        viewPager.setCurrentItem(currentIndex - 1, true)
        return true
    }

    fun onLogin() {
        talkieView?.onLogin()
    }

    fun onLogout() {
        talkieView?.onLogout()
    }

    override fun onPlayImStart(userName: String) {
        talkieView?.onPlayImStart(userName)
    }

    override fun onPlayImPause() {
        talkieView?.onPlayImPause()
    }

    override fun onPlayImEnd() {
        talkieView?.onPlayImEnd()
    }

    /**
     * Forwards the talkie mode only when an IM card exists.
     */
    fun speechTalkie(mode: Int) {
        if (talkieView != null) {
            talkieView?.speechTalkie(mode)
        }
    }

    /**
     * Fixed types build a new view each call and store it in the matching field, replacing any
     * earlier reference. DRIVE_ASSIST and DRIVING_RECORD are returned without being stored.
     */
    fun createHomeView(packageName: String): IHomeView? {
        when {
            IHomeType.NAVI.value == packageName -> {
                naviView = KTHomeNaviView(context)
                return naviView
            }
            IHomeType.MUSIC.value == packageName -> {
                musicView = KTHomeMusicView(context)
                return musicView
            }
            IHomeType.QQ_MUSIC.value == packageName -> {
                qqMusicView = KTHomeQQMusicView(context)
                return qqMusicView
            }
            IHomeType.RADIO_MUSIC.value == packageName -> {
                radioView = KTHomeRadioView(context)
                return radioView
            }
            IHomeType.XMLY_MUSIC.value == packageName -> {
                xmlyMusicView = KTHomeXmlyMusicView(context)
                return xmlyMusicView
            }
            IHomeType.PHONE.value == packageName -> {
                phoneView = KTHomePhoneView(context)
                return phoneView
            }
            IHomeType.IM.value == packageName -> {
                talkieView = KTHomeTalkieView(context)
                return talkieView
            }
            IHomeType.DRIVE_ASSIST.value == packageName -> {
                return KTHomeDriveAssistView(context)
            }
            IHomeType.DRIVING_RECORD.value == packageName -> {
                return KTHomeDrivingRecordView(context)
            }
        }
        // Any other name is looked up as an app. Nothing is returned while getShowEntry is false.
        // The "blank" package maps to the shared blankAppView, and only when it is not already in
        // the list.
        val appInfo = AppInfoManager.getInstance().getAppInfo(packageName)
        if (appInfo != null) {
            val showEntry = main2AppUserAction.getShowEntry()
            if (showEntry) {
                if ("blank" != appInfo.package_name) {
                    val appView = KTHomeAppView(context, appInfo)
                    appView.setAppUserActionListener(main2AppUserAction)
                    return appView
                } else if (!draggableList.contains(blankAppView)) {
                    blankAppView.setAppUserActionListener(main2AppUserAction)
                    return blankAppView
                }
            }
        }
        return null
    }

    /**
     * Matches page codes to a card's top action, and a card that does not exist makes the call a
     * no-op. Code 104 opens the playing page with position -1 for whatever is playing now.
     */
    fun executePage(pageType: Int) {
        when(pageType){
            1 -> naviView?.topClick()// 导航
            14 -> musicView?.topClick()// 音乐中心
            12 -> qqMusicView?.topClick()// QQ音乐
            11 -> xmlyMusicView?.topClick()// 喜马拉雅音乐
            103 -> phoneView?.topClick()// 电话
            4 -> talkieView?.speechTalkieTopClick()// 对讲
            104 -> {// 音乐播放页
                val musicPlaying = MusicPlayingManager.get().musicPlaying
                if (musicPlaying != null) {
                    val playType = musicPlaying.currentMusicType
                    val bundle = Bundle()
                    bundle.putInt("position", -1)
                    // The qplay/local branch and the other branch add the same fragment. The only
                    // difference is that a radio type also carries "xmly_card_type" = "radio".
                    if ("qplay".equals(playType, true) || "local".equals(playType, true)) {
                        ActivityBridge.getImpl().addFragment(MusicPlayingFragment(), bundle)
                    } else {
                        if ("radio" == playType) {
                            bundle.putString("xmly_card_type", "radio")
                        }
                        ActivityBridge.getImpl().addFragment(MusicPlayingFragment(), bundle)

                    }
                }
            }
        }
    }

    fun executeC2PAction(action: Int) {
        when(action){
            1 -> naviView?.topClick()
            2 -> {
                // Picks the page from the last saved music type. An empty value falls back to the
                // music card, xmly or radio goes to the playing page, and qplay without QQ Music
                // installed opens QQMusicHomeFragment instead.
                val type = SpMusicUtil.getString(context, "SP_MUSIC_PLAYED_TYPE", "")
                if (TextUtils.isEmpty(type)) {
                    musicView?.topClick()
                    return
                }
                val bundle = Bundle()
                bundle.putInt("position", -1)
                if (TextUtils.equals("xmly", type) || TextUtils.equals("radio", type)) {
                    if (TextUtils.equals("radio", type)) {
                        bundle.putString("xmly_card_type", "radio")
                    }
                    ActivityBridge.getImpl().addFragment(MusicPlayingFragment(), bundle)
                    return
                }
                if (TextUtils.equals("qplay", type)) {
                    if (!QPlayController.isQQMusicInstalled(context)) {
                        ActivityBridge.getImpl().addFragment(QQMusicHomeFragment())
                        return
                    }
                }
                ActivityBridge.getImpl().addFragment(MusicPlayingFragment(), bundle)
            }
            // Posts a click on the voice icon, so the request runs through that icon's handler,
            // including its edit-mode check.
            3 -> post {
                voiceNewIcon.performClick()
            }
            4 -> {
                talkieView?.topClick()
            }
            5 ->{
                naviView?.bottomLeftClick()
            }
            6 ->{
                naviView?.bottomRightClick()
            }
            8 ->{
                // Actions 8 and 9 pass their own code through to searchNearby.
                naviView?.searchNearby(action)
            }
            9 ->{
                naviView?.searchNearby(action)
            }
        }
    }

    /**
     * Pulls out every card whose type is in the page setting, except TO_CUSTOM, and records its
     * old index. It then puts those cards back in the order of the page setting.
     */
    fun onResetFixCard() {
        val removeCards = SparseArray<IHomeType>()
        val removeCardViews = HashMap<IHomeType, IHomeView>()
        var index = draggableList.size
        while (--index >= 0){
            val iHomeView = draggableList[index]
            // The loop walks from the end, so remove(iHomeView) does not shift the entries still
            // to be checked. SparseArray keys keep the original positions.
            if(iHomeView.iHomeType != IHomeType.TO_CUSTOM && PageSetting.getHomeArray().contains(iHomeView.iHomeType)){
                draggableList.remove(iHomeView)
                removeCards.put(index, iHomeView.iHomeType)
                removeCardViews.put(iHomeView.iHomeType, iHomeView)
            }
        }
        L.d(TAG, "remove cards = $removeCards")
        // The types in homeTypeArray are the ones used for reordering. Radio, WeChat and car
        // desktop are dropped from it first, so they are never matched to a freed slot.
        val homeTypeArray = PageSetting.getHomeArray()
        val removeHomeTypeView = SparseArray<IHomeType>()
        val radio = IHomeType.RADIO_MUSIC
        val radioIndex = homeTypeArray.indexOf(radio)
        homeTypeArray.remove(radio)
        removeHomeTypeView.put(radioIndex, radio) // 电台从pageSet中去除
        val weChatIndex = homeTypeArray.indexOf(IHomeType.WECHAT)
        L.d(TAG, "weChatIndex = $weChatIndex")
        if(weChatIndex >= 0){
            homeTypeArray.remove(IHomeType.WECHAT) // 微信投屏从pageSet中去除
            removeHomeTypeView.put(weChatIndex, IHomeType.WECHAT)
        }
        val carDesktopIndex = homeTypeArray.indexOf(IHomeType.CAR_DESKTOP)
        L.d(TAG, "carDesktopIndex = $carDesktopIndex")
        if(carDesktopIndex >= 0){
            homeTypeArray.remove(IHomeType.CAR_DESKTOP) // 桌面从pageSet中去除
            removeHomeTypeView.put(carDesktopIndex, IHomeType.CAR_DESKTOP)
        }
        L.d(TAG, "removeHide array = $removeHomeTypeView")
        // SparseArray keys come back in ascending order, so the i-th freed slot gets the i-th type
        // of the filtered array that has a kept view. Example: cards freed at 0 and 2 with filtered
        // types [NAVI, MUSIC] put NAVI back at 0 and MUSIC at 2.
        val resetTypes = homeTypeArray.filter { removeCardViews.containsKey(it) }
        val removeCardSize = removeCards.size()
        for(position in 0 until removeCardSize){
            val removeIndex = removeCards.keyAt(position)
            // When fewer types than freed slots remain, the extra slots are skipped.
            val cardType = resetTypes.getOrNull(position) ?: continue
            val cardView = removeCardViews[cardType]
            // The slots are filled in ascending order, so each earlier insert restores the indices
            // of the later ones. Example: [A, NAVI, B, MUSIC] becomes [A, B]. NAVI goes in at 1,
            // and then 3 equals the size, so MUSIC is appended.
            if(cardView != null && removeIndex < draggableList.size){
                L.d(TAG, "reset card type = ${cardType.value}")
                draggableList.add(removeIndex, cardView)
            } else if(removeIndex == draggableList.size && cardView != null){
                draggableList.add(cardView)
            } else{
                L.d(TAG, "null card reset card type = ${cardType.value}")
            }
        }
        // A single refresh after all inserts. The indicator is not redrawn here.
        draggableAdapter.notifyDataSetChanged()
    }

    /**
     * 删除第一个类型为 [type] 的卡片，并刷新列表与页码指示器。
     */
    fun removeSpeacialCardView(type:IHomeType){
        // The card is removed at once. The adapter refresh and the indicator update are posted, so
        // they run later against the list as it then stands and the current page.
        val iterator = draggableList.iterator()
        while(iterator.hasNext()){
            val tempHomeView = iterator.next()
            if(tempHomeView.iHomeType == type){
                iterator.remove()
                L.e(TAG,"removeSpeacialCardView")
                post(Runnable {
                    draggableAdapter.notifyDataSetChanged()
                    val currentIndex = currentIndex
                    onPageSelectedNavigator(currentIndex)
                })
                break
            }
        }
    }

}
