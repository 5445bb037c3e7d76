package net.fennora.sytaren.common.httpapi.response;

/**
 * Reply of sending an SMS code.
 */
public class SmsResponse extends BaseResponse {
}
