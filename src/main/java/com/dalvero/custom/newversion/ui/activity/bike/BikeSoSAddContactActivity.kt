/*
 * Screen for adding a new emergency contact or editing or deleting an existing one, chosen by
 * whether a BikeContactData arrived as the "data" extra. initView reads that extra first, because
 * the delete controls, the prefilled fields and the id sent with a save all depend on it.
 * Submitting checks the fields on the screen and then calls addContact. Deleting calls
 * deleteContact. Both go through SOSModel with a loading overlay. After a successful request, both
 * post EventBusMsg(100019) and close the screen.
 */
package com.dalvero.custom.newversion.ui.activity.bike

import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.Spanned
import android.text.TextWatcher
import android.text.Editable
import android.text.style.ForegroundColorSpan
import android.view.View
import com.blankj.utilcode.util.ColorUtils
import com.dalvero.custom.R
import com.dalvero.custom.databinding.ActivityBikeSosAddContactBinding
import com.dalvero.custom.newversion.commonNet.baseNet.BaseObserver
import com.dalvero.custom.newversion.commonNet.baseNet.HttpResult
import com.dalvero.custom.newversion.commonUI.baseUi.BaseBindingActivity
import com.dalvero.custom.newversion.domain.data.bike.BikeContactData
import com.dalvero.custom.newversion.domain.models.SOSModel
import com.dalvero.custom.newversion.eventbus.EventBusMsg
import com.dalvero.custom.newversion.utils.common.inputFilters
import com.dalvero.custom.newversion.utils.common.RegexUtils
import com.dalvero.custom.newversion.utils.pop.PopCenterUtils
import org.greenrobot.eventbus.EventBus

class BikeSoSAddContactActivity : BaseBindingActivity<ActivityBikeSosAddContactBinding>() {
    override fun getLayoutRes(): Int {
        return R.layout.activity_bike_sos_add_contact
    }

    /**
     * Null means a new contact. When set, its id goes with every save and is required by
     * deleteContact.
     */
    var data: BikeContactData? = null

