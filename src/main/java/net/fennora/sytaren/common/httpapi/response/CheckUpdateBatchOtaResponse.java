package net.fennora.sytaren.common.httpapi.response;

import java.util.List;

import net.fennora.sytaren.common.httpapi.model.CheckUpdateOtaUpdateData;

/**
 * Reply of the batch OTA update check.
 */
public class CheckUpdateBatchOtaResponse extends BaseResponse {
    private CheckUpdateBatchOtaData data;

    public CheckUpdateBatchOtaData getData() {
        return data;
    }


    /**
     * The updates found.
     */
    public static class CheckUpdateBatchOtaData {
        private List<CheckUpdateOtaUpdateData> hasUpdateItems;

        public List<CheckUpdateOtaUpdateData> getHasUpdateItems() {
            return hasUpdateItems;
        }
    }
}
