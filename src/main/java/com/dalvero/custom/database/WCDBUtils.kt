/*
 * Caches server JSON and device state in the Room-backed AppDatabase, and uploads locally queued
 * charger history. Single-row caches are read by a fixed id of 1, while per-device caches are
 * keyed by code16 or deviceCode. Most insert methods first query for an existing row, then either
 * update it or insert a new entity. Charger history, SOE charger history and SOE display history
 * are written to queues on the cached thread pool and drained by the matching query method. That
 * method sets a shared flag before it starts, so further calls return at once until the upload's
 * callback, an empty queue or a missing DAO clears the flag.
 */
package com.dalvero.custom.database

import android.annotation.SuppressLint
import android.text.TextUtils
import android.util.Log

import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ThreadUtils
import com.blankj.utilcode.util.TimeUtils
import com.dalvero.custom.database.entity.BikeDetailEntity
import com.dalvero.custom.database.entity.BikeHealthReportEntity
import com.dalvero.custom.database.entity.BikeListEntity
import com.dalvero.custom.database.entity.BikeStatusEntity
import com.dalvero.custom.database.entity.CabinetDetailEntity
import com.dalvero.custom.database.entity.CabinetListEntity
import com.dalvero.custom.database.entity.CyclingTrackNewEntity
import com.dalvero.custom.database.entity.NearbyShopEntity
import com.dalvero.custom.database.entity.PcdsDetailEntity
import com.dalvero.custom.database.entity.QueueChargerHistoryItemEntity
import com.dalvero.custom.database.entity.SOEChargerHistoryEntity
import com.dalvero.custom.database.entity.SOEDisplayHistoryEntity
import com.dalvero.custom.newversion.domain.data.postData.PostSOEChargerHistoryData
import com.dalvero.custom.newversion.domain.data.postData.PostSOEDisplayHistoryData
import com.dalvero.custom.newversion.domain.data.postData.PostUploadChargerHistoryItemData
import com.dalvero.custom.newversion.room.AppDatabase
import com.dalvero.custom.review.net.normal.model.ChargerModel
import com.dalvero.custom.review.net.normal.model.DeviceModel
import com.dalvero.custom.newversion.commonNet.baseNet.BaseObserver
import com.dalvero.custom.newversion.commonNet.baseNet.HttpResult

import java.util.ArrayList
import java.util.LinkedHashSet

@SuppressLint("CheckResult", "StaticFieldLeak")
object WCDBUtils {

    // 车列表数据
    @JvmStatic
    fun insertBikeList(bike_json: String?) {
        val bikeListDao = AppDatabase.getSingleton().bikeListDao()
        // Read-then-write upsert: if a stored list is found it is updated in place, otherwise a
        // new entity is inserted, so there is at most the one row that queryBikeList reads.
        var bikeList = queryBikeList()
        if (bikeList == null) {
            bikeList = BikeListEntity()
            // A null bike_json throws NullPointerException here and in the update branch, so
            // callers must pass a value even though the parameter is nullable.
            bikeList.bike_json = bike_json!!
            bikeListDao.insertBikeList(bikeList)
        } else {
            bikeList.bike_json = bike_json!!
            bikeListDao.updateBikeList(bikeList)
        }
    }

    /**
     * Reads only the row with id 1 and returns null before anything has been stored.
     */
    fun queryBikeList(): BikeListEntity? {
        return AppDatabase.getSingleton().bikeListDao().queryBikeById(1)
    }

    // 车详情数据
    @JvmStatic
    fun insertBikeDetail(code16: String?, bike_detail_json: String?) {
        // Null or empty codes write nothing, which also means the code16!! below cannot throw.
        if (StringUtils.isEmpty(code16)) return
        val bikeDetailDao = AppDatabase.getSingleton().bikeDetailDao()
        // Upsert keyed by code16: an existing row keeps its key and only its JSON is replaced; the
        // JSON itself may be null.
        var bikeDetail = queryBikeDetail(code16)
        if (bikeDetail == null) {
            bikeDetail = BikeDetailEntity()
            bikeDetail.code16 = code16!!
            bikeDetail.bike_detail_json = bike_detail_json
            bikeDetailDao.insert(bikeDetail)
        } else {
            bikeDetail.bike_detail_json = bike_detail_json
            bikeDetailDao.update(bikeDetail)
        }
    }

