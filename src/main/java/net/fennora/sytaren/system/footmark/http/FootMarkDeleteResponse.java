package net.fennora.sytaren.system.footmark.http;

import net.fennora.sytaren.common.httpapi.response.BaseResponse;

/**
 * Answer of "footmark-del": only success or failure matters, so it adds nothing to BaseResponse.
 */
public class FootMarkDeleteResponse extends BaseResponse {
}
