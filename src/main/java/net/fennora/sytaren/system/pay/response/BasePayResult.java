package net.fennora.sytaren.system.pay.response;

/**
 * An answer of the payment service: code, message and a "context" object with the payload.
 */
public interface BasePayResult {

    int getCode();

    String getMessage();
}