    @JvmStatic
    fun queryBikeDetail(code16: String?): BikeDetailEntity? {
        return AppDatabase.getSingleton().bikeDetailDao()
            .queryBikeDetailByCode16(code16)
    }

    // 柜 列表
    @JvmStatic
    fun insertCabinetList(json: String) {
        val cabinetListDao = AppDatabase.getSingleton().cabinetListDao()
        // Same single-row upsert as insertBikeList, read through queryCabinetList at id 1; json is
        // non-null here, so no !! is needed.
        var cabinetList = queryCabinetList()
        if (cabinetList == null) {
            cabinetList = CabinetListEntity()
            cabinetList.cabinet_json = json
            cabinetListDao.insertCabinetList(cabinetList)
        } else {
            cabinetList.cabinet_json = json
            cabinetListDao.updateCabinetList(cabinetList)
        }
    }

    @JvmStatic
    fun queryCabinetList(): CabinetListEntity? {
        return AppDatabase.getSingleton().cabinetListDao().queryCabinetById(1)
    }


    // 柜 详情
    @JvmStatic
    fun insertCabinetDetail(deviceCode: String?, cabinet_detail_json: String) {
        // Null or empty device codes are ignored, so deviceCode!! below cannot throw.
        if (StringUtils.isEmpty(deviceCode)) return
        val cabinetDetailDao = AppDatabase.getSingleton().cabinetDetailDao()
        var cabinetDetail = queryCabinetDetail(deviceCode)
        if (cabinetDetail == null) {
            cabinetDetail = CabinetDetailEntity()
            cabinetDetail.deviceCode = deviceCode!!
            cabinetDetail.cabinet_detail_json = cabinet_detail_json
            cabinetDetailDao.insert(cabinetDetail)
        } else {
            cabinetDetail.cabinet_detail_json = cabinet_detail_json
            cabinetDetailDao.update(cabinetDetail)
        }
    }

    @JvmStatic
    fun queryCabinetDetail(deviceCode: String?): CabinetDetailEntity? {
        return AppDatabase.getSingleton().cabinetDetailDao()
            .queryCabinetDetailByDeviceCode(deviceCode)
    }


    @JvmStatic
    fun clearCabinetDetail() {
        // Removes every cached cabinet detail, while deleteCabinetDetailByDeviceCode below removes
        // one device's row.
        AppDatabase.getSingleton().cabinetDetailDao().deleteCabinetDetailAll()
    }

    @JvmStatic
    fun deleteCabinetDetailByDeviceCode(deviceCode: String?) {
        AppDatabase.getSingleton().cabinetDetailDao().deleteCabinetByDeviceCode(deviceCode)
    }


    // BIKE Status
    @JvmStatic
    fun insertBikeStatus(
        code16: String, acc: Int, accSamplingTime: Long,
        defend: Int, defendSamplingTime: Long, silence: Int, silenceSamplingTime: Long
    ) {
        val bikeStatusDao = AppDatabase.getSingleton().bikeStatusDao()
        // The DAO is treated as nullable: when it is null the query yields null and the ?. insert
        // is skipped, so nothing is stored and no error is raised.
        val bikeStatusEntity = bikeStatusDao?.queryBikeStatusByCode16(code16)
        if (bikeStatusEntity == null) {
            val bikeStatus = BikeStatusEntity()
            bikeStatus.code16 = code16
            bikeStatus.acc = acc
            bikeStatus.accSamplingTime = accSamplingTime
            bikeStatus.defend = defend
            bikeStatus.defendSamplingTime = defendSamplingTime
            bikeStatus.silence = silence
            bikeStatus.silenceSamplingTime = silenceSamplingTime
            bikeStatusDao?.insertBikeStatus(bikeStatus)
        } else {
            // An existing row has all six status fields overwritten together and keeps its code16;
            // the whole entity is then written back.
            bikeStatusEntity.let {
                it.acc = acc
                it.accSamplingTime = accSamplingTime
                it.defend = defend
                it.defendSamplingTime = defendSamplingTime
                it.silence = silence
                it.silenceSamplingTime = silenceSamplingTime
            }
            bikeStatusDao?.updateBikeStatus(bikeStatusEntity)
        }

    }

