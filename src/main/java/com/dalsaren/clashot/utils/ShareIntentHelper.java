/*
 * Shares a feed report's first photo together with its title, author and link.
 * getSavePhotoObservable loads that item's image with Glide, writes it as a JPEG under the
 * attachments directory and emits a FileProvider content Uri. shareReport chains onto that Uri and
 * builds one explicit ACTION_SEND intent per matching activity outside this app, then opens a
 * chooser over them. Nothing is loaded, written or shown until the returned Single is subscribed.
 * Both methods read items.get(0), so a report with an empty item list throws.
 */
package com.dalsaren.clashot.utils;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ShareCompat;
import android.support.v4.content.FileProvider;
import android.util.Log;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.dalsaren.clashot.App;
import com.dalsaren.clashot.GlideApp;
import com.dalsaren.clashot.GlideRequest;
import com.dalsaren.clashot.R;
import com.dalsaren.clashot.net.models.FeedReport;
import com.dalsaren.clashot.net.models.FeedReportItem;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.SingleSource;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.io.File;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class ShareIntentHelper {
    private static String TAG = ShareIntentHelper.class.getName();

    /**
     * Returns the save-photo Single with the share step attached through doOnSuccess, so the
     * chooser opens only after the image file has been written, and the caller still receives the
     * Uri.
     */
    public static Single<Uri> shareReport(final Activity activity, final FeedReport report){
        return getSavePhotoObservable(report).doOnSuccess(new Consumer<Uri>() {
            @Override
            public void accept(Uri uri) {
                // The link part of the text stays empty when the first item has no deposit URL.
                String url = "";
                if (!TextUtils.isNullOrEmptry(report.items.get(0).depositItemUrl)) {
                    url = report.items.get(0).depositItemUrl;
                }
                // With title "Sunset", author "Ann" and no URL this gives "Sunset by Ann " with a
                // trailing space.
                String textToShare = report.title + " by " + report.authorName + " " + url;
                // This generic intent is used only to ask the package manager which activities can
                // take an image share; the chooser is built from the per-activity intents below.
                Intent sharingIntent = ShareCompat.IntentBuilder.from(activity)
                        .setText(textToShare)
                        .setChooserTitle(textToShare)
                        .setType("image/*")
                        .setSubject("Check out the photo report")
            .addStream(uri)
                        .setChooserTitle(App.app.getString(R.string.sharing_panel_share_this_report))
                        .getIntent();

                // let the receiving app read the shared file
                sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                List<Intent> targetedShareIntents = new ArrayList<>();
                // MATCH_ALL asks for every matching activity rather than the default filtered set.
                List<ResolveInfo> resInfos = activity.getPackageManager().queryIntentActivities(sharingIntent, PackageManager.MATCH_ALL);
                if (!resInfos.isEmpty()) {
                    for (ResolveInfo resInfo : resInfos) {
                        String packageName = resInfo.activityInfo.packageName;
                        // Activities from this app's own package are left out, so the app never
                        // offers to share to itself.
                        if (!packageName.equalsIgnoreCase(activity.getPackageName())) {
                            // Each intent is explicit, naming one package and activity, and
                            // repeats the text, stream, type, read grant, subject and title.
                            Intent dispatcherIntent = new Intent();
                            dispatcherIntent.setComponent(new ComponentName(packageName, resInfo.activityInfo.name));
                            dispatcherIntent.setPackage(packageName);
                            dispatcherIntent.setAction(Intent.ACTION_SEND);
                            dispatcherIntent.putExtra(Intent.EXTRA_TEXT, textToShare);
                            dispatcherIntent.putExtra(Intent.EXTRA_STREAM, uri);
                            dispatcherIntent.setType("image/*");
                            dispatcherIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            dispatcherIntent.putExtra(Intent.EXTRA_SUBJECT,"Check out the photo report");
                            dispatcherIntent.putExtra(Intent.EXTRA_TITLE, textToShare);
                            targetedShareIntents.add(dispatcherIntent);
                        }
                    }
                }
                if (!targetedShareIntents.isEmpty()) {
                    // The first targeted intent becomes the chooser's main intent, and remove(0)
                    // takes it out of the list so it is not offered twice.
                    Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(0), App.app.getString(R.string.sharing_panel_share_this_report));
                    // The remaining intents are added as extra chooser entries; with a single
                    // target this array is empty.
                    chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[]{}));
                    activity.startActivity(chooserIntent);
                } else {
                    // When no other app can receive the share, only a short snackbar and a log
                    // entry result.
                    Snackbar.make(activity.getWindow().getDecorView().findViewById(android.R.id.content), R.string.share_this_report, Snackbar.LENGTH_SHORT).show();
                    Log.e("Error", "No Apps can perform your task");
                }
            }
        });
    }

    /**
     * Wraps the Glide callbacks in a Single: the first item's image is loaded as a bitmap, saved
     * to a new file, and either the file's content Uri or an error is emitted.
     */
    private static Single<Uri> getSavePhotoObservable(final FeedReport feedReport) {
        return Single.just(feedReport)
            .flatMap(new Function<FeedReport, SingleSource<Uri>>() {
                @Override
                public SingleSource<Uri> apply(final FeedReport report) {
                    return Single.create(new SingleOnSubscribe<Uri>() {
                        @Override
                        public void subscribe(SingleEmitter<Uri> emitter) {
                            // The millisecond timestamp in the name gives each share its own file,
                            // e.g. attachment_1700000000000.jpg.
                            final File file = new File(FileUtils.getAttachmentsDir(App.app), "attachment_" + System.currentTimeMillis() + ".jpg");
                            FeedReportItem item = report.items.get(0);
                            // Prefers feedThumb and falls back to bigThumb when AndroidUtils
                            // reports feedThumb as empty.
                            Uri url = !AndroidUtils.isUriEmpty(item.feedThumb) ? item.feedThumb : item.bigThumb;
                            final GlideRequest<Bitmap> request = GlideApp.with(App.app).asBitmap();
                            // The 480x480 size limit applies only when feedThumb is null or
                            // Uri.EMPTY, the case in which the fallback image is loaded.
                            if (item.feedThumb == null || item.feedThumb.equals(Uri.EMPTY)) {
                                request.override(480, 480);
                            }
                            request.load(url).into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                    // The authority string must match the FileProvider declared
                                    // for this app, or getUriForFile throws and the error path
                                    // below is taken.
                                    Uri uri = FileProvider.getUriForFile(App.app, "com.dalsaren.clashot.provider", file);
                                    // The stream is written through the content resolver using the
                                    // provider Uri, and try-with-resources closes it even when
                                    // compressing fails.
                                    try (OutputStream outputStream = App.app.getContentResolver().openOutputStream(uri)) {
                                        // Quality 100 is the highest JPEG quality setting, so the
                                        // shared file is as large as this format allows.
                                        resource.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                                        outputStream.flush();

                                        FileUtils.scanFile(App.app, file);

                                        // Emitting only while the subscriber is still attached
                                        // keeps a disposed share request from receiving a late
                                        // result.
                                        if (!emitter.isDisposed()) {
                                            emitter.onSuccess(uri);
                                        }
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                        if (!emitter.isDisposed()) emitter.onError(ex);
                                    }
                                }

                                @Override
                                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                    // A failed image load ends the Single with an error, so
                                    // shareReport's success step never runs.
                                    if (!emitter.isDisposed()) {
                                        emitter.onError(new Exception("Could not load report image"));
                                    }
                                }
                            });
                        }
                    });
                }
            });
    }
}
