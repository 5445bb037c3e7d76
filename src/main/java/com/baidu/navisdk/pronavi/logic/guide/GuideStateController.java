package com.baidu.navisdk.pronavi.logic.guide;

import com.baidu.navisdk.pronavi.state.UiStateListener;

/**
 * 导航流程状态控制
 */
public interface GuideStateController {

    /**
     * 导航状态机切换
     *
     * @param state 目标状态
     */
    boolean run(String state);

    /**
     * 设置状态确认策略拦截器
     * @param interceptor 拦截器
     */
    void setInterceptor(MapInterceptorListener interceptor);

    /**
     * 移除状态确认策略拦截器
     * @param interceptor 拦截器
     */
    void removeInterceptor(MapInterceptorListener interceptor);

    /**
     * 获取当前状态
     *
     * @return 当前状态
     */
    String getCurrentState();

    /**
     * 获取眼镜导航状态机当前状态
     * @return 眼镜导航当前状态
     */
    String getCurrentGlassState();

    /**
     * 移除监听状态机变化的监听
     *
     * @param listener 监听
     */
    void removeUiStateListener(UiStateListener listener);

    /**
     * 用户主动点击全览状态按钮
     *
     * @param fullViewByUser
     */
    void setFullViewByUser(boolean fullViewByUser);
}
