// Server replacement written for this project: a stand-in for the Clashot app's own web API, which
// can't be had here. It is not the real server.
package com.dalsaren.clashot.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Messages, missions, settings, agreements, feedback and the push token. Method names are those
 * of net/VolleyRequestManager.WebService.
 */
public final class MessagesApi {
    private final ClashotServer server;
    private final Store store;

    MessagesApi(ClashotServer server) {
        this.server = server;
        this.store = server.store;
    }

    void register() {
        server.user("getMessagesV2", this::getMessages);
        server.user("deleteMessage", this::deleteMessage);
        server.user("unstickMessage", this::unstickMessage);
        server.user("addUserToMission", this::addUserToMission);
        server.user("getMissionData", this::getMissionData);
        server.user("getSettings", call -> call.user().settings);
        server.user("saveSettings", this::saveSettings);
        server.optional("makeFeedbackRequest", call -> feedback(call, "feedback"));
        server.optional("makeSupportRequest", call -> feedback(call, "support"));
        server.optional("getLicenseAgreement", call -> agreement(call, "license"));
        server.optional("updatePnToken", this::updatePnToken);
        // The mission pages that MissionsFragment shows, in the languages it asks for.
        for (String language : new String[] {"", "/ru", "/uk"}) {
            server.serve(language + "/missions/", this::missionPage);
        }
    }

    /**
     * A mission's page: its title and start text, with the links whose endings MissionsFragment
     * reads when they are tapped (#participate, #not-interested).
     */
    private void missionPage(HttpExchange exchange) throws IOException {
        Store.Mission found = null;
        synchronized (store) {
            for (Store.Mission mission : store.missions.values()) {
                if (exchange.getRequestURI().getPath().endsWith(mission.url)) {
                    found = mission;
                }
            }
        }
        byte[] page = found == null ? new byte[0] : ("<html><body><h1>" + found.title + "</h1><p>" + found.startText
                + "</p><p><a href=\"#participate\">Participate</a> <a href=\"#not-interested\">Not interested</a></p></body></html>")
                .getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        exchange.sendResponseHeaders(found == null ? 404 : 200, found == null ? -1 : page.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(page);
        }
    }

    /** For tests: a new message to the user of that login; returns its id. */
    public static long addMessage(ClashotServer server, String login, String kind, boolean promo) {
        synchronized (server.store) {
            Store.Message m = new Store.Message();
            m.id = server.store.nextId();
            m.userId = server.store.userByLogin(login).id;
            m.kind = kind;
            m.type = promo ? "promo" : "normal";
            m.text = "A <b>" + kind + "</b> message";
            server.store.messages.add(m);
            return m.id;
        }
    }

    /**
     * A new message, unread, to the user whom another user's action concerns (none for one's own
     * action): kind is a name of the app's Message.MessageType, about the user who acted (the
     * avatar), report the report it is about (its first photo).
     */
    static void tell(Store store, long userId, String kind, String text, Store.User about, Store.Report report) {
        if (about != null && about.id == userId) {
            return;
        }
        Store.Message m = new Store.Message();
        m.id = store.nextId();
        m.userId = userId;
        m.kind = kind;
        m.text = text;
        m.aboutUserId = about == null ? null : about.id;
        m.reportId = report == null ? null : report.id;
        m.reportItemId = report == null || report.items.isEmpty() ? null : report.items.get(0).id;
        store.messages.add(m);
    }

    /** For tests: the push token the device (udid) registered last, or null. */
    public static String pushToken(ClashotServer server, String udid) {
        synchronized (server.store) {
            return server.store.pushTokens.get(udid);
        }
    }

    /** For tests: the settings of the user of that login, as JSON. */
    public static String settings(ClashotServer server, String login) {
        synchronized (server.store) {
            return Json.write(server.store.userByLogin(login).settings);
        }
    }

