/*
 * Collects a user's identity-verification details (name, phone, birthday, nationality, country,
 * address and an ID document image) and submits them to the server. On creation it fetches any
 * stored verification info, prefills the fields and shows a status message. documentPath holds
 * either an http URL of an already uploaded document or a local file path from the camera or
 * gallery, and that choice decides between a plain post and a multipart upload. The swipe-refresh
 * widget only acts as a busy spinner, and the submit button is disabled while a request runs.
 * isStopped, kept by onStart/onStop, stops dialogs and error UI from appearing while the activity
 * is stopped.
 */
package com.dalsaren.clashot.ui.activities;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.database.Cursor;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dalsaren.clashot.App;
import com.dalsaren.clashot.GlideApp;
import com.dalsaren.clashot.R;
import com.dalsaren.clashot.databinding.ConfirmProfileLayoutBinding;
import com.dalsaren.clashot.net.ClashotError;
import com.dalsaren.clashot.net.VolleyRequestCreator;
import com.dalsaren.clashot.net.VolleyRequestManager;
import com.dalsaren.clashot.net.models.response.BaseResponse;
import com.dalsaren.clashot.net.models.response.GetVerificationInfoRequest;
import com.dalsaren.clashot.net.models.response.GetVerificationInfoResponse;
import com.dalsaren.clashot.ui.countrypicker.CountryPicker;
import com.dalsaren.clashot.ui.dialogs.ChooseCameraOrGalleryDialog;
import com.dalsaren.clashot.ui.dialogs.SimplePopupMessageFragment;
import com.dalsaren.clashot.ui.fragments.PopupMessageFragment;
import com.dalsaren.clashot.utils.BlockingOnClickListener;
import com.dalsaren.clashot.utils.Toaster;
import com.dalsaren.clashot.utils.UiUtils;

import java.io.File;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import com.dalsaren.clashot.net.models.response.ResponseWrapper;

public class ConfirmProfileActivity extends BaseActivity {

