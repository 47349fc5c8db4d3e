package mdr.stock.commons;

public final class R {
	private R() {
	}

	public static final class array {
		private array() {
		}

		public static final int apps_pkg = 2130771968;
		public static final int apps_summary = 2130771969;
		public static final int apps_title = 2130771970;
		public static final int index_exchanges = 2130771971;
		public static final int other_indices = 2130771972;
		public static final int stk_country_noti_countries = 2130771973;
		public static final int stk_country_noti_countrydetails = 2130771974;
		public static final int supported_exchanges = 2130771975;
		public static final int supported_exchanges_names = 2130771976;
		public static final int y_search_suffix = 2130771977;
	}

	public static final class attr {
		private attr() {
		}

		public static final int adSize = 2130837504;
		public static final int adSizes = 2130837505;
		public static final int adUnitId = 2130837506;
		public static final int buttonSize = 2130837507;
		public static final int circleCrop = 2130837508;
		public static final int colorScheme = 2130837509;
		public static final int font = 2130837510;
		public static final int fontProviderAuthority = 2130837511;
		public static final int fontProviderCerts = 2130837512;
		public static final int fontProviderFetchStrategy = 2130837513;
		public static final int fontProviderFetchTimeout = 2130837514;
		public static final int fontProviderPackage = 2130837515;
		public static final int fontProviderQuery = 2130837516;
		public static final int fontStyle = 2130837517;
		public static final int fontWeight = 2130837518;
		public static final int imageAspectRatio = 2130837519;
		public static final int imageAspectRatioAdjust = 2130837520;
		public static final int scopeUris = 2130837521;
	}

	public static final class bool {
		private bool() {
		}

		public static final int abc_action_bar_embed_tabs = 2130903040;
		public static final int allCharts = 2130903041;
		public static final int isExtendedSearch = 2130903044;
		public static final int is_amz_debug = 2130903045;
		public static final int is_amz_testing = 2130903046;
		public static final int is_external_menu_links_hidden = 2130903047;
		public static final int is_goog_play = 2130903048;
		public static final int is_hybrid_data = 2130903049;
		public static final int is_tab = 2130903050;
	}

	public static final class color {
		private color() {
		}

		public static final int background_holo_dark = 2130968576;
		public static final int black = 2130968577;
		public static final int common_google_signin_btn_text_dark = 2130968578;
		public static final int common_google_signin_btn_text_dark_default = 2130968579;
		public static final int common_google_signin_btn_text_dark_disabled = 2130968580;
		public static final int common_google_signin_btn_text_dark_focused = 2130968581;
		public static final int common_google_signin_btn_text_dark_pressed = 2130968582;
		public static final int common_google_signin_btn_text_light = 2130968583;
		public static final int common_google_signin_btn_text_light_default = 2130968584;
		public static final int common_google_signin_btn_text_light_disabled = 2130968585;
		public static final int common_google_signin_btn_text_light_focused = 2130968586;
		public static final int common_google_signin_btn_text_light_pressed = 2130968587;
		public static final int common_google_signin_btn_tint = 2130968588;
		public static final int ics_bar = 2130968589;
		public static final int ics_black = 2130968590;
		public static final int ics_dark_blue = 2130968591;
		public static final int ics_dark_grey = 2130968592;
		public static final int lightblue = 2130968593;
		public static final int notification_action_color_filter = 2130968594;
		public static final int notification_icon_bg_color = 2130968595;
		public static final int notification_material_background_media_default_color = 2130968596;
		public static final int primary_text_default_material_dark = 2130968597;
		public static final int red = 2130968598;
		public static final int ripple_material_light = 2130968599;
		public static final int secondary_text_default_material_dark = 2130968600;
		public static final int secondary_text_default_material_light = 2130968601;
		public static final int solid_blue = 2130968602;
		public static final int solid_green = 2130968603;
		public static final int solid_red = 2130968604;
		public static final int solid_yellow = 2130968605;
		public static final int white = 2130968606;
	}

	public static final class dimen {
		private dimen() {
		}

