package com.dalsaren.clashot.utils;

import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.dalsaren.clashot.R;

import java.io.File;

public class AndroidUtils {

    /**
     * Must match the authority of the FileProvider declared in the manifest.
     */
    private static final String FILE_PROVIDER_AUTHORITY = "com.dalsaren.clashot.provider";

    private AndroidUtils() {}

    /**
     * The versionCode of this app.
     */
    @SuppressWarnings("deprecation")
    public static int getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // Cannot happen for the app's own package.
            throw new IllegalStateException("Could not get package info", e);
        }
    }

    /**
     * Camera intent that writes the photo to the given file, shared through the FileProvider.
     */
    public static Intent getImageCaptureIntent(Context context, File output) {
        return getImageCaptureIntent(context, FileProvider.getUriForFile(context, FILE_PROVIDER_AUTHORITY, output));
    }

    /**
     * Camera intent that writes the photo to output, with read and write access granted to the
     * camera app. The ClipData carries the grant on API levels below 21.
     */
    public static Intent getImageCaptureIntent(Context context, Uri output) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        intent.setClipData(ClipData.newRawUri("", output));
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }

    /**
     * Height in pixels of the theme's actionBarSize, or 0 when the theme has none.
     */
    public static int getToolbarHeight(Context context) {
        TypedValue value = new TypedValue();
        if (context.getTheme().resolveAttribute(R.attr.actionBarSize, value, true)) {
            return TypedValue.complexToDimensionPixelSize(value.data, context.getResources().getDisplayMetrics());
        }
        return 0;
    }

    /**
     * True for null, Uri.EMPTY or any Uri whose string form is empty.
     */
    public static boolean isUriEmpty(Uri uri) {
        return uri == null || Uri.EMPTY.equals(uri) || uri.toString().isEmpty();
    }

    /**
     * True when at least one activity can handle the intent.
     */
    public static boolean isIntentAvailable(Context context, Intent intent) {
        return !context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty();
    }

    /**
     * Hides the soft keyboard shown for view's window. Returns true when it was hidden, so it can
     * be returned from an OnEditorActionListener to consume the action.
     */
    public static boolean hideSoftInput(View view) {
        InputMethodManager manager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        return manager != null && manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
