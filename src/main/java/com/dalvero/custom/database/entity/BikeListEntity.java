/*
 * Holds a bike JSON string marked non-null and an integer bike_id.
 */
package com.dalvero.custom.database.entity;

import androidx.annotation.NonNull;

public class BikeListEntity {
    @NonNull
    public String bike_json;
    public int bike_id;
}
