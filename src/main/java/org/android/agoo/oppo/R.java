package org.android.agoo.oppo;

public final class R {
    private R() {}
    public static final class id {
        private id() {}

        public static final int upush_notification_app_name = 2131371131;

        public static final int upush_notification_banner = 2131371132;

        public static final int upush_notification_content = 2131371133;

        public static final int upush_notification_content_layout = 2131371134;

        public static final int upush_notification_date = 2131371135;

        public static final int upush_notification_large_iv = 2131371136;

        public static final int upush_notification_shade_iv = 2131371137;

        public static final int upush_notification_small_icon = 2131371138;

        public static final int upush_notification_title = 2131371139;

        public static final int upush_notification_top_layout = 2131371140;
    }
    public static final class layout {
        private layout() {}

        public static final int upush_notification_banner_layout = 2131560777;

        public static final int upush_notification_shade_layout = 2131560778;
    }
    public static final class string {
        private string() {}

        public static final int app_name = 2131951805;

        public static final int system_default_channel = 2131957046;
    }
    public static final class color {
        private color() {}

        public static final int upush_notification_content_color = 2131102391;

        public static final int upush_notification_title_color = 2131102392;
    }
}
