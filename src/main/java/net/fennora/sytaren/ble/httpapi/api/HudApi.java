/*
 * Binds HudRequest to HudResponse on HttpApiBase, giving the base class the response class token
 * and the API name "hud".
 */
package net.fennora.sytaren.ble.httpapi.api;

import androidx.annotation.Nullable;

import net.fennora.sytaren.ble.httpapi.request.HudRequest;
import net.fennora.sytaren.ble.httpapi.response.HudResponse;
import net.fennora.sytaren.common.httpapi.HttpApiBase;

public class HudApi extends HttpApiBase<HudRequest, HudResponse> {

    @Override
    @Nullable
    public Class<HudResponse> getClazz() {
        return HudResponse.class;
    }

    @Override
    public String getApiName() {
        return "hud";
    }
}
