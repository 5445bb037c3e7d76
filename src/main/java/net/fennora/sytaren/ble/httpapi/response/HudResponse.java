package net.fennora.sytaren.ble.httpapi.response;

import net.fennora.sytaren.common.httpapi.response.BaseResponse;

/**
 * Reply of the "hud" API (HudApi) to a HUD's uuid and mac; nothing in the app reads fields of it
 * beyond the common reply.
 */
public class HudResponse extends BaseResponse {
}
