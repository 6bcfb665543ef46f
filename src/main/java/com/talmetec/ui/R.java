package com.talmetec.ui;

public final class R {
  private R() {}
  public static final class color {
    private color() {}

    public static final int black = 0x7f050021;

    public static final int purple_200 = 0x7f0502e3;

    public static final int purple_500 = 0x7f0502e4;

    public static final int purple_700 = 0x7f0502e5;

    public static final int teal_200 = 0x7f0502f2;

    public static final int teal_700 = 0x7f0502f3;

    public static final int white = 0x7f0502f6;
  }
  public static final class dimen {
    private dimen() {}

    public static final int activity_horizontal_margin = 0x7f060051;

    public static final int activity_vertical_margin = 0x7f060052;

    public static final int shadow_width = 0x7f060301;

    public static final int slidingmenu_offset = 0x7f060302;
  }
  public static final class drawable {
    private drawable() {}

    public static final int about_bn1 = 0x7f070078;

    public static final int about_bn2 = 0x7f070079;

    public static final int about_mbn_bg = 0x7f07007a;

    public static final int about_showleft_selector = 0x7f07007b;

    public static final int aboutbbg = 0x7f07007c;

    public static final int addbg = 0x7f07007d;

    public static final int address = 0x7f07007e;

    public static final int applogo = 0x7f07007f;

    public static final int applogo2 = 0x7f070080;

    public static final int applogo3 = 0x7f070081;

    public static final int area1a = 0x7f070082;

    public static final int area1b = 0x7f070083;

    public static final int area1c = 0x7f070084;

    public static final int area2a = 0x7f070085;

    public static final int area2b = 0x7f070086;

    public static final int area3 = 0x7f070087;

    public static final int area4 = 0x7f070088;

    public static final int area5 = 0x7f070089;

    public static final int area678 = 0x7f07008a;

    public static final int arrow_down = 0x7f07008b;

    public static final int arrow_up = 0x7f07008c;

    public static final int backbg1 = 0x7f07008f;

    public static final int backbg2 = 0x7f070090;

    public static final int backbg3 = 0x7f070091;

    public static final int backbn_selector = 0x7f070092;

    public static final int beveragebg = 0x7f070093;

    public static final int bg_macau_price = 0x7f070094;

    public static final int bluebg = 0x7f070095;

    public static final int brushbg = 0x7f070096;

    public static final int btn_up_green = 0x7f07009f;

    public static final int btn_up_orange = 0x7f0700a0;

    public static final int calendarbg = 0x7f0700a1;

    public static final int cart_leftbn_selector = 0x7f0700a2;

    public static final int cart_rightbn_selector = 0x7f0700a3;

    public static final int cartcountbg = 0x7f0700a4;

    public static final int cartitem5bg = 0x7f0700a5;

    public static final int cartitembn = 0x7f0700a6;

    public static final int cartitemlistbg = 0x7f0700a7;

    public static final int cartlbn1 = 0x7f0700a8;

    public static final int cartlbn2 = 0x7f0700a9;

    public static final int cartrbn1 = 0x7f0700aa;

    public static final int cartrbn2 = 0x7f0700ab;

    public static final int cartshopbg = 0x7f0700ac;

    public static final int cartshopitem1bg = 0x7f0700ad;

    public static final int cartshopitem2bg = 0x7f0700ae;

    public static final int cc_logo = 0x7f0700af;

    public static final int cc_outside = 0x7f0700b0;

    public static final int cclearcartbnbg = 0x7f0700b1;

    public static final int cclearcartbnbg1 = 0x7f0700b2;

    public static final int ccountbg = 0x7f0700b3;

    public static final int certified_shop_wbg = 0x7f0700b4;

    public static final int certifiedshop_logo320 = 0x7f0700b5;

    public static final int check = 0x7f0700b6;

    public static final int checkbox = 0x7f0700b7;

    public static final int clear_cart_bn_selector = 0x7f0700b8;

    public static final int clickbg = 0x7f0700b9;

    public static final int closebg = 0x7f0700ba;

    public static final int comm_title_bg = 0x7f0700bb;

    public static final int corner_label = 0x7f0700cf;

    public static final int corner_label_w = 0x7f0700d0;

    public static final int cothes_thumb = 0x7f0700d1;

    public static final int cowbg = 0x7f0700d2;

