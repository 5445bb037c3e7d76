/*
 * Fills $LYHY...$ placeholder tokens in a URL template with values read at call time from
 * UserDataStore, BikeDatastore, the app version name and the system clock. Each token is tested
 * and replaced in turn on one working string. String.replace swaps every occurrence, so a template
 * may repeat a token and each copy gets the same value.
 */
package com.dalvero.custom.newversion.utils.common

import com.blankj.utilcode.util.AppUtils
import com.dalvero.custom.newversion.dataStore.BikeDatastore
import com.dalvero.custom.newversion.dataStore.UserDataStore

object UrlUtils {
    fun replaceUrl(originalUrl: String): String {
        var mUrl = originalUrl
        // The closing $ keeps this token from matching inside $LYHYUserCodeTimestamp$. The !!
        // throws a NullPointerException if UserDataStore.userCode is null, so a template with this
        // token needs userCode set.
        if (mUrl.contains("\$LYHYUserCode\$")) {
            val userCode = UserDataStore.userCode!!
            mUrl = mUrl.replace("\$LYHYUserCode\$", userCode)
        }
        // Splices the current millisecond clock into the user code as code[0,8) + first 6 clock
        // digits + code[8,12) + remaining clock digits + code[12,). For example, code
        // ABCDEFGHIJKLMNOP and clock 1700000000123 give ABCDEFGH170000IJKL0000123MNOP. The user
        // code must be at least 12 characters long, or substring throws.
        if (mUrl.contains("\$LYHYUserCodeTimestamp\$")) {
            val time = System.currentTimeMillis().toString()
            val userCode = UserDataStore.userCode
            val serialNumberReverse = userCode?.substring(0, 8)
            val time1 = time.substring(0, 6)
            val time2 = userCode?.substring(8, 12)
            val time3 = time.substring(6)
            val serialNumberStart = userCode?.substring(12)
            val queryTimestampCode =
                serialNumberReverse + time1 + time2 + time3 + serialNumberStart
            mUrl = mUrl.replace("\$LYHYUserCodeTimestamp\$", queryTimestampCode)
        }
        if (mUrl.contains("\$LYHYCellPhone\$")) {
            val cellphone = UserDataStore.cellphone!!
            mUrl = mUrl.replace("\$LYHYCellPhone\$", cellphone)
        }
        if (mUrl.contains("\$LYHYRealName\$")) {
            val realName = UserDataStore.getRealName()!!
            mUrl = mUrl.replace("\$LYHYRealName\$", realName)
        }
        // This is the same splice as the timestamp token, but it reads the clock again, so two
        // sign tokens in one URL can differ by the milliseconds that pass between reads.
        if (mUrl.contains("\$LYHYForumSign\$")) {
            val time = System.currentTimeMillis().toString()
            val userCode = UserDataStore.userCode
            val serialNumberReverse = userCode?.substring(0, 8)
            val time1 = time.substring(0, 6)
            val time2 = userCode?.substring(8, 12)
            val time3 = time.substring(6)
            val serialNumberStart = userCode?.substring(12)
            val queryTimestampCode =
                serialNumberReverse + time1 + time2 + time3 + serialNumberStart
            mUrl = mUrl.replace("\$LYHYForumSign\$", queryTimestampCode)
        }
        if (mUrl.contains("\$LYHYCouponSign\$")) {
            val time = System.currentTimeMillis().toString()
            val userCode = UserDataStore.userCode
            val serialNumberReverse = userCode?.substring(0, 8)
            val time1 = time.substring(0, 6)
            val time2 = userCode?.substring(8, 12)
            val time3 = time.substring(6)
            val serialNumberStart = userCode?.substring(12)
            val queryTimestampCode =
                serialNumberReverse + time1 + time2 + time3 + serialNumberStart
            mUrl = mUrl.replace("\$LYHYCouponSign\$", queryTimestampCode)
        }

        // Both this token and $LYHYAPPVersion$ resolve to the same AppUtils version name.
        if (mUrl.contains("\$LYHYWechatVersion\$")) {
            val appVersionName = AppUtils.getAppVersionName()
            mUrl = mUrl.replace("\$LYHYWechatVersion\$", appVersionName)
        }
        if (mUrl.contains("\$LYHYAPPVersion\$")) {
            val appVersionName = AppUtils.getAppVersionName()
            mUrl = mUrl.replace("\$LYHYAPPVersion\$", appVersionName)
        }
        if (mUrl.contains("\$LYHYTimestamp\$")) {
            val timeStamp = System.currentTimeMillis().toString()
            mUrl = mUrl.replace("\$LYHYTimestamp\$", timeStamp)
        }
        // Each bike token throws via !! if BikeDatastore has no value for it.
        if (mUrl.contains("\$LYHYBikeCode16\$")) {
            val bikeCode16 = BikeDatastore.bikeCode16!!
            mUrl = mUrl.replace("\$LYHYBikeCode16\$", bikeCode16)
        }
        if (mUrl.contains("\$LYHYBikeModel\$")) {
            val bikeMode = BikeDatastore.bikeMode!!
            mUrl = mUrl.replace("\$LYHYBikeModel\$", bikeMode)
        }
        if (mUrl.contains("\$LYHYPlatform\$")) {
            mUrl = mUrl.replace("\$LYHYPlatform\$", "android")
        }
        return mUrl
    }
}
