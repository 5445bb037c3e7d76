/*
 * A store that holds the phone–car binding data as an observable, which is created on the first
 * getBindData call and returned as that same instance afterwards.
 */
package com.baidu.navisdk.pronavi.icar.ui.phonebind.model

import com.baidu.navisdk.framework.lifecycle.ObservableData
import com.baidu.navisdk.pageframe.store.data.BaseStore
import com.baidu.navisdk.pronavi.icar.ui.phonebind.data.PhoneCarBindData

class PhoneBindModel: BaseStore() {


    private val bindDataHolder = lazy { ObservableData<PhoneCarBindData>() }

    fun getBindData(): ObservableData<PhoneCarBindData> {
        return bindDataHolder.value
    }

}
