/*
 * Gathers static helpers: server URLs from a fixed host list or a system property, dp conversion,
 * upload file locations, conversions between user, author and friend models, image checks by
 * colorspace, extension and pixel count, device and support text, count and hashtag formatting,
 * and an hourly attachment cache cleanup gated on storage permission. The URL constants are fixed
 * once, when the class is first initialized.
 */
package com.dalsaren.clashot.utils;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.util.DisplayMetrics;

import com.dalsaren.clashot.App;
import com.dalsaren.clashot.R;
import com.dalsaren.clashot.auth.DevicePreferences;
import com.dalsaren.clashot.auth.UserPreferences;
import com.dalsaren.clashot.net.models.Author;
import com.dalsaren.clashot.net.models.FeedReport;
import com.dalsaren.clashot.net.models.response.Friend;
import com.dalsaren.clashot.net.models.response.ModelRelease;
import com.dalsaren.clashot.net.models.response.User;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Completable;
import io.reactivex.Observable;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

/**
 * ClashotUtils class
 * Static functions to work with Clashot objects
 */
public class ClashotUtils {
    /**
     * Minimum width-times-height pixel counts for ordinary uploads and for verification.
     */
    public static final int DEFAULT_IMAGE_PIXELS_MIN = 300000;
    public static final int VERIFY_IMAGE_PIXELS_MIN = 4000000;
    public static final int FRIENDS_PER_REQUEST_LIMIT = 20;

	public static String[] hosts = new String[] {
            "https://api.example",
            "http://stage.example",
            "http://dev1.example",
            "http://dev2.example",
            "http://dev3.example",
            "http://dev4.example",
            "http://dev5.example",
            "http://dev6.example"
    };

    private static int currentHostIndex = 0;

    /**
     * The system property "clashot.host", where set, points the app at another server, such as
     * the server replacement on this machine.
     */
    public static String clashotHost() {
        return System.getProperty("clashot.host", hosts[currentHostIndex]);
    }

    /**
     * Each replace removes every occurrence of that scheme, not only a leading one.
     */
    public static String clashotDomain() {
        return clashotHost().replace("http://", "").replace("https://", "");
    }

    public static String clashotApiMobileUrl() {
        return clashotHost() + "/api_mobile?";
    }

    /**
     * Built once during class initialization, so the URL constants below keep the host chosen
     * then; it must stay declared after hosts, which would still be null if this ran first.
     */
    private static final String HOST_API_MOBILE = clashotApiMobileUrl();


    public static final String URL_CREATE_REPORT = HOST_API_MOBILE + "createReport";
    public static final String URL_CLOSE_REPORT = HOST_API_MOBILE + "closeReport";
    public static final String URL_UPLOAD_AVATAR = HOST_API_MOBILE + "uploadAvatar";
    public static final String URL_UPLOAD_BACKGROUND = HOST_API_MOBILE + "uploadBackground";
    public static final String URL_UPLOAD_OPTIONS = HOST_API_MOBILE + "getUploadOptions";

    /**
     * Scales by display density and rounds to nearest: 16 dp at density 1.5 gives 24 px.
     */
    public static int convertDpToPx(Context ctx, float dips) {
        return Math.round(dips * ctx.getResources().getDisplayMetrics().density);
    }

    public static File getAvatarUploadingFile(Context context) {
        return new File(FileUtils.getImagesStorage(context), "clashot_uploading_avatar.jpg");
    }

    public static File getBackgroundUploadingFile(Context context) {
        return new File(FileUtils.getImagesStorage(context), "clashot_uploading_background.jpg");
    }

    public static File getModelReleaseUploadingFile(Context context) {
        // mkdir creates only the ModelReleases level, so the cache directory must already exist;
        // the millisecond timestamp gives each call a new name unless two calls share a
        // millisecond.
        File modelReleasesDir = new File(FileUtils.getCacheDir(context) + "/ModelReleases");
        if (!modelReleasesDir.exists()) {
            modelReleasesDir.mkdir();
        }
        return new File(modelReleasesDir, "clashot_uploading_release" + System.currentTimeMillis() + ".jpg");
    }

    public static File getModelReleaseRequirementsFile(Context context) {
        return new File(FileUtils.getCacheDir(context), "Model_release.pdf");
    }

