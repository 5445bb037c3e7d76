/*
 * Caches app data in the Room database reached through AppDatabase.getSingleton(), with one DAO
 * for each kind of record. Query methods run on the caller's thread and return straight away.
 * Writes and clears are launched as fire-and-forget coroutines, so a query made right after a
 * write may not see it yet. Charger and SOE records form an upload queue: insert methods store
 * rows, and the query methods read them, post them through ChargerModel and delete the sent rows
 * only in the success callback. Those queue methods and the banner append share queueDispatcher,
 * so their database work starts in launch order on one thread.
 */
package com.dalvero.custom.newversion.room

import android.text.TextUtils
import android.util.Log
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.TimeUtils
import com.dalvero.custom.database.entity.BikeDetailEntity
import com.dalvero.custom.database.entity.BikeHealthReportEntity
import com.dalvero.custom.database.entity.BikeHomeLiveEntity
import com.dalvero.custom.database.entity.BikeListEntity
import com.dalvero.custom.database.entity.CloseBannerEntity
import com.dalvero.custom.database.entity.CyclingTrackNewEntity
import com.dalvero.custom.database.entity.PcdsDetailEntity
import com.dalvero.custom.database.entity.QueueChargerHistoryItemEntity
import com.dalvero.custom.database.entity.SOEChargerHistoryEntity
import com.dalvero.custom.database.entity.SOEDisplayHistoryEntity
import com.dalvero.custom.newversion.commonNet.baseNet.BaseObserver
import com.dalvero.custom.newversion.commonNet.baseNet.HttpResult
import com.dalvero.custom.newversion.dataStore.BikeDatastore
import com.dalvero.custom.newversion.domain.data.bike.BikeLiveData
import com.dalvero.custom.newversion.domain.data.postData.PostSOEChargerHistoryData
import com.dalvero.custom.newversion.domain.data.postData.PostSOEDisplayHistoryData
import com.dalvero.custom.newversion.domain.data.postData.PostUploadChargerHistoryItemData
import com.dalvero.custom.newversion.room.entity.BaiduNaviRecordEntity
import com.dalvero.custom.newversion.room.entity.JiuChangeNaviRecordEntity
import com.dalvero.custom.review.net.normal.model.ChargerModel
import com.dalvero.custom.review.utils.PostJson2RequestBodyUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch
import java.util.concurrent.Executors

/*
  数据库工具类
 */
object RoomUtils {

    //充电、SOE记录的存入与查询在同一个线程上按调用顺序执行
    private val queueDispatcher = Executors.newSingleThreadExecutor().asCoroutineDispatcher()

    /**
     * 首页车辆列表
     *
     * @param json
     */
    fun insertBikeList(json: String?) {
        // Null or empty JSON is ignored, so the cached list is never overwritten with nothing.
        // Only clearBikeList blanks it.
        if (json == null || json.isEmpty()) return
        // Each write gets a new scope that nothing keeps or cancels, so the caller cannot wait for
        // it or learn whether it failed.
        CoroutineScope(Dispatchers.IO).launch {
            val dao = AppDatabase.getSingleton().bikeListDao()
            // Read-then-write upsert on the single row that queryBikeList reads: if that row is
            // missing, a fresh entity is inserted; otherwise its JSON is replaced in place.
            val bikeListEntity = queryBikeList()
            if (bikeListEntity == null) {
                val entity = BikeListEntity()
                entity.bike_json = json
                dao.insertBikeList(entity)
            } else {
                bikeListEntity.bike_json = json
                dao.updateBikeList(bikeListEntity)
            }

        }
    }

    fun queryBikeList(): BikeListEntity? {
        // The list is kept as one row, always looked up by id 1.
        return AppDatabase.getSingleton().bikeListDao().queryBikeById(1)
    }

    fun clearBikeList() {
        CoroutineScope(Dispatchers.IO).launch {
            val dao = AppDatabase.getSingleton().bikeListDao()
            if (dao != null) {
                // Clearing keeps the row and sets its JSON to "", so a later insertBikeList takes
                // the update branch instead of inserting.
                val bikeListEntity = dao.queryBikeById(1)
                if (bikeListEntity != null) {
                    bikeListEntity.bike_json = ""
                    dao.updateBikeList(bikeListEntity)
                }
            }
        }
    }


    //首页车辆详情
    fun queryBikeDetail(code16: String?): BikeDetailEntity? {
        // Any exception is printed and turned into null, so insertBikeDetail treats a failed
        // lookup as "no row" and inserts.
        return try {
            val dao = AppDatabase.getSingleton().bikeDetailDao()
            dao.queryBikeDetailByCode16(code16)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }

    }

