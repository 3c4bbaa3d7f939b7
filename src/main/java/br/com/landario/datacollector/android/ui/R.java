package br.com.landario.datacollector.android.ui;

/**
 * @generated
 */
public final class R {

    public static final class dimen {
        /**
         * @generated
         */
        public static final int abc_action_bar_content_inset_material=0x7f050000;

        /**
         * @generated
         */
        public static final int abc_action_bar_content_inset_with_nav=0x7f050001;

        /**
         * @generated
         */
        public static final int abc_action_bar_default_height_material=0x7f050002;

        /**
         * @generated
         */
        public static final int abc_action_bar_default_padding_end_material=0x7f050003;

        /**
         * @generated
         */
        public static final int abc_action_bar_default_padding_start_material=0x7f050004;

        /**
         * @generated
         */
        public static final int abc_action_bar_elevation_material=0x7f050005;

        /**
         * @generated
         */
        public static final int abc_action_bar_icon_vertical_padding_material=0x7f050006;

        /**
         * @generated
         */
        public static final int abc_action_bar_overflow_padding_end_material=0x7f050007;

        /**
         * @generated
         */
        public static final int abc_action_bar_overflow_padding_start_material=0x7f050008;

        /**
         * @generated
         */
        public static final int abc_action_bar_progress_bar_size=0x7f050009;

        /**
         * @generated
         */
        public static final int abc_action_bar_stacked_max_height=0x7f05000a;

        /**
         * @generated
         */
        public static final int abc_action_bar_stacked_tab_max_width=0x7f05000b;

        /**
         * @generated
         */
        public static final int abc_action_bar_subtitle_bottom_margin_material=0x7f05000c;

        /**
         * @generated
         */
        public static final int abc_action_bar_subtitle_top_margin_material=0x7f05000d;

        /**
         * @generated
         */
        public static final int abc_action_button_min_height_material=0x7f05000e;

        /**
         * @generated
         */
        public static final int abc_action_button_min_width_material=0x7f05000f;

        /**
         * @generated
         */
        public static final int abc_action_button_min_width_overflow_material=0x7f050010;

        /**
         * @generated
         */
        public static final int abc_alert_dialog_button_bar_height=0x7f050011;

        /**
         * @generated
         */
        public static final int abc_button_inset_horizontal_material=0x7f050012;

        /**
         * @generated
         */
        public static final int abc_button_inset_vertical_material=0x7f050013;

        /**
         * @generated
         */
        public static final int abc_button_padding_horizontal_material=0x7f050014;

        /**
         * @generated
         */
        public static final int abc_button_padding_vertical_material=0x7f050015;

        /**
         * @generated
         */
        public static final int abc_cascading_menus_min_smallest_width=0x7f050016;

        /**
         * @generated
         */
        public static final int abc_config_prefDialogWidth=0x7f050017;

        /**
         * @generated
         */
        public static final int abc_control_corner_material=0x7f050018;

        /**
         * @generated
         */
        public static final int abc_control_inset_material=0x7f050019;

        /**
         * @generated
         */
        public static final int abc_control_padding_material=0x7f05001a;

        /**
         * @generated
         */
        public static final int abc_dialog_fixed_height_major=0x7f05001b;

        /**
         * @generated
         */
        public static final int abc_dialog_fixed_height_minor=0x7f05001c;

        /**
         * @generated
         */
        public static final int abc_dialog_fixed_width_major=0x7f05001d;

        /**
         * @generated
         */
        public static final int abc_dialog_fixed_width_minor=0x7f05001e;

        /**
         * @generated
         */
        public static final int abc_dialog_list_padding_bottom_no_buttons=0x7f05001f;

        /**
         * @generated
         */
        public static final int abc_dialog_list_padding_top_no_title=0x7f050020;

        /**
         * @generated
         */
        public static final int abc_dialog_min_width_major=0x7f050021;

        /**
         * @generated
         */
        public static final int abc_dialog_min_width_minor=0x7f050022;

        /**
         * @generated
         */
        public static final int abc_dialog_padding_material=0x7f050023;

        /**
         * @generated
         */
        public static final int abc_dialog_padding_top_material=0x7f050024;

        /**
         * @generated
         */
        public static final int abc_dialog_title_divider_material=0x7f050025;

