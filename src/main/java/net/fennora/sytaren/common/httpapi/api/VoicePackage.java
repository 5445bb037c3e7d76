package net.fennora.sytaren.common.httpapi.api;

import net.fennora.sytaren.common.httpapi.HttpApiBase;
import net.fennora.sytaren.common.httpapi.response.VoicePackageResponse;

/**
 * Fetches the voice packages of the speech engine.
 */
public class VoicePackage extends HttpApiBase<Object, VoicePackageResponse> {

    @Override
    public String getApiName() {
        return "voice-package";
    }

    @Override
    public Class<VoicePackageResponse> getClazz() {
        return VoicePackageResponse.class;
    }
}
