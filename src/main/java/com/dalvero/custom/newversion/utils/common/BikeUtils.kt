/*
 * Reports which kind of link a bike has from two stored values. A non-empty MAC means bluetooth,
 * and a non-empty GPS value means GPS. The three checks cannot be true together, and all are false
 * when both values are empty.
 */
package com.dalvero.custom.newversion.utils.common

import com.dalvero.custom.newversion.dataStore.BikeDatastore

object BikeUtils {
    fun isBle(): Boolean {
        // Both stored values are re-read on every call. The result follows the latest datastore
        // contents and is never cached.
        return !BikeDatastore.bikeMac.isNullOrEmpty() && BikeDatastore.bikeGps.isNullOrEmpty()
    }

    fun isGps(): Boolean {
        return BikeDatastore.bikeMac.isNullOrEmpty() && !BikeDatastore.bikeGps.isNullOrEmpty()
    }

    fun isBleAndGps(): Boolean {
        return !BikeDatastore.bikeMac.isNullOrEmpty() && !BikeDatastore.bikeGps.isNullOrEmpty()
    }
}
