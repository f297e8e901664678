package co.in.valdero.city360agent;

public final class R {
    private R() {
    }

    public static final class string {
        public static final int app_name = 2131886108;
        public static final int com_google_firebase_crashlytics_mapping_file_id = 2131886127;
        public static final int default_web_client_id = 2131886146;
        public static final int gcm_defaultSenderId = 2131886153;
        public static final int gmail = 2131886154;
        public static final int google_api_key = 2131886155;
        public static final int google_app_id = 2131886156;
        public static final int google_crash_reporting_api_key = 2131886157;
        public static final int google_storage_bucket = 2131886158;
        public static final int notification_message = 2131886262;
        public static final int project_id = 2131886268;

        private string() {
        }
    }

    public static final class drawable {
        public static final int announcement = 2131230839;
        public static final int avatar_male = 2131230840;
        public static final int badge_background = 2131230843;
        public static final int business = 2131230852;
        public static final int circle_border = 2131230853;
        public static final int coupon1 = 2131230873;
        public static final int ic_launcher_background = 2131230891;
        public static final int ic_menu = 2131230895;
        public static final int job = 2131230902;
        public static final int log_off = 2131230903;
        public static final int no_image = 2131230963;
        public static final int offers = 2131230977;
        public static final int products = 2131230978;
        public static final int professional = 2131230979;
        public static final int property = 2131230980;
        public static final int splash_1 = 2131230981;
        public static final int worship = 2131230985;

        private drawable() {
        }
    }

    public static final class layout {
        public static final int activity_main = 2131492892;
        public static final int activity_splash_screen = 2131492893;
        public static final int app_bar_main = 2131492894;
        public static final int dialog_custom_layout = 2131492911;
        public static final int layout_announcement = 2131492914;
        public static final int layout_business = 2131492915;
        public static final int layout_dashboard = 2131492916;
        public static final int layout_jobs = 2131492917;
        public static final int layout_offers = 2131492918;
        public static final int layout_products = 2131492919;
        public static final int layout_professionals = 2131492920;
        public static final int layout_property = 2131492921;
        public static final int layout_worship = 2131492922;
        public static final int login = 2131492923;
        public static final int nav_header_main = 2131492975;
        public static final int registration = 2131492982;
        public static final int workfile = 2131492987;

        private layout() {
        }
    }

    public static final class menu {
        public static final int app_menu_drawer = 2131623936;
        public static final int top_menu = 2131623937;

        private menu() {
        }
    }

