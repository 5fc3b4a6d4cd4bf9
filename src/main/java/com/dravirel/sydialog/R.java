package com.dravirel.sydialog;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class R {
    private R() {}

    public static final class anim {
        public static final int sy_dialog_modal_in = 2131492918;
        public static final int sy_dialog_modal_out = 2131492919;

        private anim() {}
    }
    public static final class color {
        public static final int button_text_color = 2130771989;
        public static final int float_transparent = 2130772012;
        public static final int image_btn_background_color_white = 2130772017;
        public static final int image_btn_text_color_black = 2130772018;
        public static final int image_btn_text_color_orange = 2130772019;
        public static final int image_gray_btn_bg_pressed_color = 2130772020;
        public static final int red_btn_bg_color = 2130772143;
        public static final int red_btn_bg_pressed_color = 2130772144;
        public static final int sy_dialog_bg_color = 2130772155;
        public static final int text_color = 2130772156;
        public static final int text_gray_btn_bg_color = 2130772157;
        public static final int text_gray_btn_bg_pressed_color = 2130772158;
        public static final int user_btn_background_color_white = 2130772175;
        public static final int user_btn_text_color_black = 2130772176;
        public static final int user_btn_text_color_blue = 2130772177;
        public static final int user_gray_btn_bg_pressed_color = 2130772178;
        public static final int warning_stroke_color = 2130772179;

        private color() {}
    }
    public static final class dimen {
        public static final int alert_width = 2130837584;
        public static final int common_circle_width = 2130837590;
        public static final int progress_circle_radius = 2130837925;

        private dimen() {}
    }
    public static final class drawable {
        public static final int loading_color = 2130903458;
        public static final int sy_dialog_background = 2130903699;
        public static final int sy_dialog_corner_background_white = 2130903700;
        public static final int sy_dialog_warning_circle = 2130903701;
        public static final int sy_dialog_warning_sigh = 2130903702;
        public static final int sy_h5_webview_title_back = 2130903703;
        public static final int sy_h5_webview_title_returngame = 2130903704;
        public static final int sy_image_dialog_background = 2130903706;
        public static final int sy_image_dialog_gray_button_background = 2130903707;
        public static final int sy_text_dialog_gray_button_background = 2130903708;
        public static final int sy_text_dialog_red_button_background = 2130903709;
        public static final int sy_user_dialog_background = 2130903710;
        public static final int sy_user_dialog_button = 2130903711;
        public static final int sy_user_dialog_button_background = 2130903712;
        public static final int sy_user_dialog_button_left_background = 2130903713;
        public static final int sy_user_dialog_button_right_background = 2130903714;

        private drawable() {}
    }
    public static final class id {
        public static final int alert_container = 2130968620;
        public static final int cancel_button = 2130968745;
        public static final int confirm_button = 2130968753;
        public static final int content_text = 2130968760;
        public static final int custom_image = 2130968764;
        public static final int custom_text = 2130968765;
        public static final int layout_bottom = 2130969401;
        public static final int layout_text = 2130969403;
        public static final int pb_load = 2130969606;
        public static final int permission_content_text = 2130969607;
        public static final int permission_title_text = 2130969609;
        public static final int pj_webview = 2130969610;
        public static final int dravirel_iv_back = 2130969702;
        public static final int dravirel_ll_back = 2130969703;
        public static final int text_alert_container = 2130969712;
        public static final int title_text = 2130969724;
        public static final int tv_title = 2130969761;
        public static final int user_main_layout = 2130969764;
        public static final int user_permission_layout = 2130969765;
        public static final int user_webview_layout = 2130969766;
        public static final int warning_frame = 2130969777;

        private id() {}
    }
    public static final class layout {
        public static final int sy_image_dialog = 2131034435;
        public static final int sy_permission_dialog = 2131034436;
        public static final int sy_text_dialog = 2131034438;
        public static final int sy_user_dialog = 2131034439;

        private layout() {}
    }
    public static final class string {
        public static final int LOADING = 2131165214;
        public static final int mark_tip = 2131165188;
        public static final int mark_tip_cancel = 2131165189;
        public static final int mark_tip_confirm = 2131165190;
        public static final int mark_tip_message = 2131165191;
        public static final int message_permission_rationale = 2131165193;
        public static final int permission_name_calendar = 2131165194;
        public static final int permission_name_camera = 2131165195;
        public static final int permission_name_contacts = 2131165196;
        public static final int permission_name_location = 2131165197;
        public static final int permission_name_microphone = 2131165198;
        public static final int permission_name_phone = 2131165199;
        public static final int permission_name_sensors = 2131165200;
        public static final int permission_name_sms = 2131165201;
        public static final int permission_name_storage = 2131165202;
        public static final int setting_tip = 2131165203;
        public static final int setting_tip_always_denied_message = 2131165204;
        public static final int setting_tip_cancel = 2131165205;
        public static final int setting_tip_close = 2131165206;
        public static final int setting_tip_close_game = 2131165207;
        public static final int setting_tip_confirm = 2131165208;
        public static final int setting_tip_goto = 2131165209;
        public static final int setting_tip_message = 2131165210;
        public static final int setting_tip_reject_msg = 2131165211;
        public static final int tip_goto_permision = 2131165212;
        public static final int user_dialog_title = 2131165432;
        public static final int dialog_app_name = 2131165282;
        public static final int dialog_cancel = 2131165283;
        public static final int dialog_default_title = 2131165284;
        public static final int dialog_ok = 2131165285;

        private string() {}
    }
    public static final class style {
        public static final int Permission = 2131230721;
        public static final int Permission_Theme = 2131230722;
        public static final int Permission_Theme_Activity = 2131230723;
        public static final int Permission_Theme_Dialog = 2131230724;
        public static final int alert_dialog = 2131231245;
        public static final int image_dialog_black_button = 2131231255;
        public static final int image_dialog_orange_button = 2131231256;
        public static final int text_dialog_button = 2131231266;
        public static final int text_dialog_red_button = 2131231267;
        public static final int user_dialog_black_button = 2131231274;
        public static final int user_dialog_blue_button = 2131231275;

        private style() {}
    }
    public static final class xml {
        public static final int sygamepermission_file_paths = 2131296258;

        private xml() {}
    }
}