    /**
     * Used both to parse the server's birthday and to format the submitted one; "d" formats the
     * day without padding, e.g. 7 May 1990 becomes "1990-05-7".
     */
    private static final String PATTERN_YYYY_MM_D = "yyyy-MM-d";
    private CountryPicker countryPicker;
    private ConfirmProfileLayoutBinding viewBinding;
    /**
     * Null means no document is chosen. Otherwise it is a server thumbnail URL (from prefill) or a
     * local file path (from camera or gallery).
     */
    private String documentPath;
    /**
     * Filled by the camera dialog's listener before capture and copied into documentPath only when
     * the camera result comes back OK.
     */
    private String cameraImagePath;
    /**
     * Nationality keeps the picker's country name, while selectedCountry keeps the picker's code;
     * both may instead hold the server's stored value.
     */
    private String selectedNationality;
    private String selectedCountry;
    /**
     * Reset to true at the start of verifyEditTexts and cleared by any setErrorBackground call
     * during that pass.
     */
    private boolean isValid;
    private static final int NOT_SELECTED_BIRTHDAY = -1;
    /**
     * Epoch milliseconds of the chosen birthday, or the -1 sentinel until one is picked or parsed.
     */
    private long birthdayDate = NOT_SELECTED_BIRTHDAY;
    private List<EditText> editTexts;
    private boolean isStopped;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewBinding = DataBindingUtil.setContentView(this, R.layout.confirm_profile_layout);
        viewBinding.toolbar.setTitle(getString(R.string.provide_id_information));
        viewBinding.toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        viewBinding.toolbar.setNavigationOnClickListener(new BlockingOnClickListener() {
            @Override
            public void onClick2(View v) {
                ConfirmProfileActivity.this.onBackPressed();
            }
        });
        viewBinding.swipeRefresh.setEnabled(false);
        init();
        initOnclickListeners();
    }

    private void init() {
        // These are the five fields checked only for emptiness; phone, pickers, birthday and
        // document are validated separately in verifyEditTexts.
        editTexts = new ArrayList<EditText>() {{
            add(viewBinding.firstNameEditText);
            add(viewBinding.lastNameEditText);
            add(viewBinding.postCodeEditText);
            add(viewBinding.addressEditText);
            add(viewBinding.cityEditText);
        }};

        // On focus a missing "+" is prepended and the cursor moved to the end, e.g. "4479" becomes
        // "+4479". On blur a field holding at most one character (just "+") is cleared so it shows
        // as empty.
        viewBinding.phoneNumberEditText.setOnFocusChangeListener((v, hasFocus) -> {
            String text = String.valueOf(viewBinding.phoneNumberEditText.getText());
            if (hasFocus && !text.contains("+")) {
                text = "+" + text;
                viewBinding.phoneNumberEditText.setText(text);
                viewBinding.phoneNumberEditText.setSelection(text.length());
            } else if (!hasFocus && text.length() <= 1) {
                viewBinding.phoneNumberEditText.setText("");
            }
        });

        countryPicker = CountryPicker.newInstance();
        // Both the success and error callbacks below turn the spinner off and re-enable the submit
        // button.
        setProgressVerifyVisibility(true);

        App.getVolleyRequestManager()
                .<ResponseWrapper<GetVerificationInfoResponse>>makeRequest(VolleyRequestManager.WebService.GET_VERIFICATION_INFO)
                .response(GetVerificationInfoResponse.TYPE, response -> {
                    GetVerificationInfoResponse infoResponse = response.data;
                    initDataFromResponse(infoResponse);
                    setProgressVerifyVisibility(false);
                })
                .error(error -> setProgressVerifyVisibility(false))
                .post();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            UiUtils.hideKeyBoard(this);
            result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    /**
     * Sets the status text for the verification state, then copies each non-empty server field
     * into its view; empty fields leave the view untouched. Nationality and country are stored in
     * the selection fields too, so validation passes without re-picking.
     */
    private void initDataFromResponse(GetVerificationInfoResponse infoResponse) {
        switch (infoResponse.getVerifyStatusType()) {
            case NEW:
                viewBinding.errorText.setText(getResources().getText(R.string.to_verify_you_account));
                break;
            case PENDING:
                viewBinding.errorText.setText(getResources().getText(R.string.to_verify_you_account));
                break;
            case ACCEPTED:
                viewBinding.errorText.setText(getText(R.string.thanks_Your_account_is_verified));
                break;
            case DECLINE:
                // A declined verification shows the server's reason in red instead of a fixed
                // message.
                viewBinding.errorText.setText(infoResponse.declineReason);
                viewBinding.errorText.setTextColor(Color.RED);
                break;
        }

        if (isValidText(infoResponse.firstName)) {
            viewBinding.firstNameEditText.setText(infoResponse.firstName);
        }

        if (isValidText(infoResponse.lastName)) {
            viewBinding.lastNameEditText.setText(infoResponse.lastName);
        }

        if (isValidText(infoResponse.phone)) {
            // Ensures the "+" prefix, matching what the focus listener enforces for typed numbers.
            if (infoResponse.phone.contains("+")) {
                viewBinding.phoneNumberEditText.setText(infoResponse.phone);
            } else {
                viewBinding.phoneNumberEditText.setText("+" + infoResponse.phone);
            }
        }

        if (isValidText(infoResponse.birthday)) {
            // If parsing fails, birthdayDate stays at the sentinel, so validation will flag the
            // birthday field.
            try {
                DateFormat format = new SimpleDateFormat(PATTERN_YYYY_MM_D);
                Date date = format.parse(infoResponse.birthday);
                setBirthdayDate(date.getTime());
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        if (isValidText(infoResponse.citizenship)) {
            selectedNationality = infoResponse.citizenship;
            setTextInBlackTextView(selectedNationality, viewBinding.nationalityTextView);
        }

        if (isValidText(infoResponse.zip)) {
            viewBinding.postCodeEditText.setText(infoResponse.zip);
        }

        if (isValidText(infoResponse.address)) {
            viewBinding.addressEditText.setText(infoResponse.address);
        }

        if (isValidText(infoResponse.city)) {
            viewBinding.cityEditText.setText(infoResponse.city);
        }

        if (isValidText(infoResponse.country)) {
            selectedCountry = infoResponse.country;
            setTextInBlackTextView(selectedCountry, viewBinding.countryTextView);
        }

        if (isValidText(infoResponse.thumbPassportUrl)) {
            // Keeping the URL as documentPath makes submission skip the file part, because
            // isFilePathFromServer matches its http prefix.
            documentPath = infoResponse.thumbPassportUrl;
            GlideApp.with(viewBinding.documentImageView)
                    .load(infoResponse.thumbPassportUrl)
                    .centerCrop()
                    .into(viewBinding.documentImageView);
            viewBinding.documentStatusContainer.setVisibility(View.GONE);
            viewBinding.documentImageCloseButton.setVisibility(View.VISIBLE);
        }
    }

    private boolean isValidText(String text) {
        return !TextUtils.isEmpty(text);
    }

    /**
     * Stores the milliseconds and displays them in ISO form via %tF (zero-padded, e.g.
     * 1990-05-07), which differs from the unpadded day sent to the server.
     */
    private void setBirthdayDate(long millisecond) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millisecond);
        setTextInBlackTextView(String.format("%tF", calendar), viewBinding.dateOfBirthdayTextView);
        birthdayDate = millisecond;
    }

    private void setTextInBlackTextView(String text, TextView textView) {
        // Only sets the text; the text colour is left as it is.
        textView.setText(text);
    }

    private void initOnclickListeners() {

        viewBinding.whyDoWeNeedThisDataTextView.setOnClickListener(new BlockingOnClickListener() {
            @Override
            public void onClick2(View v) {
                new AlertDialog.Builder(ConfirmProfileActivity.this)
                        .setTitle(R.string.why_we_need_this_data)
                        .setIcon(R.drawable.why_icon)
                        .setMessage(R.string.description_of_explanation_why_we_need_know_your_real_name)
                        .setPositiveButton(R.string.ok, (dialogInterface, i) ->
                                dialogInterface.dismiss())
                        .show();
            }
        });

        viewBinding.nationalityTextView.setOnClickListener(new BlockingOnClickListener() {
            @Override
            public void onClick2(View v) {

                // The single CountryPicker is shared by both fields, so each click replaces its
                // listener before showing it. Here the chosen name is kept.
                countryPicker.setListener((name, code) -> {
                    selectedNationality = name;
                    viewBinding.nationalityTextView.setText(name);
                });
                showCountryPicker();
            }
        });

        viewBinding.countryTextView.setOnClickListener(new BlockingOnClickListener() {
            @Override
            public void onClick2(View v) {
                if (!isStopped) {
                    // Unlike nationality, the country field keeps and shows the code returned by
                    // the picker.
                    countryPicker.setListener((name, code) -> {
                        selectedCountry = code;
                        setTextInBlackTextView(selectedCountry, viewBinding.countryTextView);
                    });
                    showCountryPicker();
                }
            }
        });

        viewBinding.dateOfBirthdayTextView.setOnClickListener(new BlockingOnClickListener() {
            @Override
            public void onClick2(View view) {
                // The dialog opens on today's date, not on the stored birthday, and the max date
                // stops a future date from being chosen.
                Calendar calendar = Calendar.getInstance();
                DatePickerDialog dialog = new DatePickerDialog(view.getContext(),
                        (datePicker, year, monthOfYear, dayOfMonth) -> {
                            // The month from the picker is already zero-based, which matches
                            // GregorianCalendar. The result is midnight in the default time zone.
                            GregorianCalendar selectedDate = new GregorianCalendar(year, monthOfYear, dayOfMonth);
                            setBirthdayDate(selectedDate.getTimeInMillis());
                        },
                        calendar.get(Calendar.YEAR),
                        calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH)
                );
                dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
                dialog.getDatePicker().setCalendarViewShown(false);
                dialog.show();
            }
        });

        viewBinding.documentImageCloseButton.setOnClickListener(new BlockingOnClickListener() {
            @Override
            public void onClick2(View v) {
                // Returns the view to its empty state: placeholder background, no image, upload
                // prompt shown. Nulling documentPath makes validation flag the document again.
                viewBinding.documentImageCloseButton.setVisibility(View.GONE);
                viewBinding.documentStatusContainer.setVisibility(View.VISIBLE);
                viewBinding.documentImageView.setBackgroundResource(R.drawable.pass);
                viewBinding.documentImageView.setImageBitmap(null);
                documentPath = null;
            }
        });

        viewBinding.uploadDocumentContainer.setOnClickListener(new BlockingOnClickListener() {
            @Override
            public void onClick2(View v) {
                // Showing a dialog fragment after the activity's state is saved can throw, so
                // clicks while stopped are ignored.
                if (!isStopped) {
                    FragmentManager fragmentManager = getSupportFragmentManager();
                    ChooseCameraOrGalleryDialog dialog = new ChooseCameraOrGalleryDialog();
                    // For camera captures the path is kept here, before the picture is taken.
                    // onActivityResult with code 764 then takes and loads this path.
                    dialog.setOnCameraImagePathCreateListener(file -> cameraImagePath = file.getPath());
                    dialog.show(fragmentManager, ChooseCameraOrGalleryDialog.class.getSimpleName());
                }
            }
        });

        viewBinding.verifiedButton.setOnClickListener(new BlockingOnClickListener() {
            @Override
            public void onClick2(View v) {
                // Every field is marked in one pass even after the first failure, so all missing
                // fields are highlighted together.
                if (verifyEditTexts()) {
                    setProgressVerifyVisibility(true);

                    // Birthday is formatted with PATTERN_YYYY_MM_D; for example, 7 May 1990 gives
                    // "1990-05-7".
                    GetVerificationInfoRequest request = new GetVerificationInfoRequest(selectedNationality,
                            viewBinding.postCodeEditText.getText().toString(),
                            viewBinding.addressEditText.getText().toString(),
                            viewBinding.cityEditText.getText().toString(),
                            selectedCountry,
                            viewBinding.phoneNumberEditText.getText().toString(),
                            viewBinding.firstNameEditText.getText().toString(),
                            viewBinding.lastNameEditText.getText().toString(),
                            new SimpleDateFormat(PATTERN_YYYY_MM_D).format(new Date(birthdayDate)));

                    // Callbacks are attached first; the request is sent below by either post or
                    // postMultipart, depending on documentPath.
                    VolleyRequestCreator<BaseResponse> volleyRequestCreator = App.getVolleyRequestManager()
                            .<BaseResponse>makeRequest(VolleyRequestManager.WebService.UPLOAD_PASSPORT)
                            .response(BaseResponse.TYPE, response -> {
                                // The spinner is always cleared, but the success dialog is shown
                                // only while the activity is not stopped.
                                setProgressVerifyVisibility(false);

                                if (!isStopped) {
                                    PopupMessageFragment messageFragment = PopupMessageFragment.newInstance(ConfirmProfileActivity.this,
                                            null,
                                            getText(R.string.your_personal_information_is_successfully_submitted).toString(),
                                            null,
                                            null,
                                            new PopupMessageFragment.ButtonClickListener() {
                                                @Override
                                                public void onButtonClick() {
                                                    // Closing the popup ends the activity unless it is
                                                    // already finishing.
                                                    if (!isFinishing()) {
                                                        finish();
                                                    }
                                                }
                                            },
                                            getString(R.string.ok),
                                            null,
                                            null, null);
                                    messageFragment.show(getSupportFragmentManager(), "Successful dialog");
                                }
                            })
                            .error(error -> {
                                setProgressVerifyVisibility(false);
                                if (!isStopped) {
                                    viewBinding.errorText.setText(error.getMessage());
                                    viewBinding.errorText.setTextColor(Color.RED);
                                    // A ClashotError carrying errorText has that text toasted; any
                                    // other error gets the generic no-internet message.
                                    if (error instanceof ClashotError && ((ClashotError) error).errorText != null) {
                                        Toaster.show(ConfirmProfileActivity.this, ((ClashotError) error).errorText, Toast.LENGTH_LONG);
                                    } else {
                                        Toaster.show(ConfirmProfileActivity.this, getString(R.string.internet_not_available), Toast.LENGTH_LONG);
                                    }
                                }
                            });

                    // documentPath is non-null here because verifyEditTexts fails when it is null.
                    // A server URL sends only the form data, while a local path adds the image as
                    // the multipart part "file".
                    if (isFilePathFromServer(documentPath)) {
                        volleyRequestCreator.post(request, GetVerificationInfoRequest.TYPE);
                    } else {
                        volleyRequestCreator.postMultipart(request,
                                new HashMap<String, File>() {{
                                    put("file", new File(documentPath));
                                }}, GetVerificationInfoRequest.TYPE);
                    }

                } else {
                    SimplePopupMessageFragment.newInstance(ConfirmProfileActivity.this, getString(R.string.please_fill_all_required_fields)).show();
                }
            }
        });
    }

    private boolean isFilePathFromServer(String documentPath) {
        // Precondition: non-null path. Any "http" prefix matches, including "https".
        return documentPath.startsWith("http");
    }

    private void setProgressVerifyVisibility(boolean inProgress) {
        // The single place that toggles the busy state, so the button and spinner stay in step.
        viewBinding.verifiedButton.setEnabled(!inProgress);
        viewBinding.swipeRefresh.setRefreshing(inProgress);
    }

    private void showCountryPicker() {
        // Flushing pending transactions lets isAdded see a show committed a moment ago, so a fast
        // second tap does not add the same picker twice.
        getSupportFragmentManager().executePendingTransactions();
        if (!countryPicker.isAdded()) {
            countryPicker.show(getSupportFragmentManager(), null);
        }
    }

    @Override
    protected void onStop() {
        isStopped = true;
        super.onStop();
    }

    @Override
    protected void onStart() {
        isStopped = false;
        super.onStart();
    }

    /**
     * Returns true only if no setErrorBackground call happened during this pass; every checked
     * view also gets its error or valid background as a side effect.
     */
    private boolean verifyEditTexts() {
        isValid = true;

        for (EditText editText : editTexts) {
            String s = String.valueOf(editText.getText());
            if (s == null || s.isEmpty()) {
                setErrorBackground(editText);
            } else {
                setValidBackground(editText);
            }
        }


        // Length must be at least 2, so a field holding only the "+" prefix (length 1) counts as
        // empty.
        if (viewBinding.phoneNumberEditText.getText().length() < 2) {
            setErrorBackground(viewBinding.phoneNumberEditText);
        } else {
            setValidBackground(viewBinding.phoneNumberEditText);
        }

        if (selectedNationality == null) {
            setErrorBackground(viewBinding.nationalityTextView);
        } else {
            setValidBackground(viewBinding.nationalityTextView);
        }

        if (selectedCountry == null) {
            setErrorBackground(viewBinding.countryTextView);
        } else {
            setValidBackground(viewBinding.countryTextView);
        }

        if (birthdayDate == NOT_SELECTED_BIRTHDAY) {
            setErrorBackground(viewBinding.dateOfBirthdayTextView);
        } else {
            setValidBackground(viewBinding.dateOfBirthdayTextView);
        }

        if (documentPath == null) {
            setErrorBackground(viewBinding.documentImageContainer);
        } else {
            setValidBackground(viewBinding.documentImageContainer);
        }
        return isValid;
    }

    private void setErrorBackground(View view) {
        // The background call doubles as the validity flag, so it must only run after
        // verifyEditTexts has reset isValid.
        isValid = false;
        view.setBackgroundResource(R.drawable.error_background);
    }

    private void setValidBackground(View view) {
        view.setBackgroundResource(R.drawable.valid_background);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored entirely, leaving the current image and path
        // unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // image taken with the camera
                case ChooseCameraOrGalleryDialog.CAMERA_REQUEST_CODE:
                    // The path was recorded by the dialog's listener before the capture started.
                    documentPath = cameraImagePath;
                    break;
                // image picked from the gallery
                case ChooseCameraOrGalleryDialog.GALLERY_REQUEST_CODE: {
                    if (data == null) {
                        // With no data, the method returns before the image-loading block below
                        // runs.
                        return;
                    }
                    Uri selectedImage = data.getData();
                    // A file URI already carries the path, so no MediaStore lookup is needed.
                    if (selectedImage.getScheme().equals("file")) {
                        documentPath = selectedImage.getSchemeSpecificPart();
                        break;
                    }
                    // Content URIs are resolved through the MediaStore DATA column. If the cursor
                    // is null or empty, documentPath keeps its previous value.
                    String[] filePathColumn = {MediaStore.Images.Media.DATA};
                    Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
                    if (cursor != null) {
                        if (cursor.moveToFirst()) {
                            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                            String picturePath = cursor.getString(columnIndex);
                            documentPath = picturePath;
                        }
                        cursor.close();
                    }
                }
            }

            // 765: gallery, 764: camera
            if (requestCode == ChooseCameraOrGalleryDialog.GALLERY_REQUEST_CODE || requestCode == ChooseCameraOrGalleryDialog.CAMERA_REQUEST_CODE) {
                // The chosen local file is loaded centre-cropped, and the placeholder background
                // is removed. An exception while setting this up shows a short toast instead.
                try {
                    GlideApp.with(viewBinding.documentImageView)
                            .load(new File(documentPath))
                            .centerCrop()
                            .into(viewBinding.documentImageView);
                    viewBinding.documentImageView.setBackgroundDrawable(null);
                } catch (Exception e) {
                    Toast.makeText(this, "incorrect file", Toast.LENGTH_SHORT).show();
                }
                // These run whether or not loading succeeded, so the upload prompt is hidden and
                // the close button is shown either way.
                viewBinding.documentStatusContainer.setVisibility(View.GONE);
                viewBinding.documentImageCloseButton.setVisibility(View.VISIBLE);
            }
        }
    }
}
