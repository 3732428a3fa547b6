// Server replacement written for this project: a stand-in for the Clashot app's own web API, which
// can't be had here. It is not the real server.
package com.dalsaren.clashot.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The user's own reports (the reports tab, its counts and deletes, editing a report in the
 * wizard), the upload (services/sender/RxUploader: getUploadOptions, createReport, the chunked
 * item upload to the login's upload URL, closeReport; each item names the model releases that go
 * with the report), the images it stored (GET /upload/ID) and the venue search that
 * AddLocationActivity asks of Foursquare (GET /v2/venues/...).
 */
final class ReportsApi {
    private static final Pattern RANGE = Pattern.compile("bytes (\\d+)-(\\d+)/(\\d+)");

    private final ClashotServer server;
    private final Store store;
    private final ModelReleasesApi releases;
    /** Reports made by createReport and not yet closed: they are not listed anywhere. */
    private final Map<Long, Store.Report> open = new HashMap<>();
    /** The bytes of each uploaded item, and the chunks of items still arriving (by X-Session-ID). */
    private final Map<Long, byte[]> images = new HashMap<>();
    private final Map<String, ByteArrayOutputStream> chunks = new HashMap<>();
    /** The sorting sent with each item of an open report. */
    private final Map<Long, Integer> sorting = new HashMap<>();

    ReportsApi(ClashotServer server) {
        this.server = server;
        this.store = server.store;
        this.releases = new ModelReleasesApi(server);
    }

    void register() {
        // The reports tab asks these for a user not logged in too (drafts only): none of his own.
        server.optional("getUserReportsItem", this::getUserReportsItem);
        server.optional("getReportsItemCount", this::getReportsItemCount);
        server.user("deleteUserReport", this::deleteUserReport);
        server.user("getUserReportInfo", call -> reportJson(own(call, call.str("report_id"))));
        server.user("getReportItems", this::getReportItems);
        server.user("deleteReportItem", this::deleteReportItem);
        server.user("editReport", this::editReport);
        server.optional("hashtagSuggest", this::hashtagSuggest);
        // RxUploader asks through WebClient.staticGeneralQuery, which sends no sid.
        server.anonymous("getUploadOptions", call -> Json.obj("resume_upload", 0, "wifi_stack", 65536,
                "wan_stack", 32768, "wifi_timeout", 30, "wan_timeout", 60));
        server.user("createReport", this::createReport);
        server.user("closeReport", this::closeReport);
        server.http.createContext("/upload", this::upload);
        server.http.createContext("/v2/venues", this::venues);
    }

    // ---- the reports tab and the wizard's edit ----

    /** WizardReportsGetRequest {offset, limit, status}: the user's reports, newest first. */
    private Object getUserReportsItem(Call call) {
        String status = call.str("status");
        List<Store.Report> mine = new ArrayList<>();
        for (Store.Report r : store.reports.values()) {
            if (call.user != null && r.userId == call.user.id && (status == null || status.isEmpty() || status.equals(r.status))) {
                mine.add(0, r);
            }
        }
        int offset = Math.max(0, Math.min(mine.size(), parseInt(call.str("offset"), 0)));
        int end = Math.min(mine.size(), offset + parseInt(call.str("limit"), 20));
        JsonArray page = new JsonArray();
        for (Store.Report r : mine.subList(offset, end)) {
            page.add(reportJson(r));
        }
        return page;
    }

    /** ReportItemCountResponse {counts: {on_hold, on_sale, on_review, rejected}}. */
    private Object getReportsItemCount(Call call) {
        Map<String, Integer> counts = new HashMap<>();
        for (String s : new String[] {"on_hold", "on_sale", "on_review", "rejected"}) {
            counts.put(s, 0);
        }
        for (Store.Report r : store.reports.values()) {
            if (call.user != null && r.userId == call.user.id) {
                counts.merge(r.status, 1, Integer::sum);
            }
        }
        return Json.obj("counts", counts);
    }

