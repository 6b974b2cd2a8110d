package com.example.baidumap;

public final class R {
    public static final class color {
        public static final int text_press = 0x7f0b0042;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin = 0x7f090000;
        public static final int activity_vertical_margin = 0x7f090001;
    }
    public static final class drawable {
        public static final int btn_cancel = 0x7f020046;
        public static final int btn_ok = 0x7f02004a;
        public static final int dialog = 0x7f02006a;
        public static final int drawable_topbar_bg = 0x7f020071;
        public static final int flight_title_back_normal = 0x7f020081;
        public static final int ic_launcher = 0x7f0200a5;
        public static final int icon_geo = 0x7f0200a8;
    }
    public static final class id {
        public static final int action_settings = 0x7f0a0214;
        public static final int bmapView = 0x7f0a00b4;
        public static final int btn_cancel = 0x7f0a011d;
        public static final int btn_ok = 0x7f0a011c;
        public static final int img_back = 0x7f0a001f;
        public static final int layout_login_topbar = 0x7f0a00b2;
        public static final int tv_dl_adress = 0x7f0a015a;
        public static final int tv_gl_title = 0x7f0a011b;
        public static final int tv_set = 0x7f0a00b3;
    }
    public static final class layout {
        public static final int activity_location = 0x7f040010;
        public static final int fragment_my_dialog = 0x7f040034;
    }
    public static final class menu {
        public static final int main = 0x7f0d0004;
    }
    public static final class string {
        public static final int action_settings = 0x7f070001;
        public static final int app_name = 0x7f070000;
        public static final int hello_blank_fragment = 0x7f07000f;
        public static final int hello_world = 0x7f070002;
    }
    public static final class style {
        public static final int AppBaseTheme = 0x7f080000;

        /** Application theme. */
        public static final int AppTheme = 0x7f080001;
    }
}
