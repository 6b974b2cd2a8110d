package com.example.loadingtest;

public final class R {
    public static final class anim {
        public static final int wb_loading_frame = 0x7f05000a;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin = 0x7f090000;
        public static final int activity_vertical_margin = 0x7f090001;
    }
    public static final class drawable {
        public static final int animdraw = 0x7f02001a;
        public static final int animdraw2 = 0x7f02001b;
        public static final int ic_launcher = 0x7f0200a5;
        public static final int ll_loading_outside = 0x7f0200c8;
        public static final int loading_icon = 0x7f0200cb;
        public static final int loadingpage_bg = 0x7f0200cc;
        public static final int loadingpage_light = 0x7f0200cd;
        public static final int page_loading = 0x7f020107;
        public static final int pageload_icon1 = 0x7f020108;
        public static final int pageload_icon2 = 0x7f020109;
        public static final int t1 = 0x7f020158;
        public static final int t2 = 0x7f020159;
        public static final int t3 = 0x7f02015a;
        public static final int tt1 = 0x7f020164;
        public static final int tt2 = 0x7f020165;
        public static final int tt3 = 0x7f020166;
        public static final int tudou1 = 0x7f020167;
        public static final int tudou2 = 0x7f020168;
        public static final int tudoub1 = 0x7f020169;
        public static final int tudoub2 = 0x7f02016a;
        public static final int wb_loading_frame1 = 0x7f020187;
        public static final int wb_loading_frame2 = 0x7f020188;
    }
    public static final class id {
        public static final int action_settings = 0x7f0a0214;
    }
    public static final class layout {
        public static final int activity_main = 0x7f040012;
        public static final int loading_dialog = 0x7f04004f;
    }
    public static final class menu {
        public static final int main = 0x7f0d0004;
    }
    public static final class string {
        public static final int action_settings = 0x7f070001;
        public static final int app_name = 0x7f070000;
        public static final int hello_world = 0x7f070002;
    }
    public static final class style {
        public static final int AppBaseTheme = 0x7f080000;
        /**
    Application theme.
         */
        public static final int AppTheme = 0x7f080001;

        public static final int publicloadingProgressStyle = 0x7f080002;
    }
}
