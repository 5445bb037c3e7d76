/*
 * Store of observable navigation-state values, each created on first access. It covers the
 * Bluetooth headset tip, the yellow tip bar, and visible, enabled, blocking, type and index flags.
 * visibleLiveData starts as false, while the others start with no value.
 */
package com.baidu.navisdk.pronavi.data.model

import com.baidu.navisdk.framework.lifecycle.ObservableData
import com.baidu.navisdk.pageframe.store.data.BaseStore
import com.baidu.navisdk.yellowtipdata.model.data.YellowTipData

/**
 * 导航状态类引导数据
 */
class GuideStateData : BaseStore() {

    /**
     * Tip state compared by value. Both fields are mutable and both are part of equals and
     * hashCode.
     */
    class BlueToothTip(
        var showTip: Boolean,
        var type: Int
    ) {
        /**
         * equals and hashCode use only showTip and type. For example, BlueToothTip(true, 2) hashes
         * to 31 * 1 + 2 = 33, the same as any other tip with those two values.
         */
        override fun equals(other: Any?): Boolean {
            // 1. 同一引用直接返回 true
            if (this === other) return true
            // 2. 类型或 null 不匹配
            if (other !is BlueToothTip) return false
            // 3. 比较关键字段
            if (showTip != other.showTip) return false
            if (type != other.type) return false
            // 4. 所有字段都相等则认为相等
            return true
        }

        /**
         * 生成哈希码
         */
        override fun hashCode(): Int {
            // 1. showTip 取 1 或 0
            var result = if (showTip) 1 else 0
            // 下面使用 31 为乘法因子，追加 type 的哈希值
            result = 31 * result + type.hashCode()
            // 2. 返回最终哈希码
            return result
        }

        /**
         * 便于调试的字符串表示
         */
        override fun toString(): String {
            // 1. 以可读性强的字符串形式输出对象状态
            return "RGBlueToothTipM(isShowTip=$showTip, type=$type)"
        }
    }

    /**
     * 蓝牙耳机提示数据
     */
    val blueToothTipLiveData: ObservableData<BlueToothTip> by lazy { ObservableData() }
    /**
     * 黄条提示数据
     */
    val yellowTipLiveData: ObservableData<YellowTipData> by lazy { ObservableData() }
    /**
     * 能否可见标识
     */
    val visibleLiveData: ObservableData<Boolean> by lazy { ObservableData(false) }
    /**
     * 使能标识
     */
    val enabledLiveData: ObservableData<Boolean> by lazy { ObservableData() }
    /**
     * 阻塞标识
     */
    val blockingLiveData: ObservableData<Boolean> by lazy { ObservableData() }
    /**
     * 类型标识
     */
    val typeLiveData: ObservableData<Int> by lazy { ObservableData() }
    /**
     * 索引值
     */
    val indexLiveData: ObservableData<Int> by lazy { ObservableData() }

    /**
     * 当前索引值，未设置时返回 0
     */
    fun getIndex(): Int = indexLiveData.value ?: 0
}
