/*
 * Keeps the login response in memory, backed by SpCache. Writes go to both the field and the file
 * cache. setApplication must run first, because mFileCache is lateinit and the other methods throw
 * until it is set.
 */
package com.mideto.group.core

import android.app.Application
import com.mideto.group.bean.http.LoginResponse

internal class MemoryCache {
    private var mLoginResponse: LoginResponse? = null
    private lateinit var mFileCache: FileCache

    fun setApplication(application: Application) {
        this.mFileCache = SpCache()
        mFileCache.setApplication(application)
    }

    fun setLoginResponse(mLoginResponse: LoginResponse?) {
        this.mLoginResponse = mLoginResponse
        mFileCache.setLoginResponse(mLoginResponse)
    }

    fun getLoginResponse(): LoginResponse? {
        // Reads from the file cache only while the field is null. If the file cache also returns
        // null, the next call tries again.
        if (mLoginResponse == null) {
            mLoginResponse = mFileCache.getLoginResponse()
        }
        return mLoginResponse
    }
}
