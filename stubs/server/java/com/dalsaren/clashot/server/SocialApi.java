// Server replacement written for this project: a stand-in for the Clashot app's own web API, which
// can't be had here. It is not the real server.
package com.dalsaren.clashot.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

/**
 * Follows, public profiles, invites, liked lists and social-network links. The social networks
 * are not asked: their "friends" are the users who linked that network, and the address book is
 * the e-mails the app sends.
 */
final class SocialApi {
    private static final int PAGE = 20;

    private final ClashotServer server;
    private final Store store;

    SocialApi(ClashotServer server) {
        this.server = server;
        this.store = server.store;
    }

    void register() {
        server.user("followUser", call -> follow(call, true));
        server.user("unfollowUser", call -> follow(call, false));
        server.optional("getFollowedList", call -> follows(call, true));
        server.optional("getFollowerList", call -> follows(call, false));
        server.optional("getUsersWhoLikedReport", this::likedBy);
        server.user("getAvailableFbFollowers", call -> linked(call, u -> u.fbId != null));
        server.user("getAvailableTwFollowers", call -> linked(call, u -> u.twitterId != null));
        server.user("getFbInviteList", call -> toInvite(call, "facebook", call.user().fbId));
        server.user("getTwInviteList", call -> toInvite(call, "twitter", call.user().twitterId));
        server.user("getAvailableAbFollowers", call -> addressBook(call, true));
        server.user("getAbInviteList", call -> addressBook(call, false));
        server.user("inviteSocialFriend", this::invite);
        server.user("linkTweeter", this::linkTwitter);
        server.user("unlinkFb", call -> unlink(call.user(), 0));
        server.user("unlinkTwitter", call -> unlink(call.user(), 1));
        server.user("unlinkGoogle", call -> unlink(call.user(), 2));
    }

    /** FollowRequest {user_id} or MultiFollowRequest {user_id: [ids]}: a new follow tells the user followed. */
    private Object follow(Call call, boolean follow) {
        Set<Long> followed = Store.relation(store.follows, call.user().id);
        JsonElement ids = call.json.get("user_id");
        for (JsonElement id : ids != null && ids.isJsonArray() ? ids.getAsJsonArray() : singleton(ids)) {
            Store.User u = user(id.isJsonNull() ? null : id.getAsString());
            if (u.id == call.user.id) {
                throw new ApiError(ApiError.BAD_REQUEST, "You can't follow yourself.");
            }
            if (follow) {
                if (followed.add(u.id)) {
                    MessagesApi.tell(store, u.id, "message_follow", "<b>" + call.user.login + "</b> follows you now.", call.user, null);
                }
            } else {
                followed.remove(u.id);
            }
        }
        return null;
    }

    /** GetFollowsRequest {query, user_id, page}: whom the user follows, or who follows the user (visitors too). */
    private Object follows(Call call, boolean following) {
        long id = user(call.str("user_id")).id;
        String query = call.str("query") == null ? "" : call.str("query").toLowerCase();
        List<Store.User> list = new ArrayList<>();
        for (Store.User u : store.users.values()) {
            boolean related = following ? Store.relation(store.follows, id).contains(u.id)
                    : Store.relation(store.follows, u.id).contains(id);
            if (related && (u.login + " " + displayName(u)).toLowerCase().contains(query)) {
                list.add(u);
            }
        }
        JsonArray page = new JsonArray();
        for (Store.User u : page(list, (page(call) - 1) * PAGE, PAGE)) {
            page.add(Json.obj("user_id", u.id, "username", u.login, "displayed_name", displayName(u),
                    "avatar", u.avatar, "is_follow", isFollowed(call, u)));
        }
        return page;
    }

    /** GetLikesListRequests {report_id, page}: GetLikedListResponse {users}. */
    private Object likedBy(Call call) {
        List<Store.User> users = new ArrayList<>();
        for (long id : Store.relation(store.likes, Long.parseLong(call.required("report_id")))) {
            users.add(store.users.get(id));
        }
        JsonArray page = new JsonArray();
        for (Store.User u : page(users, (page(call) - 1) * PAGE, PAGE)) {
            page.add(Json.obj("user_id", u.id, "user_name", u.login, "avatar", u.avatar, "is_followed", isFollowed(call, u)));
        }
        return Json.obj("users", page);
    }

    /** Facebook or Twitter lists: the other users who linked that network. */
    private Object linked(Call call, Predicate<Store.User> linked) {
        List<Store.User> found = new ArrayList<>();
        for (Store.User u : store.users.values()) {
            if (u.id != call.user().id && linked.test(u)) {
                found.add(u);
            }
        }
        return Json.obj("to_follow", users(page(found, offset(call), limit(call)), call));
    }

