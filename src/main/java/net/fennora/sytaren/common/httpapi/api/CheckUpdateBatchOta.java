package net.fennora.sytaren.common.httpapi.api;

import net.fennora.sytaren.common.httpapi.HttpApiBase;
import net.fennora.sytaren.common.httpapi.request.CheckUpdateBatchOtaRequest;
import net.fennora.sytaren.common.httpapi.response.CheckUpdateBatchOtaResponse;

/**
 * Asks for OTA updates of the head unit's software.
 */
public class CheckUpdateBatchOta extends HttpApiBase<CheckUpdateBatchOtaRequest, CheckUpdateBatchOtaResponse> {

    @Override
    public String getApiName() {
        return "check-update-batch-ota";
    }

    @Override
    public Class<CheckUpdateBatchOtaResponse> getClazz() {
        return CheckUpdateBatchOtaResponse.class;
    }
}