    @JvmStatic
    fun updateBikeStatus(entity: BikeStatusEntity) {
        // Writes the caller's entity as given, with no lookup first.
        val bikeStatusDao = AppDatabase.getSingleton().bikeStatusDao()
        bikeStatusDao?.updateBikeStatus(entity)
    }

    @JvmStatic
    fun queryBikeStatusByCode16(code16: String?): BikeStatusEntity? {
        val bikeStatusDao = AppDatabase.getSingleton().bikeStatusDao()
        return bikeStatusDao?.queryBikeStatusByCode16(code16)
    }

    @JvmStatic
    fun updateBikeStatusAcc(code16: String?, acc: Int, accSamplingTime: Long) {
        val bikeStatusDao = AppDatabase.getSingleton().bikeStatusDao()
        // Each single-field update below only runs if a row already exists for code16; otherwise
        // the call does nothing and no row is created, so insertBikeStatus must have run first.
        // The non-null result also lets bikeStatusDao be used without ?. inside the if.
        val bikeStatusEntity = bikeStatusDao?.queryBikeStatusByCode16(code16)
        if (bikeStatusEntity != null) {
            bikeStatusDao.updateBikeAcc(code16, acc, accSamplingTime)
        }
    }

    @JvmStatic
    fun updateBikeStatusDefend(code16: String?, defend: Int, defendSamplingTime: Long) {
        val bikeStatusDao = AppDatabase.getSingleton().bikeStatusDao()
        val bikeStatusEntity = bikeStatusDao?.queryBikeStatusByCode16(code16)
        if (bikeStatusEntity != null) {
            bikeStatusDao.updateBikeDefend(code16, defend, defendSamplingTime)
        }
    }

    @JvmStatic
    fun updateBikeStatusSilence(code16: String?, silence: Int, silenceSamplingTime: Long) {
        val bikeStatusDao = AppDatabase.getSingleton().bikeStatusDao()
        val bikeStatusEntity = bikeStatusDao?.queryBikeStatusByCode16(code16)
        if (bikeStatusEntity != null) {
            bikeStatusDao.updateBikeSilence(code16, silence, silenceSamplingTime)

        }
    }

    @JvmStatic
    fun queryCyclingTrackByTrackId(track_id: String?): String? {
        val cyclingTrackNewDao = AppDatabase.getSingleton().cyclingTrackNewDao()
        // Returns only the stored JSON, or null when the DAO is null or no track matches track_id.
        return cyclingTrackNewDao?.queryCyclingTrackByTrackId(track_id)?.cycling_track_json
    }

    @JvmStatic
    fun insertCyclingTrack(track_id: String, cycling_track_json: String?) {
        val cyclingTrackNewDao = AppDatabase.getSingleton().cyclingTrackNewDao()
        // Inserts directly without looking up an existing track first, unlike the other insert
        // methods here.
        cyclingTrackNewDao?.inserCyclingTrack(CyclingTrackNewEntity().apply {
            this.track_id = track_id
            this.cycling_track_json = cycling_track_json
        })
    }

