/*
 * Holds app-wide constants: preference keys, the database file name, request and result codes,
 * backend event codes, notification extra names, and Mixpanel event names. The keys with the long
 * shared prefix are preference keys. The login flow writes the bearer token, user id, buy-courses
 * flag, email and SSO string to the "UserInfo" preferences, and the database upgrade writes the
 * offline-ready course set there. Changing a key's text means values already stored under the old
 * key are no longer found.
 */
package com.veltaren.android.helper;

public class Constants {
    /**
     * As a static final boolean it is a compile-time constant, so the compiler inlines it and can
     * drop code in branches guarded by it.
     */
    public static final boolean PRODUCTION = true;
    /**
     * The key under which saveToken stores the bearer token.
     */
    public static final String BEARER_TOKEN = "com.veltaren.android.sa.theArtOfRealIosProgr.user.bearer_token";
    /**
     * The key under which getMe stores the user id as a long.
     */
    public static final String LOGGED_IN_USER_ID = "com.veltaren.android.sa.theArtOfRealIosProgr.user.id";
    public static final String LOGGED_IN_USER_CAN_BUY_COURSES = "com.veltaren.android.sa.theArtOfRealIosProgr.can_buy_courses";

    /**
     * The file name DBHelper passes to the open helper. A different name would open a separate,
     * empty database and leave the old file behind.
     */
    public static final String DB_NAME = "com.veltaren.android.sa.theArtOfRealIosProgr.dao.udemy_db.sqlite3";
    /**
     * The key for the set of course ids, as decimal strings, saved during a schema upgrade.
     */
    public static final String DB_UPGRADE_OFFLINE_READY_COURSE_IDS = "com.veltaren.android.sa.theArtOfRealIosProgr.offline_ready";
    public static final String LECTURE_ORIENTATION = "com.veltaren.android.sa.theArtOfRealIosProgr.user.lecture_orientation";
    public static final int LOGIN_OTHER_EVENTS = 1001;
    public static final int RESULT_LOGIN_COMPLETE = 1002;

    /**
     * The key is written as several literal pieces joined with +. Because every piece is a
     * constant, the compiler folds them into one string at compile time.
     */
    public static final String IAB_PUBLIC_KEY =
            "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAhkQtfEokpVEdhl" +
            "LVMpGOvCaWNWZVJjM5qGZq2SafmQuTSSAhDoyVlseToqdBVtkQabnTj2" +
            "LmYwQhlX0jRW7dagYxLfvGc8gFXzs3eQIzMkoz6/I4SgQlHggxeC/Jk/" +
            "BpT7Ydo/ce8nvGoa0PlKnb0g27ahEC2FMBK/D3/nZUy9Q6jcs7PtVsjP" +
            "3S0dzUZ+viR/rrFxDUrLfs8IPDYwHquHI0HV1bvx+E2T9IdM+QEiKVZN" +
            "WqRmV8Ml+ONlcPCHmgXoibwNgou52lpN2z1nPOxnNfyEmAuMVuQmEgAg" +
            "FkRBd2WZaUmrXQK3cBVXYQNGCpFUsR2qZk46GJRstllPT82wIDAQAB";

    public static final long DOUBLE_CLICK_TIME_DELTA = 600;
    public static final int COURSE_LANDING_REQUEST_CODE = 1010;
    public static final String COURSE_ID_TO_OPEN_DATA = "enrolled_course_id";

    /**
     * Backend event codes are numeric strings from "7000" to "7007". getMe sends the login code
     * together with the user's id.
     */
    public static final String UM_EVENT_APP_INSTALLED = "7000";
    public static final String UM_EVENT_USER_LOGIN = "7001";
    public static final String UM_EVENT_USER_SIGNUP = "7002";
    public static final String UM_EVENT_APP_LAUNCH = "7003";
    public static final String UM_EVENT_APP_RESUME = "7004";
    public static final String UM_EVENT_APP_REJECT_TO_RATE = "7005";
    public static final String UM_EVENT_DEVICE_TOKEN = "7006";
    public static final String UM_EVENT_COURSE_LANDING_VISIT = "7007";

    //Notification constants
    public static final String NOTIFICATION_MESSAGE = "notification_message";
    public static final String NOTIFICATION_MINI_APP_MESSAGE = "mini_app_notification_message";
    public static final String NOTIFICATION_IMAGE_URL = "img_url";
    public static final String NOTIFICATION_REDIRECT_URL = "redirect_url";
    public static final String NOTIFICATION_REDIRECT_MAIN_APP = "redirect_main_app";
    public static final String NOTIFICATION_OPEN_DISCOVER_INDEX = "open_index";