    /** The linked account's friends on that network who are no Clashot users (seed.json socialFriends). */
    private Object toInvite(Call call, String network, String linkedId) {
        List<Store.SocialFriend> found = new ArrayList<>();
        for (Store.SocialFriend f : store.socialFriends) {
            if (linkedId != null && f.network.equals(network)) {
                found.add(f);
            }
        }
        JsonArray rows = new JsonArray();
        Set<String> invited = store.invitedBy(call.user.id);
        for (Store.SocialFriend f : page(found, offset(call), limit(call))) {
            rows.add(Json.obj("user_id", f.id, "user_name", f.name, "screen_name", f.screenName,
                    "is_follow", invited.contains(f.id) ? 1 : 0));
        }
        return Json.obj("to_invite", rows);
    }

    /** AddressBookFriendsListRequest {emails, limit, offset}: users with those e-mails, or the rest to invite. */
    private Object addressBook(Call call, boolean onClashot) {
        JsonArray emails = call.json.has("emails") ? call.json.getAsJsonArray("emails") : new JsonArray();
        List<Store.User> users = new ArrayList<>();
        List<String> others = new ArrayList<>();
        for (JsonElement e : emails) {
            Store.User u = store.userByEmail(e.getAsString());
            if (u == null) {
                others.add(e.getAsString());
            } else if (u.id != call.user().id) {
                users.add(u);
            }
        }
        if (onClashot) {
            return Json.obj("to_follow", users(page(users, offset(call), limit(call)), call));
        }
        JsonArray invite = new JsonArray();
        Set<String> invited = store.invitedBy(call.user.id);
        for (String email : page(others, offset(call), limit(call))) {
            invite.add(Json.obj("user_id", email, "email", email, "is_follow", invited.contains(email) ? 1 : 0));
        }
        return Json.obj("to_invite", invite);
    }

    /** InviteFriendRequest {social_ids, social_type}: kept as invited by the user. */
    private Object invite(Call call) {
        Set<String> invited = store.invitedBy(call.user().id);
        for (JsonElement id : call.json.getAsJsonArray("social_ids")) {
            invited.add(id.getAsString());
        }
        ClashotServer.log(call.user.login + " invited " + call.json.get("social_ids") + " by " + call.str("social_type"));
        return null;
    }

    /** TwitterSocialLinkRequest {user_token, user_secret, tweet_id}. */
    private Object linkTwitter(Call call) {
        Store.User user = call.user();
        String id = call.required("tweet_id");
        for (Store.User u : store.users.values()) {
            if (id.equals(u.twitterId) && u != user) {
                throw new ApiError(ApiError.SOCIAL_TAKEN, "This Twitter account is linked to another user.");
            }
        }
        user.twitterId = id;
        user.twitterName = id;
        user.twitterToken = call.str("user_token");
        user.twitterTokenSecret = call.str("user_secret");
        return null;
    }

    private static Object unlink(Store.User u, int provider) {
        if (provider == 0) {
            u.fbId = u.fbToken = u.fbName = null;
        } else if (provider == 1) {
            u.twitterId = u.twitterToken = u.twitterTokenSecret = u.twitterName = null;
        } else {
            u.googleId = u.googleToken = u.googleName = null;
        }
        return null;
    }

    // ---- shared ----

    private Store.User user(String id) {
        Store.User u = null;
        try {
            u = id == null ? null : store.users.get(Long.parseLong(id));
        } catch (NumberFormatException ignored) {
            // answered below
        }
        if (u == null) {
            throw new ApiError(ApiError.BAD_REQUEST, "There is no such user.");
        }
        return u;
    }

    private List<Store.Report> reportsOf(long userId) {
        List<Store.Report> list = new ArrayList<>();
        for (Store.Report r : store.reports.values()) {
            if (r.userId == userId) {
                list.add(r);
            }
        }
        return list;
    }

    private int isFollowed(Call call, Store.User u) {
        return call.user != null && Store.relation(store.follows, call.user.id).contains(u.id) ? 1 : 0;
    }

    /** Friend rows (net/models/response/Friend) and User rows (response/User) share these names. */
    private JsonArray users(List<Store.User> list, Call call) {
        JsonArray rows = new JsonArray();
        for (Store.User u : list) {
            rows.add(Json.obj("user_id", String.valueOf(u.id), "user_name", u.login, "email", u.email,
                    "avatar_url", u.avatar, "is_follow", isFollowed(call, u)));
        }
        return rows;
    }

    private static String displayName(Store.User u) {
        return ((u.firstName == null ? "" : u.firstName) + " " + (u.lastName == null ? "" : u.lastName)).trim();
    }

    private static int page(Call call) {
        return call.str("page") == null ? 1 : Math.max(1, Integer.parseInt(call.str("page")));
    }

    private static int offset(Call call) {
        return call.str("offset") == null ? 0 : Integer.parseInt(call.str("offset"));
    }

    private static int limit(Call call) {
        return call.str("limit") == null ? PAGE : Integer.parseInt(call.str("limit"));
    }

    private static <T> List<T> page(List<T> list, int offset, int limit) {
        return list.subList(Math.min(Math.max(offset, 0), list.size()), Math.min(Math.max(offset, 0) + limit, list.size()));
    }

    private static List<JsonElement> singleton(JsonElement e) {
        List<JsonElement> list = new ArrayList<>();
        list.add(e == null ? com.google.gson.JsonNull.INSTANCE : e);
        return list;
    }
}
