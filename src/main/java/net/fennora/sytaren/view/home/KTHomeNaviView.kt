package net.fennora.sytaren.view.home

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import net.fennora.sytaren.common.home.IHomeType
import net.fennora.sytaren.common.utils.KTUtils
import net.fennora.sytaren.ec.R
import net.fennora.sytaren.view.home2.INaviCardUI
import net.fennora.sytaren.view.home2.NaviCardPresenter

/**
 * Navigation card of the phone home. The card body opens the map, the bottom icons route home (left)
 * and to the company (right); while a route is planned or driven the card shows the next crossing
 * and a stop icon. NaviCardPresenter does the work and tells the card which state to show.
 */
class KTHomeNaviView : AbstractKTHomeCardView, INaviCardUI {
    private var cardBackground: View? = null
    private var defaultGroup: View? = null
    private var goHomeGroup: View? = null
    private var naviGroup: View? = null
    private var planGroup: View? = null
    private var homeIcon: ImageView? = null
    private var companyIcon: ImageView? = null
    private var stopIcon: ImageView? = null
    private var nextCrossIcon: ImageView? = null
    private var nextCrossDistanceText: TextView? = null
    private var nextRoadNameText: TextView? = null
    private lateinit var presenter: NaviCardPresenter

    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        initView()
    }

    constructor(context: Context, attributeSet: AttributeSet, defStyle: Int) : super(context, attributeSet, defStyle) {
        initView()
    }

    private fun initView() {
        View.inflate(context, R.layout.card_navi, this)
        defaultGroup = findViewById(R.id.group_default)
        goHomeGroup = findViewById(R.id.group_go_home)
        naviGroup = findViewById(R.id.group_navi)
        planGroup = findViewById(R.id.group_plan)
        homeIcon = findViewById(R.id.iv_home)
        companyIcon = findViewById(R.id.iv_company)
        stopIcon = findViewById(R.id.iv_stop)
        nextCrossIcon = findViewById(R.id.iv_next_cross)
        nextCrossDistanceText = findViewById(R.id.tv_next_cross_distance)
        nextRoadNameText = findViewById(R.id.tv_next_road_name)
        cardBackground = findViewById(R.id.view_card_bg)

        KTUtils.ktClick(cardBackground) { topClick() }
        KTUtils.ktClick(homeIcon) { bottomLeftClick() }
        KTUtils.ktClick(companyIcon) { bottomRightClick() }
        KTUtils.ktClick(stopIcon) { presenter.stopClick() }
        // created after the views, so the state the presenter shows at once finds them
        presenter = NaviCardPresenter(context, this)
        presenter.create()
    }

    override fun getIHomeType(): IHomeType {
        return IHomeType.NAVI
    }

    override fun getItemView(): View {
        return this
    }

    override fun getTopView(): View? {
        return cardBackground
    }

    /**
     * Edit mode only blocks taps. cancelEditStatus restores them.
     */
    override fun enterEditStatus() {
        cardBackground?.isClickable = false
        homeIcon?.isClickable = false
        companyIcon?.isClickable = false
        stopIcon?.isClickable = false
    }

    override fun cancelEditStatus() {
        cardBackground?.isClickable = true
        homeIcon?.isClickable = true
        companyIcon?.isClickable = true
        stopIcon?.isClickable = true
    }

    override fun topClick() {
        presenter.topClick()
    }

    /** 回家 */
    override fun bottomLeftClick() {
        presenter.homeClick()
    }

    /** 去公司 */
    override fun bottomRightClick() {
        presenter.companyClick()
    }

    /**
     * Gas stations (8) or car parks (9) around the current position.
     */
    fun searchNearby(code: Int) {
        presenter.searchNearby(code)
    }

    fun onResume() {
        presenter.resume()
    }

    fun onDestroy() {
        presenter.destroy()
    }

    /**
     * True when the presenter used the back press (it stops an active navigation).
     */
    fun onBackPressed(): Boolean {
        return presenter.onBackPressed()
    }

    override fun showDefault() {
        defaultGroup?.visibility = VISIBLE
        goHomeGroup?.visibility = VISIBLE
        planGroup?.visibility = GONE
        naviGroup?.visibility = GONE
        stopIcon?.visibility = GONE
        // old guidance must not show when the navigation state comes back
        nextCrossIcon?.setImageDrawable(null)
        nextCrossDistanceText?.text = ""
        nextRoadNameText?.text = ""
    }

    override fun showPlan() {
        planGroup?.visibility = VISIBLE
        stopIcon?.visibility = VISIBLE
        defaultGroup?.visibility = GONE
        goHomeGroup?.visibility = GONE
        naviGroup?.visibility = GONE
    }

    override fun showNavi() {
        naviGroup?.visibility = VISIBLE
        stopIcon?.visibility = VISIBLE
        defaultGroup?.visibility = GONE
        goHomeGroup?.visibility = GONE
        planGroup?.visibility = GONE
    }

    override fun setNextCrossIcon(bitmap: Bitmap) {
        nextCrossIcon?.setImageBitmap(bitmap)
    }

    override fun setNextCrossDistance(distance: String) {
        nextCrossDistanceText?.text = distance
    }

    override fun setNextRoadName(nextRoadName: String) {
        nextRoadNameText?.text = nextRoadName
    }
}
