package net.fennora.sytaren.common.httpapi.request;

/**
 * Base of the request bodies; subclasses add the fields of their API.
 */
public class BaseRequest {
}
