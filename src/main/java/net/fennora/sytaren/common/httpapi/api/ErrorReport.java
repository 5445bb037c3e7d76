package net.fennora.sytaren.common.httpapi.api;

import net.fennora.sytaren.common.httpapi.AppHttpImpl;
import net.fennora.sytaren.common.httpapi.HttpApiResponseData;

/**
 * Sends talkie error reports (an ErrorReportRequest).
 */
public class ErrorReport extends AppHttpImpl<HttpApiResponseData> {

    @Override
    public String getApiName() {
        return "error-report";
    }

    @Override
    public Class<HttpApiResponseData> getClazz() {
        return HttpApiResponseData.class;
    }
}
