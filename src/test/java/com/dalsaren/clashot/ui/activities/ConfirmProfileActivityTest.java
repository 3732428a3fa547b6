/*
 * An unverified user's journey through the verification form is tested end to end. The profile's
 * balance button offers the form, a first send with empty fields is refused, and the rest is
 * filled in, including a country, a date of birth and a document photo picked from the gallery.
 * Then the server must report the data as pending. The form is kept in a field so that the helpers
 * shown() and pickCountry() can search its fragments and views.
 */
package com.dalsaren.clashot.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.widget.ListView;
import android.widget.TextView;

import com.dalsaren.clashot.App;
import com.dalsaren.clashot.LogIn;
import com.dalsaren.clashot.R;
import com.dalsaren.clashot.TestApp;
import com.dalsaren.clashot.net.VolleyRequestManager;
import com.dalsaren.clashot.net.models.request.UpdateProfileRequest;
import com.dalsaren.clashot.net.models.response.BaseResponse;
import com.dalsaren.clashot.net.models.response.GetVerificationInfoResponse;
import com.dalsaren.clashot.ui.countrypicker.CountryPicker;
import com.dalsaren.clashot.ui.dialogs.ChooseCameraOrGalleryDialog;
import com.dalsaren.clashot.ui.dialogs.SimplePopupMessageFragment;
import com.dalsaren.clashot.ui.fragments.PopupMessageFragment;
import com.dalsaren.clashot.ui.profile.Profile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class ConfirmProfileActivityTest {

    /**
     * Set in the test once the form activity is built, and read by shown() and pickCountry(),
     * which must not run before that.
     */
    private ConfirmProfileActivity form;

    /**
     * Returns the first fragment of the given class on the form's support fragment manager, or
     * null when none is there.
     */
    private <T extends Fragment> T shown(Class<T> kind) {
        for (Fragment f : form.getSupportFragmentManager().getFragments()) {
            if (kind.isInstance(f)) {
                return kind.cast(f);
            }
        }
        return null;
    }

    /**
     * Opens the picker from the given field and clicks each row whose country in
     * getAllCountriesList() has the code. This relies on row i of the list view being entry i of
     * that list.
     */
    private void pickCountry(int field, String code) {
        Profile.tap(form.findViewById(field));
        CountryPicker picker = shown(CountryPicker.class);
        ListView list = picker.getView().findViewById(R.id.country_picker_listview);
        for (int i = 0; i < list.getCount(); i++) {
            if (picker.getAllCountriesList().get(i).getCode().equals(code)) {
                list.performItemClick(null, i, i);
            }
        }
        Profile.idle();
    }

    @Test
    public void anUnverifiedUserSendsTheFormWithTheDocumentPhotoFromTheBalanceButton() throws Exception {
        shadowOf(App.app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The names and country are set on the server directly, so the form opens already holding
        // them, as the asserts at 334 and 335 check.
        String login = LogIn.register();
        ClashotActivity activity = Profile.open(login, LogIn.PASSWORD);
        UpdateProfileRequest profile = new UpdateProfileRequest();
        profile.firstName = "Vera";
        profile.lastName = "Lind";
        profile.country = "SE";
        LogIn.call(VolleyRequestManager.WebService.UPDATE_PROFILE, BaseResponse.TYPE, profile, UpdateProfileRequest.TYPE);

        // The balance button of a new user offers the verification form.
        AlertDialog start = ShadowAlertDialog.getLatestAlertDialog();
        TestApp.await(() -> {
            Profile.tap(activity.findViewById(R.id.balanceButton));
            return ShadowAlertDialog.getLatestAlertDialog() != start;
        });
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Profile.idle();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ConfirmProfileActivity.class.getName(), started.getComponent().getClassName());
        // The form is built from the intent the profile started, so any extras it carries reach
        // the form.
        form = Robolectric.buildActivity(ConfirmProfileActivity.class, started).setup().get();

        // The send button is enabled only once the form has its data.
        TestApp.await(() -> form.findViewById(R.id.verified_button).isEnabled());
        assertEquals("Vera", ((TextView) form.findViewById(R.id.first_name_edit_text)).getText().toString());
        assertEquals("SE", ((TextView) form.findViewById(R.id.country_text_view)).getText().toString());
        // Sending with the phone, address and other fields still empty brings a popup instead of a
        // request.
        Profile.tap(form.findViewById(R.id.verified_button));
        assertEquals(form.getString(R.string.please_fill_all_required_fields), shown(SimplePopupMessageFragment.class).mainText);
        shown(SimplePopupMessageFragment.class).dismiss();

        ((TextView) form.findViewById(R.id.phone_number_edit_text)).setText("+46701234567");
        ((TextView) form.findViewById(R.id.post_code_edit_text)).setText("11122");
        ((TextView) form.findViewById(R.id.address_edit_text)).setText("Drottninggatan 1");
        ((TextView) form.findViewById(R.id.city_edit_text)).setText("Stockholm");
        pickCountry(R.id.nationality_text_view, "SE");
        Profile.tap(form.findViewById(R.id.date_of_birthday_text_view));
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from 0, so 4 is May, and the server later reports "1990-05-12".
        date.updateDate(1990, 4, 12);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        Profile.tap(form.findViewById(R.id.upload_document_container));
        Profile.tap(shown(ChooseCameraOrGalleryDialog.class).getView().findViewById(R.id.gallery_button));
        // The gallery request that the dialog started is taken, and then answered with a file Uri.
        ShadowActivity.IntentForResult pick = shadowOf(form).getNextStartedActivityForResult();
        // A bundled asset is copied into the cache, so the answer points at a real image file.
        File photo = new File(App.app.getCacheDir(), "passport.png");
        try (InputStream in = App.app.getAssets().open("avatar_on_remove.png");
             FileOutputStream out = new FileOutputStream(photo)) {
            out.write(in.readAllBytes());
        }
        shadowOf(form).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Profile.tap(form.findViewById(R.id.verified_button));

        // The server is polled until it reports the submission as pending.
        TestApp.await(() -> "pending".equals(info().verifyStatus));
        assertEquals("Stockholm", info().city);
        // Nationality was picked as the code "SE", and the server reports the country name.
        assertEquals("Sweden", info().citizenship);
        assertEquals("1990-05-12", info().birthday);
        assertNotNull(info().thumbPassportUrl);
        TestApp.await(() -> shown(PopupMessageFragment.class) != null);
        assertEquals(form.getString(R.string.your_personal_information_is_successfully_submitted), shown(PopupMessageFragment.class).mainText);

        // While it waits for review, the balance button of the profile only says so.
        Profile.tap(activity.findViewById(R.id.btn_settings));
        Profile.tap(activity.findViewById(R.id.btn_profile));
        AlertDialog verify = ShadowAlertDialog.getLatestAlertDialog();
        TestApp.await(() -> {
            Profile.tap(activity.findViewById(R.id.balanceButton));
            return ShadowAlertDialog.getLatestAlertDialog() != verify;
        });
        assertEquals(activity.getString(R.string.you_can_withdraw_your_money_only_after_verification_is_finished),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    /**
     * Asks the server for the current user's verification info through LogIn.call, with no request
     * body.
     */
    private static GetVerificationInfoResponse info() {
        return (GetVerificationInfoResponse) LogIn.call(VolleyRequestManager.WebService.GET_VERIFICATION_INFO,
                GetVerificationInfoResponse.TYPE, null, null);
    }
}
