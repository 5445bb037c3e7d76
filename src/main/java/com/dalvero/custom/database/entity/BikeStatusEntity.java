/*
 * Holds a code16 and three int states: defend, acc and silence. Each state is paired with its own
 * long sampling time.
 */
package com.dalvero.custom.database.entity;

import androidx.annotation.NonNull;

public class BikeStatusEntity {
    @NonNull
    public String code16;
    public int defend;
    public int acc;
    public int silence;
    public long defendSamplingTime;
    public long accSamplingTime;
    public long silenceSamplingTime;
}
