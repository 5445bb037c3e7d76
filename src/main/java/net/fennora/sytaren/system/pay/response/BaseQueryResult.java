package net.fennora.sytaren.system.pay.response;

/**
 * The answer to a payment query, whose payload travels in a "context" object (ContextBean).
 */
public class BaseQueryResult implements BasePayResult {

    public int code;
    public String message;

    @Override
    public int getCode() {
        return code;
    }

    @Override
    public String getMessage() {
        return message;
    }

    /** Base of the answer's context; each answer adds its own fields. */
    public static class ContextBean {
    }
}
