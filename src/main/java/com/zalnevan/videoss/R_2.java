package com.zalnevan.videoss;

/**
 * Every int field below is a static final with a literal initializer. Java copies such constants
 * into each class that reads them when that class is compiled. A value changed here therefore
 * reaches callers only after they are recompiled too. The int[] fields in styleable are not
 * compile-time constants, so callers read them at runtime instead. Only the array references are
 * final; writing an element changes the lookup for every view that uses that array.
 */
public final class R_2 {
  public static final class anim {
    public static final int anim_dialog_picker_enter = 2130771980;

    public static final int anim_dialog_picker_exit = 2130771981;

    public static final int anim_transition_fade_in = 2130771982;

    public static final int anim_transition_fade_out = 2130771983;

    public static final int anim_transition_no_anim = 2130771984;

    public static final int anim_vip_charge_button = 2130771985;

    /**
     * The constructor is private because each nested group only holds constants and is never
     * instantiated. Every group below follows the same pattern.
     */
    private anim() {}
  }

  public static final class attr {
    /**
     * These IDs name attributes. A view reads the attribute values through the styleable index
     * constants, not by passing these IDs to TypedArray getters.
     */
    public static final int dh_direction = 2130903309;

    public static final int mce_center_enable = 2130903733;

    public static final int mce_margin_top = 2130903734;

    public static final int mcl_center_enable = 2130903735;

    public static final int mcl_margin_top = 2130903736;

    private attr() {}
  }

  public static final class color {
    /**
     * Color entries are resource IDs, not ARGB values. Resolve them first, for example with
     * ContextCompat.getColor, before calls such as setTextColor(int) that take the color itself.
     * Passing the ID there produces an arbitrary color with no error.
     */
    public static final int black = 2131034146;

    public static final int project_color = 2131034333;

    public static final int project_color_alpha = 2131034334;

    public static final int project_content_area_color = 2131034335;

    public static final int project_divider_color = 2131034336;

    public static final int project_primary_text_color = 2131034337;

    public static final int project_secondary_text_color = 2131034338;

    public static final int project_thirdly_text_color = 2131034339;

    public static final int project_title_bar_color = 2131034340;

    public static final int transparent = 2131034359;

    public static final int video_item_detail_choose_textcolor = 2131034434;

    public static final int vip_charge_day_price_text_color = 2131034435;

    public static final int vip_charge_item_title_color = 2131034436;

    public static final int vip_charge_price_text_color = 2131034437;

    public static final int vip_charge_tab_text_bg = 2131034438;

    public static final int vip_charge_tab_text_color = 2131034439;

    public static final int white = 2131034445;

    private color() {}
  }

  public static final class dimen {
    /**
     * These are dimension IDs, not sizes. Get pixels through Resources.getDimensionPixelSize or a
     * similar call before using them in layout math.
     */
    public static final int project_navigator_height = 2131100044;

    public static final int project_splash_logo_bottom = 2131100045;

    public static final int project_title_bar_height = 2131100046;

    private dimen() {}
  }

  public static final class drawable {
    public static final int recycler_view_divider_line = 2131165346;

    public static final int video_app_window_background = 2131165603;

    public static final int video_item_detail_choose_bg = 2131165604;

    public static final int video_tab_indicator_image = 2131165605;

    public static final int video_tablayout_divider = 2131165606;

    public static final int vip_charge_checkbox_image = 2131165607;

    public static final int vip_charge_checkbox_red = 2131165608;

    public static final int vip_charge_product_item_bg = 2131165609;

    private drawable() {}
  }

  /**
   * These are view IDs for findViewById in the layout that declares them. The same ID can appear
   * in several layouts, and the lookup returns null when the current layout has no view with that
   * ID.
   */
  public static final class id {
    public static final int aboutus_permission_container = 2131230739;

    public static final int aboutus_protocol_container = 2131230740;

    public static final int aboutus_secret_container = 2131230741;

    public static final int aboutus_status_bar = 2131230742;

    public static final int aboutus_title_back = 2131230743;

    public static final int aboutus_title_view = 2131230744;

    public static final int aspire_splash_adver_container = 2131230811;

    public static final int aspire_splash_logo_view = 2131230812;

    public static final int aspire_splash_status_view = 2131230813;

    public static final int backdoor_android_id = 2131230838;

    public static final int backdoor_android_id_container = 2131230839;

    public static final int backdoor_channel_value = 2131230840;

    public static final int backdoor_debug_switch = 2131230841;

