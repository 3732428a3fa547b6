/*
 * Shows the signed-in user's profile, with the fields prefilled from UserPreferences, and sends
 * edits to the UPDATE_PROFILE service. The toolbar's save item copies the trimmed field values and
 * a country code into a new UpdateProfileRequest, and startUpdateRequest posts it. On a response
 * with error 0, that same request object is written back into UserPreferences, so the stored
 * profile changes only after the server accepts the edit. A CountryPicker dialog sets
 * selectedCountry, and the change-password link posts an OnChangeFragmentEvent for
 * ChangePasswordFragment on the app bus.
 */
package com.dalsaren.clashot.ui.fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.dalsaren.clashot.App;
import com.dalsaren.clashot.R;
import com.dalsaren.clashot.auth.UserPreferences;
import com.dalsaren.clashot.databinding.FragmentEditProfileBinding;
import com.dalsaren.clashot.events.refactored.OnChangeFragmentEvent;
import com.dalsaren.clashot.net.ClashotError;
import com.dalsaren.clashot.net.VolleyRequestManager;
import com.dalsaren.clashot.net.models.request.UpdateProfileRequest;
import com.dalsaren.clashot.net.models.response.BaseResponse;
import com.dalsaren.clashot.ui.countrypicker.Country;
import com.dalsaren.clashot.ui.countrypicker.CountryPicker;
import com.dalsaren.clashot.utils.AndroidUtils;
import com.dalsaren.clashot.utils.BlockingOnClickListener;
import com.dalsaren.clashot.utils.LogUtils;
import com.dalsaren.clashot.utils.Toaster;
import com.dalsaren.clashot.utils.UiUtils;
import com.google.common.reflect.TypeToken;

import java.io.UnsupportedEncodingException;

import javax.inject.Inject;

public class EditProfileFragment extends BaseFragment {

    private static final String LOG_TAG = EditProfileFragment.class.getSimpleName();
    @Inject VolleyRequestManager volleyRequestManager;
    private CountryPicker countryPicker;
    private FragmentEditProfileBinding viewBinding;
    /**
     * Replaced on every save. The response callback reads this field, so it always sees the
     * request built last.
     */
    private UpdateProfileRequest updateRequest;
    /**
     * Stays null until the user picks a country in the dialog. Until then, save sends the country
     * already stored in preferences.
     */
    private Country selectedCountry;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        viewBinding = FragmentEditProfileBinding.inflate(inflater, container, false);
        viewBinding.toolbar.setTitle(R.string.edit_profile);
        viewBinding.toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        viewBinding.toolbar.setNavigationOnClickListener(new BlockingOnClickListener() {
            @Override
            public void onClick2(View v) {
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            }
        });
        viewBinding.toolbar.inflateMenu(R.menu.action_bar_edit_profile);
        viewBinding.toolbar.setOnMenuItemClickListener(item -> {
            boolean isConsumed = true;
            if (item.getItemId() == R.id.action_save) {
                // The keyboard is hidden before the fields are read and the request starts.
                UiUtils.hideKeyBoard(getActivity());
                updateRequest = new UpdateProfileRequest();
                updateRequest.email = getTextFromField(viewBinding.etEmail).trim();
                updateRequest.biography = getTextFromField(viewBinding.etBio).trim();
                updateRequest.website = getTextFromField(viewBinding.etWebsite).trim();
                updateRequest.userName = getTextFromField(viewBinding.etUsername).trim();
                updateRequest.phone = getTextFromField(viewBinding.etPhone).trim();
                if (selectedCountry != null) {
                    updateRequest.country = selectedCountry.getCode();
                } else {
                    updateRequest.country = App.getUserPreferences().getUserCountry().getCode();
                }
                String firstLastName = getTextFromField(viewBinding.etName).trim();
                // The text is split at the first run of spaces. "Anna Maria Smith" gives
                // firstName "Anna" and lastName "Maria Smith". Without a space, lastName is left as the
                // new request set it.
                if (firstLastName.contains(" ")) {
                    updateRequest.lastName = firstLastName.split(" +", 2)[1];
                    updateRequest.firstName = firstLastName.split(" +", 2)[0];
                } else {
                    updateRequest.firstName = firstLastName;
                }
                startUpdateRequest();
            } else {
                isConsumed = false;
            }
            return isConsumed;
        });

