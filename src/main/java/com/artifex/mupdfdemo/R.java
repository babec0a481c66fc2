package com.artifex.mupdfdemo;

public final class R {

    public static final class animator {
        public static final int info = 2131034112;
    }

    public static final class color {
        public static final int busy_indicator = 2131165187;
        public static final int button_normal = 2131165188;
        public static final int button_pressed = 2131165189;
        public static final int canvas = 2131165184;
        public static final int page_indicator = 2131165186;
        public static final int seek_progress = 2131165196;
        public static final int seek_thumb = 2131165195;
        public static final int text_border_focused = 2131165194;
        public static final int text_border_normal = 2131165192;
        public static final int text_border_pressed = 2131165193;
        public static final int text_normal = 2131165190;
        public static final int text_pressed = 2131165191;
        public static final int toolbar = 2131165185;
    }

    public static final class drawable {
        public static final int arrow_left = 2130837510;
        public static final int busy = 2130837520;
        public static final int button = 2130837521;
        public static final int darkdenim3 = 2130837529;
        public static final int favorite = 2130837539;
        public static final int ic_annot = 2130837552;
        public static final int ic_annotation = 2130837553;
        public static final int ic_arrow_left = 2130837554;
        public static final int ic_arrow_right = 2130837555;
        public static final int ic_arrow_up = 2130837556;
        public static final int ic_cancel = 2130837557;
        public static final int ic_check = 2130837558;
        public static final int ic_clipboard = 2130837559;
        public static final int ic_dir = 2130837560;
        public static final int ic_doc = 2130837561;
        public static final int ic_highlight = 2130837562;
        public static final int ic_link = 2130837563;
        public static final int ic_list = 2130837564;
        public static final int ic_magnifying_glass = 2130837565;
        public static final int ic_more = 2130837566;
        public static final int ic_pen = 2130837567;
        public static final int ic_print = 2130837568;
        public static final int ic_reflow = 2130837569;
        public static final int ic_select = 2130837570;
        public static final int ic_strike = 2130837571;
        public static final int ic_trash = 2130837572;
        public static final int ic_underline = 2130837573;
        public static final int ic_updir = 2130837574;
        public static final int icon = 2130837575;
        public static final int page_num = 2130837591;
        public static final int search = 2130837597;
        public static final int seek_progress = 2130837600;
        public static final int seek_thumb = 2130837601;
        public static final int tiled_background = 2130837678;
    }

    public static final class id {
        public static final int icon = 2131427884;
        public static final int iv_favorite = 2131427712;
        public static final int iv_return = 2131427690;
        public static final int lowerButtons = 2131427713;
        public static final int name = 2131427885;
        public static final int page = 2131427883;
        public static final int pageMenu = 2131427714;
        public static final int pageNum = 2131427881;
        public static final int page_lv = 2131427886;
        public static final int switcher = 2131427710;
        public static final int title = 2131427882;
        public static final int topBar0Main = 2131427711;
        public static final int webview = 2131427329;
    }

    public static final class layout {
        public static final int buttons = 2130903086;
        public static final int layout_main = 2130903132;
        public static final int list_item = 2130903137;
        public static final int main = 2130903138;
        public static final int outline_entry = 2130903139;
        public static final int picker_entry = 2130903140;
        public static final int pop_menu = 2130903141;
        public static final int print_dialog = 2130903149;
        public static final int textentry = 2130903154;
    }

    public static final class string {
        public static final int accept = 2131230769;
        public static final int app_name = 2131230720;
        public static final int cancel = 2131230724;
        public static final int cannot_open_buffer = 2131230762;
        public static final int cannot_open_document = 2131230759;
        public static final int cannot_open_document_Reason = 2131230760;
        public static final int cannot_open_file_Path = 2131230761;
        public static final int choose_value = 2131230765;
        public static final int copied_to_clipboard = 2131230754;
        public static final int copy = 2131230737;
        public static final int copy_text = 2131230770;
        public static final int copy_text_to_the_clipboard = 2131230767;
        public static final int delete = 2131230739;
        public static final int dismiss = 2131230746;
        public static final int document_has_changes_save_them_ = 2131230758;
        public static final int draw_annotation = 2131230756;
        public static final int edit_annotations = 2131230742;
        public static final int enter_password = 2131230730;
        public static final int entering_reflow_mode = 2131230750;
        public static final int fill_out_text_field = 2131230763;
        public static final int format_currently_not_supported = 2131230771;
        public static final int highlight = 2131230740;
        public static final int ink = 2131230743;
        public static final int leaving_reflow_mode = 2131230751;
        public static final int more = 2131230768;
        public static final int no = 2131230749;
        public static final int no_further_occurrences_found = 2131230734;
        public static final int no_media_hint = 2131230723;
        public static final int no_media_warning = 2131230722;
        public static final int no_text_selected = 2131230755;
        public static final int not_supported = 2131230766;
        public static final int nothing_to_save = 2131230757;
        public static final int okay = 2131230764;
        public static final int outline_title = 2131230729;
        public static final int parent_directory = 2131230747;
        public static final int picker_title_App_Ver_Dir = 2131230728;
        public static final int print = 2131230745;
        public static final int print_failed = 2131230752;
        public static final int save = 2131230744;
        public static final int search = 2131230736;
        public static final int search_backwards = 2131230725;
        public static final int search_document = 2131230727;
        public static final int search_forwards = 2131230726;
        public static final int searching_ = 2131230732;
        public static final int select = 2131230735;
        public static final int select_text = 2131230753;
        public static final int strike_out = 2131230738;
        public static final int text_not_found = 2131230731;
        public static final int toggle_links = 2131230733;
        public static final int toggle_reflow_mode = 2131230772;
        public static final int underline = 2131230741;
        public static final int version = 2131230721;
        public static final int yes = 2131230748;
    }

    public static final class style {
        public static final int AppBaseTheme = 2131296256;
    }
}