    public static final int backdoor_device_id = 2131230842;

    public static final int backdoor_device_id_container = 2131230843;

    public static final int backdoor_export_logger = 2131230844;

    public static final int backdoor_logger_detail = 2131230845;

    public static final int backdoor_oaid_code = 2131230846;

    public static final int backdoor_oaid_code_container = 2131230847;

    public static final int backdoor_status_bar = 2131230848;

    public static final int backdoor_title_back = 2131230849;

    public static final int backdoor_title_view = 2131230850;

    public static final int backdoor_version_code = 2131230851;

    public static final int backdoor_version_name = 2131230852;

    public static final int bing_watch_detail_view = 2131230857;

    public static final int bing_watch_image_container = 2131230858;

    public static final int bing_watch_image_view = 2131230859;

    public static final int bing_watch_name_view = 2131230860;

    public static final int bing_watch_play_view = 2131230861;

    public static final int bingwatch_content_view = 2131230862;

    public static final int bingwatch_empty_view = 2131230863;

    public static final int bingwatch_loading_view = 2131230864;

    public static final int bingwatch_recycler_view = 2131230865;

    public static final int bingwatch_status_holder = 2131230866;

    public static final int charge_guide_alipay_view = 2131230881;

    public static final int charge_guide_bottom_charge_view = 2131230882;

    public static final int charge_guide_close_view = 2131230883;

    public static final int charge_guide_every_day_price_unit = 2131230884;

    public static final int charge_guide_every_day_price_view = 2131230885;

    public static final int charge_guide_every_day_price_view_1 = 2131230886;

    public static final int charge_guide_every_day_price_view_2 = 2131230887;

    public static final int charge_guide_image_view = 2131230888;

    public static final int charge_guide_method_container = 2131230889;

    public static final int charge_guide_top_container = 2131230890;

    public static final int charge_guide_top_guide_line = 2131230891;

    public static final int charge_guide_weipay_view = 2131230892;

    public static final int choose_select_close_view = 2131230900;

    public static final int choose_select_detail_view = 2131230901;

    public static final int choose_select_tab_container = 2131230902;

    public static final int choose_select_title_view = 2131230903;

    public static final int choose_select_view_pager = 2131230904;

    public static final int detail_choose_container = 2131230941;

    public static final int detail_choose_text_view = 2131230942;

    public static final int detail_choose_vip_view = 2131230943;

    public static final int detail_unlock_close_view = 2131230944;

    public static final int detail_unlock_desc_view = 2131230945;

    public static final int detail_unlock_image_container = 2131230946;

    public static final int detail_unlock_image_view = 2131230947;

    public static final int detail_unlock_title_view = 2131230948;

    public static final int detail_unlock_with_ad_view = 2131230949;

    public static final int detail_unlock_with_vip_view = 2131230950;

    public static final int dialog_common_cancel_view = 2131230952;

    public static final int dialog_common_confirm_view = 2131230953;

    public static final int dialog_common_content_view = 2131230954;

    public static final int dialog_common_holder_view = 2131230955;

    public static final int dialog_common_title_view = 2131230956;

    public static final int dialog_common_top_image_view = 2131230957;

    public static final int dialog_loading_desc_view = 2131230958;

    public static final int dialog_loading_progress_view = 2131230959;

    public static final int empty_data_image_view = 2131230978;

    public static final int empty_data_retry_button = 2131230979;

    public static final int empty_data_text_view = 2131230980;

    public static final int home_main_ind_bingwatch = 2131231021;

    public static final int home_main_ind_recommend = 2131231022;

    public static final int home_main_status_holder = 2131231023;

    public static final int home_main_tab_bingwatch = 2131231024;

    public static final int home_main_tab_container = 2131231025;

    public static final int home_main_tab_recommend = 2131231026;

    public static final int home_main_txt_bingwatch = 2131231027;

    public static final int home_main_txt_recommend = 2131231028;

    public static final int home_main_view_pager = 2131231029;

    public static final int home_shot_loading_view = 2131231030;

    public static final int home_shot_search_view = 2131231031;

    public static final int home_shot_status_holder = 2131231032;

    public static final int home_shot_tab_container = 2131231033;

    public static final int home_shot_title_container = 2131231034;

    public static final int home_shot_view_pager = 2131231035;

    public static final int home_shot_vip_banner = 2131231036;

    public static final int home_tab_type_image_view = 2131231037;

    public static final int home_tab_type_text_view = 2131231038;

    public static final int horizontal = 2131231040;

