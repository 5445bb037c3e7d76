package net.fennora.sytaren.common.httpapi.request;

import java.util.ArrayList;

import net.fennora.sytaren.common.httpapi.model.CheckUpdateOtaRequestData;

/**
 * Body of the batch OTA update check: one entry per installed software.
 */
public class CheckUpdateBatchOtaRequest extends BaseRequest {
    private ArrayList<CheckUpdateOtaRequestData> items;

    public ArrayList<CheckUpdateOtaRequestData> getItems() {
        return items;
    }

    public CheckUpdateBatchOtaRequest(ArrayList<CheckUpdateOtaRequestData> items) {
        this.items = items;
    }
}
