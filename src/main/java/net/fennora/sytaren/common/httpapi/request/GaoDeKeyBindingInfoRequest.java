package net.fennora.sytaren.common.httpapi.request;

/**
 * Body of the "gaode-key-binding" API; sent with the common request fields only.
 */
public class GaoDeKeyBindingInfoRequest extends BaseRequest {
}