    /** DeleteWizardReportsRequest {report_id: [ids]}: all of them are the user's, or none goes. */
    private Object deleteUserReport(Call call) {
        JsonElement ids = call.json.get("report_id");
        if (ids == null || !ids.isJsonArray()) {
            throw new ApiError(ApiError.BAD_REQUEST, "Missing report_id");
        }
        List<Store.Report> gone = new ArrayList<>();
        for (JsonElement id : ids.getAsJsonArray()) {
            gone.add(own(call, id.getAsString()));
        }
        for (Store.Report r : gone) {
            store.reports.remove(r.id);
        }
        return null;
    }

    /** GetReportImagesRequest {report_id}: its items as ReportImage. */
    private Object getReportItems(Call call) {
        JsonArray items = new JsonArray();
        for (Store.Item i : own(call, call.str("report_id")).items) {
            items.add(Json.obj("report_item_id", i.id, "big_tn", i.url, "description", i.description,
                    "sorting", String.valueOf(items.size())));
        }
        return items;
    }

    /** DeleteReportItemRequest {report_item_id}: an item of one of the user's reports. */
    private Object deleteReportItem(Call call) {
        long itemId = parseLong(call.required("report_item_id"));
        for (Store.Report r : store.reports.values()) {
            if (r.userId == call.user().id && r.items.removeIf(i -> i.id == itemId)) {
                return null;
            }
        }
        throw new ApiError(ApiError.BAD_REQUEST, "No such item of yours: " + itemId);
    }

    /** UpdateWebReportRequest: title, hashtags, place and sale of one of the user's reports. */
    private Object editReport(Call call) {
        Store.Report r = own(call, call.str("report_id"));
        r.title = call.str("title");
        r.hashtags = strings(call.json.get("hashtags"));
        r.foursquareId = call.str("foursquare_id");
        r.foursquareName = call.str("foursquare_name");
        r.latitude = call.str("global_gps_lat");
        r.longitude = call.str("global_gps_long");
        r.modelReleases = releases.ids(r.userId, call.json.get("model_releases"));
        if (call.str("resell") != null) {
            sale(r, "1".equals(call.str("resell")));
        }
        return null;
    }

    /**
     * SuggestionRequest {query, with_titles, limit}: the hashtags of all reports that start with
     * the query (without "#"), most used first, with their counts; with with_titles=1 also the
     * titles that hold it.
     */
    private Object hashtagSuggest(Call call) {
        String query = String.valueOf(call.str("query")).replaceFirst("^#", "").toLowerCase();
        Map<String, Integer> hashtags = new HashMap<>();
        Map<String, Integer> titles = new HashMap<>();
        for (Store.Report r : store.reports.values()) {
            for (String tag : r.hashtags) {
                String name = tag.replaceFirst("^#", "");
                if (name.toLowerCase().startsWith(query)) {
                    hashtags.merge(name, 1, Integer::sum);
                }
            }
            if ("1".equals(call.str("with_titles")) && r.title != null && r.title.toLowerCase().contains(query)) {
                titles.merge(r.title, 1, Integer::sum);
            }
        }
        int limit = parseInt(call.str("limit"), 10);
        return Json.obj("hashtags", top(hashtags, limit), "titles", top(titles, limit));
    }

    private static JsonObject top(Map<String, Integer> counts, int limit) {
        JsonObject o = new JsonObject();
        counts.entrySet().stream().sorted(Map.Entry.<String, Integer>comparingByValue().reversed()).limit(limit)
                .forEach(e -> o.addProperty(e.getKey(), e.getValue()));
        return o;
    }

    // ---- the upload ----

    /** {report_id (local), title, to_sale, date, foursquare_id, foursquare_name, hashtags}: {report_id}. */
    private Object createReport(Call call) {
        Store.Report r = new Store.Report();
        r.id = store.nextId();
        r.userId = call.user().id;
        r.title = call.str("title");
        r.toSale = "1".equals(call.str("to_sale"));
        r.hashtags = strings(call.json.get("hashtags"));
        r.foursquareId = call.str("foursquare_id");
        r.foursquareName = call.str("foursquare_name");
        open.put(r.id, r);
        return Json.obj("report_id", r.id);
    }

