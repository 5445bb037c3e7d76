/*
 * Declares Room access to t_SOE_charger: listing the rows of one chargerid, inserting with
 * replacement on conflict, and deleting any number of given entities.
 */
package com.dalvero.custom.database.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.dalvero.custom.database.entity.SOEChargerHistoryEntity;

import java.util.List;

@Dao
public interface SOEChargerHistoryDao {

    @Query("Select * from t_SOE_charger where chargerid=:chargerid")
    List<SOEChargerHistoryEntity> querySOEChargerHistory(String chargerid);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertSOEChargerHistory(SOEChargerHistoryEntity soeChargerHistoryEntity);

    /**
     * Room matches each passed entity to a row by its primary key.
     */
    @Delete
    void deleteSOEChargerHistorys(SOEChargerHistoryEntity... soeChargerHistorys);
}
