package net.fennora.sytaren.common.home

import android.view.View
import android.view.animation.Animation
import android.view.animation.RotateAnimation

/**
 * 首页卡片的基类
 */
interface IHomeView : IBaseHomeCard {


    fun isSupportEdit(): Boolean {
        return true
    }


    fun getIHomeType(): IHomeType {
        return IHomeType.DEFAULT
    }

    //返回每个卡片的view
    fun getItemView(): View

    //卡片编辑状态  true：抖动
    fun getItemEditStatus():Boolean {
        return false
    }

    //触发进入编辑状态
    fun enterEditStatus()

    //触发退出编辑状态
    fun cancelEditStatus()


    override fun bottomLeftClick() {
    }

    override fun bottomRightClick() {
    }

    override fun topClick() {

    }

    //返回卡片类型对应的名字
    fun getRecordedString(): String {
        return getIHomeType().getValue()
    }

    //整理完成回调
    fun reArrangeFinish(){
        // By default, finishing a rearrange just leaves the edit state.
        cancelEditStatus()
    }

    //重置default card状态
    fun resetDefaultStatus(){

    }

    //开始抖动
    fun executeShakeAnimation(view: View){
        //左右抖动
        val animation: Animation = RotateAnimation(
            -1.1f, 1.1f,
            Animation.RESTART, .5f,
            Animation.RESTART, .5f
        )
        // Each sweep takes 100 ms and then reverses, with no end, so a full left-right shake takes
        // 200 ms. It stops only when the view's animation is cleared.
        animation.duration = 100
        animation.repeatCount = Animation.INFINITE
        animation.repeatMode = Animation.REVERSE
        view.startAnimation(animation)
    }
}