    public static final int cps_button = 0x7f0700d3;

    public static final int dialogbg = 0x7f0700d9;

    public static final int dialogbg1 = 0x7f0700da;

    public static final int dialogbg3 = 0x7f0700db;

    public static final int dialogbg6 = 0x7f0700dc;

    public static final int diaperbg = 0x7f0700dd;

    public static final int dropbg = 0x7f0700de;

    public static final int float_box = 0x7f0700df;

    public static final int fragment_confirm_btn = 0x7f0700e0;

    public static final int freshbg = 0x7f0700e1;

    public static final int fuel_logo = 0x7f0700e2;

    public static final int g_title_bar_back_icon = 0x7f0700e3;

    public static final int g_title_bar_back_icon_hover = 0x7f0700e4;

    public static final int g_unread_messages_bg = 0x7f0700e5;

    public static final int goods_bn_10bg = 0x7f0700e6;

    public static final int goods_bn_11bg = 0x7f0700e7;

    public static final int goods_bn_12bg = 0x7f0700e8;

    public static final int goods_bn_13bg = 0x7f0700e9;

    public static final int goods_bn_14bg = 0x7f0700ea;

    public static final int goods_bn_15bg = 0x7f0700eb;

    public static final int goods_bn_16bg = 0x7f0700ec;

    public static final int goods_bn_17bg = 0x7f0700ed;

    public static final int goods_bn_18bg = 0x7f0700ee;

    public static final int goods_bn_1bg = 0x7f0700ef;

    public static final int goods_bn_2bg = 0x7f0700f0;

    public static final int goods_bn_3bg = 0x7f0700f1;

    public static final int goods_bn_4bg = 0x7f0700f2;

    public static final int goods_bn_5bg = 0x7f0700f3;

    public static final int goods_bn_6bg = 0x7f0700f4;

    public static final int goods_bn_7bg = 0x7f0700f5;

    public static final int goods_bn_8bg = 0x7f0700f6;

    public static final int goods_bn_9bg = 0x7f0700f7;

    public static final int goods_bn_clickbg = 0x7f0700f8;

    public static final int greenbg = 0x7f0700fb;

    public static final int home_b = 0x7f0700fc;

    public static final int home_bg = 0x7f0700fd;

    public static final int home_setting = 0x7f0700fe;

    public static final int ic_comm_title_bg = 0x7f070102;

    public static final int ic_launcher = 0x7f070104;

    public static final int ic_launcher_background = 0x7f070105;

    public static final int ic_launcher_foreground = 0x7f070106;

    public static final int icebg = 0x7f07010f;

    public static final int icon_marka = 0x7f070110;

    public static final int im_twenty_drop = 0x7f070111;

    public static final int indexlogo = 0x7f070112;

    public static final int it_btn_6 = 0x7f070113;

    public static final int it_ui_btn = 0x7f070114;

    public static final int it_ui_btn_2 = 0x7f070115;

    public static final int it_ui_btn_3 = 0x7f070116;

    public static final int it_ui_btn_green = 0x7f070117;

    public static final int it_ui_dark_gray_btn = 0x7f070118;

    public static final int it_ui_date_btn = 0x7f070119;

    public static final int it_ui_gray_btn = 0x7f07011a;

    public static final int it_ui_header_bg = 0x7f07011b;

    public static final int it_ui_mv_btn = 0x7f07011c;

    public static final int it_ui_red_btn = 0x7f07011d;

    public static final int it_ui_small_gray_btn = 0x7f07011e;

    public static final int it_ui_white_btn = 0x7f07011f;

    public static final int leftmbigbg = 0x7f070120;

    public static final int leftmitembbg1 = 0x7f070121;

    public static final int leftmitembbg2 = 0x7f070122;

    public static final int leftmitembbg3 = 0x7f070123;

    public static final int leftmitembbg4 = 0x7f070124;

    public static final int leftmitembbg5 = 0x7f070125;

    public static final int leftmitembbg6 = 0x7f070126;

    public static final int leftmitembbg7 = 0x7f070127;

    public static final int leftmitembbgex1 = 0x7f070128;

    public static final int leftmitembbgex2 = 0x7f070129;

    public static final int leftmitembbgex3 = 0x7f07012a;

    public static final int leftroundbg = 0x7f07012b;

