package com.baidu.navisdk.pronavi.logic.service.mutilmap;

import com.baidu.navisdk.pronavi.data.model.MultiMapStateModel;
import com.baidu.navisdk.pronavi.logic.func.multimap.params.MultiMapExtraParams;
import com.baidu.navisdk.pronavi.logic.func.multimap.params.MultiMapParams;
import com.baidu.navisdk.pronavi.logic.service.mutilmap.enums.MultiMapState;

/**
 * 多图服务
 */
public interface MultiMapService {
    /**
     * 启动多图
     *
     * @param state       多图状态
     * @param mapState    多图状态数据
     * @param params      该多图对应的功能
     * @param extraParams 额外参数
     */
    void setState(int state, MultiMapStateModel.MapState mapState, MultiMapParams params,
            MultiMapExtraParams extraParams);

    /**
     * 设置是否渲染路线
     *
     * @param state    多图状态
     * @param params   该多图对应的功能
     * @param rendered 是否渲染
     */
    void setRouteRendered(int state, MultiMapParams params, boolean rendered);

    /**
     * 设置多图锁定
     *
     * @param isLock true 锁定，否则解锁
     */
    void setLock(boolean isLock);

    /**
     * 判断当前多图是否可以切换到指定状态
     *
     * @param state 需要切换到的多图状态
     * @return true 可以切换，false 不可以切换
     */
    boolean checkSwitch(MultiMapState state);

    /**
     * 释放多图
     */
    void release();
}