    @JvmStatic
    fun insertNearbyShop(nearby_shop_json: String?) {
        val nearbyShopDao = AppDatabase.getSingleton().nearbyShopDao()
        // A null DAO skips the whole upsert silently.
        nearbyShopDao?.let {
            var query = queryNearbyShop()
            if (query == null) {
                query = NearbyShopEntity().apply {
                    // The id is set to 1 explicitly so that queryNearbyShop(1) finds this row
                    // later; a null nearby_shop_json throws in either branch.
                    this.nearby_shop_id = 1
                    this.nearby_shop_json = nearby_shop_json!!
                }
                nearbyShopDao.insertNearbyShop(query)
            } else {
                query.nearby_shop_json = nearby_shop_json!!
                nearbyShopDao.updateNearbyShop(query)
            }
        }
    }

    @JvmStatic
    fun queryNearbyShop(): NearbyShopEntity? {
        val nearbyShopDao = AppDatabase.getSingleton().nearbyShopDao()
        return nearbyShopDao?.queryNearbyShop(1)
    }


    @JvmStatic
    @Synchronized
    fun queryAllChargerHistoryItem(code16: String?, isBike: Boolean) {
        if (TextUtils.isEmpty(code16)) return
        if (isUploadCharger) {
            return
        }
        isUploadCharger = true
        ThreadUtils.getCachedPool().execute {
            val queueChargerHistoryItemDao =
                AppDatabase.getSingleton().queueChargerHistoryItemDao()
            queueChargerHistoryItemDao?.let { itemDao ->
                val allChargerHistoryItem =
                    ArrayList(LinkedHashSet(itemDao.queryAllChargerHistoryItem(code16)))
                if (allChargerHistoryItem.isNotEmpty()) {
                    val postUploadChargerHistoryItemData = PostUploadChargerHistoryItemData()
                    allChargerHistoryItem.let {
                        postUploadChargerHistoryItemData.batteryUpLoadBos = it
                        postUploadChargerHistoryItemData.chargerid = code16
                        // The upload date is the current time formatted by TimeUtils' default
                        // pattern.
                        postUploadChargerHistoryItemData.uploaddate = TimeUtils.getNowString()
                    }
                    // isBike only chooses the endpoint, DeviceModel or ChargerModel; both receive
                    // the same payload.
                    if (isBike) {
                        DeviceModel.getInstance().uploadChargerHistory(
                            postUploadChargerHistoryItemData,
                            object : BaseObserver<Any>() {
                                override fun onSuccess(result: HttpResult<Any>?) {
                                    // Only the items that were read and uploaded are deleted;
                                    // items stored meanwhile stay for the next upload.
                                    allChargerHistoryItem.forEach { itemDao.deleteChargerHistoryItem(code16, it.data, it.sampletime) }
                                    // Logs how many items are still queued after the deletes.
                                    Log.e(
                                        "json-device",
                                        itemDao.queryAllChargerHistoryItem(code16).size.toString()
                                    )
                                    // The flag is cleared only after the deletes, so the next
                                    // upload cannot pick up items that are still being removed.
                                    isUploadCharger = false
                                }

                                override fun onError(e: Throwable) {
                                    // On failure nothing is deleted, so the same items are sent
                                    // again on the next call.
                                    isUploadCharger = false
                                    super.onError(e)
                                }
                            })
                    } else {
                        ChargerModel.getInstance().uploadChargerHistory(
                            postUploadChargerHistoryItemData,
                            object : BaseObserver<Any>() {
                                override fun onSuccess(result: HttpResult<Any>?) {
                                    allChargerHistoryItem.forEach { itemDao.deleteChargerHistoryItem(code16, it.data, it.sampletime) }
                                    Log.e("json", itemDao.queryAllChargerHistoryItem(code16).size.toString())
                                    isUploadCharger = false
                                }

                                override fun onError(e: Throwable) {
                                    isUploadCharger = false
                                    super.onError(e)
                                }
                            })
                    }

                } else {
                    // Every path that ends the upload must clear the flag: an empty queue, a
                    // missing DAO or a finished upload, successful or failed.
                    isUploadCharger = false
                }

            } ?: run {
                // Runs when the DAO is null, so the flag cannot stay set forever.
                isUploadCharger = false
            }
        }
    }