    public static final int listitembg = 0x7f07012c;

    public static final int listitembg1 = 0x7f07012d;

    public static final int livebg = 0x7f07012e;

    public static final int lmenubn = 0x7f07012f;

    public static final int logo_title = 0x7f070130;

    public static final int low_price_wbg = 0x7f070131;

    public static final int lowitem1bg = 0x7f070132;

    public static final int lowitembg = 0x7f070133;

    public static final int lowitembg3 = 0x7f070134;

    public static final int lowitembg4 = 0x7f070135;

    public static final int lowmainbnbg = 0x7f070136;

    public static final int lowmaincontentbg = 0x7f070137;

    public static final int lowregionbg = 0x7f070138;

    public static final int lranbg = 0x7f070139;

    public static final int lranbg_r = 0x7f07013a;

    public static final int macau_price_bg = 0x7f070146;

    public static final int main_blue_button = 0x7f070147;

    public static final int main_bn_click = 0x7f070148;

    public static final int main_green_button = 0x7f070149;

    public static final int main_orange_button = 0x7f07014a;

    public static final int main_title_slidingmenu_left_normal = 0x7f07014b;

    public static final int main_title_slidingmenu_left_pressed = 0x7f07014c;

    public static final int market_icon_default = 0x7f07014d;

    public static final int market_logo = 0x7f07014e;

    public static final int marketicondefault = 0x7f07014f;

    public static final int mart_thumb = 0x7f070150;

    public static final int menubnbg = 0x7f07015b;

    public static final int menubnbg1 = 0x7f07015c;

    public static final int menuline = 0x7f07015d;

    public static final int mimage0 = 0x7f07015e;

    public static final int mimage00 = 0x7f07015f;

    public static final int mimage1 = 0x7f070160;

    public static final int mimage11 = 0x7f070161;

    public static final int mimage2 = 0x7f070162;

    public static final int mimage22 = 0x7f070163;

    public static final int mimage3 = 0x7f070164;

    public static final int mimage33 = 0x7f070165;

    public static final int mimage4 = 0x7f070166;

    public static final int mimage44 = 0x7f070167;

    public static final int mimage5 = 0x7f070168;

    public static final int mimage55 = 0x7f070169;

    public static final int mimage6 = 0x7f07016a;

    public static final int mimage66 = 0x7f07016b;

    public static final int mimage7 = 0x7f07016c;

    public static final int mimage77 = 0x7f07016d;

    public static final int mimageconfig = 0x7f07016e;

    public static final int mimageex1 = 0x7f07016f;

    public static final int mimageex2 = 0x7f070170;

    public static final int mimageex3 = 0x7f070171;

    public static final int mimageother = 0x7f070172;

    public static final int mimageother1 = 0x7f070173;

    public static final int mimageother2 = 0x7f070174;

    public static final int myprogress = 0x7f07019a;

    public static final int netdefault = 0x7f07019c;

    public static final int new_update = 0x7f07019d;

    public static final int no_unread_messages = 0x7f07019e;

    public static final int nocolor = 0x7f07019f;

    public static final int noodlebg = 0x7f0701a0;

    public static final int oilbg = 0x7f0701ad;

    public static final int orangebg = 0x7f0701ae;

    public static final int personal_thumb = 0x7f0701af;

    public static final int phone = 0x7f0701b0;

    public static final int progress_indeterminate = 0x7f0701b1;

    public static final int progress_indeterminate_rotation = 0x7f0701b2;

    public static final int progressbar_blue = 0x7f0701b3;

    public static final int progressbar_cpu = 0x7f0701b4;

    public static final int progressbg = 0x7f0701b5;

    public static final int pull_to_refresh_header_background = 0x7f0701b6;

    public static final int qrcode_textbn_selector = 0x7f0701b7;

    public static final int qrcodebn_selector = 0x7f0701b8;

    public static final int qrcodeseabg2 = 0x7f0701b9;

    public static final int qrcodesearch1 = 0x7f0701ba;

    public static final int qrcodesearch2 = 0x7f0701bb;

    public static final int qrcodetx1 = 0x7f0701bc;

    public static final int qrcodetx2 = 0x7f0701bd;

    public static final int raffle_ticket_i = 0x7f0701be;

    public static final int refresh = 0x7f0701bf;

