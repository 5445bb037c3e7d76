/*
 * Room DAO for t_bike_health_report. It covers a replacing insert, an update matched by the
 * entity's key, and a lookup that returns one report for a code16.
 */
package com.dalvero.custom.database.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.dalvero.custom.database.entity.BikeHealthReportEntity;

@Dao
public interface BikeHealthReportDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertBikeHealthReport(BikeHealthReportEntity bikeHealthReportEntity);

    @Update
    void updateBikeHealthReport(BikeHealthReportEntity bikeHealthReportEntity);

    /**
     * If several rows share this code16, only the first row of the cursor is returned; if none
     * match, null.
     */
    @Query("SELECT * FROM t_bike_health_report WHERE code16 = :code16")
    BikeHealthReportEntity queryBikeHealthReport(String code16);
}
