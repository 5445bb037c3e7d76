/*
 * Publishes results into LiveData with postValue, so it can be called from any thread.
 */
package com.mideto.group.callback

import androidx.lifecycle.MutableLiveData
import com.mideto.group.bean.ErrorResponse

class ResponseLiveDataCallback<T>(
    private val okData: MutableLiveData<T>,
    private val errorData: MutableLiveData<ErrorResponse>? = null
) : ResponseCallback<T>() {

    override fun onResponse(response: T) {
        okData.postValue(response)
    }

    override fun onFailure(error: ErrorResponse) {
        // Without errorData, the failure is silently dropped.
        errorData?.postValue(error) ?: return
    }
}
