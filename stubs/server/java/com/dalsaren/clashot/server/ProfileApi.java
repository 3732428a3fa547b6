// Server replacement written for this project: a stand-in for the Clashot app's own web API, which
// can't be had here. It is not the real server.
package com.dalsaren.clashot.server;

import com.google.gson.JsonArray;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The profile endpoints: the profile tab's counts, balance and expert status, avatar and cover
 * (uploads, covers, history), the profile form and password, statistics, transactions, the
 * withdrawal and the verification form. Images are served under /profile-images/: uploads as
 * sent, and any /profile-images/solid-RRGGBB.png as a small PNG of that colour.
 */
final class ProfileApi {
    static final String IMAGES = "/profile-images/";
    private static final Pattern SOLID = Pattern.compile("solid-([0-9a-fA-F]{6})\\.png");
    private static final int MIN_PAYOUT = 50;

    private final ClashotServer server;
    private final Store store;
    private final AccountApi account;

    ProfileApi(ClashotServer server) {
        this.server = server;
        this.store = server.store;
        this.account = new AccountApi(server);
    }

    void register(HttpServer http) {
        http.createContext(IMAGES, this::image);
        server.optional("getAvatarHistory", this::getAvatarHistory);
        server.optional("getShortUserStats", this::getShortUserStats);
        server.user("getUserBalance", this::getUserBalance);
        server.optional("getUserReportsCount", this::getUserReportsCount);
        server.user("changeExpertStatus", this::changeExpertStatus);
        server.user("uploadAvatar", call -> upload(call, true));
        server.user("uploadBackground", call -> upload(call, false));
        server.user("getBackgrounds", this::getBackgrounds);
        server.user("setUserBackground", this::setUserBackground);
        server.user("updateProfile", this::updateProfile);
        server.user("resetPassword", this::resetPassword);
        server.user("getUserStats", this::getUserStats);
        server.user("getTransactions", this::getTransactions);
        server.user("getMinPayout", call -> Json.obj("minPayout", MIN_PAYOUT));
        server.user("withdrawMoney", this::withdrawMoney);
        server.user("getVerificationInfo", this::getVerificationInfo);
        server.user("uploadPassport", this::uploadPassport);
    }

    // ---- handlers ----

    /** GetAvatarHistoryRequest {user_id}: [{url}], the current avatar first. */
    private Object getAvatarHistory(Call call) {
        Store.User user = user(call);
        List<String> paths = store.avatarHistory.getOrDefault(user.id, new ArrayList<>());
        if (paths.isEmpty() && user.avatar != null) {
            paths = java.util.Collections.singletonList(user.avatar);
        }
        JsonArray list = new JsonArray();
        for (String path : paths) {
            list.add(Json.obj("url", url(path)));
        }
        return list;
    }

    /** GetShortUserStatsRequest {user_id}: net/models/UserInfo. */
    private Object getShortUserStats(Call call) {
        Store.User user = user(call);
        int reports = 0;
        int onSale = 0;
        for (Store.Report r : store.reports.values()) {
            if (r.userId == user.id) {
                reports++;
                onSale += "on_sale".equals(r.status) ? r.items.size() : 0;
            }
        }
        int followers = 0;
        for (Long follower : store.follows.keySet()) {
            followers += store.follows.get(follower).contains(user.id) ? 1 : 0;
        }
        boolean follows = call.user != null && store.follows.getOrDefault(call.user.id, java.util.Collections.emptySet()).contains(user.id);
        return Json.obj("login", user.login, "report_total", reports, "photos_in_dp", onSale,
                "followed_count", store.follows.getOrDefault(user.id, java.util.Collections.emptySet()).size(),
                "follower_count", followers, "expert_status", user.expertStatus, "is_follow", follows ? 1 : 0,
                "avatar", user.avatar == null ? null : url(user.avatar), "background", url(background(user)));
    }

    /** GetUserInfo2Response {balance, expert_balance, expert_status}. */
    private Object getUserBalance(Call call) {
        Store.User u = call.user();
        return Json.obj("balance", u.balance, "expert_balance", u.expertBalance, "expert_status", u.expertStatus);
    }

    /** {user_id}, or the caller when absent: {report_count}. */
    private Object getUserReportsCount(Call call) {
        long id = call.str("user_id") != null ? user(call).id : call.user().id;
        return Json.obj("report_count", store.reports.values().stream().filter(r -> r.userId == id).count());
    }

    /**
     * ChangeExpertStatusRequest {status "1" or "0"}: "1" signs the pending agreement or turns an
     * expert on again, "0" turns an active expert off. Answers ExpertAgreementAcceptedResponse.
     */
    private Object changeExpertStatus(Call call) {
        Store.User u = call.user();
        if ("none".equals(u.expertStatus)) {
            throw new ApiError(ApiError.BAD_REQUEST, "You have not been invited to be an expert.");
        }
        if ("1".equals(call.str("status"))) {
            u.expertStatus = "active";
        } else if ("0".equals(call.str("status")) && !"pending".equals(u.expertStatus)) {
            u.expertStatus = "disabled";
        } else {
            throw new ApiError(ApiError.BAD_REQUEST, "Unknown expert status: " + call.str("status"));
        }
        return Json.obj("expert_status", u.expertStatus, "expert_balance", u.expertBalance);
    }