    fun insertBikeDetail(code16: String?, bike_detail_json: String?) {
        // Only code16 is checked. A null detail JSON is still stored.
        if (code16 == null || code16.isEmpty()) return
        CoroutineScope(Dispatchers.IO).launch {
            val dao = AppDatabase.getSingleton().bikeDetailDao()
            val bikeDetailEntity = queryBikeDetail(code16)
            if (bikeDetailEntity == null) {
                val entity = BikeDetailEntity()
                entity.code16 = code16
                entity.bike_detail_json = bike_detail_json
                // The spread passes the single entity to the DAO's vararg insert.
                dao.insert(*arrayOf(entity))
            } else {
                bikeDetailEntity.bike_detail_json = bike_detail_json
                dao.update(bikeDetailEntity)
            }
        }
    }

    fun clearBikeDetail() {
        CoroutineScope(Dispatchers.IO).launch {
            // Removes every bike's detail row, not just one code16.
            AppDatabase.getSingleton().bikeDetailDao().deleteBikeDetailAll()
        }
    }



    //insert chargerHistoryItem
    @Synchronized
    fun insertChargerHistoryItem(entity: QueueChargerHistoryItemEntity?) {
        if (entity == null) return
        // Runs on the single-thread queueDispatcher, so an insert launched before a
        // queryAllChargerHistoryItem call is stored before that query reads the table.
        // @Synchronized only guards launching the coroutine, not the database work inside it.
        CoroutineScope(queueDispatcher).launch {
            val dao = AppDatabase.getSingleton().queueChargerHistoryItemDao()
            if (dao != null) {
                dao.insertChargerHistoryItem(entity)
            }
        }

    }


    //查询全部的queue的chargerqItem
    @Synchronized
    fun queryAllChargerHistoryItem(chargerid: String?) {
        if (chargerid == null || chargerid.isEmpty()) return
        // Uploads every queued item for this charger as one batch. An empty chargerid returns
        // without touching the queue.
        CoroutineScope(queueDispatcher).launch {
            val dao = AppDatabase.getSingleton().queueChargerHistoryItemDao()
            if (dao != null) {
                val entityList = dao.queryAllChargerHistoryItem(chargerid)
                // The LinkedHashSet keeps the first copy of each item that equals an earlier one,
                // in the original order, as defined by the entity's equals and hashCode. For
                // example, rows A, B, A become A, B.
                val haveDataList = ArrayList(LinkedHashSet(entityList)) //去除重复数据
                if (!haveDataList.isEmpty()) {
                    val data = PostUploadChargerHistoryItemData()
                    data.batteryUpLoadBos = haveDataList
                    data.chargerid = chargerid
                    // Stamps the upload with the current time as formatted by TimeUtils, not with
                    // the time of each sample.
                    data.uploaddate = TimeUtils.getNowString()
                    val json = GsonUtils.toJson(data)
                    Log.e("json-car", json)
                    PostJson2RequestBodyUtils.parseParamsJson2RequestBody(json)

                    // The data object itself is sent. Its JSON form above is used for logging.
                    ChargerModel.getInstance().uploadChargerHistory( data, object : BaseObserver<Any>() {
                        override fun onSuccess(result: HttpResult<Any>?) {
                            // Only the uploaded rows are removed, after the server accepts the batch;
                            // rows inserted meanwhile stay, and on failure all stay, to be sent again on
                            // the next call.
                            haveDataList.forEach { dao.deleteChargerHistoryItem(chargerid, it.data, it.sampletime) }
                            // Logs how many rows are still queued after the delete, for example
                            // items inserted during the upload.
                            Log.e("json", ""+dao.queryAllChargerHistoryItem(chargerid).size)
                        }
                    })





                }
            }

        }
    }

    //insert soechargerhistory
    @Synchronized
    fun insertSOEChargerHistory(code16: String?, data: String) {
        // An empty code16 skips storage, so a record without a bike code is never queued.
        if (code16 == null || code16.isEmpty()) return
        CoroutineScope(queueDispatcher).launch {
            val dao = AppDatabase.getSingleton().soeChargerHistoryDao()
            if (dao != null) {
                dao.insertSOEChargerHistory(SOEChargerHistoryEntity(code16, data))
            }
        }

    }