    public static final class id {
        public static final int badge_announce = 2131296345;
        public static final int badge_business = 2131296346;
        public static final int badge_job = 2131296347;
        public static final int badge_offer = 2131296348;
        public static final int badge_product = 2131296349;
        public static final int badge_prof = 2131296350;
        public static final int badge_property = 2131296351;
        public static final int badge_worship = 2131296352;
        public static final int btn_agree = 2131296364;
        public static final int btn_clear = 2131296365;
        public static final int btn_disagree = 2131296366;
        public static final int btn_reset = 2131296367;
        public static final int btn_signin = 2131296368;
        public static final int btn_submit = 2131296369;
        public static final int buttons = 2131296371;
        public static final int categoryName = 2131296376;
        public static final int dd_category = 2131296413;
        public static final int dd_city = 2131296414;
        public static final int dd_district = 2131296415;
        public static final int dd_experience = 2131296416;
        public static final int dd_gender = 2131296417;
        public static final int dd_occupation = 2131296418;
        public static final int dd_plan = 2131296419;
        public static final int dd_subcategory = 2131296420;
        public static final int drawer_layout = 2131296448;
        public static final int forgot = 2131296481;
        public static final int frame = 2131296483;
        public static final int image1 = 2131296508;
        public static final int image2 = 2131296509;
        public static final int image3 = 2131296510;
        public static final int image4 = 2131296511;
        public static final int image5 = 2131296512;
        public static final int image6 = 2131296513;
        public static final int image7 = 2131296514;
        public static final int image8 = 2131296515;
        public static final int img_address = 2131296516;
        public static final int ivNoticeBoard = 2131296525;
        public static final int label = 2131296528;
        public static final int lblAddress1 = 2131296531;
        public static final int lblAddress2 = 2131296532;
        public static final int lblAwards = 2131296533;
        public static final int lblBusinessName = 2131296534;
        public static final int lblCategory = 2131296535;
        public static final int lblComments = 2131296536;
        public static final int lblEmail = 2131296537;
        public static final int lblEmailAddress = 2131296538;
        public static final int lblExperience = 2131296539;
        public static final int lblFacebook = 2131296540;
        public static final int lblGender = 2131296541;
        public static final int lblInsta = 2131296542;
        public static final int lblKeywords = 2131296543;
        public static final int lblLandmark = 2131296544;
        public static final int lblLocation = 2131296545;
        public static final int lblMobileNo = 2131296546;
        public static final int lblName = 2131296547;
        public static final int lblNoacount = 2131296548;
        public static final int lblOccupation = 2131296549;
        public static final int lblPassword = 2131296550;
        public static final int lblPersonName = 2131296551;
        public static final int lblPlanType = 2131296552;
        public static final int lblPrimary = 2131296553;
        public static final int lblSecondary = 2131296554;
        public static final int lblSubCategory = 2131296555;
        public static final int lblUserName = 2131296556;
        public static final int lblWebsite = 2131296557;
        public static final int lblWhatsapp = 2131296558;
        public static final int lblYoutube = 2131296559;
        public static final int lbl_address = 2131296560;
        public static final int link = 2131296568;
        public static final int loading_indicator = 2131296571;
        public static final int loginbox = 2131296572;
        public static final int logoff = 2131296573;
        public static final int menu = 2131296600;
        public static final int menu1 = 2131296601;
        public static final int menu2 = 2131296602;
        public static final int menu3 = 2131296603;
        public static final int menu4 = 2131296604;
        public static final int nav_exit = 2131296639;
        public static final int nav_view = 2131296640;
        public static final int profile = 2131296694;
        public static final int terms = 2131296783;
        public static final int textField11 = 2131296787;
        public static final int textField12 = 2131296788;
        public static final int textField121 = 2131296789;
        public static final int textField123 = 2131296790;
        public static final int toolbar = 2131296809;
        public static final int tvNoticeBoard = 2131296824;
        public static final int txtAddress1 = 2131296825;
        public static final int txtAddress2 = 2131296826;
        public static final int txtAwards = 2131296827;
        public static final int txtBusinessName = 2131296828;
        public static final int txtComments = 2131296829;
        public static final int txtConfirmPwd = 2131296830;
        public static final int txtContact = 2131296831;
        public static final int txtDoorNo = 2131296832;
        public static final int txtEmail = 2131296833;
        public static final int txtFacebook = 2131296834;
        public static final int txtInsta = 2131296835;
        public static final int txtKeywords = 2131296836;
        public static final int txtLandmark = 2131296837;
        public static final int txtLocation = 2131296838;
        public static final int txtMobileNo = 2131296839;
        public static final int txtName = 2131296840;
        public static final int txtPassword = 2131296841;
        public static final int txtPersonName = 2131296842;
        public static final int txtPostal = 2131296843;
        public static final int txtPrimary = 2131296844;
        public static final int txtSecondary = 2131296845;
        public static final int txtStreet = 2131296846;
        public static final int txtUserName = 2131296847;
        public static final int txtUsername = 2131296848;
        public static final int txtWebsite = 2131296849;
        public static final int txtWhatsapp = 2131296850;
        public static final int txtYoutube = 2131296851;
        public static final int txt_title = 2131296852;
        public static final int txt_version = 2131296853;
        public static final int txtaddress = 2131296854;
        public static final int upload = 2131296859;
        public static final int wallet_amount = 2131296870;
        public static final int web = 2131296871;

        private id() {
        }
    }

    public static final class mipmap {
        public static final int ic_launcher = 2131689472;
        public static final int ic_launcher_foreground = 2131689473;
        public static final int ic_launcher_round = 2131689474;

        private mipmap() {
        }
    }

    public static final class xml {
        public static final int backup_rules = 2132082688;
        public static final int data_extraction_rules = 2132082689;

        private xml() {
        }
    }

    public static final class array {
        public static final int cities = 2130903040;
        public static final int districts = 2130903041;
        public static final int experience = 2130903042;
        public static final int gender = 2130903043;
        public static final int programming_languages = 2130903044;

        private array() {
        }
    }

    public static final class color {
        public static final int black = 2131099681;
        public static final int gray = 2131099753;
        public static final int green = 2131099754;
        public static final int md_amber = 2131100356;
        public static final int md_black = 2131100357;
        public static final int md_blue = 2131100358;
        public static final int md_blue_grey = 2131100359;
        public static final int md_brown = 2131100360;
        public static final int md_cyan = 2131100361;
        public static final int md_deep_orange = 2131100362;
        public static final int md_deep_purple = 2131100363;
        public static final int md_green = 2131100364;
        public static final int md_grey = 2131100365;
        public static final int md_indigo = 2131100366;
        public static final int md_light_blue = 2131100367;
        public static final int md_light_green = 2131100368;
        public static final int md_lime = 2131100369;
        public static final int md_orange = 2131100370;
        public static final int md_pink = 2131100371;
        public static final int md_purple = 2131100372;
        public static final int md_red = 2131100373;
        public static final int md_teal = 2131100374;
        public static final int md_white = 2131100375;
        public static final int md_yellow = 2131100376;
        public static final int purple_200 = 2131100442;
        public static final int purple_500 = 2131100443;
        public static final int purple_700 = 2131100444;
        public static final int tab_indicator_gray = 2131100457;
        public static final int teal_200 = 2131100458;
        public static final int teal_700 = 2131100459;
        public static final int white = 2131100462;

        private color() {
        }
    }

    public static final class style {
        public static final int CustomDialog = 2131951906;
        public static final int Theme_City360Agent = 2131952162;
        public static final int Theme_City360Agent_NoActionBar = 2131952163;

        private style() {
        }
    }
}
