/*
 * One row of bike_home_live, keyed by code16, with json stored as nullable text.
 */
package com.dalvero.custom.database.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "bike_home_live")
class BikeHomeLiveEntity (
    @PrimaryKey
    @ColumnInfo(name = "code16")
    var code16: String,
    @ColumnInfo(name = "json")
    var json: String?
)