    //查询全部的soe充电记录
    @Synchronized
    fun querySOEChargerHistory(code16: String? = BikeDatastore.bikeCode16) {
        // The default reads BikeDatastore.bikeCode16 when the call is made, so callers without an
        // argument upload the current bike's queue.
        if (code16 == null || code16.isEmpty()) return
        CoroutineScope(queueDispatcher).launch {
            val dao = AppDatabase.getSingleton().soeChargerHistoryDao()
            if (dao != null) {
                // Only rows read here are uploaded and later deleted, so rows added after this
                // point wait for the next call.
                val entitys = dao.querySOEChargerHistory(code16)
                if (entitys != null && entitys.isNotEmpty()) {
                    val postSOEChargerHistoryData = PostSOEChargerHistoryData()
                    postSOEChargerHistoryData.code16 = code16
                    for (entity in entitys) {
                        // Values are added in row order, one per stored record.
                        postSOEChargerHistoryData.datas?.add(entity.data)
                    }
                    ChargerModel.getInstance().uploadSOEChargerHistory(postSOEChargerHistoryData, object : BaseObserver<Any>() {
                        override fun onSuccess(result: HttpResult<Any>?) {
                            // Deletes exactly the entities that were sent. If the upload fails,
                            // nothing is deleted and the rows are sent again next time.
                            dao.deleteSOEChargerHistorys(*entitys.toTypedArray())
                        }
                    })


                }
            }
        }
    }

    //insert soedisplayhistory
    @Synchronized
    fun insertSOEDisplayHistory(code16: String?, data: String, oridata: String?) {
        if (code16 == null || code16.isEmpty()) return
        CoroutineScope(queueDispatcher).launch {
            val dao = AppDatabase.getSingleton().soeDisplayHistoryDao()
            if (dao != null) {
                // A null original payload is stored as "", so every queued row has a non-null
                // originaldata.
                dao.insertSOEDisplayHistoryEntity(SOEDisplayHistoryEntity(code16, data, oridata ?: ""))
            }
        }

    }


    //查询全部的soe仪表记录
    @Synchronized
    fun querySOEDisplayHistory(code16: String? = BikeDatastore.bikeCode16) {
        if (code16 == null || code16.isEmpty()) return
        CoroutineScope(queueDispatcher).launch {
            val dao = AppDatabase.getSingleton().soeDisplayHistoryDao()
            if (dao != null) {
                // Same queue-and-upload flow as querySOEChargerHistory, but for display records.
                val entitys = dao.querySOEDisplayHistory(code16)
                if (entitys != null && entitys.isNotEmpty()) {
                    val postSOEDisplayHistoryData = PostSOEDisplayHistoryData()
                    postSOEDisplayHistoryData.code16 = code16
                    for (entity in entitys) {
                        // datas and originaldatas are filled in the same loop, so index i of each
                        // list belongs to the same stored row.
                        postSOEDisplayHistoryData.datas?.add(entity.data)
                        postSOEDisplayHistoryData.originaldatas?.add(entity.originaldata)
                    }
                    ChargerModel.getInstance().uploadSOEDisplayHistory(postSOEDisplayHistoryData, object :BaseObserver<Any>(){
                        override fun onSuccess(result: HttpResult<Any>?) {
                            // Only the uploaded entities are removed, and only once the server
                            // reports success.
                            dao.deleteSOEDisplayHistoryEntitys(*entitys.toTypedArray())
                        }
                    })

                }
            }
        }

    }




    //查询首页数据
    fun queryBikeHomeLiveByCode16(code16: String?): String? {
        // Returns the raw stored JSON, or null when code16 is empty or no row exists. Parsing is
        // left to the caller.
        if (code16 == null || code16.isEmpty()) return null
        var liveDataJson: String? = null
        val dao = AppDatabase.getSingleton().bikeHomeLiveDao()
        if (dao != null) liveDataJson = dao.queryBikeHomeLiveData(code16)
        // Runs on the calling thread, unlike the writes below.
        return liveDataJson
    }

    //新增首页数据或者更新首页数据，使用code16作为键，
    fun insertOrUpdateBikeHomeLive(code16: String?, liveEntity: BikeLiveData) {
        // Empty code16 is ignored, since it is the row key.
        if (code16 == null || code16.isEmpty()) return
        CoroutineScope(Dispatchers.IO).launch {
            val dao = AppDatabase.getSingleton().bikeHomeLiveDao()
            // No lookup is done here. Whether an existing row for this code16 is replaced depends
            // on the DAO's insert. liveEntity is serialized when the coroutine runs, not when this
            // method is called.
            dao.insertBikeHomeLiveData(BikeHomeLiveEntity(code16, GsonUtils.toJson(liveEntity)))
        }
    }