        /**
         * @generated
         */
        public static final int abc_disabled_alpha_material_dark=0x7f050026;

        /**
         * @generated
         */
        public static final int abc_disabled_alpha_material_light=0x7f050027;

        /**
         * @generated
         */
        public static final int abc_dropdownitem_icon_width=0x7f050028;

        /**
         * @generated
         */
        public static final int abc_dropdownitem_text_padding_left=0x7f050029;

        /**
         * @generated
         */
        public static final int abc_dropdownitem_text_padding_right=0x7f05002a;

        /**
         * @generated
         */
        public static final int abc_edit_text_inset_bottom_material=0x7f05002b;

        /**
         * @generated
         */
        public static final int abc_edit_text_inset_horizontal_material=0x7f05002c;

        /**
         * @generated
         */
        public static final int abc_edit_text_inset_top_material=0x7f05002d;

        /**
         * @generated
         */
        public static final int abc_floating_window_z=0x7f05002e;

        /**
         * @generated
         */
        public static final int abc_list_item_padding_horizontal_material=0x7f05002f;

        /**
         * @generated
         */
        public static final int abc_panel_menu_list_width=0x7f050030;

        /**
         * @generated
         */
        public static final int abc_progress_bar_height_material=0x7f050031;

        /**
         * @generated
         */
        public static final int abc_search_view_preferred_height=0x7f050032;

        /**
         * @generated
         */
        public static final int abc_search_view_preferred_width=0x7f050033;

        /**
         * @generated
         */
        public static final int abc_seekbar_track_background_height_material=0x7f050034;

        /**
         * @generated
         */
        public static final int abc_seekbar_track_progress_height_material=0x7f050035;

        /**
         * @generated
         */
        public static final int abc_select_dialog_padding_start_material=0x7f050036;

        /**
         * @generated
         */
        public static final int abc_switch_padding=0x7f050037;

        /**
         * @generated
         */
        public static final int abc_text_size_body_1_material=0x7f050038;

        /**
         * @generated
         */
        public static final int abc_text_size_body_2_material=0x7f050039;

        /**
         * @generated
         */
        public static final int abc_text_size_button_material=0x7f05003a;

        /**
         * @generated
         */
        public static final int abc_text_size_caption_material=0x7f05003b;

        /**
         * @generated
         */
        public static final int abc_text_size_display_1_material=0x7f05003c;

        /**
         * @generated
         */
        public static final int abc_text_size_display_2_material=0x7f05003d;

        /**
         * @generated
         */
        public static final int abc_text_size_display_3_material=0x7f05003e;

        /**
         * @generated
         */
        public static final int abc_text_size_display_4_material=0x7f05003f;

        /**
         * @generated
         */
        public static final int abc_text_size_headline_material=0x7f050040;

        /**
         * @generated
         */
        public static final int abc_text_size_large_material=0x7f050041;

        /**
         * @generated
         */
        public static final int abc_text_size_medium_material=0x7f050042;

        /**
         * @generated
         */
        public static final int abc_text_size_menu_header_material=0x7f050043;

        /**
         * @generated
         */
        public static final int abc_text_size_menu_material=0x7f050044;

        /**
         * @generated
         */
        public static final int abc_text_size_small_material=0x7f050045;

        /**
         * @generated
         */
        public static final int abc_text_size_subhead_material=0x7f050046;

        /**
         * @generated
         */
        public static final int abc_text_size_subtitle_material_toolbar=0x7f050047;

        /**
         * @generated
         */
        public static final int abc_text_size_title_material=0x7f050048;

        /**
         * @generated
         */
        public static final int abc_text_size_title_material_toolbar=0x7f050049;

        /**
         * @generated
         */
        public static final int compat_button_inset_horizontal_material=0x7f05004a;

        /**
         * @generated
         */
        public static final int compat_button_inset_vertical_material=0x7f05004b;

        /**
         * @generated
         */
        public static final int compat_button_padding_horizontal_material=0x7f05004c;

        /**
         * @generated
         */
        public static final int compat_button_padding_vertical_material=0x7f05004d;

        /**
         * @generated
         */
        public static final int compat_control_corner_material=0x7f05004e;

        /**
         * @generated
         */
        public static final int disabled_alpha_material_dark=0x7f05004f;

        /**
         * @generated
         */
        public static final int disabled_alpha_material_light=0x7f050050;

