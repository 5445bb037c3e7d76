/*
 * Shows the user's medals as a ViewPager2 carousel and lets them wear one medal or take it off.
 * The list arrives in the "wearMedalList" extra and is shared by the adapter and this screen.
 * currentSelectIndex follows the page on screen, and currentWearingIndex points at the medal whose
 * bindStatus is 1. The button calls medalUserBind, whose success path rewrites bindStatus in
 * place, rebinds the pages, refreshes the bottom text and posts two EventBus messages.
 * updateBottomUi reads both indexes, so they must be set before it runs.
 */
package com.dalvero.custom.newversion.ui.activity.user

import android.os.Bundle
import androidx.viewpager2.widget.CompositePageTransformer
import androidx.viewpager2.widget.ViewPager2
import com.dalvero.custom.R
import com.dalvero.custom.databinding.ActivityMedalWearingBinding
import com.dalvero.custom.newversion.adapter.common.MedalImageAdapter
import com.dalvero.custom.newversion.commonNet.baseNet.BaseObserver
import com.dalvero.custom.newversion.commonNet.baseNet.HttpResult
import com.dalvero.custom.newversion.commonUI.baseUi.BaseBindingActivity
import com.dalvero.custom.newversion.domain.data.common.MedalListData
import com.dalvero.custom.newversion.eventbus.EventBusMsg
import com.dalvero.custom.newversion.utils.common.StatusBarUtils
import com.dalvero.custom.newversion.utils.pop.PopCenterUtils
import com.dalvero.custom.review.net.normal.model.UserModel
import com.dalvero.custom.utils.common.ColorUtils
import org.greenrobot.eventbus.EventBus

class MedalWearingActivity : BaseBindingActivity<ActivityMedalWearingBinding>() {

