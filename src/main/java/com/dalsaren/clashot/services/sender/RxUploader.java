/*
 * Uploads one report and its images to the server as an RxJava pipeline. The pipeline fetches
 * upload options, marks the report as started, checks the images, creates the report on the server
 * when it has no server id, uploads each image in chunked HTTP POSTs, and then closes the report.
 * Each status change is saved through SenderCore and then passed to SenderNotifier. The
 * uploadOptions field is set by the pipeline's first step and read by the chunk upload. destroy()
 * fires destroyEvent, which clears the report pair and the notifier and, through takeUntil, ends
 * the pipeline and any pending status subscriptions.
 */
package com.dalsaren.clashot.services.sender;

import android.net.http.AndroidHttpClient;
import android.os.ParcelFileDescriptor;
import android.os.StrictMode;
import android.util.Log;
import android.util.Pair;

import com.dalsaren.clashot.App;
import com.dalsaren.clashot.auth.UserPreferences;
import com.dalsaren.clashot.net.models.Report;
import com.dalsaren.clashot.net.models.ReportImage;
import com.dalsaren.clashot.net.models.Task;
import com.dalsaren.clashot.net.models.UploadOptions;
import com.dalsaren.clashot.utils.BASE64Encoder;
import com.dalsaren.clashot.utils.BufferedSource;
import com.dalsaren.clashot.utils.ClashotUtils;
import com.dalsaren.clashot.utils.FileUtils;
import com.dalsaren.clashot.utils.NetworkUtils;
import com.dalsaren.clashot.utils.TextUtils;
import com.dalsaren.clashot.utils.WebClient;
import com.google.gson.Gson;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.functions.Function;
import io.reactivex.subjects.PublishSubject;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InvalidObjectException;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.NoHttpResponseException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RxUploader {
    private static String FORMAT = "yyyy:MM:dd HH:mm:ss";
    private static final int RETRY_COUNT = 5;
    /**
     * Emitting on this subject clears reportDataPair and senderNotifier and completes every
     * takeUntil(destroyEvent) chain, so late results are dropped.
     */
    private PublishSubject<Boolean> destroyEvent;
    private SenderNotifier senderNotifier;
    /**
     * first holds the credentials, ids and upload URL; second is the report being sent. Both
     * become null after destroy().
     */
    private Pair<Task, Report> reportDataPair;
    /**
     * first is the chunk size in bytes passed to readByteArray; second is the HTTP connect and
     * socket timeout in milliseconds.
     */
    private Pair<Integer, Integer> uploadOptions;

    public RxUploader(Task task, Report report) {
        this.reportDataPair = Pair.create(task, report);
        this.senderNotifier = new SenderNotifier(report);
        destroyEvent = PublishSubject.create();
        // The notifier is nulled here, which is why every status callback checks senderNotifier
        // for null before using it.
        destroyEvent.subscribe((aBoolean) -> {
            reportDataPair = null;
            senderNotifier = null;
        }, Throwable::printStackTrace);
    }

    public void destroy() {
        destroyEvent.onNext(true);
    }

    /**
     * Queries the upload-options endpoint with the task's credentials, then picks the wifi or wan
     * pair depending on the current connection. Timeouts are multiplied by 1000, so a wifi_timeout
     * of 20 becomes 20000, which getHttpClient sets as milliseconds.
     */
    private Pair<Integer, Integer> getUploadOptions(Task dataPair) throws IOException, JSONException {
        UploadOptions uploadOptions = new UploadOptions(WebClient.staticGeneralQuery(App.app, new JSONObject(), ClashotUtils.URL_UPLOAD_OPTIONS, dataPair.lang, dataPair.token, dataPair.user_id, dataPair.salt));

        return NetworkUtils.isWifiConnection(App.app) ? Pair.create(uploadOptions.wifi_stack, uploadOptions.wifi_timeout * 1000) : Pair.create(uploadOptions.wan_stack, uploadOptions.wan_timeout * 1000);
    }

    /**
     * Each status setter follows the same pattern: it saves the new state through SenderCore, then
     * notifies the UI once the save emits. takeUntil(destroyEvent) drops the notification after
     * destroy(), and errors are only printed.
     */
    public void setCanceled(long reportLocalId) {
        SenderCore.setAsCanceled(reportLocalId, true).toObservable().takeUntil(destroyEvent).subscribe((rep) -> {
            if (senderNotifier != null) {
                senderNotifier.notifyCancelUpload();
            }
        }, Throwable::printStackTrace);
    }

    public void setErrored(long reportLocalId, Throwable throwable) {
        SenderCore.setAsErrored(reportLocalId).toObservable().takeUntil(destroyEvent).subscribe((rep) -> {
            if (senderNotifier != null) {
                senderNotifier.notifyErrorUpload(throwable);
            }
        }, Throwable::printStackTrace);
    }

    /**
     * Starting an upload saves progress 0, the first milestone of the pipeline.
     */
    public void setStartUploading(long reportLocalId) {
        SenderCore.setAsUploading(reportLocalId, 0).toObservable().takeUntil(destroyEvent).subscribe((rep) -> {
            if (senderNotifier != null) {
                senderNotifier.notifyStartUpload();
            }
        }, Throwable::printStackTrace);
    }

    public void setUploading(long reportLocalId, int progress) {
        SenderCore.setAsUploading(reportLocalId, progress).toObservable().takeUntil(destroyEvent).subscribe((rep) -> {
            if (senderNotifier != null) {
                senderNotifier.notifyProgressUpload(progress);
            }
        }, Throwable::printStackTrace);
    }

    public void setFinished(long taskId, long reportLocalId) {
        SenderCore.setAsFinished(taskId, reportLocalId).toObservable().takeUntil(destroyEvent).subscribe((rep) -> {
            if (senderNotifier != null) {
                senderNotifier.notifyFinishUpload();
            }
        }, Throwable::printStackTrace);
    }

    /**
     * Progress milestones run 0, then 5 after creation, up to 95 during chunk uploads, 99 after
     * the images and finish after closing. The first map reads reportDataPair rather than its
     * argument, so it needs a non-null pair at subscription time, which holds only before
     * destroy(). An exception from checkImagesExist inside doOnSuccess becomes a pipeline error.
     * On any error only the notifier is told; setErrored is not called here.
     */
    public Completable getUploadReportObservable() {
        return Single.just(reportDataPair)
                .map((dataPair)->{uploadOptions = getUploadOptions(reportDataPair.first); return dataPair;})
                .doOnSuccess(task -> setStartUploading(task.second.localId))
                .doOnSuccess(this::checkImagesExist)
                .flatMap(createReportFunction())
                .doOnSuccess(task -> setUploading(task.second.localId, 5))
                .flatMap(uploadImagesFunction())
                .doOnSuccess(task -> setUploading(task.second.localId, 99))
                .flatMap(closeReportFunction())
                .doOnSuccess(task -> setFinished(task.first.id, task.first.reportId))
                .doOnError((throwable) -> {if (senderNotifier != null){senderNotifier.notifyErrorUpload(throwable);}})
                .toObservable().takeUntil(destroyEvent).ignoreElements();
    }


    /**
     * Uploads every image of the report through uploadChunkedImage. The combiner stores the item
     * id returned by the server on the matching ReportImage. retry(3) resubscribes from the first
     * image, so a failure can re-upload images that already succeeded. The result is discarded and
     * the original pair passes on.
     */
    private Function<Pair<Task, Report>, SingleSource<Pair<Task, Report>>> uploadImagesFunction() {
        return (data) -> {
            // Total size of all images, used so each chunk moves the progress bar by its share of
            // the whole report.
            final long finalBytesTotal = data.second.getTotalBytesOfImages();
            return Flowable.fromIterable(data.second.allItems)
                    .flatMap((reportImage) -> uploadChunkedImage(data.first, data.second, reportImage, uploadOptions.first, finalBytesTotal), (reportImage, reportItemId) -> {
                        reportImage.reportItemId = reportItemId;
                        return reportImage;
                    })
                    .retry(3)
                    .toList()
                    .map((list) -> data);
        };
    }

    /**
     * Sends one image in chunks of at most buf_size bytes, each a POST carrying an X-Content-Range
     * header. Only the last chunk carries the metadata headers, and the server's JSON reply to it
     * supplies the item_id that is emitted. For example, a contentSize of 250000 with buf_size
     * 100000 sends bytes 0-99999/250000, then 100000-199999/250000, then 200000-249999/250000.
     */
    private Flowable<Long> uploadChunkedImage(Task task, Report report, ReportImage image, int buf_size, long bytesTotal) throws IOException, JSONException, InterruptedException {
        return Single.<Long>create(emitter -> {
            long itemID = -1;
            long bytesUploaded = 0;
            // The progress id goes both in the URL query and in the last-part header. The session
            // id is shared by every chunk of this image so the server can join them.
            String xprogressid = "droid_" + System.currentTimeMillis() + task.swfu_ssid + task.udid + image.reportId + image.dbId;
            String xsesID = "android" + task.reportId + image.bigTn.hashCode() + image.createDate + System.currentTimeMillis();
            String urltoclient = task.uploadurl + "?X-Progress-ID=" + xprogressid;

            String path = FileUtils.getPathFromUri(App.app, image.bigTn);
            // A non-zero result is used as the message resource for the error, and the image is
            // not sent.
            int result = ClashotUtils.imageFits(new File(path));
            if (result != 0) {
                throw new InvalidObjectException(App.getStr(result));
            }

            BufferedSource imgSrc = new BufferedSource(image.bigTn);

            // One client serves all chunks of this image and is closed in the finally block even
            // when a chunk throws.
            AndroidHttpClient client = getHttpClient(uploadOptions.second);

            try {
                byte[] buffer;
                do {
                    // Caps the read at the bytes still left of contentSize, so the final chunk is
                    // shorter than buf_size.
                    buffer = imgSrc.readByteArray(Math.min(buf_size, (int) (image.contentSize - bytesUploaded)));
                    // Checked right after reading, so a chunk that empties the source is sent as
                    // the last part.
                    boolean isLast = imgSrc.exhausted();
                    HttpPost chunkPost = new HttpPost(urltoclient);
                    chunkPost.getParams().setParameter("http.useragent", System.getProperty("http.agent"));
                    chunkPost.addHeader("Content-Disposition", "attachment; filename=\"item.jpg\"");
                    chunkPost.addHeader("Content-Type", "application/octet-stream");
                    chunkPost.addHeader("X-Session-ID", xsesID);
                    String xContentRange = "bytes " + bytesUploaded + "-" + (buffer.length + bytesUploaded - 1) + "/" + image.contentSize;
                    chunkPost.addHeader("X-Content-Range", xContentRange);

                    if (isLast) {
                        addLastPartHeader(task, chunkPost, report, image, xprogressid);
                    }

                    chunkPost.setEntity(new ByteArrayEntity(buffer));

                    HttpResponse response = null;
                    // The loop runs from 10 down to 0, giving 11 attempts. A non-2xx status falls
                    // through and uses an attempt; any other exception leaves create() and becomes
                    // an error.
                    int i = 10;
                    boolean uploadSuccess = false;

                    // If the subscriber disposed while the chunk was being read, the method
                    // returns without emitting or sending.
                    if (emitter.isDisposed()) {
                        return;
                    }

                    for (; i >= 0; --i) {
                        try {
                            response = client.execute(chunkPost);
                            if (emitter.isDisposed()) {
                                return;
                            }
                            HttpEntity resEntity = response.getEntity();
                            String entity = EntityUtils.toString(resEntity);
                            int statusCode = response.getStatusLine().getStatusCode();
                            // Each successful chunk adds its share of 90 points. For example,
                            // 100000 bytes of a 1000000-byte total adds 9. The result is capped at
                            // 95 so it stays below the 99 set after all images.
                            if (response != null && (statusCode == 200 || statusCode == 201)) {
                                uploadSuccess = true;
                                report.uploadProgress += (buffer.length * 90f) / bytesTotal;
                                report.uploadProgress = Math.min(95, report.uploadProgress);
                                setUploading(report.localId, (int) report.uploadProgress);
                                // An empty source means this reply answers the final chunk.
                                // optLong yields 0 when item_id is missing, and that value is
                                // still emitted.
                                if (imgSrc.length() == 0) {
                                    JSONObject jsobj = new JSONObject(entity);
                                    itemID = jsobj.optLong("item_id");
                                    resEntity.consumeContent();
                                    emitter.onSuccess(itemID);
                                }
                                break;

                            }
                        } catch (NoHttpResponseException | SocketException e) {
                            // connection failures don't use up a try
                            i++;
                        }
                    }

                    // Fails when all attempts for this chunk missed, or when the last chunk
                    // produced no item id because itemID is still -1. The && binds tighter than
                    // ||.
                    if (uploadSuccess == false || isLast && itemID < 0) {
                        emitter.onError(new IOException("Image not uploaded"));
                    }

                    bytesUploaded += buffer.length;
                } while (!imgSrc.exhausted());

            } finally {
                client.close();
            }
        }).toFlowable().doOnError((err) -> Log.e("RxUploader", "err", err));
    }

    /**
     * Sends the report's server id and resell flag, with user info, session id, language, time
     * zone and app version. The parameter list is built once, so each of the three retries posts
     * the same values. A non-zero error field becomes an IOException that triggers a retry.
     */
    private Function<Pair<Task, Report>, SingleSource<Pair<Task, Report>>> closeReportFunction() {
        return (data) -> {
            List<NameValuePair> nameValuePairs = new ArrayList<>(5);
            JSONObject jso = new JSONObject();
            jso.put("report_id", data.second.serverId);
            jso.put("resell", data.second.resell);
            nameValuePairs.add(new BasicNameValuePair("json", jso.toString()));
            nameValuePairs.add(new BasicNameValuePair("user_info", WebClient.USERINFO(jso, data.first.udid, data.first.lang, data.first.token, data.first.user_id, data.first.salt).toString()));
            nameValuePairs.add(new BasicNameValuePair("sid", data.first.swfu_ssid));
            nameValuePairs.add(new BasicNameValuePair("lang", Locale.getDefault().getLanguage()));
            nameValuePairs.add(new BasicNameValuePair("timezone", UserPreferences.getTimeZoneID()));
            nameValuePairs.add(new BasicNameValuePair("app_version", App.getAppVersion()));

            return Single.just(data).map((pair) -> {
                JSONObject jsobj = WebClient.connect(ClashotUtils.URL_CLOSE_REPORT, nameValuePairs);
                if (jsobj.optInt("error") != 0) {
                    throw new IOException("Report not closed: " + jso.toString());
                }
                return pair;
            }).retry(3);
        };
    }


    /**
     * Builds the create request from the report's fields, with the date converted to seconds. The
     * server call is made only while serverId is not positive, so a rerun after a successful
     * creation reuses the stored id instead of creating a duplicate.
     */
    private Function<Pair<Task, Report>, SingleSource<Pair<Task, Report>>> createReportFunction() {
        return (pair) -> {
            Task task = pair.first;

            List<NameValuePair> nameValuePairs = new ArrayList<>();
            JSONObject jso = getJsonCreateReport(pair.second.toSale, pair.second.localId, pair.second.title, pair.second.cDateLong / 1000, pair.second.foursquareId, pair.second.foursquareName, pair.second.hashtags, pair.second.latitude, pair.second.longitude);
            nameValuePairs.add(new BasicNameValuePair("json", jso.toString()));
            nameValuePairs.add(new BasicNameValuePair("user_info", WebClient.USERINFO(jso, task.udid, task.lang, task.token, task.user_id, task.salt).toString()));
            nameValuePairs.add(new BasicNameValuePair("sid", task.swfu_ssid));
            nameValuePairs.add(new BasicNameValuePair("lang", Locale.getDefault().getLanguage()));
            nameValuePairs.add(new BasicNameValuePair("timezone", UserPreferences.getTimeZoneID()));
            nameValuePairs.add(new BasicNameValuePair("app_version", App.getAppVersion()));

            return Single.just(pair).map((data) -> {
                if (data.second.serverId <= 0) {
                    JSONObject jsobj = WebClient.connect(ClashotUtils.URL_CREATE_REPORT, nameValuePairs);
                    if (jsobj.optInt("error") != 0) {
                        throw new IllegalStateException("Report not created");
                    }
                    // The new server id is written onto the report itself, which
                    // closeReportFunction and getXcontData later read.
                    data.second.serverId = jsobj.getJSONObject("data").optLong("report_id");
                }
                return data;
            }).retry(3);
        };
    }

    /**
     * Strips backslashes from the title, sends to_sale as 1 or 0 and the hashtags as a JSON array.
     * A location key is added only when the foursquare name is non-empty.
     */
    private JSONObject getJsonCreateReport(boolean to_sale, long reportID, String title, long cdate, String fourSquareID, String fourSquareName, Collection<String> hashtags, String lat, String lng) throws JSONException {
        JSONObject jso = new JSONObject();

        jso.put("report_id", reportID).put("title", title.replaceAll("\\\\", ""))
                .put("to_sale", (to_sale) ? 1 : 0)
                .put("date", cdate).put("foursquare_id", fourSquareID).put("foursquare_name", fourSquareName)
                .put("hashtags", new JSONArray(hashtags));
        if (!TextUtils.isNullOrEmptry(fourSquareName)) {
            jso.put("location", fourSquareName);
        }

        return jso;
    }

    /**
     * Fails with IllegalArgumentException when the report has no image list or an empty one. Each
     * image is opened through the content resolver; ones that cannot be found are skipped.
     * isPhotosExist is overwritten for every image that opens, so the outcome depends on the last
     * openable image having a size above zero.
     */
    private void checkImagesExist(Pair<Task, Report> pair) throws IOException {
        if (pair.second.allItems == null || pair.second.allItems.isEmpty()) {
            throw new IllegalArgumentException("Report or images does not exist");
        }

        boolean isPhotosExist = false;

        for (ReportImage image : pair.second.allItems) {
            Log.e("Trying", image.bigTn + "");
            try (ParcelFileDescriptor parcelFileDescriptor = App.app.getContentResolver().openFileDescriptor(image.bigTn, "r")) {
                Log.e("IMG SIZE-1", parcelFileDescriptor.getStatSize() + "");
                Log.e("IMG SIZE0", new File(image.bigTn.getPath()).length() + "");
                Log.e("IMG SIZE", FileUtils.getFileSize(parcelFileDescriptor) + "");
                isPhotosExist = FileUtils.getFileSize(parcelFileDescriptor) > 0;
            } catch (FileNotFoundException e) {
            }
        }

        if (!isPhotosExist) {
            throw new FileNotFoundException("Images does not exist");
        }
    }

    /**
     * Sets the same timeout for connecting and for socket reads. It also replaces the calling
     * thread's StrictMode policy with permitAll, so network and disk access on that thread are not
     * reported.
     */
    private AndroidHttpClient getHttpClient(int timeout) {
        AndroidHttpClient client = AndroidHttpClient.newInstance(System.getProperty("http.agent"));
        HttpParams params = client.getParams();
        HttpConnectionParams.setConnectionTimeout(params, timeout);
        HttpConnectionParams.setSoTimeout(params, timeout);

        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        return client;
    }

    /**
     * Marks the final chunk: it asks for a JSON reply and adds the progress id. The image metadata
     * from getXcontData is sent Base64-encoded in X-Content-Data, converted to bytes with the
     * platform default charset.
     */
    private void addLastPartHeader(Task task, HttpPost httppost, Report report, ReportImage rptItem, String XProgressId) throws JSONException {
        httppost.addHeader("Accept", "application/json");
        httppost.addHeader("X-Clashot-Domain", ClashotUtils.clashotDomain());
        httppost.addHeader("X-Progress-ID", XProgressId);
        String xcontData = getXcontData(task, report, rptItem);
        byte[] b = xcontData.getBytes();
        xcontData = BASE64Encoder.encode(b);
        httppost.addHeader("X-Content-Data", xcontData);
    }

    /**
     * Collects the per-image metadata the server attaches to the uploaded item. The ids and
     * sorting are sent as strings. GPS keys are added only when non-empty, and model releases go
     * in as a Gson-built JSON string nested inside this object.
     */
    private String getXcontData(Task task, Report report, ReportImage rptItem) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        // Backslashes are removed first and double quotes are then prefixed with a backslash,
        // before JSONObject applies its own escaping.
        jsonObject.put("description", rptItem.description.replaceAll("\\\\", "").replaceAll("\"", "\\\\\""));
        jsonObject.put("report_id", String.valueOf(report.serverId));
        jsonObject.put("sorting", String.valueOf(rptItem.sortId));

        if (rptItem.latitude != null && rptItem.latitude.length() > 0) {
            jsonObject.put("gps_latitude", rptItem.latitude);
        }
        if (rptItem.longitude != null && rptItem.longitude.length() > 0) {
            jsonObject.put("gps_longitude", rptItem.longitude);
        }

        jsonObject.put("swfu_user_ih", task.swfu_user_ih);
        jsonObject.put("swfu_ssid", task.swfu_ssid);
        jsonObject.put("source", rptItem.source.toString());

        // The creation time goes from milliseconds to whole seconds.
        jsonObject.put("item_date", String.valueOf(rptItem.createDate / 1000));

        jsonObject.put("app_version", App.getAppVersion());
        jsonObject.put("time_zone", UserPreferences.getTimeZoneID());
        jsonObject.put("model_releases", new Gson().toJson(ClashotUtils.releasesToStringArray(report.modelReleases)));

        jsonObject.put("device", String.valueOf(0));

        // Any carriage return or line feed is turned into a space, so the string becomes a single
        // line before encoding.
        return jsonObject.toString().replaceAll("\n", " ").replaceAll("\r", " ");
    }
}
