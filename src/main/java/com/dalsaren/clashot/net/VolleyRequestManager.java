/*
 * Owns one Volley RequestQueue built from a Context, together with the app's user preferences, and
 * hands out request creators bound to one server method from WebService. Callers either build
 * requests through makeRequest or add ready-made requests directly, and they cancel them by tag.
 * WebService maps each constant to the method name or full URL that is sent. Several constants
 * share a name: SETTINGS_SAVE and SAVE_SETTINGS, and UPDATE_WEB_REPORT and EDIT_REPORT.
 */
package com.dalsaren.clashot.net;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.dalsaren.clashot.App;
import com.dalsaren.clashot.auth.UserPreferences;
import com.dalsaren.clashot.utils.ClashotUtils;

/**
 * One instance, made by App and handed out by AppModule. The package-private fields are read
 * directly by VolleyRequestCreator.
 */
public class VolleyRequestManager {
    // The application's own preferences, so that a login stored through App is signed here too.
    final UserPreferences userPreferences;
    /**
     * Created once per manager; each new manager creates and starts its own queue with its own
     * dispatcher threads.
     */
    final RequestQueue requestQueue;

    public VolleyRequestManager(Context context) {
        // Volley.newRequestQueue also starts the queue, so requests added later run without a
        // further start call.
        this.requestQueue = Volley.newRequestQueue(context);
        // The reference is taken once; if App later hands out a different preferences object, this
        // field keeps the old one.
        this.userPreferences = App.getUserPreferences();
    }

    public RequestQueue getRequestQueue() {
        return requestQueue;
    }

    /**
     * Each call returns a new creator bound to this manager; the type argument is chosen by the
     * caller and is not checked against anything here.
     */
    public <T> VolleyRequestCreator<T> makeRequest(WebService webService) {
        return new VolleyRequestCreator<T>(this, webService);
    }

    /** Cancel all Volley request for current tag. */
    public void cancel(Object tag) {
        // Volley cancels every request in this queue whose tag is the same object (compared with
        // ==, not equals); a null tag makes Volley throw IllegalArgumentException.
        requestQueue.cancelAll(tag);
    }

    /**
     * This overload is chosen at compile time for GsonRequest arguments; it behaves the same as
     * the general one below.
     */
    public void addRequest(GsonRequest request) {
        requestQueue.add(request);
    }

    public void addRequest(Request request) {
        requestQueue.add(request);
    }

    /**
     * Same effect as cancel: the tag is matched by identity, and null is rejected by Volley.
     */
    public void cancelAll(Object o) {
        requestQueue.cancelAll(o);
    }

    /**
     * Each constant stores one string, and getServiceName returns it unchanged.
     */
    public enum WebService {
        REPORTS_FEED("getReportsFeed"),
        SETTINGS_SAVE("saveSettings"),
        SETTINGS_LOAD("getSettings"),
        WIZARD_REPORTS_GET("getReports"),

        // Login/Register
        LOGIN("authorization"),
        LOGIN_FACEBOOK("fbAuthorization"),
        LOGIN_TWITTER("twitterAuthorization"),
        LOGIN_GOOGLE("googleAuthorization"),
        LINK_TWITTER("linkTweeter"),
        UNLINK_FACEBOOK("unlinkFb"),
        UNLINK_TWITTER("unlinkTwitter"),
        UNLINK_GOOGLEPLUS("unlinkGoogle"),
        LOGOUT("logOut"),

        PROFILE_INFO_FOLLOWING_COUNT("getFollowingCount"),
        PROFILE_INFO_BALANCE("getUserBalance"),
        PROFILE_CHANGE_EXPERT_STATUS("changeExpertStatus"),
        GET_COMMENTS("getComments"),
        REPORT_GET_INFO("getReportShortInfo"),
        REPORT_GET_ITEM_DESCRIPTION("getItemDescription"),
        GET_DOWNLOAD_URL("getDownloadUrl"),
        BUY_ITEM_INAPP_PURCHASE("buyItemInAppPurchse"),
        LIKE_REPORT("likeReport"),
        UNLIKE_REPORT("unlikeReport"),
        FAVORITE_REPORT("favoriteReport"),
        UNFAVORITE_REPORT("unfavoriteReport"),
        FOLLOW_USER("followUser"),
        UNFOLLOW_USER("unfollowUser"),
        INVITES_GET_FB_FOLLOWERS("getAvailableFbFollowers"),
        INVITES_GET_TW_FOLLOWERS("getAvailableTwFollowers"),
        INVITES_GET_AB_FOLLOWERS("getAvailableAbFollowers"),
        INVITES_GET_FB_INVITE_LIST("getFbInviteList"),
        INVITES_GET_TW_INVITE_LIST("getTwInviteList"),
        INVITES_GET_AB_INVITE_LIST("getAbInviteList"),
        INVITES_INVITE_SOCIAL_FRIEND("inviteSocialFriend"),
        EXPERT_LIKE_IMAGE("expertLike"),
        GET_SHORT_USER_STATS("getShortUserStats"),
        SAVE_SETTINGS("saveSettings"),
        GET_FOLLOWING_LIST("getFollowedList"),
        GET_FOLLOWERS_LIST("getFollowerList"),
        REGISTRATION("registration"),
        SEND_FEEDBACK("makeFeedbackRequest"),
        CONTACT_SUPPORT("makeSupportRequest"),
        GET_USER_STATS("getUserStats"),
        GET_TRANSACTIONS("getTransactions"),

