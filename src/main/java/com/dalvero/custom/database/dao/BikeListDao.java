/*
 * Room DAO for t_bike_list, whose rows pair an integer bike_id with a bike_json string. It covers
 * a replacing insert, an update matched by bike_id, and a lookup by bike_id.
 */
package com.dalvero.custom.database.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.dalvero.custom.database.entity.BikeListEntity;

@Dao
public interface BikeListDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertBikeList(BikeListEntity bikeListEntity);

    @Update
    void updateBikeList(BikeListEntity bikeListEntity);

    /**
     * Returns null when no row has this bike_id.
     */
    @Query("SELECT * FROM t_bike_list WHERE bike_id = :bikeId")
    BikeListEntity queryBikeById(int bikeId);
}
