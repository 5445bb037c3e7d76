package com.dalvero.custom.newversion.room.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.dalvero.custom.newversion.room.entity.JiuChangeNaviRecordEntity

@Dao
interface JiuChangeNaviRecordDao {
    /** 插入或更新（同名地点覆盖） */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertJiuChangNaviRecord(jiuChangeNaviRecord: JiuChangeNaviRecordEntity)

    /** 只保留最近的 10 条 */
    @Query("DELETE FROM t_jiuchang_navi_record WHERE name NOT IN (SELECT name FROM t_jiuchang_navi_record ORDER BY updateTime DESC LIMIT 10)")
    fun deleteOldJiuChangNaviRecords()

    @Query("DELETE FROM t_jiuchang_navi_record")
    fun deleteAllJiuChangNaviRecords()

    /** 全部记录，最近的在前 */
    @Query("SELECT * FROM t_jiuchang_navi_record ORDER BY updateTime DESC")
    fun queryNaviRecords(): List<JiuChangeNaviRecordEntity>

    /** 可用的记录（目的地能解析出来的），最近的在前 */
    fun queryJiuChangNaviRecords(): List<JiuChangeNaviRecordEntity> {
        return queryNaviRecords().filter { it.naviJson != null }
    }
}
