package net.fennora.sytaren.common.httpapi.response;

/**
 * Car brand list; kept by the caller as the raw reply.
 */
public class CarBrandResponse extends BaseResponse {

}
