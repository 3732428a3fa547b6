/*
 * Edits the name, biography and country of a new user's profile, saves it, and checks both what
 * the server stores and what the form shows when it is opened again. The country is chosen in the
 * CountryPicker fragment that a tap on the country field opens. The biography reaching the user
 * preferences is taken as the sign that the save came back.
 */
package com.dalsaren.clashot.ui.fragments;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dalsaren.clashot.App;
import com.dalsaren.clashot.LogIn;
import com.dalsaren.clashot.R;
import com.dalsaren.clashot.TestApp;
import com.dalsaren.clashot.net.models.response.LoginResponse;
import com.dalsaren.clashot.ui.activities.ClashotActivity;
import com.dalsaren.clashot.ui.countrypicker.Country;
import com.dalsaren.clashot.ui.countrypicker.CountryPicker;
import com.dalsaren.clashot.ui.profile.Profile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EditProfileFragmentTest {

    @Test
    public void theEditedProfileIsStoredAndShownAgain() {
        String login = LogIn.register();
        ClashotActivity activity = Profile.open(login, LogIn.PASSWORD);
        Profile.tap(activity.findViewById(R.id.tv_edit_profile));
        // The form's view is kept, because the save below goes through its toolbar after the
        // picker has closed.
        View form = Profile.screen(activity).getView();
        ((TextView) form.findViewById(R.id.et_name)).setText("Nora Quinn");
        ((TextView) form.findViewById(R.id.et_bio)).setText("Night trains.");
        Profile.tap(form.findViewById(R.id.et_country));
        CountryPicker picker = (CountryPicker) activity.getSupportFragmentManager().findFragmentByTag(CountryPicker.class.getName());
        ListView countries = picker.getView().findViewById(R.id.country_picker_listview);
        // Finds the position of the entry with code NO in the picker's full list, so the click
        // does not depend on how the countries are ordered.
        int norway = picker.getAllCountriesList().indexOf(picker.getAllCountriesList().stream()
                .filter(c -> c.getCode().equals("NO")).findFirst().get());
        // Item click with both position and id set to that index; no row view is passed.
        countries.performItemClick(null, norway, norway);
        Profile.idle();
        ((Toolbar) form.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_save, 0);
        // The wait is on the biography in the preferences, and only after it is the server's copy
        // read below.
        TestApp.await(() -> App.getUserPreferences().getUserBiography().equals("Night trains."));

        LoginResponse stored = LogIn.ask(login, LogIn.PASSWORD);
        // The test expects the single name field to be stored as a separate first and last name.
        assertEquals("Nora", stored.firstName);
        assertEquals("Quinn", stored.lastName);
        // The country is stored by its code, while the form opened again below shows its name.
        assertEquals("NO", stored.country);

        // Opened again, the form shows the stored profile, the country by its name.
        activity.getSupportFragmentManager().popBackStackImmediate();
        Profile.tap(activity.findViewById(R.id.tv_edit_profile));
        form = Profile.screen(activity).getView();
        assertEquals("Nora Quinn", ((TextView) form.findViewById(R.id.et_name)).getText().toString());
        assertEquals("Norway", ((TextView) form.findViewById(R.id.et_country)).getText().toString());
    }
}
