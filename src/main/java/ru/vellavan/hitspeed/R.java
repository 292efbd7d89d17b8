package ru.vellavan.hitspeed;

public final class R {
    private R() {
    }

    public static final class array {
        public static final int hands_array = 2130903040;
        public static final int quantities_array = 2130903041;
        public static final int sensitivity_array = 2130903042;

        private array() {
        }
    }

    public static final class color {
        public static final int black = 2131099681;
        public static final int colorAccent = 2131099695;
        public static final int colorActive = 2131099696;
        public static final int colorBlack = 2131099697;
        public static final int colorBlue = 2131099698;
        public static final int colorButtonBlue = 2131099699;
        public static final int colorDarkBlue = 2131099700;
        public static final int colorLightBlue = 2131099701;
        public static final int colorLightGray = 2131099702;
        public static final int colorPrimary = 2131099703;
        public static final int colorPrimaryDark = 2131099704;
        public static final int purple_200 = 2131100236;
        public static final int purple_500 = 2131100237;
        public static final int purple_700 = 2131100238;
        public static final int teal_200 = 2131100252;
        public static final int teal_700 = 2131100253;
        public static final int white = 2131100259;

        private color() {
        }
    }

    public static final class dimen {
        public static final int fontSizeRegularText = 2131165333;
        public static final int fontSizeTitle = 2131165334;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int custom_button = 2131230816;
        public static final int custom_button_default = 2131230817;
        public static final int custom_button_default_left = 2131230818;
        public static final int custom_button_left = 2131230819;
        public static final int custom_button_pressed = 2131230820;
        public static final int custom_button_pressed_left = 2131230821;
        public static final int ic_launcher_background = 2131230829;
        public static final int ic_launcher_foreground = 2131230830;
        public static final int row_borders = 2131230879;
        public static final int row_borders_mini = 2131230880;

        private drawable() {
        }
    }

    public static final class id {
        public static final int btn_act_add_clear_hit_data = 2131296354;
        public static final int btn_act_add_edit_hit_data = 2131296355;
        public static final int btn_add_hit = 2131296356;
        public static final int btn_back_main_act = 2131296357;
        public static final int btn_clear_results = 2131296358;
        public static final int btn_edit_settings_id = 2131296359;
        public static final int btn_help_add_hits = 2131296360;
        public static final int btn_help_main_act = 2131296361;
        public static final int btn_help_reset_daily = 2131296362;
        public static final int btn_hits_management = 2131296363;
        public static final int btn_save_user_name = 2131296364;
        public static final int btn_show_result_for_date = 2131296365;
        public static final int btn_show_results = 2131296366;
        public static final int btn_show_results_in_main_act = 2131296367;
        public static final int btn_show_statistics = 2131296368;
        public static final int btn_start_training = 2131296369;
        public static final int btn_start_training_now = 2131296370;
        public static final int btn_tmp_reset = 2131296371;
        public static final int button_back = 2131296373;
        public static final int button_synchronize = 2131296374;
        public static final int edit_text_hit_description = 2131296453;
        public static final int edit_text_hit_name = 2131296454;
        public static final int edit_text_user_name = 2131296455;
        public static final int frgmCont = 2131296481;
        public static final int imageViewArrow = 2131296506;
        public static final int image_view_ads = 2131296507;
        public static final int linear_layout_best_results_main = 2131296525;
        public static final int linear_layout_best_results_right = 2131296526;
        public static final int linear_layout_best_results_top = 2131296527;
        public static final int linear_layout_btn_start_container = 2131296528;
        public static final int linear_layout_hand = 2131296529;
        public static final int linear_layout_left_button_container = 2131296530;
        public static final int linear_layout_left_container = 2131296531;
        public static final int linear_layout_main_container = 2131296532;
        public static final int linear_layout_name_hit_for_loops = 2131296533;
        public static final int linear_layout_quantity = 2131296534;
        public static final int linear_layout_reset_stats = 2131296535;
        public static final int linear_layout_right_container = 2131296536;
        public static final int linear_layout_sens = 2131296537;
        public static final int linear_layout_text_1 = 2131296538;
        public static final int ll_ad_container = 2131296541;
        public static final int ll_parent_ads = 2131296542;
        public static final int scroll_view_dates = 2131296659;
        public static final int spinner_hand = 2131296691;
        public static final int spinner_hit_type = 2131296692;
        public static final int spinner_quantity = 2131296693;
        public static final int spinner_results = 2131296694;
        public static final int spinner_sensitivity = 2131296695;
        public static final int table_layout_existing_hits = 2131296718;
        public static final int table_layout_results = 2131296719;
        public static final int textView2 = 2131296744;
        public static final int text_view_act_add_hit_header = 2131296748;
        public static final int text_view_beta = 2131296749;
        public static final int text_view_info_in_loop = 2131296750;
        public static final int text_view_privacy_policy = 2131296751;
        public static final int text_view_user_name = 2131296752;
        public static final int text_view_user_name_and_info = 2131296753;

