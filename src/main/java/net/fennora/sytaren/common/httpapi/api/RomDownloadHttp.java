package net.fennora.sytaren.common.httpapi.api;

import net.fennora.sytaren.common.httpapi.HttpApiBase;
import net.fennora.sytaren.common.httpapi.request.RomDownloadRequest;
import net.fennora.sytaren.common.httpapi.response.RomDownloadResponse;

/**
 * Asks for the newest virtual machine ROM.
 */
public class RomDownloadHttp extends HttpApiBase<RomDownloadRequest, RomDownloadResponse> {

    @Override
    public String getApiName() {
        return "rom-download";
    }

    @Override
    public Class<RomDownloadResponse> getClazz() {
        return RomDownloadResponse.class;
    }
}
