/*
 * Declares Room access to t_close_banner: storing an id_total string per user_code, replacing any
 * clashing row, and reading that string back.
 */
package com.dalvero.custom.database.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.dalvero.custom.database.entity.CloseBannerEntity;

@Dao
public interface CloseBannerDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertOrUpdate(CloseBannerEntity closeBanner);

    @Query("SELECT id_total FROM t_close_banner WHERE user_code = :userCode")
    String queryIdTotalByUserCode(String userCode);
}
