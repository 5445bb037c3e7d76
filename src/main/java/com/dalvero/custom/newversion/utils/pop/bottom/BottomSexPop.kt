/*
 * Shows a bottom sheet with a two-entry wheel for choosing sex, preset from the value stored in
 * UserDataStore, and reports the chosen entry's text through onReasonListener on confirm. The
 * wheel listener and the confirm click share the local selected index captured in onCreate, so
 * confirm reads whatever row the wheel last settled on. Cancel only dismisses and sends nothing.
 */
package com.dalvero.custom.newversion.utils.pop.bottom

import android.content.Context
import com.blankj.utilcode.util.ToastUtils
import com.github.gzuliyujiang.wheelview.contract.OnWheelChangedListener
import com.github.gzuliyujiang.wheelview.widget.WheelView
import com.dalvero.custom.R
import com.dalvero.custom.databinding.PopBottomSexBinding
import com.dalvero.custom.newversion.dataStore.UserDataStore
import com.dalvero.custom.newversion.utils.pop.base.BaseBindingBottomPop

class BottomSexPop(context: Context) : BaseBindingBottomPop<PopBottomSexBinding>(context) {

    var items: MutableList<Any> = arrayListOf()

    override fun getImplLayoutId(): Int = R.layout.pop_bottom_sex

    override fun onCreate() {
        super.onCreate()
        items = arrayListOf()
        binding?.run {
            val list: MutableList<String> = arrayListOf("男", "女")
            wheelView.setData(list)
            // indexOf returns -1 when the stored value is missing or matches neither entry
            // exactly, and the check below then falls back to the first entry so the wheel opens
            // on a real row.
            var selected = list.indexOf(UserDataStore.sex)
            if (selected == -1) {
                selected = 0
            }
            wheelView.setDefaultPosition(selected)

            wheelView.setOnWheelChangedListener(object : OnWheelChangedListener {
                override fun onWheelScrolled(view: WheelView?, offset: Int) {
                }

                override fun onWheelSelected(view: WheelView?, position: Int) {
                    // Writes the captured local rather than a field, so only this onCreate's
                    // confirm handler sees the change.
                    selected = position
                }

                override fun onWheelScrollStateChanged(view: WheelView?, state: Int) {
                }

                override fun onWheelLoopFinished(view: WheelView?) {
                }

            })

            tvSure.setOnClickListener {
                if (selected == -1) {
                    ToastUtils.showShort("请选择性别")
                    return@setOnClickListener
                }
                dismiss()
                // Dismisses before calling back, and the text comes from the wheel's own data, so
                // with selected at 1 the second entry is sent.
                onReasonListener?.onReasonClick(wheelView.data[selected].toString())
            }

            tvCancel.setOnClickListener {
                dismiss()
            }
        }

    }
}
