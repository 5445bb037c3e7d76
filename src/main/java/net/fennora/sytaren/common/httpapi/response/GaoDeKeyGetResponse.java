package net.fennora.sytaren.common.httpapi.response;

/**
 * Reply of the "gaode-key-binding" key request; read through the common reply fields only.
 */
public class GaoDeKeyGetResponse extends BaseResponse {
}
