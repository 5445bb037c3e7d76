/*
 * Keeps a single CarLocalLimit, created lazily through a nested holder class and wired to a
 * CarLimitModel that supplies its request parameters.
 */
package com.baidu.navisdk.adapter.impl.locallimit.car;

import com.baidu.navisdk.adapter.impl.locallimit.LocalLimit;
import com.baidu.navisdk.adapter.impl.locallimit.LocalLimitBase;

/**
 * 汽车限行逻辑，对车牌无要求
 */
public final class CarLocalLimit extends LocalLimitBase {

    public static LocalLimit getInstance() {
        return InstanceHolder.getInstance();
    }

    public static final class InstanceHolder {
        /**
         * Built once, when InstanceHolder is first loaded by a getInstance call.
         */
        private static final CarLocalLimit instance = new CarLocalLimit();

        public static CarLocalLimit getInstance() {
            return InstanceHolder.instance;
        }
    }

    private CarLocalLimit() {
        super(new CarLimitModel());
    }

}
