/*
 * Combines a text input with a horizontal list of suggested names inflated from a layout. Tapping
 * a suggestion copies it into the input, then calls the caller's callback. Input passes through a
 * character filter and is cut to at most four characters by a TextWatcher. The name property reads
 * the input's current text.
 */
package com.baidu.navisdk.ui.widget

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.baidu.navisdk.embed.R
import com.baidu.navisdk.ui.widget.adapter.BNSetNameAdapter
import com.baidu.navisdk.util.common.ChineseInputFilter

class BNSetNameListView(context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs) {

    interface LabelClickCallback {
        fun onClick()
    }

    val mLayout: View
    val mInputView: EditText
    val mNameListView: RecyclerView

    val inputView: EditText
        get() = mInputView

    val name: String
        get() = mInputView.text.toString()

    /**
     * Each call builds a new adapter, replacing the previous data and callback.
     */
    fun setData(data: ArrayList<String>, mCallback: LabelClickCallback) {
        val adapter = BNSetNameAdapter(context, data, object : BNSetNameAdapter.OnNameClickListener {
            override fun onNameClick(name: CharSequence) {
                // The text is set before the callback runs, so the callback sees the new name.
                mInputView.setText(name)
                mCallback.onClick()
            }
        })
        mNameListView.adapter = adapter
    }

    init {
        mLayout = LayoutInflater.from(context).inflate(R.layout.nsdk_layout_name_set_list, this)
        mNameListView = mLayout.findViewById(R.id.name_list)
        mInputView = mLayout.findViewById(R.id.name_input)
        mInputView.filters = arrayOf(ChineseInputFilter.instance.inputFilter)
        // Shared by the watcher's callbacks: onTextChanged records the new length, then
        // afterTextChanged reads it.
        var mCount = 0
        mInputView.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                // Keep at most 4 characters
                if (mCount > 4) {
                    // Example: six characters give delete(4, 6), leaving four. That edit triggers
                    // the watcher again with length 4, so no further deletion happens.
                    s.delete(4, mCount)
                }
                if (s.isNotEmpty()) {
                    // Moves the cursor to the end after edits, including truncation and text set
                    // from a suggestion.
                    mInputView.setSelection(s.length)
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                mCount = s.length
            }
        })
        mNameListView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
    }
}
