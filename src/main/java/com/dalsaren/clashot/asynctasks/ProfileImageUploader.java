/*
 * Uploads an avatar or background image off the main thread. The picture at the given Uri is
 * square-cropped to a temporary PNG and posted as a multipart form with user info and a session
 * id. doInBackground returns null on success or an error message, and onPostExecute reports that
 * to the listener and deletes the temporary file. Only one upload can be started at a time: the
 * static instance is set by uploadProfileImage and cleared by onPostExecute, and the static
 * methods that read or set it are synchronized on the class.
 */
package com.dalsaren.clashot.asynctasks;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.FutureTarget;
import com.dalsaren.clashot.App;
import com.dalsaren.clashot.GlideApp;
import com.dalsaren.clashot.R;
import com.dalsaren.clashot.ui.profile.ChangeProfileImageFragment;
import com.dalsaren.clashot.utils.ClashotUtils;
import com.dalsaren.clashot.utils.FileUtils;
import com.dalsaren.clashot.utils.NetworkUtils;
import com.dalsaren.clashot.utils.WebClient;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutionException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class ProfileImageUploader extends AsyncTask<String, Void, String> {

    public interface OnUploadProfileImageCompleteListener {
        void onUploadProfileImageComplete(ChangeProfileImageFragment.Type type, Uri uri);

        void onUploadFail(ChangeProfileImageFragment.Type type, String error);
    }

    /**
     * 120 000 ms, that is two minutes, used both for connecting and for socket reads.
     */
    private final static int CONNECTION_TIMEOUT = 1000 * 120;
    private static volatile ProfileImageUploader instance = null;
    private Context context;
    private ChangeProfileImageFragment.Type type;
    private final Uri uri;
    private OnUploadProfileImageCompleteListener onUploadProfileImageCompleteListener;


    private ProfileImageUploader(Context context, ChangeProfileImageFragment.Type type, Uri uri, OnUploadProfileImageCompleteListener onUploadProfileImageCompleteListener) {
        this.context = context;
        this.type = type;
        this.uri = uri;
        this.onUploadProfileImageCompleteListener = onUploadProfileImageCompleteListener;
    }


    public synchronized static boolean isUploading() {
        return instance != null;
    }

    /**
     * Throws IllegalStateException while an upload is running, so callers should check isUploading
     * first. userParams needs at least six entries: the first five go to WebClient.USERINFO and
     * the sixth is sent as sid. Must be called on the main thread, as AsyncTask.execute requires.
     */
    public synchronized static void uploadProfileImage(Context context,
                                                       ChangeProfileImageFragment.Type type,
                                                       Uri uri,
                                                       OnUploadProfileImageCompleteListener onUploadProfileImageCompleteListener,
                                                       String... userParams) {
        if (isUploading())
            throw new IllegalStateException("Avatar uploader is already running!");

        instance = new ProfileImageUploader(context, type, uri, onUploadProfileImageCompleteListener);
        instance.execute(userParams);
    }

    /**
     * Redirects the running upload's result to a new listener; throws IllegalStateException when
     * no upload is running.
     */
    public synchronized static void setOnUploadProfileImageCompleteListener(OnUploadProfileImageCompleteListener onUploadProfileImageCompleteListener) {

        if (!isUploading())
            throw new IllegalStateException("Avatar uploader is not running!");

        instance.onUploadProfileImageCompleteListener = onUploadProfileImageCompleteListener;
    }


    @Override
    protected String doInBackground(String... params) {

        // The image is prepared first, and any failure there returns the general error before a
        // request is built.
        FileBody bin = null;
        try {
            bin = new FileBody(getFileFromUri(type == ChangeProfileImageFragment.Type.AVATAR));
        } catch (Exception e) {
            return context.getString(R.string.error_general);
        }

        HttpClient httpclient = new DefaultHttpClient();
        String url;
        if (type == ChangeProfileImageFragment.Type.AVATAR)
            url = ClashotUtils.URL_UPLOAD_AVATAR;
        else
            url = ClashotUtils.URL_UPLOAD_BACKGROUND;
        HttpPost httppost = new HttpPost(url);
        httppost.addHeader("X-Clashot-Domain", ClashotUtils.clashotHost());
        httppost.addHeader("Accept", "application/json");

        HttpParams httpParams = httpclient.getParams();
        HttpConnectionParams.setConnectionTimeout(httpParams, CONNECTION_TIMEOUT);
        HttpConnectionParams.setSoTimeout(httpParams, CONNECTION_TIMEOUT);

        StringBody user_info = new StringBody(WebClient.USERINFO(null, params[0], params[1], params[2], params[3], params[4]).toString(), ContentType.TEXT_PLAIN);
        StringBody sid = new StringBody(params[5], ContentType.TEXT_PLAIN);

        MultipartEntityBuilder entityBuilder = MultipartEntityBuilder.create();
        entityBuilder.addPart("user_info", user_info);
        entityBuilder.addPart("sid", sid);

        // The two endpoints expect different layouts: for an avatar, upload_file is a flag set to
        // 1 and the image goes in file; for a background, the image itself goes in upload_file.
        if (type == ChangeProfileImageFragment.Type.AVATAR) {
            entityBuilder.addPart("upload_file", new StringBody("1", ContentType.TEXT_PLAIN));

            entityBuilder.addPart("file", bin);
        } else if (type == ChangeProfileImageFragment.Type.BACKGROUND) {
            entityBuilder.addPart("upload_file", bin);
        }

        httppost.setEntity(entityBuilder.build());

        String error = null;

        // When NetworkUtils.canUploadImage refuses, the request is never sent and the same message
        // as a network failure is returned.
        if (!NetworkUtils.canUploadImage(context))
            error = context.getString(R.string.internet_not_available);
        else
            try {
                HttpResponse response = httpclient.execute(httppost);
                HttpEntity resEntity = response.getEntity();
                if (resEntity != null) {
                    // optInt yields 0 when error is absent, so only a non-zero code counts as
                    // failure, with errortext as the message; a missing body also counts as
                    // success.
                    JSONObject jsobj = new JSONObject(EntityUtils.toString(resEntity));
                    if (jsobj.optInt("error") != 0) {
                        error = jsobj.optString("errortext");
                    }
                }
            } catch (Exception e) {
                error = context.getString(R.string.internet_not_available);
            }

        return error;
    }

    /**
     * Reads only the image bounds, then has Glide produce a centre-cropped bitmap whose side is
     * the shorter dimension, and writes it to a fixed temp file. For a 1200x800 source, w is 800
     * and the result is the middle 800x800 region.
     */
    private File getFileFromUri(boolean isAvatar)
            throws IOException, ExecutionException, InterruptedException {

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;

        // The avatar of "remove" is an asset (file:///android_asset/...), which the content
        // resolver can't open.
        String asset = uri.getPath() != null && uri.getPath().startsWith("/android_asset/") ? uri.getPath().substring(15) : null;
        // A path such as /android_asset/a.png loses its 15-character prefix, leaving a.png for the
        // AssetManager; any other Uri goes through the content resolver.
        InputStream is = asset != null ? context.getAssets().open(asset) : App.app.getContentResolver().openInputStream(uri);
        try {
            BitmapFactory.decodeStream(is, null, options);
        } finally {
            if (is != null)
                is.close();
        }

        // square crop to the shorter side
        int w = Math.min(options.outWidth, options.outHeight);

        // Both caches are bypassed, so the crop is always decoded afresh from the current source.
        FutureTarget<Bitmap> rc = GlideApp.with(context)
                .asBitmap()
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .override(w, w)
                .centerCrop()
                .load(uri)
                .submit();

        // get blocks until Glide finishes, which is acceptable on this background thread; a failed
        // load throws ExecutionException into doInBackground's catch.
        Bitmap bitmap = rc.get();

        // The name is fixed, so a leftover from an earlier run is deleted before writing.
        File file = new File(new File(FileUtils.getImagesStorage(context)), "clashot_tmp_file.png");
        if (file.exists())
            file.delete();
        FileOutputStream fos = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
        fos.close();

        return file;
    }

    /**
     * Runs on the main thread with doInBackground's result. The temp file is deleted and instance
     * cleared whether or not a listener is set, which allows the next upload to start.
     */
    @Override
    protected synchronized void onPostExecute(String error) {

        // The listener is read at completion, so one swapped in during the upload gets the result;
        // with none set, the outcome is dropped.
        if (instance.onUploadProfileImageCompleteListener != null) {
            if (error != null) {
                instance.onUploadProfileImageCompleteListener.onUploadFail(type, error);
            } else {
                onUploadProfileImageCompleteListener.onUploadProfileImageComplete(type, uri);
            }
        }

        File file = new File(new File(FileUtils.getImagesStorage(context)), "clashot_tmp_file.png");
        if (file.exists())
            file.delete();

        instance = null;
    }

}
