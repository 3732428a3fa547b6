// Server replacement written for this project: a stand-in for the Clashot app's own web API, which
// can't be had here. It is not the real server.
package com.dalsaren.clashot.server;

/** A buyer's purchase request: the author lets a photo on hold go on sale. */
public final class PurchaseApi {
    private final ClashotServer server;
    private final Store store;

    PurchaseApi(ClashotServer server) {
        this.server = server;
        this.store = server.store;
    }

    void register() {
        server.user("unHoldReportItem", this::unHold);
    }

    /** For tests: whether that report item is on hold. */
    public static boolean onHold(ClashotServer server, long itemId) {
        synchronized (server.store) {
            return item(server.store, itemId, null).hold;
        }
    }

    /** UnHoldReportItem {report_item_id}: an item of the user's, on hold, goes on sale. */
    private Object unHold(Call call) {
        Store.Item item = item(store, Long.parseLong(call.required("report_item_id")), call.user().id);
        if (!item.hold) {
            throw new ApiError(ApiError.BAD_REQUEST, "This photo is not on hold.");
        }
        item.hold = false;
        return null;
    }

    private static Store.Item item(Store store, long itemId, Long owner) {
        for (Store.Report r : store.reports.values()) {
            for (Store.Item i : r.items) {
                if (i.id == itemId && (owner == null || r.userId == owner)) {
                    return i;
                }
            }
        }
        throw new ApiError(ApiError.BAD_REQUEST, "No such photo of yours: " + itemId);
    }
}