    public static final int loading_data_progress_bar = 2131231162;

    public static final int loading_data_text_view = 2131231163;

    public static final int loading_footer_loading_view = 2131231164;

    public static final int loading_footer_text_view = 2131231165;

    public static final int lv_dislike_custom = 2131231167;

    public static final int mine_aboutus_container = 2131231192;

    public static final int mine_backdoor_view = 2131231193;

    public static final int mine_bwechat_arrow = 2131231194;

    public static final int mine_bwechat_container = 2131231195;

    public static final int mine_bwechat_extra = 2131231196;

    public static final int mine_bwechat_image = 2131231197;

    public static final int mine_bwechat_text = 2131231198;

    public static final int mine_phone_arrow = 2131231199;

    public static final int mine_phone_container = 2131231200;

    public static final int mine_phone_extra = 2131231201;

    public static final int mine_phone_image = 2131231202;

    public static final int mine_phone_text = 2131231203;

    public static final int mine_problem_container = 2131231204;

    public static final int mine_red_packet_arrow = 2131231205;

    public static final int mine_red_packet_container = 2131231206;

    public static final int mine_red_packet_extra = 2131231207;

    public static final int mine_red_packet_image = 2131231208;

    public static final int mine_red_packet_text = 2131231209;

    public static final int mine_status_holder = 2131231210;

    public static final int mine_upgrade_container = 2131231211;

    public static final int mine_user_avatar_view = 2131231212;

    public static final int mine_user_container_view = 2131231213;

    public static final int mine_user_forever_vip_view = 2131231214;

    public static final int mine_user_id_view = 2131231215;

    public static final int mine_user_name_view = 2131231216;

    public static final int mine_user_vip_end_date_view = 2131231217;

    public static final int mine_user_vip_tag = 2131231218;

    public static final int mine_version_view = 2131231219;

    public static final int mine_vip_charge_view = 2131231220;

    public static final int mine_wechat_container = 2131231221;

    public static final int mine_wechat_desc = 2131231222;

    public static final int notpay_guide_bottom_button_line = 2131231263;

    public static final int notpay_guide_bottom_guide_line = 2131231264;

    public static final int notpay_guide_close_view = 2131231265;

    public static final int notpay_guide_coupon_container = 2131231266;

    public static final int notpay_guide_coupon_text_view = 2131231267;

    public static final int notpay_guide_every_day_price_view = 2131231268;

    public static final int notpay_guide_guide_line = 2131231269;

    public static final int notpay_guide_image_view = 2131231270;

    public static final int notpay_guide_middle_guide_line = 2131231271;

    public static final int notpay_guide_origin_price = 2131231272;

    public static final int notpay_guide_price_view = 2131231273;

    public static final int notpay_guide_title_text_view = 2131231274;

    public static final int notpay_guide_top_guide_line = 2131231275;

    public static final int notpay_guide_unit_view = 2131231276;

    public static final int permission_status_bar = 2131231295;

    public static final int permission_storage_arrow = 2131231296;

    public static final int permission_storage_container = 2131231297;

    public static final int permission_storage_desc = 2131231298;

    public static final int permission_storage_status = 2131231299;

    public static final int permission_storage_title = 2131231300;

    public static final int permission_title_back = 2131231301;

    public static final int permission_title_view = 2131231302;

    public static final int privilege_content_view = 2131231312;

    public static final int privilege_image_view = 2131231313;

    public static final int privilege_name_view = 2131231314;

    public static final int problems_content_text = 2131231315;

    public static final int problems_content_view = 2131231316;

    public static final int problems_empty_view = 2131231317;

    public static final int problems_export_logger = 2131231318;

    public static final int problems_loading_view = 2131231319;

    public static final int problems_status_bar = 2131231320;

    public static final int problems_title_back = 2131231321;

    public static final int problems_title_view = 2131231322;

    public static final int protocol_dialog_cancel_view = 2131231325;

    public static final int protocol_dialog_confirm_view = 2131231326;

    public static final int protocol_dialog_content_view = 2131231327;

    public static final int protocol_dialog_title_view = 2131231328;

    public static final int recommend_empty_view = 2131231331;

    public static final int recommend_fragment_container = 2131231332;

    public static final int recommend_loading_view = 2131231333;

    public static final int recommend_status_holder = 2131231334;

    public static final int red_packet_desc_view = 2131231337;

    public static final int red_packet_empty_view = 2131231338;

    public static final int red_packet_get_bottom_guide_line = 2131231339;

