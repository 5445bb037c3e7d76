/*
 * Upload observer for detect results: on a successful response it clears the activity's bleResult
 * and datapacket, so they no longer hold the reported values.
 */
package com.dalvero.custom.review.ui.activity;

import com.dalvero.custom.review.net.base.HttpResult;
import com.dalvero.custom.review.net.base.StandardBaseObserver;

class BikeCheckResultObserver extends StandardBaseObserver {

    final BikeCheckActivity activity;

    BikeCheckResultObserver(BikeCheckActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(HttpResult data) {
        activity.bleResult = "";
        activity.datapacket = "";
    }
}
