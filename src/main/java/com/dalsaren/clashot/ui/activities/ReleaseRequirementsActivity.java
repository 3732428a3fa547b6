/*
 * Shows the model release requirements as bulleted lines and lets the user view, email or print a
 * PDF bundled in the app's assets. Each of the three actions first asks for the storage write
 * permission through RxPermissions and then copies the asset to a destination. For viewing,
 * sending and printing on older releases, that destination is a file shared through a FileProvider
 * content URI; on KitKat and later, printing writes into a descriptor from the print framework
 * instead. All subscriptions go into one CompositeDisposable, which onDestroy disposes. Opening
 * the screen also records in user preferences that the requirements were shown.
 */
package com.dalsaren.clashot.ui.activities;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Build;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.print.PrintManager;
import android.support.design.widget.Snackbar;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.dalsaren.clashot.App;
import com.dalsaren.clashot.R;
import com.dalsaren.clashot.databinding.ActivityReleaseRequirementsBinding;
import com.dalsaren.clashot.utils.BlockingOnClickListener;
import com.dalsaren.clashot.utils.ClashotUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;

import okio.BufferedSink;
import okio.Okio;
import okio.Source;

public class ReleaseRequirementsActivity extends AppCompatActivity {

    /**
     * Asset name of the PDF. It is also used as the print job and document name, and as the extra
     * key handed to PrintDialogActivity.
     */
    private static final String MODEL_RELEASE_PDF = "Model_release.pdf";

    private ActivityReleaseRequirementsBinding viewBinding;
    /**
     * Holds every subscription started here, so one dispose in onDestroy ends any copy or intent
     * launch still pending.
     */
    private CompositeDisposable disposable = new CompositeDisposable();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        viewBinding = DataBindingUtil.setContentView(this, R.layout.activity_release_requirements);

        viewBinding.toolbar.setTitle(R.string.title_activity_release_requirements);
        viewBinding.toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        viewBinding.toolbar.setNavigationOnClickListener(new BlockingOnClickListener() {
            @Override
            public void onClick2(View v) {
                onBackPressed();
            }
        });

        // Each requirement line is the bullet string, a space, then the requirement text.
        String bullet = getString(R.string.bullet)+" ";
        viewBinding.req1.setText(bullet.concat(getString(R.string.req1)));
        viewBinding.req2.setText(bullet.concat(getString(R.string.req2)));
        viewBinding.req3.setText(bullet.concat(getString(R.string.req3)));
        viewBinding.req4.setText(bullet.concat(getString(R.string.req4)));

        viewBinding.view.setOnClickListener(new BlockingOnClickListener() {
            @Override
            public void onClick2(View v) {
                viewPDF();
            }
        });

        viewBinding.email.setOnClickListener(new BlockingOnClickListener() {
            @Override
            public void onClick2(View v) {
                sendPdfToEmail();
            }
        });

        viewBinding.print.setOnClickListener(new BlockingOnClickListener() {
            @Override
            public void onClick2(View v) {
                printPdf();
            }
        });

