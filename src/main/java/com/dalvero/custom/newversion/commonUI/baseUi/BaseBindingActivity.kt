/*
 * Base activity that inflates a data-binding layout from getLayoutRes, forces portrait orientation
 * and then hands control to initView. A saved state bundle means the activity is being recreated;
 * in that case the app is relaunched and this instance finishes without inflating anything, so
 * initView always receives null. The binding is released in onDestroy.
 */
package com.dalvero.custom.newversion.commonUI.baseUi

import android.annotation.SuppressLint
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.View
import androidx.annotation.LayoutRes
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.blankj.utilcode.util.AppUtils
import com.dalvero.custom.newversion.utils.common.StatusBarUtils

abstract class BaseBindingActivity<B : ViewDataBinding> : BaseActivity() {

    var binding: B? = null


    @LayoutRes
    abstract fun getLayoutRes(): Int


    abstract fun initView(savedInstanceState: Bundle?)

    @SuppressLint("SourceLockedOrientationActivity")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Non-null only on recreation, and returning here leaves binding null.
        if (savedInstanceState != null) {
            //状态恢复重建时重新启动应用
            AppUtils.relaunchApp()
            finish()
            return
        } else {
            binding = DataBindingUtil.setContentView(this, getLayoutRes())
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT  //强制竖屏
            initView(savedInstanceState)
        }

    }

    /**
     * Adds the navigation bar height to the view's bottom padding after layout. Each call adds it
     * again on top of the current padding.
     */
    fun fixNavUI(view: View?) {
        if (view != null) {
            view.post {
                val paddingLeft = view.paddingLeft
                val paddingTop = view.paddingTop
                val paddingRight = view.paddingRight
                val paddingBottom = view.paddingBottom
                view.setPadding(
                    paddingLeft, paddingTop, paddingRight,
                    paddingBottom + StatusBarUtils.getNavigationBarHeight(this)
                )
            }
        }
    }

    /**
     * Unbinds after super, so the BaseActivity cleanup runs first.
     */
    override fun onDestroy() {
        super.onDestroy()
        binding?.unbind()
        binding = null
    }

}
