/*
 * Represents one message for a message queue: a view, the container it is placed into, a tag that
 * identifies it, a priority and display flags. The nested builder fills these fields on a fresh
 * instance and stamps the show time when build is called. Equality is decided by tag, ignoring
 * case, so a manager can find or remove a queued message by comparing it with a bare instance
 * carrying the same tag. show swaps the container's contents for the view, clearContainer empties
 * it, and isExpired compares the time since build with duration.
 */
package com.baidu.navisdk.module.routeresultbase.view.support.module.msg

import android.content.Context
import android.os.SystemClock
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup

class MsgView {
    private var view: View? = null
    private var context: Context? = null
    private var container: ViewGroup? = null
    /**
     * Set once by the builder; equals compares on this tag without regard to case, so tags
     * differing only in case count as the same message.
     */
    lateinit var tag: String
        private set

    // Higher values are shown first.
    var priority = 0
        private set
    /**
     * Elapsed-realtime milliseconds stamped by build(); it stays -1 when the instance is taken
     * through msgView instead.
     */
    private var showTime: Long = -1
    /**
     * Lifetime in milliseconds counted from showTime; any negative value makes isExpired false.
     */
    private var duration: Int = -1
    fun isDismissible(): Boolean {
        return dismissible
    }

    /**
     * When true, MsgViewManager drops the message from its queue as soon as it is shown; when
     * false, it stays at the head until it is dismissed by tag.
     */
    private var dismissible: Boolean = true

    var isPersistent: Boolean = true
        private set

    override fun equals(`object`: Any?): Boolean {
        if (`object` == null) return false
        if (`object` !is MsgView) return false
        val objTag: String = `object`.tag
        // A message with an empty tag never matches, not even itself.
        if (TextUtils.isEmpty(objTag)) return false
        if (objTag.equals(tag, ignoreCase = true)) return true
        return super.equals(`object`)
    }

    /**
     * Mutates one MsgView in place, and msgView and build both return that same instance, so
     * setter calls made after build still change the returned message.
     */
    class MsgViewBuilder(tag: String) {
        private val msg: MsgView = MsgView()

        init {
            msg.tag = tag
        }

        fun setPriority(priority: Int): MsgViewBuilder {
            msg.priority = priority
            return this
        }

        fun setPersistent(persistent: Boolean): MsgViewBuilder {
            msg.isPersistent = persistent
            return this
        }

        fun setDismissible(dismissible: Boolean): MsgViewBuilder {
            msg.dismissible = dismissible
            return this
        }

        fun setView(view: View?): MsgViewBuilder {
            if (view == null) {
                throw IllegalArgumentException("please set a valid view")
            }
            msg.view = view
            return this
        }

        fun setContainer(container: ViewGroup?): MsgViewBuilder {
            if (container == null) {
                throw IllegalArgumentException("container is null")
            }
            // The context comes from the first container only; a later setContainer keeps the
            // earlier context.
            if (null == msg.context) {
                msg.context = container.context
            }
            msg.container = container
            return this
        }

        /**
         * Returns the message without stamping showTime; MsgViewManager uses this to make tag-only
         * lookup keys.
         */
        val msgView: MsgView
            get() = msg

        /**
         * records the show time and returns the message
         */
        fun build(): MsgView {
            // Expiry is measured from this moment, not from when the view first appears on screen.
            msg.showTime = SystemClock.elapsedRealtime()
            return msg
        }
    }

    /**
     * clear the container
     */
    fun clearContainer(): Boolean {
        // Returns false when no container was ever set, meaning nothing was removed.
        if (container != null) {
            container!!.removeAllViews()
            return true
        }
        return false
    }

    /**
     * show the view in the container
     */
    fun show(): Boolean {
        if (container != null) {
            // Anything already in the container, including an earlier message's view, is removed
            // first, so the container holds one message at a time.
            container!!.removeAllViews()
            // With a container but no view, the container is still emptied and false is returned.
            if (view != null) {
                container!!.addView(view)
                view!!.visibility = View.VISIBLE
                return true
            }
        }
        return false
    }

    /**
     * whether the message has outlived its duration
     */
    val isExpired: Boolean
        get() = duration >= 0 && SystemClock.elapsedRealtime() - showTime > duration.toLong()

    companion object
}
