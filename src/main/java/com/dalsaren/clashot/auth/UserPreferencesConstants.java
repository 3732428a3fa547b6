/*
 * Holds the string keys under which account, session, social login, expert, tutorial, rate-prompt
 * and device data are saved and read, plus one sync interval in milliseconds and one enum of
 * rate-prompt states. There is no logic here: other code uses these names, so changing a value
 * changes where data is looked up, and entries already saved under the old value stop being found.
 * Every value in the class is distinct, so no two constants can read the same entry when they
 * share one store.
 */
package com.dalsaren.clashot.auth;

/**
 * Stores constants for user's preferences data
 */
public class UserPreferencesConstants {
    /**
     * Key values mix camel case and snake case; each must keep its exact spelling, because saved
     * entries are matched by the literal string, not by the constant's name.
     */
    public static final String IS_APP_LAUNCHED_FIRSTTIME = "isAppLaunchedFirstTime";
    public static final String USER_ID = "user_id";
    public static final String USER_SID = "sid";
    public static final String USER_TOKEN = "token";
    public static final String USER_LOCAL_LOGIN = "login";
    public static final String LAST_REPORT_FILTER = "last_report_filter";
    public static final String USER_CATEGORY = "curr_cat";
    public static final String BALANCE = "balance";
    public static final String USER_FILTER = "curr_filter";
    /**
     * The constant name and its value differ; lookups use only the value, so renaming the constant
     * is harmless but editing the string is not.
     */
    public static final String DO_RELOAD_REPORTS = "setDoReloadReports";
    public static final String CACHE_CLEAN = "cache_clean_schedule";
    public static final String USER_SALT = "salt";
    public static final String USER_UPLOAD_URL = "uploadurl";
    /**
     * Named and shaped as a prefix, ending in an underscore, so it is meant to be joined with
     * another string rather than used as a whole key.
     */
    public static final String USER_INFO_PREFIX = "clashot_app_";
    public static final String USER_WEB_SITE = "user_web_site";
    public static final String USER_COUNTRY = "user_country";
    public static final String DEVICE_INFO_PREFNAME = "clashot_device_info_app";
    public static final String USER_FIRST_NAME = "user_first_name";
    public static final String USER_LAST_NAME = "user_last_name";
    public static final String USER_PHONE_NUMBER = "user_phone";
    public static final String USER_IS_ALWAYS_SELL = "is_always_sell";
    public static final String USER_IS_NEVER_SALE = "is_never_sale";
    public static final String USER_VERIFIED = "verified";
    public static final String EXPERT_STATUS = "expert_status";
    public static final String USER_EXPERT_LIKE_COST = "expert_like_cost";
    public static final String EXPERT_BALANCE = "expert_balance_current";
    public static final String SHOW_EXPERT_WELCOME = "show_expert_welcome_page";
    public static final String USER_LANG = "lang";
    public static final String WAS_MODEL_RELEASE_REQS_SHOWN = "wasModelReleaseReqsShown";
    public static final String WAS_MODEL_RELEASE_TUTOR_SHOWN = "wasModelReleaseTutorShown";

    /**
     * Short plain-word keys; like the rest, they must not be reused for another meaning in the
     * same store.
     */
    public static final String SUBSCRIBES = "subscribes";
    public static final String REPORTS = "reports";
    public static final String FOLLOWERS = "followers";

    public final static String PROPERTY_REG_ID = "property_reg_id";
    public static final String PROPERTY_APP_VERSION = "property_app_version";

    // Time in millis
    public final static long SYNCH_TIMEOUT = 24 * 60 * 60 * 1000; // once in day

    // Constants for registration | Авторизация в приложении
    public final static String LOGIN_PREF = "registration_form_login";
    /**
     * The four registration keys share the "registration_form_" prefix, which keeps form entries
     * apart from account keys above such as "login", and from "email" below.
     */
    public final static String EMAIL_PREF = "registration_form_email";
    public final static String PASSWORD_PREF = "registration_form_password";
    public final static String PASSWORD_CONFIRMATION_PREF = "registration_form_passwordConfirmation";

    public static final String GPLUS_USER_ID = "gplus_user_id";
    public static final String GPLUS_TOKEN = "gplus_token";
    public static final String GPLUS_ACCOUNT_NAME = "gplus_accountName";

    public final static String TWITTER_USER_ID = "twitter_userId";
    public final static String TWITTER_NAME = "twitter_screenName";
    /**
     * The OAuth token keys drop the platform prefix used by the other Twitter and Facebook keys;
     * "oauth_token", "oauth_token_secret" and "access_token" still differ from the plain "token"
     * key of the app session.
     */
    public final static String TWITTER_OAUTH_TOKEN = "oauth_token";
    public final static String TWITTER_OAUTH_TOKEN_SECRET = "oauth_token_secret";

    public final static String FACEBOOK_USER_ID = "id_fb";
    public final static String FACEBOOK_NAME = "fb_name";
    public final static String FACEBOOK_ACCESS_TOKEN = "access_token";
    public final static String FACEBOOK_PROFILE_URL = "fb_avatar_url";

    public final static String USER_EMAIL = "email";

    public static final String USER_UDID = "udid";
    public static final String USER_LAST_TIME_SYNC = "lastsync";

    public static final String ANONYMOUS = "anonymous";
    public static final String USER_BIOGRAPHY = "user_biography";
    public static final String EXTRAS_AGREEMENT = "extras_agreement";
    public static final String USER_BACKGROUND_ID = "user_background_id";
    public static final String USER_LAST_MESSAGE_ID = "lastMessageId";
    public static final String USER_GET_NEWS = "get_news";
    public static final String USER_MOBILE_AGREEMENT_AGREE = "mobileAgreementAgree";

    public static final String USER_SWFU_IH = "swfu_user_ih";
    public static final String AVATAR_PATH = "user_avatar_path";
    public static final String VERSION_WITH_VERIFICATION = "versionWithVerification";
    public static final String RATE_US_LAUNCH_TIME = "rate_us_launch_time";
    public static final String RATE_US_WHEN_SHOW = "rate_us_when_show";
    /**
     * States for the rate-us prompt, from no launch time recorded to never showing it again; Java
     * numbers them 0 to 4 in this order, so any code that stores ordinal() depends on the order
     * staying as it is.
     */
    public enum RateUsShowMode {
        LAUNCH_TIME_NOT_SET,
        SHOW_NOW,
        IN_WEEK,
        IN_MONTH,
        NEVER_SHOW
    }

    public static final String DONT_SHOW_POPUP_DELETE_REPORTS = "popup_rep_delete";
	public static final String SHARE_MY_ACTIVITY_TO_TIMELINE = "share_activity_to_timeline";

    public static final String VIA_WIFI = "via_WiFi";

    public static final String TUTORIAL = "is_tutorial_initialised";

    public static final String NO_PLAY_SERVICES = "no_play_services";
    public static final String NEED_UPDATE_GOOGLE_PLAY_SERVICES = "need_update_google_play_services";
}
