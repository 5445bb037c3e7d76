/*
 * Room DAO interface that declares no query or write methods.
 */
package com.dalvero.custom.database.dao;

import androidx.room.Dao;

@Dao
public interface  LotterysettingDao {
}