    public static final int red_packet_get_close_view = 2131231340;

    public static final int red_packet_get_count_down_container = 2131231341;

    public static final int red_packet_get_desc_view = 2131231342;

    public static final int red_packet_get_hour_view = 2131231343;

    public static final int red_packet_get_image_view = 2131231344;

    public static final int red_packet_get_middle_guide_line = 2131231345;

    public static final int red_packet_get_minute_view = 2131231346;

    public static final int red_packet_get_name_view = 2131231347;

    public static final int red_packet_get_price_view = 2131231348;

    public static final int red_packet_get_second_view = 2131231349;

    public static final int red_packet_get_top_guide_line = 2131231350;

    public static final int red_packet_get_unit_view = 2131231351;

    public static final int red_packet_guide_line = 2131231352;

    public static final int red_packet_name_view = 2131231353;

    public static final int red_packet_number_view = 2131231354;

    public static final int red_packet_recycler_view = 2131231355;

    public static final int red_packet_status_bar = 2131231356;

    public static final int red_packet_title_back = 2131231357;

    public static final int red_packet_title_view = 2131231358;

    public static final int red_packet_unit_view = 2131231359;

    public static final int red_packet_use_bottom_guide_line = 2131231360;

    public static final int red_packet_use_close_view = 2131231361;

    public static final int red_packet_use_count_down_container = 2131231362;

    public static final int red_packet_use_desc_view = 2131231363;

    public static final int red_packet_use_hour_view = 2131231364;

    public static final int red_packet_use_image_view = 2131231365;

    public static final int red_packet_use_middle_guide_line = 2131231366;

    public static final int red_packet_use_minute_view = 2131231367;

    public static final int red_packet_use_name_view = 2131231368;

    public static final int red_packet_use_price_view = 2131231369;

    public static final int red_packet_use_second_view = 2131231370;

    public static final int red_packet_use_top_guide_line = 2131231371;

    /**
     * IDs in this group are not consecutive: search_content_container is 2131231399 but
     * search_edit_text is 2131231401. Never compute one ID from another by adding an offset.
     */
    public static final int search_content_container = 2131231399;

    public static final int search_edit_text = 2131231401;

    public static final int search_empty_container = 2131231402;

    public static final int search_history_tag = 2131231404;

    public static final int search_init_container = 2131231405;

    public static final int search_item_text_view = 2131231406;

    public static final int search_loading_container = 2131231407;

    public static final int search_search_text = 2131231410;

    public static final int search_tag_delete_view = 2131231412;

    public static final int search_tag_recycler_view = 2131231413;

    public static final int search_tag_title_view = 2131231414;

    public static final int search_title_back = 2131231415;

    public static final int search_title_container = 2131231416;

    public static final int search_video_detail_view = 2131231417;

    public static final int search_video_image_container = 2131231418;

    public static final int search_video_image_view = 2131231419;

    public static final int search_video_name_view = 2131231420;

    public static final int search_video_play_view = 2131231421;

    public static final int search_view_holder = 2131231422;

    public static final int shot_item_desc_view = 2131231428;

    public static final int shot_item_image_view = 2131231429;

    public static final int shot_item_title_view = 2131231430;

    public static final int start_guide_banner_view = 2131231461;

    public static final int start_guide_bottom_text = 2131231462;

    public static final int start_guide_bottom_view = 2131231463;

    public static final int start_guide_close_view = 2131231464;

    public static final int start_guide_top_view = 2131231465;

    public static final int tab_page_content_container = 2131231474;

    public static final int tab_page_tab_container = 2131231475;

    public static final int tv_personalize_prompt = 2131232102;

    public static final int update_dialog_content_message_content = 2131232108;

    public static final int update_dialog_progress_bar = 2131232109;

    public static final int upgrade_dialog_cancel_view = 2131232110;

    public static final int upgrade_dialog_confirm_view = 2131232111;

    public static final int upgrade_dialog_content_view = 2131232112;

    public static final int upgrade_dialog_control_layout = 2131232113;

    public static final int upgrade_dialog_desc_view = 2131232114;

    public static final int upgrade_dialog_progress_layout = 2131232115;

    public static final int upgrade_dialog_progress_view = 2131232116;

    public static final int user_praise_avatar_view = 2131232118;

    public static final int user_praise_content_view = 2131232119;

    public static final int user_praise_name_view = 2131232120;

    public static final int user_praise_tag_view = 2131232121;

    public static final int vertical = 2131232122;

