/*
 * Edits the bike SOS owner contact. The screen reads an optional BikeContactData from the intent,
 * pre-fills the name and phone fields from it, and enables the confirm button once both fields
 * hold text. Confirm validates the input, then sends it through SOSModel.addContactMaster. The
 * toolbar delete text and icon call deleteContactMaster, and they are shown only when data was
 * passed in. Each request shows a loading state that onFinish closes, and on success posts
 * EventBusMsg(100019) and finishes the activity.
 */
package com.dalvero.custom.newversion.ui.activity.bike

import android.os.Bundle
import android.view.View
import androidx.core.text.buildSpannedString
import androidx.core.text.color
import androidx.core.widget.doAfterTextChanged
import com.blankj.utilcode.util.ColorUtils
import com.dalvero.custom.R
import com.dalvero.custom.databinding.ActivityBikeSosAddOwnerBinding
import com.dalvero.custom.newversion.commonNet.baseNet.BaseObserver
import com.dalvero.custom.newversion.commonNet.baseNet.HttpResult
import com.dalvero.custom.newversion.commonUI.baseUi.BaseBindingActivity
import com.dalvero.custom.newversion.domain.data.bike.BikeContactData
import com.dalvero.custom.newversion.domain.models.SOSModel
import com.dalvero.custom.newversion.eventbus.EventBusMsg
import com.dalvero.custom.newversion.utils.common.RegexUtils
import com.dalvero.custom.newversion.utils.pop.PopCenterUtils
import org.greenrobot.eventbus.EventBus

class BikeSoSAddOwnerActivity : BaseBindingActivity<ActivityBikeSosAddOwnerBinding>(){

    override fun getLayoutRes(): Int {
        return R.layout.activity_bike_sos_add_owner
    }

    /**
     * Null means no existing contact was passed; non-null switches on the delete actions and
     * pre-fills the fields.
     */
    var data : BikeContactData? = null
    override fun initView(savedInstanceState: Bundle?) {
        binding?.apply {
            // The safe cast gives null both when the extra is missing and when it holds another
            // type, so either case falls back to the empty form.
            data = intent.getSerializableExtra("data") as? BikeContactData



            toolbar.ivBack.setOnClickListener { finish() }
            toolbar.tvTitle.text = "车主信息"
            toolbar.tvHint.text = "删除"
            toolbar.ivIcon.setImageResource(R.mipmap.ic_icon_delete)
            toolbar.tvHint.setOnClickListener {
                deleteContactMaster()
            }
            toolbar.ivIcon.setOnClickListener {
                deleteContactMaster()
            }
            // INVISIBLE rather than GONE hides the delete actions but keeps their space in the
            // toolbar layout.
            if (data != null) {
                toolbar.tvHint.visibility = View.VISIBLE
                toolbar.ivIcon.visibility = View.VISIBLE
            }else{
                toolbar.tvHint.visibility = View.INVISIBLE
                toolbar.ivIcon.visibility = View.INVISIBLE
            }

            tvNameHint.text = buildSpannedString {
                color(ColorUtils.getColor(R.color.pop_color_F35050)) { append("*") }
                color(ColorUtils.getColor(R.color.pop_color_3A80FF)) { append("姓名") }
            }
            tvPhoneHint.text = buildSpannedString {
                color(ColorUtils.getColor(R.color.pop_color_F35050)) { append("*") }
                color(ColorUtils.getColor(R.color.pop_color_3A80FF)) { append("手机号") }
            }


            // Enables confirm only when this field and the phone field are both non-empty; the
            // counter shows the current length against 10, e.g. "abc" gives "3/10".
            etName.doAfterTextChanged {
                if (!it.isNullOrEmpty() && !etPhone.text.isNullOrEmpty()) {
                    btnSure.isEnabled = true
                }
                tvNameLength.text = "${it?.length}/10"
            }

            etPhone.doAfterTextChanged {
                if (!it.isNullOrEmpty() && !etName.text.isNullOrEmpty()) {
                    btnSure.isEnabled = true
                }
            }

            // The fields are filled after the listeners are attached, so pre-filling fires them,
            // which updates the name counter and enables confirm at once.
            if (data != null) {
                etName.setText(data!!.name)
                etPhone.setText(data!!.cellphone)
            }
            // Checks run in order: empty name, empty phone, then mobile format; the first failure
            // shows a toast and stops before any request.
            btnSure.setOnClickListener {
                if (etName.text.isNullOrEmpty()) {
                    PopCenterUtils.showToastPop(this@BikeSoSAddOwnerActivity,"姓名不能为空")
                    return@setOnClickListener
                }
                if (etPhone.text.isNullOrEmpty()) {
                    PopCenterUtils.showToastPop(this@BikeSoSAddOwnerActivity,"手机号不能为空")
                    return@setOnClickListener
                }
                if (!RegexUtils.isMobile(etPhone.text.toString())) {
                    PopCenterUtils.showToastPop(this@BikeSoSAddOwnerActivity,"请输入正确的手机号")
                    return@setOnClickListener
                }
                addContactMaster()
            }

        }
    }
    fun addContactMaster() {
        showLoading()
        // The observer's onFinish closes the loading that showLoading opened; super.onFinish keeps
        // the base observer's own finish handling.
        SOSModel.singleton.addContactMaster(binding?.etName?.text.toString(),binding?.etPhone?.text.toString(), object : BaseObserver<Any>() {
            override fun onSuccess(baseResult: HttpResult<Any>?) {
                EventBus.getDefault().post(EventBusMsg(100019))
                finish()
            }
            override fun onFinish() {
                super.onFinish()
                closeLoading()
            }
        })
    }
    fun deleteContactMaster() {
        showLoading()
        // Sends no field values, and on success posts the same event code and closes the screen
        // just as adding does.
        SOSModel.singleton.deleteContactMaster(object : BaseObserver<Any>() {
            override fun onSuccess(baseResult: HttpResult<Any>?) {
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
