/*
 * Shows a popup for editing a nickname or note, with a clear button and a length counter out of
 * 10. `beforeShow` fills the title from `title` and the field from `nickname`. Confirming
 * non-empty text dismisses the popup and passes the text to `onReasonListener`.
 */
package com.dalvero.custom.newversion.utils.pop.center

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.blankj.utilcode.util.ToastUtils
import com.dalvero.custom.R
import com.dalvero.custom.databinding.PopBikeNicknameBinding
import com.dalvero.custom.newversion.dataStore.UserDataStore
import com.dalvero.custom.newversion.utils.common.inputFilters
import com.dalvero.custom.newversion.utils.pop.base.BaseBindingCenterPop

/** 自定义昵称  */
class BikeNicknamePop(context: Context) : BaseBindingCenterPop<PopBikeNicknameBinding>(context) {
    var nickname: String? = ""
    /**
     * Shown as the popup title and also used in the empty-input toast, which reads "请填写" followed
     * by this value.
     */
    var title = "备注信息"

    override fun onCreate() {
        super.onCreate()

        binding?.run {
            etNickname.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                // Each edit updates the clear icon and the counter: the icon is visible only for
                // non-empty text, and 4 characters show "4/10".
                override fun afterTextChanged(s: Editable?) {
                    ivClear.visibility = if (s?.length!! > 0) {
                        View.VISIBLE
                    } else {
                        View.INVISIBLE
                    }
                    //长度
                    tvLength.text = "${s?.length}/${10}"
                }
            })
            // This prefill from `UserDataStore` is replaced in `beforeShow` by `nickname`, so the
            // field shows `nickname` once the popup is displayed.
            etNickname.setText(UserDataStore.nickname)
            // The argument 10 matches the denominator of the length counter.
            etNickname.inputFilters(10)

            ivClear.setOnClickListener {
                etNickname.setText("")
            }

            viewButton.tvCancel.setOnClickListener {
                dismiss()
            }

            viewButton.tvSure.setOnClickListener {
                // Empty text shows a toast and returns, keeping the popup open. Otherwise the
                // popup closes before the listener receives the entered text.
                if (etNickname.text.isNullOrEmpty()) {
                    ToastUtils.showShort("请填写$title")
                    return@setOnClickListener
                }
                dismiss()
                onReasonListener?.onReasonClick(etNickname.text.toString())
            }
        }
    }


    override fun getImplLayoutId(): Int {
        return R.layout.pop_bike_nickname
    }

    override fun beforeShow() {
        super.beforeShow()

        // After the text is set, the cursor is moved to its end; a null text puts it at 0.
        binding?.run {
            tvTitle?.text = title
            //设置昵称
            etNickname?.setText(nickname)
            //光标移到末尾
            etNickname?.setSelection(binding?.etNickname?.text?.length ?: 0)
        }
    }
}
