/*
 * Settings screen that binds its switches and rows to user preferences and device preferences and
 * syncs the user options with the server. onCreateView fills the switches from local preferences
 * and wires the listeners. Each switch change writes a preference at once. For a non-anonymous
 * user, onResume loads the options from the server and onPause posts them back. After each network
 * reply, rollBackCheckBoxes copies the stored preferences back into the switches.
 * OnUserLoggedEvent from the bus shows or hides the items for logged-in users and triggers a
 * reload.
 */
package com.dalsaren.clashot.ui.fragments;

import android.app.Activity;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalsaren.clashot.App;
import com.dalsaren.clashot.R;
import com.dalsaren.clashot.auth.DevicePreferences;
import com.dalsaren.clashot.auth.UserPreferences;
import com.dalsaren.clashot.databinding.FragmentOptionsBinding;
import com.dalsaren.clashot.events.refactored.OnChangeFragmentEvent;
import com.dalsaren.clashot.events.refactored.OnMembershipAgreementClickEvent;
import com.dalsaren.clashot.events.refactored.OnUserLoggedEvent;
import com.dalsaren.clashot.net.VolleyRequestManager;
import com.dalsaren.clashot.net.models.request.SettingsSaveRequest;
import com.dalsaren.clashot.net.models.response.ResponseWrapper;
import com.dalsaren.clashot.net.models.response.SettingsLoadResponse;
import com.dalsaren.clashot.services.sender.SendReportService;
import com.dalsaren.clashot.ui.dialogs.SettingsDialog;
import com.dalsaren.clashot.utils.BlockingOnClickListener;
import com.dalsaren.clashot.utils.NetworkUtils;
import com.dalsaren.clashot.utils.UiUtils;
import com.google.gson.reflect.TypeToken;
import com.squareup.otto.Subscribe;

import javax.inject.Inject;

public class SettingsFragment extends TabFragment
{
    @Inject
    VolleyRequestManager volleyRequestManager;