		public static final int compat_button_inset_horizontal_material = 2131034112;
		public static final int compat_button_inset_vertical_material = 2131034113;
		public static final int compat_button_padding_horizontal_material = 2131034114;
		public static final int compat_button_padding_vertical_material = 2131034115;
		public static final int compat_control_corner_material = 2131034116;
		public static final int mf_cell_padding = 2131034117;
		public static final int mf_weight_currVal = 2131034118;
		public static final int mf_weight_gainLoss = 2131034119;
		public static final int mf_weight_purchaseVal = 2131034120;
		public static final int mf_weight_unit_price = 2131034121;
		public static final int notification_action_icon_size = 2131034122;
		public static final int notification_action_text_size = 2131034123;
		public static final int notification_big_circle_margin = 2131034124;
		public static final int notification_content_margin_start = 2131034125;
		public static final int notification_large_icon_height = 2131034126;
		public static final int notification_large_icon_width = 2131034127;
		public static final int notification_main_column_padding_top = 2131034128;
		public static final int notification_media_narrow_margin = 2131034129;
		public static final int notification_right_icon_size = 2131034130;
		public static final int notification_right_side_padding_top = 2131034131;
		public static final int notification_small_icon_background_padding = 2131034132;
		public static final int notification_small_icon_size_as_large = 2131034133;
		public static final int notification_subtext_size = 2131034134;
		public static final int notification_top_pad = 2131034135;
		public static final int notification_top_pad_large_text = 2131034136;
	}

	public static final class drawable {
		private drawable() {
		}

		public static final int ad9 = 2131099648;
		public static final int ad9land = 2131099649;
		public static final int ad_init_logo = 2131099650;
		public static final int alert_dialog_icon = 2131099651;
		public static final int apac = 2131099652;
		public static final int banner_1 = 2131099653;
		public static final int blue = 2131099654;
		public static final int common_full_open_on_phone = 2131099655;
		public static final int common_google_signin_btn_icon_dark = 2131099656;
		public static final int common_google_signin_btn_icon_dark_focused = 2131099657;
		public static final int common_google_signin_btn_icon_dark_normal = 2131099658;
		public static final int common_google_signin_btn_icon_dark_normal_background = 2131099659;
		public static final int common_google_signin_btn_icon_disabled = 2131099660;
		public static final int common_google_signin_btn_icon_light = 2131099661;
		public static final int common_google_signin_btn_icon_light_focused = 2131099662;
		public static final int common_google_signin_btn_icon_light_normal = 2131099663;
		public static final int common_google_signin_btn_icon_light_normal_background = 2131099664;
		public static final int common_google_signin_btn_text_dark = 2131099665;
		public static final int common_google_signin_btn_text_dark_focused = 2131099666;
		public static final int common_google_signin_btn_text_dark_normal = 2131099667;
		public static final int common_google_signin_btn_text_dark_normal_background = 2131099668;
		public static final int common_google_signin_btn_text_disabled = 2131099669;
		public static final int common_google_signin_btn_text_light = 2131099670;
		public static final int common_google_signin_btn_text_light_focused = 2131099671;
		public static final int common_google_signin_btn_text_light_normal = 2131099672;
		public static final int common_google_signin_btn_text_light_normal_background = 2131099673;
		public static final int cross = 2131099674;
		public static final int eur = 2131099675;
		public static final int googleg_disabled_color_18 = 2131099676;
		public static final int googleg_standard_color_18 = 2131099677;
		public static final int green = 2131099678;
		public static final int ic_action_search = 2131099679;
		public static final int ic_back = 2131099680;
		public static final int ic_chart = 2131099681;
		public static final int ic_compose = 2131099682;
		public static final int ic_converter = 2131099683;
		public static final int ic_delete = 2131099684;
		public static final int ic_down = 2131099685;
		public static final int ic_exit = 2131099686;
		public static final int ic_favorite = 2131099687;
		public static final int ic_inverse = 2131099688;
		public static final int ic_launcher = 2131099689;
		public static final int ic_magnifying_glass = 2131099690;
		public static final int ic_menu_about = 2131099691;
		public static final int ic_menu_add = 2131099692;
		public static final int ic_menu_back = 2131099693;
		public static final int ic_menu_change_order = 2131099694;
		public static final int ic_menu_chart = 2131099695;
		public static final int ic_menu_delete = 2131099696;
		public static final int ic_menu_exit = 2131099697;
		public static final int ic_menu_favorite = 2131099698;
		public static final int ic_menu_inverse = 2131099699;
		public static final int ic_menu_inverse_2 = 2131099700;
		public static final int ic_menu_next = 2131099701;
		public static final int ic_menu_rate = 2131099702;
		public static final int ic_menu_rearrange = 2131099703;
		public static final int ic_menu_refresh = 2131099704;
		public static final int ic_menu_search = 2131099705;
		public static final int ic_menu_settings = 2131099706;
		public static final int ic_menu_share = 2131099707;
		public static final int ic_minus = 2131099708;
		public static final int ic_plus = 2131099709;
		public static final int ic_pro = 2131099710;
		public static final int ic_refresh = 2131099711;
		public static final int ic_search = 2131099712;
		public static final int ic_tab_mkt = 2131099713;
		public static final int ic_tab_stk = 2131099714;
		public static final int ic_topapps = 2131099715;
		public static final int ic_up = 2131099716;
		public static final int ic_web = 2131099717;
		public static final int logo_ballmatrix = 2131099718;
		public static final int logo_bond = 2131099719;
		public static final int logo_comm = 2131099720;
		public static final int logo_currency = 2131099721;
		public static final int logo_currency_tab = 2131099722;
		public static final int logo_mkt = 2131099723;
		public static final int logo_news = 2131099724;
		public static final int logo_stock = 2131099725;
		public static final int logo_stocks_tab = 2131099726;
		public static final int logo_usmf = 2131099727;
		public static final int mktpro_adlogo = 2131099728;
		public static final int news_logo = 2131099729;
		public static final int notification_action_background = 2131099730;
		public static final int notification_bg = 2131099731;
		public static final int notification_bg_low = 2131099732;
		public static final int notification_bg_low_normal = 2131099733;
		public static final int notification_bg_low_pressed = 2131099734;
		public static final int notification_bg_normal = 2131099735;
		public static final int notification_bg_normal_pressed = 2131099736;
		public static final int notification_icon_background = 2131099737;
		public static final int notification_template_icon_bg = 2131099738;
		public static final int notification_template_icon_low_bg = 2131099739;
		public static final int notification_tile_bg = 2131099740;
		public static final int notify_panel_notification_icon_bg = 2131099741;
		public static final int progress_bar_blue = 2131099742;
		public static final int red = 2131099743;
		public static final int screen_background_black = 2131099744;
		public static final int stk_aus_icon = 2131099745;
		public static final int stk_bra_icon = 2131099746;
		public static final int stk_can_icon = 2131099747;
		public static final int stk_france_icon = 2131099748;
		public static final int stk_ger_icon = 2131099749;
		public static final int stk_hkg_icon = 2131099750;
		public static final int stk_icon_korea = 2131099751;
		public static final int stk_india_icon = 2131099752;
		public static final int stk_japan_icon = 2131099753;
		public static final int stk_nordic_icon = 2131099754;
		public static final int stk_nzl_icon = 2131099755;
		public static final int stk_poland_icon = 2131099756;
		public static final int stk_sgp_icon = 2131099757;
		public static final int stk_swiss_icon = 2131099758;
		public static final int stk_thai_icon = 2131099759;
		public static final int stk_us_icon = 2131099760;
		public static final int stock_icon = 2131099761;
		public static final int translucent_background = 2131099762;
		public static final int transparent_background = 2131099763;
		public static final int upgrade_logo = 2131099764;
		public static final int usd = 2131099765;
		public static final int yellow = 2131099766;
	}

