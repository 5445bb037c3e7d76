/*
 * Shows a pager of medals handed in through the intent, a detail panel for the selected medal and
 * its coupon, and three thumbnail slots below. initView reads the extras, builds the toolbar and
 * pager, and picks the start page. It then fills the panel and thumbnails and reports the click
 * once. Page changes and thumbnail taps update currentSelectIndex and redraw through updateUi. The
 * coupon button either claims the coupon, which reloads the list through getMedalData, or opens a
 * web page to use it. medalList and currentSelectIndex are shared by every listener and callback,
 * and onResume reloads the list on each resume after the first.
 */
package com.dalvero.custom.newversion.ui.activity.user

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.CompositePageTransformer
import androidx.viewpager2.widget.ViewPager2

import com.dalvero.custom.R
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.AppUtils
import com.bumptech.glide.Glide
import com.dalvero.custom.databinding.ActivityMedalPrizeBinding
import com.dalvero.custom.newversion.adapter.common.MedalImageAdapter
import com.dalvero.custom.newversion.commonNet.baseNet.BaseObserver
import com.dalvero.custom.newversion.commonNet.baseNet.HttpResult
import com.dalvero.custom.newversion.commonUI.baseUi.BaseMvvmActivity
import com.dalvero.custom.newversion.constant.UrlConstant
import com.dalvero.custom.newversion.dataStore.BikeDatastore
import com.dalvero.custom.newversion.dataStore.UserDataStore
import com.dalvero.custom.newversion.domain.data.bike.BikeValidityData
import com.dalvero.custom.newversion.domain.data.common.MedalListData
import com.dalvero.custom.newversion.domain.data.common.MedalUserShowData
import com.dalvero.custom.newversion.eventbus.EventBusMsg
import com.dalvero.custom.newversion.ui.activity.common.WebViewActivity
import com.dalvero.custom.newversion.ui.activity.common.YouZanWebViewActivity
import com.dalvero.custom.newversion.ui.viewModel.user.MedalPrizeViewModel
import com.dalvero.custom.newversion.utils.common.StatusBarUtils
import com.dalvero.custom.newversion.utils.pop.PopCenterUtils
import com.dalvero.custom.review.net.normal.model.CommonModel
import com.dalvero.custom.review.net.normal.model.UserBikeModel
import com.dalvero.custom.review.net.normal.model.UserModel
import com.dalvero.custom.utils.common.ColorUtils

import org.greenrobot.eventbus.EventBus

class MedalPrizeActivity : BaseMvvmActivity<ActivityMedalPrizeBinding, MedalPrizeViewModel>() {

    /**
     * Replaced as a whole by getMedalData. It is null when the extra is missing or has another
     * type, and every reader uses null-safe access, so a null list leaves the pager and panels
     * empty.
     */
    private var medalList: ArrayList<MedalListData>? = null
    /**
     * Sent as a string to getMedalList on each reload; it defaults to 0 when the extra is absent.
     */
    private var medalType: Int = 0
    /**
     * Sent only once, by clickMedal at the end of initView.
     */
    private var clickId: Int = 0
    private var medalUserShowData: MedalUserShowData? = null
    /**
     * Position in medalList of the page shown. Readers use getOrNull, so an index past the end of
     * a reloaded, shorter list makes updateUi return early and gives the share screen a null
     * medal.
     */
    private var currentSelectIndex: Int = 0

    val adapter: MedalImageAdapter by lazy {
        MedalImageAdapter()
    }