    /** asynctasks/ProfileImageUploader: the avatar in the part "file", a cover in "upload_file". */
    private Object upload(Call call, boolean avatar) {
        Store.User u = call.user();
        Call.Upload file = call.file(avatar ? "file" : "upload_file");
        if (file == null || file.bytes.length == 0) {
            throw new ApiError(ApiError.BAD_REQUEST, "No image was sent.");
        }
        String path = IMAGES + (avatar ? "avatar-" : "cover-") + u.id + "-" + store.nextId() + ".png";
        store.images.put(path, file.bytes);
        if (avatar) {
            u.avatar = path;
            store.avatarHistory.computeIfAbsent(u.id, k -> new ArrayList<>()).add(0, path);
        } else {
            u.background = path;
        }
        return null;
    }

    /** GetBackgroundsResponse {list: [Cover {background_id, data, default, type}]}. */
    private Object getBackgrounds(Call call) {
        JsonArray list = new JsonArray();
        for (Store.Background b : store.backgrounds) {
            list.add(Json.obj("background_id", b.id, "data", url(b.data), "default", b.isDefault ? 1 : 0, "type", b.type));
        }
        return Json.obj("list", list);
    }

    /** SetUserBackgroundRequest {background_id}: that cover becomes the user's. */
    private Object setUserBackground(Call call) {
        String id = call.required("background_id");
        for (Store.Background b : store.backgrounds) {
            if (String.valueOf(b.id).equals(id)) {
                call.user().background = b.data;
                return null;
            }
        }
        throw new ApiError(ApiError.BAD_REQUEST, "There is no cover " + id + ".");
    }

    /** UpdateProfileRequest: a changed login or e-mail must be valid and free. */
    private Object updateProfile(Call call) {
        Store.User u = call.user();
        String login = call.str("login");
        String email = call.str("email");
        if (login != null && !login.equalsIgnoreCase(u.login)) {
            account.checkLoginFree(login);
        }
        if (email != null && !email.equalsIgnoreCase(u.email)) {
            account.checkEmailFree(email);
        }
        u.login = login != null ? login : u.login;
        u.email = email != null ? email : u.email;
        u.firstName = call.str("first_name");
        u.lastName = call.str("last_name");
        u.biography = call.str("biography");
        u.website = call.str("website");
        u.phone = call.str("phone");
        u.country = call.str("country");
        return null;
    }

    /** ChangePasswordRequest {current_password, new_password, repeat_password}. */
    private Object resetPassword(Call call) {
        Store.User u = call.user();
        if (u.password != null && !u.password.equals(call.str("current_password"))) {
            throw new ApiError(ApiError.INCORRECT_PASSWORD, "The current password is incorrect.");
        }
        String password = call.str("new_password");
        AccountApi.checkPassword(password);
        if (!password.equals(call.str("repeat_password"))) {
            throw new ApiError(ApiError.PASSWORD_INVALID, "The passwords do not match.");
        }
        u.password = password;
        return null;
    }

    /** GetUserStatsResponse: photos sent and on sale, money received and withdrawn. */
    private Object getUserStats(Call call) {
        Store.User u = call.user();
        int photos = 0;
        int onSale = 0;
        int reports = 0;
        int approved = 0;
        for (Store.Report r : store.reports.values()) {
            if (r.userId == u.id) {
                reports++;
                photos += r.items.size();
                if ("on_sale".equals(r.status)) {
                    approved++;
                    onSale += r.items.size();
                }
            }
        }
        double received = 0;
        double spent = 0;
        for (Store.Transaction t : store.transactions) {
            if (t.userId == u.id) {
                received += Math.max(t.amount, 0);
                spent -= Math.min(t.amount, 0);
            }
        }
        return Json.obj("photos", photos, "photos_in_dp", onSale, "verified", u.verified, "balance", u.balance,
                "spent", spent, "received", received, "approvedReports", approved, "totalReports", reports);
    }

    /** GetTransactionsRequest {offset, limit, sort_type}: [ui/transactions/Transaction {date, summ, type}]. */
    private Object getTransactions(Call call) {
        long id = call.user().id;
        List<Store.Transaction> own = new ArrayList<>();
        for (Store.Transaction t : store.transactions) {
            if (t.userId == id) {
                own.add(t);
            }
        }
        boolean asc = "asc".equalsIgnoreCase(call.str("sort_type"));
        own.sort((a, b) -> asc ? Long.compare(a.created, b.created) : Long.compare(b.created, a.created));
        int offset = Math.max(0, number(call, "offset", 0));
        int limit = Math.max(0, number(call, "limit", 100));
        JsonArray list = new JsonArray();
        SimpleDateFormat date = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        for (Store.Transaction t : own.subList(Math.min(offset, own.size()), Math.min(offset + limit, own.size()))) {
            list.add(Json.obj("date", date.format(new Date(t.created)), "summ", String.valueOf(Math.abs(t.amount)),
                    "type", t.amount >= 0 ? "credit" : "debit"));
        }
        return list;
    }

