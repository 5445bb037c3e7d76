/*
 * Declares Room access to t_cabinet_detail, where each row pairs a deviceCode with a
 * cabinet_detail_json string: a replacing insert, an update, a delete by device or of all rows,
 * and a lookup by device.
 */
package com.dalvero.custom.database.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.dalvero.custom.database.entity.CabinetDetailEntity;

@Dao
public interface CabinetDetailDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(CabinetDetailEntity... cabinetDetailEntities);

    @Update
    void update(CabinetDetailEntity cabinetDetailEntity);

    /**
     * Removes each row with this deviceCode; a code with no row changes nothing.
     */
    @Query("DELETE FROM T_CABINET_DETAIL WHERE deviceCode= :deviceCode")
    void deleteCabinetByDeviceCode(String deviceCode);

    @Query("SELECT * FROM t_cabinet_detail WHERE deviceCode = :deviceCode")
    CabinetDetailEntity queryCabinetDetailByDeviceCode(String deviceCode);

    @Query("DELETE FROM t_cabinet_detail")
    void deleteCabinetDetailAll();
}