    public static final int regionlowbnbg = 0x7f0701c0;

    public static final int repeatbg = 0x7f0701c1;

    public static final int ricebg = 0x7f0701c2;

    public static final int risebg = 0x7f0701c3;

    public static final int round_white_btn = 0x7f0701c4;

    public static final int round_yellow_btn = 0x7f0701c5;

    public static final int rranbg = 0x7f0701c6;

    public static final int rranbg_r = 0x7f0701c7;

    public static final int searchbnbg = 0x7f0701c8;

    public static final int searchtextbg = 0x7f0701c9;

    public static final int select_goods_bn10_selector = 0x7f0701ca;

    public static final int select_goods_bn11_selector = 0x7f0701cb;

    public static final int select_goods_bn12_selector = 0x7f0701cc;

    public static final int select_goods_bn13_selector = 0x7f0701cd;

    public static final int select_goods_bn14_selector = 0x7f0701ce;

    public static final int select_goods_bn15_selector = 0x7f0701cf;

    public static final int select_goods_bn16_selector = 0x7f0701d0;

    public static final int select_goods_bn17_selector = 0x7f0701d1;

    public static final int select_goods_bn18_selector = 0x7f0701d2;

    public static final int select_goods_bn1_selector = 0x7f0701d3;

    public static final int select_goods_bn2_selector = 0x7f0701d4;

    public static final int select_goods_bn3_selector = 0x7f0701d5;

    public static final int select_goods_bn4_selector = 0x7f0701d6;

    public static final int select_goods_bn5_selector = 0x7f0701d7;

    public static final int select_goods_bn6_selector = 0x7f0701d8;

    public static final int select_goods_bn7_selector = 0x7f0701d9;

    public static final int select_goods_bn8_selector = 0x7f0701da;

    public static final int select_goods_bn9_selector = 0x7f0701db;

    public static final int shadow = 0x7f0701dc;

    public static final int share = 0x7f0701dd;

    public static final int share11 = 0x7f0701de;

    public static final int shop30 = 0x7f0701df;

    public static final int shop40 = 0x7f0701e0;

    public static final int shop_back_selector = 0x7f0701e1;

    public static final int shop_detail_back_selector = 0x7f0701e2;

    public static final int shopcatbg = 0x7f0701e3;

    public static final int shopdetailimg = 0x7f0701e4;

    public static final int shopi1error = 0x7f0701e5;

    public static final int shopi2error = 0x7f0701e6;

    public static final int shopiprogress = 0x7f0701e7;

    public static final int shopitem1bg = 0x7f0701e8;

    public static final int shopmap = 0x7f0701e9;

    public static final int showleft_selector = 0x7f0701ea;

    public static final int showright_selector = 0x7f0701eb;

    public static final int showright_share = 0x7f0701ec;

    public static final int sinceres_item_selector = 0x7f0701ed;

    public static final int sixlogo = 0x7f0701ee;

    public static final int snacksbg = 0x7f0701ef;

    public static final int softupdate = 0x7f0701f0;

    public static final int spcialline = 0x7f0701f1;

    public static final int special_product_wbg = 0x7f0701f2;

    public static final int specialtitlebg = 0x7f0701f3;

    public static final int speedtest_testbn = 0x7f0701f4;

    public static final int spgray = 0x7f0701f5;

    public static final int spicebg = 0x7f0701f6;

    public static final int sptypebg = 0x7f0701f7;

    public static final int supermarket_logo = 0x7f0701f8;

    public static final int supermarket_wbg = 0x7f0701f9;

    public static final int sysbg = 0x7f0701fa;

    public static final int tinbg = 0x7f0701fc;

    public static final int titemdetailbg = 0x7f0701fd;

    public static final int title_macau_price = 0x7f0701fe;

    public static final int tkuan = 0x7f0701ff;

    public static final int toiletbg = 0x7f070200;

    public static final int tool_box_fragment_bg_normal = 0x7f070201;

    public static final int tool_box_fragment_bg_pressed = 0x7f070202;

    public static final int tool_box_fragment_bg_selected = 0x7f070203;

    public static final int tool_box_fragment_bg_selector = 0x7f070204;

    public static final int tools_box_invite_btn = 0x7f070205;

    public static final int tools_box_invite_btn_hover = 0x7f070206;

