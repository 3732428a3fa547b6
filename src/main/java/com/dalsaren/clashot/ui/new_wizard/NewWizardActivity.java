/*
 * Hosts the report wizard in one container, starting with NewWizardFragment. In reply to events
 * posted on App.BUS, it swaps in the album list, album grid, hashtag editor and image viewer. The
 * bus is registered only between onStart and onStop, and Otto calls the @Subscribe methods on the
 * posting thread. Images passed in the launch intent are read for EXIF data off the main thread
 * and handed to the wizard fragment. Leaving the wizard finishes the activity and fires a
 * PendingIntent from the launch intent, either for the reports list or for login.
 */
package com.dalsaren.clashot.ui.new_wizard;

import android.app.Activity;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.Window;

import com.dalsaren.clashot.App;
import com.dalsaren.clashot.R;
import com.dalsaren.clashot.events.OnShowProgressBarEvent;
import com.dalsaren.clashot.net.models.Report;
import com.dalsaren.clashot.utils.LogUtils;
import com.dalsaren.clashot.utils.UiUtils;
import com.squareup.otto.Subscribe;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class NewWizardActivity extends AppCompatActivity {

    public static final String EXTRA_REPORT_TYPE = "report_type";
    public static final String EXTRA_LOCAL_REPORT_ID = "local_report_id";
    public static final String EXTRA_WEB_REPORT_ID = "web_report_id";
    public static final String EXTRA_PENDING_INTENT_OPEN_REPORTS = "pending_intent_open_reports";
    public static final String EXTRA_PENDING_INTENT_OPEN_LOGIN = "pending_intent_open_login";

    // has report unfinished in extras
    public static final String IS_OPEN_UNFINISHED_BUNDLE_KEY = "is_open_unfinished";

    /**
     * Key for an ArrayList of image uris to preload into the wizard.
     */
    public static final String EXTRA_IMAGES = "images";

    public static final String TAG = NewWizardActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.e("CREATE", "create");

        // Window features must be requested before content is set. The indeterminate progress
        // starts hidden, and OnShowProgressBarEvent toggles it.
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_wizard);
        setProgressBarIndeterminateVisibility(false);

        // The extra is a ReportType ordinal, NEW when absent, and it must be a valid index into
        // values().
        int intType = getIntent().getIntExtra(EXTRA_REPORT_TYPE, Report.ReportType.NEW.ordinal());
        Report.ReportType reportType = Report.ReportType.values()[intType];
        LogUtils.LOGD(TAG, reportType.name());
        // Both ids fall back to -1 when the intent lacks them.
        long localReportId = getIntent().getLongExtra(EXTRA_LOCAL_REPORT_ID, -1);
        long webReportId = getIntent().getLongExtra(EXTRA_WEB_REPORT_ID, -1);
        // Runs only on first creation, because after recreation the FragmentManager restores the
        // wizard fragment itself.
        if (savedInstanceState == null) {
            NewWizardFragment wizardFragment = NewWizardFragment.createInstance(reportType, localReportId, webReportId);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fl_container, wizardFragment, NewWizardFragment.class.getName())
                    .commitAllowingStateLoss();
        }

        // Uris from the launch intent are loaded only on first creation, not after recreation.
        ArrayList<Uri> images = getIntent().getParcelableArrayListExtra(EXTRA_IMAGES);

        if (images != null && savedInstanceState == null) {
            loadImages(images)
                    .subscribe(galleryPhotoItems -> {
                        // Runs the wizard commit made above now, so findFragmentByTag can see the
                        // fragment even if the commit is still pending.
                        getSupportFragmentManager().executePendingTransactions();
                        NewWizardFragment wizardFragment1 = (NewWizardFragment) getSupportFragmentManager().findFragmentByTag(NewWizardFragment.class.getName());
                        if (wizardFragment1 != null) {
                            wizardFragment1.addImagesFromGallery(galleryPhotoItems);
                        }
                    }, Throwable::printStackTrace);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.e("destroy", "destroy");

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("CREATE", "result");

    }

    /**
     * Turns uris into gallery items. The dialog is shown on the main thread at subscription, and
     * each uri goes through ExifUtil.getDataFromExif on an io thread in input order. The dialog is
     * dismissed back on the main thread once the stream ends, and the items are gathered into one
     * list.
     */
    private Single<List<GalleryPhotoItem>> loadImages(List<Uri> images) {
        ProgressDialog pd = new ProgressDialog(this);
        pd.setCancelable(false);
        pd.setTitle(null);
        pd.setMessage(getString(R.string.please_wait));
        return Observable.create(e -> {
            pd.show();
            if (!e.isDisposed()) {
                e.onNext(images);
            }

            if (!e.isDisposed()) {
                e.onComplete();
            }
        })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.io())
                .flatMap(obj -> {
                    // The create call yields an untyped stream, so the emitted list is cast back.
                    List<Uri> imageUris = (List<Uri>) obj;
                    return Observable.fromIterable(imageUris).map(ExifUtil::getDataFromExif);
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doAfterTerminate(() -> {
                    // After a rotation the dialog's window is gone with the old activity.
                    if (!isDestroyed() && pd.isShowing())
                        pd.dismiss();
                })
                .toList();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Events reach this activity only while it is started, so posts made while it is stopped
        // are not delivered here.
        App.BUS.register(this);
    }

    @Override
    protected void onStop() {
        App.BUS.unregister(this);
        super.onStop();
    }

    @SuppressWarnings("unused")
    @Subscribe
    public void onShowProgressBar(OnShowProgressBarEvent onShowProgressBar) {
        // Shows or hides the window's indeterminate progress requested in onCreate.
        setProgressBarIndeterminateVisibility(onShowProgressBar.show);
    }

    @SuppressWarnings("unused")
    @Subscribe
    public void onOpenGalleryEvent(OpenGalleryEvent event) {
        FragmentManager fm = getSupportFragmentManager();
        Fragment fragment;
        // A null album opens the album list; otherwise the photo grid for that album opens. Either
        // one replaces the container content and joins the back stack, so back returns to the
        // previous screen.
        if (event.album == null) {
            fragment = AlbumsOfImageFragment.createInstance();
        } else {
            fragment = GalleryImagesFragment.createInstance(event.album);
        }
        fm.beginTransaction()
                .replace(R.id.fl_container, fragment, fragment.getClass().getName())
                .addToBackStack(null)
                .commitAllowingStateLoss();
    }

    @SuppressWarnings("unused")
    @Subscribe
    public void onAddHashtagEvent(AddHashtagEvent addHashtagEvent) {
        // The hashtags are copied into a new ArrayList for createInstance.
        Fragment fragment = AddHashtagsFragment.createInstance(new ArrayList<>(addHashtagEvent.hashtags));
        getSupportFragmentManager().beginTransaction()
                .addToBackStack(null)
                .replace(R.id.fl_container, fragment, AddHashtagsFragment.class.getName())
                .commitAllowingStateLoss();
    }

    @SuppressWarnings("unused")
    @Subscribe
    public void onHashtagResult(HashtagResultEvent hashtagResultEvent) {
        // The hashtag screen is popped first and synchronously, so the wizard fragment is back in
        // place before it receives the result. That fragment must exist under its class-name tag.
        getSupportFragmentManager().popBackStackImmediate();
        NewWizardFragment wizardFragment = (NewWizardFragment) getSupportFragmentManager().findFragmentByTag(NewWizardFragment.class.getName());
        wizardFragment.setHashtagResult(hashtagResultEvent.hashtags);
    }


    @SuppressWarnings("unused")
    @Subscribe
    public void onOpenImageViewer(OpenImageViewerEvent event) {
        // The viewer is added over the current screen rather than replacing it. The gallery below
        // therefore keeps its view, is not paused, and keeps its checked flags while the viewer is
        // open.
        getSupportFragmentManager().beginTransaction()
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                .add(R.id.fl_container, ImageViewerFragment.newInstance(event.item), ImageViewerFragment.class.getSimpleName())
                .addToBackStack(null)
                .commitAllowingStateLoss();
    }

    @SuppressWarnings("unused")
    @Subscribe
    public void onImagesSelectedEvent(ImagesSelectedEvent event) {
        // Expects the wizard fragment under its class-name tag. The gallery posts this event
        // before popping its back stack entries.
        NewWizardFragment fragment = (NewWizardFragment) getSupportFragmentManager().findFragmentByTag(NewWizardFragment.class.getName());
        fragment.addImagesFromGallery(event.selectedImages);
    }

    @SuppressWarnings("unused")
    @Subscribe
    public void onQuitEvent(QuitEvent event) {
        // Finishes first, then fires the reports PendingIntent with RESULT_OK and a fill-in intent
        // carrying isOpenUnfinished. The launch intent must include that extra, and a canceled
        // PendingIntent is only printed.
        try {
            finish();
            PendingIntent pi = getIntent().getParcelableExtra(EXTRA_PENDING_INTENT_OPEN_REPORTS);
            pi.send(this, Activity.RESULT_OK, new Intent().putExtra(IS_OPEN_UNFINISHED_BUNDLE_KEY, event.isOpenUnfinished));
        } catch (PendingIntent.CanceledException e) {
            e.printStackTrace();
        }
    }

    @SuppressWarnings("unused")
    @Subscribe
    public void onLoginRequiredEvent(LoginRequiredEvent event) {
        // Follows the same pattern with the login PendingIntent, which is sent without a result
        // code or fill-in data.
        try {
            finish();
            PendingIntent pi = getIntent().getParcelableExtra(EXTRA_PENDING_INTENT_OPEN_LOGIN);
            pi.send();
        } catch (PendingIntent.CanceledException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        // The toolbar home button behaves like back and also hides the keyboard.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            UiUtils.hideKeyBoard(this);
        } else {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    @Override
    public void onBackPressed() {
        // Entries on the platform FragmentManager's back stack are popped first.
        if (getFragmentManager().getBackStackEntryCount() > 0) {
            getFragmentManager().popBackStack();
        } else {
            // Otherwise the fragment in the container may consume back: NewWizardFragment gets a
            // chance when it is shown. The default handling runs when it returns false or when any
            // other fragment is shown, and it pops the support back stack or else finishes the
            // activity.
            Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.fl_container);
            if (!(currentFragment instanceof NewWizardFragment) || !((NewWizardFragment) currentFragment).onBackPressed()) {
                super.onBackPressed();
            }
        }
    }
}