    /**
     * {report_id, resell}: the report with its uploaded items joins the user's reports. There is
     * no moderation here: one offered for sale ("1") goes on sale (its author is told), any other
     * is on hold.
     */
    private Object closeReport(Call call) {
        Store.Report r = open.get(parseLong(call.required("report_id")));
        if (r == null || r.userId != call.user().id) {
            throw new ApiError(ApiError.BAD_REQUEST, "No open report " + call.str("report_id"));
        }
        if (r.items.isEmpty()) {
            throw new ApiError(ApiError.BAD_REQUEST, "The report has no items");
        }
        r.items.sort(Comparator.comparingInt(i -> sorting.remove(i.id)));
        sale(r, "1".equals(call.str("resell")));
        open.remove(r.id);
        store.reports.put(r.id, r);
        if ("on_sale".equals(r.status)) {
            MessagesApi.tell(store, r.userId, "message_report_published", "Your report <b>" + r.title + "</b> is on sale.", null, r);
        }
        return null;
    }

    /**
     * One chunk of an item: POST with X-Session-ID and X-Content-Range; the last chunk carries
     * X-Content-Data (Base64 JSON: report_id, sorting, description, swfu_ssid, swfu_user_ih) and
     * is answered {"item_id": id}. GET /upload/ID serves a stored item.
     */
    private void upload(HttpExchange ex) throws IOException {
        byte[] body = Call.readAll(ex.getRequestBody());
        synchronized (store) {
            if ("GET".equals(ex.getRequestMethod())) {
                byte[] image = images.get(parseLong(ex.getRequestURI().getPath().replaceAll(".*/", "")));
                answer(ex, image == null ? 404 : 200, image == null ? new byte[0] : image);
                return;
            }
            String sessionId = ex.getRequestHeaders().getFirst("X-Session-ID");
            Matcher range = RANGE.matcher(String.valueOf(ex.getRequestHeaders().getFirst("X-Content-Range")));
            ByteArrayOutputStream item = chunks.computeIfAbsent(String.valueOf(sessionId), k -> new ByteArrayOutputStream());
            if (sessionId == null || !range.matches() || Long.parseLong(range.group(1)) != item.size()) {
                answer(ex, 400, "{\"error\":\"bad chunk\"}");
                return;
            }
            item.write(body);
            if (Long.parseLong(range.group(2)) + 1 < Long.parseLong(range.group(3))) {
                answer(ex, 200, "{}");
                return;
            }
            chunks.remove(sessionId);
            String data = ex.getRequestHeaders().getFirst("X-Content-Data");
            JsonObject meta = Json.parse(data == null ? null : new String(Base64.getMimeDecoder().decode(data), StandardCharsets.UTF_8));
            Store.Session session = store.sessions.get(Json.str(meta, "swfu_ssid"));
            Store.Report r = open.get(parseLong(Json.str(meta, "report_id")));
            if (session == null || !session.swfuUserIh.equals(Json.str(meta, "swfu_user_ih")) || r == null || r.userId != session.userId) {
                answer(ex, 403, "{\"error\":\"not allowed\"}");
                return;
            }
            Store.Item i = new Store.Item();
            i.id = store.nextId();
            i.url = server.url() + "/upload/" + i.id;
            i.description = Json.str(meta, "description");
            sorting.put(i.id, parseInt(Json.str(meta, "sorting"), 0));
            // model_releases: the ids of the user's releases as a JSON array in a string
            for (Long id : releases.ids(r.userId, Json.GSON.fromJson(String.valueOf(Json.str(meta, "model_releases")), JsonElement.class))) {
                if (!r.modelReleases.contains(id)) {
                    r.modelReleases.add(id);
                }
            }
            r.items.add(i);
            images.put(i.id, item.toByteArray());
            ClashotServer.log("upload: item " + i.id + " of report " + r.id + " (" + item.size() + " bytes)");
            answer(ex, 200, Json.write(Json.obj("item_id", i.id)));
        }
    }

    // ---- the venue search (Foursquare's API shape) ----

