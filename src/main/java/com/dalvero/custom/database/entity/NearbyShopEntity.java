/*
 * Holds a nearby shop JSON string marked non-null and an integer nearby_shop_id.
 */
package com.dalvero.custom.database.entity;

import androidx.annotation.NonNull;

public class NearbyShopEntity {
    @NonNull
    public String nearby_shop_json;
    public int nearby_shop_id;
}
