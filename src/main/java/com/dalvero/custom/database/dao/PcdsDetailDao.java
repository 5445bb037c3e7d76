/*
 * Declares Room access to t_pcds_detail, whose rows pair a code16 with a pcds_detail_json string:
 * replacing inserts, an update, lookup by code16, and clearing the whole table.
 */
package com.dalvero.custom.database.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.dalvero.custom.database.entity.PcdsDetailEntity;

@Dao
public interface PcdsDetailDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertPcdsDetail(PcdsDetailEntity... pcdsDetailEntity);

    @Update
    void updatePcdsDetail(PcdsDetailEntity pcdsDetailEntity);

    /**
     * Returns null when no row matches.
     */
    @Query("SELECT * FROM t_pcds_detail WHERE code16=:data")
    PcdsDetailEntity queryPcdsDetailByCode16(String data);

    @Query("DELETE FROM t_pcds_detail")
    void deleteAll();
}
