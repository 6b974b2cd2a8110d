package com.example.ex_templete;

public final class R {
    public static final class anim {
        public static final int umeng_fb_audio_play_anim = 0x7f050009;
    }
    public static final class array {
        public static final int umeng_fb_contact_key_array = 0x7f0c0002;
        public static final int umeng_fb_contact_type_array = 0x7f0c0001;
    }
    public static final class color {
        public static final int umeng_fb_audo_dialog_bg = 0x7f0b000b;
        public static final int umeng_fb_gray = 0x7f0b0007;
        public static final int umeng_fb_lightblue = 0x7f0b0006;
        public static final int umeng_fb_line = 0x7f0b0008;
        public static final int umeng_fb_secondary_text_light = 0x7f0b0009;
        public static final int umeng_fb_white = 0x7f0b000a;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin = 0x7f090000;
        public static final int activity_vertical_margin = 0x7f090001;
        public static final int umeng_fb_item_content_size = 0x7f090010;
        public static final int umeng_fb_item_height = 0x7f09000f;
        public static final int umeng_fb_item_line_height = 0x7f090012;
        public static final int umeng_fb_item_time_size = 0x7f090011;
        public static final int umeng_fb_record_btn_text_size = 0x7f090014;
        public static final int umeng_fb_spinner_padding_left = 0x7f090013;
    }
    public static final class drawable {
        public static final int ic_launcher = 0x7f0200a5;
        public static final int umeng_fb_action_replay = 0x7f02016b;
        public static final int umeng_fb_arrow_right = 0x7f02016c;
        public static final int umeng_fb_audio_dialog_cancel = 0x7f02016d;
        public static final int umeng_fb_audio_dialog_content = 0x7f02016e;
        public static final int umeng_fb_audio_play_01 = 0x7f02016f;
        public static final int umeng_fb_audio_play_02 = 0x7f020170;
        public static final int umeng_fb_audio_play_03 = 0x7f020171;
        public static final int umeng_fb_audio_play_bg = 0x7f020172;
        public static final int umeng_fb_keyboard = 0x7f020173;
        public static final int umeng_fb_record = 0x7f020174;
    }
    public static final class id {
        public static final int action_settings = 0x7f0a0214;
        public static final int fb_reply_item_view_line = 0x7f0a0209;
        public static final int fb_reply_item_view_tag = 0x7f0a0208;
        public static final int umeng_fb_action_collapse = 0x7f0a01fd;
        public static final int umeng_fb_audio_dialog_count_down_tag_tv = 0x7f0a01fb;
        public static final int umeng_fb_audio_dialog_count_down_tv = 0x7f0a01f9;
        public static final int umeng_fb_audio_dialog_count_tv = 0x7f0a01fa;
        public static final int umeng_fb_audio_dialog_layout = 0x7f0a01f8;
        public static final int umeng_fb_contact_spinner = 0x7f0a0204;
        public static final int umeng_fb_contact_title = 0x7f0a01fc;
        public static final int umeng_fb_container = 0x7f0a01f7;
        public static final int umeng_fb_keyboard_tag_btn = 0x7f0a020a;
        public static final int umeng_fb_record_btn = 0x7f0a020b;
        public static final int umeng_fb_record_tag_btn = 0x7f0a0207;
        public static final int umeng_fb_reply_audio_duration = 0x7f0a020f;
        public static final int umeng_fb_reply_audio_layout = 0x7f0a020d;
        public static final int umeng_fb_reply_audio_play_anim = 0x7f0a020e;
        public static final int umeng_fb_reply_content = 0x7f0a0212;
        public static final int umeng_fb_reply_content_layout = 0x7f0a020c;
        public static final int umeng_fb_reply_date = 0x7f0a0210;
        public static final int umeng_fb_reply_item_view_line = 0x7f0a0203;
        public static final int umeng_fb_reply_item_view_tag = 0x7f0a0202;
        public static final int umeng_fb_reply_list = 0x7f0a0201;
        public static final int umeng_fb_resend = 0x7f0a0211;
        public static final int umeng_fb_send_btn = 0x7f0a0205;
        public static final int umeng_fb_send_content = 0x7f0a0206;
        public static final int umeng_fb_send_layout = 0x7f0a01ff;
        public static final int umeng_fb_spinnerTarget = 0x7f0a01fe;
        public static final int umeng_fb_swipe_container = 0x7f0a0200;
        public static final int umeng_fb_welcome_info = 0x7f0a0213;
    }
    public static final class layout {
        public static final int umeng_fb_activity_conversation = 0x7f040058;
        public static final int umeng_fb_audio_dialog = 0x7f040059;
        public static final int umeng_fb_contact = 0x7f04005a;
        public static final int umeng_fb_contact_spinner = 0x7f04005b;
        public static final int umeng_fb_fragment = 0x7f04005c;
        public static final int umeng_fb_input_contact = 0x7f04005d;
        public static final int umeng_fb_input_conversation = 0x7f04005e;
        public static final int umeng_fb_input_conversation_audio = 0x7f04005f;
        public static final int umeng_fb_reply_item_audio = 0x7f040060;
        public static final int umeng_fb_reply_item_text = 0x7f040061;
        public static final int umeng_fb_welcome_item = 0x7f040062;
    }
    public static final class menu {
        public static final int main = 0x7f0d0004;
    }
    public static final class string {
        public static final int action_settings = 0x7f070001;
        public static final int app_name = 0x7f070000;
        public static final int hello_blank_fragment = 0x7f07000f;
        public static final int hello_world = 0x7f070002;
        public static final int umeng_fb_back = 0x7f070011;
        public static final int umeng_fb_change_contact_title = 0x7f070014;
        public static final int umeng_fb_contact_email = 0x7f070022;
        public static final int umeng_fb_contact_info = 0x7f070015;
        public static final int umeng_fb_contact_info_hint = 0x7f070010;
        public static final int umeng_fb_contact_key_email = 0x7f070028;
        public static final int umeng_fb_contact_key_other = 0x7f07002a;
        public static final int umeng_fb_contact_key_phone = 0x7f070029;
        public static final int umeng_fb_contact_key_qq = 0x7f070027;
        public static final int umeng_fb_contact_other = 0x7f070024;
        public static final int umeng_fb_contact_phone = 0x7f070023;
        public static final int umeng_fb_contact_qq = 0x7f070021;
        public static final int umeng_fb_contact_save = 0x7f07001c;
        public static final int umeng_fb_count_down = 0x7f070030;
        public static final int umeng_fb_feedback = 0x7f07001b;
        public static final int umeng_fb_no_record_permission = 0x7f070032;
        public static final int umeng_fb_notification_content_formatter_multiple_msg = 0x7f07001a;
        public static final int umeng_fb_notification_content_formatter_single_msg = 0x7f070019;
        public static final int umeng_fb_notification_ticker_text = 0x7f070018;
        public static final int umeng_fb_press_speech = 0x7f07002b;
        public static final int umeng_fb_record_fail = 0x7f070031;
        public static final int umeng_fb_record_time_short = 0x7f07002f;
        public static final int umeng_fb_release_cancel = 0x7f07002d;
        public static final int umeng_fb_release_send = 0x7f07002c;
        public static final int umeng_fb_reply_content_default = 0x7f070017;
        public static final int umeng_fb_send = 0x7f070016;
        public static final int umeng_fb_send_fail = 0x7f070025;
        public static final int umeng_fb_sending = 0x7f070026;
        public static final int umeng_fb_slide_up_cancel = 0x7f07002e;
        public static final int umeng_fb_time_minutes_ago = 0x7f07001e;
        public static final int umeng_fb_time_pre_year_format = 0x7f070020;
        public static final int umeng_fb_time_right_now = 0x7f07001d;
        public static final int umeng_fb_time_this_year_format = 0x7f07001f;
        public static final int umeng_fb_title = 0x7f070012;
        public static final int umeng_fb_write_contact_title = 0x7f070013;
    }
    public static final class style {
        public static final int AppBaseTheme = 0x7f080000;
        public static final int AppTheme = 0x7f080001;
        public static final int UmengFBSpeechStyle = 0x7f080004;
    }
}
