/*
 * Declares Room access to the t_cycling_track_new cache: replacing inserts of any number of
 * entities at once, and lookup of one entity by its track_id.
 */
package com.dalvero.custom.database.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.dalvero.custom.database.entity.CyclingTrackNewEntity;

/**
 * 路线缓存数据访问对象
 */
@Dao
public interface CyclingTrackNewDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void inserCyclingTrack(CyclingTrackNewEntity... cyclingTrackEntity);

    @Query("SELECT * FROM t_cycling_track_new WHERE track_id = :track_id")
    CyclingTrackNewEntity queryCyclingTrackByTrackId(String track_id);
}
