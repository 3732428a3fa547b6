/*
 * Keeps per-account settings and session data in an Android SharedPreferences file named
 * "clashot_app_" plus the login, on top of DevicePreferences, which holds the current device user.
 * The constructor and every sign-in call reopen that file for the given login, so each getter and
 * setter afterwards reads and writes only that account's values. Login data arrives through
 * putLoginInformation, which writes the session fields in one batch via signWithUserData and then
 * fills profile, social, push and web view fields key by key. Sign-out switches to the "anonymous"
 * file, blanks its session fields and posts a feed refresh on the app bus.
 */
package com.dalsaren.clashot.auth;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.dalsaren.clashot.App;
import com.dalsaren.clashot.R;
import com.dalsaren.clashot.events.RefreshFeedEvent;
import com.dalsaren.clashot.net.models.response.LoginResponse;
import com.dalsaren.clashot.net.models.response.WebViewResponse;
import com.dalsaren.clashot.ui.countrypicker.Country;
import com.dalsaren.clashot.ui.fragments.PushOptionsFragment;
import com.dalsaren.clashot.ui.fragments.ReportsFragment;
import com.dalsaren.clashot.utils.AndroidUtils;
import com.dalsaren.clashot.utils.LogUtils;
import com.google.gson.Gson;

import java.io.File;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class UserPreferences extends DevicePreferences {

	private static final String TAG = UserPreferences.class.getSimpleName();

	private static final String WEB_VIEW_RESPONSE = "webViewResponse";
	/**
	 * Every accessor goes through this field, so it always points at the file of whichever login
	 * this instance signed in with last; signWithoutUserData replaces it.
	 */
	private SharedPreferences sharedPreferences;
    /**
     * Kept only for the registration-id methods, which need it to read the running app version.
     */
    private Context context;

	public UserPreferences(Context context)	{
        super(context);
        this.context = context;

		// Opens the file for the login DevicePreferences already reports as current, so getters
		// work right after construction; the same login is passed back to setCurrentDeviceUser.
		signWithoutUserData(context, getCurrentDeviceUser());
	}

	public static String getUUID(Context ctx) {
		// Reads the platform ANDROID_ID for the device; the result does not depend on which login
		// is signed in.
		return Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	/**
	 * @return default language code, ie. "ru"
	 */
	public static String getDefaultLanguage() {
		return Locale.getDefault().getLanguage();
	}

	public static String getTimeZoneID() {
		// Returns the default zone's ID string in the "Region/City" style that TimeZone uses.
		return TimeZone.getDefault().getID();
	}

	/**
	 * Records the login as current and opens its private file without writing anything, so values
	 * stored earlier for that login become visible again.
	 */
	public void signWithoutUserData(Context context, String login) {	
		this.setCurrentDeviceUser(login);

		// The file name is built from the login, e.g. "anonymous" gives "clashot_app_anonymous",
		// which keeps each account's keys separate.
		sharedPreferences = context.getSharedPreferences("clashot_app_" + login, Context.MODE_PRIVATE);
	}
	
    public boolean isUserNotAnonymous() {
        // Relies on signOut storing the exact literal "anonymous" as the current user.
        return !getCurrentDeviceUser().equals("anonymous");
    }
	
	/**
	 * Perform unsign from user account then clear every appropriate data.
	 * @param context current context
	 */
    public void signOut(Context context) {
        setCurrentDeviceUser("anonymous");
        // Signing in as "anonymous" overwrites any session values in that file with empty strings
        // and resets language, filter and category; the previous user's file is left as it was.
        signWithUserData(context, "anonymous", "", "", "", "", "", "", "", "", "", "", "");

        // Posted after the switch, so subscribers that reload see the anonymous account's data.
        App.BUS.post(new RefreshFeedEvent());
    }

	
	public void signWithUserData(Context context, String login, String uploadUrl,
                                 String SID, String salt, String token, String user_id, String email,
                                 String swfu_user_ih, String mobileAgreementAgree, String fb_name,
                                 String twitter_screenName, String gplus_accountName) {
		
		// Must run before edit() below, otherwise the editor would target the file of the previous
		// login.
		signWithoutUserData(context, login);

		Editor ed = sharedPreferences.edit();
		ed.putString("login", login);
		ed.putString("uploadurl", uploadUrl);
		ed.putString("sid", SID);
		ed.putString("salt", salt);
		ed.putString("token", token);
		ed.putString("user_id", user_id);
		ed.putString("email", email);
		ed.putString("swfu_user_ih", swfu_user_ih);
		ed.putString("mobileAgreementAgree", mobileAgreementAgree);
		ed.putString("fb_name", fb_name);
		ed.putString("twitter_screenName", twitter_screenName);
		ed.putString("gplus_accountName", gplus_accountName);
		// Captures the device language at sign-in time; later locale changes do not update it.
		ed.putString("lang", Locale.getDefault().getLanguage());
		// Filter and category are reset to localized resource text, so the stored value depends on
		// the locale active during sign-in.
		ed.putString("curr_filter", context.getResources().getString(R.string.Best));
		ed.putString("curr_cat", context.getResources().getString(R.string.stripe_all));
		
		// All fields above are committed together in one synchronous write.
		ed.commit();
	}
	
	/**
	 * Accepts only the four listed facebook domain keys; the first other key throws before commit,
	 * so none of the map's entries are saved in that case.
	 */
	public void setFacebookCookies(Map<String, String> cookies) throws Exception {
		LogUtils.LOGE(TAG, "usr: "+ getCurrentDeviceUser());
		SharedPreferences.Editor ed = sharedPreferences.edit();
		for (String key : cookies.keySet()) {
			if (key.equals("facebook.com") || key.equals(".facebook.com")
					|| key.equals("https://facebook.com") || key.equals("https://.facebook.com")) {
				String val = cookies.get(key);
				// An empty cookie becomes null, and putString with null removes the key, so
				// {".facebook.com": ""} deletes that stored cookie.
				if (val != null && val.isEmpty())
					val = null;
				ed.putString(key, val);
			} else
				throw new Exception("Invalid Domain");
		}
		ed.commit();
	}

	public String getFacebookUserId() {
		return sharedPreferences.getString("id_fb", "");
	}
	
	public void setFacebookUserId(String id_fb) {
		saveUserValue("id_fb", id_fb);
	}
	
	public String getFacebookAccessToken() {
		return sharedPreferences.getString("access_token", "");
	}
	
	public void setFacebookAccessToken(String access_token) {
		saveUserValue("access_token", access_token);
	}
	
	public String getEmail() {
		return sharedPreferences.getString("email", null);
	}

	/**
	 * @return number of user's already uploaded reports
	 */
	public int getReportsCount() {
		return sharedPreferences.getInt("reports", 0);
	}

	public void setReportsCount(int reports) {
		Editor ed = sharedPreferences.edit();
		ed.putInt("reports", reports);
		ed.commit();
	}

	public int getFollowers() {
		return sharedPreferences.getInt("followers", 0);
	}
	
	public int getSubscribers() {
		// Reads the same "subscribes" key as getFollowed, so setFollowed and the second argument
		// of setFollowsCount overwrite each other.
		return sharedPreferences.getInt("subscribes", 0);
	}
	
	/**
	 * Maps both a missing key and an empty string to "", so the social-name getters never return
	 * null.
	 */
	private String getUserSocialName(String nameKey) {
		String name = sharedPreferences.getString(nameKey, null);
		if (name == null || name.length() == 0)
			name = "";
		return name;
	}
	
	public String getFacebookName() {
		return getUserSocialName("fb_name");
	}
	
	public void setFacebookName(String value) {
		saveUserValue("fb_name", value);
	}
	
	public String getTwitterName() {
		return getUserSocialName("twitter_screenName");
	}
	
	public void setTwitterName(String value) {
		saveUserValue("twitter_screenName", value);
	}
	
	public String getGPlusName() {
		return getUserSocialName("gplus_accountName");
	}
	
	public void setGooglePlusName(String value) {
		saveUserValue("gplus_accountName",value);
	}
	
	public void setTwitterOauthSecret(String value) {
		saveUserValue("oauth_token_secret", value);
	}
	
	public void setTwitterUserId(String value) {
		saveUserValue("twitter_userId", value);
	}

	public String getFacebookAvatarUrl() {
		return sharedPreferences.getString("fb_avatar_url", "");
	}

	public void setFacebookAvatarUrl(String value) {
		saveUserValue("fb_avatar_url", value);
	}

	public String getUploadUrl() {
		// Null until the first signWithUserData; after signOut it is "", because the anonymous
		// sign-in stores empty strings.
		return sharedPreferences.getString("uploadurl", null);
	}
	
	public String getSid()
	{
		return sharedPreferences.getString("sid", "");
	}
	
	public void setSid(String sid) {
		Editor edit = sharedPreferences.edit();
		edit.putString("sid", sid);
		edit.commit();
	}

	
	public float getExpertLikeCost() {
		// Falls back to 0.25 when no cost has been saved for this login.
		return sharedPreferences.getFloat("expert_like_cost", 0.25F);
	}

	public void setExpertLikeCost(float value) {
		saveUserValue("expert_like_cost", value);
	}
	
	public long getLastMessageId() {
		return sharedPreferences.getLong("lastMessageId", 0);
	}

	/**
	 *  Marks whether reports should be reloaded.
	 */
	public void setDoReloadReports(boolean value)	{
		// saveUserValue already catches failures of putBoolean itself, so this fallback runs only
		// when edit() or commit() throws, and then it deletes the key.
		try {
			saveUserValue("setDoReloadReports", value);
		} catch (Exception e) {
			removeOnePreference("setDoReloadReports");
		}
	}
	
	
	public Uri getAvatar()
	{
		// Passing null means an empty stored path yields Uri.EMPTY and nothing is saved.
		return getAvatar(null);
	}
	
	public void setAvatar(Uri avatar)
	{
		// Null and Uri.EMPTY are ignored, so an already stored avatar is kept instead of cleared.
		if (avatar != null && !avatar.equals(Uri.EMPTY)) {
			saveUserValue("user_avatar_path", avatar.toString());
		}
	}
	
	public Uri getAvatar(Uri defaultPath)	{
		String avaPath = sharedPreferences.getString("user_avatar_path", null);
		// With no stored path, a usable default is persisted and returned, so later calls find it
		// without a default.
		if(TextUtils.isEmpty(avaPath))
        {
            if (defaultPath != null && !defaultPath.equals(Uri.EMPTY)) {
                setAvatar(defaultPath);
                return defaultPath;
            }
            else
                return Uri.EMPTY;
        }
		else
        {
			File ava = new File(avaPath);
            // A stored path naming an existing local file becomes a file Uri; anything else, such
            // as a content or remote address, is parsed as given.
            if(ava.exists())
			    return Uri.fromFile(ava);
            else
                return Uri.parse(avaPath);
        }

	}
	
	/**
	 * Each option is stored as true only when its JSON int equals 1, e.g. 0 or 2 both give false;
	 * a missing key makes getInt throw before commit, so no option is saved.
	 */
	public void setPushSettings(JSONObject pushSettings) throws JSONException {
		SharedPreferences.Editor ed = sharedPreferences.edit();
		ed.putBoolean(PushOptionsFragment.PUSH_SETTINGS.message_push_follow.name(), pushSettings.getInt(PushOptionsFragment.PUSH_SETTINGS.message_push_follow.name()) == 1);
		ed.putBoolean(PushOptionsFragment.PUSH_SETTINGS.message_push_follow_social_friend.name(), pushSettings.getInt(PushOptionsFragment.PUSH_SETTINGS.message_push_follow_social_friend.name()) == 1);
		ed.putBoolean(PushOptionsFragment.PUSH_SETTINGS.message_push_like_report.name(), pushSettings.getInt(PushOptionsFragment.PUSH_SETTINGS.message_push_like_report.name()) == 1);
		ed.putBoolean(PushOptionsFragment.PUSH_SETTINGS.message_push_new_comment.name(), pushSettings.getInt(PushOptionsFragment.PUSH_SETTINGS.message_push_new_comment.name()) == 1);
		ed.putBoolean(PushOptionsFragment.PUSH_SETTINGS.message_push_report_approved.name(), pushSettings.getInt(PushOptionsFragment.PUSH_SETTINGS.message_push_report_approved.name()) == 1);
		ed.putBoolean(PushOptionsFragment.PUSH_SETTINGS.message_push_report_rejected.name(), pushSettings.getInt(PushOptionsFragment.PUSH_SETTINGS.message_push_report_rejected.name()) == 1);
        ed.putBoolean(PushOptionsFragment.PUSH_SETTINGS.message_push_report_item_rejected.name(), pushSettings.getInt(PushOptionsFragment.PUSH_SETTINGS.message_push_report_item_rejected.name()) == 1);
		ed.putBoolean(PushOptionsFragment.PUSH_SETTINGS.message_push_sales.name(), pushSettings.getInt(PushOptionsFragment.PUSH_SETTINGS.message_push_sales.name()) == 1);
		ed.putBoolean(PushOptionsFragment.PUSH_SETTINGS.message_push_mention.name(), pushSettings.getInt(PushOptionsFragment.PUSH_SETTINGS.message_push_mention.name()) == 1);
		ed.putBoolean(PushOptionsFragment.PUSH_SETTINGS.message_push_trend.name(), pushSettings.getInt(PushOptionsFragment.PUSH_SETTINGS.message_push_trend.name()) == 1);
        ed.commit();
	}


	public WebViewResponse getWebViewResponse() {
		String json = sharedPreferences.getString(WEB_VIEW_RESPONSE, "");
		// A missing or empty entry yields null rather than an empty object.
		if (com.dalsaren.clashot.utils.TextUtils.isNullOrEmptry(json)) {
			return null;
		}
		// Malformed stored JSON makes Gson throw here rather than return null.
		return new Gson().fromJson(json, WebViewResponse.class);
	}

	public void setWebViewResponse(WebViewResponse webViewResponse) {
		SharedPreferences.Editor ed = sharedPreferences.edit();
		// Gson turns a null response into the text "null", which getWebViewResponse parses back to
		// null.
		ed.putString(WEB_VIEW_RESPONSE, new Gson().toJson(webViewResponse));
		ed.commit();
	}
	
	public void setPushSetting(PushOptionsFragment.PUSH_SETTINGS pushOption, boolean value) {
		saveUserValue(pushOption.name(), value);
	}
	
	public boolean getPushSetting(PushOptionsFragment.PUSH_SETTINGS pushSetting) {
		// Options never saved count as enabled.
		return sharedPreferences.getBoolean(pushSetting.name(), true);
	}
	
	public boolean isTutorialInitialised()
	{
		return sharedPreferences.getBoolean("is_tutorial_initialised", false);
	}
	
	public void setTutorialInitialised()
	{
		Editor edit = sharedPreferences.edit();
		edit.putBoolean("is_tutorial_initialised", true);
		edit.commit();
	}

	public boolean wasModelReleaseTutorShown() {
		return sharedPreferences.getBoolean("wasModelReleaseTutorShown", false);
	}

	public void setModelReleaseTutorShown(boolean value) {
		saveUserValue("wasModelReleaseTutorShown", value);
	}

	public ReportsFragment.ReportsFilterType getLastReportsFilter() {
		// The enum is stored by ordinal, so reordering ReportsFilterType constants changes what
		// stored values mean, and an index past the end throws; an unset value gives the first
		// constant.
		int enumOrder = sharedPreferences.getInt("last_report_filter", 0);
		ReportsFragment.ReportsFilterType [] values = ReportsFragment.ReportsFilterType.values();
		return values[enumOrder];
	}

	public void setLastReportsFilter(ReportsFragment.ReportsFilterType reportsFilter) {
		Editor editor = sharedPreferences.edit();
		editor.putInt("last_report_filter", reportsFilter.ordinal());
		editor.commit();
	}

	public String getMobileAgree() {
		// Defaults to the string "0"; putLoginInformation stores the server's int converted with
		// Integer.toString.
		return sharedPreferences.getString("mobileAgreementAgree", "0");
	}

	public void setMobileAgree(String value) {
		saveUserValue("mobileAgreementAgree", value);
	}

    public boolean wasModelReleaseReqsShown() {
        return sharedPreferences.getBoolean("wasModelReleaseReqsShown", false);
    }

    public void setModelReleaseReqsShown(boolean value) {
        saveUserValue("wasModelReleaseReqsShown", value);
    }

	public float getBalance() {
		return sharedPreferences.getFloat("balance", 0);
	}

	public void setBalance(float balance) {
		saveUserValue("balance", balance);
	}

	public void setFollowsCount(int followers, int subscribers) {
		Editor ed = sharedPreferences.edit();
		ed.putInt("followers", followers);
		ed.putInt("subscribes", subscribers);
		ed.commit();
	}

    public boolean getGetNewsOption() {
        return sharedPreferences.getBoolean("get_news", true);
    }

    public void setGetNewsOption(boolean value) {
        saveUserValue("get_news", value);
    }

	public long getDefaultProfileBackgroundId() {
		return sharedPreferences.getLong("user_background_id", 6);
	}

	public void setDefaultProfileBackgroundId(long backgroundId) {
		saveUserValue("user_background_id", backgroundId);
	}

    public String getUserId() {
        return sharedPreferences.getString("user_id", null);
    }

    public String getToken() {
        return sharedPreferences.getString("token", null);
    }

    public String getSalt() {
        return sharedPreferences.getString("salt", null);
    }

    public String getSwfuUserIh() {
        return sharedPreferences.getString("swfu_user_ih", null);
    }

    public String getExpertStatus() {
        return sharedPreferences.getString("expert_status", "");
    }

    public void setExpertStatus(String expertStatus) {
        saveUserValue("expert_status", expertStatus);
    }

    public boolean isActiveExpert() {
        // Exact, case-sensitive match against "active"; an unset status gives "" and so false.
        return getExpertStatus().equals("active");
    }
	
	public long getLastTimeSynchronized()	{
		return sharedPreferences.getLong("lastsync", 0);
	}

	public void setLastTimeSynchronized(long lastTimeSynchronized) {
		saveUserValue("lastsync", lastTimeSynchronized);
	}

	public boolean isSynchronized()	{
		boolean ret = false;
		long currTime = System.currentTimeMillis();
		long synctime = getLastTimeSynchronized();
		// With lastsync still 0 the difference equals the current epoch time, so this is false
		// unless SYNCH_TIMEOUT exceeds it; a lastsync in the future gives a negative difference
		// and true.
		if( currTime - synctime < UserPreferencesConstants.SYNCH_TIMEOUT ) ret = true;
		return ret;
	}
	
	private void removeOnePreference(String key) {
		// Commits synchronously, so the removal is on disk when this returns.
		sharedPreferences.edit().remove(key).commit();
	}
	
	public void setGooglePlusUserId(String googlePlusUserId) {
		saveUserValue("gplus_user_id", googlePlusUserId);
	}
	
	public String getGooglePlusToken() {
		return sharedPreferences.getString("gplus_token",null);
	}
	
	public void setGooglePlusToken(String googlePlusToken) {
		saveUserValue("gplus_token", googlePlusToken);
	}
	
	public String getTwitterOauthToken() {
		return sharedPreferences.getString("oauth_token", null);
	}
	
	public void setTwitterOauthToken(String value) {
		saveUserValue("oauth_token", value);
	}
	
	public String getTwitterOauthTokenSecret() {
		return sharedPreferences.getString("oauth_token_secret",null);
	}

	public float getExpertBalance() {
		return sharedPreferences.getFloat("expert_balance_current", 0.0f);
	}
	
	public void setExpertBalance(float value) {
		saveUserValue("expert_balance_current", value);
	}
		
	public boolean getShowExpertWelcome() {
		return sharedPreferences.getBoolean("show_expert_welcome_page", false);
	}
	
	public void setShowExpertWelcome(boolean value) {
		saveUserValue("show_expert_welcome_page", value);
	}

	@Override
	public void setDontShowPopupDeleteReports(boolean flag) {
		super.setDontShowPopupDeleteReports(flag);
	}

	public void putLoginInformation(LoginResponse resp) {
		// Must come first: it switches sharedPreferences to the response's login, so every setter
		// below writes into that account's file; location is stored as the upload URL and swfuSsid
		// as the sid.
		signWithUserData(App.app, resp.login, resp.location, resp.swfuSsid, resp.salt, resp.token, resp.userId,
                resp.email, resp.swfuUserIh, Integer.toString(resp.mobileAgreementAgree), resp.facebookName,
                resp.twitterName, resp.googleName);
        // Each setter from here commits on its own, so a failure partway leaves the earlier fields
        // saved.
        setUserFirstName(resp.firstName);
        setUserLastName(resp.lastName);
        setUserCountry(new Country(resp.country, ""));
        setUserBiography(resp.biography);
        setUserWebSite(resp.website);
        setUserPhoneNumber(resp.phone);
        setFacebookUserId(resp.facebookId);
        setTwitterUserId(resp.twitterId);
        setGooglePlusUserId(resp.googleId);
        setFacebookAccessToken(resp.facebookToken);
        setTwitterOauthToken(resp.twitterToken);
        setTwitterOauthSecret(resp.twitterTokenSecret);
        setAvatar(resp.avatarUrl);
        // resp.settings must be non-null here and again for the push options below.
        setGetNewsOption(resp.settings.getNews());
        // Writes the "subscribes" key that getFollowed and getSubscribers both read.
        setFollowed(resp.followed_count);
        setIsVerified(resp.verified);
        try {
            // The push options are round-tripped through Gson into a JSONObject so setPushSettings
            // can read each field by its enum name; a JSON error is logged and all push options
            // keep their earlier values.
            setPushSettings(new JSONObject(new Gson().toJson(resp.settings.pushOptions)));
        } catch (JSONException e) {
            LogUtils.LOGE(TAG, e.getMessage(), e);
        }
        try {
            // Any failure storing the web view data is printed and swallowed, so it cannot abort
            // the login.
            setWebViewResponse(resp.webViewResponse);
        } catch (Exception e) {
            e.printStackTrace();
        }
	}

    public String getUserPhoneNumber() {
        return sharedPreferences.getString("user_phone", "");
    }

    public void setUserPhoneNumber(String phone) {
        saveUserValue("user_phone", phone);
    }

    public String getUserWebSite() {
        return sharedPreferences.getString("user_web_site", "");
    }

    public void setUserWebSite(String website) {
        saveUserValue("user_web_site", website);
    }

    public String getUserBiography() {
        return sharedPreferences.getString("user_biography", "");
    }

    public void setUserBiography(String biography) {
        saveUserValue("user_biography", biography);
    }

    public Country getUserCountry() {
        // Read back with Country.fromPrefString, which parses the text that setUserCountry writes
        // with toString.
        return Country.fromPrefString(sharedPreferences.getString("user_country", ""));
    }

    public void setUserCountry(Country country) {
        saveUserValue("user_country", country.toString());
    }

    public String getUserLastName() {
        return sharedPreferences.getString("user_last_name", "");
    }

    public void setUserLastName(String lastName) {
        saveUserValue("user_last_name", lastName);
    }

    public String getUserFirstName() {
        return sharedPreferences.getString("user_first_name", "");
    }

    public void setUserFirstName(String firstName) {
        saveUserValue("user_first_name", firstName);
    }

    public String getUserEmail() {
        // Same "email" key that signWithUserData writes.
        return getEmail();
    }

    public void setUserEmail(String userEmail) {
        saveUserValue("email", userEmail);
    }

    public int getFollowed() {
        return sharedPreferences.getInt("subscribes", 0);
    }

    public void setFollowed(int followed) {
        saveUserValue("subscribes", followed);
    }

    public void setIsVerified(boolean isVerified) {
        saveUserValue("verified", isVerified);
    }

    public boolean isUserVerified() {
        return sharedPreferences.getBoolean("verified", false);
    }

    public boolean isAlwaysSell() {
        return sharedPreferences.getBoolean("is_always_sell", false);
    }

    public void setIsAlwaysSell(boolean isAlwaysSell) {
        saveUserValue("is_always_sell", isAlwaysSell);
    }

    public boolean isNeverSale() {
        return sharedPreferences.getBoolean("is_never_sale", false);
    }

    public void setIsNeverSale(boolean isNeverSale) {
        saveUserValue("is_never_sale", isNeverSale);
    }

    public boolean getShareActivityToTimeline()
    {
        return sharedPreferences.getBoolean("share_activity_to_timeline", true);
    }

    public void setShareActivityToTimeline(boolean share) {
        saveUserValue("share_activity_to_timeline",share);
    }

    public long getRateUsLaunchTime() {
        return sharedPreferences.getLong("rate_us_launch_time", 0);
    }

    public void setRateUsLaunchTime(long launchTime) {
        saveUserValue("rate_us_launch_time", launchTime);
    }

    public String getRateUsShowMode() {
        return sharedPreferences.getString("rate_us_when_show", UserPreferencesConstants.RateUsShowMode.LAUNCH_TIME_NOT_SET.toString());
    }

    public void setRateUsShowMode(String value)	{
        saveUserValue("rate_us_when_show", value);
    }

    /**
     * Returns "" when no id is stored or when it was saved under a different app version, e.g.
     * saved at version 12 and read at 13.
     */
    public String getGcmRegistrationId()
    {
        final String propertyRegistrationId = "property_reg_id";
        String registrationId = sharedPreferences.getString(propertyRegistrationId, "");
        if (registrationId.isEmpty()) {
            Log.i(TAG, "Registration not found.");
            return "";
        }
        // A registration ID stored under another app version is discarded.
        int registeredVersion = getAppVersion();
        // getAppVersion falls back to Integer.MIN_VALUE, so an id stored without a version never
        // matches here.
        int currentVersion = AndroidUtils.getAppVersion(context);
        if (registeredVersion != currentVersion) {
            Log.i(TAG, "App version changed.");
            return "";
        }
        return registrationId;
    }

    public void setGcmRegistrationId(String regId)
    {
        final String propertyRegistrationId = "property_reg_id";
        final String propertyAppVersion = "property_app_version";
        int appVersion = AndroidUtils.getAppVersion(context);
        Log.i(TAG, "Saving regId on app version " + appVersion);
        // Id and version go into one commit so they are always saved as a pair.
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(propertyRegistrationId, regId);
        editor.putInt(propertyAppVersion, appVersion);
        editor.commit();
    }

    public int getAppVersion() {
        final String propertyAppVersion = "property_app_version";
        return sharedPreferences.getInt(propertyAppVersion, Integer.MIN_VALUE);
    }

    /**
	 * Save current user setting attribute.
	 * 
	 * @param name - attribute name as String
	 * @param value - attribute value as String
	 * @return always true if no exeption caught
	 */
	private boolean saveUserValue(String name, String value) {
		// The commit in finally runs even when the put threw; the return value reflects only the
		// put, and commit's own result is ignored.
		Editor et = sharedPreferences.edit();
		boolean result = true;
		try {
			et.putString(name, value);
		} catch (Exception e) {
			result = false;
			Log.e(TAG, "Exception was caught while saving user data");
		} finally {
			et.commit();
		}
		return result;
	}

	/**
	 * Save current user setting attribute.
	 * 
	 * @param name - attribute name as String
	 * @param value - attribute value as int
	 * @return always true if no exeption caught
	 */
	private boolean saveUserValue(String name, int value) {
		Editor et = sharedPreferences.edit();
		boolean result = true;
		try {
			et.putInt(name, value);
		} catch (Exception e) {
			result = false;
			Log.e(TAG, "Exception was caught while saving user data");
		} finally {
			et.commit();
		}
		return result;
	}

	/**
	 * Save current user setting attribute.
	 * 
	 * @param name - attribute name as String
	 * @param value - attribute value as long
	 * @return always true if no exeption caught
	 */
	private boolean saveUserValue(String name, long value) {
		Editor et = sharedPreferences.edit();
		boolean result = true;
		try {
			et.putLong(name, value);
		} catch (Exception e) {
			result = false;
			Log.e(TAG, "Exception was caught while saving user data");
		} finally {
			et.commit();
		}
		return result;
	}
	
	/**
	 * Float variant of the same pattern: logs the exception, still commits, and returns false only
	 * when putFloat threw.
	 */
	private boolean saveUserValue(String name, float value) {
		Editor et = sharedPreferences.edit();
		boolean result = true;
		try {
			et.putFloat(name, value);
		} catch (Exception ex) {
			result = false;
			Log.e(TAG, "Exception was caught while saving user data", ex);
		} finally {
			et.commit();
		}
		return result;
	}
	
	/**
	 * Save current user setting attribute.
	 * 
	 * @param name - attribute name as String
	 * @param value - attribute value as boolean
	 * @return always true if no exeption caught
	 */
	private boolean saveUserValue(String name, boolean value) {
		Editor et = sharedPreferences.edit();
		boolean result = true;
		try {
			et.putBoolean(name, value);
		} catch (Exception ex) {
			result = false;
			Log.e(TAG, "Exception was caught while saving user data",ex);
		} finally {
			et.commit();
		}
		return result;
	}
}
