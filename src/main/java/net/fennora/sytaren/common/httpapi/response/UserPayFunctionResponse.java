package net.fennora.sytaren.common.httpapi.response;

/**
 * State of a paid function (e.g. screen mirroring) for the user: whether it is offered, paid for,
 * and whether the payment has run out.
 */
public class UserPayFunctionResponse extends BaseResponse {
    private PayFunction pay_function;

    public PayFunction getPay_function() {
        return pay_function;
    }

    /**
     * The flags are 1 for yes and 0 for no.
     */
    public static class PayFunction {
        private int is_open;
        private int is_paid;
        private int is_paid_expired;

        public boolean isOpen() {
            return is_open == 1;
        }

        public boolean isPaid() {
            return is_paid == 1;
        }

        public boolean isPaidExpired() {
            return is_paid_expired == 1;
        }

        public void setIs_paid(int is_paid) {
            this.is_paid = is_paid;
        }
    }
}