    override fun getLayoutRes(): Int {
        return R.layout.activity_medal_wearing
    }
    /**
     * The adapter renders this same list, and medalUserBind edits its items in place.
     */
    var medalList: ArrayList<MedalListData>? = null
    private val adapter: MedalImageAdapter by lazy { MedalImageAdapter() }
    var currentSelectIndex = 0
    /**
     * A value of -1 means no medal is worn.
     */
    var currentWearingIndex = -1
    override fun initView(savedInstanceState: Bundle?) {
        medalList = intent.getSerializableExtra("wearMedalList") as? ArrayList<MedalListData>
        binding?.apply {
            StatusBarUtils.defaultStatus(this@MedalWearingActivity,toolbar.root)
            fixNavUI(root)
            toolbar.root.setBackgroundColor(ColorUtils.getColor(com.amap.api.navi.R.color.transparent))
            toolbar.ivBack.setImageResource(R.drawable.icon_white_back)
            toolbar.ivBack.setOnClickListener {
                finish()
            }
            toolbar.tvTitle.setTextColor(ColorUtils.getColor(com.jiuchang.jcqxsdk.R.color.white))
            toolbar.tvTitle.text ="佩戴管理"

            viewPager.adapter = adapter
            // Three pages are kept alive on each side so that the scaled neighbours stay visible
            // beside the centre page.
            viewPager.offscreenPageLimit = 3
            val composite = CompositePageTransformer()
            // Shrink pages away from the centre and pull neighbours inward
            composite.addTransformer { page, position ->
                val pos = position
                // At position 0 the scale is 1.0 with no shift. At 0.5 it is 0.85 and the page
                // moves 40 px left. At 1 it is 0.7 and the shift is 80 px. At 2 the scale drops to
                // 0.4, because nothing clamps abs(pos).
                val scale = 0.7f + (1 - kotlin.math.abs(pos)) * 0.3f
                page.scaleY = scale
                page.scaleX = scale
                page.translationX = -pos * 80f
            }
            viewPager.setPageTransformer(composite)
            viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    currentSelectIndex = position
                    updateBottomUi()
                }
            })

            tvBtn.setOnClickListener {
                medalList?.getOrNull(currentSelectIndex)?.let {
                    // The button sends "0" to take off the selected medal when it is the one worn,
                    // and "1" to wear it otherwise. getOrNull ignores the click when the list is
                    // null or the index is out of range.
                    medalUserBind(it.id.toString() ,if(currentSelectIndex==currentWearingIndex)"0" else "1")
                }
            }

            adapter.isShowBind = true
            adapter.submitList(medalList)
            // The first medal with bindStatus 1 counts as worn, and a null list gives -1. The
            // pager then jumps without animation to that medal, or to page 0 when none is worn.
            currentWearingIndex = medalList?.indexOfFirst { it.bindStatus == 1 } ?: -1
            if (currentWearingIndex != -1) {
                currentSelectIndex = currentWearingIndex
                viewPager.setCurrentItem(currentSelectIndex, false)
            } else {
                currentSelectIndex = 0
                viewPager.setCurrentItem(0, false)
            }
            updateBottomUi()
        }
    }

    fun medalUserBind(bindID:String,userBindStatus:String){
       // The index is captured at click time, so a swipe before the response arrives does not
       // change which medal is updated.
       val requestIndex = currentSelectIndex
       UserModel.getInstance().medalUserBind(bindID,userBindStatus,object :
            BaseObserver<Any>() {
            override fun onSuccess(t: HttpResult<Any>?) {
                t?.let {
                    if(t.ok){
                        // Wearing sets 1 at requestIndex and 0 everywhere else, so only one medal
                        // stays worn: with three medals, wearing index 2 gives 0, 0, 1. Taking a
                        // medal off clears only the requested item.
                        medalList?.forEachIndexed { index, medalListData ->
                            if(userBindStatus=="1"){
                                medalListData.bindStatus =  if(index==requestIndex){1}else{0}
                            }else{
                                if(index==requestIndex){
                                    medalListData.bindStatus =  0
                                }
                            }
                        }
                        PopCenterUtils.showSuccessPop(this@MedalWearingActivity, if(userBindStatus=="1")"佩戴成功" else "取消佩戴成功", 1000)
                        currentWearingIndex = if(userBindStatus=="1")requestIndex else -1
                        updateBottomUi()
                        val count = medalList?.size ?: 0
                        // Every item is rebound with a payload of true so that the bind state
                        // redraws. requestTransform is posted so the scale and shift are applied
                        // again after the rebind.
                        if (count > 0) adapter.notifyItemRangeChanged(0, count, true)
                        binding?.viewPager?.post {
                            binding?.viewPager?.requestTransform()
                        }
                        // Both event messages are posted only after a successful ok response.
                        EventBus.getDefault().post(EventBusMsg(100041))
                        EventBus.getDefault().post(EventBusMsg(100042))
                    }
                }



            }


            override fun onFinish() {
                super.onFinish()
            }
        })

    }

    fun updateBottomUi() {
        // The method returns early when no medal exists at the selected index or the binding is
        // gone.
        val item = medalList?.getOrNull(currentSelectIndex) ?: return
        val b = binding ?: return
        // A missing level shows as LV1.
        b.tvMedalTitle.text = "${item.name}.LV${item.level ?: 1}"
        b.tvMedalDesc.text = when (item.type) {
            0 -> "骑行里程达到 ${(item.mileage ?: 0)} km"
            1 -> {
                val amount = item.consumeAmount ?: 0.0
                // Type 1 treats an amount of 0.01 or less as a first purchase: 0.0 gives the
                // first-purchase text, while 12.5 shows the amount. Types other than 0 and 1 get
                // empty text.
                if (amount <= 0.01) "首次在商城消费" else "在商城消费达到 ${amount} 元"
            }
            else -> ""
        }
        // The button offers take-off only when the selected page is the worn medal. Every other
        // page offers wear.
        if(currentSelectIndex==currentWearingIndex){
            b.tvBtn.text = "取消佩戴"
            b.tvBtn.setTextColor(ColorUtils.getColor(R.color.new_text_main_color))
            b.tvBtn.setBackgroundResource(R.drawable.shape_btn_normal_f0f3f6_23)
        }else{
            b.tvBtn.text = "立即佩戴"
            b.tvBtn.setTextColor(ColorUtils.getColor(com.jiuchang.jcqxsdk.R.color.white))
            b.tvBtn.setBackgroundResource(R.drawable.shape_btn_click_23)
        }

    }
}
