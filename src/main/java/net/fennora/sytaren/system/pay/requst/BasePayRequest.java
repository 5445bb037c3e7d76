package net.fennora.sytaren.system.pay.requst;

/**
 * A request to the payment service: its fields travel in a "context" object (ContextBean).
 */
public interface BasePayRequest {

    /** Base of the request's context; each request adds its own fields. */
    class ContextBean {
    }
}