    /**
     * Null and empty input both give a new empty list; otherwise each author becomes one friend in
     * order, using the display name when non-empty and the plain name otherwise.
     */
    public static List<Friend> authorsToFriends(List<Author> authors) {
        List<Friend> friends;
        if (authors == null || authors.size() == 0) {
            friends = new ArrayList<>();
        } else {
            friends = new ArrayList<>();
            for (int i = 0; i < authors.size(); i++) {
                Author author = authors.get(i);
                Friend friend = new Friend();
                friend.id = Long.toString(author.userId);
                friend.name = author.displayName != null && !author.displayName.isEmpty() ? author.displayName : author.name;
                friend.avatarUrl = author.imageUrl;
                friend.unixtimestamp = author.unixtimestamp;
                friend.setFollowedOrInvited(author.isFollowed());
                friends.add(friend);
            }
        }
        return friends;
    }

    public static List<Author> usersToAuthors(List<User> users) {
        List<Author> authors;
        if (users == null || users.size() == 0) {
            authors = new ArrayList<>();
        } else {
            authors = new ArrayList<>(users.size());
            for (int i = 0; i < users.size(); i++) {
                User user = users.get(i);
                authors.add(new Author(user.userId, "", user.avatarUrl, user.userName));
            }
        }
        return authors;
    }

    /**
     * Check that given file match default Clashot size requirements
     *
     * @param path - image path
     * @return true, if image size >= DEFAULT_IMAGE_PIXELS_MIN, or false, when can't open file
     */
    public static boolean isMachToDefaultSize(Uri path) {
        return isMatchToSize(path, DEFAULT_IMAGE_PIXELS_MIN);
    }

    /**
     * Check that given file match Clashot photo verification size requirements
     *
     * @param path - image path
     * @return true, if image size >= VERIFY_IMAGE_PIXELS_MIN, or false, when can't open file
     */
    public static boolean isMachToVerifySize(Uri path) {
        return isMatchToSize(path, VERIFY_IMAGE_PIXELS_MIN);
    }

    /**
     * Check that given size match Clashot photo verification size requirements
     *
     * @param w - width of image
     * @param h - height of image
     * @return true, if image size >= VERIFY_IMAGE_PIXELS_MIN
     */
    public static boolean isMachToVerifySize(int w, int h) {
        // 2448 x 1632 gives 3,995,136, just under 4,000,000, so it fails; 2000 x 2000 passes
        // exactly.
        return w * h >= VERIFY_IMAGE_PIXELS_MIN;
    }



    private static boolean isMatchToSize(Uri path, int size) {
        boolean result = true;

        BitmapFactory.Options options = new BitmapFactory.Options();
        // BitmapFactory then fills only the dimensions into options without allocating pixels, and
        // its own return value is ignored.
        options.inJustDecodeBounds = true;

        int photoW, photoH;
        // A null descriptor raises NullPointerException, which the catch turns into false just
        // like an IOException; try-with-resources closes the descriptor.
        try (ParcelFileDescriptor parcelFileDescriptor = App.app.getContentResolver().openFileDescriptor(path, "r")) {
            BitmapFactory.decodeFileDescriptor(parcelFileDescriptor.getFileDescriptor(), null, options);
            photoW = options.outWidth;
            photoH = options.outHeight;

            // Undecodable data leaves both sizes at -1, whose product 1 fails; 640 x 480 = 307,200
            // passes the default minimum but not the verification one.
            if (photoW * photoH < size) {
                result = false;
            }
        } catch (NullPointerException | IOException e) {
            e.printStackTrace();
            result = false;
        }

        return result;
    }

    public static String getDevType() {
        // A model that already starts with the manufacturer name is returned alone; otherwise the
        // two are joined with a space.
        return (Build.MODEL.startsWith(Build.MANUFACTURER)) ? Build.MODEL : Build.MANUFACTURER + " " + Build.MODEL;
    }

    private static String getOwnerEmail(Context context) {
        Account[] accounts = AccountManager.get(context).getAccountsByType("com.google");
        if (accounts.length > 0) {
            return accounts[0].name;
        }
        return null;
    }

    /**
     * Builds newline-separated text: account name or Unspecified, the message, build fields,
     * screen pixels, density, and the cache directory's File.length on a last line with no
     * trailing newline.
     */
    public static String createSupportMessage(Context context, String message) {
        StringBuilder body = new StringBuilder();

        String ownerEmail = getOwnerEmail(context);

        body.append("Device User: ")
                .append(ownerEmail == null ? "Unspecified" : ownerEmail).append("\n")
                .append("Message: ").append(message).append("\n");

        body.append("Model: ").append(Build.MODEL != null ? Build.MODEL : "Unspecified").append("\n");
        body.append("Serial: ").append(Build.SERIAL).append("\n");
        body.append("Brand: ").append(Build.BRAND != null ? Build.BRAND : "Unspecified").append("\n");
        body.append("Product: ").append(Build.PRODUCT != null ? Build.PRODUCT : "Unspecified").append("\n");

        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        body.append("Screen: ").append(dm.widthPixels).append("x").append(dm.heightPixels).append("\n");
        body.append("Density: ").append(dm.densityDpi).append("\n");

        body.append("Cache dir length: ").append(context.getCacheDir().length());

        return body.toString();
    }

