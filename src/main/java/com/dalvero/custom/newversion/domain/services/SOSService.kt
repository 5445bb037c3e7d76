package com.dalvero.custom.newversion.domain.services

import com.dalvero.custom.newversion.commonNet.baseNet.HttpResult
import com.dalvero.custom.newversion.domain.data.bike.SOSContactListData

import io.reactivex.rxjava3.core.Observable

import java.util.HashMap

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * 紧急联系人
 */
interface SOSService {

    /** 获取SOS信息 */
    @GET("intelligence-cloud/function/sos/info")
    fun querySosContactList(@Query("code16") code16: String): Observable<HttpResult<SOSContactListData>>

    /** 添加主紧急联系人 */
    @POST("intelligence-cloud/function/sos/save/master")
    fun addContactMaster(@Body params: HashMap<String, String>): Observable<HttpResult<Any>>

    /** 添加紧急联系人 */
    @POST("intelligence-cloud/function/sos/save/contact")
    fun addContact(@Body params: HashMap<String, String>): Observable<HttpResult<Any>>

    /** 删除主紧急联系人 */
    @POST("intelligence-cloud/function/sos/delete/master")
    fun deleteContactMaster(@Body params: HashMap<String, String>): Observable<HttpResult<Any>>

    /** 删除紧急联系人 */
    @POST("intelligence-cloud/function/sos/delete/contact")
    fun deleteContact(@Body params: HashMap<String, String>): Observable<HttpResult<Any>>

}
