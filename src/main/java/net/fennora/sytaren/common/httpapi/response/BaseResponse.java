package net.fennora.sytaren.common.httpapi.response;

/**
 * Base of the reply bodies (the reply's "context"); subclasses add the fields of their API.
 */
public class BaseResponse {
}
