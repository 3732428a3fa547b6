// Server replacement written for this project: a stand-in for the Clashot app's own web API, which
// can't be had here. It is not the real server.
package com.dalsaren.clashot.server;

import com.google.gson.JsonObject;

import java.util.Map;
import java.util.regex.Pattern;

/**
 * The account endpoints: registration and its field checks, login (password, Facebook, Twitter,
 * Google), password restore, logout, app start, the membership agreement and the new-messages
 * count. Method names are those of net/VolleyRequestManager.WebService.
 */
final class AccountApi {
    private static final Pattern LOGIN = Pattern.compile("[A-Za-z0-9_.-]{3,30}");
    private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    private static final int PASSWORD_MIN = 6;
    private static final int PASSWORD_MAX = 64;

    private enum Provider { FACEBOOK, TWITTER, GOOGLE }

    /** The login of a user made by a social login starts with this. */
    private static final String[] PREFIX = {"fb_", "tw_", "gp_"};

    private final ClashotServer server;
    private final Store store;

    AccountApi(ClashotServer server) {
        this.server = server;
        this.store = server.store;
    }

    void register() {
        server.anonymous("registration", this::registration);
        server.anonymous("validateFormParams", this::validateFormParams);
        server.anonymous("authorization", this::authorization);
        server.anonymous("fbAuthorization", call -> socialAuthorization(call, Provider.FACEBOOK));
        server.anonymous("twitterAuthorization", call -> socialAuthorization(call, Provider.TWITTER));
        server.anonymous("googleAuthorization", call -> socialAuthorization(call, Provider.GOOGLE));
        server.anonymous("restorePassword", this::restorePassword);
        server.anonymous("changePasswordByCode", this::changePasswordByCode);
        server.optional("onAppStart", this::onAppStart);
        server.optional("getStartupAgreement", this::getStartupAgreement);
        server.optional("getAgreement", this::getAgreement);
        server.user("logOut", this::logOut);
        server.user("setMembershipAgreement", this::setMembershipAgreement);
        server.user("getNewMessages", this::getNewMessages);
    }

    // ---- handlers ----

    /** RegistrationRequest {login, password, email}: a new user, not logged in (the app logs in next). */
    private Object registration(Call call) {
        String login = call.str("login");
        String email = call.str("email");
        String password = call.str("password");
        checkLoginFree(login);
        checkPassword(password);
        checkEmailFree(email);
        Store.User user = new Store.User();
        user.login = login;
        user.email = email;
        user.password = password;
        store.addUser(user);
        ClashotServer.log("registered " + login + " (id " + user.id + ")");
        return Json.obj("user_id", String.valueOf(user.id), "login", login);
    }

    /** ValidateFieldRequest {valName, value}: error 0 when the value passes. */
    private Object validateFormParams(Call call) {
        String name = call.required("valName");
        String value = call.str("value");
        switch (name) {
            case "username":      // registration: free and well formed
                checkLoginFree(value);
                break;
            case "login_exists":  // login screen: a login or e-mail of a user
                if (value == null || store.userByLoginOrEmail(value) == null) {
                    throw new ApiError(ApiError.LOGIN_UNKNOWN, "There is no user with this login.");
                }
                break;
            case "password":
                checkPassword(value);
                break;
            case "email":         // registration: well formed and free
                checkEmailFree(value);
                break;
            case "email_exists":  // password recovery: well formed and of a user
                checkEmailFormat(value);
                if (store.userByEmail(value) == null) {
                    throw new ApiError(ApiError.EMAIL_UNKNOWN, "There is no user with this e-mail.");
                }
                break;
            default:
                throw new ApiError(ApiError.BAD_REQUEST, "Unknown field: " + name);
        }
        return null;
    }

    /** LoginRequest {login, password, dev_type}: a new session, answered as LoginResponse. */
    private Object authorization(Call call) {
        Store.User user = store.userByLoginOrEmail(call.required("login"));
        if (user == null) {
            throw new ApiError(ApiError.LOGIN_UNKNOWN, "There is no user with this login.");
        }
        if (user.password == null || !user.password.equals(call.str("password"))) {
            throw new ApiError(ApiError.INCORRECT_PASSWORD, "Incorrect password.");
        }
        return loginData(user, store.newSession(user, call.str("dev_type")));
    }

