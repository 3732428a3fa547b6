// Server replacement written for this project: a stand-in for the Clashot app's own web API, which
// can't be had here. It is not the real server.
package com.dalsaren.clashot.server;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * All the server's data, in memory; a new server starts from seed.json. Handlers run one at a
 * time (the dispatcher locks the store), so nothing here is synchronized.
 * Later endpoints add their collections here next to the ones below: reports, comments, likes,
 * favourites, follows, transactions (settings and messages already exist).
 */
final class Store {

    /** A user as seed.json spells it (camelCase members) and as the handlers keep it. */
    static final class User {
        long id;
        String login;
        String email;
        String password;            // null for users created by a social login
        String firstName;
        String lastName;
        String country;             // ISO code
        String biography;
        String website;
        String phone;
        String avatar;              // URL
        String background;          // URL
        boolean verified;
        double balance;
        double expertBalance;
        String expertStatus = "none"; // none, active, disabled, pending
        double expertLikeCost = 0.25;
        Long agreedAt;              // membership agreement accepted (ms), null when not yet
        String fbId, fbToken, fbName;
        String twitterId, twitterToken, twitterTokenSecret, twitterName;
        String googleId, googleToken, googleName;
        Settings settings = new Settings();
    }

    /** The account settings of net/models/response/SettingsLoadResponse, under its JSON names. */
    static final class Settings {
        int always_resell;
        int never_ask_sale;
        int get_news = 1;
        int to_sale = 1;
        int copy_to_mail;
        int notify_comments = 1;
        int notify_sale = 1;
        int notify_sale_add = 1;
        int show_location = 1;
        int tutorial_showed;
        /** Every key of net/models/response/PushOptions: the app reads each one as an int. */
        Map<String, Integer> push_options = new LinkedHashMap<>();

        Settings() {
            for (String key : new String[] {"favorite_added", "report_item_rejected", "sales", "like_report",
                    "report_rejected", "report_published", "report_approved", "new_comment", "follow",
                    "follow_social_friend", "mission_finished", "mission", "trend", "mention",
                    "expert_like_sale", "expert_invite"}) {
                push_options.put("message_push_" + key, 1);
            }
        }
    }

    /** A login: the app signs each call with token and salt (App.sign) and sends sid. */
    static final class Session {
        String sid;
        String token;
        String salt;
        long userId;
        String swfuUserIh;
        String devType;
        long created = System.currentTimeMillis();
    }

    /** A message to a user (read by getNewMessages; the messages endpoints come later). */
    static final class Message {
        long id;
        long userId;
        String type = "normal"; // normal or promo
        String text;
        boolean read;
        long created = System.currentTimeMillis();
        // what MessagesApi needs to build the app's Message
        String kind = "message_system"; // a name of the app's Message.MessageType
        Long aboutUserId;               // the user it tells of: avatar and profile link
        Long reportId;
        Long reportItemId;
        Long missionId;
        boolean sticky;
    }

    /** A report on the server: its photos (items) with the report's place and hashtags. */
    static final class Report {
        long id;
        long userId;
        String title, category;
        List<String> hashtags = new ArrayList<>();
        String status = "on_sale"; // as the app's Report.ReportStatus names it, lower case
        boolean toSale = true;
        String foursquareId, foursquareName, latitude, longitude;
        List<Item> items = new ArrayList<>();
        List<Long> modelReleases = new ArrayList<>(); // ids of its author's model releases
        long created = System.currentTimeMillis();
    }

    /** One photo of a report. */
    static final class Item {
        long id;
        String url;                 // served by the server itself
        String description = "";
        double price;
        boolean hold;               // kept from sale until the author lets a buyer's request through
    }

    static final class Comment {
        long id;
        long reportId;
        long userId;
        String text;
        long created = System.currentTimeMillis();
    }

    /** A money movement of a user; a positive amount is income. */
    static final class Transaction {
        long id;
        long userId;
        double amount;
        String description;
        long created = System.currentTimeMillis();
    }

