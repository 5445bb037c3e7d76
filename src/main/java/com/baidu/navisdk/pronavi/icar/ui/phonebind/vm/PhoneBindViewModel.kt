/*
 * Republishes PhoneBindModel's bind data through a MediatorLiveData for the UI. The wiring runs in
 * attachUiContext, after the base class stores the context. Without a UiContext or a
 * PhoneBindModel store, bindDataLive never gets a value.
 */
package com.baidu.navisdk.pronavi.icar.ui.phonebind.vm

import androidx.lifecycle.MediatorLiveData

import com.baidu.navisdk.pronavi.base.BaseViewModel2
import com.baidu.navisdk.pronavi.icar.ui.phonebind.data.PhoneCarBindData
import com.baidu.navisdk.pronavi.icar.ui.phonebind.model.PhoneBindModel
import com.baidu.navisdk.pronavi.ui.base.UiContext

class PhoneBindViewModel: BaseViewModel2() {

    private val bindDataLive = MediatorLiveData<PhoneCarBindData>()

    fun getBindDataLive(): MediatorLiveData<PhoneCarBindData> {
        return bindDataLive
    }

    override fun attachUiContext(uiContext: UiContext?) {
        super.attachUiContext(uiContext)
        observeBindModel()
    }

    private fun observeBindModel() {
        val uiContext = getUiContext() as? UiContext ?: return
        val model = uiContext.getStore(PhoneBindModel::class.java) ?: return
        // As a MediatorLiveData source, the model data is followed only while bindDataLive has
        // active observers.
        bindDataLive.addSource(model.getBindData()) {
            bindDataLive.value = it
        }
    }
}
