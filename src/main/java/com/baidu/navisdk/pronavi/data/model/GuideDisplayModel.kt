/*
 * Holds two Int values and one Boolean value as lazily created ObservableData in a store. Callers
 * read them through the public getters, and the setters write them. secondIntLiveData has no
 * setter in this class.
 */
package com.baidu.navisdk.pronavi.data.model

import com.baidu.navisdk.framework.lifecycle.ObservableData
import com.baidu.navisdk.pageframe.store.data.BaseStore

/**
 * path:com.baidu.navisdk.pronavi.data.model
 */
class GuideDisplayModel : BaseStore() {

    private val intLiveData by lazy { ObservableData<Int>() }
    fun getIntLiveData(): ObservableData<Int> {
        return intLiveData
    }
    private val secondIntLiveData by lazy { ObservableData<Int>() }
    fun getSecondIntLiveData(): ObservableData<Int> {
        return secondIntLiveData
    }
    private val booleanLiveData by lazy { ObservableData<Boolean>() }
    private fun getBooleanState(): ObservableData<Boolean> {
        return booleanLiveData
    }
    fun getBooleanLiveData(): ObservableData<Boolean> {
        return getBooleanState()
    }


    fun setIntValue(value: Int) {
        getIntLiveData().value = value
    }

    /**
     * The value is written only when it differs from the stored one, so setting the same Boolean
     * twice produces a single write.
     */
    fun setBooleanValue(value: Boolean) {
        if (value != getBooleanState().value) {
            getBooleanState().value = value
        }

    }
}
