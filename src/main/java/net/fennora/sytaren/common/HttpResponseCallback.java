package net.fennora.sytaren.common;

import net.fennora.sytaren.common.httpapi.response.AcquireRightResponse;
import net.fennora.sytaren.common.httpapi.response.GetDeviceFunctionResponse;
import net.fennora.sytaren.common.httpapi.response.OrderListResponse;

/**
 * Answers of the PSN / device-function server calls (device functions, rights, orders).
 */
public interface HttpResponseCallback {
    void onSuccess(int requestCode, String requestId);

    void onError(int errorCode, String message);

    void onGetDeviceFunctions(GetDeviceFunctionResponse response, String requestId);

    void onAcquireRightResponse(AcquireRightResponse response, String requestId);

    void onGetrequestOrderList(OrderListResponse response, String requestId);

    void onRequestAcquireRight(AcquireRightResponse response, String requestId);
}