	public static final class id {
		private id() {
		}

		public static final int TextView01 = 2131165184;
		public static final int action0 = 2131165185;
		public static final int action_container = 2131165186;
		public static final int action_divider = 2131165187;
		public static final int action_image = 2131165188;
		public static final int action_text = 2131165189;
		public static final int actions = 2131165190;
		public static final int ad = 2131165191;
		public static final int addBtn = 2131165192;
		public static final int addstk_list = 2131165193;
		public static final int adjust_height = 2131165194;
		public static final int adjust_width = 2131165195;
		public static final int app_logo = 2131165196;
		public static final int app_title = 2131165197;
		public static final int ask = 2131165198;
		public static final int async = 2131165199;
		public static final int auto = 2131165200;
		public static final int avvoTxt = 2131165201;
		public static final int avvoVal = 2131165202;
		public static final int betaTxt = 2131165203;
		public static final int betaVal = 2131165204;
		public static final int bid = 2131165205;
		public static final int blocking = 2131165206;
		public static final int btn1_f = 2131165207;
		public static final int btn2_f = 2131165208;
		public static final int btn_cancel = 2131165209;
		public static final int btn_save = 2131165210;
		public static final int btns = 2131165211;
		public static final int cancel_action = 2131165212;
		public static final int chart = 2131165213;
		public static final int chartLink1d = 2131165214;
		public static final int chartLink1m = 2131165215;
		public static final int chartLink1y = 2131165216;
		public static final int chartLink3m = 2131165217;
		public static final int chartLink5d = 2131165218;
		public static final int chartLink5y = 2131165219;
		public static final int chartLinkMax = 2131165220;
		public static final int chartLinkMore = 2131165221;
		public static final int chartLinkNews = 2131165222;
		public static final int chronometer = 2131165223;
		public static final int countdown = 2131165224;
		public static final int cross = 2131165225;
		public static final int ctrl_area = 2131165226;
		public static final int dark = 2131165227;
		public static final int dayHighTxt = 2131165228;
		public static final int dayHighVal = 2131165229;
		public static final int dayLowTxt = 2131165230;
		public static final int dayLowVal = 2131165231;
		public static final int dayRangeTxt = 2131165232;
		public static final int dayRangeVal = 2131165233;
		public static final int detChartImg = 2131165234;
		public static final int det_line1 = 2131165235;
		public static final int det_line2 = 2131165236;
		public static final int det_newshead = 2131165237;
		public static final int det_table = 2131165238;
		public static final int divTxt = 2131165239;
		public static final int divVal = 2131165240;
		public static final int down = 2131165241;
		public static final int end_padder = 2131165242;
		public static final int epsTxt = 2131165243;
		public static final int epsVal = 2131165244;
		public static final int errTxt = 2131165245;
		public static final int exchngVal = 2131165246;
		public static final int footer_btns = 2131165247;
		public static final int forever = 2131165248;
		public static final int high52wkTxt = 2131165249;
		public static final int high52wkVal = 2131165250;
		public static final int htmlTxt = 2131165251;
		public static final int icon = 2131165252;
		public static final int icon_group = 2131165253;
		public static final int icon_only = 2131165254;
		public static final int img = 2131165255;
		public static final int info = 2131165256;
		public static final int instOTxt = 2131165257;
		public static final int instOVal = 2131165258;
		public static final int italic = 2131165259;
		public static final int lastTrdTimeTxt = 2131165260;
		public static final int lastTrdTimeVal = 2131165261;
		public static final int light = 2131165262;
		public static final int line1 = 2131165263;
		public static final int line3 = 2131165264;
		public static final int line_lower = 2131165265;
		public static final int line_upper = 2131165266;
		public static final int linkMoreChart = 2131165267;
		public static final int listview_stknews = 2131165268;
		public static final int low52wkTxt = 2131165269;
		public static final int low52wkVal = 2131165270;
		public static final int ma_list = 2131165271;
		public static final int mcTxt = 2131165272;
		public static final int mcVal = 2131165273;
		public static final int media_actions = 2131165274;
		public static final int menu_back = 2131165275;
		public static final int menu_consent = 2131165276;
		public static final int menu_exit = 2131165277;
		public static final int menu_moreapps = 2131165278;
		public static final int menu_policy = 2131165279;
		public static final int menu_rate = 2131165280;
		public static final int menu_refresh = 2131165281;
		public static final int menu_remove = 2131165282;
		public static final int menu_search = 2131165283;
		public static final int menu_settings = 2131165284;
		public static final int menu_share = 2131165285;
		public static final int menu_stockspro = 2131165286;
		public static final int menu_web = 2131165287;
		public static final int mf_holdList = 2131165288;
		public static final int mf_hold_code = 2131165289;
		public static final int mf_hold_currVal = 2131165290;
		public static final int mf_hold_footer = 2131165291;
		public static final int mf_hold_gain = 2131165292;
		public static final int mf_hold_gain_percent = 2131165293;
		public static final int mf_hold_heads = 2131165294;
		public static final int mf_hold_name = 2131165295;
		public static final int mf_hold_priceChange = 2131165296;
		public static final int mf_hold_purcAmt = 2131165297;
		public static final int mf_hold_unitPrice = 2131165298;
		public static final int mfadd_btnChart = 2131165299;
		public static final int mfadd_btnCncl = 2131165300;
		public static final int mfadd_btnSave = 2131165301;
		public static final int mfadd_currPrice = 2131165302;
		public static final int mfadd_currTotal = 2131165303;
		public static final int mfadd_gainLoss = 2131165304;
		public static final int mfadd_investment = 2131165305;
		public static final int mfadd_price = 2131165306;
		public static final int mfadd_price_ack = 2131165307;
		public static final int mfadd_selFund = 2131165308;
		public static final int mfadd_selFund_code = 2131165309;
		public static final int mfadd_spinner = 2131165310;
		public static final int mfadd_unit = 2131165311;
		public static final int mfadd_unit_ack = 2131165312;
		public static final int more = 2131165313;
		public static final int news_listview = 2131165314;
		public static final int news_webview = 2131165315;
		public static final int none = 2131165316;
		public static final int normal = 2131165317;
		public static final int notification_background = 2131165318;
		public static final int notification_main_column = 2131165319;
		public static final int notification_main_column_container = 2131165320;
		public static final int openTxt = 2131165321;
		public static final int openVal = 2131165322;
		public static final int peTxt = 2131165323;
		public static final int peVal = 2131165324;
		public static final int pf_C = 2131165325;
		public static final int pf_CN = 2131165326;
		public static final int pf_EC = 2131165327;
		public static final int pf_N = 2131165328;
		public static final int portfolio_f = 2131165329;
		public static final int prevCloseTxt = 2131165330;
		public static final int prevCloseVal = 2131165331;
		public static final int progressBar = 2131165332;
		public static final int progress_bar = 2131165333;
		public static final int promoTxt = 2131165334;
		public static final int radio_pf = 2131165335;
		public static final int radio_stklist = 2131165336;
		public static final int rearrng_list = 2131165337;
		public static final int right_icon = 2131165338;
		public static final int right_side = 2131165339;
		public static final int sd_back = 2131165340;
		public static final int sd_refresh = 2131165341;
		public static final int searchBtn = 2131165342;
		public static final int searchNews_list = 2131165343;
		public static final int searchTxt = 2131165344;
		public static final int sharesTxt = 2131165345;
		public static final int sharesVal = 2131165346;
		public static final int sourcendate = 2131165347;
		public static final int standard = 2131165348;
		public static final int status_bar_latest_event_content = 2131165349;
		public static final int stkChange = 2131165350;
		public static final int stkName = 2131165351;
		public static final int stkValue = 2131165352;
		public static final int stkchange = 2131165353;
		public static final int stkdet = 2131165354;
		public static final int stkexchng = 2131165355;
		public static final int stklist_C = 2131165356;
		public static final int stklist_CN = 2131165357;
		public static final int stklist_N = 2131165358;
		public static final int stkname = 2131165359;
		public static final int stkprice = 2131165360;
		public static final int stock_listview = 2131165361;
		public static final int summary = 2131165362;
		public static final int text = 2131165363;
		public static final int text2 = 2131165364;
		public static final int time = 2131165365;
		public static final int title = 2131165366;
		public static final int total_curr_val = 2131165367;
		public static final int total_inv = 2131165368;
		public static final int total_profit = 2131165369;
		public static final int txt = 2131165371;
		public static final int up = 2131165372;
		public static final int user_area = 2131165373;
		public static final int volTxt = 2131165374;
		public static final int volVal = 2131165375;
		public static final int wide = 2131165376;
		public static final int yearRangeTxt = 2131165377;
		public static final int yearRangeVal = 2131165378;
		public static final int yldTxt = 2131165379;
		public static final int yldVal = 2131165380;
		public static final int menu_rearrange = 2131165381;
	}