    public static final int tools_box_invite_btn_selector = 0x7f070207;

    public static final int transport_thumb = 0x7f07020a;

    public static final int travel_thumb = 0x7f07020b;

    public static final int trolleybg = 0x7f07020c;

    public static final int twentgooditembg = 0x7f07020d;

    public static final int twenty_back_selector = 0x7f07020e;

    public static final int twentydialogbg = 0x7f07020f;

    public static final int twentylbg = 0x7f070210;

    public static final int twentymidbg = 0x7f070211;

    public static final int twentyrbg = 0x7f070212;

    public static final int twentytopbg = 0x7f070213;

    public static final int unclickbg = 0x7f070214;

    public static final int update_post = 0x7f070215;

    public static final int wbluebg = 0x7f070216;

    public static final int wcm = 0x7f070217;

    public static final int welcomebnlbg = 0x7f070218;

    public static final int welcomebnrbg = 0x7f070219;

    public static final int whitebg = 0x7f07021a;

    public static final int wotherstt = 0x7f07021b;

    public static final int wseartch = 0x7f07021c;

    public static final int wsetting = 0x7f07021d;

    public static final int wwhitebg = 0x7f07021e;

    public static final int zerobg = 0x7f07021f;
  }
  public static final class id {
    private id() {}

    public static final int auto_focus = 0x7f080054;

    public static final int btn_view_cancel = 0x7f08005c;

    public static final int cntn = 0x7f08006f;

    public static final int custom_icon = 0x7f08007d;

    public static final int decode = 0x7f080083;

    public static final int decode_failed = 0x7f080084;

    public static final int decode_succeeded = 0x7f080085;

    public static final int enbn = 0x7f0800a3;

    public static final int encode_failed = 0x7f0800a4;

    public static final int encode_succeeded = 0x7f0800a5;

    public static final int gridview = 0x7f0800c3;

    public static final int ivTitleBtnLeft = 0x7f0800d9;

    public static final int ivTitleName = 0x7f0800da;

    public static final int launch_product_query = 0x7f0800de;

    public static final int main = 0x7f0800ea;

    public static final int otherstation_browser_wv = 0x7f080136;

    public static final int progressBar1 = 0x7f080148;

    public static final int ptbn = 0x7f08014b;

    public static final int quit = 0x7f08014c;

    public static final int restart_preview = 0x7f080150;

    public static final int return_scan_result = 0x7f080151;

    public static final int rlCommenTitleBG = 0x7f080157;

    public static final int search_book_contents_failed = 0x7f080168;

    public static final int search_book_contents_succeeded = 0x7f080169;

    public static final int spinner_view = 0x7f08018f;

    public static final int tv_custom_content = 0x7f0801d3;

    public static final int tv_custom_time = 0x7f0801d4;

    public static final int tv_custom_title = 0x7f0801d5;

    public static final int update_btn = 0x7f0801da;

    public static final int update_head_bar = 0x7f0801db;

    public static final int update_view = 0x7f0801dc;

    public static final int wait_label = 0x7f0801e5;

    public static final int webview = 0x7f0801e6;
  }
  public static final class layout {
    private layout() {}

    public static final int language = 0x7f0b002c;

    public static final int other_station_brower = 0x7f0b006f;

    public static final int push_notification = 0x7f0b0070;

    public static final int start_main = 0x7f0b0074;

    public static final int static_page = 0x7f0b0075;
  }
  public static final class mipmap {
    private mipmap() {}

    public static final int ic_launcher = 0x7f0d0000;

    public static final int ic_launcher_round = 0x7f0d0001;
  }
  public static final class string {
    private string() {}

    public static final int About_us_text = 0x7f100000;

    public static final int BTN_EXIT = 0x7f100001;

    public static final int BTN_OK = 0x7f100002;

    public static final int BTN_SETTING = 0x7f100003;

    public static final int Contact_us_text = 0x7f100004;

    public static final int Functions_text = 0x7f100005;

    public static final int Loweset_text = 0x7f100006;

    public static final int MSG_CONNECTION_ERROR = 0x7f100007;

    public static final int MSG_CONNECTION_ERROR_TRY = 0x7f100008;

    public static final int MSG_ERROR = 0x7f100009;

    public static final int MSG_RECOVER_CONNECTION = 0x7f10000a;

