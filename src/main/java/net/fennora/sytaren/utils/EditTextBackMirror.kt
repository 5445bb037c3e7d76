/*
 * Adapts an EditText to the BackMirrorEditListener contract, so content edited elsewhere is
 * written back into the field and the field's settings are read back from it. Its length limit
 * comes from the first InputFilter.LengthFilter on the view. Both getMaxLen and
 * onEditContentChange look that filter up. The optional callback receives each written-back text
 * and also handles filter.
 */
package net.fennora.sytaren.utils

import android.text.InputFilter
import android.widget.EditText

import net.fennora.sytaren.common.inter.BackMirrorEditListener

import kotlin.math.min

@Suppress("DEPRECATION")
class EditTextBackMirror constructor(var editText: EditText,
                                     hint : String? ,
                                     maxLength : Int,
                                     private var callBack: BacKMirrorTools.EditFinishCallBack?): BackMirrorEditListener {

    /**
     * 获取最大限制输入长度
     */
    override fun getMaxLen(): Int {
        // Returns the max of the first LengthFilter found, or -1 when the view has none.
        val filters = editText.filters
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
    override fun onEditContentChange(editContent: String, start: Int, end: Int) {
        val filters = editText.filters
        var maxLen = editContent.length
        if (filters != null) {
            for (filter in filters.filterNotNull()) {
                if (filter is InputFilter.LengthFilter) {
                    maxLen = filter.max
                    break
                }
            }
        }
        // Clamps the limit to the content length so subSequence never overruns. For example, 12
        // characters with a filter max of 8 keep the first 8, while 5 characters keep all 5.
        maxLen = if (maxLen < editContent.length) {
            maxLen
        } else {
            editContent.length
        }
        editText.setText(editContent.subSequence(0, maxLen))
        val text = editText.text
        // The requested selection is applied only when both ends fit in the shown text. For
        // example, start 10 on 8 shown characters moves the cursor to the end instead.
        if (start in 0..min(text.length, maxLen) && end in 0..min(text.length, maxLen)) {
            editText.setSelection(start, end)
        }else{
            editText.setSelection(editText.text.toString().length)
        }
        // The callback gets the full content, not the truncated text that was shown.
        callBack?.onTextChanged(editContent)
    }

    override fun filter(sequence: CharSequence?): CharSequence? {
        // Returns null when no callback is set.
        return callBack?.filter(sequence)
    }

    /**
     * 获取最小输入长度
     */
    override fun getMinLen(): Int {
        return editText.minWidth
    }

    override fun setFocus(focus : Boolean){
        editText.isFocusableInTouchMode = focus
    }

    /**
     * 获取原始布局
     */
    override fun getViewId(): Int {
        return editText.id
    }
    /**
     * 获取输入类型
     */
    override fun getInputType(): Int {
        return editText.inputType
    }
    /**
     * 获取内容
     */
    override fun getText(): String {
        return editText.text.toString()
    }
    /**
     * 获取筛选器
     */
    override fun getFilters(): Array<InputFilter> {
        return editText.filters
    }

    /**
     * 获取提示
     */
    override fun getHint(): String {
        return editText.hint?.toString() ?: ""
    }
    /**
     * 获取回调
     */
    override fun getCallBack(): BacKMirrorTools.EditFinishCallBack? {
        return callBack
    }
}