    /** For tests: the last feedback or support text, as "kind: text", or null. */
    public static String lastFeedback(ClashotServer server) {
        synchronized (server.store) {
            List<String[]> f = server.store.feedback;
            return f.isEmpty() ? null : f.get(f.size() - 1)[0] + ": " + f.get(f.size() - 1)[2];
        }
    }

    // ---- handlers ----

    /**
     * GetMessagesRequest {last_id, offset, limit, filter normal|promo|all}: GetMessagesResponse
     * {messages}, sticky ones first, then the newest. What is listed counts as read.
     */
    private Object getMessages(Call call) {
        long userId = call.user().id;
        String filter = call.str("filter") == null ? "all" : call.str("filter");
        int offset = Math.max(0, intOf(call, "offset", 0));
        int limit = Math.max(0, intOf(call, "limit", 20));
        List<Store.Message> mine = new ArrayList<>();
        for (Store.Message m : store.messages) {
            if (m.userId == userId && ("all".equals(filter) || filter.equals(m.type))) {
                mine.add(m);
            }
        }
        mine.sort((a, b) -> a.sticky != b.sticky ? (a.sticky ? -1 : 1)
                : a.created != b.created ? Long.compare(b.created, a.created) : Long.compare(b.id, a.id));
        JsonArray list = new JsonArray();
        for (Store.Message m : mine.subList(Math.min(offset, mine.size()), Math.min(offset + limit, mine.size()))) {
            m.read = true;
            list.add(messageJson(m));
        }
        return Json.obj("messages", list);
    }

    /** DeleteMessageRequest {message_id}. */
    private Object deleteMessage(Call call) {
        store.messages.remove(message(call));
        return null;
    }

    /** UnstickMessageRequest {message_id}: the message no longer stays on top. */
    private Object unstickMessage(Call call) {
        message(call).sticky = false;
        return null;
    }

    /** AddUserToMissionRequest {mission_id, message_id}: the user takes part. */
    private Object addUserToMission(Call call) {
        Store.Mission mission = mission(call);
        if ("finished".equals(mission.status)) {
            throw new ApiError(ApiError.BAD_REQUEST, "This mission is over.");
        }
        mission.participants.add(call.user().id);
        return null;
    }

    /** GetMissionDataRequest {mission_id}: GetMissionDataResponse, for a participant only. */
    private Object getMissionData(Call call) {
        Store.Mission mission = mission(call);
        if (!mission.participants.contains(call.user().id)) {
            throw new ApiError(ApiError.BAD_REQUEST, "You do not take part in this mission.");
        }
        return Json.obj("congratTitle", mission.congratTitle, "congratHead", mission.congratHead,
                "congratText", mission.congratText, "keywords", mission.keywords);
    }

    /**
     * SettingsSaveRequest {get_news, always_resell, never_ask_sale} or SavePushOptionsRequest
     * {push_options}: the members sent replace the stored ones; answers the settings.
     */
    private Object saveSettings(Call call) {
        Store.Settings s = call.user().settings;
        s.get_news = intOf(call, "get_news", s.get_news);
        s.always_resell = intOf(call, "always_resell", s.always_resell);
        s.never_ask_sale = intOf(call, "never_ask_sale", s.never_ask_sale);
        if (call.json.has("push_options")) {
            for (Map.Entry<String, com.google.gson.JsonElement> e : Json.child(call.json, "push_options").entrySet()) {
                if (s.push_options.containsKey(e.getKey())) {
                    s.push_options.put(e.getKey(), e.getValue().getAsInt());
                }
            }
        }
        return s;
    }

    /** FeedbackSupportRequest {description}: kept with the sender. */
    private Object feedback(Call call, String kind) {
        String text = call.str("description");
        if (text == null || text.trim().isEmpty()) {
            throw new ApiError(ApiError.BAD_REQUEST, "Please write your message.");
        }
        store.feedback.add(new String[] {kind, call.user == null ? null : String.valueOf(call.user.id), text});
        ClashotServer.log(kind + " from " + (call.user == null ? "anonymous" : call.user.login) + ": " + text);
        return null;
    }