    public static final int video_detail_btm_choose = 2131232123;

    public static final int video_detail_btm_icon = 2131232124;

    public static final int video_detail_btm_text = 2131232125;

    public static final int video_detail_container = 2131232126;

    public static final int video_detail_status_holder = 2131232127;

    public static final int video_detail_title_back = 2131232128;

    public static final int video_detail_title_text = 2131232129;

    public static final int video_shot_content_view = 2131232130;

    public static final int video_shot_empty_view = 2131232131;

    public static final int video_shot_loading_view = 2131232132;

    public static final int vip_charge_banner_image_view = 2131232139;

    public static final int vip_charge_banner_view = 2131232140;

    public static final int vip_charge_bottom_bg = 2131232141;

    public static final int vip_charge_bottom_button = 2131232142;

    public static final int vip_charge_bottom_desc = 2131232143;

    public static final int vip_charge_bottom_price = 2131232144;

    public static final int vip_charge_content_view = 2131232145;

    public static final int vip_charge_empty_view = 2131232146;

    public static final int vip_charge_guide_intro_view = 2131232147;

    public static final int vip_charge_loading_view = 2131232148;

    public static final int vip_charge_pay_method_alipay = 2131232149;

    public static final int vip_charge_pay_method_space = 2131232150;

    public static final int vip_charge_pay_method_wechat = 2131232151;

    public static final int vip_charge_recycler_view = 2131232152;

    public static final int vip_charge_rule_view = 2131232153;

    public static final int vip_charge_status_view = 2131232154;

    public static final int vip_charge_title_back = 2131232155;

    public static final int vip_charge_title_bar = 2131232156;

    public static final int vip_charge_title_contact = 2131232157;

    public static final int vip_charge_title_view = 2131232158;

    public static final int vip_charge_vip_days_desc = 2131232159;

    public static final int vip_product_content_view = 2131232160;

    public static final int vip_product_item_daily_price_view = 2131232161;

    public static final int vip_product_item_price_view = 2131232162;

    public static final int vip_product_item_title_view = 2131232163;

    public static final int vip_product_item_unit_view = 2131232164;

    public static final int vip_product_recommend_view = 2131232165;

    public static final int vip_scroll_container_view = 2131232166;

    public static final int webview_close_container = 2131232169;

    public static final int webview_close_view = 2131232170;

    public static final int webview_data_empty = 2131232171;

    public static final int webview_data_loading = 2131232172;

    public static final int webview_progress_bar = 2131232173;

    public static final int webview_status_bar = 2131232174;

    public static final int webview_title_back = 2131232175;

    public static final int webview_title_refresh = 2131232176;

    public static final int webview_title_view = 2131232177;

    public static final int webview_webview = 2131232178;

    private id() {}
  }

  public static final class layout {
    /**
     * Layout IDs go to LayoutInflater.inflate or setContentView. They are not views themselves.
     */
    public static final int video_activity_about_us = 2131427640;

    public static final int video_activity_backdoor_view = 2131427641;

    public static final int video_activity_detail = 2131427642;

    public static final int video_activity_permission = 2131427643;

    public static final int video_activity_problems = 2131427644;

    public static final int video_activity_red_packet = 2131427645;

    public static final int video_activity_search = 2131427646;

    public static final int video_activity_splash = 2131427647;

    public static final int video_activity_tabpage = 2131427648;

    public static final int video_activity_vip_charge = 2131427649;

    public static final int video_activity_webview = 2131427650;

    public static final int video_dialog_charge_exit = 2131427651;

    public static final int video_dialog_common_tips = 2131427652;

    public static final int video_dialog_common_usual = 2131427653;

    public static final int video_dialog_detail_choose = 2131427654;

    public static final int video_dialog_detail_unlock = 2131427655;

    public static final int video_dialog_dislike_custom = 2131427656;

    public static final int video_dialog_loading_view = 2131427657;

    public static final int video_dialog_not_pay_order = 2131427658;

    public static final int video_dialog_protocol_kindly = 2131427659;

    public static final int video_dialog_protocol_stay = 2131427660;

    public static final int video_dialog_red_packet_get = 2131427661;

    public static final int video_dialog_red_packet_use = 2131427662;

    public static final int video_dialog_start_guideto = 2131427663;

    public static final int video_dialog_upgrade_check = 2131427664;

    public static final int video_fragment_home_main = 2131427665;

    public static final int video_fragment_home_mine = 2131427666;

    public static final int video_fragment_home_shot = 2131427667;

