/*
 * Room data-access interface that declares no methods, so it offers no database operations.
 */
package com.dalvero.custom.database.dao;

import androidx.room.Dao;

@Dao
public interface BikeCheckDao {
}
