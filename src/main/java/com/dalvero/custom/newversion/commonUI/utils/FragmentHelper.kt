/*
 * Wraps FragmentManager transactions for three ways of switching fragments in a container. The
 * general replace optionally animates and adds a back-stack entry named by the tag, then commits
 * asynchronously. The no-back-stack replace commits synchronously, and the add/hide switch keeps
 * fragments alive, adding the target the first time and only showing it afterwards. A null manager
 * or target fragment makes each call return without a transaction.
 */
package com.dalvero.custom.newversion.commonUI.utils

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.dalvero.custom.R

object FragmentHelper {

    fun replaceFragment(fragmentManager: FragmentManager?,  fragment: Fragment?,tag: String?, containerId: Int,  backStack: Boolean, animation: Boolean = true ) {
        if (fragmentManager == null || fragment == null) return
        val transaction = fragmentManager.beginTransaction()
        // Animation ids are passed in enter, exit, popEnter, popExit order; the pop pair plays
        // when the back stack is popped.
        if (animation)
            transaction.setCustomAnimations(R.anim.enter_from_right,
                R.anim.exit_to_left,
                R.anim.enter_from_left,
                R.anim.exit_to_right)
        if (backStack)
            // The tag doubles as the back-stack entry name, so the entry can be popped by that
            // name.
            transaction.addToBackStack(tag)
        transaction.replace(containerId, fragment, tag)
        // commit only schedules the transaction; the new fragment is not attached when this
        // returns.
        transaction.commit()
    }

    /**
     * 添加新的fragment,含动画,添加到退栈
     */
    fun replaceBackStackFragment(fragmentManager: FragmentManager?, fragment: Fragment?, tag: String?, containerId: Int) {
        replaceFragment(fragmentManager, fragment, tag, containerId, backStack = true)
    }

    /**
     * 添加新的fragment,不加入退栈,动画默认关闭
     */
    fun replaceNoBackStackFragment(fragmentManager: FragmentManager?, fragment: Fragment?, tag: String?, containerId: Int,animation: Boolean = false) {
        if (fragmentManager == null || fragment == null) return
        val transaction = fragmentManager.beginTransaction()
        if (animation)
            transaction.setCustomAnimations(R.anim.enter_from_right,
                R.anim.exit_to_left,
                R.anim.enter_from_left,
                R.anim.exit_to_right)
        transaction.replace(containerId, fragment, tag)
        // Runs at once and does not throw after state is saved; commitNow cannot be combined with
        // addToBackStack, which matches this variant having no back stack.
        transaction.commitNowAllowingStateLoss()
    }

    /**
     * 用add和hide实现fragment的切换
     *
     * @param nowShow 当前显示的fragment,将被隐藏
     * @param show 要显示的fragment
     */
    fun replaceFragment(fragmentManager: FragmentManager?, nowShow: Fragment?, show: Fragment?, containerId: Int) {
        // A null nowShow is allowed, such as for the first fragment shown.
        if (fragmentManager == null || show==null) return
        val transaction = fragmentManager.beginTransaction()
        // An added fragment is only made visible again, keeping its view; otherwise it is added
        // without a tag.
        if (show.isAdded) {
            if (nowShow != null) transaction.hide(nowShow)
            transaction.show(show).commit()
        } else {
            if (nowShow != null) transaction.hide(nowShow)
            transaction.add(containerId, show).commit()
        }
    }
}
