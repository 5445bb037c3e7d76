/*
 * Row of t_soe_charger_history. id stays 0 after construction, is inserted as NULL, and is set
 * from the row when queried.
 */
package com.dalvero.custom.database.entity;

import androidx.annotation.NonNull;

public class SOEChargerHistoryEntity {
    public int id;

    @NonNull
    public String code16;
    @NonNull
    public String data;

    public SOEChargerHistoryEntity(@NonNull String code16, @NonNull String data) {
        this.code16 = code16;
        this.data = data;
    }
}
