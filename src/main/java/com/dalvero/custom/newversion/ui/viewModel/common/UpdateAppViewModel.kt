/*
 * Holds the state for an app update dialog. setAppVersion turns an AppVersionData into a title, a
 * list of changes and a forced-update flag. Download progress and the status image are set
 * elsewhere, and onDestroy cancels the stored HTTP call.
 */
package com.dalvero.custom.newversion.ui.viewModel.common

import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import androidx.databinding.ObservableInt

import com.dalvero.custom.R
import com.dalvero.custom.newversion.commonUI.baseViewModel.BaseActivityLifecycleViewModel
import com.dalvero.custom.newversion.domain.data.common.AppVersionData

import okhttp3.Call

class UpdateAppViewModel(mActivity: AppCompatActivity) : BaseActivityLifecycleViewModel(mActivity) {


    /**
     * Set only by setAppVersion.
     */
    var appVersionData: AppVersionData? = null

    /**
     * Stored so that onDestroy can cancel it.
     */
    var call: Call? = null

    val updateTitle = ObservableField("")
    val updateContent = ObservableField("")

    val downloadProgress = ObservableInt()
    val downloadStrProgress = ObservableField("0")
    val isDownloading = ObservableBoolean(false)
    val isForceUpdate = ObservableBoolean(false)
    val updateStatusImage = ObservableInt(R.mipmap.ic_update_status1)
    fun setAppVersion(appVersionData: AppVersionData) {
        this.appVersionData = appVersionData
        updateTitle.set("v${appVersionData.version}")
        val remarks = appVersionData.remarks
        // remarks must not be null, or !! throws. For example, "Fix bug；Add feature；" splits on
        // the full-width semicolon into "Fix bug", "Add feature" and a trailing "". The trailing
        // empty entry is dropped, while empty entries in the middle are kept as blank lines.
        val split = remarks!!.split("；".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()

        // For that example the result is "更新内容： \nFix bug\nAdd feature\n", one line per entry.
        val builder = StringBuilder()
        builder.append("更新内容： ")
        builder.append("\n")
        for (str in split) {
            builder.append(str)
            builder.append("\n")
        }
        updateContent.set(builder.toString())
        isForceUpdate.set(appVersionData.forceupdate)
    }


    override fun onDestroy() {
        super.onDestroy()
        // If a download request is still running, it stops when the screen is destroyed.
        call?.cancel()
    }
}
