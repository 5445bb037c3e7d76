/*
 * Holds a track_id marked non-null and the track's JSON string.
 */
package com.dalvero.custom.database.entity;

import androidx.annotation.NonNull;

public class CyclingTrackNewEntity {
    @NonNull
    public String track_id;
    public String cycling_track_json;
}