        /**
         * @generated
         */
        public static final int highlight_alpha_material_colored=0x7f050051;

        /**
         * @generated
         */
        public static final int highlight_alpha_material_dark=0x7f050052;

        /**
         * @generated
         */
        public static final int highlight_alpha_material_light=0x7f050053;

        /**
         * @generated
         */
        public static final int hint_alpha_material_dark=0x7f050054;

        /**
         * @generated
         */
        public static final int hint_alpha_material_light=0x7f050055;

        /**
         * @generated
         */
        public static final int hint_pressed_alpha_material_dark=0x7f050056;

        /**
         * @generated
         */
        public static final int hint_pressed_alpha_material_light=0x7f050057;

        /**
         * @generated
         */
        public static final int notification_action_icon_size=0x7f050058;

        /**
         * @generated
         */
        public static final int notification_action_text_size=0x7f050059;

        /**
         * @generated
         */
        public static final int notification_big_circle_margin=0x7f05005a;

        /**
         * @generated
         */
        public static final int notification_content_margin_start=0x7f05005b;

        /**
         * @generated
         */
        public static final int notification_large_icon_height=0x7f05005c;

        /**
         * @generated
         */
        public static final int notification_large_icon_width=0x7f05005d;

        /**
         * @generated
         */
        public static final int notification_main_column_padding_top=0x7f05005e;

        /**
         * @generated
         */
        public static final int notification_media_narrow_margin=0x7f05005f;

        /**
         * @generated
         */
        public static final int notification_right_icon_size=0x7f050060;

        /**
         * @generated
         */
        public static final int notification_right_side_padding_top=0x7f050061;

        /**
         * @generated
         */
        public static final int notification_small_icon_background_padding=0x7f050062;

        /**
         * @generated
         */
        public static final int notification_small_icon_size_as_large=0x7f050063;

        /**
         * @generated
         */
        public static final int notification_subtext_size=0x7f050064;

        /**
         * @generated
         */
        public static final int notification_top_pad=0x7f050065;

        /**
         * @generated
         */
        public static final int notification_top_pad_large_text=0x7f050066;

        /**
         * @generated
         */
        public static final int tooltip_corner_radius=0x7f050067;

        /**
         * Tooltip dimensions.
         * @generated
         */
        public static final int tooltip_horizontal_padding=0x7f050068;

        /**
         * @generated
         */
        public static final int tooltip_margin=0x7f050069;

        /**
         * @generated
         */
        public static final int tooltip_precise_anchor_extra_offset=0x7f05006a;

        /**
         * @generated
         */
        public static final int tooltip_precise_anchor_threshold=0x7f05006b;

        /**
         * @generated
         */
        public static final int tooltip_vertical_padding=0x7f05006c;

        /**
         * @generated
         */
        public static final int tooltip_y_offset_non_touch=0x7f05006d;

        /**
         * @generated
         */
        public static final int tooltip_y_offset_touch=0x7f05006e;

        private dimen() {
        }
    }

    public static final class drawable {
        /**
         * @generated
         */
        public static final int abc_ab_share_pack_mtrl_alpha=0x7f060000;

        /**
         * @generated
         */
        public static final int abc_action_bar_item_background_material=0x7f060001;

        /**
         * @generated
         */
        public static final int abc_btn_borderless_material=0x7f060002;

        /**
         * @generated
         */
        public static final int abc_btn_check_material=0x7f060003;

        /**
         * @generated
         */
        public static final int abc_btn_check_to_on_mtrl_000=0x7f060004;

        /**
         * @generated
         */
        public static final int abc_btn_check_to_on_mtrl_015=0x7f060005;

        /**
         * @generated
         */
        public static final int abc_btn_colored_material=0x7f060006;

        /**
         * @generated
         */
        public static final int abc_btn_default_mtrl_shape=0x7f060007;

        /**
         * @generated
         */
        public static final int abc_btn_radio_material=0x7f060008;

        /**
         * @generated
         */
        public static final int abc_btn_radio_to_on_mtrl_000=0x7f060009;

        /**
         * @generated
         */
        public static final int abc_btn_radio_to_on_mtrl_015=0x7f06000a;

        /**
         * @generated
         */
        public static final int abc_btn_switch_to_on_mtrl_00001=0x7f06000b;

