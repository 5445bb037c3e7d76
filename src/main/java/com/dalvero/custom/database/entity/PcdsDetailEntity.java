/*
 * Holds a code16 marked non-null and a pcds detail JSON string.
 */
package com.dalvero.custom.database.entity;

import androidx.annotation.NonNull;

public class PcdsDetailEntity {
    @NonNull
    public String code16;
    public String pcds_detail_json;
}