	public static final class integer {
		private integer() {
		}

		public static final int cancel_button_image_alpha = 2131230720;
		public static final int google_play_services_version = 2131230721;
		public static final int status_bar_notification_info_maxnum = 2131230722;
	}

	public static final class layout {
		private layout() {
		}

		public static final int ad = 2131296256;
		public static final int ad_init = 2131296257;
		public static final int addstock_main = 2131296258;
		public static final int addstock_row = 2131296259;
		public static final int bye = 2131296260;
		public static final int chart = 2131296261;
		public static final int details = 2131296262;
		public static final int details_news = 2131296263;
		public static final int dummy = 2131296264;
		public static final int g_details = 2131296265;
		public static final int g_stk_details_pro = 2131296266;
		public static final int init = 2131296267;
		public static final int init_stk = 2131296268;
		public static final int licinit = 2131296269;
		public static final int mf_add = 2131296271;
		public static final int mf_hold_row = 2131296272;
		public static final int mf_holdings = 2131296273;
		public static final int more_details = 2131296274;
		public static final int moreapps_main = 2131296275;
		public static final int moreapps_row = 2131296276;
		public static final int newsdetails_main = 2131296277;
		public static final int newslist_main = 2131296278;
		public static final int newslist_row = 2131296279;
		public static final int newslist_row_child = 2131296280;
		public static final int newssearch_main = 2131296281;
		public static final int notification_action = 2131296282;
		public static final int notification_action_tombstone = 2131296283;
		public static final int notification_media_action = 2131296284;
		public static final int notification_media_cancel_action = 2131296285;
		public static final int notification_template_big_media = 2131296286;
		public static final int notification_template_big_media_custom = 2131296287;
		public static final int notification_template_big_media_narrow = 2131296288;
		public static final int notification_template_big_media_narrow_custom = 2131296289;
		public static final int notification_template_custom_big = 2131296290;
		public static final int notification_template_icon_group = 2131296291;
		public static final int notification_template_lines_media = 2131296292;
		public static final int notification_template_media = 2131296293;
		public static final int notification_template_media_custom = 2131296294;
		public static final int notification_template_part_chronometer = 2131296295;
		public static final int notification_template_part_time = 2131296296;
		public static final int portfolio_main = 2131296297;
		public static final int rearrange = 2131296298;
		public static final int rearrange_row = 2131296299;
		public static final int remove_ads_f = 2131296300;
		public static final int settings = 2131296301;
		public static final int stk_details = 2131296302;
		public static final int stk_details_pro = 2131296303;
		public static final int stocklist_main = 2131296304;
		public static final int stocklist_row = 2131296305;
		public static final int upgrade_dialog = 2131296306;
	}