    public static boolean isMyReport(UserPreferences userPreferences, FeedReport currentReport) {
        // A null stored user id gives false; otherwise it must equal authorId written out as a
        // string.
        return userPreferences.getUserId() != null && userPreferences.getUserId().equals(String.valueOf(currentReport.authorId));
    }

    public static String getFormattedCount(int reportsCount) {
        // US format with a space as grouping separator: 1234567 becomes 1 234 567.
        DecimalFormat decimalFormat = (DecimalFormat) NumberFormat.getInstance(Locale.US);
        DecimalFormatSymbols symbols = decimalFormat.getDecimalFormatSymbols();
        symbols.setGroupingSeparator(' ');
        decimalFormat.setDecimalFormatSymbols(symbols);
        return decimalFormat.format(reportsCount);
    }

    public static String replaceHashTags(String value) {
        // Each # plus at most one space before it becomes one space, then ends are trimmed: a #b#c
        // gives a b c.
        return TextUtils.isNullOrEmptry(value) ? TextUtils.nullToEmpty(value) : value.replaceAll("[ ]?#", " ").trim();
    }

    public static String removeHashTags(String value) {
        return TextUtils.isNullOrEmptry(value) ? TextUtils.nullToEmpty(value) : value.replaceAll("#", "");
    }

    public static Point getScreenSizeDp(Context context) {
        Point size = new Point();
        size.x = context.getResources().getConfiguration().screenWidthDp;
        size.y = context.getResources().getConfiguration().screenHeightDp;
        return size;
    }

    public static String[] releasesToStringArray(ArrayList<ModelRelease> modelReleases) {
        String[] releases = new String[modelReleases.size()];
        for (int i = 0; i < modelReleases.size(); i++) {
            releases[i] = modelReleases.get(i).modelReleaseId;
        }
        return releases;
    }

    public static LinkedHashMap<String, ModelRelease> putModelsToMap(ArrayList<ModelRelease> extra) {
        // A repeated modelReleaseId replaces the stored release but keeps the key's first-seen
        // position.
        LinkedHashMap<String, ModelRelease> modelReleases = new LinkedHashMap<>();
        for (int i = 0; i < extra.size(); i++) {
            ModelRelease modelRelease = extra.get(i);
            modelReleases.put(modelRelease.modelReleaseId, modelRelease);
        }
        return modelReleases;
    }

    /**
     * Returns the string resource id of the first failing check, colorspace, then extension, then
     * pixel count, or 0 when all pass.
     */
    public static int imageFits(File image) {

        if (!FileUtils.isRGB(image)){
            return R.string.incorrect_colorspace;
        };

        if (!FileUtils.isExtensionAllowed(FileUtils.getExtension(image))) {
             return R.string.incorrect_file_format_image_should_be_jpg;
        };

        if (!ClashotUtils.isMachToDefaultSize(Uri.fromFile(image))) {
            return R.string.too_small_photo;
        };

        return 0;
    }

    public static Completable cleanCache(Activity context) {
        return Observable.just(context)
                .zipWith(new RxPermissions(context).request(Manifest.permission.WRITE_EXTERNAL_STORAGE).filter(granted -> granted), (activity, granted) -> {
                    if (granted) {
                        DevicePreferences preferences = new DevicePreferences(context);

                        long lastCleaning = preferences.getLastCacheClean();
                        // Limits cleaning to once per hour; the timestamp is saved before
                        // deleting, so the next try waits the full hour regardless.
                        if (System.currentTimeMillis() - lastCleaning >= 3600000L) { // hour
                            preferences.setLastCacheClean(System.currentTimeMillis());
                            File file = new File(FileUtils.getCacheDir(activity));
                            String attachmentsDir = FileUtils.getAttachmentsDir(activity);
                            if (file.exists()) {
                                // Only the cache entry whose path equals the attachments directory
                                // is cleaned; everything else stays.
                                for (File nextFile : file.listFiles()) {
                                    if (nextFile.getPath().equals(attachmentsDir)) {
                                        FileUtils.cleanDirectory(nextFile);
                                    }
                                }
                            }
                            return true;
                        }
                    }
                    return false;
                })
                .ignoreElements();
    }
}
