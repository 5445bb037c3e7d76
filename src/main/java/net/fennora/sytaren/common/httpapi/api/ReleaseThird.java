package net.fennora.sytaren.common.httpapi.api;

import net.fennora.sytaren.common.httpapi.HttpApiBase;
import net.fennora.sytaren.common.httpapi.request.ReleaseThirdReqeust;
import net.fennora.sytaren.common.httpapi.response.CommonResponse;

/**
 * Unbinds a third-party account.
 */
public class ReleaseThird extends HttpApiBase<ReleaseThirdReqeust, CommonResponse> {

    @Override
    public String getApiName() {
        return "release-third";
    }

    @Override
    public Class<CommonResponse> getClazz() {
        return CommonResponse.class;
    }
}
