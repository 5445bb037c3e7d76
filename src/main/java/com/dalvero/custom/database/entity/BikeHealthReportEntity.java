/*
 * Holds code16 and data strings set by the constructor, plus an int id left at 0 until it is
 * assigned.
 */
package com.dalvero.custom.database.entity;

import androidx.annotation.NonNull;

public class BikeHealthReportEntity {
    public int id;

    @NonNull
    public String code16;
    @NonNull
    public String data;

    public BikeHealthReportEntity(@NonNull String code16, @NonNull String data) {
        this.code16 = code16;
        this.data = data;
    }
}
