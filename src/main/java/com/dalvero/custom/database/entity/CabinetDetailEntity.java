/*
 * Holds a deviceCode marked non-null and a cabinet detail JSON string.
 */
package com.dalvero.custom.database.entity;

import androidx.annotation.NonNull;

public class CabinetDetailEntity {
    @NonNull
    public String deviceCode;
    public String cabinet_detail_json;
}
