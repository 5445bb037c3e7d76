/*
 * Room DAO for t_bike_status, keyed in its queries by code16. Besides a replacing insert, a
 * whole-entity update and a lookup, it offers three narrow updates. Each narrow update sets one
 * status column together with timestamp on the rows whose code16 equals bikeId, leaving the other
 * columns as they are.
 */
package com.dalvero.custom.database.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.dalvero.custom.database.entity.BikeStatusEntity;

@Dao
public interface BikeStatusDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertBikeStatus(BikeStatusEntity bikeStatusEntity);

    @Update
    void updateBikeStatus(BikeStatusEntity bikeStatusEntity);

    @Query("SELECT * FROM t_bike_status WHERE code16 = :code16")
    BikeStatusEntity queryBikeStatusByCode16(String code16);

    /**
     * Writes bikeLockStatus and timestamp in one statement; if no row has this code16, nothing is
     * changed and no row is created.
     */
    @Query("UPDATE t_bike_status SET bikeLockStatus=:bikeLockStatusFlag ,timestamp =:timestamp WHERE code16 = :bikeId")
    public void updateBikeDefend(String bikeId, int bikeLockStatusFlag, long timestamp);

    /**
     * Same pattern for fingerLockStatus: the flag and timestamp are written together for the
     * matching code16.
     */
    @Query("UPDATE t_bike_status SET fingerLockStatus=:fingerLockStatusFlag ,timestamp =:timestamp WHERE code16 = :bikeId")
    public void updateBikeAcc(String bikeId, int fingerLockStatusFlag, long timestamp);
    /**
     * Same pattern for the silent column, again stamping timestamp in the same statement.
     */
    @Query("UPDATE t_bike_status SET silent=:silent ,timestamp = :timestamp WHERE code16 = :bikeId")
    public void updateBikeSilence(String bikeId, int silent, long timestamp);

}
