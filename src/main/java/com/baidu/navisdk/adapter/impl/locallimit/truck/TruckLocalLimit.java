/*
 * Keeps a single TruckLocalLimit, created lazily through a nested holder class and backed by a
 * TruckLimitModel that supplies its request parameters.
 */
package com.baidu.navisdk.adapter.impl.locallimit.truck;

import com.baidu.navisdk.adapter.impl.locallimit.LocalLimit;
import com.baidu.navisdk.adapter.impl.locallimit.LocalLimitBase;

/**
 * 货车限行逻辑
 */
public final class TruckLocalLimit extends LocalLimitBase {

    public static LocalLimit getInstance() {
        return InstanceHolder.getInstance();
    }

    public static final class InstanceHolder {
        /**
         * Built once, the first time InstanceHolder is touched through getInstance.
         */
        private static final TruckLocalLimit instance = new TruckLocalLimit();

        public static TruckLocalLimit getInstance() {
            return InstanceHolder.instance;
        }
    }

    private TruckLocalLimit() {
        super(new TruckLimitModel());
    }

}