    /** GetAgreementRequest {type, lang}: GetAgreementResponse {agreement}, English by default. */
    private Object agreement(Call call, String kind) {
        Map<String, String> byLang = store.agreements.get(kind);
        if (byLang == null || byLang.isEmpty()) {
            throw new ApiError(ApiError.BAD_REQUEST, "No " + kind + " agreement.");
        }
        String html = byLang.get(call.str("lang"));
        return Json.obj("agreement", html != null ? html : byLang.getOrDefault("en", byLang.values().iterator().next()));
    }

    /** UpdateGCMTokenRequest {pn_token}: the device's push token. */
    private Object updatePnToken(Call call) {
        store.pushTokens.put(Json.str(call.userInfo, "udid"), call.required("pn_token"));
        return null;
    }

    // ---- shared ----

    private Store.Message message(Call call) {
        long userId = call.user().id;
        String id = call.required("message_id");
        for (Store.Message m : store.messages) {
            if (m.userId == userId && String.valueOf(m.id).equals(id)) {
                return m;
            }
        }
        throw new ApiError(ApiError.BAD_REQUEST, "There is no such message.");
    }

    private Store.Mission mission(Call call) {
        Store.Mission mission = store.missions.get(Long.valueOf(call.required("mission_id")));
        if (mission == null) {
            throw new ApiError(ApiError.BAD_REQUEST, "There is no such mission.");
        }
        return mission;
    }

    private static int intOf(Call call, String key, int otherwise) {
        String value = call.str(key);
        return value == null ? otherwise : Integer.parseInt(value);
    }

    /** net/models/messages/Message: the images tell of the user and the report it is about. */
    private JsonObject messageJson(Store.Message m) {
        JsonArray images = new JsonArray();
        Store.User about = m.aboutUserId == null ? null : store.users.get(m.aboutUserId);
        if (about != null) {
            images.add(Json.obj("image_type", "avatar", "image_data", Json.obj("user_id", about.id, "avatar", about.avatar)));
        }
        Store.Report report = m.reportId == null ? null : store.reports.get(m.reportId);
        if (m.reportId != null) {
            String thumb = report != null && !report.items.isEmpty() ? report.items.get(0).url : null;
            images.add(Json.obj("image_type", "image", "image_data", Json.obj("report_id", m.reportId,
                    "report_item_id", m.reportItemId, "little_tn", thumb)));
        }
        Store.Mission mission = m.missionId == null ? null : store.missions.get(m.missionId);
        JsonObject data = Json.obj("images", images, "mission", mission == null ? null : missionJson(mission));
        return Json.obj("id", m.id, "mesage_type", m.kind, "message", m.text, "title", mission == null ? null : mission.title,
                "date", new SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.US).format(new Date(m.created)),
                "sticky", m.sticky, "countdown_date", m.created / 1000, "data", data);
    }

    /** net/models/messages/MissionData: a start text while it runs, the finish texts after. */
    private static JsonObject missionJson(Store.Mission mission) {
        boolean finished = "finished".equals(mission.status);
        return Json.obj("id", mission.id, "title", text(mission.title), "url", mission.url, "status", mission.status,
                "start_message_text", finished ? null : text(mission.startText),
                "finish_message_text", finished ? text(mission.finishText) : null,
                "finish_message_sellers_text", text(""), "finish_message_earned_text", text(""),
                "options", Json.obj("show_sellers", false, "show_sellers_earned", false, "show_user_earned", false),
                "sellers", new JsonArray(), "user_earned", 0);
    }

    /** MessageLocalizedText: the same text in each language the app reads. */
    private static JsonObject text(String text) {
        String t = text == null ? "" : text;
        return Json.obj("en", t, "uk", t, "ru", t, "de", t, "es", t, "fr", t);
    }
}
