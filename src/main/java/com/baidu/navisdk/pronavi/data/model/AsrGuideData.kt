/*
 * Store for voice-query guidance. It holds three lazily created observable holders: a view model
 * that starts in AsrState.INVALID, the current query result, and the list of items shown together
 * on the map.
 */
package com.baidu.navisdk.pronavi.data.model

import com.baidu.navisdk.framework.lifecycle.MutableLiveData2
import com.baidu.navisdk.framework.lifecycle.ObservableData
import com.baidu.navisdk.framework.lifecycle.ValueLiveData
import com.baidu.navisdk.model.asr.AsrItem
import com.baidu.navisdk.model.asr.AsrResult
import com.baidu.navisdk.pageframe.store.data.BaseStore
import com.baidu.navisdk.ui.routeguide.asr.viewmodel.AsrState
import com.baidu.navisdk.ui.routeguide.asr.viewmodel.AsrViewModel

class AsrGuideData: BaseStore() {

    /**
     * 语音查询点图数据
     */
    private val asrViewModel: ValueLiveData<AsrViewModel> by lazy {
        // The view model starts as INVALID until a caller sets a new value.
        ValueLiveData(
            AsrViewModel(
                AsrState.INVALID
            )
        )
    }
    /**
     * Returns the same lazily created instance on every call.
     */
    fun getAsrViewModelLiveData(): ValueLiveData<AsrViewModel> = asrViewModel

    /**
     * 当前查询结果
     */
    val asrResultLiveData: ObservableData<AsrResult> by lazy {  ObservableData() }

    /**
     * 共显点图数据
     */
    val asrListLiveData: MutableLiveData2<List<AsrItem>> by lazy { MutableLiveData2() }
}
