/*
 * Room DAO over the bike_home_live table, which holds one JSON string per code16 key. Inserting
 * with a key that already exists replaces that row. The query returns only the json column, so it
 * yields null when no row matches.
 */
package com.dalvero.custom.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.dalvero.custom.database.entity.BikeHomeLiveEntity

@Dao
interface BikeHomeLiveDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertBikeHomeLiveData(data: BikeHomeLiveEntity)

    @Query("SELECT json FROM bike_home_live WHERE code16 = :code16")
    fun queryBikeHomeLiveData(code16: String): String?

    @Query("DELETE FROM bike_home_live WHERE code16 = :code16")
    fun deleteBikeHomeLiveData(code16: String)

    @Query("DELETE FROM bike_home_live")
    fun deleteAllBikeHomeLiveData()
}
