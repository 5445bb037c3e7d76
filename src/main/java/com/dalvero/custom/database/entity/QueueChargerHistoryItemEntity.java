/*
 * Holds a charger id and a data string, stamped at construction with sampletime, the current time
 * in milliseconds stored as text. charger_history_id starts at 0.
 */
package com.dalvero.custom.database.entity;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.TimeUtils;

public class QueueChargerHistoryItemEntity {
    public QueueChargerHistoryItemEntity(@NonNull String chargerid, @NonNull String data) {
        this.chargerid = chargerid;
        this.data = data;
        this.sampletime=TimeUtils.getNowMills()+"";
    }
    @NonNull
    public String sampletime;
    @NonNull
    public String chargerid;
    @NonNull
    public String data;
    public int charger_history_id;
}
