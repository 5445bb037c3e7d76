/*
 * Decides for each gesture whether touches reach the child views, working both as a long-press
 * detector and as an edit-mode tap router. In normal mode a down starts a one-second delayed
 * message. If that message fires before up or cancel, the children get a cancel, the long-press
 * callback runs and the rest of the gesture is swallowed. In edit mode every event is consumed,
 * and an up fires the add, delete or click callback. downEventState ties the dispatch logic and
 * the runnable together.
 */
package net.fennora.custom.home.base

import android.content.Context
import android.graphics.Point
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.SystemClock
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.widget.FrameLayout
import net.fennora.custom.home.LogUtil

class InterceptFrameLayout(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    constructor(context: Context) : this(context, null)

    var isEditMode: Boolean = false
    var isAddList: Boolean = false
    /**
     * Set to 1 on down, 2 by the long-press runnable, 3 on an up after a plain press, and 0 on
     * cancel or on the edit-mode up that ends a long press.
     */
    var downEventState: Int = 0

    var time: Long = 0
    val timeIsLong = 1000

    var containerKey = ""

    var starDownPoint = Point()

    var onDeleteClick: (v: InterceptFrameLayout) -> Unit = { }
    var onLongClickListener: (v: InterceptFrameLayout) -> Unit = { }
    var onClickListener: (v: InterceptFrameLayout) -> Unit = { }
    var onClickAddListListener: (v: InterceptFrameLayout) -> Unit = {  }


    /**
     * Message 100 is the pending long-press timer, removed on up, cancel and detach.
     */
    val mHandler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg.what == 100) {
                runnable.run()
            }
        }
    }

    var runnable =  Runnable {
        Log.i("zmin","普通模式runnable 检测到长按->进入编辑模式")
        // State 2 makes normal-mode dispatch consume the remaining moves and the up.
        downEventState = 2
        // Children are cancelled so the finger's later release cannot complete a click on them.
        cancelChildTouch()
        onLongClickListener.invoke(this)
    }

    private fun cancelChildTouch() {
        val now = SystemClock.uptimeMillis()
        // A synthetic cancel sent through super reaches any child tracking the gesture, and it is
        // recycled right after.
        val cancel = MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, 0f, 0f, 0)
        super.dispatchTouchEvent(cancel)
        cancel.recycle()
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        LogUtil.i("zmin","dispatchTouchEvent: ${ev?.action}" +
                "   isEditMode: $isEditMode  isAddList:$isAddList   downEventState:$downEventState")
        // 编辑模式下记录按下的坐标
        if(isEditMode){
            if(ev?.action == MotionEvent.ACTION_DOWN){
                starDownPoint.x = ev.x.toInt()
                starDownPoint.y = ev.y.toInt()
            }
        }
        // 长按了 松手 不向下分发 不触发点击
        if(isEditMode && downEventState == 2){
            // A long press that leaves edit mode on ends with this up being eaten, so it fires
            // neither add, delete nor click.
            if(ev?.action == MotionEvent.ACTION_UP){
                downEventState = 0
                return true
            }
        }

        // 编辑模式 屏蔽所有点击子控件事件
        if(isEditMode){
            if(isAddList){
                // 添加控件
                if(ev?.action == MotionEvent.ACTION_UP){
                    val motionEvent = Point().apply {
                        x =  ev.x.toInt()
                        y =  ev.y.toInt()
                    }

                    val touchSlop = ViewConfiguration.get(context).scaledTouchSlop // 最小距离
                    val dis = distance(starDownPoint,motionEvent)

                    LogUtil.i(" zmin ","编辑模式  点击了待添加的控件  滑动距离  $dis     边界 $touchSlop")
                    // With slop 24, a down at (10,10) and an up at (25,30) give a distance of 25,
                    // so no add click fires.
                    if(dis <= touchSlop){
                        // UP事件与按下位置的距离不超过最小滑动距离，则认为是一次有效点击
                        onClickAddListListener.invoke(this)
                    }

                }
            } else {
                // 修改的控件
                // 编辑模式下没有点击事件不分发了
                if(ev?.action == MotionEvent.ACTION_UP){
                    // 点击了X
                    if(ev.x >= width * 0.8  && ev.y <= height *0.2){
                        // The top-right corner is the close area: in a 200×100 view that is x ≥
                        // 160 and y ≤ 20.
                        LogUtil.i(" zmin ","编辑模式  点击了关闭" )
                        onDeleteClick.invoke(this)
                    } else {
                        LogUtil.i("zmin","编辑模式  短按")
                        onClickListener.invoke(this)
                    }
                }
            }


            // Children never see any edit-mode event.
            return true
        }


        when(ev?.action){
            MotionEvent.ACTION_DOWN -> {
                downEventState = 1
                mHandler.sendEmptyMessageDelayed(100, timeIsLong.toLong())
            }

            MotionEvent.ACTION_UP -> {
                if(downEventState == 1){
                    // State 3 still forwards this up, letting children finish a normal click.
                    downEventState = 3
                }
                mHandler.removeMessages(100)
            }
            MotionEvent.ACTION_CANCEL -> {
                downEventState = 0
                mHandler.removeMessages(100)
                return super.dispatchTouchEvent(ev)
            }
        }

        // State 0 or 2 means no live press, so the event is consumed unseen.
        if(downEventState == 1 || downEventState == 3){
            LogUtil.i("zmin","dispatchTouchEvent 分发  $downEventState")
            return super.dispatchTouchEvent(ev)
        }else {
            return true
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        LogUtil.i("InterceptFrameLayout","onDetachedFromWindow")
        // Clears the pending long-press so it cannot fire after detach.
        mHandler.removeCallbacksAndMessages(null)
    }

    // 两个点之间的距离
    fun distance(point1: Point, point2: Point): Int {
        val disX = kotlin.math.abs(point2.x - point1.x)
        val disY = kotlin.math.abs(point2.y - point1.y)
        // Truncated Euclidean distance, so (0,0) to (3,4) gives 5.
        return kotlin.math.sqrt((disX * disX + disY * disY).toDouble()).toInt()
    }


    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // true 处理事件
        return true
    }
}
