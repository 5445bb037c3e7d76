/*
 * Declares Room access to t_cabinet_list, where each row stores a cabinet_json string under an int
 * cabinet_id: a replacing insert, an update and a lookup by id.
 */
package com.dalvero.custom.database.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.dalvero.custom.database.entity.CabinetListEntity;

@Dao
public interface CabinetListDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertCabinetList(CabinetListEntity cabinetListEntity);

    @Update
    void updateCabinetList(CabinetListEntity cabinetListEntity);

    @Query("SELECT * FROM t_cabinet_list WHERE cabinet_id = :cabinetId")
    CabinetListEntity queryCabinetById(int cabinetId);
}