        private id() {
        }
    }

    public static final class layout {
        public static final int activity_add_hit = 2131492892;
        public static final int activity_main = 2131492893;
        public static final int activity_results = 2131492894;
        public static final int activity_settings = 2131492895;
        public static final int activity_start = 2131492896;
        public static final int custom_spinner_item = 2131492898;
        public static final int fragment_images = 2131492914;

        private layout() {
        }
    }

    public static final class mipmap {
        public static final int adsopasity = 2131558400;
        public static final int arrow_zero = 2131558401;
        public static final int clock = 2131558402;
        public static final int clock_image = 2131558403;
        public static final int help = 2131558404;
        public static final int hit = 2131558405;
        public static final int hit_done = 2131558406;
        public static final int ic_launcher = 2131558407;
        public static final int ic_launcher_round = 2131558408;
        public static final int in_yan = 2131558409;
        public static final int in_yan_image = 2131558410;
        public static final int lock_mini = 2131558411;
        public static final int previous = 2131558412;
        public static final int previous250 = 2131558413;
        public static final int ready = 2131558414;
        public static final int ready_gif = 2131558415;
        public static final int smile = 2131558416;
        public static final int smile1 = 2131558417;
        public static final int time = 2131558418;
        public static final int unlock_mini = 2131558419;
        public static final int wrong = 2131558420;

        private mipmap() {
        }
    }

