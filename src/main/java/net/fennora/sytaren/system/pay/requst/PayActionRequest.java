/*
 * Request body for a pay action. It holds one context object with the user id, trade type and
 * platform. Trade type and platform are preset, so a caller normally sets only the user id.
 */
package net.fennora.sytaren.system.pay.requst;

import androidx.annotation.NonNull;

public class PayActionRequest implements BasePayRequest{

    public ContextBean context;

    public ContextBean getContext() {
        return context;
    }

    public void setContext(ContextBean context) {
        this.context = context;
    }

    /**
     * Fields are public and can also be reached through the getters and setters. trade_type starts
     * as "APP" and platform as "android" until a setter replaces them.
     */
    public static class ContextBean extends BasePayRequest.ContextBean {
        /**
         * 用户id
         */
        public String user_id;

        /**
         * 交易方式，默认为APP
         */
        public String trade_type = "APP";

        /**
         * 平台，默认为android
         */
        public String platform = "android";

        public ContextBean() {

        }

        @NonNull
        @Override
        public String toString() {
            return "ContextBean{" +
                    "user_id='" + user_id + '\'' +
                    ", trade_type='" + trade_type + '\'' +
                    ", platform='" + platform + '\'' +
                    '}';
        }

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public String getTrade_type() {
            return trade_type;
        }

        public void setTrade_type(String trade_type) {
            this.trade_type = trade_type;
        }

        /**
         * Never returns null, as the NonNull annotation promises: a platform set to null reads
         * back as an empty string. The field itself still holds the null.
         */
        @NonNull
        public String getPlatform() {
            return platform == null ? "" : platform;
        }

        public void setPlatform(String platform) {
            this.platform = platform;
        }
    }

    @NonNull
    @Override
    public String toString() {
        return "PayActionRequest{" +
                "context=" + context +
                '}';
    }

}
