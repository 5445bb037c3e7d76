/*
 * Centered dialog for editing the nickname, prefilled from UserDataStore. onCreate attaches a
 * watcher that keeps the clear icon and a length counter in step with the text. It then fills the
 * field, applies inputFilters(30) and wires the buttons. Confirm rejects empty input with a toast
 * and otherwise hands the text to onReasonListener.
 */
package com.dalvero.custom.newversion.utils.pop.center

import android.annotation.SuppressLint
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.View

import com.blankj.utilcode.util.ToastUtils
import com.dalvero.custom.R
import com.dalvero.custom.databinding.PopUpdateUserNicknameBinding
import com.dalvero.custom.newversion.dataStore.UserDataStore
import com.dalvero.custom.newversion.utils.common.inputFilters
import com.dalvero.custom.newversion.utils.pop.base.BaseBindingCenterPop

@SuppressLint("ViewConstructor")
class UpdateUserNicknamePop(context: Context) :
    BaseBindingCenterPop<PopUpdateUserNicknameBinding>(context) {

    override fun getImplLayoutId(): Int {
        return R.layout.pop_update_user_nickname
    }

    override fun onCreate() {
        super.onCreate()
        binding?.let {
            // 输入框文字发生变化时，更新清除按钮显示和字数
            it.etNickname.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }

                override fun afterTextChanged(s: Editable?) {
                    // Example: typing 5 characters shows the clear icon and 5/30; clearing to
                    // empty hides the icon with INVISIBLE.
                    it.ivClear.visibility = if (s!!.isNotEmpty()) View.VISIBLE else View.INVISIBLE
                    it.tvLength.text = "${s?.length}/30"
                }

            })
            // The watcher is attached first, so this prefill already updates the icon and counter.
            it.etNickname.setText(UserDataStore.nickname)
            // Puts the cursor after the prefilled text; null text gives position 0.
            it.etNickname.setSelection(it.etNickname.text?.length ?: 0)
            it.etNickname.inputFilters(30)
            // 清除文字
            it.ivClear.setOnClickListener { _ ->
                it.etNickname.setText("")
            }
            it.viewButton.tvCancel.setOnClickListener {
                dismiss()
            }
            // 确认
            it.viewButton.tvSure.setOnClickListener { _ ->
                if (it.etNickname.text.isNullOrEmpty()) {
                    ToastUtils.showShort("请输入正确的昵称")
                    return@setOnClickListener
                }
                dismiss()
                onReasonListener?.onReasonClick(it.etNickname.text.toString())
            }
        }
    }
}
