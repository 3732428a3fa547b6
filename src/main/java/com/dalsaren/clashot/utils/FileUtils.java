package com.dalsaren.clashot.utils;

import android.app.DownloadManager;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.ColorSpace;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import com.dalsaren.clashot.App;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;


/**
 * Files of the app. The folders live in the app's own storage, external when mounted and internal
 * otherwise; a FileProvider paths xml must list both variants:
 * <ul>
 * <li>cache: "clashot/" in getExternalCacheDir(), else in getCacheDir()
 * (external-cache-path / cache-path);</li>
 * <li>attachments: "clashot/attachments/", Google gallery copies: "clashot/google_gallery/",
 * both inside the cache folder;</li>
 * <li>images: "images/" in getExternalFilesDir(null), else in getFilesDir()
 * (external-files-path / files-path).</li>
 * </ul>
 */
public class FileUtils {

    private static final String TAG = "FileUtils";

    private static final String CACHE_DIR = "clashot";
    private static final String ATTACHMENTS_DIR = "attachments";
    private static final String GOOGLE_GALLERY_DIR = "google_gallery";
    private static final String IMAGES_DIR = "images";

    private FileUtils() {}

    /**
     * The app's cache folder, created if missing. The path has no trailing separator.
     */
    public static String getCacheDir(Context context) {
        File root = context.getExternalCacheDir();
        return makeDir(root != null ? root : context.getCacheDir(), CACHE_DIR).getPath();
    }

    /**
     * Folder for files shared with other apps, created if missing. It is a direct child of
     * getCacheDir, so its path equals that of the matching entry of the cache folder's listFiles().
     */
    public static String getAttachmentsDir(Context context) {
        return makeDir(new File(getCacheDir(context)), ATTACHMENTS_DIR).getPath();
    }

    /**
     * Folder for local copies of images picked from Google's gallery, created if missing.
     */
    public static String getFilePathCacheDirForGoogleGalleryImages(Context context) {
        return makeDir(new File(getCacheDir(context)), GOOGLE_GALLERY_DIR).getPath();
    }

    /**
     * Folder for photos taken by the app, created if missing.
     */
    public static String getImagesStorage(Context context) {
        File root = context.getExternalFilesDir(null);
        return makeDir(root != null ? root : context.getFilesDir(), IMAGES_DIR).getPath();
    }

    /**
     * path and fileName joined with one separator, e.g. "/a/b" and "c.jpg" give "/a/b/c.jpg".
     */
    public static String getFullPath(String path, String fileName) {
        return new File(path, fileName).getPath();
    }

    /**
     * Deletes everything inside dir and keeps dir itself. A missing dir is ignored.
     */
    public static void cleanDirectory(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                cleanDirectory(file);
            }
            if (!file.delete()) {
                LogUtils.LOGW(TAG, "Cannot delete " + file.getPath());
            }
        }
    }

    public static void cleanDirectory(String dirPath) {
        cleanDirectory(new File(dirPath));
    }

    /**
     * Size in bytes, 0 for a missing file.
     */
    public static long getFileSize(String path) {
        return new File(path).length();
    }

    /**
     * Size in bytes, 0 when it is unknown (not a regular file).
     */
    public static long getFileSize(ParcelFileDescriptor fd) {
        return Math.max(0, fd.getStatSize());
    }

    /**
     * Reads the stream to its end and closes it.
     */
    public static byte[] getBytes(InputStream in) throws IOException {
        if (in == null) {
            throw new FileNotFoundException("No input stream");
        }
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            copy(input, out);
            return out.toByteArray();
        }
    }

    /**
     * Copies the content of from into to (file or content Uris), replacing what to held.
     */
    public static void copyFile(Uri from, Uri to) throws IOException {
        ContentResolver resolver = App.app.getContentResolver();
        try (InputStream in = resolver.openInputStream(from); OutputStream out = resolver.openOutputStream(to)) {
            if (in == null || out == null) {
                throw new FileNotFoundException("Cannot open " + (in == null ? from : to));
            }
            copy(in, out);
        }
    }

    /**
     * File path of a file Uri, a bare path, or a content Uri through the MediaStore DATA column.
     * Null when there is none, e.g. for FileProvider or cloud Uris.
     */
    public static String getPathFromUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        String scheme = uri.getScheme();
        if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
            return uri.getPath();
        }
        if (!ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            return null;
        }
        String[] projection = {MediaStore.MediaColumns.DATA};
        try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                if (index >= 0) {
                    return cursor.getString(index);
                }
            }
        } catch (RuntimeException e) {
            LogUtils.LOGE(TAG, "Cannot resolve " + uri, e);
        }
        return null;
    }

    /**
     * Extension of the file name after the last dot, lower-cased, e.g. "jpg" for "a.JPG"; "" when
     * there is none.
     */
    public static String getExtension(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.US);
    }

    /**
     * Only JPEG is accepted: "jpg" or "jpeg", in any case.
     */
    public static boolean isExtensionAllowed(String extension) {
        return "jpg".equalsIgnoreCase(extension) || "jpeg".equalsIgnoreCase(extension);
    }

    /**
     * False when the image cannot be decoded (e.g. a CMYK JPEG on older decoders) or, from API 26,
     * when its colour space is not an RGB one.
     */
    public static boolean isRGB(File image) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(image.getPath(), options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && options.outColorSpace != null) {
            return options.outColorSpace.getModel() == ColorSpace.Model.RGB;
        }
        return true;
    }

    /**
     * Asks the media scanner to add the file to the MediaStore.
     */
    public static void scanFile(Context context, File file) {
        MediaScannerConnection.scanFile(context, new String[]{file.getPath()}, null, null);
    }

    /**
     * Hands the download to the system's DownloadManager, which shows it in a notification and
     * saves the file under the given name in the public Pictures folder.
     */
    public static void downloadFile(Context context, String url, String title, String description, String fileName) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url))
                .setTitle(title)
                .setDescription(description)
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                .setDestinationInExternalPublicDir(Environment.DIRECTORY_PICTURES, fileName);
        ((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
    }

    private static File makeDir(File parent, String name) {
        File dir = new File(parent, name);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            LogUtils.LOGW(TAG, "Cannot create " + dir.getPath());
        }
        return dir;
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }
}
