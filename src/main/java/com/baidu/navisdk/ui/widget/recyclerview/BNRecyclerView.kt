/*
 * Keeps a RecyclerView from crashing when its measure pass throws: the exception is caught, its
 * stack trace is printed, and it is logged when UI logging is enabled.
 */
package com.baidu.navisdk.ui.widget.recyclerview

import android.content.Context
import android.util.AttributeSet

import androidx.recyclerview.widget.RecyclerView

import com.baidu.navisdk.util.common.NavLogger

/**
 * recyclerview 封装
 *
 */
class BNRecyclerView : RecyclerView {

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attr: AttributeSet?, defStyle: Int) : super(context, attr, defStyle)

    public override fun onMeasure(widthSpec: Int, heightSpec: Int) {
        try {
            super.onMeasure(widthSpec, heightSpec)
        } catch (e: Throwable) {
            // 测量异常时不崩溃，只打印日志
            e.printStackTrace()
            // The stack trace above is printed every time; this extra log entry is written only
            // when the COMMON_UI logger reports it is loggable.
            if (NavLogger.COMMON_UI.isLoggable()) {
                NavLogger.COMMON_UI.printException("BNRecyclerView", e)
            }
        }
    }
}