        /**
         * @generated
         */
        public static final int abc_btn_switch_to_on_mtrl_00012=0x7f06000c;

        /**
         * @generated
         */
        public static final int abc_cab_background_internal_bg=0x7f06000d;

        /**
         * @generated
         */
        public static final int abc_cab_background_top_material=0x7f06000e;

        /**
         * @generated
         */
        public static final int abc_cab_background_top_mtrl_alpha=0x7f06000f;

        /**
         * @generated
         */
        public static final int abc_control_background_material=0x7f060010;

        /**
         * @generated
         */
        public static final int abc_dialog_material_background=0x7f060011;

        /**
         * @generated
         */
        public static final int abc_edit_text_material=0x7f060012;

        /**
         * @generated
         */
        public static final int abc_ic_ab_back_material=0x7f060013;

        /**
         * @generated
         */
        public static final int abc_ic_arrow_drop_right_black_24dp=0x7f060014;

        /**
         * @generated
         */
        public static final int abc_ic_clear_material=0x7f060015;

        /**
         * @generated
         */
        public static final int abc_ic_commit_search_api_mtrl_alpha=0x7f060016;

        /**
         * @generated
         */
        public static final int abc_ic_go_search_api_material=0x7f060017;

        /**
         * @generated
         */
        public static final int abc_ic_menu_copy_mtrl_am_alpha=0x7f060018;

        /**
         * @generated
         */
        public static final int abc_ic_menu_cut_mtrl_alpha=0x7f060019;

        /**
         * @generated
         */
        public static final int abc_ic_menu_overflow_material=0x7f06001a;

        /**
         * @generated
         */
        public static final int abc_ic_menu_paste_mtrl_am_alpha=0x7f06001b;

        /**
         * @generated
         */
        public static final int abc_ic_menu_selectall_mtrl_alpha=0x7f06001c;

        /**
         * @generated
         */
        public static final int abc_ic_menu_share_mtrl_alpha=0x7f06001d;

        /**
         * @generated
         */
        public static final int abc_ic_search_api_material=0x7f06001e;

        /**
         * @generated
         */
        public static final int abc_ic_star_black_16dp=0x7f06001f;

        /**
         * @generated
         */
        public static final int abc_ic_star_black_36dp=0x7f060020;

        /**
         * @generated
         */
        public static final int abc_ic_star_black_48dp=0x7f060021;

        /**
         * @generated
         */
        public static final int abc_ic_star_half_black_16dp=0x7f060022;

        /**
         * @generated
         */
        public static final int abc_ic_star_half_black_36dp=0x7f060023;

        /**
         * @generated
         */
        public static final int abc_ic_star_half_black_48dp=0x7f060024;

        /**
         * @generated
         */
        public static final int abc_ic_voice_search_api_material=0x7f060025;

        /**
         * @generated
         */
        public static final int abc_item_background_holo_dark=0x7f060026;

        /**
         * @generated
         */
        public static final int abc_item_background_holo_light=0x7f060027;

        /**
         * @generated
         */
        public static final int abc_list_divider_mtrl_alpha=0x7f060028;

        /**
         * @generated
         */
        public static final int abc_list_focused_holo=0x7f060029;

        /**
         * @generated
         */
        public static final int abc_list_longpressed_holo=0x7f06002a;

        /**
         * @generated
         */
        public static final int abc_list_pressed_holo_dark=0x7f06002b;

        /**
         * @generated
         */
        public static final int abc_list_pressed_holo_light=0x7f06002c;

        /**
         * @generated
         */
        public static final int abc_list_selector_background_transition_holo_dark=0x7f06002d;

        /**
         * @generated
         */
        public static final int abc_list_selector_background_transition_holo_light=0x7f06002e;

        /**
         * @generated
         */
        public static final int abc_list_selector_disabled_holo_dark=0x7f06002f;

        /**
         * @generated
         */
        public static final int abc_list_selector_disabled_holo_light=0x7f060030;

        /**
         * @generated
         */
        public static final int abc_list_selector_holo_dark=0x7f060031;

        /**
         * @generated
         */
        public static final int abc_list_selector_holo_light=0x7f060032;

        /**
         * @generated
         */
        public static final int abc_menu_hardkey_panel_mtrl_mult=0x7f060033;

