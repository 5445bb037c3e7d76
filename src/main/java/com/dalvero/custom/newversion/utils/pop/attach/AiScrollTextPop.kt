/*
 * Shows an attached hint bubble whose vfHint view slides its text upward when it advances, then
 * closes itself. onCreate sets the in and out animations and posts two main-thread callbacks: one
 * advance at 3.2 s and a dismiss at 6 s. onDismiss cancels both, so neither runs once the bubble
 * has closed.
 */
package com.dalvero.custom.newversion.utils.pop.attach

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Animation
import android.view.animation.TranslateAnimation

import com.dalvero.custom.R
import com.dalvero.custom.databinding.PopAiScrollTextBinding
import com.dalvero.custom.newversion.utils.pop.base.BaseBindingAttachPop

/**
 * AI 助手气泡：提示文字上下轮播，到时自动关闭
 */
class AiScrollTextPop(context: Context) : BaseBindingAttachPop<PopAiScrollTextBinding>(context) {

    private val mainHandler = Handler(Looper.getMainLooper())
    private val FLIP_DELAY_MS = 3200L
    // 显示一段时间后自动关闭
    private val AUTO_DISMISS_MS = 6000L

    /**
     * Posted only once in onCreate, so the hint advances a single time before the 6 s dismiss.
     */
    private val flipRunnable = Runnable {
        binding?.vfHint?.showNext()
    }

    private val dismissRunnable = Runnable {
        dismiss()
    }

    override fun onCreate() {
        super.onCreate()
        binding?.vfHint?.let {
            // The incoming item starts one own height below (Y from 1 to 0) and slides up into
            // place over 360 ms.
            val inAnim = TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f
            )
            inAnim.duration = 360
            inAnim.interpolator = AccelerateDecelerateInterpolator()
            it.inAnimation = inAnim

            // The outgoing item moves from its place to one own height above (Y from 0 to -1), so
            // the text scrolls upward.
            val outAnim = TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, -1f
            )
            outAnim.duration = 360
            outAnim.interpolator = AccelerateDecelerateInterpolator()
            it.outAnimation = outAnim
        }

        mainHandler.postDelayed(flipRunnable, FLIP_DELAY_MS)
        mainHandler.postDelayed(dismissRunnable, AUTO_DISMISS_MS)
    }

    override fun getImplLayoutId(): Int = R.layout.pop_ai_scroll_text

    override fun onDismiss() {
        // Both callbacks are removed before super.onDismiss, so a pending advance or dismiss
        // cannot fire on the closed bubble.
        mainHandler.removeCallbacks(flipRunnable)
        mainHandler.removeCallbacks(dismissRunnable)
        super.onDismiss()
    }
}
