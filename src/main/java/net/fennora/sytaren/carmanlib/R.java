package net.fennora.sytaren.carmanlib;

public final class R {

    public static final class string {
        public static final int wifi_p2p_error_100001;
        public static final int wifi_p2p_error_100002;
        public static final int wifi_p2p_error_100003;
        public static final int wifi_p2p_error_100004;
        public static final int wifi_p2p_error_100005;
        public static final int wifi_p2p_error_100006;
        public static final int wifi_p2p_error_100007;
        public static final int wifi_p2p_error_100008;
        public static final int wifi_p2p_error_100009;
        public static final int wifi_p2p_error_100010;
        public static final int wifi_p2p_error_100011;
        public static final int wifi_p2p_error_100012;
        public static final int wifi_p2p_error_100013;
        public static final int please_unlock_phone_first;
        public static final int please_operation_phone;
        public static final int app_name;
        public static final int true_mirror_service_running;
        public static final int reversing_control;
        public static final int cannot_reverse_control;
        public static final int phone_app_vm;
        public static final int locked_tips_1;
        public static final int locked_tips_2;
        public static final int locked_tips_n;
        public static final int locked_tips;
        public static final int fennora_mirror_fail_for_single_app;
        public static final int fennora_mirror_loss;
        public static final int phone_app_vm_gwm05;
        public static final int foreground_notification_ec_running;
        public static final int foreground_notification_location_running;
        public static final int foreground_notification_micro_phone_running;
        public static final int foreground_notification_projection_running;

        static {
            wifi_p2p_error_100001 = 2131957744;
            wifi_p2p_error_100002 = 2131957745;
            wifi_p2p_error_100003 = 2131957746;
            wifi_p2p_error_100004 = 2131957747;
            wifi_p2p_error_100005 = 2131957748;
            wifi_p2p_error_100006 = 2131957749;
            wifi_p2p_error_100007 = 2131957750;
            wifi_p2p_error_100008 = 2131957751;
            wifi_p2p_error_100009 = 2131957752;
            wifi_p2p_error_100010 = 2131957753;
            wifi_p2p_error_100011 = 2131957754;
            wifi_p2p_error_100012 = 2131957755;
            wifi_p2p_error_100013 = 2131957756;
            please_unlock_phone_first = 2131955830;
            please_operation_phone = 2131955805;
            app_name = 2131951805;
            true_mirror_service_running = 2131957294;
            reversing_control = 2131956084;
            cannot_reverse_control = 2131952255;
            phone_app_vm = 2131955623;
            locked_tips_1 = 2131953616;
            locked_tips_2 = 2131953617;
            locked_tips_n = 2131953618;
            locked_tips = 2131953615;
            fennora_mirror_fail_for_single_app = 2131952764;
            fennora_mirror_loss = 2131952765;
            phone_app_vm_gwm05 = 2131955624;
            foreground_notification_ec_running = 2131953119;
            foreground_notification_location_running = 2131953122;
            foreground_notification_micro_phone_running = 2131953123;
            foreground_notification_projection_running = 2131953124;
        }

        private string() {
        }
    }

    public static final class raw {
        public static final int service_tsl;

        static {
            service_tsl = 2131886104;
        }

        private raw() {
        }
    }

    public static final class style {
        public static final int BackgroundNoTitleBar;

        static {
            BackgroundNoTitleBar = 2132017189;
        }

        private style() {
        }
    }
}