    public static final int MSG_SUCCESS_DOWNLOAD = 0x7f10000b;

    public static final int NEW_FUNCTION = 0x7f10000c;

    public static final int Online_Complaint_text = 0x7f10000d;

    public static final int Shop_type_text = 0x7f10000e;

    public static final int Spmarket_price_information_Platform1_text = 0x7f10000f;

    public static final int Spmarket_price_information_Platform_text = 0x7f100010;

    public static final int Supermarkets_text = 0x7f100011;

    public static final int action_settings = 0x7f10002d;

    public static final int address_text = 0x7f10002e;

    public static final int all_macau_low_text = 0x7f10002f;

    public static final int app_descrip = 0x7f100031;

    public static final int app_name = 0x7f100032;

    public static final int app_set = 0x7f100033;

    public static final int area1_text = 0x7f100035;

    public static final int area2_text = 0x7f100036;

    public static final int area3_text = 0x7f100037;

    public static final int area4_text = 0x7f100038;

    public static final int area5_text = 0x7f100039;

    public static final int area6_text = 0x7f10003a;

    public static final int area7_text = 0x7f10003b;

    public static final int area8_text = 0x7f10003c;

    public static final int area9_text = 0x7f10003d;

    public static final int area_text = 0x7f10003e;

    public static final int babies_text = 0x7f10003f;

    public static final int biscuit_text = 0x7f100040;

    public static final int brush_text = 0x7f100047;

    public static final int cancel = 0x7f100048;

    public static final int cancel_text = 0x7f100049;

    public static final int cart_area_text = 0x7f10004a;

    public static final int cheap_text = 0x7f10004e;

    public static final int clear_basket_text = 0x7f10004f;

    public static final int comfirt_info_text = 0x7f100051;

    public static final int comfirt_text = 0x7f100052;

    public static final int crash_error_report_toast_text = 0x7f100065;

    public static final int dataerror = 0x7f100066;

    public static final int default_notification_channel_id = 0x7f100067;

    public static final int default_web_client_id = 0x7f100068;

    public static final int difference_between_highest_lowest_text = 0x7f100069;

    public static final int drug_text = 0x7f10006a;

    public static final int empty = 0x7f10006b;

    public static final int expensive_text = 0x7f10006e;

    public static final int festivefoods_text = 0x7f100073;

    public static final int finish = 0x7f100074;

    public static final int firebase_database_url = 0x7f100075;

    public static final int food_text = 0x7f100076;

    public static final int fresh_text = 0x7f100077;

    public static final int fuelprice_text = 0x7f100078;

    public static final int gcm_defaultSenderId = 0x7f100079;

    public static final int goback = 0x7f10007a;

    public static final int goods_text = 0x7f10007b;

    public static final int google_api_key = 0x7f10007c;

    public static final int google_app_id = 0x7f10007d;

    public static final int google_crash_reporting_api_key = 0x7f10007e;

    public static final int google_storage_bucket = 0x7f10007f;

    public static final int highest_selling_price_text = 0x7f100081;

    public static final int highest_supermarket_text = 0x7f100082;

    public static final int hint_text = 0x7f100083;

    public static final int hintdcontent0 = 0x7f100084;

    public static final int hintdcontent1 = 0x7f100085;

    public static final int hintdcontent2 = 0x7f100086;

    public static final int hintdcontent3 = 0x7f100087;

    public static final int hintdcontent4 = 0x7f100088;

    public static final int hintdcontent5 = 0x7f100089;

    public static final int hintdcontent6 = 0x7f10008a;

    public static final int hintdcontent7 = 0x7f10008b;

    public static final int hintdcontent8 = 0x7f10008c;

    public static final int hintdcontent9 = 0x7f10008d;

    public static final int household_text = 0x7f10008e;

    public static final int ice_text = 0x7f10008f;

    public static final int imhere = 0x7f100091;

    public static final int install_map_post = 0x7f100092;

    public static final int language_set = 0x7f100094;

    public static final int language_set_point = 0x7f100095;

    public static final int last_month_text = 0x7f100096;

    public static final int leftmenu_title = 0x7f100097;

    public static final int list_friends = 0x7f100098;

    public static final int loading_text = 0x7f100099;

    public static final int location_permission_denied = 0x7f10009a;

    public static final int look = 0x7f10009b;

