/*
 * Hosts fragments in one container of a data-binding activity and switches them through
 * FragmentHelper. onCreate drops any saved fragment state before the superclass restores it, then
 * caches the id from getContainerId. Each switch method reads that cached id and does nothing
 * while it is null, so calls made before onCreate, or with a null id, are ignored. The two
 * single-fragment methods pass the fragment's TAG as the transaction tag, and the back-stack
 * variant also uses it as the back-stack entry name.
 */
package com.dalvero.custom.newversion.commonUI.singleActivityMulFragmentUi

import android.os.Bundle
import androidx.databinding.ViewDataBinding
import com.dalvero.custom.newversion.commonUI.baseUi.BaseBindingActivity
import com.dalvero.custom.newversion.commonUI.baseUi.BaseFragment
import com.dalvero.custom.newversion.commonUI.utils.FragmentHelper

abstract class BaseBindingBackStackFragmentActivity<B : ViewDataBinding> : BaseBindingActivity<B>() {
    @JvmField
    var containerId: Int? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        if (savedInstanceState != null) {
            // 清除保存的fragment状态,避免重建时恢复旧的fragment; super.onCreate restores them from the
            // saved-state registry's bundle, so it is cleared there, before that call.
            savedInstanceState.getBundle("androidx.lifecycle.BundlableSavedStateRegistry.key")?.remove("android:support:fragments")
        }
        super.onCreate(savedInstanceState)
        // Read only after super.onCreate, so subclasses can compute the id from state their own
        // setup created there.
        containerId = getContainerId()
    }

    /**
     * 显示一个fragment,调用fragment生命周期,且可退栈,栈中页面为各页面标记的tag
     *
     * @param fragment 要显示的fragment
     */
    fun replaceBackStackFragment(fragment: BaseFragment) {
        // With a null id the transaction is skipped entirely, not deferred.
        if (containerId == null) return
        FragmentHelper.replaceBackStackFragment(supportFragmentManager,
            fragment,
            fragment.TAG,
            containerId!!)
    }


    /**
     * 显示一个fragment,Activity内顶替上页,调用完整生命周期
     *
     * @param fragment 要显示的fragment
     */
    fun replaceFragment(fragment: BaseFragment) {
        if (containerId == null) return
        FragmentHelper.replaceNoBackStackFragment(supportFragmentManager,
            fragment,
            fragment.TAG,
            containerId!!)
    }


    /**
     * 用add和hide实现fragment的切换
     *
     * @param nowShow 当前显示的fragment,将被隐藏
     * @param show 要显示的fragment
     */
    fun replaceFragment(nowShow: BaseFragment?, show: BaseFragment?) {
        if (containerId == null) return
        FragmentHelper.replaceFragment(supportFragmentManager, nowShow, show, containerId!!)
    }

    /**
     * Returning null disables every switch method of this activity.
     */
    abstract fun getContainerId(): Int?
}
