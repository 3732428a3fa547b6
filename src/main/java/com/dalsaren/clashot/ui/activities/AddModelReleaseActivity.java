/*
 * Lets the user create or edit a model release by entering a first and last name and attaching a
 * photo of the document, then uploads everything as one multipart request. The photo is taken with
 * the camera or picked from the gallery, and either way it ends up in the temporary `file`.
 * `updateReleasePhotoVisibility` then shows either that file or, in edit mode, the thumbnail
 * already stored for the release. The camera or gallery choice arrives as Otto events handled by
 * the `@Subscribe` methods, each of which first requests runtime permissions. A successful upload
 * sets `wasSended`, so the caller receives RESULT_OK when the screen finishes or the user backs
 * out.
 */
package com.dalsaren.clashot.ui.activities;

import android.Manifest;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.dalsaren.clashot.App;
import com.dalsaren.clashot.GlideApp;
import com.dalsaren.clashot.R;
import com.dalsaren.clashot.databinding.ActivityAddModelReleaseBinding;
import com.dalsaren.clashot.events.OnCameraClickEvent;
import com.dalsaren.clashot.events.OnGalleryClickEvent;
import com.dalsaren.clashot.net.ClashotError;
import com.dalsaren.clashot.net.VolleyRequestManager;
import com.dalsaren.clashot.net.models.request.UpdateModelReleaseRequest;
import com.dalsaren.clashot.net.models.response.BaseResponse;
import com.dalsaren.clashot.net.models.response.ModelRelease;
import com.dalsaren.clashot.ui.dialogs.ChooseCameraOrGalleryDialog;
import com.dalsaren.clashot.utils.AndroidUtils;
import com.dalsaren.clashot.utils.BlockingOnClickListener;
import com.dalsaren.clashot.utils.ClashotUtils;
import com.dalsaren.clashot.utils.FileUtils;
import com.dalsaren.clashot.utils.TextUtils;
import com.dalsaren.clashot.utils.Toaster;
import com.squareup.otto.Subscribe;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

public class AddModelReleaseActivity extends BaseActivity {

	public static final String TAG = AddModelReleaseActivity.class.getSimpleName();

	public static final String ARGS_MODEL_RELEASE = "ModelRelease";
	public static final String ACTION_EDIT = "edit";

	private static final int CAMERA_REQUEST_CODE = 101;
	private static final int GALLERY_REQUEST_CODE = 102;

	private ActivityAddModelReleaseBinding viewBinding;

	@Inject
	VolleyRequestManager volleyRequestManager;

	private boolean editMode;
	/**
	 * Becomes true only inside the upload success callback; `setMyResult` reads it so RESULT_OK is
	 * reported only after the server accepted the release.
	 */
	private boolean wasSended;

	/**
	 * Used as the camera's output target or as the destination of a gallery copy; it is deleted on
	 * the delete icon, after a successful upload, after a failed copy and in `onDestroy`.
	 */
	private File file;//temp file

	/**
	 * Non-null only in edit mode; it supplies the id sent on save and the existing document and
	 * thumbnail that count as an attached photo.
	 */
	private ModelRelease modelRelease;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		viewBinding = DataBindingUtil.setContentView(this, R.layout.activity_add_model_release);
		// Injection fills `volleyRequestManager`, which both `saveModelRelease` and `onDestroy`
		// rely on.
		inject(this);
		viewBinding.icDelete.setOnClickListener(new BlockingOnClickListener() {
			@Override
			public void onClick2(View v) {
				deleteExistingFile();
				file = null;
				// In edit mode the server document is cleared as well, so `checkFields` demands a
				// new photo and the add button comes back instead of the old thumbnail.
				if (editMode) {
					modelRelease.document = null;
				}
				updateReleasePhotoVisibility();
			}
		});

		// The refresh layout serves only as a progress spinner during copies and uploads, so
		// pull-to-refresh is turned off.
		viewBinding.swipeRefresh.setEnabled(false);