        /**
         * @generated
         */
        public static final int abc_popup_background_mtrl_mult=0x7f060034;

        /**
         * @generated
         */
        public static final int abc_ratingbar_indicator_material=0x7f060035;

        /**
         * @generated
         */
        public static final int abc_ratingbar_material=0x7f060036;

        /**
         * @generated
         */
        public static final int abc_ratingbar_small_material=0x7f060037;

        /**
         * @generated
         */
        public static final int abc_scrubber_control_off_mtrl_alpha=0x7f060038;

        /**
         * @generated
         */
        public static final int abc_scrubber_control_to_pressed_mtrl_000=0x7f060039;

        /**
         * @generated
         */
        public static final int abc_scrubber_control_to_pressed_mtrl_005=0x7f06003a;

        /**
         * @generated
         */
        public static final int abc_scrubber_primary_mtrl_alpha=0x7f06003b;

        /**
         * @generated
         */
        public static final int abc_scrubber_track_mtrl_alpha=0x7f06003c;

        /**
         * @generated
         */
        public static final int abc_seekbar_thumb_material=0x7f06003d;

        /**
         * @generated
         */
        public static final int abc_seekbar_tick_mark_material=0x7f06003e;

        /**
         * @generated
         */
        public static final int abc_seekbar_track_material=0x7f06003f;

        /**
         * @generated
         */
        public static final int abc_spinner_mtrl_am_alpha=0x7f060040;

        /**
         * @generated
         */
        public static final int abc_spinner_textfield_background_material=0x7f060041;

        /**
         * @generated
         */
        public static final int abc_switch_thumb_material=0x7f060042;

        /**
         * @generated
         */
        public static final int abc_switch_track_mtrl_alpha=0x7f060043;

        /**
         * @generated
         */
        public static final int abc_tab_indicator_material=0x7f060044;

        /**
         * @generated
         */
        public static final int abc_tab_indicator_mtrl_alpha=0x7f060045;

        /**
         * @generated
         */
        public static final int abc_text_cursor_material=0x7f060046;

        /**
         * @generated
         */
        public static final int abc_text_select_handle_left_mtrl_dark=0x7f060047;

        /**
         * @generated
         */
        public static final int abc_text_select_handle_left_mtrl_light=0x7f060048;

        /**
         * @generated
         */
        public static final int abc_text_select_handle_middle_mtrl_dark=0x7f060049;

        /**
         * @generated
         */
        public static final int abc_text_select_handle_middle_mtrl_light=0x7f06004a;

        /**
         * @generated
         */
        public static final int abc_text_select_handle_right_mtrl_dark=0x7f06004b;

        /**
         * @generated
         */
        public static final int abc_text_select_handle_right_mtrl_light=0x7f06004c;

        /**
         * @generated
         */
        public static final int abc_textfield_activated_mtrl_alpha=0x7f06004d;

        /**
         * @generated
         */
        public static final int abc_textfield_default_mtrl_alpha=0x7f06004e;

        /**
         * @generated
         */
        public static final int abc_textfield_search_activated_mtrl_alpha=0x7f06004f;

        /**
         * @generated
         */
        public static final int abc_textfield_search_default_mtrl_alpha=0x7f060050;

        /**
         * @generated
         */
        public static final int abc_textfield_search_material=0x7f060051;

        /**
         * @generated
         */
        public static final int abc_vector_test=0x7f060052;

        /**
         * @generated
         */
        public static final int add=0x7f060053;

        /**
         * @generated
         */
        public static final int back=0x7f060054;

        /**
         * @generated
         */
        public static final int baseline_dehaze_black=0x7f060055;

        /**
         * @generated
         */
        public static final int blue_button=0x7f060056;

        /**
         * @generated
         */
        public static final int blue_progress_bar=0x7f060057;

        /**
         * @generated
         */
        public static final int border=0x7f060058;

        /**
         * @generated
         */
        public static final int btn_check_buttonless_off=0x7f060059;

        /**
         * @generated
         */
        public static final int btn_check_buttonless_on=0x7f06005a;

        /**
         * @generated
         */
        public static final int btn_entrar=0x7f06005b;

        /**
         * @generated
         */
        public static final int btn_limpar=0x7f06005c;

        /**
         * @generated
         */
        public static final int calendar=0x7f06005d;

