/*
 * Collects a nickname and a validity period for a new shared member, asks BikeShareModel for a
 * share code, and opens BikeShareKeyActivity with the resulting link. initView wires the screen. A
 * text watcher gates the confirm button, a collapsible list of four validity options sets
 * validityDate, and the custom option opens a bottom picker whose result is kept in strStartDate.
 * getCode shows a loading indicator, closes it in onFinish, and builds the share URL on success.
 * The activity stays open until event type 30001 arrives, which BikeShareKeyActivity posts from
 * its confirm button, so both screens close together.
 */
package com.dalvero.custom.newversion.ui.activity.bike

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.blankj.utilcode.util.ActivityUtils
import com.dalvero.custom.R
import com.dalvero.custom.databinding.ActivityBikeShareAddUserBinding
import com.dalvero.custom.newversion.adapter.bike.ShareValidityAdapter
import com.dalvero.custom.newversion.commonNet.baseNet.BaseObserver
import com.dalvero.custom.newversion.commonNet.baseNet.HttpResult
import com.dalvero.custom.newversion.commonUI.baseUi.BaseBindingActivity
import com.dalvero.custom.newversion.dataStore.UserDataStore
import com.dalvero.custom.newversion.domain.data.bike.ShareCodeData
import com.dalvero.custom.newversion.domain.data.bike.ShareValidityData
import com.dalvero.custom.newversion.eventbus.EventBusMsg
import com.dalvero.custom.newversion.interfaces.btnClickListener.OnReasonListener
import com.dalvero.custom.newversion.utils.common.inputFilters
import com.dalvero.custom.newversion.utils.common.MyDateUtils
import com.dalvero.custom.newversion.utils.pop.PopBottomUtils
import com.dalvero.custom.newversion.utils.pop.PopCenterUtils
import com.dalvero.custom.review.net.normal.model.BikeShareModel

/**添加成员*/
class BikeShareAddUserActivity : BaseBindingActivity<ActivityBikeShareAddUserBinding>() {

    /**
     * Whether the option list is showing. Both the arrow and the label toggle it, and picking an
     * option resets it to false.
     */
    private var isExpand = false
    /**
     * Index into adapter.items of the selected option. It starts at 0 to match the only item built
     * as selected.
     */
    private var selectPosition = 0
    /**
     * Date string sent as the validity. An empty value means nothing usable is chosen, and confirm
     * then refuses to continue.
     */
    private var validityDate = ""//有效时长
    /**
     * Last date reported by the custom picker. It survives choosing another option, so picking
     * custom again shows and reuses it.
     */
    private var strStartDate = ""

    val adapter by lazy { ShareValidityAdapter() }

    override fun getLayoutRes(): Int {
        return R.layout.activity_bike_share_add_user
    }

    override fun initView(savedInstanceState: Bundle?) {
        registerEventBus()
        binding?.run {
            toolbar.ivBack.setOnClickListener { finish() }
            toolbar.tvTitle.text = "添加成员"

            etNickname.inputFilters(10)
            etNickname.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(s: Editable?) {
                    // Whitespace-only text still enables the button here; the isNullOrBlank check
                    // in the confirm handler catches it instead.
                    binding!!.btnSure.isEnabled = !s.isNullOrEmpty()
                    // The counter's 10 is the same limit passed to inputFilters above.
                    binding!!.tvLength.text = "${s?.length}/10"
                }
            })

            // Positions 0 to 3 of this list are the cases handled by the when block in the item
            // click listener, so the order must stay in step with it.
            adapter.submitList(
                arrayListOf(
                    ShareValidityData("永久",true),
                    ShareValidityData("一天",false),
                    ShareValidityData("一周",false),
                    ShareValidityData("自定义",false)
                )
            )
            recycler.adapter = adapter
            // Hidden at start to match isExpand being false.
            recycler.visibility = View.GONE
            //默认永久有效
            validityDate = "2099-01-01"

