/*
 * Extends RecyclerView to scroll itself horizontally by posting a self-reposting runnable on a
 * main-looper handler, while still letting users drag, fling and tap items. A touch down in
 * onTouchEvent stops the loop, and the scroll listener restarts it when the scroll state returns
 * to idle while auto-scrolling is off. During a move, the first axis to pass the scroll threshold
 * decides whether the parent may intercept. A gesture that never leaves the click threshold
 * becomes a performClick on the deepest clickable view under the finger, and detaching removes the
 * listener and every pending post.
 */
package com.dalvero.custom.newversion.widget.common

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs

/**
 * 自定义RecyclerView，支持：
 * 1. 自动从左到右滚动
 * 2. 纵向拖动与横向滚动冲突解决
 */
@SuppressLint("ClickableViewAccessibility")
class AutoScrollRecyclerView : RecyclerView {
    
    @JvmField
    var scrollRunnable: Runnable? = null
    @JvmField
    val handler = Handler(Looper.getMainLooper())
    @JvmField
    val scrollSpeed = 10 // 滚动速度（像素/次）
    @JvmField
    val scrollDelay = 10L // 滚动延迟（毫秒）
    @JvmField
    var isAutoScrolling = false
    
    // 拖动相关变量
    @JvmField
    var startX = 0f
    @JvmField
    var startY = 0f
    @JvmField
    var isDragging = false
    @JvmField
    var isClick = false
    @JvmField
    val scrollThreshold = 50 // 滚动阈值
    @JvmField
    val clickThreshold = 10 // 点击阈值
    
    /**
     * 滚动监听器
     */
    @JvmField
    val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            // 当用户停止拖动时，开始自动滚动
            if (newState == SCROLL_STATE_IDLE && !isAutoScrolling) {
                startAutoScroll()
            }
        }
    }
    
    constructor(context: Context) : super(context)
    
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
    
    /**
     * Construction only builds the runnable; nothing is posted until startAutoScroll runs, either
     * called directly or from the listener on an idle state.
     */
    init {
        // 启用缓存
        setItemViewCacheSize(5)
        
        // 启用复用
        recycledViewPool.setMaxRecycledViews(0, 10)
        
        // 启用动画优化
        itemAnimator = null // 禁用动画以提高性能
        
        // 禁用过度滚动效果
        setOverScrollMode(OVER_SCROLL_NEVER)
        
        // 设置自动滚动
        setupAutoScroll()
        
        // 设置滚动监听
        addOnScrollListener(scrollListener)
    }
    
    fun setupAutoScroll() {
        scrollRunnable = object : Runnable {
            override fun run() {
                // 从左到右滚动
                smoothScrollBy(scrollSpeed, 0)
                // Reposting itself keeps the loop going until removeCallbacks takes it off the
                // queue, nominally 10 px every 10 ms.
                handler.postDelayed(this, scrollDelay)
            }
        }
    }
    
    /**
     * 开始自动滚动
     */
    fun startAutoScroll() {
        scrollRunnable?.let {
            // Removing first keeps a single copy queued, so repeated starts do not run two loops
            // at double speed.
            handler.removeCallbacks(it)
            handler.postDelayed(it, scrollDelay)
        }
        isAutoScrolling = true
    }
    
    /**
     * 停止自动滚动
     */
    fun stopAutoScroll() {
        scrollRunnable?.let {
            handler.removeCallbacks(it)
        }
        isAutoScrolling = false
    }
    
    override fun onTouchEvent(e: MotionEvent): Boolean {
        when (e.action) {
            MotionEvent.ACTION_DOWN -> {
                startX = e.x
                startY = e.y
                isClick = true
                isDragging = false
                stopAutoScroll()
            }
            MotionEvent.ACTION_MOVE -> {
                val deltaX = abs(e.x - startX)
                val deltaY = abs(e.y - startY)
                
                // 判断是否为点击操作
                if (deltaX > clickThreshold || deltaY > clickThreshold) {
                    // Once either axis moves more than 10 px, the gesture can no longer count as a
                    // click, even if the finger returns.
                    isClick = false
                }
                
                // 尚未开始拖动且超过滚动阈值时，确定主要方向
                if (!isDragging && (deltaX > scrollThreshold || deltaY > scrollThreshold)) {
                    // Direction is decided once per gesture: with deltaX 60 and deltaY 20 the
                    // parent is told not to intercept, keeping the drag horizontal; equal deltas
                    // count as vertical.
                    isDragging = true
                    
                    // 判断主要方向
                    if (deltaX > deltaY) {
                        // 横向滚动
                        parent.requestDisallowInterceptTouchEvent(true)
                    } else {
                        // 纵向滚动
                        parent.requestDisallowInterceptTouchEvent(false)
                    }
                }
            }
            MotionEvent.ACTION_UP -> {
                // In the click path the UP event is consumed here, and the touch point is shifted
                // from this view's coordinates into the child's frame before the search.
                if (isClick) {
                    // 处理点击事件
                    val child = findChildViewUnder(e.x, e.y)
                    if (child != null) {
                        val position = getChildAdapterPosition(child)
                        if (position != NO_POSITION) {
                            // 找到实际被点击的视图
                            val clickedView = findClickedView(child, e.x - child.left, e.y - child.top)
                            clickedView?.performClick()
                        }
                    }
                    // Super still receives this UP event so the scroll state can return to idle.
                    super.onTouchEvent(e)
                    return true
                } else {
                    // After a drag, parent interception is allowed again, so the next gesture
                    // starts unrestricted.
                    isDragging = false
                    parent.requestDisallowInterceptTouchEvent(false)
                }
            }
            MotionEvent.ACTION_CANCEL -> {
                isDragging = false
                parent.requestDisallowInterceptTouchEvent(false)
            }
        }
        return super.onTouchEvent(e)
    }
    
    /**
     * 查找被点击的视图
     */
    fun findClickedView(view: View, x: Float, y: Float): View? {
        // x and y are relative to view. Children are scanned from last to first, so the one drawn
        // on top wins. The first visible child containing the point settles the result: its
        // deepest clickable descendant, else the child itself if clickable, else null, without
        // trying other siblings or the parent.
        if (view !is ViewGroup) {
            return if (view.isClickable) view else null
        }
        
        // 递归查找子视图
        for (i in view.childCount - 1 downTo 0) {
            val child = view.getChildAt(i)
            if (child.visibility == VISIBLE && 
                x >= child.left && x <= child.right && 
                y >= child.top && y <= child.bottom) {
                val result = findClickedView(child, x - child.left, y - child.top)
                return result ?: (if (child.isClickable) child else null)
            }
        }
        return if (view.isClickable) view else null
    }
    
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Init already added the listener, so removing it first keeps it from being registered
        // twice on attach.
        removeOnScrollListener(scrollListener)
        addOnScrollListener(scrollListener)
    }
    
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        removeOnScrollListener(scrollListener)
        stopAutoScroll()
        // Clears every pending post on this handler, including the scroll runnable, so no
        // scrolling stays queued after detach.
        handler.removeCallbacksAndMessages(null)
    }
}