    public static final int low_goods_count_text = 0x7f10009c;

    public static final int low_goods_text = 0x7f10009d;

    public static final int low_select_region_text = 0x7f10009e;

    public static final int lowest_selling_price_text = 0x7f10009f;

    public static final int lowest_supermarket_text = 0x7f1000a0;

    public static final int lowestprice_all_text = 0x7f1000a1;

    public static final int lowestpricebn_text = 0x7f1000a2;

    public static final int macao_text = 0x7f1000b2;

    public static final int menu_item0 = 0x7f1000c9;

    public static final int menu_item1 = 0x7f1000ca;

    public static final int menu_item10 = 0x7f1000cb;

    public static final int menu_item2 = 0x7f1000cc;

    public static final int menu_item3 = 0x7f1000cd;

    public static final int menu_item4 = 0x7f1000ce;

    public static final int menu_item5 = 0x7f1000cf;

    public static final int menu_item6 = 0x7f1000d0;

    public static final int menu_item7 = 0x7f1000d1;

    public static final int menu_item8 = 0x7f1000d2;

    public static final int menu_item9 = 0x7f1000d3;

    public static final int menu_item_ex1 = 0x7f1000d4;

    public static final int menu_item_ex2 = 0x7f1000d5;

    public static final int menu_item_fifty_percent = 0x7f1000d6;

    public static final int menu_item_set = 0x7f1000d7;

    public static final int menu_item_sgs = 0x7f1000d8;

    public static final int menu_item_twenty_drop = 0x7f1000d9;

    public static final int milk_text = 0x7f1000da;

    public static final int milkpowder_text = 0x7f1000db;

    public static final int missing_text = 0x7f1000dc;

    public static final int msg_no_data = 0x7f1000dd;

    public static final int multi_share = 0x7f10011c;

    public static final int neterror = 0x7f10011d;

    public static final int new_text = 0x7f10011e;

    public static final int nodataerror = 0x7f10011f;

    public static final int noodle_text = 0x7f100120;

    public static final int oil_text = 0x7f100121;

    public static final int open_gps_post = 0x7f100122;

    public static final int oralcareproducts_text = 0x7f100123;

    public static final int percentage_change_text = 0x7f100129;

    public static final int permission_rationale_location = 0x7f10012a;

    public static final int permission_required_toast = 0x7f10012b;

    public static final int preference_file_key = 0x7f100176;

    public static final int point = 0x7f10012c;

    public static final int price_diff_list_text = 0x7f10012d;

    public static final int products_basket_text = 0x7f10012e;

    public static final int project_id = 0x7f10012f;

    public static final int pull_to_refresh = 0x7f100130;

    public static final int push_button = 0x7f100131;

    public static final int push_off = 0x7f100132;

    public static final int push_on = 0x7f100133;

    public static final int qrcode_search_result = 0x7f100134;

    public static final int qrcode_search_tip = 0x7f100135;

    public static final int qrspricelist = 0x7f100136;

    public static final int refreshing = 0x7f100137;

    public static final int release_to_refresh = 0x7f100138;

    public static final int reselect_text = 0x7f100139;

    public static final int reselect_text_goods = 0x7f10013a;

    public static final int rice_text = 0x7f10013b;

    public static final int sauce_text = 0x7f10013c;

    public static final int scan_text = 0x7f10013d;

    public static final int scannodataerror = 0x7f10013e;

    public static final int search_nearme_mkt = 0x7f100140;

    public static final int search_nearme_mkt_spe = 0x7f100141;

    public static final int search_nearmkt_mkt = 0x7f100142;

    public static final int search_nearmkt_mkt_spe = 0x7f100143;

    public static final int searchnet = 0x7f100145;

    public static final int select_a_friend = 0x7f100148;

    public static final int select_area_text = 0x7f100149;

    public static final int select_area_text1 = 0x7f10014a;

    public static final int select_one_plat_at_least = 0x7f10014b;

    public static final int select_other_areas_text = 0x7f10014c;

    public static final int select_product_text = 0x7f10014d;

    public static final int select_special_goods_text = 0x7f10014e;

    public static final int service_type_text = 0x7f10014f;

    public static final int shake2share = 0x7f100150;

    public static final int shampoo_text = 0x7f100151;

    public static final int share = 0x7f100152;

    public static final int share_canceled = 0x7f100153;

