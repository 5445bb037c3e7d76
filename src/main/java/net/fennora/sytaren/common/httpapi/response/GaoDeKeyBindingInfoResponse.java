package net.fennora.sytaren.common.httpapi.response;

/**
 * Reply of the "gaode-key-binding" binding query; read through the common reply fields only.
 */
public class GaoDeKeyBindingInfoResponse extends BaseResponse {
}
