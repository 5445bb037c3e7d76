/*
 * Lists push message settings as a name with a switch. A toggle made by the user is reported to
 * the OnSwitchChangeListener with the row position and the new state.
 */
package com.dalvero.custom.newversion.adapter.common

import android.content.Context
import android.view.ViewGroup

import androidx.appcompat.widget.SwitchCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.QuickViewHolder
import com.dalvero.custom.newversion.domain.data.common.PushMessageSettingData
import com.dalvero.custom.newversion.interfaces.common.OnSwitchChangeListener

import net.sytaren.engine.map.R

@Suppress("PLATFORM_CLASS_MAPPED_TO_KOTLIN")
class PushMessageSettingAdapter : BaseQuickAdapter<PushMessageSettingData, QuickViewHolder>() {
    @JvmField
    var listener: OnSwitchChangeListener? = null

    fun setListener(listener: OnSwitchChangeListener?) {
        this.listener = listener
    }

    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): QuickViewHolder {
        return QuickViewHolder(R.layout.layout_item_push_message_setting, parent)
    }

    override fun onBindViewHolder(
        holder: QuickViewHolder,
        position: Int,
        item: PushMessageSettingData?
    ) {
        item ?: return
        holder.setText(R.id.tv_name, item.settingname)
        val switch = holder.getView<SwitchCompat>(R.id.switch_view)
        // The change listener is replaced before setChecked below. The programmatic change on a
        // recycled switch then reaches this row's listener, and the isPressed guard ignores it, so
        // only a touch toggle calls back.
        switch.setOnCheckedChangeListener { buttonView, isChecked ->
            // 点击方式改变开关要主动回调，如果不是点击改变数据回来的不要回调
            if (buttonView.isPressed) {
                // position is the value captured when the row was bound.
                listener?.onSwitchChanged(position, isChecked)
            }
        }
        // A settingvalue of 0 means checked, and any other value means unchecked.
        switch.setChecked(item.settingvalue == 0)
    }
}