    /**
     * fbAuthorization {id_fb, token_fb}, twitterAuthorization {oauth_token, oauth_token_secret,
     * email?}, googleAuthorization {google_response: {access_token, id_token, ...}}. The provider
     * is not asked: the id sent is taken as the account (Twitter sends no id, so its token is the
     * account; Google's id_token, else its access_token). With a valid session the account is
     * linked to that user (the app links Facebook and Google through these methods too);
     * otherwise its user is found or created and logged in.
     */
    private Object socialAuthorization(Call call, Provider provider) {
        String id;
        String token;
        String secret = null;
        if (provider == Provider.FACEBOOK) {
            id = call.required("id_fb");
            token = call.str("token_fb");
        } else if (provider == Provider.TWITTER) {
            id = call.required("oauth_token");
            token = id;
            secret = call.str("oauth_token_secret");
        } else {
            JsonObject google = Json.child(call.json, "google_response");
            token = Json.str(google, "access_token");
            String idToken = Json.str(google, "id_token");
            id = idToken != null && !idToken.isEmpty() ? idToken : token;
            if (id == null || id.isEmpty()) {
                throw new ApiError(ApiError.BAD_REQUEST, "Missing google_response.access_token");
            }
        }
        Store.User owner = userByProvider(provider, id);
        if (call.user != null) {
            if (owner != null && owner != call.user) {
                throw new ApiError(ApiError.SOCIAL_TAKEN, "This " + name(provider) + " account is linked to another user.");
            }
            link(call.user, provider, id, token, secret);
            return loginData(call.user, call.session);
        }
        Store.User user = owner;
        if (user == null) {
            user = new Store.User();
            user.login = freeLogin(PREFIX[provider.ordinal()] + id);
            String email = call.str("email");
            if (email != null && EMAIL.matcher(email).matches() && store.userByEmail(email) == null) {
                user.email = email;
            }
            store.addUser(user);
            ClashotServer.log("registered " + user.login + " (id " + user.id + ") by " + name(provider));
        }
        link(user, provider, id, token, secret);
        return loginData(user, store.newSession(user, call.str("dev_type")));
    }

    /** RestorePasswordRequest {email}: a new restore code for that user, "sent" to stdout. */
    private Object restorePassword(Call call) {
        String email = call.required("email");
        checkEmailFormat(email);
        Store.User user = store.userByEmail(email);
        if (user == null) {
            throw new ApiError(ApiError.EMAIL_UNKNOWN, "There is no user with this e-mail.");
        }
        String code = Store.randomDigits(6);
        store.restoreCodes.put(user.id, code);
        ClashotServer.log("restore code for " + user.email + ": " + code);
        return null;
    }

    /** ChangePasswordByCodeRequest {restore_code, password}: the code's user gets the password. */
    private Object changePasswordByCode(Call call) {
        String code = call.str("restore_code");
        Long userId = null;
        for (Map.Entry<Long, String> e : store.restoreCodes.entrySet()) {
            if (e.getValue().equals(code)) {
                userId = e.getKey();
            }
        }
        if (code == null || userId == null) {
            throw new ApiError(ApiError.RESTORE_CODE_INVALID, "The restore code is invalid.");
        }
        String password = call.str("password");
        checkPassword(password);
        store.users.get(userId).password = password;
        store.restoreCodes.remove(userId);
        return null;
    }

    /** Ends the session of the call. */
    private Object logOut(Call call) {
        store.sessions.remove(call.session.sid);
        return null;
    }

    /**
     * OnAppStartRequest {gps_lat, gps_long, lang, app_version, dev_type}: OnAppStartResponse, with
     * the popup (web_view) of an active mission that the user has neither been shown nor joined.
     */
    private Object onAppStart(Call call) {
        Store.User user = call.user;
        return Json.obj("verified", user != null && user.verified,
                "mobileAgreementAgree", String.valueOf(agreement(user)), "web_view", missionPopup(user));
    }

    /** WebViewResponse {url, alpha, message_id, mission_id}: the mission page, once for each user. */
    private JsonObject missionPopup(Store.User user) {
        for (Store.Mission mission : store.missions.values()) {
            if (user != null && "active".equals(mission.status) && !mission.participants.contains(user.id)
                    && mission.shown.add(user.id)) {
                Long messageId = null; // the user's message of that mission, if any
                for (Store.Message m : store.messages) {
                    if (m.userId == user.id && Long.valueOf(mission.id).equals(m.missionId)) {
                        messageId = m.id;
                    }
                }
                return Json.obj("url", server.url() + mission.url, "alpha", 1, "message_id", messageId, "mission_id", mission.id);
            }
        }
        return null;
    }

    /** GetStartupAgreementsRequest {lang, type, show_agree_button}: GetStartupAgrResponse {html}. */
    private Object getStartupAgreement(Call call) {
        String lang = call.str("lang") != null ? call.str("lang") : call.param("lang");
        String html = store.startupAgreement.get(lang);
        if (html == null) {
            html = store.startupAgreement.getOrDefault("en", "<h1>Membership Agreement</h1>");
        }
        if ("YES".equalsIgnoreCase(call.str("show_agree_button"))) {
            // AgreementsActivity accepts when a link ending in #agree is tapped.
            html += "<p><a href=\"#agree\">I agree</a></p>";
        }
        return Json.obj("html", html);
    }

    /** GetAgreementRequest {type, lang}: GetAgreementResponse {agreement}, the membership agreement. */
    private Object getAgreement(Call call) {
        String html = store.startupAgreement.get(call.str("lang"));
        return Json.obj("agreement", html != null ? html : store.startupAgreement.get("en"));
    }

    /** SetStartupAgreementsRequest {}: the user has accepted the membership agreement. */
    private Object setMembershipAgreement(Call call) {
        Store.User user = call.user();
        if (user.agreedAt == null) {
            user.agreedAt = System.currentTimeMillis();
        }
        return null;
    }

