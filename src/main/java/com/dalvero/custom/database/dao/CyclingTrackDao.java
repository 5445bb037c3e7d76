/*
 * Declares an empty Room DAO interface with no query methods.
 */
package com.dalvero.custom.database.dao;

import androidx.room.Dao;

@Dao
public interface CyclingTrackDao {
}
