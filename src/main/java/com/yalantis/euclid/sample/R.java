package com.yalantis.euclid.sample;

public final class R {
    public static final class anim {
        public static final int profile_button_scale=0x7f050000;
        public static final int wb_loading_frame=0x7f05000a;
        public static final int slide_in_from_bottom=0x7f050001;
        public static final int slide_in_from_top=0x7f050002;
        public static final int slide_out_to_bottom=0x7f050006;
        public static final int slide_out_to_top=0x7f050007;
    }
    public static final class array {
        public static final int array_names=0x7f0c0000;
    }
    public static final class attr {
        public static final int ptrRefreshableViewBackground=0x7f010000;
        public static final int ptrHeaderBackground=0x7f010001;
        public static final int ptrHeaderTextColor=0x7f010002;
        public static final int ptrHeaderSubTextColor=0x7f010003;
        public static final int ptrMode=0x7f010004;
        public static final int ptrShowIndicator=0x7f010005;
        public static final int ptrDrawable=0x7f010006;
        public static final int ptrDrawableStart=0x7f010007;
        public static final int ptrDrawableEnd=0x7f010008;
        public static final int ptrOverScroll=0x7f010009;
        public static final int ptrHeaderTextAppearance=0x7f01000a;
        public static final int ptrSubHeaderTextAppearance=0x7f01000b;
        public static final int ptrAnimationStyle=0x7f01000c;
        public static final int ptrScrollingWhileRefreshingEnabled=0x7f01000d;
        public static final int ptrListViewExtrasEnabled=0x7f01000e;
        public static final int ptrRotateDrawableWhilePulling=0x7f01000f;
        public static final int ptrAdapterViewBackground=0x7f010010;
        public static final int ptrDrawableTop=0x7f010011;
        public static final int ptrDrawableBottom=0x7f010012;
    }
    public static final class color {
        public static final int gray=0x7f0b0001;
        public static final int white=0x7f0b0003;
        public static final int orange=0x7f0b0002;
        public static final int blue=0x7f0b0005;
        public static final int black=0x7f0b0004;
        public static final int light_gray=0x7f0b0000;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f090000;
        public static final int activity_vertical_margin=0x7f090001;
        public static final int indicator_corner_radius=0x7f090003;
        public static final int indicator_right_padding=0x7f090002;
        public static final int indicator_internal_padding=0x7f090004;
        public static final int header_footer_left_right_padding=0x7f090005;
        public static final int header_footer_top_bottom_padding=0x7f090006;
        public static final int text_size_toolbar_title=0x7f090007;
        public static final int text_size_profile_toolbar_title=0x7f090008;
        public static final int corner_radius_oval=0x7f090009;
        public static final int height_toolbar=0x7f09000a;
        public static final int height_profile_image=0x7f09000b;
        public static final int height_profile_picture_with_toolbar=0x7f09000c;
        public static final int size_button_message=0x7f09000d;
        public static final int margin_top_button_message=0x7f09000e;
    }
    public static final class drawable {
        public static final int jshop_faverite_toast_bg=0x7f0200be;
        public static final int vadim=0x7f020175;
        public static final int intro_job_icon=0x7f0200b4;
        public static final int anastasia=0x7f020005;
        public static final int default_ptr_rotate=0x7f020069;
        public static final int konstantin=0x7f0200c4;
        public static final int bg_orange_circle=0x7f020040;
        public static final int ed=0x7f020072;
        public static final int focus_b=0x7f020083;
        public static final int nicolas_cage=0x7f020100;
        public static final int dmitry_96=0x7f02006d;
        public static final int shuijing=0x7f020150;
        public static final int intro_skill_icon=0x7f0200b5;
        public static final int refreshing_anim=0x7f02012d;
        public static final int top_bg=0x7f020160;
        public static final int ic_arrow_left=0x7f020094;
        public static final int dmitriy=0x7f02006c;
        public static final int vet_jiance_default=0x7f02017d;
        public static final int list_divider=0x7f0200c7;
        public static final int tt1=0x7f020164;
        public static final int illya=0x7f0200a9;
        public static final int tt2=0x7f020165;
        public static final int tt3=0x7f020166;
        public static final int vet_siyang_default=0x7f020183;
        public static final int bg_orange_oval=0x7f020041;
        public static final int intro_summry_icon=0x7f0200b6;
        public static final int vet_fanzhi_default=0x7f02017a;
        public static final int indicator_bg_top=0x7f0200b3;
        public static final int default_ptr_flip=0x7f020068;
        public static final int vet_yingyang_default=0x7f020186;
        public static final int loading_icon=0x7f0200cb;
        public static final int wb_loading_frame2=0x7f020188;
        public static final int zhushe2=0x7f02018d;
        public static final int tudou2=0x7f020168;
        public static final int ll_loading_outside=0x7f0200c8;
        public static final int ic_launcher=0x7f0200a5;
        public static final int ic_error=0x7f0200a4;
        public static final int kirill=0x7f0200c3;
        public static final int load_logo=0x7f0200ca;
        public static final int tudoub2=0x7f02016a;
        public static final int tudou1=0x7f020167;
        public static final int tudoub1=0x7f020169;
        public static final int oleksii=0x7f020106;
        public static final int wb_loading_frame1=0x7f020187;
        public static final int bg_black_oval=0x7f020039;
        public static final int animdraw=0x7f02001a;
        public static final int indicator_arrow=0x7f0200b1;
        public static final int ic_empty=0x7f0200a3;
        public static final int t1=0x7f020158;
        public static final int zhushe1=0x7f02018c;
        public static final int t2=0x7f020159;
        public static final int t3=0x7f02015a;
        public static final int loadingpage_bg=0x7f0200cc;
        public static final int page_loading=0x7f020107;
        public static final int pageload_icon1=0x7f020108;
        public static final int indicator_bg_bottom=0x7f0200b2;
        public static final int animdraw2=0x7f02001b;
        public static final int ic_text=0x7f0200a7;
        public static final int pageload_icon2=0x7f020109;
        public static final int pavel=0x7f02010a;
        public static final int loadingpage_light=0x7f0200cd;
        public static final int ic_stub=0x7f0200a6;
        public static final int vet_bottom_focus=0x7f020177;
        public static final int andriy=0x7f020006;
        public static final int app_refresh_goods_0=0x7f020021;
        public static final int app_refresh_goods_01=0x7f020022;
        public static final int app_refresh_people_0=0x7f020023;
        public static final int app_refresh_people_01=0x7f020024;
        public static final int app_refresh_people_1=0x7f020025;
        public static final int app_refresh_people_10=0x7f020026;
        public static final int app_refresh_people_2=0x7f020027;
        public static final int app_refresh_people_20=0x7f020028;
        public static final int app_refresh_people_3=0x7f020029;
        public static final int app_refresh_people_30=0x7f02002a;
        public static final int focus_a=0x7f020082;
        public static final int vet_shouyi_default=0x7f020180;
    }
    public static final class id {
        public static final int list_view=0x7f0a007e;
        public static final int fl_inner=0x7f0a01f2;
        public static final int toolbar_list=0x7f0a007c;
        public static final int gridview=0x7f0a0000;
        public static final int btn_zixun=0x7f0a0086;
        public static final int flip=0x7f0a0016;
        public static final int pullDownFromTop=0x7f0a0012;
        public static final int btn_yuyue=0x7f0a0087;
        public static final int manualOnly=0x7f0a0011;
        public static final int pull_to_refresh_sub_text=0x7f0a01f6;
        public static final int webview=0x7f0a0001;
        public static final int progressBar1=0x7f0a0070;
        public static final int disabled=0x7f0a0010;
        public static final int img_focus=0x7f0a0085;
        public static final int action_settings=0x7f0a0214;
        public static final int scrollview=0x7f0a0002;
        public static final int rotate=0x7f0a0017;
        public static final int pull_to_refresh_progress=0x7f0a01f4;
        public static final int pull_to_refresh_text=0x7f0a01f5;
        public static final int both=0x7f0a000f;
        public static final int image_view_avatar=0x7f0a01e3;
        public static final int pull_to_refresh_image=0x7f0a01f3;
        public static final int pullUpFromBottom=0x7f0a0015;
        public static final int consult_num=0x7f0a01ef;
        public static final int wrapper_list_item_reveal=0x7f0a01ed;
        public static final int pullFromEnd=0x7f0a0013;
        public static final int appoint_num=0x7f0a01f0;
        public static final int wrapper_profile_details=0x7f0a0081;
        public static final int button_profile=0x7f0a0090;
        public static final int image_view_reveal_avatar=0x7f0a01ee;
        public static final int toolbar_profile_back0=0x7f0a007d;
        public static final int vet_name=0x7f0a0026;
        public static final int profile_image1=0x7f0a008a;
        public static final int toolbar_profile_back=0x7f0a0080;
        public static final int wrapper_list_item=0x7f0a01e2;
        public static final int pullFromStart=0x7f0a0014;
        public static final int RelativeLayout1=0x7f0a0100;
        public static final int imageView2=0x7f0a00c5;
        public static final int profile_details=0x7f0a0082;
        public static final int text_view_profile_description_job=0x7f0a008b;
        public static final int text_view_description=0x7f0a01e6;
        public static final int toolbar_profile=0x7f0a007f;
        public static final int text_view_name=0x7f0a01e5;
        public static final int btn_wrapper=0x7f0a0083;
        public static final int view_avatar_overlay=0x7f0a01e4;
        public static final int text_view_profile_wrapper=0x7f0a0089;
        public static final int textView2=0x7f0a0076;
        public static final int textView1=0x7f0a00c7;
        public static final int vet_type=0x7f0a0027;
        public static final int wrapper=0x7f0a007b;
        public static final int profile_image2=0x7f0a008c;
        public static final int btn_focus=0x7f0a0084;
        public static final int profile_image3=0x7f0a008e;
        public static final int text_view_profile_scroll=0x7f0a0088;
        public static final int text_view_profile_description_skill=0x7f0a008d;
        public static final int text_view_profile_description_summary=0x7f0a008f;
        public static final int imageView1=0x7f0a0023;
        public static final int admire_num=0x7f0a01f1;
    }
    public static final class layout {
        public static final int activity_main=0x7f040012;
        public static final int loading_dialog=0x7f04004f;
        public static final int custom_toast=0x7f040024;
        public static final int custom_notify=0x7f040023;
        public static final int list_item=0x7f04004e;
        public static final int overlay_list_item=0x7f040053;
        public static final int button_round_msg=0x7f040021;
        public static final int activity_euclid=0x7f04000a;
        public static final int pull_to_refresh_header_horizontal=0x7f040054;
        public static final int pull_to_refresh_header_vertical=0x7f040055;
    }
    public static final class menu {
        public static final int main=0x7f0d0004;
    }
    public static final class mipmap {
        public static final int focus_a=0x7f030001;
        public static final int focus_b=0x7f030002;
        public static final int ic_launcher=0x7f030003;
    }
    public static final class string {
        public static final int app_name=0x7f070000;
        public static final int lorem_ipsum_long=0x7f07000a;
        public static final int pull_to_refresh_pull_label=0x7f070003;
        public static final int hello_world=0x7f070002;
        public static final int lorem_ipsum_short=0x7f070009;
        public static final int action_settings=0x7f070001;
        public static final int toolbar_bio=0x7f07000d;
        public static final int title_following=0x7f07000c;
        public static final int toolbar_details=0x7f07000e;
        public static final int pull_to_refresh_from_bottom_pull_label=0x7f070006;
        public static final int job=0x7f07000b;
        public static final int pull_to_refresh_from_bottom_release_label=0x7f070007;
        public static final int pull_to_refresh_from_bottom_refreshing_label=0x7f070008;
        public static final int pull_to_refresh_release_label=0x7f070004;
        public static final int pull_to_refresh_refreshing_label=0x7f070005;
    }
    public static final class style {
        public static final int TextViewProfileToolbarTitle=0x7f080003;
        public static final int publicloadingProgressStyle=0x7f080002;
        public static final int AppBaseTheme=0x7f080000;
        public static final int AppTheme=0x7f080001;
    }
    public static final class styleable {
        public static final int[] PullToRefresh={
            0x7f010000,0x7f010001,0x7f010002,0x7f010003,
            0x7f010004,0x7f010005,0x7f010006,0x7f010007,
            0x7f010008,0x7f010009,0x7f01000a,0x7f01000b,
            0x7f01000c,0x7f01000d,0x7f01000e,0x7f01000f,
            0x7f010010,0x7f010011,0x7f010012
        };
        public static final int PullToRefresh_ptrAnimationStyle=12;
        public static final int PullToRefresh_ptrDrawableEnd=8;
        public static final int PullToRefresh_ptrAdapterViewBackground=16;
        public static final int PullToRefresh_ptrMode=4;
        public static final int PullToRefresh_ptrRefreshableViewBackground=0;
        public static final int PullToRefresh_ptrOverScroll=9;
        public static final int PullToRefresh_ptrHeaderTextColor=2;
        public static final int PullToRefresh_ptrHeaderBackground=1;
        public static final int PullToRefresh_ptrDrawableBottom=18;
        public static final int PullToRefresh_ptrRotateDrawableWhilePulling=15;
        public static final int PullToRefresh_ptrShowIndicator=5;
        public static final int PullToRefresh_ptrDrawableStart=7;
        public static final int PullToRefresh_ptrListViewExtrasEnabled=14;
        public static final int PullToRefresh_ptrDrawableTop=17;
        public static final int PullToRefresh_ptrSubHeaderTextAppearance=11;
        public static final int PullToRefresh_ptrDrawable=6;
        public static final int PullToRefresh_ptrHeaderSubTextColor=3;
        public static final int PullToRefresh_ptrHeaderTextAppearance=10;
        public static final int PullToRefresh_ptrScrollingWhileRefreshingEnabled=13;
    }
}