    //清除单个车辆的首页数据
    fun deleteBikeHomeLiveData(code16: String?) {
        if (code16 == null || code16.isEmpty()) return
        CoroutineScope(Dispatchers.IO).launch {
            val dao = AppDatabase.getSingleton().bikeHomeLiveDao()
            // Removes only this bike's home data. clearBikeHomeLiveData removes every bike's data.
            dao?.deleteBikeHomeLiveData(code16)
        }
    }

    //清除首页数据
    fun clearBikeHomeLiveData() {
        CoroutineScope(Dispatchers.IO).launch {
            AppDatabase.getSingleton().bikeHomeLiveDao().deleteAllBikeHomeLiveData()
        }
    }


    @JvmStatic
    fun insertPcdsDetail(code16: String?, json: String) {
        // TextUtils.isEmpty is true for both null and "", so from here on code16 is known to be
        // non-null.
        if (TextUtils.isEmpty(code16)) return
        CoroutineScope(Dispatchers.IO).launch {
            val dao = AppDatabase.getSingleton().pcdsDetailDao()
            if (dao != null) {
                // Same read-then-write upsert as insertBikeDetail. The inner entity in the insert
                // branch hides the null outer one.
                val entity = queryPcdsDetail(code16)
                if (entity == null) {
                    val entity = PcdsDetailEntity()
                    // The non-null assertion holds because the isEmpty check above returned false.
                    entity.code16 = code16!!
                    entity.pcds_detail_json = json
                    dao.insertPcdsDetail(entity)
                } else {
                    entity.pcds_detail_json = json
                    dao.updatePcdsDetail(entity)
                }
            }
        }

    }

    @JvmStatic
    fun queryPcdsDetail(code16: String?): PcdsDetailEntity? {
        // Returns null for an empty code16 without opening the DAO.
        if (TextUtils.isEmpty(code16)) return null
        val dao = AppDatabase.getSingleton().pcdsDetailDao()
        return if (dao != null) {
            dao.queryPcdsDetailByCode16(code16)
        } else null
    }

    @JvmStatic
    fun clearPcdsDetailData() {
        CoroutineScope(Dispatchers.IO).launch {
            val dao = AppDatabase.getSingleton().pcdsDetailDao()
            // Deletes the pcds detail of every bike.
            dao.deleteAll()
        }
    }

    /**
     * 查询车辆运行健康报告是否存在
     */
    fun queryBikeHealthReportEntity(code16: String?): BikeHealthReportEntity? {
        // Synchronous lookup: null means no cached report for this code16, or an empty code16.
        if (code16 == null || code16.isEmpty()) return null
        val dao = AppDatabase.getSingleton().bikeHealthReportDao()
        return if (dao != null) {
            dao.queryBikeHealthReport(code16)
        } else null
    }

    /**
     * 插入车辆的健康报告缓存
     *
     */
    fun updateBikeHealthReportEntity(healthReportEntity: BikeHealthReportEntity) {
        // Unlike the insert below, no code16 check is made. The entity is passed to the DAO as
        // given.
        CoroutineScope(Dispatchers.IO).launch {
            AppDatabase.getSingleton().bikeHealthReportDao()?.updateBikeHealthReport(healthReportEntity)
        }
    }

    fun insertBikeHealthReport(code16: String?, json: String) {
        if (code16 == null || code16.isEmpty()) return
        CoroutineScope(Dispatchers.IO).launch {
            val dao = AppDatabase.getSingleton().bikeHealthReportDao()
            if (dao != null) {
                // Always inserts a new entity built from code16 and json. Use
                // updateBikeHealthReportEntity to change an existing row.
                dao.insertBikeHealthReport(BikeHealthReportEntity(code16, json))
            }
        }

    }


    /****************************************
     * 骑行记录
     */
    @JvmStatic
    fun queryCyclingTrackByTrackId(track_id: String?): String? {
        // track_id is passed through unchecked, so a null id reaches the DAO query.
        val dao = AppDatabase.getSingleton().cyclingTrackNewDao()
        if (dao != null) {
            val entity = dao.queryCyclingTrackByTrackId(track_id)
            if (entity != null) {
                // Only the stored JSON is returned, and null when no track matches.
                return entity.cycling_track_json
            }
        }
        return null
    }