		viewBinding.toolbar.setTitle(R.string.Membership_Agreement);
		viewBinding.toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
		viewBinding.toolbar.setNavigationOnClickListener(new BlockingOnClickListener() {
			@Override
			public void onClick2(View v) {
				onBackPressed();
			}
		});
		// Edit mode is entered only when the intent action equals ACTION_EDIT; the parcelable
		// release then pre-fills both name fields.
		if (getIntent().getAction() != null && getIntent().getAction().equals(ACTION_EDIT)) {
			editMode = true;
			modelRelease = getIntent().getParcelableExtra(ARGS_MODEL_RELEASE);
			viewBinding.firstName.setText(modelRelease.firstName);
			viewBinding.lastName.setText(modelRelease.lastName);
		}
		viewBinding.modelReleasReq.setOnClickListener(new BlockingOnClickListener() {
			@Override
			public void onClick2(View v) {
				startActivity(new Intent(AddModelReleaseActivity.this, ReleaseRequirementsActivity.class));
			}
		});
		// This runs after `modelRelease` is read so that an existing document is shown as a
		// thumbnail on first display.
		updateReleasePhotoVisibility();
		viewBinding.btnSave.setOnClickListener(new BlockingOnClickListener() {
			@Override
			public void onClick2(View v) {
				if (checkFields()) {
					// The id is the existing release's id in edit mode and null for a new release.
					saveModelRelease(viewBinding.firstName.getText().toString(), viewBinding.lastName.getText().toString(), modelRelease != null ? modelRelease.modelReleaseId : null);
				}
			}
		});
		viewBinding.btnRelease.setOnClickListener(new BlockingOnClickListener() {
			@Override
			public void onClick2(View v) {
				// Validation highlights are cleared before a new photo is chosen.
				resetBackGrounds();
				FragmentManager fragmentManager = getSupportFragmentManager();
				ChooseCameraOrGalleryDialog dialog = new ChooseCameraOrGalleryDialog();
				dialog.setCallBacksOnly(true);
				dialog.show(fragmentManager, ChooseCameraOrGalleryDialog.class.getSimpleName());
			}
		});
		// The requirements screen opens automatically while the preference reports it has not been
		// shown yet.
		if (!App.getUserPreferences().wasModelReleaseReqsShown()) {
			startActivity(new Intent(this, ReleaseRequirementsActivity.class));
		}

	}

	private void deleteExistingFile() {
		if (file != null && file.exists()) {
			file.delete();
		}
	}

	private void resetBackGrounds() {
		viewBinding.firstName.setBackgroundResource(0);
		viewBinding.lastName.setBackgroundResource(0);
		viewBinding.releasePlaceholder.setBackgroundResource(0);
	}

	/**
	 * All three checks always run, even after one fails, so every invalid field is highlighted at
	 * once. The photo counts as present if the temp file exists, or if an edited release still has
	 * a non-empty document.
	 */
	private boolean checkFields() {
		boolean checked = true;
		if (viewBinding.firstName.getText().toString().isEmpty()) {
			viewBinding.firstName.setBackgroundResource(R.drawable.error_background);
			checked = false;
		} else {
			viewBinding.firstName.setBackgroundResource(R.drawable.valid_background);
		}
		if (viewBinding.lastName.getText().toString().isEmpty()) {
			viewBinding.lastName.setBackgroundResource(R.drawable.error_background);
			checked = false;
		} else {
			viewBinding.lastName.setBackgroundResource(R.drawable.valid_background);
		}
		if ((file == null || !file.exists()) && (modelRelease == null || TextUtils.isNullOrEmptry(modelRelease.document))) {
			viewBinding.releasePlaceholder.setBackgroundResource(R.drawable.error_background);
			checked = false;
		} else {
			viewBinding.releasePlaceholder.setBackgroundResource(R.drawable.valid_background);
		}
		return checked;
	}

	private void setButtonsEnabled(boolean enabled) {
		viewBinding.btnRelease.setEnabled(enabled);
		viewBinding.btnSave.setEnabled(enabled);
		viewBinding.icDelete.setEnabled(enabled);
	}

	private void showReleaseImage(String uri) {
		// A `?time=` suffix, for example `?time=12345`, makes each load a distinct URI even though
		// the same temp path is reused. Together with skipping the memory cache, this keeps Glide
		// from showing a stale image.
		GlideApp.with(this)
				.load(uri.concat("?time=" + System.currentTimeMillis()))
				.skipMemoryCache(true)
				.centerCrop()
				.into(viewBinding.iconRelease);
	}

	/**
	 * A local file takes priority over the server document; with neither, only the add button is
	 * visible.
	 */
	private void updateReleasePhotoVisibility() {
		if (file != null && file.exists()) {
			viewBinding.btnRelease.setVisibility(View.GONE);
			viewBinding.releasePhotoLayout.setVisibility(View.VISIBLE);
			// FileProvider requires this authority to match a provider declared for the app,
			// otherwise `getUriForFile` throws.
			Uri uri = FileProvider.getUriForFile(this, "com.dalsaren.clashot.provider", file);
			showReleaseImage(uri.toString());
		} else {
			if (modelRelease != null && !TextUtils.isNullOrEmptry(modelRelease.document)) {
				viewBinding.btnRelease.setVisibility(View.GONE);
				viewBinding.releasePhotoLayout.setVisibility(View.VISIBLE);
				showReleaseImage(modelRelease.thumb);
			} else {
				viewBinding.btnRelease.setVisibility(View.VISIBLE);
				viewBinding.releasePhotoLayout.setVisibility(View.GONE);
			}
		}
	}

	@Subscribe
	public void onCameraClick(OnCameraClickEvent event) {
		// RxPermissions emits a single boolean that is true only if every permission was granted;
		// the filter drops denials so nothing happens then.
		new RxPermissions(AddModelReleaseActivity.this)
				.request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
				.filter(it -> it)
				.subscribe(aBoolean -> {
					// The file is assigned before the capture starts, so `onActivityResult` can
					// find the image the camera writes into it.
					file = ClashotUtils.getModelReleaseUploadingFile(AddModelReleaseActivity.this);
					Intent intent = AndroidUtils.getImageCaptureIntent(AddModelReleaseActivity.this, file);
					startActivityForResult(intent, CAMERA_REQUEST_CODE);
				}, Throwable::printStackTrace);
	}

	@Subscribe
	public void onGalleryClick(OnGalleryClickEvent event) {
		new RxPermissions(AddModelReleaseActivity.this)
				.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
				.filter(it -> it)
				.subscribe(aBoolean -> {
					Intent intent = new Intent(Intent.ACTION_PICK);
					intent.setType("image/*");
					intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
					startActivityForResult(intent, GALLERY_REQUEST_CODE);
				}, Throwable::printStackTrace);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed results are ignored entirely.
		if (resultCode == RESULT_OK) {
			if (requestCode == CAMERA_REQUEST_CODE) {
				updateReleasePhotoVisibility();
			}
			if (requestCode == GALLERY_REQUEST_CODE && data != null && data.getData() != null) {
				// The picked content URI is copied into a fresh temp file so later display and
				// upload work from a local file.
				file = ClashotUtils.getModelReleaseUploadingFile(this);
				viewBinding.swipeRefresh.setRefreshing(true);
				Single.just(data.getData())
						.map(uri -> {
							Uri result = Uri.fromFile(file);
							FileUtils.copyFile(data.getData(), result);
							return result;
						})
						.subscribeOn(Schedulers.io())
						.observeOn(AndroidSchedulers.mainThread())
						.subscribe(uri -> {
							Log.e("URI", file.toString() + "");
							viewBinding.swipeRefresh.setRefreshing(false);
							updateReleasePhotoVisibility();
						}, throwable -> {
							throwable.printStackTrace();
							viewBinding.swipeRefresh.setRefreshing(false);
							// A failed copy may leave a partial file, so it is removed and the
							// reference is cleared before refreshing the UI.
							deleteExistingFile();
							file = null;
							updateReleasePhotoVisibility();
						});
			}
		}
	}

	@Override
	protected void onDestroy() {
		Log.e("OnDestroy", "Delete File");
		deleteExistingFile();
		// Cancelling by TAG stops Volley from delivering any pending upload response to this
		// destroyed activity.
		volleyRequestManager.cancel(TAG);
		super.onDestroy();
	}


	private void saveModelRelease(String firstName, String lastName, String id) {
		// The buttons stay disabled until either callback re-enables them, which blocks a second
		// submit while the upload is in flight.
		setButtonsEnabled(false);
		viewBinding.swipeRefresh.setRefreshing(true);
		Map<String, File> files = new HashMap<>();
		// The photo is sent under the multipart part name "file".
		files.put("file", file);
		volleyRequestManager.<BaseResponse>makeRequest(VolleyRequestManager.WebService.UPDATE_MODEL_RELEASE)
				.response(BaseResponse.TYPE, baseResponse -> {
					setButtonsEnabled(true);
					viewBinding.swipeRefresh.setRefreshing(false);
					wasSended = true;
					deleteExistingFile();
					setMyResult();
					// Guards against calling finish twice if the activity is already closing.
					if (!isFinishing()) {
						finish();
					}
				})
				.error(error -> {
					setButtonsEnabled(true);
					viewBinding.swipeRefresh.setRefreshing(false);
					// A server-supplied error text is preferred; any other error is shown as a
					// no-internet message.
					if (error instanceof ClashotError && ((ClashotError) error).errorText != null) {
						Toaster.show(this, ((ClashotError) error).errorText, Toast.LENGTH_LONG);
					} else {
						Toaster.show(this, getString(R.string.internet_not_available), Toast.LENGTH_LONG);
					}
				})
				.tag(TAG)
				.postMultipart(new UpdateModelReleaseRequest(firstName, lastName, id), files, UpdateModelReleaseRequest.TYPE);
	}

	@Override
	public void onBackPressed() {
		setMyResult();
		super.onBackPressed();
	}

	/**
	 * Without a successful upload no result is set, so the caller gets the default
	 * RESULT_CANCELED.
	 */
	private void setMyResult() {
		if (wasSended) {
			setResult(RESULT_OK);
		}
	}
}
