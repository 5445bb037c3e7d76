/*
 * Abstract ConstraintLayout base for home widgets: construction inflates the subclass's layout
 * into the view, then calls initView, while keys, edit mode and lifecycle hooks are set and driven
 * from outside.
 */
package net.fennora.custom.home.base

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View

import androidx.annotation.LayoutRes
import androidx.constraintlayout.widget.ConstraintLayout

import net.fennora.custom.home.LogUtil

abstract class BaseWidgetView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : ConstraintLayout(context, attrs) {

    /**
     * Uses the runtime class name, so log lines name the concrete subclass.
     */
    val TAG = javaClass.name

    // 插件key
    var mWidgetKey = ""
    // 容器key
    var mContainerKey = ""
    // 编辑状态
    var editMode = false
    // 编辑监听器
    lateinit var editModeListener: (() -> Unit)

    open fun getLayoutRes(): Int {
        return 0
    }

    /**
     * With attachToRoot true the inflated views become children of this view, and the returned
     * View is this view itself.
     */
    private fun inflate(@LayoutRes layoutRes: Int): View {
        return LayoutInflater.from(context).inflate(layoutRes, this, true)
    }

    /**
     * Runs inside the superclass constructor, so overrides of getLayoutRes and initView execute
     * before the subclass's own property initializers have run.
     */
    init {
        inflate(getLayoutRes())
        initView()
    }

    open fun getSnapshotRes(): Int {
        return 0
    }

    open fun initView() {
        LogUtil.d(TAG, "生命周期 initView")
    }

    /**
     * These hooks only log; nothing in this class calls them, so the host decides when each runs.
     */
    open fun onResume() {
        LogUtil.d(TAG, "生命周期 onResume")
    }

    open fun onPause() {
        LogUtil.d(TAG, "生命周期 onPause")
    }

    open fun onDestroy() {
        LogUtil.d(TAG, "生命周期 onDestroy")
    }

    open fun onDisplay() {
        LogUtil.d(TAG, "生命周期 onDisplay")
    }

    open fun onHidden() {
        LogUtil.d(TAG, "生命周期 onHidden")
    }

}