    override fun initView(savedInstanceState: Bundle?) {
        binding?.let {
            // The `as?` cast gives null when the extra is missing or has another type, which puts
            // the screen in add mode.
            data = intent.getSerializableExtra("data") as? BikeContactData
            it.toolbar.ivBack.setOnClickListener {
                finish()
            }
            it.toolbar.tvTitle.text = "紧急联系人信息"
            it.toolbar.tvHint.text = "删除"
            it.toolbar.ivIcon.setImageResource(R.mipmap.bike_ic_contact_delete)
            it.toolbar.tvHint.setOnClickListener {
                deleteContact()
            }
            it.toolbar.ivIcon.setOnClickListener {
                deleteContact()
            }
            // INVISIBLE hides the delete controls but keeps their space, so the toolbar layout
            // stays the same in both modes.
            if (data != null) {
                it.toolbar.tvHint.visibility = View.VISIBLE
                it.toolbar.ivIcon.visibility = View.VISIBLE
            } else {
                it.toolbar.tvHint.visibility = View.INVISIBLE
                it.toolbar.ivIcon.visibility = View.INVISIBLE
            }
            // Each span range starts at the length measured before its append, so it covers only
            // the appended text. Here "*" gets 0..1 in red and "姓名" gets 1..3 in dark text.
            val nameHintSpan = SpannableStringBuilder()
            val redColor = ForegroundColorSpan(ColorUtils.getColor(R.color.color_ff3d3d))
            val namePointStart = nameHintSpan.length
            nameHintSpan.append("*")
            nameHintSpan.setSpan(
                redColor,
                namePointStart,
                nameHintSpan.length,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
            val nameColor = ForegroundColorSpan(ColorUtils.getColor(R.color.color_191919))
            val hintTextStart = nameHintSpan.length
            nameHintSpan.append("姓名")
            nameHintSpan.setSpan(
                nameColor,
                hintTextStart,
                nameHintSpan.length,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
            // SpannedString makes a fixed copy, so later changes to the builder would not affect
            // the label.
            it.tvNameHint.text = SpannedString(nameHintSpan)

            val phoneHintSpan = SpannableStringBuilder()
            val phonePointStart = phoneHintSpan.length
            val redColor2 = ForegroundColorSpan(ColorUtils.getColor(R.color.color_ff3d3d))
            phoneHintSpan.append("*")
            phoneHintSpan.setSpan(
                redColor2,
                phonePointStart,
                phoneHintSpan.length,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )

            val phoneColor = ForegroundColorSpan(ColorUtils.getColor(R.color.color_191919))
            val phoneHintStart = phoneHintSpan.length
            phoneHintSpan.append("手机号")
            phoneHintSpan.setSpan(
                phoneColor,
                phoneHintStart,
                phoneHintSpan.length,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
            it.tvPhoneHint.text = SpannedString(phoneHintSpan)

            it.etName.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }

                // The button is only switched on here when both fields hold text. The click
                // handler repeats the empty checks, so a field emptied afterwards is still caught.
                override fun afterTextChanged(s: Editable?) {
                    if (s != null && s.isNotEmpty() && it.etPhone.text?.isNotEmpty() == true) {
                        it.btnSure.isEnabled = true
                    }
                    // Shows the current name length against 10, for example "3/10", the same 10
                    // passed to inputFilters below.
                    it.tvNameLength.text = "${s?.length}/10"
                }

            })
            it.etName.inputFilters(10)

            it.etPhone.inputFilters(11)
            it.etPhone.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }

                override fun afterTextChanged(s: Editable?) {
                    if (s != null && s.isNotEmpty() && it.etName.text?.isNotEmpty() == true) {
                        it.btnSure.isEnabled = true
                    }
                }

            })
            // The fields are filled after the watchers are attached, so an existing contact's text
            // runs afterTextChanged, which enables the button and sets the counter.
            data?.let { d ->
                it.etName.setText(d.name)
                it.etPhone.setText(d.cellphone)
            }
            // Checks run in this order: empty name, empty phone, then RegexUtils.isMobile. The
            // first failure shows its toast and stops without sending a request.
            it.btnSure.setOnClickListener { _ ->
                if (it.etName.text.isNullOrEmpty()) {
                    PopCenterUtils.showToastPop(this, "姓名不能为空")
                    return@setOnClickListener
                }
                if (it.etPhone.text.isNullOrEmpty()) {
                    PopCenterUtils.showToastPop(this, "手机号不能为空")
                    return@setOnClickListener
                }
                if (!RegexUtils.isMobile(it.etPhone.text.toString())) {
                    PopCenterUtils.showToastPop(this, "请输入正确的手机号")
                    return@setOnClickListener
                }
                addContact()
            }
        }
    }

    /**
     * Sends the field text as typed, plus data?.id, which is null for a new contact. On success it
     * notifies listeners with event 100019 and finishes. The loading overlay shown first is closed
     * in onFinish, not in onSuccess.
     */
    fun addContact() {
        showLoading()
        SOSModel.singleton.addContact(
            binding?.etName?.text.toString(),
            binding?.etPhone?.text.toString(),
            data?.id,
            object :
                BaseObserver<Any>() {
                override fun onSuccess(result: HttpResult<Any>?) {
                    EventBus.getDefault().post(EventBusMsg(100019))
                    finish()
                }

                override fun onFinish() {
                    super.onFinish()
                    closeLoading()
                }

            })
    }

    fun deleteContact() {
        // A new contact has no id, so this shows a toast and sends no request.
        if (data?.id.isNullOrEmpty()) {
            PopCenterUtils.showToastPop(this, "联系人信息不存在")
            return
        }
        showLoading()
        // id is known to be non-empty here, so toString passes it through unchanged.
        SOSModel.singleton.deleteContact(data?.id.toString(), object : BaseObserver<Any>() {
            override fun onSuccess(result: HttpResult<Any>?) {
                EventBus.getDefault().post(EventBusMsg(100019))
                finish()
            }

            override fun onFinish() {
                super.onFinish()
                closeLoading()
            }

        })
    }
}