    /** /v2/venues/search?query=&ll=lat,lng and /v2/venues/ID over the places of all reports. */
    private void venues(HttpExchange ex) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            query.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
        String path = ex.getRequestURI().getPath();
        JsonObject response;
        synchronized (store) {
            Map<String, JsonObject> venues = new HashMap<>();
            for (Store.Report r : store.reports.values()) {
                if (r.foursquareId != null && r.foursquareName != null) {
                    venues.put(r.foursquareId, Json.obj("id", r.foursquareId, "name", r.foursquareName,
                            "location", Json.obj("lat", parseDouble(r.latitude), "lng", parseDouble(r.longitude))));
                }
            }
            if (path.endsWith("/search")) {
                String q = query.getOrDefault("query", "").toLowerCase();
                List<JsonObject> matching = new ArrayList<>();
                for (JsonObject v : venues.values()) {
                    if (Json.str(v, "name").toLowerCase().contains(q)) {
                        matching.add(v);
                    }
                }
                // Near the device's place (ll = "lat,lng") first, as Foursquare lists them; a venue
                // whose reports have no place last.
                if (query.containsKey("ll")) {
                    String[] ll = query.get("ll").split(",");
                    double lat = parseDouble(ll[0]), lng = parseDouble(ll[1]);
                    matching.sort(Comparator.comparingDouble(v -> {
                        JsonObject at = v.getAsJsonObject("location");
                        return !at.has("lat") || !at.has("lng") ? Double.MAX_VALUE
                                : Math.hypot(at.get("lat").getAsDouble() - lat, at.get("lng").getAsDouble() - lng);
                    }));
                }
                JsonArray found = new JsonArray();
                matching.forEach(found::add);
                response = Json.obj("venues", found);
            } else {
                JsonObject venue = venues.get(path.replaceAll(".*/", ""));
                if (venue == null) {
                    answer(ex, 404, Json.write(Json.obj("meta", Json.obj("code", 404, "errorType", "not_found",
                            "errorDetail", "No such venue"))));
                    return;
                }
                response = Json.obj("venue", venue);
            }
        }
        answer(ex, 200, Json.write(Json.obj("meta", Json.obj("code", 200), "response", response)));
    }

    // ---- shared ----

    /** A report of the calling user, or error. */
    private Store.Report own(Call call, String id) {
        Store.Report r = store.reports.get(parseLong(id));
        if (r == null || r.userId != call.user().id) {
            throw new ApiError(ApiError.BAD_REQUEST, "No such report of yours: " + id);
        }
        return r;
    }

    /** A report as the app's net/models/Report reads it. */
    private JsonObject reportJson(Store.Report r) {
        return Json.obj("report_id", r.id, "title", r.title, "hashtags", r.hashtags, "saleApprove", r.status,
                "master_tn", r.items.isEmpty() ? null : r.items.get(0).url, "timestamp", r.created / 1000,
                "purchased", 0, "earned", 0f, "foursquareId", r.foursquareId, "foursquareName", r.foursquareName,
                "gps_lat", r.latitude, "gps_long", r.longitude, "resell", r.toSale ? "1" : "0",
                "model_releases", releases.json(r.modelReleases));
    }

    private static void sale(Store.Report r, boolean resell) {
        r.toSale = resell;
        r.status = resell ? "on_sale" : "on_hold";
    }

    private static List<String> strings(JsonElement array) {
        List<String> list = new ArrayList<>();
        if (array != null && array.isJsonArray()) {
            for (JsonElement e : array.getAsJsonArray()) {
                list.add(e.getAsString());
            }
        }
        return list;
    }

    private static long parseLong(String s) {
        try {
            return Long.parseLong(s);
        } catch (NumberFormatException | NullPointerException e) {
            throw new ApiError(ApiError.BAD_REQUEST, "Not a number: " + s);
        }
    }

    private static int parseInt(String s, int otherwise) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    private static Double parseDouble(String s) {
        try {
            return s == null ? null : Double.valueOf(s);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static void answer(HttpExchange ex, int status, String json) throws IOException {
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        answer(ex, status, json.getBytes(StandardCharsets.UTF_8));
    }

    private static void answer(HttpExchange ex, int status, byte[] body) throws IOException {
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
