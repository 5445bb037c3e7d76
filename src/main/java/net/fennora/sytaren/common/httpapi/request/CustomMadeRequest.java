package net.fennora.sytaren.common.httpapi.request;

/**
 * Body of the customisation API; sent with the common request fields only.
 */
public class CustomMadeRequest extends BaseRequest {
}
