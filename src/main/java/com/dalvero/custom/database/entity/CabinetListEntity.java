/*
 * Holds a cabinet JSON string marked non-null and an integer cabinet_id.
 */
package com.dalvero.custom.database.entity;

import androidx.annotation.NonNull;

public class CabinetListEntity {
    @NonNull
    public String cabinet_json;
    public int cabinet_id;
}