        ADD_COMMENT("addComment"),
        WITHDRAW_MONEY("withdrawMoney"),
        GET_AUTHORS("getAuthors"),
        REPORT_WIZARD_DELETE("deleteUserReport"),

        GET_USER_REPORT_INFO("getUserReportInfo"),
        GET_UPLOAD_OPTIONS("getUploadOptions"),
        GET_REPORT_ITEMS("getReportItems"),
        CHANGE_ITEM_DESCRIPTION("changeItemDescription"),
        UPDATE_WEB_REPORT("editReport"),
        DELETE_REPORT_ITEM("deleteReportItem"),
        RESTORE_PASSWORD("restorePassword"),

        GET_NEW_MESSAGES("getNewMessages"),
        CHANGE_PASSWORD_BY_CODE("changePasswordByCode"),
        GET_LICENSE_AGREEMENT("getLicenseAgreement"),
        GET_AGREEMENT("getAgreement"),
        UPDATE_GCM_TOKEN("updatePnToken"),
        URL_REGISTRATION_VALIDATION("validateFormParams"),
        UNSTICK_MESSAGE("unstickMessage"),
        ADD_USER_TO_MISSION("addUserToMission"),
        GET_MISSION_DATA("getMissionData"),
        ADD_COMPLAINT("addComplaint"),
        
        DELETE_MESSAGE("deleteMessage"),
        GET_MESSAGES("getMessagesV2"),
        GET_USER_REPORTS_COUNT("getUserReportsCount"),
        GET_BACKGROUNDS("getBackgrounds"), SET_USER_BACKGROUND("setUserBackground"),
        UPDATE_PROFILE("updateProfile"),
        CHANGE_PASSWORD("resetPassword"),
        USER_SUGGEST("userSuggest"),
        DELETE_COMMENT("deleteComment"),
        EDIT_COMMENT("editComment"),
        ON_APP_START("onAppStart"),

        EDIT_REPORT("editReport"),
        GET_AVATAR_HISTORY("getAvatarHistory"),
        GET_MIN_PAYOUT("getMinPayout"),
        GET_MODEL_RELEASES("getModelReleases"),
        UPDATE_MODEL_RELEASE("updateModelRelease"),
        DELETE_MODEL_RELEASE("deleteModelRelease"),
        GET_PURCHASE_REPORT("getPurchaseReport"),
        GET_REPORTS_ITEM_COUNT("getReportsItemCount"),
        GET_STARTUP_AGREEMENT("getStartupAgreement"),
        SET_MEMBERSHIP_AGREEMENT("setMembershipAgreement"),
        GET_USERS_WHO_LIKED_REPORT("getUsersWhoLikedReport"),
        GET_USER_REPORTS_ITEM("getUserReportsItem"),
        GET_VERIFICATION_INFO("getVerificationInfo"),
        UPLOAD_PASSPORT("uploadPassport"),
        HASHTAG_SUGGEST("hashtagSuggest"),
        REPORT_ITEMS_FEED("getReportItemsFeed"),
        UN_HOLD_REPORT_ITEM("unHoldReportItem"),

        // Full URLs of the venue search service, not api_mobile method names; with the
        // clashot.host property set, the server there answers them.
        FOURSQUARE_SEARCH_FULL((System.getProperty("clashot.host") != null ? ClashotUtils.clashotHost() : "https://api.foursquare.com") + "/v2/venues/search"),
        /**
         * Both full URLs are computed once, when the enum class is initialised, so setting
         * clashot.host after that has no effect. This one ends with a slash, unlike the search
         * URL, so anything appended forms a further path segment.
         */
        FOURSQUARE_SEARCH_VENUE_FULL((System.getProperty("clashot.host") != null ? ClashotUtils.clashotHost() : "https://api.foursquare.com") + "/v2/venues/");

        /**
         * Set only by the constructor and never changed afterwards, although it is not declared
         * final.
         */
        private String serviceName;

        /**
         * Runs once per constant during class initialisation.
         */
        WebService(String serviceName) {
            this.serviceName = serviceName;
        }

        /**
         * Returns a method name for most constants but a whole URL for the two full-URL ones.
         */
        public String getServiceName() {
            return serviceName;
        }


    }
}
