/*
 * Declares Room access to t_charger_history, a per-charger store of data and sampletime pairs. It
 * reads all pairs of one chargerid, inserts entities with replacement on conflict, and deletes
 * either all rows of a charger or only the rows matching one exact pair.
 */
package com.dalvero.custom.database.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.dalvero.custom.database.entity.QueueChargerHistoryItemEntity;
import com.dalvero.custom.newversion.domain.data.postData.PostChargerHistoryItemData;

import java.util.List;

@Dao
public interface QueueChargerHistoryItemDao {

    /**
     * Only data and sampletime are selected, so results carry neither the row id nor the
     * chargerid.
     */
    @Query("SELECT data,sampletime FROM t_charger_history WHERE chargerid=:chargerid")
    List<PostChargerHistoryItemData> queryAllChargerHistoryItem(String chargerid);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertChargerHistoryItem(QueueChargerHistoryItemEntity chargerHistoryItemEntity);

    @Query("DELETE FROM t_charger_history WHERE chargerid=:chargerid")
    void deleteAllChargerHistoryItem(String chargerid);

    /**
     * Removes only the rows of the given chargerid with this data and sampletime.
     */
    @Query("DELETE FROM t_charger_history WHERE chargerid=:chargerid AND data=:data AND sampletime=:sampletime")
    void deleteChargerHistoryItem(String chargerid, String data, String sampletime);
}
