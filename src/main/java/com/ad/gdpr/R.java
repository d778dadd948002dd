package com.ad.gdpr;

public final class R {
    public static final class layout {
        public static final int activity_gdpr = 2130903040;
        public static final int activity_gdpr_full = 2130903041;
    }

    public static final class string {
        public static final int agree_policy_button = 2131034112;
        public static final int back_policy_button = 2131034114;
        public static final int cancel_policy_button = 2131034115;
        public static final int gdpr_activity_text = 2131034117;
        public static final int ok_policy_button = 2131034118;
    }

    public static final class id {
        public static final int SCROLLER_ID = 2130837504;
        public static final int accept_policy_button = 2130837505;
        public static final int activity_start = 2130837506;
        public static final int back_policy_button = 2130837507;
        public static final int cancel_policy_button = 2130837508;
        public static final int gdpr_activity_text = 2130837509;
        public static final int gdpr_webview = 2130837510;
    }
}
