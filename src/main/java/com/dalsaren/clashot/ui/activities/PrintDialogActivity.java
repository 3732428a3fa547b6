package com.dalsaren.clashot.ui.activities;

import android.annotation.SuppressLint;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dalsaren.clashot.R;
import com.dalsaren.clashot.databinding.PrintDialogBinding;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Prints a document on devices without the system print framework (before KitKat) through the
 * Google Cloud Print dialog page in a WebView. The intent's data is the document's content Uri and
 * its type the MIME type, e.g. "application/pdf". The page gets the document from the
 * "AndroidPrintDialog" JavaScript interface, base64 encoded, and the activity finishes when the
 * page posts its close message.
 */
public class PrintDialogActivity extends AppCompatActivity {

    private static final String TAG = "PrintDialogActivity";
    private static final String PRINT_DIALOG_URL = "https://www.google.com/cloudprint/dialog.html";
    private static final String JS_INTERFACE = "AndroidPrintDialog";
    private static final String CLOSE_POST_MESSAGE_NAME = "cp-dialog-on-close";
    private static final String CONTENT_TRANSFER_ENCODING = "base64";

    private PrintDialogBinding viewBinding;

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewBinding = DataBindingUtil.setContentView(this, R.layout.print_dialog);

        viewBinding.webview.getSettings().setJavaScriptEnabled(true);
        viewBinding.webview.setWebViewClient(new PrintDialogWebClient());
        viewBinding.webview.addJavascriptInterface(new PrintDialogJavaScriptInterface(), JS_INTERFACE);
        viewBinding.webview.loadUrl(PRINT_DIALOG_URL);
    }

    public final class PrintDialogJavaScriptInterface {

        @JavascriptInterface
        public String getType() {
            return getIntent().getType();
        }

        /**
         * The document's file name, e.g. "Model_release.pdf".
         */
        @JavascriptInterface
        public String getTitle() {
            Uri data = getIntent().getData();
            return data != null ? data.getLastPathSegment() : "";
        }

        /**
         * The whole document read through the content resolver, base64 encoded. Empty when it
         * cannot be read.
         */
        @JavascriptInterface
        public String getContent() {
            Uri data = getIntent().getData();
            if (data == null) {
                return "";
            }
            try (InputStream in = getContentResolver().openInputStream(data);
                 ByteArrayOutputStream out = new ByteArrayOutputStream()) {
                if (in == null) {
                    return "";
                }
                byte[] buffer = new byte[4096];
                int read;
                while ((read = in.read(buffer)) > 0) {
                    out.write(buffer, 0, read);
                }
                return Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
            } catch (IOException e) {
                Log.e(TAG, "Cannot read " + data, e);
                return "";
            }
        }

        @JavascriptInterface
        public String getEncoding() {
            return CONTENT_TRANSFER_ENCODING;
        }

        @JavascriptInterface
        public void onPostMessage(String message) {
            if (message != null && message.startsWith(CLOSE_POST_MESSAGE_NAME)) {
                finish();
            }
        }
    }

    private final class PrintDialogWebClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            // Once the dialog page is loaded, it is handed the document and its close message is
            // routed back to onPostMessage.
            if (PRINT_DIALOG_URL.equals(url)) {
                view.loadUrl("javascript:printDialog.setPrintDocument(printDialog.createPrintDocument("
                        + "window." + JS_INTERFACE + ".getType(),"
                        + "window." + JS_INTERFACE + ".getTitle(),"
                        + "window." + JS_INTERFACE + ".getContent(),"
                        + "window." + JS_INTERFACE + ".getEncoding()))");
                view.loadUrl("javascript:window.addEventListener('message',"
                        + "function(evt){window." + JS_INTERFACE + ".onPostMessage(evt.data)}, false)");
            }
        }
    }
}