    /** MoneyWithdrawRequest {account, amount, pay_system}: taken from the balance as a transaction. */
    private Object withdrawMoney(Call call) {
        Store.User u = call.user();
        String system = call.str("pay_system");
        String account = call.str("account");
        if (!u.verified) {
            throw new ApiError(ApiError.BAD_REQUEST, "Only verified users can withdraw money.");
        }
        if (!"PayPal".equals(system) && !"Moneybookers".equals(system)) {
            throw new ApiError(ApiError.BAD_REQUEST, "Unknown payment system: " + system);
        }
        if (account == null || account.trim().length() < 3) {
            throw new ApiError(ApiError.BAD_REQUEST, "The payment account is incorrect.");
        }
        double amount;
        try {
            amount = Double.parseDouble(call.required("amount"));
        } catch (NumberFormatException e) {
            throw new ApiError(ApiError.BAD_REQUEST, "The amount is not a number.");
        }
        if (amount < MIN_PAYOUT) {
            throw new ApiError(ApiError.BAD_REQUEST, "The amount must be at least " + MIN_PAYOUT + ".");
        }
        if (amount > u.balance) {
            throw new ApiError(ApiError.BAD_REQUEST, "The amount is more than your balance.");
        }
        u.balance -= amount;
        Store.Transaction t = new Store.Transaction();
        t.id = store.nextId();
        t.userId = u.id;
        t.amount = -amount;
        t.description = "Withdrawal to " + system + " " + account;
        store.transactions.add(t);
        return null;
    }

    /** GetVerificationInfoResponse: what was sent last, else the profile; verify_status. */
    private Object getVerificationInfo(Call call) {
        Store.User u = call.user();
        Store.Verification v = store.verifications.get(u.id);
        if (v == null) {
            v = new Store.Verification();
            v.firstName = u.firstName;
            v.lastName = u.lastName;
            v.phone = u.phone;
            v.country = u.country;
        }
        return Json.obj("verify_status", u.verified ? "accepted" : v.status, "decline_reason", v.declineReason,
                "citizenship", v.citizenship, "zip", v.zip, "address", v.address, "city", v.city,
                "country", v.country, "phone", v.phone, "first_name", v.firstName, "last_name", v.lastName,
                "birthday", v.birthday, "passport_url_thumb", v.passport == null ? null : url(v.passport));
    }

    /**
     * GetVerificationInfoRequest, multipart with the document photo in "file" (or without it when
     * the one sent before stays): the identity waits for review.
     */
    private Object uploadPassport(Call call) {
        Store.User u = call.user();
        if (u.verified) {
            throw new ApiError(ApiError.BAD_REQUEST, "Your account is already verified.");
        }
        Store.Verification old = store.verifications.get(u.id);
        Store.Verification v = new Store.Verification();
        v.citizenship = call.required("citizenship");
        v.zip = call.required("zip");
        v.address = call.required("address");
        v.city = call.required("city");
        v.country = call.required("country");
        v.phone = call.required("phone");
        v.firstName = call.required("first_name");
        v.lastName = call.required("last_name");
        v.birthday = call.required("birthday");
        Call.Upload file = call.file("file");
        if (file != null && file.bytes.length > 0) {
            v.passport = IMAGES + "passport-" + u.id + "-" + store.nextId() + ".png";
            store.images.put(v.passport, file.bytes);
        } else if (old != null && old.passport != null) {
            v.passport = old.passport;
        } else {
            throw new ApiError(ApiError.BAD_REQUEST, "Please add a photo of your document.");
        }
        v.status = "pending";
        store.verifications.put(u.id, v);
        return null;
    }

    // ---- shared ----

    /** The user of user_id, else the caller. */
    private Store.User user(Call call) {
        String id = call.str("user_id");
        if (id == null) {
            return call.user();
        }
        Store.User user = store.users.get(Long.valueOf(id));
        if (user == null) {
            throw new ApiError(ApiError.BAD_REQUEST, "There is no user " + id + ".");
        }
        return user;
    }

    private String background(Store.User user) {
        if (user.background != null) {
            return user.background;
        }
        for (Store.Background b : store.backgrounds) {
            if (b.isDefault) {
                return b.data;
            }
        }
        return "#607d8b";
    }

    /** A path of this server as a full URL; colours and full URLs stay as they are. */
    private String url(String path) {
        return path != null && path.startsWith("/") ? server.url() + path : path;
    }

    private static int number(Call call, String key, int otherwise) {
        String value = call.str(key);
        return value == null ? otherwise : Integer.parseInt(value);
    }

    /** GET /profile-images/NAME: an uploaded image, or a solid-RRGGBB.png made on the spot. */
    private void image(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body;
        synchronized (store) {
            body = store.images.get(path);
        }
        Matcher solid = SOLID.matcher(path.substring(IMAGES.length()));
        if (body == null && solid.matches()) {
            body = FeedApi.solidPng(Integer.parseInt(solid.group(1), 16), 8, 8);
        }
        exchange.getResponseHeaders().set("Content-Type", "image/png");
        exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            if (body != null) {
                out.write(body);
            }
        }
    }
}