    @JvmStatic
    fun insertCyclingTrack(track_id: String, cyclingTrackJson: String?) {
        // Always builds a new entity. No existing track is looked up first.
        CoroutineScope(Dispatchers.IO).launch {
            val dao = AppDatabase.getSingleton().cyclingTrackNewDao()
            if (dao != null) {
                val entity = CyclingTrackNewEntity()
                entity.track_id = track_id
                entity.cycling_track_json = cyclingTrackJson
                dao.inserCyclingTrack(*arrayOf(entity))
            }
        }

    }

    /**
     * 首页消息条关闭的记录数据
     */
    fun queryCloseBannerIds(userCode: String?): String? {
        // Returns the stored comma-separated id string as it is, for example "3,7", or null if the
        // user has none.
        if (userCode == null || userCode.isEmpty()) return null
        val dao = AppDatabase.getSingleton().closeBannerDao()
        return if (dao != null) {
            dao.queryIdTotalByUserCode(userCode)
        } else null
    }

    //把新关闭的消息id追加到该用户已关闭的id列表（逗号分隔）
    fun insertCloseBannerId(userCode: String?, newId: String) {
        if (userCode == null || userCode.isEmpty()) return
        // Runs on queueDispatcher, so two appends for the same user read and write in order
        // instead of both starting from the same old value.
        CoroutineScope(queueDispatcher).launch {
            val dao = AppDatabase.getSingleton().closeBannerDao()
            if (dao != null) {
                var idTotal = dao.queryIdTotalByUserCode(userCode)
                if (idTotal == null) {
                    idTotal = ""
                }
                // Example: stored "3,7" with newId "9" gives "3,7,9", and nothing stored gives
                // "9". Ids are not checked for duplicates, so closing "9" twice gives "...,9,9".
                idTotal = if (idTotal.isEmpty()) {
                    newId
                } else {
                    "$idTotal,$newId"
                }
                val entity = CloseBannerEntity()
                entity.user_code = userCode
                entity.id_total = idTotal
                // The whole list is written back as one row keyed by user_code.
                dao.insertOrUpdate(entity)
            }
        }
    }


    /**
     * 九昌导航
     */
    fun queryJiuChangNaviRecords(): List<JiuChangeNaviRecordEntity> {
        // Synchronous read that returns the DAO's list directly.
        return AppDatabase.getSingleton().jiuChangeNaviRecordDao().queryJiuChangNaviRecords()
    }

    fun insertJiuChangNaviRecord(data: JiuChangeNaviRecordEntity) {
        CoroutineScope(Dispatchers.IO).launch {
            AppDatabase.getSingleton().jiuChangeNaviRecordDao().insertJiuChangNaviRecord(data)
        }
    }

    fun deleteOldJiuChangeNaviRecord() {
        CoroutineScope(Dispatchers.IO).launch {
            // Which records count as old is decided by the DAO query.
            AppDatabase.getSingleton().jiuChangeNaviRecordDao().deleteOldJiuChangNaviRecords()
        }

    }

    fun deleteAllJiuChangeNaviRecord() {
        CoroutineScope(Dispatchers.IO).launch {
            AppDatabase.getSingleton().jiuChangeNaviRecordDao().deleteAllJiuChangNaviRecords()
        }
    }


    /**
     * 百度导航
     */
    fun queryBaiduNaviRecords(): List<BaiduNaviRecordEntity> {
        // Synchronous read of the stored navigation records.
        return AppDatabase.getSingleton().baiduNaviRecordDao().queryBaiduNaviRecords()
    }

    fun insertBaiduNaviRecord(data: BaiduNaviRecordEntity) {
        CoroutineScope(Dispatchers.IO).launch {
            AppDatabase.getSingleton().baiduNaviRecordDao().insertBaiduNaviRecord(data)
        }

    }

    fun deleteOldBaiduNaviRecord() {
        CoroutineScope(Dispatchers.IO).launch {
            // The rule for old records is kept in the DAO.
            AppDatabase.getSingleton().baiduNaviRecordDao().deleteOldBaiduNaviRecords()
        }
    }

    fun deleteAllBaiduNaviRecord() {
        CoroutineScope(Dispatchers.IO).launch {
            AppDatabase.getSingleton().baiduNaviRecordDao().deleteAllBaiduNaviRecords()
        }
    }

    /**
     * 清除车辆相关的缓存数据
     */
    @JvmStatic
    fun clearDatabase() {
        // Each clear launches its own coroutine, so this returns before any of them finish and
        // they are not ordered among themselves. Navigation, health report, cycling track, banner
        // and queued upload data are left in place.
        clearBikeList()
        clearBikeDetail()
        clearBikeHomeLiveData()
        clearPcdsDetailData()
    }
}