    /** What seed.json holds. */
    private static final class Seed {
        List<User> users = new ArrayList<>();
        List<Message> messages = new ArrayList<>();
        List<Report> reports = new ArrayList<>();
        List<Comment> comments = new ArrayList<>();
        Map<String, String> startupAgreement = new HashMap<>();
        Map<Long, Set<Long>> follows = new HashMap<>();
        Map<Long, Set<Long>> likes = new HashMap<>();
        List<Mission> missions = new ArrayList<>();
        Map<String, Map<String, String>> agreements = new HashMap<>();
        List<Transaction> transactions = new ArrayList<>();
        List<Background> backgrounds = new ArrayList<>();
        List<SocialFriend> socialFriends = new ArrayList<>();
    }

    private static final SecureRandom RANDOM = new SecureRandom();

    final Map<Long, User> users = new LinkedHashMap<>();
    final Map<String, Session> sessions = new HashMap<>();
    /** Password restore codes: user id to the one code that is valid for that user. */
    final Map<Long, String> restoreCodes = new HashMap<>();
    final List<Message> messages = new ArrayList<>();
    final Map<Long, Report> reports = new LinkedHashMap<>();
    final List<Comment> comments = new ArrayList<>();
    final List<Transaction> transactions = new ArrayList<>();
    /** Who likes which report: report id to user ids. */
    final Map<Long, Set<Long>> likes = new HashMap<>();
    /** Favourites: user id to report ids, in the order added. */
    final Map<Long, Set<Long>> favourites = new HashMap<>();
    /** Follows: user id to the ids of the users followed. */
    final Map<Long, Set<Long>> follows = new HashMap<>();
    /** The startup (membership) agreement HTML by language. */
    final Map<String, String> startupAgreement = new HashMap<>();
    private long lastId;

    // ---- missions, agreements, feedback and push tokens (MessagesApi) ----

    /** A mission that users join from its message or popup. */
    static final class Mission {
        long id;
        String title;
        String url;                 // the mission page, relative to the host
        String status = "active";   // new, active, finished
        String startText;
        String finishText;
        String congratTitle, congratHead, congratText;
        List<String> keywords = new ArrayList<>();
        Set<Long> participants = new LinkedHashSet<>();
        Set<Long> shown = new LinkedHashSet<>(); // the users its popup was sent to (onAppStart)
    }

    final Map<Long, Mission> missions = new LinkedHashMap<>();
    /** Agreement HTML by kind ("license", "membership") and language. */
    final Map<String, Map<String, String>> agreements = new HashMap<>();
    /** Feedback and support requests as sent: kind, user id (null when anonymous), text. */
    final List<String[]> feedback = new ArrayList<>();
    /** Push tokens by device (user_info udid). */
    final Map<String, String> pushTokens = new HashMap<>();

