package cn.thinkingdata.android;

public final class R {
    private R() {
		//empty constructor
    }

    public static final class id {
        public static final int thinking_analytics_tag_view_fragment_name = 2131296727;
        public static final int thinking_analytics_tag_view_id = 2131296728;
        public static final int thinking_analytics_tag_view_ignored = 2131296729;
        public static final int thinking_analytics_tag_view_onclick_timestamp = 2131296730;
        public static final int thinking_analytics_tag_view_properties = 2131296731;
        public static final int thinking_analytics_tag_view_value = 2131296732;

        private id() {
            //empty constructor
        }
    }

    public static final class string {
        public static final int app_name = 2131755112;

        private string() {
        	//empty constructor
        }
    }

}