    private FragmentOptionsBinding viewBinding;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Every other method reads views through viewBinding, so none of them may run before this
        // inflation.
        viewBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_options, container, false);
        viewBinding.toolbar.setTitle(R.string.Settings);

        UiUtils.setThumbTrackResourceToSwitch(viewBinding.optionsSwitchSendViaWifi);
        UiUtils.setThumbTrackResourceToSwitch(viewBinding.optionsSwitchReceiveNewsletter);
        UiUtils.setThumbTrackResourceToSwitch(viewBinding.optionsSwitchIsNotShowSell);

        UserPreferences userPreferences = App.getUserPreferences();

        //in/out accounts - visibility
        updateItemsVisibility(getLoggedUserItemsVisibility(userPreferences.isUserNotAnonymous()));

        // The newsletter flag comes from user preferences. The Wi-Fi-only flag comes from
        // per-device preferences built on the activity.
        viewBinding.optionsSwitchReceiveNewsletter.setChecked(userPreferences.getGetNewsOption());
        viewBinding.optionsSwitchSendViaWifi.setChecked(new DevicePreferences(getActivity()).getWifiOnly());

        viewBinding.optionsAbout.setText(getString(R.string.about_app_version, App.getAppVersion()));

        // One switch carries two meanings. Verified users see "always sell" backed by
        // isAlwaysSell, and other users see "never ask" backed by isNeverSale. The listener and
        // rollBackCheckBoxes branch the same way, so the label and the stored flag stay matched.
        if (App.getUserPreferences().isUserVerified())
        {
            viewBinding.optionsSwitchIsNotShowSell.setText(R.string.always_upload_my_photos_for_sale_on_depositphotos);

            viewBinding.optionsSwitchIsNotShowSell.setChecked(App.getUserPreferences().isAlwaysSell());
        }
        else
        {
            viewBinding.optionsSwitchIsNotShowSell.setText(R.string.never_ask_me_if_i_want_my_photos_to_be_sold);

            viewBinding.optionsSwitchIsNotShowSell.setChecked(App.getUserPreferences().isNeverSale());
        }

        initOnClicks();

        return viewBinding.getRoot();
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // Anonymous users never reach the server. Their switches are only reset from the locally
        // stored values.
        if (App.getUserPreferences().isUserNotAnonymous())
        {
            loadSettings();
        }
        else
        {
            rollBackCheckBoxes();
        }
    }

    @Override
    public void onPause()
    {
        // Only non-anonymous users push the current preference values to the server, and the push
        // happens before the superclass pause runs.
        if (App.getUserPreferences().isUserNotAnonymous())
        {
            saveSettings();
        }

        super.onPause();
    }

    private void initOnClicks()
    {
        viewBinding.optionsTxtSupportService.setOnClickListener(new BlockingOnClickListener()
        {
            @Override
            public void onClick2(View v)
            {
                SettingsDialog d = new SettingsDialog(getActivity(), R.layout.dialog_support_service);
                // The window animation is set before show(), so it applies when the dialog opens.
                d.getWindow().getAttributes().windowAnimations = R.style.PopupDialogAnimation;
                d.show();
            }
        });

        viewBinding.optionsTxtPushNotifications.setOnClickListener(new BlockingOnClickListener()
        {
            @Override
            public void onClick2(View v)
            {
                // This only posts an event on the app bus. Whatever subscribes to
                // OnChangeFragmentEvent performs the actual fragment switch.
                App.BUS.post(new OnChangeFragmentEvent(PushOptionsFragment.class));
            }
        });

        viewBinding.optionsTxtLicenseAgreement.setOnClickListener(new BlockingOnClickListener()
        {
            @Override
            public void onClick2(View v)
            {
                App.BUS.post(new OnMembershipAgreementClickEvent(AgreementFragment.Type.LICENSE));
            }
        });

        viewBinding.optionsTxtMembershipAgreement.setOnClickListener(new BlockingOnClickListener()
        {
            @Override
            public void onClick2(View v)
            {
                App.BUS.post(new OnMembershipAgreementClickEvent(AgreementFragment.Type.MEMBERSHIP));
            }
        });

        // The isAdded check keeps getActivity() and getContext() non-null for the preference write
        // and the network check below.
        viewBinding.optionsSwitchSendViaWifi.setOnCheckedChangeListener((compoundButton, isChecked) ->
        {
            if (isAdded() && viewBinding.optionsSwitchSendViaWifi != null)
            {
                final boolean checked = viewBinding.optionsSwitchSendViaWifi.isChecked();

                viewBinding.optionsSwitchSendViaWifi.setChecked(checked);
                new DevicePreferences(getActivity()).setWifiOnly(checked);

                // Once the Wi-Fi-only rule is saved, pending reports are queued again, but only if
                // the current connection now allows uploads.
                if (NetworkUtils.canUploadImage(getContext()))
                {
                    SendReportService.enqueueAll();
                }


            }
        });

        // Only the local preference changes here. The server learns the new value at the next
        // onPause save.
        viewBinding.optionsSwitchReceiveNewsletter.setOnCheckedChangeListener((compoundButton, isChecked) ->
        {
            if (viewBinding.optionsSwitchReceiveNewsletter != null)
            {
                final boolean checked = viewBinding.optionsSwitchReceiveNewsletter.isChecked();
                updateNewsPrefs(checked);
            }
        });

        // The branch matches the label chosen in onCreateView, so the switch writes whichever flag
        // it was showing.
        viewBinding.optionsSwitchIsNotShowSell.setOnCheckedChangeListener((compoundButton, isChecked) ->
        {
            if (viewBinding.optionsSwitchIsNotShowSell != null)
            {
                final boolean checked = viewBinding.optionsSwitchIsNotShowSell.isChecked();

                if (App.getUserPreferences().isUserVerified())
                {
                    App.getUserPreferences().setIsAlwaysSell(checked);
                }
                else
                {
                    App.getUserPreferences().setIsNeverSale(checked);
                }
            }
        });

        viewBinding.optionsBtnGiveFeedback.setOnClickListener(new BlockingOnClickListener()
        {
            @Override
            public void onClick2(View v)
            {
                SettingsDialog d = new SettingsDialog(getActivity(), R.layout.dialog_give_feedback);
                d.getWindow().getAttributes().windowAnimations = R.style.PopupDialogAnimation;
                d.show();
            }
        });
    }

    /**
     * GONE is used instead of INVISIBLE, so the hidden rows also give up their layout space.
     */
    private int getLoggedUserItemsVisibility(boolean isVisible)
    {
        return isVisible ? View.VISIBLE : View.GONE;
    }

    /**
     * Nothing changes when there is no activity or it is finishing, so late bus events are
     * ignored.
     */
    private void updateItemsVisibility(int visibilityCode)
    {
        final Activity activity = getActivity();

        if (activity != null && !activity.isFinishing())
        {
            viewBinding.optionsHdrNotifications.setVisibility(visibilityCode);
            viewBinding.optionsSwitchReceiveNewsletter.setVisibility(visibilityCode);
            viewBinding.optionsSwitchIsNotShowSell.setVisibility(visibilityCode);
            viewBinding.optionsTxtPushNotifications.setVisibility(visibilityCode);

            viewBinding.vDividerNotifications1.setVisibility(visibilityCode);
            viewBinding.vDividerNotifications2.setVisibility(visibilityCode);
            viewBinding.vDividerNotifications3.setVisibility(visibilityCode);
        }
    }

    /**
     * Visibility follows the flag carried by the event. The reload, however, depends on the stored
     * preferences marking the user as not anonymous.
     */
    @Subscribe
    public void onUserLoggedEvent(OnUserLoggedEvent event)
    {
        updateItemsVisibility(getLoggedUserItemsVisibility(event.isUserLogged));

        if (App.getUserPreferences().isUserNotAnonymous())
        {
            loadSettings();
        }
    }

    /**
     * If the user preferences object is null, the value is dropped quietly.
     */
    private void updateNewsPrefs(boolean value)
    {
        if (App.getUserPreferences() != null)
        {
            App.getUserPreferences().setGetNewsOption(value);
        }
    }

    /**
     * This copies the stored preferences into the switches, never the other way. The UI-thread hop
     * lets network callbacks call it. If setChecked changes a switch, that switch's listener
     * writes the same value back to preferences.
     */
    private void rollBackCheckBoxes()
    {
        Activity activity = getActivity();

        if (viewBinding.optionsSwitchReceiveNewsletter != null && activity != null && !activity.isFinishing())
        {
            activity.runOnUiThread(() ->
            {
                viewBinding.optionsSwitchReceiveNewsletter.setChecked(App.getUserPreferences().getGetNewsOption());
                if (viewBinding.optionsSwitchIsNotShowSell != null)
                {
                    viewBinding.optionsSwitchIsNotShowSell.setChecked(App.getUserPreferences().isUserVerified() ? App.getUserPreferences().isAlwaysSell() : App.getUserPreferences().isNeverSale());
                }
            });
        }
    }

    private void saveSettings()
    {
        // The values are captured before the request, so the success callback reapplies exactly
        // what was sent even if the user changes a switch meanwhile.
        final boolean getNews = App.getUserPreferences().getGetNewsOption();
        final boolean isAlwaysResell = App.getUserPreferences().isAlwaysSell();
        final boolean isNeverSale = App.getUserPreferences().isNeverSale();

        volleyRequestManager.<ResponseWrapper<Object>>makeRequest(VolleyRequestManager.WebService.SETTINGS_SAVE).response(new TypeToken<ResponseWrapper<Object>>()
        {
        }.getType(), response ->
        {
            // saveSettings runs from onPause, so the reply may arrive after the fragment is
            // detached. In that case isAdded is false and neither the preferences nor the views
            // are touched.
            if (isAdded())
            {
                updateNewsPrefs(getNews);
                App.getUserPreferences().setIsAlwaysSell(isAlwaysResell);
                App.getUserPreferences().setIsNeverSale(isNeverSale);
                rollBackCheckBoxes();
            }
        }).error(error ->
        {
            // On failure the local preferences keep the user's changes, and only the switches are
            // re-synced from them.
            if (isAdded())
            {
                rollBackCheckBoxes();
            }
        }).post(new SettingsSaveRequest(getNews, isAlwaysResell, isNeverSale), SettingsSaveRequest.TYPE);
    }

    private void loadSettings()
    {
        // Server values overwrite the three local preferences before the switches refresh. The
        // error path has no isAdded guard, so rollBackCheckBoxes relies on its own activity check.
        volleyRequestManager.<ResponseWrapper<SettingsLoadResponse>>makeRequest(VolleyRequestManager.WebService.SETTINGS_LOAD)
                .response(SettingsLoadResponse.TYPE, response ->
                {
                    if (isAdded())
                    {
                        App.getUserPreferences().setIsAlwaysSell(response.data.isAlwaysSell());
                        App.getUserPreferences().setIsNeverSale(response.data.isNeverSale());
                        updateNewsPrefs(response.data.getNews());
                        rollBackCheckBoxes();
                    }
                }).error(error -> rollBackCheckBoxes()).post();
    }
}
