/*
 * Adapts a TextView to the BackMirrorEditListener contract for display-only use. Written-back
 * content replaces the text as is, and settings are read from the view, with a fixed minimum
 * length of 0 and no hint.
 */
package net.fennora.sytaren.utils

import android.text.InputFilter
import android.widget.TextView

import net.fennora.sytaren.common.inter.BackMirrorEditListener

/**
 * TextView 反射适配
 */
class TextViewBackMirror constructor(var weakReference: TextView,
                                     hint : String? ,
                                     private var callBack: BacKMirrorTools.EditFinishCallBack?): BackMirrorEditListener {

    /**
     * Returns the max of the first LengthFilter, or -1 when there is none.
     */
    override fun getMaxLen(): Int {
        val filters = weakReference.filters
        filters?.filterNotNull()?.forEach {
            if (it is InputFilter.LengthFilter){
                return it.max
            }
        }
        return -1
    }

    /**
     * 显示内容
     */
    override fun onEditContentChange(editContent: String?, start: Int, end: Int) {
        // Unlike EditTextBackMirror, this neither limits the length, sets a selection nor notifies
        // the callback. The start and end values are ignored.
        weakReference.text = editContent
    }

    override fun setFocus(focus : Boolean){
        weakReference.isFocusableInTouchMode = focus
    }

    /**
     * 获取输入长度
     */
    override fun getMinLen(): Int {
        return 0
    }
    /**
     * 获取原始布局
     */
    override fun getViewId(): Int {
        return weakReference.id
    }
    /**
     * 获取输入类型
     */
    override fun getInputType(): Int {
        return weakReference.inputType
    }
    /**
     * 获取内容
     */
    override fun getText(): String {
        return weakReference.text.toString()
    }
    /**
     * 获取筛选器
     */
    override fun getFilters(): Array<InputFilter> {
        return weakReference.filters
    }

    /**
     * 获取提示
     */
    override fun getHint(): String? {
        return null
    }

    /**
     * 获取回调
     */
    override fun getCallBack(): BacKMirrorTools.EditFinishCallBack? {
        return callBack
    }
}