    override fun initView(savedInstanceState: Bundle?) {
        // The cast is unchecked; as? only yields null when the extra is absent or is not an
        // ArrayList.
        medalList = intent.getSerializableExtra("prizeMedalList") as? ArrayList<MedalListData>
        medalType = intent.getIntExtra("medalType", 0)
        clickId = intent.getIntExtra("clickId", 0)
        medalUserShowData = intent.getSerializableExtra("medalUserShowData") as? MedalUserShowData

        binding?.run {
            StatusBarUtils.defaultStatus(this@MedalPrizeActivity, toolbar.root)
            fixNavUI(root)
            toolbar.root.setBackgroundColor(ColorUtils.getColor(R.color.transparent))
            toolbar.ivBack.setImageResource(R.drawable.ic_arrows_left)
            toolbar.ivBack.setOnClickListener { finish() }
            toolbar.tvTitle.text = ""
            toolbar.ivIcon24.visibility = View.VISIBLE
            toolbar.ivIcon24.setImageResource(R.drawable.ic_share)
            // Shares the medal at currentSelectIndex. updateUi hides this icon for medals not
            // owned, overriding the VISIBLE set above.
            toolbar.ivIcon24.setOnClickListener {
                eventTrackingCommon("14")
                val intent = Intent(this@MedalPrizeActivity, MyMedalShareActivity::class.java)
                intent.putExtra(
                    "medalUserShowData",
                    medalUserShowData
                )
                intent.putExtra(
                    "currentMedal",
                    medalList?.getOrNull(currentSelectIndex)
                )
                ActivityUtils.startActivity(intent)
            }

            viewPager.adapter = adapter
            // Keeping three pages on each side laid out lets the scaled neighbours stay visible
            // beside the centre page.
            viewPager.offscreenPageLimit = 3
            (viewPager.getChildAt(0) as? RecyclerView)?.itemAnimator = null

            val compositePageTransformer = CompositePageTransformer()
            // Scale goes from 1.0 at the centre to 0.7 one page away, and the page is pulled 80 px
            // toward the centre per page of offset. Position 0 gives scale 1.0 and shift 0,
            // position 1 gives 0.7 and -80, and position -0.5 gives 0.85 and +40.
            compositePageTransformer.addTransformer { page, position ->
                val r = 1 - Math.abs(position)
                page.scaleY = 0.7f + r * 0.3f
                page.scaleX =  0.7f + r * 0.3f
                page.translationX = -position * 80
            }
            viewPager.setPageTransformer(compositePageTransformer)

            // The index is stored before updateUi runs, because updateUi reads it to choose the
            // medal and the underline.
            viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    currentSelectIndex = position
                    updateUi()
                }
            })

            // A slot only moves the pager when the list has a medal at that index. The animated
            // scroll then reaches onPageSelected, which redraws.
            clMedal1.setOnClickListener { if ((medalList?.size ?: 0) > 0) binding?.viewPager?.setCurrentItem(0, true) }
            clMedal2.setOnClickListener { if ((medalList?.size ?: 0) > 1) binding?.viewPager?.setCurrentItem(1, true) }
            clMedal3.setOnClickListener { if ((medalList?.size ?: 0) > 2) binding?.viewPager?.setCurrentItem(2, true) }
            // The action depends on the selected medal's status: unclaimed claims the coupon,
            // pending-use opens where it can be used, and any other status does nothing.
            tvCouponGetState.setOnClickListener {
                medalList?.getOrNull(currentSelectIndex)?.let {
                    when (it.status) {
                        "未领取" -> {
                            medalReceiveUserCoupon(it.id.toString())
                        }
                        "待使用" -> {
                            // Type 0 checks the bike through queryValidity, which returns at once
                            // for a null or empty bike code. Type 1 opens the forward URL only
                            // when it contains "youzan"; other types do nothing.
                            if (it.couponDiscountType == 0) {
                                queryValidity(BikeDatastore.bikeCode16)
                            } else if (it.couponDiscountType == 1) {
                                if (!it.forwardUrl.isNullOrEmpty() && it.forwardUrl!!.contains("youzan")) {
                                    val intent = Intent(
                                        this@MedalPrizeActivity,
                                        YouZanWebViewActivity::class.java
                                    )
                                    intent.putExtra("URL", it.forwardUrl)
                                    ActivityUtils.startActivity(intent)
                                }
                            }
                        }
                        else -> {
                        }
                    }
                }
            }

            // Fills the pager before choosing the start page so that setCurrentItem has items to
            // select.
            adapter.submitList(medalList)

            // Start on the highest-level medal already obtained
            val index = medalList?.withIndex()
                ?.filter { it.value.status != "未获得" && !it.value.status.isNullOrEmpty() }
                ?.maxByOrNull { it.value.level ?: 0 }?.index ?: -1

            // index is -1 when the list is null or no medal is owned, and the first page is used
            // then. Example: [owned LV1, owned LV3, not obtained LV5] keeps indices 0 and 1, and
            // the higher level picks index 1.
            if (index != -1) {
                currentSelectIndex = index
                viewPager.setCurrentItem(index, false)
            } else {
                currentSelectIndex = 0
                viewPager.setCurrentItem(0, false)
            }

            // Called directly, so the panel is filled without waiting for the page callback.
            updateUi()
            initBottomMedals()
            clickMedal()
        }
    }

    /**
     * Fire-and-forget report; the success result is ignored.
     */
    private fun eventTrackingCommon(eventId: String){
        CommonModel.getInstance().eventTrackingCommon(eventId,
            object : BaseObserver<Any>() {
                override fun onSuccess(result: HttpResult<Any>?) {

                }
            })
    }

    override fun getInitViewModel(): MedalPrizeViewModel {
        return MedalPrizeViewModel(this)
    }

    override fun getInitViewModelId(): Int {
        return 39
    }

    override fun afterViewModelCreate() {
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_medal_prize
    }

    /**
     * Skips the reload on the first onResume, since initView has just shown the list from the
     * intent.
     */
    private var isFirst = true

    override fun onResume() {
        super.onResume()
        if (!isFirst) {
            getMedalData()
        }
        isFirst = false
    }

    /**
     * On an ok result whose data casts to a list, copies it into a new ArrayList and refreshes the
     * pager, panel and thumbnails. currentSelectIndex and the pager position are kept as they
     * were. Any other result leaves the old list in place.
     */
    fun getMedalData() {
        UserModel.getInstance().getMedalList(medalType.toString(),object :BaseObserver<Any>(){
            override fun onSuccess(result: HttpResult<Any>?) {
                if (result != null && result.ok){
                    (result.data as? List<MedalListData>)?.let {
                        medalList = ArrayList(it)
                        adapter.submitList(medalList)
                        updateUi()
                        initBottomMedals()
                    }
                }
            }

            override fun onFinish() {
                super.onFinish()
            }
        })
    }

    /**
     * On success, reloads the list so the medal's new status changes the button text and gift
     * icons.
     */
    fun medalReceiveUserCoupon(couponId: String) {
        UserModel.getInstance().medalReceiveUserCoupon(couponId,object :BaseObserver<Any>(){
            override fun onSuccess(result: HttpResult<Any>?) {
                if (result != null && result.ok){
                    getMedalData()
                }
            }
        })
    }

    /**
     * On success, posts an EventBusMsg to the default bus; any other result posts nothing.
     */
    fun clickMedal() {
        UserModel.getInstance().clickMedal(clickId.toString(),object :BaseObserver<Any>(){
            override fun onSuccess(result: HttpResult<Any>?) {
                if (result != null && result.ok){
                    EventBus.getDefault().post(EventBusMsg(100041))
                }
            }
        })
    }

    /**
     * Returns before showing the loading indicator when there is no bike code. The indicator
     * opened here is closed in onFinish, not in onSuccess.
     */
    private fun queryValidity(bikeCode: String?){
        if (bikeCode.isNullOrEmpty()) return
        showLoading()
        UserBikeModel.getInstance().queryValidity(bikeCode,object :BaseObserver<Any>(){
            override fun onSuccess(result: HttpResult<Any>?) {
                if (result != null && result.ok){
                    (result.data as? BikeValidityData)?.let {
                        if (it.show == true){
                            // Stored in the shared UrlConstant.URL_VIP before the intent's URL is
                            // built from it.
                            UrlConstant.URL_VIP = it.url.toString()
                            // Current epoch time in milliseconds as a decimal string. With user
                            // code characters U0..U15 and timestamp characters T0..T12, the key
                            // below is U0–U7, T0–T5, U8–U11, T6–T12, then U12 onward.
                            val tempCode = "" + System.currentTimeMillis()
                            val userCode = UserDataStore.userCode
                            // Key interleaves parts of the user code with parts of the timestamp
                            val strEntity = (userCode?.substring(0, 8)
                                    +tempCode.substring(0,6) + userCode?.substring(8,12)
                                    +tempCode.substring(6) + userCode?.substring(12))
                            val intent = Intent(this@MedalPrizeActivity, WebViewActivity::class.java)
                            intent.putExtra("URL", UrlConstant.URL_VIP+"&key="+strEntity+"&p=android&v=" + AppUtils.getAppVersionCode())
                            ActivityUtils.startActivity(intent)
                        } else {
                            // Reached when show is false or null; the toast stays for 1500 ms.
                            PopCenterUtils.showToastPop(this@MedalPrizeActivity,"当前车辆无法进行车联续费，请切换车辆",1500)
                        }
                    }
                }
            }

            override fun onFinish() {
                super.onFinish()
                closeLoading()
            }
        })
    }

    var currentWearingIndex = -1

    /**
     * Does nothing when no medal exists at currentSelectIndex. Otherwise it rewrites the title,
     * description, coupon panel, gift icons and underlines for that medal.
     */
    fun updateUi() {
        val medal = medalList?.getOrNull(currentSelectIndex) ?: return
        binding?.run {
            tvMedalTitle.text = "${medal.name}.LV${medal.level ?: 1}"
            // The same ownership rule as in initView and initBottomMedals: a null, empty or "未获得"
            // status counts as not owned.
            val isOwned = medal.status != "未获得" && !medal.status.isNullOrEmpty()
            ivLightEffect.visibility = if (isOwned) View.VISIBLE else View.GONE
            toolbar.ivIcon24.visibility = if (isOwned) View.VISIBLE else View.GONE

            // Reset to visible on each call, because the previous medal may have hidden some of
            // these views.
            tvMedalDescFront.visibility = View.VISIBLE
            tvMedalDesc.visibility = View.VISIBLE
            tvMedalDescBack.visibility = View.VISIBLE

            if (isOwned) {
                tvGetTime.visibility = View.VISIBLE
                // Keeps everything before the first space of createTime; a null value gives an
                // empty string.
                val dateStr = medal.createTime?.split(" ")?.getOrNull(0) ?: ""
                tvGetTime.text = "${dateStr}获得"
                tvMedalDescFront.visibility = View.GONE
                tvMedalDescBack.visibility = View.GONE
                tvMedalDesc.text = when (medal.type) {
                    0 -> "骑行里程达到 ${medal.mileage ?: 0} km"
                    // A consumeAmount of 0.01 or less (null counts as 0.0) is treated as a
                    // first-purchase medal.
                    1 -> if (((medal.consumeAmount ?: 0.0) <= 0.01)) "首次在商城消费" else "在商城消费达到 ${medal.consumeAmount ?: 0} 元"
                    else -> ""
                }
            } else {
                tvGetTime.visibility = View.INVISIBLE
                // Unowned medals show progress split across three views. Example for type 0:
                // rideMilege 120 and mileage 500 show "骑行里程达到 ", "120" and "/500 km".
                when (medal.type) {
                    0 -> {
                        tvMedalDescFront.text = "骑行里程达到 "
                        tvMedalDesc.text = "${medal.rideMilege ?: 0}"
                        tvMedalDescBack.text = "/${medal.mileage ?: 0} km"
                    }
                    1 -> {
                        if (((medal.consumeAmount ?: 0.0) <= 0.01)) {
                            tvMedalDescFront.text = "首次在商城消费"
                            tvMedalDesc.visibility = View.GONE
                            tvMedalDescBack.visibility = View.GONE
                        } else {
                            tvMedalDescFront.text = "在商城消费达到 "
                            tvMedalDesc.text = "${medal.tradeAmount ?: 0.0}"
                            tvMedalDescBack.text = "/${medal.consumeAmount ?: 0} 元"
                        }
                    }
                }
            }

            // toInt truncates, so 8.5 shows 8 with hint "折". A null discount or one below 1 shows
            // 0 with hint "元".
            val discount: Int = medal.discount?.toInt() ?: 0
            val discountHint
            = if (discount == 0) "元" else "折"
            tvDiscountHint.text =  discountHint

            tvDiscount.text = "${discount}"
            tvCouponName.text = medal.couponName
            val timeStr = medal.couponEndTime?.split(" ")?.getOrNull(0) ?: ""

            // Before a claim, tvTime shows the validity in days; after a claim, it shows the date
            // part of couponEndTime. Not-obtained, used and expired coupons use the grey
            // background.
            when (medal.status) {
                "", "未获得" -> {
                    tvTime.text = "领取后${medal.couponValidDays ?: 0}天有效"
                    tvCouponGetState.text = "未获得"
                    tvCouponGetState.setBackgroundResource(R.drawable.shape_corner_10_e5e5e5)
                }
                "未领取" -> {
                    tvTime.text = "领取后${medal.couponValidDays ?: 0}天有效"
                    tvCouponGetState.text = "领取"
                    tvCouponGetState.setBackgroundResource(R.drawable.shape_corner_10)
                }
                "待使用" -> {
                    tvTime.text = timeStr
                    tvCouponGetState.text = "去使用"
                    tvCouponGetState.setBackgroundResource(R.drawable.shape_corner_10)
                }
                "已使用" -> {
                    tvTime.text = timeStr
                    tvCouponGetState.text = "已使用"
                    tvCouponGetState.setBackgroundResource(R.drawable.shape_corner_10_e5e5e5)
                }
                "已失效" -> {
                    tvTime.text = timeStr
                    tvCouponGetState.text = "已失效"
                    tvCouponGetState.setBackgroundResource(R.drawable.shape_corner_10_e5e5e5)
                }
            }



            // Covers only the three bottom slots. Gift icons mark unclaimed coupons, and only the
            // selected slot's line shows, so a selection at index 3 or higher leaves every line
            // hidden.
            for (i in 0..2) {
                val m = medalList?.getOrNull(i)
                val giftView = when(i) { 0 -> ivGift1; 1 -> ivGift2; else -> ivGift3 }
                giftView.visibility = if (m?.status == "未领取") View.VISIBLE else View.GONE
                val lineView = when(i) { 0 -> tvLine1; 1 -> tvLine2; else -> tvLine3 }
                lineView.visibility = if (i == currentSelectIndex) View.VISIBLE else View.INVISIBLE
            }
        }
    }

    /**
     * Slots with no medal are skipped and keep whatever image they already had.
     */
    fun initBottomMedals() {
        binding?.run {
            val targetViews = listOf(ivMedal1, ivMedal2, ivMedal3)
            for (i in 0 until 3) {
                val medal = medalList?.getOrNull(i) ?: continue
                val targetView = targetViews[i]
                val isOwned = medal.status != "未获得" && !medal.status.isNullOrEmpty()
                val url = if (isOwned) medal.lightImage else medal.grayImage
                // Owned medals load lightImage and others load grayImage; these images come from
                // the current list.
                Glide.with(targetView).load(url).into(targetView)
            }
        }
    }
}
