/*
 * Response of a pre-pay call. It carries a numeric code, a message, and a context that holds the
 * order number plus a string for the payment SDK.
 */
package net.fennora.sytaren.system.pay.response;

public class AliPrePayResult implements BasePayResult{

    public int code;
    public String message;
    public ContextBean context;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public ContextBean getContext() {
        return context;
    }

    public void setContext(ContextBean context) {
        this.context = context;
    }

    /**
     * Extends BaseQueryResult's context rather than a BasePayResult one, so it also carries
     * whatever that base declares. Both fields stay null when the response leaves them out.
     */
    public static class ContextBean extends BaseQueryResult.ContextBean{

        public String out_trade_no;
        public String sdk_str;

        public String getOut_trade_no() {
            return out_trade_no;
        }

        public void setOut_trade_no(String out_trade_no) {
            this.out_trade_no = out_trade_no;
        }

        public String getSdk_str() {
            return sdk_str;
        }

        public void setSdk_str(String sdk_str) {
            this.sdk_str = sdk_str;
        }
    }
}