	public static final class menu {
		private menu() {
		}

		public static final int chart_menu = 2131361792;
		public static final int details_menu = 2131361793;
		public static final int ma_menu = 2131361794;
		public static final int main_menu = 2131361795;
		public static final int news_main_menu = 2131361796;
		public static final int portfolio_menu = 2131361797;
	}

	public static final class string {
		private string() {
		}

		public static final int action_label_add = 2131427328;
		public static final int action_label_back = 2131427329;
		public static final int action_label_chart = 2131427330;
		public static final int action_label_exit = 2131427331;
		public static final int action_label_gopro = 2131427332;
		public static final int action_label_inverse = 2131427333;
		public static final int action_label_moreapps = 2131427334;
		public static final int action_label_old_version = 2131427335;
		public static final int action_label_rate = 2131427336;
		public static final int action_label_rearrange = 2131427337;
		public static final int action_label_refresh = 2131427338;
		public static final int action_label_remove = 2131427339;
		public static final int action_label_removeads = 2131427340;
		public static final int action_label_search = 2131427341;
		public static final int action_label_settings = 2131427342;
		public static final int action_label_share = 2131427343;
		public static final int action_label_topapps = 2131427344;
		public static final int action_label_web = 2131427345;
		public static final int activity_class_add_stock = 2131427346;
		public static final int activity_class_post_eea_init = 2131427347;
		public static final int adid_amz_apkey = 2131427348;
		public static final int adid_chart = 2131427349;
		public static final int adid_fb_interstitial = 2131427350;
		public static final int adid_portfolio = 2131427351;
		public static final int adid_stkdetails = 2131427352;
		public static final int adid_stkfulldetails = 2131427353;
		public static final int adid_stkinterstitial = 2131427354;
		public static final int adid_stkinterstitial_mediate = 2131427355;
		public static final int adid_stklist = 2131427356;
		public static final int adid_stklist_mediate = 2131427357;
		public static final int admob_ad_id_details = 2131427358;
		public static final int admob_ad_id_interstitial = 2131427359;
		public static final int admob_ad_id_list = 2131427360;
		public static final int app_activity_class = 2131427361;
		public static final int app_name = 2131427362;
		public static final int as_btnTxt = 2131427363;
		public static final int as_err_blank = 2131427364;
		public static final int as_err_minstklen = 2131427365;
		public static final int as_err_mkt_noresult = 2131427366;
		public static final int as_err_stk_noresult = 2131427367;
		public static final int as_searchBtn = 2131427368;
		public static final int as_searchTxt = 2131427369;
		public static final int as_title_mkt = 2131427370;
		public static final int as_title_stk = 2131427371;
		public static final int base_holding_string = 2131427372;
		public static final int common_google_play_services_enable_button = 2131427373;
		public static final int common_google_play_services_enable_text = 2131427374;
		public static final int common_google_play_services_enable_title = 2131427375;
		public static final int common_google_play_services_install_button = 2131427376;
		public static final int common_google_play_services_install_text = 2131427377;
		public static final int common_google_play_services_install_title = 2131427378;
		public static final int common_google_play_services_notification_channel_name = 2131427379;
		public static final int common_google_play_services_notification_ticker = 2131427380;
		public static final int common_google_play_services_unknown_issue = 2131427381;
		public static final int common_google_play_services_unsupported_text = 2131427382;
		public static final int common_google_play_services_update_button = 2131427383;
		public static final int common_google_play_services_update_text = 2131427384;
		public static final int common_google_play_services_update_title = 2131427385;
		public static final int common_google_play_services_updating_text = 2131427386;
		public static final int common_google_play_services_wear_update_text = 2131427387;
		public static final int common_open_on_phone = 2131427388;
		public static final int common_signin_button_text = 2131427389;
		public static final int common_signin_button_text_long = 2131427390;
		public static final int dialog_conn_error = 2131427392;
		public static final int dialog_exit = 2131427393;
		public static final int dialog_more = 2131427394;
		public static final int dialog_proexit = 2131427395;
		public static final int dialogtext_tab = 2131427396;
		public static final int dialogtext_upgrade = 2131427397;
		public static final int dialogtext_web = 2131427398;
		public static final int dialogtitle_exit = 2131427399;
		public static final int dialogtitle_more = 2131427400;
		public static final int dialogtitle_tab = 2131427401;
		public static final int dialogtitle_upgrade = 2131427402;
		public static final int dialogtitle_web = 2131427403;
		public static final int eea_consent_str = 2131427404;
		public static final int exchange_filter_prefix = 2131427405;
		public static final int hello = 2131427413;
		public static final int init_class = 2131427414;
		public static final int init_loading_str = 2131427415;
		public static final int ma_header = 2131427416;
		public static final int ma_title = 2131427417;
		public static final int news_promoTxt = 2131427424;
		public static final int news_share_email_subj = 2131427425;
		public static final int news_share_txt = 2131427426;
		public static final int ns_err_news_noresult = 2131427427;
		public static final int ns_title = 2131427428;
		public static final int play_key = 2131427429;
		public static final int portfolio_stock_display = 2131427430;
		public static final int remad_btn_1yr = 2131427432;
		public static final int remad_btn_unlimited = 2131427433;
		public static final int s1 = 2131427434;
		public static final int s2 = 2131427435;
		public static final int s3 = 2131427436;
		public static final int s4 = 2131427437;
		public static final int s5 = 2131427438;
		public static final int s6 = 2131427439;
		public static final int s7 = 2131427440;
		public static final int sku_1yr = 2131427441;
		public static final int sku_unlimited = 2131427442;
		public static final int status_bar_notification_info_overflow = 2131427443;
		public static final int stk_country_noti_msg = 2131427444;
		public static final int stk_data_source = 2131427445;
		public static final int stk_dialog_rate_title = 2131427446;
		public static final int stk_dialog_rate_txt = 2131427447;
		public static final int stk_share_email_subj = 2131427448;
		public static final int stk_share_txt = 2131427449;
		public static final int stkdet_52wkhigh = 2131427450;
		public static final int stkdet_52wklow = 2131427451;
		public static final int stkdet_avvo = 2131427452;
		public static final int stkdet_beta = 2131427453;
		public static final int stkdet_chrtLink1d = 2131427454;
		public static final int stkdet_chrtLink1m = 2131427455;
		public static final int stkdet_chrtLink1y = 2131427456;
		public static final int stkdet_chrtLink3m = 2131427457;
		public static final int stkdet_chrtLink5d = 2131427458;
		public static final int stkdet_chrtLink5y = 2131427459;
		public static final int stkdet_chrtLinkMax = 2131427460;
		public static final int stkdet_chrtLinkMore = 2131427461;
		public static final int stkdet_dayhigh = 2131427462;
		public static final int stkdet_daylow = 2131427463;
		public static final int stkdet_dayrange = 2131427464;
		public static final int stkdet_div = 2131427465;
		public static final int stkdet_eps = 2131427466;
		public static final int stkdet_exchange = 2131427467;
		public static final int stkdet_fullscrchart = 2131427468;
		public static final int stkdet_instown = 2131427469;
		public static final int stkdet_lasttrdtime = 2131427470;
		public static final int stkdet_mc = 2131427471;
		public static final int stkdet_moreDetailslink = 2131427472;
		public static final int stkdet_news = 2131427473;
		public static final int stkdet_open = 2131427474;
		public static final int stkdet_pe = 2131427475;
		public static final int stkdet_prevclose = 2131427476;
		public static final int stkdet_shares = 2131427477;
		public static final int stkdet_type = 2131427478;
		public static final int stkdet_volume = 2131427479;
		public static final int stkdet_yearrange = 2131427480;
		public static final int stkdet_yld = 2131427481;
		public static final int stklist_syserr_msg = 2131427482;
		public static final int stocklist_stock_display = 2131427483;
		public static final int tab_head_about = 2131427484;
		public static final int tab_head_mkt = 2131427485;
		public static final int tab_head_moreapps = 2131427486;
		public static final int tab_head_pf = 2131427487;
		public static final int tab_head_stks = 2131427488;
		public static final int tab_head_topapps = 2131427489;
		public static final int toast_mkt_added = 2131427490;
		public static final int toast_mkt_removed = 2131427491;
		public static final int toast_news_no_articles = 2131427492;
		public static final int toast_notification_edit = 2131427493;
		public static final int toast_notify_stockdet = 2131427494;
		public static final int toast_stk_added = 2131427495;
		public static final int toast_stk_exist = 2131427496;
		public static final int toast_stk_removed = 2131427497;
		public static final int toast_trans_added = 2131427498;
		public static final int toast_trans_edited = 2131427499;
		public static final int toast_trans_removed = 2131427500;
	}

