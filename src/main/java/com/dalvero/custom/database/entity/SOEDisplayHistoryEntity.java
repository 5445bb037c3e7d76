/*
 * Row of t_soe_display_history holding code16, data and originaldata. id starts at 0, which
 * SOEDisplayHistoryDao_Impl inserts as NULL, and its query fills id from each row.
 */
package com.dalvero.custom.database.entity;

import androidx.annotation.NonNull;

public class SOEDisplayHistoryEntity {
    public int id;

    @NonNull
    public String code16;
    @NonNull
    public String data;
    @NonNull
    public String originaldata;

    public SOEDisplayHistoryEntity(@NonNull String code16, @NonNull String data, @NonNull String originaldata) {
        this.code16 = code16;
        this.data = data;
        this.originaldata = originaldata;
    }
}
