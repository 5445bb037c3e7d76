/*
 * Keeps a single MotorLocalLimit, created lazily through a nested holder class and backed by a
 * MotorLimitModel that supplies its request parameters.
 */
package com.baidu.navisdk.adapter.impl.locallimit.motor;

import com.baidu.navisdk.adapter.impl.locallimit.LocalLimit;
import com.baidu.navisdk.adapter.impl.locallimit.LocalLimitBase;

/**
 * 摩托车限行逻辑，依据车牌号限行
 */
public final class MotorLocalLimit extends LocalLimitBase {

    public static LocalLimit getInstance() {
        return InstanceHolder.getInstance();
    }

    public static final class InstanceHolder {
        /**
         * Built once, the first time InstanceHolder is touched through getInstance.
         */
        private static final MotorLocalLimit instance = new MotorLocalLimit();

        public static MotorLocalLimit getInstance() {
            return InstanceHolder.instance;
        }
    }

    private MotorLocalLimit() {
        super(new MotorLimitModel());
    }

}