	public static final class style {
		private style() {
		}

		public static final int AppTheme = 2131492864;
		public static final int MoreApps = 2131492865;
		public static final int MoreApps_Title = 2131492866;
		public static final int NewsItemRow = 2131492867;
		public static final int NewsItemSummary = 2131492868;
		public static final int NewsItemTitle = 2131492869;
		public static final int StkFont = 2131492870;
		public static final int StkFont_chng = 2131492871;
		public static final int StkFont_chng_negative = 2131492872;
		public static final int StkFont_price = 2131492873;
		public static final int StkFontNew = 2131492874;
		public static final int StkFontNew_chng = 2131492875;
		public static final int StkFontNew_chng_negative = 2131492876;
		public static final int StkFontNew_price = 2131492877;
		public static final int TextAppearance_Compat_Notification = 2131492878;
		public static final int TextAppearance_Compat_Notification_Info = 2131492879;
		public static final int TextAppearance_Compat_Notification_Info_Media = 2131492880;
		public static final int TextAppearance_Compat_Notification_Line2 = 2131492881;
		public static final int TextAppearance_Compat_Notification_Line2_Media = 2131492882;
		public static final int TextAppearance_Compat_Notification_Media = 2131492883;
		public static final int TextAppearance_Compat_Notification_Time = 2131492884;
		public static final int TextAppearance_Compat_Notification_Time_Media = 2131492885;
		public static final int TextAppearance_Compat_Notification_Title = 2131492886;
		public static final int TextAppearance_Compat_Notification_Title_Media = 2131492887;
		public static final int Theme_IAPTheme = 2131492888;
		public static final int Theme_Sherlock = 2131492889;
		public static final int Theme_Sherlock_Light = 2131492890;
		public static final int Widget_Compat_NotificationActionContainer = 2131492891;
		public static final int Widget_Compat_NotificationActionText = 2131492892;
		public static final int leftCol = 2131492893;
		public static final int mf_add_caption = 2131492894;
		public static final int mf_hold_row_code = 2131492895;
		public static final int mf_small = 2131492896;
		public static final int mf_small_blue = 2131492897;
		public static final int rightCol = 2131492898;
		public static final int stkDet_change = 2131492899;
		public static final int stkDet_main = 2131492900;
		public static final int stkDet_price = 2131492901;
		public static final int stkMoreDet_change = 2131492902;
		public static final int stkMoreDet_leftCol = 2131492903;
		public static final int stkMoreDet_main = 2131492904;
		public static final int stkMoreDet_price = 2131492905;
		public static final int stkMoreDet_rightCol = 2131492906;
	}