    /** A store holding seed.json, read from the class path next to this class. */
    static Store seeded() {
        Store store = new Store();
        InputStream in = Store.class.getResourceAsStream("seed.json");
        if (in == null) {
            System.out.println("[clashot-server] seed.json not on the class path: starting empty");
            return store;
        }
        try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            Seed seed = Json.GSON.fromJson(reader, Seed.class);
            for (User u : seed.users) {
                if (u.settings == null) {
                    u.settings = new Settings();
                }
                store.users.put(u.id, u);
                store.lastId = Math.max(store.lastId, u.id);
            }
            for (Message m : seed.messages) {
                store.messages.add(m);
                store.lastId = Math.max(store.lastId, m.id);
            }
            for (Report r : seed.reports) {
                store.reports.put(r.id, r);
                store.lastId = Math.max(store.lastId, r.id);
                for (Item i : r.items) {
                    store.lastId = Math.max(store.lastId, i.id);
                }
            }
            for (Comment c : seed.comments) {
                store.comments.add(c);
                store.lastId = Math.max(store.lastId, c.id);
            }
            store.startupAgreement.putAll(seed.startupAgreement);
            seed.follows.forEach((k, v) -> relation(store.follows, k).addAll(v));
            seed.likes.forEach((k, v) -> relation(store.likes, k).addAll(v));
            for (Mission m : seed.missions) {
                store.missions.put(m.id, m);
                store.lastId = Math.max(store.lastId, m.id);
            }
            store.agreements.putAll(seed.agreements);
            for (Transaction t : seed.transactions) {
                store.transactions.add(t);
                store.lastId = Math.max(store.lastId, t.id);
            }
            store.backgrounds.addAll(seed.backgrounds);
            store.socialFriends.addAll(seed.socialFriends);
        } catch (Exception e) {
            throw new IllegalStateException("Cannot read seed.json", e);
        }
        return store;
    }

    /** A new id, unique across all kinds of records. */
    long nextId() {
        return ++lastId;
    }

    User addUser(User user) {
        user.id = nextId();
        users.put(user.id, user);
        return user;
    }

    User userByLogin(String login) {
        for (User u : users.values()) {
            if (u.login != null && u.login.equalsIgnoreCase(login)) {
                return u;
            }
        }
        return null;
    }

    User userByEmail(String email) {
        for (User u : users.values()) {
            if (u.email != null && u.email.equalsIgnoreCase(email)) {
                return u;
            }
        }
        return null;
    }

    /** The login field of the app accepts a login or an e-mail. */
    User userByLoginOrEmail(String value) {
        User u = userByLogin(value);
        return u != null ? u : userByEmail(value);
    }

    /** The set under key in one of the relation maps, made when first used. */
    static Set<Long> relation(Map<Long, Set<Long>> map, long key) {
        return map.computeIfAbsent(key, k -> new LinkedHashSet<>());
    }

    Session newSession(User user, String devType) {
        Session s = new Session();
        s.sid = randomHex(16);
        s.token = randomHex(16);
        s.salt = randomHex(8);
        s.userId = user.id;
        s.swfuUserIh = randomHex(16);
        s.devType = devType;
        sessions.put(s.sid, s);
        return s;
    }

    static String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }

    static String randomDigits(int count) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < count; i++) {
            sb.append(RANDOM.nextInt(10));
        }
        return sb.toString();
    }

    /** Invites: user id to the social ids and e-mails that user invited. */
    final Map<Long, Set<String>> invites = new HashMap<>();

    Set<String> invitedBy(long userId) {
        return invites.computeIfAbsent(userId, k -> new LinkedHashSet<>());
    }

    // ---- feeds and reports (FeedApi) ----

    /** A complaint (addComplaint) about a report, a comment or a user. */
    static final class Complaint {
        long userId;
        String type;                // report, comment or user
        long targetId;
        String message;
    }

    final List<Complaint> complaints = new ArrayList<>();
    /** Expert likes: item id to the ids of the experts who liked it. */
    final Map<Long, Set<Long>> expertLikes = new HashMap<>();
    /** Paid purchases: user id to item ids; only ClashotServer.setPurchased adds to it. */
    final Map<Long, Set<Long>> purchases = new HashMap<>();

    // ---- profile: covers, images, verification (ProfileApi) ----

    /** A profile cover the user can pick: a colour ("#rrggbb") or an image path of this server. */
    static final class Background {
        long id;                    // its own numbering: the app falls back to cover 6
        String type = "color";      // color or image
        String data;
        boolean isDefault;
    }

    /** The identity a user sent for verification (UPLOAD_PASSPORT). */
    static final class Verification {
        String status = "new";      // new, pending, accepted, declined
        String declineReason;
        String citizenship, zip, address, city, country, phone, firstName, lastName, birthday;
        String passport;            // image path
    }

    final List<Background> backgrounds = new ArrayList<>();
    /** Uploaded images by path (/profile-images/...). */
    final Map<String, byte[]> images = new HashMap<>();
    /** Avatar paths of each user, newest first. */
    final Map<Long, List<String>> avatarHistory = new HashMap<>();
    final Map<Long, Verification> verifications = new HashMap<>();

    // ---- model releases (ModelReleasesApi) ----

    /** A signed release of a person in a user's photos: the names and a photo of the paper. */
    static final class ModelRelease {
        long id;
        long userId;
        String firstName, lastName;
        String document;            // image path
    }

    final Map<Long, ModelRelease> modelReleases = new LinkedHashMap<>();

    // ---- friends on the social networks (SocialApi) ----

    /** A Facebook or Twitter account that is no Clashot user: a linked account's friend to invite. */
    static final class SocialFriend {
        String network;             // facebook or twitter
        String id;
        String name;
        String screenName;
    }

    final List<SocialFriend> socialFriends = new ArrayList<>();
}