    public static final int video_fragment_main_bingwatch = 2131427668;

    public static final int video_fragment_main_recommend = 2131427669;

    public static final int video_fragment_shot_item = 2131427670;

    public static final int video_item_bing_watch = 2131427671;

    public static final int video_item_detail_choose = 2131427672;

    public static final int video_item_privilege_view = 2131427673;

    public static final int video_item_red_packet_view = 2131427674;

    public static final int video_item_search_tag = 2131427675;

    public static final int video_item_search_view = 2131427676;

    public static final int video_item_start_guide_to = 2131427677;

    public static final int video_item_user_praise_view = 2131427678;

    public static final int video_item_video_shot = 2131427679;

    public static final int video_item_vip_charge_banner = 2131427680;

    public static final int video_item_vip_product_view = 2131427681;

    public static final int video_view_data_empty = 2131427682;

    public static final int video_view_data_loading = 2131427683;

    public static final int video_view_home_main_tab = 2131427684;

    public static final int video_view_home_tabview = 2131427685;

    public static final int video_view_loading_footer = 2131427686;

    public static final int video_view_search_tag = 2131427687;

    private layout() {}
  }

  public static final class mipmap {
    /**
     * Mipmap IDs, like the drawable IDs above, go to image calls such as setImageResource. They
     * are resolved the same way even though they sit in a separate group.
     */
    public static final int home_notpay_guide_image = 2131492865;

    public static final int home_notpay_price_bg = 2131492866;

    public static final int home_tab_icon_home_normal = 2131492867;

    public static final int home_tab_icon_home_select = 2131492868;

    public static final int home_tab_icon_mine_normal = 2131492869;

    public static final int home_tab_icon_mine_select = 2131492870;

    public static final int home_tab_icon_shot_normal = 2131492871;

    public static final int home_tab_icon_shot_select = 2131492872;

    public static final int mine_icon_about = 2131492885;

    public static final int mine_icon_contact = 2131492886;

    public static final int mine_icon_directpush = 2131492887;

    public static final int mine_icon_feedback = 2131492888;

    public static final int mine_icon_forever_arrow = 2131492889;

    public static final int mine_icon_permission = 2131492890;

    public static final int mine_icon_phone = 2131492891;

    public static final int mine_icon_problem = 2131492892;

    public static final int mine_icon_protocol = 2131492893;

    public static final int mine_icon_red_packet = 2131492894;

    public static final int mine_icon_secret = 2131492895;

    public static final int mine_icon_upgrade = 2131492896;

    public static final int mine_icon_video = 2131492897;

    public static final int mine_icon_vip_outdate = 2131492898;

    public static final int mine_icon_vip_tag = 2131492899;

    public static final int mine_icon_wechat = 2131492900;

    public static final int mine_image_invite = 2131492901;

    public static final int mine_image_privilege = 2131492902;

    public static final int mine_image_top_bg = 2131492903;

    public static final int nav_ic_arrow_up = 2131492904;

    public static final int nav_ic_back_black = 2131492905;

    public static final int nav_ic_back_white = 2131492906;

    public static final int nav_ic_close_black = 2131492907;

    public static final int nav_ic_close_white = 2131492908;

    public static final int nav_ic_delete_grey = 2131492909;

    public static final int nav_ic_dialog_close_grey = 2131492910;

    public static final int nav_ic_dialog_close_white = 2131492911;

    public static final int nav_ic_item_arrow = 2131492912;

    public static final int nav_ic_refresh_black = 2131492913;

    public static final int nav_ic_refresh_white = 2131492914;

    public static final int nav_ic_right_arrow = 2131492915;

    public static final int nav_ic_search_black = 2131492916;

    public static final int nav_ic_series = 2131492917;

    public static final int nav_ic_video_tag = 2131492918;

    public static final int nav_ic_vip = 2131492919;

    public static final int red_packet_yellow_bg = 2131492920;

    public static final int shot_image_topbg = 2131492921;

    public static final int shot_image_vipbanner = 2131492922;

    public static final int splash_window_background = 2131492923;

    public static final int splash_window_bottom_image = 2131492924;

    public static final int splash_window_description = 2131492925;

    public static final int splash_window_middle_image = 2131492926;

    public static final int video_hold_default_image = 2131492927;

    public static final int video_ic_launcher = 2131492928;

    public static final int video_image_data_empty = 2131492929;

    public static final int video_image_nonnetwork = 2131492930;

    public static final int video_image_upgrade_top = 2131492931;

