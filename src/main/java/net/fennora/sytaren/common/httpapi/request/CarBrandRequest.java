package net.fennora.sytaren.common.httpapi.request;

/**
 * Body of the car brand list API; sent with the common request fields only.
 */
public class CarBrandRequest extends BaseRequest {
}
