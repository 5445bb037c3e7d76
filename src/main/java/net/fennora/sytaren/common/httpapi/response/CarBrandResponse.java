package net.fennora.sytaren.common.httpapi.response;

/**
 * Reply type of the car brand list; the list itself is read from the reply text (see CarBrand).
 */
public class CarBrandResponse extends BaseResponse {
}
