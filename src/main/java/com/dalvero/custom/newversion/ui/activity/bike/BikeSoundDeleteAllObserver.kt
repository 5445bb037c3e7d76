/*
 * Server callback for deleting all sounds: on success it asks the activity to query its sound list
 * again, and on finish it closes the activity's loading view.
 */
package com.dalvero.custom.newversion.ui.activity.bike

import com.dalvero.custom.newversion.commonNet.baseNet.BaseObserver
import com.dalvero.custom.newversion.commonNet.baseNet.HttpResult

/**
 * 描述：删除所有音效的Obsever
 */
class BikeSoundDeleteAllObserver(private val activity: BikeSoundActivity) : BaseObserver<Any>() {
    override fun onSuccess(result: HttpResult<Any>?) {
        activity.queryBikeSoundList()
    }

    override fun onFinish() {
        super.onFinish()
        activity.closeLoading()
    }
}