        /**
         * @generated
         */
        public static final int cancel=0x7f06005e;

        /**
         * @generated
         */
        public static final int check=0x7f06005f;

        /**
         * @generated
         */
        public static final int codama=0x7f060060;

        /**
         * @generated
         */
        public static final int gradient_background=0x7f060061;

        /**
         * @generated
         */
        public static final int gradient_background_item=0x7f060062;

        /**
         * @generated
         */
        public static final int green_progress_bar=0x7f060063;

        /**
         * @generated
         */
        public static final int grid_color_selector=0x7f060064;

        /**
         * @generated
         */
        public static final int ic_action_add=0x7f060065;

        /**
         * @generated
         */
        public static final int ic_action_edit_transparente=0x7f060066;

        /**
         * @generated
         */
        public static final int icon=0x7f060067;

        /**
         * @generated
         */
        public static final int icone_add=0x7f060068;

        /**
         * @generated
         */
        public static final int icone_add_laranja=0x7f060069;

        /**
         * @generated
         */
        public static final int icone_add_transparente=0x7f06006a;

        /**
         * @generated
         */
        public static final int icone_edit=0x7f06006b;

        /**
         * @generated
         */
        public static final int icone_edit_laranja=0x7f06006c;

        /**
         * @generated
         */
        public static final int list_selector=0x7f06006d;

        /**
         * @generated
         */
        public static final int logo=0x7f06006e;

        /**
         * @generated
         */
        public static final int logo2=0x7f06006f;

        /**
         * @generated
         */
        public static final int logo2bk=0x7f060070;

        /**
         * @generated
         */
        public static final int logo_optmax=0x7f060071;

        /**
         * @generated
         */
        public static final int notification_action_background=0x7f060072;

        /**
         * @generated
         */
        public static final int notification_bg=0x7f060073;

        /**
         * @generated
         */
        public static final int notification_bg_low=0x7f060074;

        /**
         * @generated
         */
        public static final int notification_bg_low_normal=0x7f060075;

        /**
         * @generated
         */
        public static final int notification_bg_low_pressed=0x7f060076;

        /**
         * @generated
         */
        public static final int notification_bg_normal=0x7f060077;

        /**
         * @generated
         */
        public static final int notification_bg_normal_pressed=0x7f060078;

        /**
         * @generated
         */
        public static final int notification_icon_background=0x7f060079;

        /**
         * @generated
         */
        public static final int notification_template_icon_bg=0x7f06007a;

        /**
         * @generated
         */
        public static final int notification_template_icon_low_bg=0x7f06007b;

        /**
         * @generated
         */
        public static final int notification_tile_bg=0x7f06007c;

        /**
         * @generated
         */
        public static final int notify_panel_notification_icon_bg=0x7f06007d;

        /**
         * @generated
         */
        public static final int nova_apropriacao=0x7f06007e;

        /**
         * @generated
         */
        public static final int pause=0x7f06007f;

        /**
         * @generated
         */
        public static final int play=0x7f060080;

        /**
         * @generated
         */
        public static final int rank_border=0x7f060081;

        /**
         * @generated
         */
        public static final int rec=0x7f060082;

        /**
         * @generated
         */
        public static final int red_progress_bar=0x7f060083;

        /**
         * @generated
         */
        public static final int refresh=0x7f060084;

        /**
         * @generated
         */
        public static final int rounded_corner_e=0x7f060085;

        /**
         * @generated
         */
        public static final int rounded_corner_equal=0x7f060086;

        /**
         * @generated
         */
        public static final int rounded_corner_lista_item=0x7f060087;

        /**
         * @generated
         */
        public static final int rounded_corner_matriz_item=0x7f060088;

        /**
         * @generated
         */
        public static final int server=0x7f060089;

        /**
         * @generated
         */
        public static final int sicoda=0x7f06008a;

        /**
         * @generated
         */
        public static final int stop=0x7f06008b;

        /**
         * @generated
         */
        public static final int tooltip_frame_dark=0x7f06008c;

        /**
         * @generated
         */
        public static final int tooltip_frame_light=0x7f06008d;

        /**
         * @generated
         */
        public static final int trash=0x7f06008e;

        /**
         * @generated
         */
        public static final int yellow_progress_bar=0x7f06008f;

        private drawable() {
        }
    }

    private R() {
    }
}