    @JvmStatic
    @Synchronized
    fun insertChargerHistoryItem(entity: QueueChargerHistoryItemEntity) {
        // The lock only covers handing the task to the pool; the insert itself runs later on a
        // pool thread.
        ThreadUtils.getCachedPool().execute {
            val queueChargerHistoryItemDao =
                AppDatabase.getSingleton().queueChargerHistoryItemDao()
            queueChargerHistoryItemDao?.insertChargerHistoryItem(entity)
        }
    }

    /**
     * True from the moment a charger-history upload is scheduled until its callback, an empty
     * queue or a missing DAO clears it; while it is true, queryAllChargerHistoryItem returns at
     * once.
     */
    @JvmField
    var isUploadCharger = false

    /**
     * The same guard for querySOEChargerHistory.
     */
    @JvmField
    var isUploadChargerSoe = false

    /**
     * The same guard for querySOEDisplayHistory.
     */
    @JvmField
    var isUploadDisplaySoe = false

    @JvmStatic
    @Synchronized
    fun insertSOEChargerHistory(code16: String?, data: String) {
        // Empty codes are dropped before scheduling, so code16!! inside the task cannot throw.
        if (TextUtils.isEmpty(code16)) return
        ThreadUtils.getCachedPool().execute {
            val soeChargerHistoryDao = AppDatabase.getSingleton().soeChargerHistoryDao()
            soeChargerHistoryDao?.insertSOEChargerHistory(SOEChargerHistoryEntity(code16!!, data))
        }
    }

    @JvmStatic
    @Synchronized
    fun querySOEChargerHistory(code16: String?) {
        // Same single-flight pattern as queryAllChargerHistoryItem, but the queued rows are sent
        // without removing duplicates.
        if (TextUtils.isEmpty(code16)) return
        if (isUploadChargerSoe) {
            return
        }
        isUploadChargerSoe = true
        ThreadUtils.getCachedPool().execute {
            val soeChargerHistoryDao = AppDatabase.getSingleton().soeChargerHistoryDao()
            soeChargerHistoryDao?.let { soeDao ->
                val querySOEChargerHistory = soeDao.querySOEChargerHistory(code16)
                // Covers both a null result and an empty list, and clears the flag in the else
                // branch.
                if (!querySOEChargerHistory.isNullOrEmpty()) {
                    val data = PostSOEChargerHistoryData().apply {
                        this.code16 = code16
                        querySOEChargerHistory.forEach {
                            // One payload entry per queued row, in the order the DAO returned
                            // them.
                            datas.add(it.data)
                        }
                    }
                    ChargerModel.getInstance().uploadSOEChargerHistory(data, object : BaseObserver<Any>() {
                        override fun onSuccess(result: HttpResult<Any>?) {
                            // Deletes exactly the entities that were read and sent; rows queued
                            // during the upload stay for the next call.
                            soeDao.deleteSOEChargerHistorys(*querySOEChargerHistory.toTypedArray())
                            isUploadChargerSoe = false
                        }

                        override fun onError(e: Throwable) {
                            isUploadChargerSoe = false
                            super.onError(e)
                        }
                    })
                } else {
                    isUploadChargerSoe = false
                }
            } ?: run {
                isUploadChargerSoe = false
            }

        }

    }


    @JvmStatic
    @Synchronized
    fun insertSOEDisplayHistory(code16: String?, data: String, originaldata: String?) {
        // originaldata must be non-null: its !! runs inside the pool task, so a null throws on
        // that thread rather than in the caller.
        if (TextUtils.isEmpty(code16)) return
        ThreadUtils.getCachedPool().execute {
            val soeDisplayHistoryDao = AppDatabase.getSingleton().soeDisplayHistoryDao()
            soeDisplayHistoryDao?.insertSOEDisplayHistoryEntity(
                SOEDisplayHistoryEntity(
                    code16!!,
                    data,
                    originaldata!!
                )
            )
        }
    }