    public static final String IS_NOTIFICATION = "is_notification";
    public static final String OPEN_COUNT = "open_count";

    public static final int NOTIFICATION_ID = 7021983;

    //Udemy constants
    public static final String UDEMY_LOGGED_USER_EMAIL = "com.veltaren.android.sa.theArtOfRealIosProgr.user.logged_in_user_email";
    /**
     * getMe writes the SSO string from the API under this key when it is not blank.
     */
    public static final String UDEMY_LOGGED_USER_USERVOICE_SSO = "com.veltaren.android.sa.theArtOfRealIosProgr.user.logged_in_user_uservoice_sso";
    public static final String UDEMY_FAQ_PAGE_URL = "http://support.veltaren.com/knowledgebase/topics/46207-students-android-app";

    /**
     * 1000 * 60 * 60 is 3,600,000 ms. It is computed in int arithmetic, which fits well below the
     * int limit, and then widened to long.
     */
    public static final long ASSET_REFRESH_IN_MILLIS = 1000 * 60 * 60; //1 hour

    public static final int SPLASH_SCREEN_TIME_OUT = 1600;
    public static final int SETTINGS_LOGOUT_CODE = 9001;


    public static final int DOWNLOAD_NOTIFICATION_INTERVAL = 1;
    public static final int DOWNLOAD_NOTIFICATION_ID = 134234;

    //Mixpanel events string constants
    public static final String MIXPANEL_CLICK_CHECKOUT_BUTTON = "Click checkout button";
    /**
     * These values are readable phrases, not keys. Each constant's text is the event name it
     * stands for.
     */
    public static final String MIXPANEL_CHECKOUT_NOT_SUCCESSFUL = "Checkout response not successful";
    public static final String MIXPANEL_CLICK_TAKE_BUTTON = "Click take button";

    public static final String MIXPANEL_LECTURE_STARTED_TO_DOWNLOAD = "Lecture started to download";
    public static final String MIXPANEL_LECTURE_DOWNLOADED = "Lecture downloaded";

    public static final String MIXPANEL_CLICK_MORE_COURSE_ITEM = "Click more course button";
    public static final String MIXPANEL_VIEW_LECTURE_PAGE = "View lecture page";
    public static final String MIXPANEL_VIEW_COURSE_CARD = "View course card";
    public static final String MIXPANEL_LECTURE_COMPLETED = "Lecture completed";
    public static final String MIXPANEL_LECTURE_MARKED_AS_COMPLETE = "Lecutre marked as complete";
    public static final String MIXPANEL_CLICK_CONTINUE_LECTURE_BUTTON = "Click continue lecture button";
    public static final String MIXPANEL_VIEW_COURSE_DASHBOARD = "View course dashboard";

    public static final String MIXPANEL_VIEW_COURSE_CARD_REVIEW_TAB = "View course card review tab";
    public static final String MIXPANEL_VIEW_COURSE_CARD_CURRICULUM = "View course card curriculum tab";
    public static final String MIXPANEL_VIEW_COURSE_CARD_FREE_LECTURE = "View course card free lecture view";
    public static final String MIXPANEL_SHARE_COURSE = "Share course";
    public static final String MIXPANEL_ADD_REVIEW = "Add review";
    public static final String MIXPANEL_VIEW_COURSE_CARD_WATCH_PROMO = "View course card watch promo";
    public static final String MIXPANEL_VIEW_ON_SALE = "View on sale page";
    public static final String MIXPANEL_VIEW_NEW_NOTEWORTHY = "View new and noteworthy page";
    public static final String MIXPANEL_VIEW_FEATURED = "View featured page";
    public static final String MIXPANEL_VIEW_CATEGORY = "View category page";
    public static final String MIXPANEL_VIEW_SEARCH = "View search page";
    public static final String MIXPANEL_VIEW_PURCHASE_REVIEW =  "View purchase review screen";
    public static final String MIXPANEL_TAKE_COURSE =  "Take course";

    /**
     * These cover the app's lifecycle and account actions, as opposed to the browsing and lecture
     * events above.
     */
    public static final String MIXPANEL_INSTALL = "Install";
    public static final String MIXPANEL_SIGNUP = "Signup";
    public static final String MIXPANEL_LOGIN = "Login";
    public static final String MIXPANEL_VIEW_SETTINGS_PAGE = "View settings page";
    public static final String MIXPANEL_OPEN_APPLICATION = "Open application";
    public static final String MIXPANEL_SUPPORT_CLICKED = "Support button clicked";
}