	public static final class styleable {
		private styleable() {
		}

		public static final int[] AdsAttrs = new int[] { 2130837504, 2130837505, 2130837506 };

		public static final int[] FontFamily = new int[] { 2130837511, 2130837512, 2130837513, 2130837514, 2130837515, 2130837516 };

		public static final int[] FontFamilyFont = new int[] { 2130837510, 2130837517, 2130837518 };

		public static final int[] LoadingImageView = new int[] { 2130837508, 2130837519, 2130837520 };

		public static final int[] SignInButton = new int[] { 2130837507, 2130837509, 2130837521 };

		public static final int AdsAttrs_adSize = 0;

		public static final int AdsAttrs_adSizes = 1;

		public static final int AdsAttrs_adUnitId = 2;

		public static final int FontFamilyFont_font = 0;

		public static final int FontFamilyFont_fontStyle = 1;

		public static final int FontFamilyFont_fontWeight = 2;

		public static final int FontFamily_fontProviderAuthority = 0;

		public static final int FontFamily_fontProviderCerts = 1;

		public static final int FontFamily_fontProviderFetchStrategy = 2;

		public static final int FontFamily_fontProviderFetchTimeout = 3;

		public static final int FontFamily_fontProviderPackage = 4;

		public static final int FontFamily_fontProviderQuery = 5;

		public static final int LoadingImageView_circleCrop = 0;

		public static final int LoadingImageView_imageAspectRatio = 1;

		public static final int LoadingImageView_imageAspectRatioAdjust = 2;

		public static final int SignInButton_buttonSize = 0;

		public static final int SignInButton_colorScheme = 1;

		public static final int SignInButton_scopeUris = 2;
	}

	public static final class xml {
		private xml() {
		}

		public static final int network_security_config = 2131623936;
		public static final int remote_config_defaults = 2131623937;
	}
}