        // Opens the password screen through the bus rather than through the fragment manager
        // directly.
        viewBinding.tvChangePassword.setOnClickListener(new BlockingOnClickListener() {
            @Override
            public void onClick2(View v) {
                App.BUS.post(new OnChangeFragmentEvent(ChangePasswordFragment.class));
            }
        });
        // These are the six free-text fields. The country field is left out because tapping it
        // opens the picker instead.
        EditText[] editTexts = new EditText[]{
                viewBinding.etUsername,
                viewBinding.etName,
                viewBinding.etEmail,
                viewBinding.etBio,
                viewBinding.etWebsite,
                viewBinding.etPhone
        };
        for (EditText et : editTexts) {
            // The boolean returned by hideSoftInput becomes the lambda's result, which tells the
            // field whether the editor action was handled.
            et.setOnEditorActionListener((textView, actionId, keyEvent) -> AndroidUtils.hideSoftInput(textView));
            // Tapping a field shows its cursor again.
            et.setOnClickListener(view -> ((EditText) view).setCursorVisible(true));
        }
        viewBinding.etCountry.setOnClickListener(v -> {
            // The listener is set again on every tap, just before the dialog shows. A pick updates
            // both selectedCountry and the visible text.
            countryPicker.setListener((name, code) -> {
                selectedCountry = new Country(code, name);
                viewBinding.etCountry.setText(name);
            });
            countryPicker.show(getActivity().getSupportFragmentManager(), CountryPicker.class.getName());
        });
        // Has to be created before fillFieldsWithUserInfo runs, because getCountryByCode reads the
        // picker's country list.
        countryPicker = CountryPicker.newInstance();
        fillFieldsWithUserInfo();
        return viewBinding.getRoot();
    }

    private void fillFieldsWithUserInfo() {
        UserPreferences userPreferences = App.getUserPreferences();
        viewBinding.etEmail.setText(userPreferences.getUserEmail());
        viewBinding.etUsername.setText(userPreferences.getCurrentDeviceUser());
        viewBinding.etPhone.setText(userPreferences.getUserPhoneNumber());
        // A stored first name "Anna" with an empty last name gives "Anna ". On save, trim turns
        // this back into "Anna", which has no space, so it goes to firstName only.
        viewBinding.etName.setText(userPreferences.getUserFirstName().concat(" ").concat(userPreferences.getUserLastName()));
        viewBinding.etBio.setText(userPreferences.getUserBiography());
        viewBinding.etWebsite.setText(userPreferences.getUserWebSite());
        // When a match is found, getCountryByCode also writes that country back into preferences.
        // An unmatched code leaves the country field blank.
        Country country = getCountryByCode(userPreferences, userPreferences.getUserCountry().getCode());
        if (country != null) {
            viewBinding.etCountry.setText(country.getName());
        }
    }

    /**
     * Scans the picker's list for the first country with an equal code. On a match, it stores that
     * country in userPreferences and returns it; otherwise it returns null and stores nothing.
     */
    private Country getCountryByCode(UserPreferences userPreferences, String code) {
        Country country;
        for (Country candidate : countryPicker.getAllCountriesList()) {
            if (candidate.getCode().equals(code)) {
                country = candidate;
                userPreferences.setUserCountry(country);
                return country;
            }
        }
        country = null;
        return country;
    }

    /**
     * Runs only from the success callback, after the server has accepted the edit. It copies every
     * field of updateRequest into the stored profile.
     */
    private void fillUserSessionWithNewProfileInfo(UserPreferences userPreferences) {
        userPreferences.setUserEmail(updateRequest.email);
        userPreferences.setCurrentDeviceUser(updateRequest.userName);
        userPreferences.setUserPhoneNumber(updateRequest.phone);
        userPreferences.setUserBiography(updateRequest.biography);
        userPreferences.setUserFirstName(updateRequest.firstName);
        userPreferences.setUserLastName(updateRequest.lastName);
        userPreferences.setUserWebSite(updateRequest.website);
        // The country is updated only when the sent code matches a picker entry. An unknown code
        // keeps the previously stored country.
        Country country = getCountryByCode(userPreferences, updateRequest.country);
        if (country != null) {
            userPreferences.setUserCountry(country);
        }
    }

    private void startUpdateRequest() {
        volleyRequestManager.<BaseResponse>makeRequest(VolleyRequestManager.WebService.UPDATE_PROFILE)
                .error(volleyError -> {
                    // A ClashotError's errorText is logged and shown to the user. Any other
                    // failure shows an empty message and logs the error itself.
                    if (volleyError instanceof ClashotError) {
                        ClashotError err = (ClashotError) volleyError;
                        String errtxt = err.errorText;
                        try {
                            LogUtils.LOGE(LOG_TAG, new String(errtxt.getBytes(), "UTF-8"));
                        } catch (UnsupportedEncodingException e) {
                            // The String constructor declares UnsupportedEncodingException, so it
                            // has to be caught, and it is only logged here.
                            LogUtils.LOGE(LOG_TAG, e.getMessage(), e);
                        }
                        showErrorMessage(errtxt);
                    } else {
                        showErrorMessage("");
                        LogUtils.LOGE(LOG_TAG, volleyError.toString());
                    }
                }).response(new TypeToken<BaseResponse>() {
        }.getType(), response -> {
            // Skips the toast and the preference update once the fragment is no longer added.
            if (isAdded()) {
                // 0 marks success. Any other value changes neither the screen nor the stored
                // profile.
                if (response.error == 0) {
                    Toaster.show(getActivity(), getActivity().getString(R.string.profile_saved), Toast.LENGTH_SHORT);
                    fillUserSessionWithNewProfileInfo(App.getUserPreferences());
                }
            }
        }).post(updateRequest, UpdateProfileRequest.TYPE);
    }

    private String getTextFromField(EditText field) {
        return field.getText().toString();
    }
}
