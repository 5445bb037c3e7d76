/*
 * Declares a DAO interface that has no operations.
 */
package com.dalvero.custom.database.dao;

public interface TripinfoDao {
}