    public static final class string {
        public static final int app_name = 2131689500;
        public static final int app_version = 2131689501;
        public static final int btn_add_custom_hit = 2131689505;
        public static final int btn_add_hit = 2131689506;
        public static final int btn_back = 2131689507;
        public static final int btn_clear = 2131689508;
        public static final int btn_clear_results = 2131689509;
        public static final int btn_edit_hit_data = 2131689510;
        public static final int btn_edit_selected_hit_data = 2131689511;
        public static final int btn_edit_settings = 2131689512;
        public static final int btn_edit_user_name = 2131689513;
        public static final int btn_hits_management = 2131689514;
        public static final int btn_how_to_play = 2131689515;
        public static final int btn_how_to_train = 2131689516;
        public static final int btn_how_to_use_app = 2131689517;
        public static final int btn_reset_daily = 2131689518;
        public static final int btn_results_in_main_act = 2131689519;
        public static final int btn_save = 2131689520;
        public static final int btn_save_full = 2131689521;
        public static final int btn_show = 2131689522;
        public static final int btn_show_results = 2131689523;
        public static final int btn_show_statistics = 2131689524;
        public static final int btn_show_stats = 2131689525;
        public static final int btn_start_game = 2131689526;
        public static final int btn_start_game_vertically = 2131689527;
        public static final int btn_start_left_hand = 2131689528;
        public static final int btn_start_right_hand = 2131689529;
        public static final int btn_start_training = 2131689530;
        public static final int btn_sync = 2131689531;
        public static final int cancel = 2131689532;
        public static final int hint_hit_description = 2131689543;
        public static final int hint_hit_name = 2131689544;
        public static final int instructions_how_to_play = 2131689546;
        public static final int no = 2131689620;
        public static final int privacy_policy = 2131689626;
        public static final int results = 2131689627;
        public static final int text_avg = 2131689630;
        public static final int text_best = 2131689631;
        public static final int text_best_result = 2131689632;
        public static final int text_best_result_by_date = 2131689633;
        public static final int text_best_time = 2131689634;
        public static final int text_change_data_press_save = 2131689635;
        public static final int text_create_new = 2131689636;
        public static final int text_date = 2131689637;
        public static final int text_delete = 2131689638;
        public static final int text_delete_result = 2131689639;
        public static final int text_deny_hit = 2131689640;
        public static final int text_deny_hit_from_editing = 2131689641;
        public static final int text_done_best_daily_results = 2131689642;
        public static final int text_empty = 2131689643;
        public static final int text_empty_cut = 2131689644;
        public static final int text_end_of_loop = 2131689645;
        public static final int text_enter_hit_data = 2131689646;
        public static final int text_enter_hit_description = 2131689647;
        public static final int text_enter_hit_name = 2131689648;
        public static final int text_enter_your_name = 2131689649;
        public static final int text_error = 2131689650;
        public static final int text_existing_hits = 2131689651;
        public static final int text_game_started = 2131689652;
        public static final int text_hand = 2131689653;
        public static final int text_hello = 2131689654;
        public static final int text_hello_bsp = 2131689655;
        public static final int text_help = 2131689656;
        public static final int text_hit = 2131689657;
        public static final int text_hit_ = 2131689658;
        public static final int text_hit_info = 2131689659;
        public static final int text_hit_name = 2131689660;
        public static final int text_hit_time = 2131689661;
        public static final int text_hit_type = 2131689662;
        public static final int text_hits_qty = 2131689663;
        public static final int text_hits_quantity = 2131689664;
        public static final int text_info = 2131689665;
        public static final int text_left = 2131689666;
        public static final int text_left_hand = 2131689667;
        public static final int text_loading_data = 2131689668;
        public static final int text_long_act_start_info_text = 2131689669;
        public static final int text_long_help_add_hit = 2131689670;
        public static final int text_long_help_main_act = 2131689671;
        public static final int text_long_help_start_act_reset = 2131689672;
        public static final int text_make_hit_editable = 2131689673;
        public static final int text_make_this_hit_editable = 2131689674;
        public static final int text_mark = 2131689675;
        public static final int text_mark_editable = 2131689676;
        public static final int text_ms = 2131689677;
        public static final int text_new_round = 2131689678;
        public static final int text_no_actions = 2131689679;
        public static final int text_no_actions_cut = 2131689680;
        public static final int text_no_actions_result = 2131689681;
        public static final int text_quantity = 2131689682;
        public static final int text_ready = 2131689683;
        public static final int text_repeat = 2131689684;
        public static final int text_result = 2131689685;
        public static final int text_results_stat = 2131689686;
        public static final int text_right = 2131689687;
        public static final int text_right_hand = 2131689688;
        public static final int text_select_dates = 2131689689;
        public static final int text_select_hit_to_edit = 2131689690;
        public static final int text_sensitivity = 2131689691;
        public static final int text_skip = 2131689692;
        public static final int text_this_is_under_development = 2131689693;
        public static final int text_time = 2131689694;
        public static final int text_too_late = 2131689695;
        public static final int text_train_started = 2131689696;
        public static final int text_user_name = 2131689697;
        public static final int toast_hit_is_readonly = 2131689698;
        public static final int toast_min_length_4 = 2131689699;
        public static final int toast_name_exist = 2131689700;
        public static final int toast_saved = 2131689701;
        public static final int yes = 2131689702;

        private string() {
        }
    }

    public static final class style {
        public static final int AppTheme = 2131755016;
        public static final int Theme_HitSpeed = 2131755541;

        private style() {
        }
    }

    public static final class xml {
        public static final int backup_rules = 2131886080;
        public static final int data_extraction_rules = 2131886081;

        private xml() {
        }
    }
}