    public static final int share_completed = 0x7f100154;

    public static final int share_failed = 0x7f100155;

    public static final int share_to = 0x7f100156;

    public static final int sharestr_end = 0x7f100157;

    public static final int sharestr_start = 0x7f100158;

    public static final int sharing = 0x7f100159;

    public static final int shopNo_text = 0x7f10015a;

    public static final int specialize_price_map = 0x7f10015d;

    public static final int spreselect_text = 0x7f10015e;

    public static final int station_name_certificate = 0x7f10015f;

    public static final int station_name_fuel = 0x7f100160;

    public static final int station_name_market = 0x7f100161;

    public static final int station_name_supermarket = 0x7f100162;

    public static final int station_page_settings = 0x7f100163;

    public static final int stationtoenter = 0x7f100164;

    public static final int telephone_text = 0x7f100166;

    public static final int text_search_tip = 0x7f100167;

    public static final int textnodataerror = 0x7f100168;

    public static final int this_month_text = 0x7f100169;

    public static final int tin_text = 0x7f10016a;

    public static final int tissuepaper_text = 0x7f10016b;

    public static final int toilet_text = 0x7f10016c;

    public static final int total1_text = 0x7f10016d;

    public static final int total_text = 0x7f10016e;

    public static final int trolley_text = 0x7f10016f;

    public static final int update_ok_post = 0x7f100170;

    public static final int updatedate_text = 0x7f100171;

    public static final int updatesoft = 0x7f100172;

    public static final int warning_not_install = 0x7f100173;

    public static final int welcome_to_download = 0x7f100174;

    public static final int you_have_text = 0x7f100175;
  }
  public static final class style {
    private style() {}

    public static final int A1_Font = 0x7f110000;

    public static final int AppTheme = 0x7f11000a;

    public static final int FloatActivity = 0x7f11011e;

    public static final int Mycheckbox = 0x7f110133;

    public static final int NotificationText = 0x7f110134;

    public static final int NotificationTitle = 0x7f110135;

    public static final int Theme_MacauPrice = 0x7f110229;

    public static final int Theme_MacauPrice_NoActionBar = 0x7f11022a;

    public static final int back_bn = 0x7f11045a;

    public static final int cart_lbn_bg = 0x7f11045b;

    public static final int cart_rbn_bg = 0x7f11045c;

    public static final int clear_cart_bg_bn = 0x7f11045d;

    public static final int goods_bn1 = 0x7f11045e;

    public static final int goods_bn10 = 0x7f11045f;

    public static final int goods_bn11 = 0x7f110460;

    public static final int goods_bn2 = 0x7f110461;

    public static final int goods_bn3 = 0x7f110462;

    public static final int goods_bn4 = 0x7f110463;

    public static final int goods_bn5 = 0x7f110464;

    public static final int goods_bn6 = 0x7f110465;

    public static final int goods_bn7 = 0x7f110466;

    public static final int goods_bn8 = 0x7f110467;

    public static final int goods_bn9 = 0x7f110468;

    public static final int goods_drug_bn = 0x7f110469;

    public static final int goods_festivefood_bn = 0x7f11046a;

    public static final int goods_household_bn = 0x7f11046b;

    public static final int goods_milk_bn = 0x7f11046c;

    public static final int goods_oralcareproducts_bn = 0x7f11046d;

    public static final int goods_shampooll_bn = 0x7f11046e;

    public static final int goods_tissuepaper_bn = 0x7f11046f;

    public static final int main_bluebg_bn = 0x7f110470;

    public static final int main_greenbg_bn = 0x7f110471;

    public static final int main_orangebg_bn = 0x7f110472;

    public static final int qrcode_lbn_bg = 0x7f110473;

    public static final int qrcode_rbn_bg = 0x7f110474;

    public static final int shop_back_bn = 0x7f110475;

    public static final int shop_detail_back_bn = 0x7f110476;

    public static final int shop_share_bn = 0x7f110477;

    public static final int sinceres_item_bn = 0x7f110478;

    public static final int speedtest_testbn = 0x7f110479;

    public static final int twenty_back_bn = 0x7f11047a;
  }
  public static final class xml {
    private xml() {}

    public static final int backup_rules = 0x7f130000;

    public static final int data_extraction_rules = 0x7f130001;
  }
}
