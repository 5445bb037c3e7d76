package net.fennora.sytaren.common.httpapi.api;

import net.fennora.sytaren.common.httpapi.HttpApiBase;
import net.fennora.sytaren.common.httpapi.request.VmTrackRequest;

/**
 * Records the use of the virtual machine.
 */
public class VMTrackHttp extends HttpApiBase<VmTrackRequest, Object> {

    @Override
    public String getApiName() {
        return "vm-track";
    }

    @Override
    public Class<Object> getClazz() {
        return Object.class;
    }
}