            // Moves the selection, collapses the list and recomputes validityDate for the tapped
            // position.
            adapter.setOnItemClickListener { _, _, position ->
                adapter.items[selectPosition].isSelected=false
                adapter.items[position].isSelected=true
                // Both rows are refreshed so the old one loses its mark. Tapping the already
                // selected row refreshes that row twice.
                adapter.notifyItemChanged(selectPosition)
                adapter.notifyItemChanged(position)

                selectPosition = position
                tvValidity.text = adapter.items[selectPosition].name
                isExpand = false
                ivExpand.setImageResource(R.drawable.ic_arrow_down)
                recycler.visibility = View.GONE
                when (selectPosition) {
                    0 -> validityDate = "2099-01-01"
                    // Options 1 and 2 pass 1 and 7 to MyDateUtils.formatCurrentPlusDay, and its
                    // result becomes validityDate.
                    1 -> validityDate = MyDateUtils.formatCurrentPlusDay(1)
                    2 -> validityDate = MyDateUtils.formatCurrentPlusDay(7)
                    // With no earlier custom date, validityDate is cleared until the picker
                    // reports a date. The label then still reads "自定义".
                    3 -> {
                        if (strStartDate.isNotEmpty()){
                            binding!!.tvValidity.text = strStartDate
                            validityDate = strStartDate
                        } else {
                            validityDate = ""
                        }
                        // The picker opens with the previous custom date as its starting value.
                        // Its callback stores the returned string as both the custom date and the
                        // validity and shows it in the label.
                        PopBottomUtils.showSelectShareValidityPop(this@BikeShareAddUserActivity,strStartDate,object : OnReasonListener{
                            override fun onReasonClick(reason: String) {
                                strStartDate = reason
                                validityDate = strStartDate
                                binding!!.tvValidity.text = strStartDate
                            }
                        })
                    }
                }
            }

            // Same toggle as the label's handler below, so either view opens or closes the list.
            ivExpand.setOnClickListener {
                if (!isExpand) {
                    ivExpand.setImageResource(R.drawable.ic_arrow_up)
                    recycler.visibility = View.VISIBLE
                } else {
                    ivExpand.setImageResource(R.drawable.ic_arrow_down)
                    recycler.visibility = View.GONE
                }
                isExpand = !isExpand
            }

            tvValidity.setOnClickListener {
                if (!isExpand) {
                    ivExpand.setImageResource(R.drawable.ic_arrow_up)
                    recycler.visibility = View.VISIBLE
                } else {
                    ivExpand.setImageResource(R.drawable.ic_arrow_down)
                    recycler.visibility = View.GONE
                }
                isExpand = !isExpand
            }

            btnSure.setOnClickListener {
                // The nickname is checked before the validity, so an empty nickname is reported
                // first.
                if (etNickname.text.isNullOrBlank()){
                    PopCenterUtils.showToastPop(this@BikeShareAddUserActivity,"请填写备注昵称")
                    return@setOnClickListener
                }
                // This only fails after choosing the custom option with no date reported yet.
                if (validityDate.isEmpty()){
                    PopCenterUtils.showToastPop(this@BikeShareAddUserActivity,"请选择有效期")
                    return@setOnClickListener
                }
                // The nickname is trimmed here. The check above also rejects blank text.
                getCode(binding!!.etNickname.text.toString().trim(),validityDate)

            }
        }
    }

    /**
     * Requests a share code for the trimmed nickname and validity. The screen is not finished on
     * success.
     */
    fun getCode(memberName:String,validity:String){
        showLoading()
        BikeShareModel.getInstance().getShareCode(memberName,validity,object : BaseObserver<Any>(){
            override fun onSuccess(bean: HttpResult<Any>?) {
                ActivityUtils.startActivity(Intent(this@BikeShareAddUserActivity,BikeShareKeyActivity::class.java).apply {
                    // With share URL U and share number N, the extra becomes
                    // "U?sharenumber=N&nickname=<nickname>&v=2". The nickname comes from
                    // UserDataStore, not from the entered member name.
                    putExtra("shareUrl","${(bean?.data as? ShareCodeData)?.shareUrl}?sharenumber=${(bean?.data as? ShareCodeData)?.shareNumber}&nickname=${UserDataStore.nickname}&v=2")
                })
            }

            override fun onFinish() {
                super.onFinish()
                // Pairs with showLoading in getCode; super.onFinish runs first.
                closeLoading()
            }
        })
    }
    override fun onMessageEvent(msg: EventBusMsg?) {
        when (msg?.eventBusType) {
            // 30001 is the type BikeShareKeyActivity posts from its confirm button.
            30001 -> finish()
        }
    }
}