    /** GetNewMessagesCountResponse {messageCount, promoCount}: the user's unread messages. */
    private Object getNewMessages(Call call) {
        long userId = call.user().id;
        int normal = 0;
        int promo = 0;
        for (Store.Message m : store.messages) {
            if (m.userId == userId && !m.read) {
                if ("promo".equals(m.type)) {
                    promo++;
                } else {
                    normal++;
                }
            }
        }
        return Json.obj("messageCount", normal, "promoCount", promo);
    }

    // ---- shared ----

    /**
     * LoginResponse as auth/UserPreferences.putLoginInformation reads it: swfu_ssid is the sid,
     * token, salt and user_id sign later calls, settings and its push_options must be present,
     * and "location" is kept by the app as its upload URL.
     */
    private JsonObject loginData(Store.User u, Store.Session s) {
        return Json.obj(
                "user_id", String.valueOf(u.id),
                "login", u.login,
                "email", u.email,
                "swfu_ssid", s.sid,
                "token", s.token,
                "salt", s.salt,
                "swfu_user_ih", s.swfuUserIh,
                "location", server.url() + "/upload",
                "first_name", u.firstName,
                "last_name", u.lastName,
                "country", u.country,
                "biography", u.biography,
                "website", u.website,
                "phone", u.phone,
                "avatar", u.avatar,
                "background", u.background,
                "verified", u.verified,
                "balance", u.balance,
                "expert_balance", u.expertBalance,
                "expert_status", u.expertStatus,
                "expert_like_cost", u.expertLikeCost,
                // counted from reports, favourites and follows once those endpoints exist
                "report_count", 0,
                "favorite_count", 0,
                "followed_count", 0,
                "fb_id", u.fbId,
                "fb_name", u.fbName,
                "fb_token", u.fbToken,
                "tweet_id", u.twitterId,
                "tweet_name", u.twitterName,
                "tw_token", u.twitterToken,
                "tw_token_secret", u.twitterTokenSecret,
                "google_id", u.googleId,
                "google_name", u.googleName,
                "gp_token", u.googleToken,
                "settings", u.settings,
                "mobileAgreementAgree", agreement(u));
    }

    private static int agreement(Store.User user) {
        return user != null && user.agreedAt != null ? 1 : 0;
    }

    private Store.User userByProvider(Provider provider, String id) {
        for (Store.User u : store.users.values()) {
            String linked = provider == Provider.FACEBOOK ? u.fbId : provider == Provider.TWITTER ? u.twitterId : u.googleId;
            if (id.equals(linked)) {
                return u;
            }
        }
        return null;
    }

    /** The request carries no account name, so the user's login stands for it. */
    private static void link(Store.User u, Provider provider, String id, String token, String secret) {
        if (provider == Provider.FACEBOOK) {
            u.fbId = id;
            u.fbToken = token;
            u.fbName = u.fbName != null ? u.fbName : u.login;
        } else if (provider == Provider.TWITTER) {
            u.twitterId = id;
            u.twitterToken = token;
            u.twitterTokenSecret = secret;
            u.twitterName = u.twitterName != null ? u.twitterName : u.login;
        } else {
            u.googleId = id;
            u.googleToken = token;
            u.googleName = u.googleName != null ? u.googleName : u.login;
        }
    }

    private static String name(Provider provider) {
        return provider == Provider.FACEBOOK ? "Facebook" : provider == Provider.TWITTER ? "Twitter" : "Google";
    }

    /** A free login made of the allowed characters of base. */
    private String freeLogin(String base) {
        String login = base.replaceAll("[^A-Za-z0-9_.-]", "");
        login = login.substring(0, Math.min(login.length(), 24));
        String candidate = login;
        for (int i = 2; store.userByLogin(candidate) != null; i++) {
            candidate = login + i;
        }
        return candidate;
    }

    void checkLoginFree(String login) {
        if (login == null || !LOGIN.matcher(login).matches()) {
            throw new ApiError(ApiError.LOGIN_INVALID,
                    "The login must be 3 to 30 characters: Latin letters, digits, dots, dashes or underscores.");
        }
        if (store.userByLogin(login) != null) {
            throw new ApiError(ApiError.LOGIN_TAKEN, "This login is already taken.");
        }
    }

    static void checkPassword(String password) {
        if (password == null || password.length() < PASSWORD_MIN) {
            throw new ApiError(ApiError.PASSWORD_INVALID, "The password must be at least " + PASSWORD_MIN + " characters long.");
        }
        if (password.length() > PASSWORD_MAX) {
            throw new ApiError(ApiError.PASSWORD_INVALID, "The password must be at most " + PASSWORD_MAX + " characters long.");
        }
    }

    private static void checkEmailFormat(String email) {
        if (email == null || !EMAIL.matcher(email).matches()) {
            throw new ApiError(ApiError.INVALID_EMAIL, "Please enter a valid e-mail address.");
        }
    }

    void checkEmailFree(String email) {
        checkEmailFormat(email);
        if (store.userByEmail(email) != null) {
            throw new ApiError(ApiError.EMAIL_TAKEN, "This e-mail is already registered.");
        }
    }
}
