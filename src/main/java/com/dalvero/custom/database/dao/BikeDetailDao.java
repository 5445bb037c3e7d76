/*
 * Room DAO for the t_bike_detail table. It covers an insert that replaces conflicting rows, an
 * update of one entity, a delete of every row, and a single-row read by code16.
 */
package com.dalvero.custom.database.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.dalvero.custom.database.entity.BikeDetailEntity;

@Dao
public interface BikeDetailDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(BikeDetailEntity... bikeDetailEntity);

    @Update
    void update(BikeDetailEntity bikeDetailEntity);

    @Query("DELETE FROM t_bike_detail")
    void deleteBikeDetailAll();

    /**
     * Returns null when no row has this code16.
     */
    @Query("SELECT * FROM t_bike_detail WHERE code16 = :code16")
    BikeDetailEntity queryBikeDetailByCode16(String code16);
}
