// Server replacement written for this project: a stand-in for the Clashot app's own web API, which
// can't be had here. It is not the real server.
package com.dalsaren.clashot.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * The report endpoints: the feeds (net/models/request/ReportsFeedRequest answered as a list of
 * net/models/FeedReport), likes, favourites, expert likes, comments, report info, follows,
 * search, downloads and purchases, complaints; and GET /images/ID.png, a solid-colour picture
 * for each photo. Purchases are never paid here (billing can't be had): only
 * ClashotServer.setPurchased, called by tests, marks one paid.
 */
final class FeedApi {
    static final int WIDTH = 400;
    static final int HEIGHT = 300;
    private static final Pattern MENTION = Pattern.compile("@([A-Za-z0-9_.-]+)");

    private final ClashotServer server;
    private final Store store;

    FeedApi(ClashotServer server) {
        this.server = server;
        this.store = server.store;
    }

    void register() {
        server.optional("getReportItemsFeed", this::feed);
        server.optional("getReportsFeed", this::feed);
        server.user("likeReport", this::like);
        server.user("unlikeReport", call -> mark(store.likes, report(call).id, call.user().id, false));
        server.user("favoriteReport", call -> mark(store.favourites, call.user().id, report(call).id, true));
        server.user("unfavoriteReport", call -> mark(store.favourites, call.user().id, report(call).id, false));
        server.user("getFollowingCount", this::followingCount);
        server.user("expertLike", this::expertLike);
        server.optional("getComments", this::comments);
        server.user("addComment", this::addComment);
        server.user("editComment", this::editComment);
        server.user("deleteComment", this::deleteComment);
        server.user("userSuggest", this::userSuggest);
        server.optional("getReportShortInfo", this::reportInfo);
        server.optional("getAuthors", this::authors);
        server.user("getDownloadUrl", this::downloadUrl);
        server.user("getPurchaseReport", this::purchase);
        server.user("addComplaint", this::complaint);
        server.serve("/images/", exchange -> {
            Matcher m = Pattern.compile("/images/(\\d+)\\.png").matcher(exchange.getRequestURI().getPath());
            byte[] png = m.matches() ? png(Long.parseLong(m.group(1))) : new byte[0];
            exchange.getResponseHeaders().set("Content-Type", "image/png");
            exchange.sendResponseHeaders(png.length > 0 ? 200 : 404, png.length > 0 ? png.length : -1);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(png);
            }
        });
    }

    /** A picture of one colour, taken from the id. */
    private static byte[] png(long id) throws IOException {
        return solidPng(Color.getHSBColor((id * 0.17f) % 1f, 0.5f, 0.8f).getRGB(), WIDTH, HEIGHT);
    }

    /** A PNG of one colour (0xRRGGBB), also for the profile pictures of ProfileApi. */
    static byte[] solidPng(int rgb, int width, int height) throws IOException {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    // ---- handlers ----

    /**
     * ReportsFeedRequest {filter_type, limit, offset, query, foursquare_id, author_id, gps_lat,
     * gps_long}: friends = reports of the users followed, trends = most liked first, last = newest
     * first (by author, "#hashtag" or title text, or place), location_sort = nearest first,
     * favorite = the user's favourites in the order added. SingleReportRequest {report_id}: that
     * report alone.
     */
    private Object feed(Call call) {
        if (call.str("report_id") != null) {
            Store.Report one = store.reports.get(parseLong(call.str("report_id")));
            if (one == null) {
                throw new ApiError(ApiError.BAD_REQUEST, "There is no such report.");
            }
            JsonArray single = new JsonArray();
            single.add(feedReport(one, call.user));
            return single;
        }
        String filter = call.required("filter_type");
        List<Store.Report> list = new ArrayList<>();
        if ("favorite".equals(filter)) {
            for (long id : Store.relation(store.favourites, call.user().id)) {
                list.add(store.reports.get(id));
            }
        } else {
            long author = parseLong(call.str("author_id"));
            Set<Long> followed = "report_item_friends".equals(filter) ? Store.relation(store.follows, call.user().id) : null;
            String query = call.str("query");
            String place = call.str("foursquare_id");
            for (Store.Report r : store.reports.values()) {
                if ((followed == null || followed.contains(r.userId)) && (author == 0 || r.userId == author)
                        && (place == null || place.equals(r.foursquareId)) && matches(r, query)) {
                    list.add(r);
                }
            }
            list.sort(Comparator.comparingLong((Store.Report r) -> r.created).reversed());
            if ("report_item_trends".equals(filter)) {
                list.sort(Comparator.comparingInt((Store.Report r) -> -Store.relation(store.likes, r.id).size()));
            } else if ("location_sort".equals(filter)) {
                double lat = Double.parseDouble(call.required("gps_lat"));
                double lon = Double.parseDouble(call.required("gps_long"));
                list.removeIf(r -> r.latitude == null);
                list.sort(Comparator.comparingDouble(r -> Math.hypot(Double.parseDouble(r.latitude) - lat,
                        Double.parseDouble(r.longitude) - lon)));
            } else if (!"last".equals(filter) && !"report_item_friends".equals(filter)) {
                throw new ApiError(ApiError.BAD_REQUEST, "Unknown filter_type: " + filter);
            }
        }
        int offset = (int) parseLong(call.str("offset"));
        int limit = (int) parseLong(call.str("limit"));
        call.additionalInfo = Json.obj("total_count", list.size());
        JsonArray page = new JsonArray();
        for (int i = offset; i < list.size() && i < offset + limit; i++) {
            page.add(feedReport(list.get(i), call.user));
        }
        return page;
    }

    private static boolean matches(Store.Report r, String query) {
        if (query == null || query.isEmpty()) {
            return true;
        }
        if (query.startsWith("#")) {
            return r.hashtags.contains(query.toLowerCase(Locale.US));
        }
        return r.title != null && r.title.toLowerCase(Locale.US).contains(query.toLowerCase(Locale.US));
    }

    /** LikeReportRequest {report_id}: a new like tells the report's author. */
    private Object like(Call call) {
        Store.Report r = report(call);
        if (Store.relation(store.likes, r.id).add(call.user().id)) {
            MessagesApi.tell(store, r.userId, "message_like_report",
                    "<b>" + call.user.login + "</b> likes your report <b>" + r.title + "</b>.", call.user, r);
        }
        return null;
    }

    /** A relation map entry set or cleared; answers nothing. */
    private static Object mark(Map<Long, Set<Long>> map, long key, long value, boolean on) {
        if (on) {
            Store.relation(map, key).add(value);
        } else {
            Store.relation(map, key).remove(value);
        }
        return null;
    }

    private Object followingCount(Call call) {
        long id = call.user().id;
        int followers = 0;
        for (Set<Long> s : store.follows.values()) {
            followers += s.contains(id) ? 1 : 0;
        }
        return Json.obj("followers", followers, "followed", Store.relation(store.follows, id).size());
    }

    /**
     * ExpertLikeImageRequest {report_id, report_item_id}: an active expert gives the item the
     * expert like cost from the expert balance. Answered as ExpertLikeImageResponse.
     */
    private Object expertLike(Call call) {
        Store.User user = call.user();
        Store.Item item = item(report(call), parseLong(call.str("report_item_id")));
        if (!"active".equals(user.expertStatus)) {
            throw new ApiError(ApiError.BAD_REQUEST, "Only active experts can do this.");
        }
        if (user.expertBalance < user.expertLikeCost) {
            throw new ApiError(ApiError.BAD_REQUEST, "Your expert balance is too low.");
        }
        user.expertBalance -= user.expertLikeCost;
        Store.relation(store.expertLikes, item.id).add(user.id);
        return Json.obj("expert_balance", user.expertBalance, "report_item_id", item.id,
                "expert_value", expertValue(item));
    }

    /** GetCommentsRequest {report_id, limit, offset}: newest first. */
    private Object comments(Call call) {
        Store.Report r = report(call);
        List<Store.Comment> list = commentsOf(r.id);
        int offset = (int) parseLong(call.str("offset"));
        JsonArray page = new JsonArray();
        for (int i = offset; i < list.size() && i < offset + parseLong(call.str("limit")); i++) {
            page.add(comment(list.get(i)));
        }
        return page;
    }

    /**
     * AddCommentRequest {report_id, message}: AddCommentResponse {comment_id, mentioned_users}.
     * The report's author is told.
     */
    private Object addComment(Call call) {
        Store.Comment c = new Store.Comment();
        Store.Report r = report(call);
        c.reportId = r.id;
        c.userId = call.user().id;
        c.text = text(call);
        c.id = store.nextId();
        store.comments.add(c);
        MessagesApi.tell(store, r.userId, "message_new_comment",
                "<b>" + call.user.login + "</b> commented on your report <b>" + r.title + "</b>.", call.user, r);
        return Json.obj("comment_id", c.id, "mentioned_users", mentioned(c.text));
    }

    /** EditCommentRequest {comment_id, message, report_id}: only the author edits. */
    private Object editComment(Call call) {
        ownComment(call).text = text(call);
        return null;
    }

    /** DeleteCommentRequest {comment_id}: the comment's author or the report's author deletes. */
    private Object deleteComment(Call call) {
        store.comments.remove(ownComment(call));
        return null;
    }

    /** UserSuggestRequest {query, limit, report_id}: UserSuggestResponse {users: [{username, avatar}]}. */
    private Object userSuggest(Call call) {
        String query = call.str("query") == null ? "" : call.str("query").toLowerCase(Locale.US);
        JsonArray users = new JsonArray();
        for (Store.User u : store.users.values()) {
            if (u.login.toLowerCase(Locale.US).startsWith(query) && users.size() < parseLong(call.str("limit"))) {
                users.add(Json.obj("username", u.login, "avatar", u.avatar));
            }
        }
        return Json.obj("users", users);
    }

    /**
     * GetReportInfoRequest {report_id}: ui/widgets/ReportShortInfo. ReportDetailsFragment reads
     * the location of a report without a place as "undefined".
     */
    private Object reportInfo(Call call) {
        Store.Report r = report(call);
        Store.User author = store.users.get(r.userId);
        long viewer = call.user == null ? 0 : call.user.id;
        return Json.obj("report_id", r.id, "title", r.title, "category", r.category, "author", author.login,
                "avatar", author.avatar, "date", date(r.created), "location", r.foursquareName != null ? r.foursquareName : "undefined",
                "gps_lat", r.latitude, "gps_long", r.longitude,
                "hasLocation", r.latitude != null ? "1" : "0", "hashtags", r.hashtags,
                "in_favorite", Store.relation(store.favourites, viewer).contains(r.id) ? 1 : 0,
                "is_followed", Store.relation(store.follows, viewer).contains(r.userId) ? 1 : 0);
    }

    /** FindUsersRequest {query, offset, order}: FindUserResponse, pages of 20 by login. */
    private Object authors(Call call) {
        String query = call.required("query").toLowerCase(Locale.US);
        List<Store.User> found = new ArrayList<>();
        for (Store.User u : store.users.values()) {
            String name = (u.login + " " + u.firstName + " " + u.lastName).toLowerCase(Locale.US);
            if (name.contains(query)) {
                found.add(u);
            }
        }
        found.sort(Comparator.comparing(u -> u.login.toLowerCase(Locale.US)));
        JsonArray users = new JsonArray();
        for (int i = (int) parseLong(call.str("offset")); i < found.size() && users.size() < 20; i++) {
            Store.User u = found.get(i);
            users.add(Json.obj("user_name", u.login, "user_id", u.id, "avatar_url", u.avatar,
                    "reports_count", reportsOf(u.id)));
        }
        return Json.obj("users", users);
    }

    /** GetDownloadUrlRequest {reportitem_id}: the author's or a paid photo. */
    private Object downloadUrl(Call call) {
        long id = parseLong(call.str("reportitem_id"));
        Store.Report r = reportOfItem(id);
        if (!owns(call.user(), r, item(r, id))) {
            throw new ApiError(ApiError.BAD_REQUEST, "This photo is not yours.");
        }
        return Json.obj("url", url(item(r, id)), "purchased", 1);
    }

    /** GetPurchaseReportRequest {reportitem_id}: goes through once the purchase is paid. */
    private Object purchase(Call call) {
        long id = parseLong(call.str("reportitem_id"));
        if (!Store.relation(store.purchases, call.user().id).contains(item(reportOfItem(id), id).id)) {
            throw new ApiError(ApiError.BAD_REQUEST, "The payment for this photo has not been made.");
        }
        return null;
    }

    /** AddComplaintRequest {type, user_id, report_id, comment_id, complaint_message}. */
    private Object complaint(Call call) {
        String type = call.required("type");
        String message = call.required("complaint_message");
        if (type.equals("report")) {
            report(call);
        } else if (type.equals("user")) {
            otherUser(call);
        } else if (!type.equals("comment") || comment(parseLong(call.str("comment_id"))) == null) {
            throw new ApiError(ApiError.BAD_REQUEST, "Nothing to complain about.");
        }
        Store.Complaint c = new Store.Complaint();
        c.userId = call.user().id;
        c.type = type;
        c.targetId = parseLong(call.str(type + "_id"));
        c.message = message;
        store.complaints.add(c);
        return null;
    }

    // ---- shared ----

    /** net/models/FeedReport for the viewer (null when anonymous). */
    private JsonObject feedReport(Store.Report r, Store.User viewer) {
        Store.User author = store.users.get(r.userId);
        long viewerId = viewer == null ? 0 : viewer.id;
        Set<Long> likers = Store.relation(store.likes, r.id);
        List<Store.Comment> comments = commentsOf(r.id);
        JsonArray activity = new JsonArray();
        JsonArray last = new JsonArray();
        for (int i = 0; i < comments.size() && i < 3; i++) {
            last.add(comment(comments.get(i)));
            activity.add(activity(comments.get(i).userId, "comment"));
        }
        for (long id : likers) {
            activity.add(activity(id, "like"));
        }
        JsonArray items = new JsonArray();
        for (Store.Item i : r.items) {
            items.add(Json.obj("report_item_id", i.id, "feed_tn_w500", url(i), "big_tn", url(i),
                    "description", i.description, "orig_width", WIDTH, "orig_height", HEIGHT,
                    "expert_value", expertValue(i), "saleApprove", "approved",
                    "purchased", owns(viewer, r, i) ? 1 : 0, "purchase_allowed", 0));
        }
        Map<String, String> place = new LinkedHashMap<>();
        if (r.foursquareId != null) {
            place.put(r.foursquareId, r.foursquareName);
        }
        return Json.obj("report_id", r.id, "title", r.title, "report_date", date(r.created),
                "comment", comments.size(), "likes", likers.size(), "allow_like", likers.contains(viewerId) ? 0 : 1,
                "in_favorite", Store.relation(store.favourites, viewerId).contains(r.id) ? 1 : 0,
                "author_name", author.login, "author_avatar", author.avatar, "author_id", author.id,
                "expert_status", viewer == null ? "none" : viewer.expertStatus,
                "expert_balance", viewer == null ? 0 : viewer.expertBalance,
                "unixtimestamp", r.created / 1000, "activity", activity, "last_comments", last,
                "hashtags", r.hashtags, "items", items, "foursquarePlace", place,
                "gps_lat", r.latitude, "gps_long", r.longitude, "hasLocation", r.latitude != null ? "1" : "0",
                "location", r.foursquareName);
    }

    private JsonObject activity(long userId, String type) {
        Store.User u = store.users.get(userId);
        return Json.obj("user_id", u.id, "type", type, "user_name", u.login, "avatar", u.avatar);
    }

    /** net/models/Comment. */
    private JsonObject comment(Store.Comment c) {
        Store.User u = store.users.get(c.userId);
        return Json.obj("comment_id", c.id, "user_name", u.login, "user_id", u.id, "avatar", u.avatar,
                "date_create", date(c.created), "unixtimestamp", c.created / 1000, "message", c.text,
                "mentioned_users", mentioned(c.text));
    }

    /** The users named with @login in a text, by id. */
    private Map<Long, String> mentioned(String text) {
        Map<Long, String> users = new LinkedHashMap<>();
        for (Matcher m = MENTION.matcher(text); m.find(); ) {
            Store.User u = store.userByLogin(m.group(1));
            if (u != null) {
                users.put(u.id, u.login);
            }
        }
        return users;
    }

    private List<Store.Comment> commentsOf(long reportId) {
        List<Store.Comment> list = new ArrayList<>();
        for (Store.Comment c : store.comments) {
            if (c.reportId == reportId) {
                list.add(0, c);
            }
        }
        return list;
    }

    private Store.Comment comment(long id) {
        for (Store.Comment c : store.comments) {
            if (c.id == id) {
                return c;
            }
        }
        return null;
    }

    private Store.Comment ownComment(Call call) {
        Store.Comment c = comment(parseLong(call.str("comment_id")));
        if (c == null) {
            throw new ApiError(ApiError.BAD_REQUEST, "There is no such comment.");
        }
        boolean edit = call.method.equals("editComment");
        if (c.userId != call.user().id && (edit || store.reports.get(c.reportId).userId != call.user().id)) {
            throw new ApiError(ApiError.BAD_REQUEST, "This comment is not yours.");
        }
        return c;
    }

    private static String text(Call call) {
        String text = call.str("message");
        if (text == null || text.trim().isEmpty()) {
            throw new ApiError(ApiError.BAD_REQUEST, "The comment is empty.");
        }
        return text;
    }

    private float expertValue(Store.Item item) {
        float value = 0;
        for (long id : Store.relation(store.expertLikes, item.id)) {
            value += store.users.get(id).expertLikeCost;
        }
        return value;
    }

    private String url(Store.Item item) {
        return server.url() + "/images/" + item.id + ".png";
    }

    private boolean owns(Store.User user, Store.Report r, Store.Item item) {
        return user != null && (r.userId == user.id
                || Store.relation(store.purchases, user.id).contains(item.id));
    }

    private int reportsOf(long userId) {
        int count = 0;
        for (Store.Report r : store.reports.values()) {
            count += r.userId == userId ? 1 : 0;
        }
        return count;
    }

    private Store.Report report(Call call) {
        Store.Report r = store.reports.get(parseLong(call.str("report_id")));
        if (r == null) {
            throw new ApiError(ApiError.BAD_REQUEST, "There is no such report.");
        }
        return r;
    }

    private static Store.Item item(Store.Report r, long id) {
        for (Store.Item i : r.items) {
            if (i.id == id) {
                return i;
            }
        }
        throw new ApiError(ApiError.BAD_REQUEST, "There is no such photo.");
    }

    private Store.Report reportOfItem(long id) {
        for (Store.Report r : store.reports.values()) {
            for (Store.Item i : r.items) {
                if (i.id == id) {
                    return r;
                }
            }
        }
        throw new ApiError(ApiError.BAD_REQUEST, "There is no such photo.");
    }

    private Store.User otherUser(Call call) {
        Store.User u = store.users.get(parseLong(call.str("user_id")));
        if (u == null) {
            throw new ApiError(ApiError.BAD_REQUEST, "There is no such user.");
        }
        return u;
    }

    private static long parseLong(String s) {
        try {
            return s == null ? 0 : (long) Double.parseDouble(s);
        } catch (NumberFormatException e) {
            throw new ApiError(ApiError.BAD_REQUEST, "Not a number: " + s);
        }
    }

    private static String date(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(ms));
    }
}
