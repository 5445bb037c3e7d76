package com.dalvero.custom.newversion.room

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.dalvero.custom.BaseApplication
import com.dalvero.custom.database.dao.BikeListDao
import com.dalvero.custom.database.dao.BikeDetailDao
import com.dalvero.custom.database.dao.BikeStatusDao
import com.dalvero.custom.database.dao.CyclingTrackNewDao
import com.dalvero.custom.database.dao.NearbyShopDao
import com.dalvero.custom.database.dao.CabinetListDao
import com.dalvero.custom.database.dao.CabinetDetailDao
import com.dalvero.custom.database.dao.QueueChargerHistoryItemDao
import com.dalvero.custom.database.dao.SOEChargerHistoryDao
import com.dalvero.custom.database.dao.SOEDisplayHistoryDao
import com.dalvero.custom.database.dao.BikeHealthReportDao
import com.dalvero.custom.database.dao.PcdsDetailDao
import com.dalvero.custom.database.dao.BikeHomeLiveDao
import com.dalvero.custom.database.dao.CloseBannerDao
import com.dalvero.custom.database.entity.BatteryManagerEntity
import com.dalvero.custom.database.entity.BikeDetailEntity
import com.dalvero.custom.database.entity.BikeListEntity
import com.dalvero.custom.database.entity.CashPrizeRecordEntity
import com.dalvero.custom.database.entity.ExperienceBikeEntity
import com.dalvero.custom.database.entity.ExperienceSelectEntity
import com.dalvero.custom.database.entity.ExperienceBikeDetailEntity
import com.dalvero.custom.database.entity.IntegralEntity
import com.dalvero.custom.database.entity.LoginEntity
import com.dalvero.custom.database.entity.MyAddressEntity
import com.dalvero.custom.database.entity.NotificationEntity
import com.dalvero.custom.database.entity.RidingEvaluationEntity
import com.dalvero.custom.database.entity.TripinfoEntity
import com.dalvero.custom.database.entity.UserEntity
import com.dalvero.custom.database.entity.ShareNumberEntity
import com.dalvero.custom.database.entity.MineBikeEntity
import com.dalvero.custom.database.entity.BikeCheckEntity
import com.dalvero.custom.database.entity.LotterysettingResultEntity
import com.dalvero.custom.database.entity.BikeStatusEntity
import com.dalvero.custom.database.entity.BleServiceEntity
import com.dalvero.custom.database.entity.CyclingTrackEntity
import com.dalvero.custom.database.entity.NearbyShopEntity
import com.dalvero.custom.database.entity.CabinetListEntity
import com.dalvero.custom.database.entity.CabinetDetailEntity
import com.dalvero.custom.database.entity.QueueChargerHistoryItemEntity
import com.dalvero.custom.database.entity.CyclingTrackNewEntity
import com.dalvero.custom.database.entity.SOEChargerHistoryEntity
import com.dalvero.custom.database.entity.SOEDisplayHistoryEntity
import com.dalvero.custom.database.entity.BikeHealthReportEntity
import com.dalvero.custom.database.entity.PcdsDetailEntity
import com.dalvero.custom.database.entity.BikeHomeLiveEntity
import com.dalvero.custom.database.entity.CloseBannerEntity
import com.dalvero.custom.newversion.room.dao.BaiduNaviRecordDao
import com.dalvero.custom.newversion.room.dao.JiuChangeNaviRecordDao
import com.dalvero.custom.newversion.room.entity.BaiduNaviRecordEntity
import com.dalvero.custom.newversion.room.entity.JiuChangeNaviRecordEntity

/**
 * 应用数据库（Room），实现类 AppDatabase_Impl（schema 版本 18，34 张表）
 * 版本升级时没有迁移脚本，旧库整体重建（fallbackToDestructiveMigration）
 */
@Database(
    entities = [
        BatteryManagerEntity::class,
        BikeDetailEntity::class,
        BikeListEntity::class,
        CashPrizeRecordEntity::class,
        ExperienceBikeEntity::class,
        ExperienceSelectEntity::class,
        ExperienceBikeDetailEntity::class,
        IntegralEntity::class,
        LoginEntity::class,
        MyAddressEntity::class,
        NotificationEntity::class,
        RidingEvaluationEntity::class,
        TripinfoEntity::class,
        UserEntity::class,
        ShareNumberEntity::class,
        MineBikeEntity::class,
        BikeCheckEntity::class,
        LotterysettingResultEntity::class,
        BikeStatusEntity::class,
        BleServiceEntity::class,
        CyclingTrackEntity::class,
        NearbyShopEntity::class,
        CabinetListEntity::class,
        CabinetDetailEntity::class,
        QueueChargerHistoryItemEntity::class,
        CyclingTrackNewEntity::class,
        SOEChargerHistoryEntity::class,
        SOEDisplayHistoryEntity::class,
        BikeHealthReportEntity::class,
        PcdsDetailEntity::class,
        BikeHomeLiveEntity::class,
        CloseBannerEntity::class,
        JiuChangeNaviRecordEntity::class,
        BaiduNaviRecordEntity::class
    ],
    version = 18,
    exportSchema = false
)
abstract class AppDatabase : RoomDatabase() {

    abstract fun bikeListDao(): BikeListDao

    abstract fun bikeDetailDao(): BikeDetailDao

    abstract fun bikeStatusDao(): BikeStatusDao

    abstract fun cyclingTrackNewDao(): CyclingTrackNewDao

    abstract fun nearbyShopDao(): NearbyShopDao

    abstract fun cabinetListDao(): CabinetListDao

    abstract fun cabinetDetailDao(): CabinetDetailDao

    abstract fun queueChargerHistoryItemDao(): QueueChargerHistoryItemDao

    abstract fun soeChargerHistoryDao(): SOEChargerHistoryDao

    abstract fun soeDisplayHistoryDao(): SOEDisplayHistoryDao

    abstract fun bikeHealthReportDao(): BikeHealthReportDao

    abstract fun pcdsDetailDao(): PcdsDetailDao

    abstract fun bikeHomeLiveDao(): BikeHomeLiveDao

    abstract fun closeBannerDao(): CloseBannerDao

    abstract fun jiuChangeNaviRecordDao(): JiuChangeNaviRecordDao

    abstract fun baiduNaviRecordDao(): BaiduNaviRecordDao

    companion object {
        private const val DATABASE_NAME = "custom_app.db"

        @Volatile
        private var singleton: AppDatabase? = null

        /**
         * 全局唯一的数据库实例，第一次调用时创建
         */
        @JvmStatic
        fun getSingleton(): AppDatabase {
            return singleton ?: synchronized(AppDatabase::class.java) {
                singleton ?: build(BaseApplication.instance).also { singleton = it }
            }
        }

        private fun build(context: Context): AppDatabase {
            return Room.databaseBuilder(context.applicationContext, AppDatabase::class.java, DATABASE_NAME)
                .fallbackToDestructiveMigration()
                .build()
        }
    }
}