        // Set each time this screen is created, whether or not the user takes any action.
        App.getUserPreferences().setModelReleaseReqsShown(true);
    }

    /**
     * Prints through the system print framework with an adapter that reports one A4 colour page
     * and fills the framework's descriptor with the raw asset bytes.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void printKitkat() {
        PrintDocumentAdapter adapter = new PrintDocumentAdapter()
        {

            @Override
            public void onWrite(final PageRange[] pageRanges, final ParcelFileDescriptor destination,
                                final CancellationSignal cancellationSignal, final WriteResultCallback callback)
            {
                // A write cancelled before it starts copies nothing.
                if (cancellationSignal.isCanceled()) {
                    callback.onWriteCancelled();
                } else {
                    // The stream emits true only after permission is granted and the copy is done.
                    // A denial is filtered out and leaves the stream empty, which defaultIfEmpty
                    // turns into false and so into onWriteFailed. A thrown copy error also reports
                    // failure. On success the requested ranges are echoed back as written.
                    disposable.add(getDownloadedFile(destination.getFileDescriptor())
                            .defaultIfEmpty(false)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(granted -> {
                                        if (granted) {
                                            callback.onWriteFinished(pageRanges);
                                        } else {
                                            callback.onWriteFailed(null);
                                        }
                                    },
                                    throwable -> callback.onWriteFailed(null)));
                }
            }

            @Override
            public void onLayout(final PrintAttributes oldAttributes, final PrintAttributes newAttributes,
                                 final CancellationSignal cancellationSignal, final LayoutResultCallback callback, final Bundle metadata)
            {
                if (cancellationSignal.isCanceled()) {
                    callback.onLayoutCancelled();
                } else {
                    // Declares a single page. The PDF bytes are passed through unchanged, so no
                    // pagination happens here.
                    final PrintDocumentInfo documentInfo = new PrintDocumentInfo.Builder(MODEL_RELEASE_PDF)
                            .setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT)
                            .setPageCount(1)
                            .build();
                    // false reports the layout as unchanged.
                    callback.onLayoutFinished(documentInfo, false);
                }
            }
        };
        PrintManager printManager = (PrintManager) getSystemService(Context.PRINT_SERVICE);
        printManager.print(MODEL_RELEASE_PDF, adapter,
                new PrintAttributes.Builder().setColorMode(PrintAttributes.COLOR_MODE_COLOR)
                        .setMediaSize(PrintAttributes.MediaSize.ISO_A4)
                        .build());
    }

    private void printPdf() {
        // KitKat and newer use the framework print path. Older releases send a content URI for the
        // copied file to PrintDialogActivity.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            printKitkat();
        } else {
            disposable.add(getDownloadedFile().subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map(file -> FileProvider.getUriForFile(ReleaseRequirementsActivity.this,
                            "com.dalsaren.clashot.provider", file))
                    .subscribe(uri -> {
                        Intent intent = new Intent(ReleaseRequirementsActivity.this, PrintDialogActivity.class);
                        intent.setDataAndType(uri, "application/pdf");
                        intent.putExtra(MODEL_RELEASE_PDF, uri);
                        // Without this grant the started activity could not read the FileProvider
                        // URI.
                        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        startActivity(intent);
                    }, throwable -> Snackbar.make(viewBinding.getRoot(), throwable.getMessage(), Snackbar.LENGTH_LONG).show()));
        }
    }

    private void sendPdfToEmail() {
        disposable.add(getDownloadedFile().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(file -> FileProvider.getUriForFile(ReleaseRequirementsActivity.this,
                        "com.dalsaren.clashot.provider", file))
                .subscribe(uri -> {
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setDataAndType(uri, "application/pdf");
                    intent.putExtra(Intent.EXTRA_STREAM, uri);
                    // An empty recipient array, so no address is filled in.
                    intent.putExtra(Intent.EXTRA_EMAIL, new String[]{});
                    intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivity(intent);
                }, throwable -> Snackbar.make(viewBinding.getRoot(), throwable.getMessage(), Snackbar.LENGTH_LONG).show()));
    }

    /**
     * Copies the asset to the file ClashotUtils returns and emits that file once storage
     * permission is granted. On denial it completes without emitting, so neither the caller's
     * success handler nor its error snackbar runs.
     */
    private Observable<File> getDownloadedFile() {
        return getDownloadedFile(ClashotUtils.getModelReleaseRequirementsFile(this));
    }

    /**
     * Descriptor variant used for printing. It emits true after writing the asset into the given
     * descriptor, or nothing if permission is denied.
     */
    private Observable<Boolean> getDownloadedFile(FileDescriptor filePath) {
        return new RxPermissions(this)
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .filter(granted -> granted)
                .doOnNext(file -> {
                    // The asset stream is closed in finally even when the write throws.
                    Source source = Okio.source(getAssets().open(MODEL_RELEASE_PDF));
                    try {
                        BufferedSink sink = Okio.buffer(Okio.sink(new FileOutputStream(filePath)));
                        sink.writeAll(source);
                        // the descriptor belongs to the print framework, so only flush here
                        sink.flush();
                    } finally {
                        source.close();
                    }
                });
    }

    /**
     * File variant. It maps the granted flag to the target file and overwrites that file with the
     * asset. Sink and source are closed in nested finally blocks, so a failed write still releases
     * both.
     */
    private Observable<File> getDownloadedFile(File filePath) {
        return new RxPermissions(this)
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .filter(granted -> granted)
                .map(aBoolean -> filePath)
                .doOnNext(file -> {
                    Source source = Okio.source(getAssets().open(MODEL_RELEASE_PDF));
                    try {
                        BufferedSink sink = Okio.buffer(Okio.sink(file));
                        try {
                            sink.writeAll(source);
                        } finally {
                            sink.close();
                        }
                    } finally {
                        source.close();
                    }
                });
    }

    /**
     * Opens the copied PDF in an app that handles ACTION_VIEW for application/pdf, with a read
     * grant on the FileProvider URI.
     */
    private void viewPDF() {
        disposable.add(getDownloadedFile().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(file -> FileProvider.getUriForFile(ReleaseRequirementsActivity.this,
                        "com.dalsaren.clashot.provider", file))
                .subscribe(uri -> {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(uri, "application/pdf");
                    intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivity(intent);
                }, throwable -> Snackbar.make(viewBinding.getRoot(), throwable.getMessage(), Snackbar.LENGTH_LONG).show()));
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After dispose no pending subscriber runs, so no intent is started and no snackbar is
        // shown for a destroyed screen.
        disposable.dispose();
    }
}