    @JvmStatic
    @Synchronized
    fun querySOEDisplayHistory(code16: String?) {
        // Same single-flight upload pattern, guarded by isUploadDisplaySoe.
        if (TextUtils.isEmpty(code16)) return
        if (isUploadDisplaySoe) {
            return
        }
        isUploadDisplaySoe = true
        ThreadUtils.getCachedPool().execute {
            val soeDisplayHistoryDao = AppDatabase.getSingleton().soeDisplayHistoryDao()
            soeDisplayHistoryDao?.apply {
                // Inside apply, this name resolves to the DAO's query method, not to this object's
                // method of the same name.
                val querySOEDisplayHistory = querySOEDisplayHistory(code16)
                if (!querySOEDisplayHistory.isNullOrEmpty()) {
                    val data = PostSOEDisplayHistoryData().apply {
                        this.code16 = code16
                        querySOEDisplayHistory.forEach {
                            // Each queued row adds one entry to datas and one to originaldatas, so
                            // the two lists line up by index; if either list is null, its adds are
                            // skipped without error.
                            this.datas?.add(it.data)
                            this.originaldatas?.add(it.originaldata)
                        }
                    }
                    ChargerModel.getInstance().uploadSOEDisplayHistory(data, object : BaseObserver<Any>() {
                        override fun onSuccess(result: HttpResult<Any>?) {
                            // This calls the DAO's delete through the apply receiver and removes
                            // only the rows that were uploaded.
                            deleteSOEDisplayHistoryEntitys(*querySOEDisplayHistory.toTypedArray())
                            isUploadDisplaySoe = false
                        }

                        override fun onError(e: Throwable) {
                            isUploadDisplaySoe = false
                            super.onError(e)
                        }
                    })
                } else {
                    isUploadDisplaySoe = false
                }
            } ?: run {
                isUploadDisplaySoe = false
            }
        }
    }


    @JvmStatic
    fun updateBikeHealthReportEntity(healthReportEntity: BikeHealthReportEntity) {
        // A fire-and-forget update on the pool: the caller gets no result, and a null DAO skips
        // the write.
        ThreadUtils.getCachedPool().execute {
            val bikeHealthReportDao = AppDatabase.getSingleton().bikeHealthReportDao()
            bikeHealthReportDao?.updateBikeHealthReport(healthReportEntity)
        }
    }

    @JvmStatic
    fun insertPcdsDetail(code16: String?, json: String) {
        // Returns early for an empty code16 or a null DAO; otherwise it upserts by code16,
        // updating the JSON of an existing row or inserting a new one.
        if (TextUtils.isEmpty(code16)) return
        val pcdsDetailDao = AppDatabase.getSingleton().pcdsDetailDao()
        pcdsDetailDao ?: return
        var pcdsDetailEntity = queryPcdsDetail(code16)
        if (pcdsDetailEntity != null) {
            pcdsDetailEntity.pcds_detail_json = json
            pcdsDetailDao.updatePcdsDetail(pcdsDetailEntity)
        } else {
            pcdsDetailEntity = PcdsDetailEntity()
            pcdsDetailEntity.code16 = code16!!
            pcdsDetailEntity.pcds_detail_json = json
            pcdsDetailDao.insertPcdsDetail(pcdsDetailEntity)
        }

    }

    @JvmStatic
    fun queryPcdsDetail(code16: String?): PcdsDetailEntity? {
        // Empty codes return null without touching the database.
        if (TextUtils.isEmpty(code16)) return null
        val pcdsDetailDao = AppDatabase.getSingleton().pcdsDetailDao()
        return pcdsDetailDao?.queryPcdsDetailByCode16(code16)
    }

}
