/*
 * Declares Room access to t_nearby_shop rows looked up by an integer nearby_shop_id: a replacing
 * insert, an update, and lookup by that id.
 */
package com.dalvero.custom.database.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.dalvero.custom.database.entity.NearbyShopEntity;

@Dao
public interface NearbyShopDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertNearbyShop(NearbyShopEntity NearbyShopEntity);

    @Update
    void updateNearbyShop(NearbyShopEntity NearbyShopEntity);

    /**
     * Returns null when no row has the given id.
     */
    @Query("SELECT * FROM t_nearby_shop WHERE nearby_shop_id=:nearby_shop_id")
    NearbyShopEntity queryNearbyShop(int nearby_shop_id);
}
