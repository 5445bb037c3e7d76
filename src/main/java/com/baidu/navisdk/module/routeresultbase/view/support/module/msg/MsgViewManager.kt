/*
 * Keeps messages in a priority queue with the highest priority at the head, and displays the head
 * in its own container. show enqueues a message and then calls showNext, which discards expired
 * heads, does nothing if the head is already on screen, removes a dismissible head from the queue,
 * and displays it. Lookups and removals by tag build a bare MsgView with that tag and depend on
 * MsgView.equals matching tags without regard to case. current tracks the message on screen;
 * clearAll and dismissByTag empty its container before anything else is shown.
 */
package com.baidu.navisdk.module.routeresultbase.view.support.module.msg

import android.text.TextUtils
import android.util.Log
import com.baidu.navisdk.util.common.NavLogger
import java.util.Comparator
import java.util.PriorityQueue

class MsgViewManager {
    private val queue: PriorityQueue<MsgView>
    /**
     * Example: priorities 5 and 2 give 2 - 5 = -3, so the 5 sorts first; equal priorities compare
     * as 0, and PriorityQueue sets no order among ties.
     */
    private val priorityComparator = object : Comparator<MsgView> {
        override fun compare(lhs: MsgView, rhs: MsgView): Int {
            return rhs.priority - lhs.priority // Higher values are shown first.
        }
    }

    /**
     * enqueue
     */
    private fun enqueue(msgView: MsgView): Boolean {
        // check for duplicates
        if (isQueued(msgView.tag)) {
            // A duplicate tag is only logged; the message is still added, so two entries with the
            // same tag can be queued.
            NavLogger.F_BASE.e("BNMsgViewManager", "already in queue " + msgView.isPersistent)
        }
        return queue.add(msgView)
    }

    /**
     * pollNext
     */
    private fun pollNext(): MsgView? {
        return queue.poll()
    }

    /**
     * showNext
     */
    private fun showNext(): Boolean {
        val next: MsgView? = peekNext()
        if (next != null) {
            // check for timeout
            if (next.isExpired) {
                NavLogger.F_BASE.e("BNMsgViewManager", "showNext timeout " + next.tag)
                pollNext() // dump the message
                showNext()
                return false
            }
            // A non-dismissible message stays at the head after it is shown, so this identity
            // check keeps a repeat call from re-adding its view.
            if (next === current) {
                return false
            }
            // A dismissible message leaves the queue here but remains as current, so isQueued no
            // longer finds it.
            if (next.isDismissible()) {
                pollNext()
            }
            current = next
            return next.show()
        } else {
            Log.e("BNMsgViewManager", "the queue is empty")
        }
        return false
    }

    private fun buildMsgForTag(tag: String): MsgView {
        // The key carries only a tag, so through MsgView.equals it matches any queued message with
        // that tag, ignoring case.
        return MsgView.MsgViewBuilder(tag).msgView
    }

    private var current: MsgView? = null // the message currently shown
    /**
     * killing the current MsgView. do not call directly from outside.
     */
    private fun removeCurrent(): Boolean {
        // Empties the current container, forgets current, then removes its tag from the queue; the
        // result is the removal's, so it is false for a dismissible message already polled.
        if (current != null) {
            current!!.clearContainer()
            val prevTag: String = current!!.tag
            current = null // clear currentShowItem
            return removeByTag(prevTag)
        }
        return false
    }

    /**
     * public method for enqueue
     */
    fun show(msgView: MsgView): Boolean {
        // After enqueueing, whatever is now at the head is shown, which may be this message or
        // another queued one.
        if (enqueue(msgView)) {
            showNext()
        }
        return false
    }

    /**
     * clear all
     */
    fun clearAll() {
        // removeCurrent runs first so the view on screen is removed; clearing the queue alone
        // would leave it displayed.
        removeCurrent()
        queue.clear()
    }

    /**
     * removeByTag
     */
    private fun removeByTag(tag: String): Boolean {
        if (queue.isEmpty()) {
            return false
        }
        val dummy: MsgView = buildMsgForTag(tag)
        // PriorityQueue.remove deletes a single matching element, so when tags are duplicated one
        // entry stays queued.
        return queue.remove(dummy)
    }

    /**
     * is queued
     */
    fun isQueued(tag: String): Boolean {
        val dummy: MsgView = buildMsgForTag(tag)
        return queue.contains(dummy)
    }

    /**
     * dismiss by tag
     */
    fun dismissByTag(tag: String): Boolean {
        val currentTag = current?.tag
        // TextUtils.equals is case-sensitive, unlike MsgView.equals, and finds no match when there
        // is no current message.
        if (TextUtils.equals(currentTag, tag)) {
            removeCurrent()
            showNext()
        } else {
            removeByTag(tag)
            showNext()
        }
        return true
    }

    /**
     * peek an element
     */
    private fun peekNext(): MsgView? {
        return queue.peek()
    }

    init {
        // The capacity of 10 only sizes the initial backing array; the queue grows as needed.
        queue = PriorityQueue(10, priorityComparator)
    }

    companion object
}