    public static final int video_play_button_image = 2131492932;

    public static final int video_red_packet_empty_image = 2131492933;

    public static final int video_search_top_image = 2131492934;

    public static final int video_start_bottom_bg = 2131492935;

    public static final int video_start_close_image = 2131492936;

    public static final int video_start_crown_image = 2131492937;

    public static final int video_start_top_image = 2131492938;

    public static final int video_user_default_avatar = 2131492939;

    public static final int video_user_login_avatar = 2131492940;

    public static final int vip_charge_banner_image_1 = 2131492941;

    public static final int vip_charge_banner_image_2 = 2131492942;

    public static final int vip_charge_banner_image_3 = 2131492943;

    public static final int vip_charge_bottom_button_bg = 2131492944;

    public static final int vip_charge_exit_tips_button = 2131492945;

    public static final int vip_charge_guide_image = 2131492946;

    public static final int vip_charge_guide_intro = 2131492947;

    public static final int vip_charge_icon_alipay = 2131492948;

    public static final int vip_charge_icon_weipay = 2131492949;

    public static final int vip_charge_intro_image = 2131492950;

    public static final int vip_charge_normal = 2131492951;

    public static final int vip_charge_normal_black = 2131492952;

    public static final int vip_charge_product_hot_tag = 2131492953;

    public static final int vip_charge_product_normal_bg = 2131492954;

    public static final int vip_charge_product_select_bg = 2131492955;

    public static final int vip_charge_red_packet_bg = 2131492956;

    public static final int vip_charge_selected = 2131492957;

    public static final int vip_charge_selected_red = 2131492958;

    public static final int vip_charge_title_indicator = 2131492959;

    public static final int vip_charge_top_image = 2131492960;

    public static final int vip_charge_user_avatar_1 = 2131492961;

    public static final int vip_charge_user_avatar_2 = 2131492962;

    public static final int vip_charge_user_avatar_3 = 2131492963;

    public static final int vip_charge_user_avatar_4 = 2131492964;

    public static final int vip_charge_user_avatar_5 = 2131492965;

    public static final int vip_charge_user_avatar_6 = 2131492966;

    public static final int vip_charge_user_avatar_7 = 2131492967;

    public static final int vip_red_packet_get_image = 2131492968;

    public static final int vip_red_packet_get_top_image = 2131492969;

    public static final int vip_red_packet_use_button = 2131492970;

    public static final int vip_red_packet_use_image = 2131492971;

    public static final int vip_red_packet_use_top_image = 2131492972;

    public static final int vip_start_popup_background = 2131492973;

    public static final int webview_scrollbar = 2131492974;

    private mipmap() {}
  }

  public static final class string {
    /**
     * These are string IDs. setText(int) resolves them, but string concatenation or String.valueOf
     * shows the number instead of the text.
     */
    public static final int aboutus_directpush_string = 2131689499;

    public static final int aboutus_permission_string = 2131689500;

    public static final int aboutus_secret_privacy_string = 2131689501;

    public static final int aboutus_title_string = 2131689502;

    public static final int aboutus_user_protocol_string = 2131689503;

    public static final int app_common_button_cancel = 2131689505;

    public static final int app_common_button_confirm = 2131689506;

    public static final int app_common_button_reset = 2131689507;

    public static final int app_common_title_string = 2131689508;

    public static final int app_name = 2131689509;

    public static final int app_network_data_empty = 2131689510;

    public static final int app_network_failure = 2131689511;

    public static final int app_network_loading = 2131689512;

    public static final int app_network_offline = 2131689513;

    public static final int app_network_refresh = 2131689514;

    public static final int app_network_start_download = 2131689515;

    public static final int app_upgrade_checking_update_tips = 2131689516;

    public static final int app_upgrade_checking_update_wait = 2131689517;

    public static final int app_upgrade_confirm_string = 2131689518;

    public static final int app_upgrade_current_is_latest_version = 2131689519;

    public static final int app_upgrade_dialog_title_string = 2131689520;

    public static final int app_upgrade_exit_app = 2131689521;

    public static final int app_upgrade_failed_tips = 2131689522;

    public static final int app_upgrade_format_find_new_version = 2131689523;

    public static final int app_upgrade_format_new_version_string = 2131689524;

    public static final int app_upgrade_format_version_update = 2131689525;

    public static final int app_upgrade_install_string = 2131689526;

    public static final int app_upgrade_mobile_data_warning = 2131689527;

    public static final int app_upgrade_upgrade_later = 2131689528;

