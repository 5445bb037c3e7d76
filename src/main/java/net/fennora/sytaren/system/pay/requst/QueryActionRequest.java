/*
 * Request body for querying a pay order. It holds one context object whose only own field is the
 * order number to look up.
 */
package net.fennora.sytaren.system.pay.requst;

public class QueryActionRequest implements BasePayRequest{

    public ContextBean context;

    public ContextBean getContext() {
        return context;
    }

    public void setContext(ContextBean context) {
        this.context = context;
    }

    /**
     * Both the context and its order number stay null until they are set.
     */
    public static class ContextBean extends BasePayRequest.ContextBean {

        /**
         * 订单号
         */
        public String out_trade_no;

        public ContextBean(){

        }

        public String getOut_trade_no() {
            return out_trade_no;
        }

        public void setOut_trade_no(String out_trade_no) {
            this.out_trade_no = out_trade_no;
        }
    }

}
