/*
 * Holds two strings, user_code and id_total, both marked non-null.
 */
package com.dalvero.custom.database.entity;

import androidx.annotation.NonNull;

public class CloseBannerEntity {
    @NonNull
    public String user_code;
    @NonNull
    public String id_total;
}
