/*
 * Holds a code16 marked non-null and an unannotated bike detail JSON string.
 */
package com.dalvero.custom.database.entity;

import androidx.annotation.NonNull;

public class BikeDetailEntity {
    @NonNull
    public String code16;
    public String bike_detail_json;
}