    public static final int mine_aboutus_string = 2131689623;

    public static final int mine_bind_phone_string = 2131689624;

    public static final int mine_bind_wechat_string = 2131689625;

    public static final int mine_check_update_string = 2131689626;

    public static final int mine_feed_back_string = 2131689627;

    public static final int mine_problem_string = 2131689628;

    public static final int mine_red_packet_string = 2131689629;

    public static final int mine_wechat_number_string = 2131689630;

    public static final int permission_storage_desc_string = 2131689672;

    public static final int permission_storage_title_string = 2131689673;

    public static final int permission_title_string = 2131689674;

    public static final int problems_title_string = 2131689675;

    public static final int protocol_agree_string = 2131689676;

    public static final int protocol_cancel_string = 2131689677;

    public static final int protocol_confirm_string = 2131689678;

    public static final int protocol_content_for_stay = 2131689679;

    public static final int protocol_content_string = 2131689680;

    public static final int protocol_disagree_string = 2131689681;

    public static final int protocol_disclaimer_title = 2131689682;

    public static final int protocol_privacy_agreement = 2131689683;

    public static final int protocol_service_agreement = 2131689684;

    public static final int red_packet_title_string = 2131689685;

    public static final int vip_charge_pay_alipay_string = 2131689908;

    public static final int vip_charge_pay_wechat_string = 2131689909;

    public static final int vip_charge_privilege_detail_title = 2131689910;

    public static final int vip_charge_title_string = 2131689911;

    public static final int vip_charge_user_praise_title = 2131689912;

    private string() {}
  }

  public static final class style {
    public static final int JBBottomAnimation = 2131755250;

    /**
     * The underscore in a style field name stands for a dot in the style's XML name, so this
     * constant refers to the style declared as Theme.JBBottomDialog.
     */
    public static final int Theme_JBBottomDialog = 2131755446;

    public static final int Theme_JBTranslucentStyle = 2131755447;

    public static final int Theme_JBVideoFullScreen = 2131755448;

    public static final int Theme_JBVideoProject = 2131755449;

    public static final int Theme_JBVideoSplash = 2131755450;

    private style() {}
  }

  /**
   * Each int[] lists the attribute IDs a custom view reads, and each int constant beside it is
   * that attribute's position in its array. The two must stay in step. An index past the end, such
   * as 1 for the one-entry VideoDirectionHoldView, has no attribute behind it.
   */
  public static final class styleable {
    /**
     * This is an index into VideoCommonEmptyView, not an attribute ID. After
     * obtainStyledAttributes(set, VideoCommonEmptyView), getBoolean(0, ...) reads slot 0, which
     * holds 2130903733, the ID of attr.mce_center_enable. If an ID moves within the array,
     * renumber this constant and VideoCommonEmptyView_mce_margin_top together.
     */
    public static final int VideoCommonEmptyView_mce_center_enable = 0;

    public static final int VideoCommonEmptyView_mce_margin_top = 1;

    /**
     * Same layout as the empty-view pair: 0 selects mcl_center_enable (2130903735) and 1 selects
     * mcl_margin_top (2130903736) in VideoCommonLoadingView. Indices restart at 0 for each array,
     * so the same number means a different attribute in each array.
     */
    public static final int VideoCommonLoadingView_mcl_center_enable = 0;

    public static final int VideoCommonLoadingView_mcl_margin_top = 1;

    /**
     * This is the only valid index for VideoDirectionHoldView, whose single entry is 2130903309,
     * the ID in attr.dh_direction.
     */
    public static final int VideoDirectionHoldView_dh_direction = 0;

    /**
     * These are attribute IDs copied as literals from the attr group: mce_center_enable
     * (2130903733), then mce_margin_top (2130903734). Nothing links the two places, so if either
     * attr value changes this array must change with it. Keep the IDs in ascending order, because
     * attribute lookup through obtainStyledAttributes expects a sorted array.
     */
    public static final int[] VideoCommonEmptyView = new int[] {
      2130903733, 2130903734
    };

    public static final int[] VideoCommonLoadingView = new int[] {
      2130903735, 2130903736
    };

    /**
     * It holds one element but is still an array, because attribute lookup always takes an int[].
     */
    public static final int[] VideoDirectionHoldView = new int[] {
      2130903309
    };

    private styleable() {}
  }

  public static final class xml {
    public static final int network_security_config = 2131886082;

    public static final int pangle_file_paths = 2131886083;

    private xml() {}
  }
}
