// Server replacement written for this project: a stand-in for the Clashot app's own web API, which
// can't be had here. It is not the real server.
package com.dalsaren.clashot.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * The user's model releases (ModelReleaseActivity, AddModelReleaseActivity): the list by name, a
 * new or edited release with the photo of the paper (multipart, part "file"), deletes. The photos
 * are served with the profile pictures (/profile-images/). A release that one of the user's
 * reports names is linked and can't be deleted.
 */
final class ModelReleasesApi {
    private final ClashotServer server;
    private final Store store;

    ModelReleasesApi(ClashotServer server) {
        this.server = server;
        this.store = server.store;
    }

    void register() {
        server.user("getModelReleases", this::getModelReleases);
        server.user("updateModelRelease", this::updateModelRelease);
        server.user("deleteModelRelease", this::deleteModelRelease);
    }

    /** GetMedelReleasesRequest {user_id, query}: ModelReleaseResponse {result} of the caller's releases. */
    private Object getModelReleases(Call call) {
        String query = call.str("query") == null ? "" : call.str("query").toLowerCase();
        List<Store.ModelRelease> mine = new ArrayList<>();
        for (Store.ModelRelease r : store.modelReleases.values()) {
            if (r.userId == call.user().id && (r.firstName + " " + r.lastName).toLowerCase().contains(query)) {
                mine.add(r);
            }
        }
        mine.sort(Comparator.comparing((Store.ModelRelease r) -> r.firstName.toLowerCase()).thenComparing(r -> r.lastName.toLowerCase()));
        JsonArray result = new JsonArray();
        for (Store.ModelRelease r : mine) {
            result.add(json(r));
        }
        return Json.obj("result", result);
    }

    /**
     * UpdateModelReleaseRequest {first_name, last_name, user_model_release_id}, the photo in
     * "file": a new release, or the caller's release of that id (its photo stays when none comes).
     */
    private Object updateModelRelease(Call call) {
        String id = call.str("user_model_release_id");
        Store.ModelRelease r = id == null ? new Store.ModelRelease() : own(call, id);
        String firstName = call.required("first_name");
        String lastName = call.required("last_name");
        Call.Upload file = call.file("file");
        if ((file == null || file.bytes.length == 0) && r.document == null) {
            throw new ApiError(ApiError.BAD_REQUEST, "Please add a photo of the release.");
        }
        r.firstName = firstName;
        r.lastName = lastName;
        if (file != null && file.bytes.length > 0) {
            store.images.remove(r.document);
            r.document = ProfileApi.IMAGES + "release-" + call.user().id + "-" + store.nextId() + ".jpg";
            store.images.put(r.document, file.bytes);
        }
        if (id == null) {
            r.id = store.nextId();
            r.userId = call.user().id;
            store.modelReleases.put(r.id, r);
        }
        return null;
    }

    /** DeleteModelReleaseRequest {user_model_release_id}. */
    private Object deleteModelRelease(Call call) {
        Store.ModelRelease r = own(call, call.required("user_model_release_id"));
        if (linked(r)) {
            throw new ApiError(ApiError.BAD_REQUEST, "A report of yours names this release.");
        }
        store.modelReleases.remove(r.id);
        store.images.remove(r.document);
        return null;
    }

    /** The ids among those sent (["id", ...]) that name releases of that user. */
    List<Long> ids(long userId, JsonElement sent) {
        List<Long> ids = new ArrayList<>();
        for (JsonElement e : sent != null && sent.isJsonArray() ? sent.getAsJsonArray() : new JsonArray()) {
            Store.ModelRelease r = store.modelReleases.get(Long.valueOf(e.getAsString()));
            if (r != null && r.userId == userId && !ids.contains(r.id)) {
                ids.add(r.id);
            }
        }
        return ids;
    }

    /** The releases of these ids that still exist, as the app's ModelRelease reads them. */
    JsonArray json(List<Long> ids) {
        JsonArray list = new JsonArray();
        for (Long id : ids) {
            if (store.modelReleases.containsKey(id)) {
                list.add(json(store.modelReleases.get(id)));
            }
        }
        return list;
    }

    private JsonObject json(Store.ModelRelease r) {
        String document = server.url() + r.document;
        return Json.obj("model_release_id", String.valueOf(r.id), "first_name", r.firstName, "last_name", r.lastName,
                "document", document, "thumb", document, "is_linked", linked(r));
    }

    private boolean linked(Store.ModelRelease r) {
        return store.reports.values().stream().anyMatch(report -> report.modelReleases.contains(r.id));
    }

    private Store.ModelRelease own(Call call, String id) {
        Store.ModelRelease r;
        try {
            r = store.modelReleases.get(Long.valueOf(id));
        } catch (NumberFormatException e) {
            r = null;
        }
        if (r == null || r.userId != call.user().id) {
            throw new ApiError(ApiError.BAD_REQUEST, "No such model release of yours: " + id);
        }
        return r;
    }
}
