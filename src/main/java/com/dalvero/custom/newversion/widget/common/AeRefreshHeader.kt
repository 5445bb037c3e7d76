/*
 * Serves as a SmartRefreshLayout header that shows a Lottie animation and a status text, fading
 * and sliding into view as the user pulls. onMoving drives alpha and position from the drag offset
 * while the animation is idle. onStateChanged swaps the text and holds the animation on its first
 * frame until Refreshing starts playback. onFinish shows the result text and stops the animation,
 * and the later return to None fades the header back out.
 */
package com.dalvero.custom.newversion.widget.common

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.dalvero.custom.R
import com.scwang.smart.refresh.layout.api.RefreshHeader
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.scwang.smart.refresh.layout.constant.SpinnerStyle
import com.scwang.smart.refresh.layout.simple.SimpleComponent

@SuppressLint("RestrictedApi")
class AeRefreshHeader @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : SimpleComponent(context, attrs, defStyleAttr), RefreshHeader {

    @JvmField
    val lottieView: LottieAnimationView
    @JvmField
    val textView: TextView
    @JvmField
    var isInitialHidden = true

    init {
        // 设置为嵌入模式，让 SmartRefreshLayout 完全控制位置
        mSpinnerStyle = SpinnerStyle.MatchLayout

        // 加载布局
        val view = LayoutInflater.from(context).inflate(R.layout.layout_ae_refresh_header, this, true)
        lottieView = view.findViewById<LottieAnimationView>(R.id.lottie_view)!!
        textView = view.findViewById<TextView>(R.id.text_view)!!

        // 初始化状态：完全隐藏
        alpha = 0f
        translationY = -height.toFloat()

        // 设置 Lottie 动画 JSON 文件
        lottieView.setAnimation("refreshHeader.json")
        
        // 设置动画为非循环模式，我们会手动控制播放
        lottieView.repeatCount = 0
        
        // 初始化动画进度为0
        lottieView.progress = 0f
        lottieView.cancelAnimation()
    }

    /**
     * Starts playback when the layout begins its refresh animation; the Refreshing branch in
     * onStateChanged does the same, so either path leaves the animation running.
     */
    override fun onStartAnimator(refreshLayout: RefreshLayout, height: Int, maxDragHeight: Int) {
        lottieView.playAnimation()
        textView.text = "正在刷新"
    }

    override fun onStateChanged(refreshLayout: RefreshLayout, oldState: RefreshState, newState: RefreshState) {
        when (newState) {
            RefreshState.None -> {
                // 停止所有动画
                lottieView.cancelAnimation()
                lottieView.progress = 0f

                // 平滑淡出
                animate()
                    .alpha(0f)
                    .translationY(-height.toFloat())
                    .setDuration(200)
                // Records that the header is hidden again; onMoving clears it once a drag makes
                // the header visible.
                isInitialHidden = true
            }
            RefreshState.PullDownToRefresh -> {
                textView.text = "下拉刷新"
                // 暂停动画，设置为第一帧
                lottieView.setFrame(0)
            }
            RefreshState.Refreshing -> {
                lottieView.playAnimation()
                textView.text = "正在刷新"
            }
            RefreshState.ReleaseToRefresh -> {
                textView.text = "松手刷新"
                // 重置动画为第一帧
                lottieView.setFrame(0)
            }
            else -> {}
        }
    }

    /**
     * The 500 returned is the delay in milliseconds that the layout waits, with the result text
     * showing, before it closes the header.
     */
    override fun onFinish(refreshLayout: RefreshLayout, success: Boolean): Int {
        textView.text = if (success) "刷新完成" else "刷新失败"
        lottieView.cancelAnimation()
        lottieView.progress = 0f
        return 500 // 延迟时间
    }

    override fun onMoving(isDragging: Boolean, percent: Float, offset: Int, headerHeight: Int, extendHeight: Int) {
        super.onMoving(isDragging, percent, offset, headerHeight, extendHeight)

        // 根据拖动百分比更新UI
        if (!lottieView.isAnimating) {
            textView.text = if (percent >= 1f) "松手刷新" else "下拉刷新"

            // 自定义位置控制：精确控制头部随手指移动
            if (offset > 0) {
                // 计算透明度，平滑过渡
                val alpha = (offset.toFloat() / headerHeight).coerceIn(0f, 1f)
                this.alpha = alpha

                // 精确控制位置，让头部跟随手指，最多完全展开
                val translationY = -headerHeight + headerHeight.toFloat() * alpha
                this.translationY = translationY
                isInitialHidden = false
            }
        }

    }
}
