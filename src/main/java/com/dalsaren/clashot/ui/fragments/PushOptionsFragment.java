/*
 * Screen of push-notification switches backed by UserPreferences. SETTING_SWITCHES pairs each
 * switch view id with a PUSH_SETTINGS key. onViewCreated uses those pairs to load every switch
 * from preferences and to store each toggle at once. The server hears of the changes only in
 * onPause, which posts all stored values in one SETTINGS_SAVE request. onResume disables every
 * switch when the stored registration id marks the device as lacking Google Play services or
 * needing an update of them.
 */
package com.dalsaren.clashot.ui.fragments;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.dalsaren.clashot.App;
import com.dalsaren.clashot.R;
import com.dalsaren.clashot.auth.UserPreferences;
import com.dalsaren.clashot.databinding.FragmentPushOptionsBinding;
import com.dalsaren.clashot.net.ClashotError;
import com.dalsaren.clashot.net.VolleyRequestManager;
import com.dalsaren.clashot.net.models.request.SavePushOptionsRequest;
import com.dalsaren.clashot.utils.NetworkUtils;
import com.dalsaren.clashot.utils.UiUtils;

import javax.inject.Inject;

public class PushOptionsFragment extends TabFragment {

	@Inject
	VolleyRequestManager volleyRequestManager;

	/**
	 * Nine switches map onto the ten PUSH_SETTINGS keys; message_push_report_rejected has no
	 * switch, so the bulk setters and the save request never touch it.
	 */
	private enum SETTING_SWITCHES {
		FOLLOW(R.id.push_followed, PUSH_SETTINGS.message_push_follow),
		FOLLOW_SOCIAL_FRIEND(R.id.push_friendJoined, PUSH_SETTINGS.message_push_follow_social_friend),
		LIKE_REPORT(R.id.push_like, PUSH_SETTINGS.message_push_like_report),
		NEW_COMMENT(R.id.push_commentAdded, PUSH_SETTINGS.message_push_new_comment),
		REPORT_APPROVED(R.id.push_reportApproved, PUSH_SETTINGS.message_push_report_approved),
		SALES(R.id.push_fileSold, PUSH_SETTINGS.message_push_sales),
		FIEL_REJECTED(R.id.push_file_has_been_rejected, PUSH_SETTINGS.message_push_report_item_rejected),
		REPORT_IN_TREND(R.id.push_reportInTrend, PUSH_SETTINGS.message_push_trend),
		MENTIONED_IN_COMMENT(R.id.push_mentionedInComment, PUSH_SETTINGS.message_push_mention);

		final int switchId;
		private final PUSH_SETTINGS pushSetting;

		SETTING_SWITCHES(int switchId, PUSH_SETTINGS pushSetting) {
			this.switchId = switchId;
			this.pushSetting = pushSetting;
		}

		/**
		 * Reads and writes go straight to UserPreferences; the enum keeps no value of its own.
		 */
		void setValue(UserPreferences userPreferences, boolean value) {
			userPreferences.setPushSetting(pushSetting, value);
		}

		boolean getValue(UserPreferences userSession) {
			return userSession.getPushSetting(pushSetting);
		}
	}

	public enum PUSH_SETTINGS {
		message_push_follow,
		message_push_follow_social_friend,
		message_push_like_report,
		message_push_new_comment,
		message_push_report_approved,
		message_push_report_rejected,
		message_push_sales,
		message_push_report_item_rejected,
		message_push_trend,
		message_push_mention
	}

    private FragmentPushOptionsBinding viewBinding;

	/**
	 * Both bulk setters loop over SETTING_SWITCHES, so only the nine mapped keys change.
	 */
	public static void setAllPushSettingsToTrue(UserPreferences userPreferences) {
		for (SETTING_SWITCHES settingSwitch : SETTING_SWITCHES.values()) {
			settingSwitch.setValue(userPreferences, true);
		}
	}

	public static void setAllPushSettingsToFalse(UserPreferences userPreferences) {
		for (SETTING_SWITCHES settingSwitch : SETTING_SWITCHES.values()) {
			settingSwitch.setValue(userPreferences, false);
		}
	}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        viewBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_push_options, container, false);

        viewBinding.toolbar.setTitle(R.string.Push_Notifications);
        viewBinding.toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        viewBinding.toolbar.setNavigationOnClickListener(view -> {
            if (isAdded() && getActivity() != null) {
                getActivity().onBackPressed();
            }
        });


        // Styles the nine switches named in SETTING_SWITCHES; a switch added to the enum gets this
        // styling only if it is also added here.
        UiUtils.setThumbTrackResourceToSwitch(viewBinding.pushFollowed);
        UiUtils.setThumbTrackResourceToSwitch(viewBinding.pushFriendJoined);
        UiUtils.setThumbTrackResourceToSwitch(viewBinding.pushCommentAdded);
        UiUtils.setThumbTrackResourceToSwitch(viewBinding.pushLike);
        UiUtils.setThumbTrackResourceToSwitch(viewBinding.pushFileSold);
        UiUtils.setThumbTrackResourceToSwitch(viewBinding.pushReportApproved);
        UiUtils.setThumbTrackResourceToSwitch(viewBinding.pushFileHasBeenRejected);
        UiUtils.setThumbTrackResourceToSwitch(viewBinding.pushReportInTrend);
        UiUtils.setThumbTrackResourceToSwitch(viewBinding.pushMentionedInComment);
        return viewBinding.getRoot();
    }

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		for (SETTING_SWITCHES settingSwitch : SETTING_SWITCHES.values()) {
			final SETTING_SWITCHES setting = settingSwitch;
			// The cast requires each enum id to name a Switch in fragment_push_options; an id
			// missing from the layout gives null and fails at setChecked.
			Switch switcher = (Switch) view.findViewById(setting.switchId);
			// The stored value is applied before the listeners are attached, so loading does not
			// call saveOption.
			switcher.setChecked(setting.getValue(App.getUserPreferences()));
			// Both listeners call saveOption with the switch's current checked state; storing the
			// same value twice leaves the same result.
			switcher.setOnCheckedChangeListener((compoundButton, isChecked) ->
					saveOption((Switch) compoundButton, setting));
			switcher.setOnClickListener(v ->
					saveOption((Switch) v, setting));
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, after the view exists, because it looks views up through getView.
		disableAllSwitchesIfNecessary();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Leaving the screen is the only point where the server is updated; toggles made in
		// between are stored only locally.
		savePushOptionsRequest();
	}

	private void saveOption(Switch switchView, SETTING_SWITCHES setting) {
		// The new value is always stored locally; when offline, a toast is shown as well.
		setting.setValue(App.getUserPreferences(), switchView.isChecked());
		if (!NetworkUtils.isInternetConnection(getActivity())) {
			Toast.makeText(getActivity(), getString(R.string.internet_not_available), Toast.LENGTH_SHORT).show();
		}
	}

	private void savePushOptionsRequest() {
		UserPreferences userPreferences = App.getUserPreferences();
		// The request arguments are passed by position, so their order must match the
		// SavePushOptionsRequest constructor; it is not the enum's order, since
		// MENTIONED_IN_COMMENT comes before REPORT_IN_TREND.
		volleyRequestManager
				.makeRequest(VolleyRequestManager.WebService.SETTINGS_SAVE)
				.error(error -> {
					if (isAdded()) {
						// Shows the server's text when the error is a ClashotError that carries
						// one; any other error is reported as no internet connection. isAdded
						// covers a callback that arrives after the fragment has gone.
						if ((error instanceof ClashotError) && ((ClashotError) error).errorText != null) {
							Toast.makeText(getActivity(), ((ClashotError) error).errorText, Toast.LENGTH_LONG).show();
						} else {
							Toast.makeText(getActivity(), getString(R.string.internet_not_available), Toast.LENGTH_LONG).show();
						}
					}
				})
				.post(new SavePushOptionsRequest(SETTING_SWITCHES.FOLLOW.getValue(userPreferences),
								 SETTING_SWITCHES.FOLLOW_SOCIAL_FRIEND.getValue(userPreferences),
								 SETTING_SWITCHES.LIKE_REPORT.getValue(userPreferences),
								 SETTING_SWITCHES.NEW_COMMENT.getValue(userPreferences),
								 SETTING_SWITCHES.REPORT_APPROVED.getValue(userPreferences),
								 SETTING_SWITCHES.SALES.getValue(userPreferences),
								 SETTING_SWITCHES.FIEL_REJECTED.getValue(userPreferences),
								 SETTING_SWITCHES.MENTIONED_IN_COMMENT.getValue(userPreferences),
								 SETTING_SWITCHES.REPORT_IN_TREND.getValue(userPreferences)),
						SavePushOptionsRequest.TYPE);
	}

	private void disableAllSwitchesIfNecessary() {
		// equals is called on this value, so getGcmRegistrationId must not return null here.
		String gcmRegistrationId = App.getUserPreferences().getGcmRegistrationId();

		// Only these two marker values trigger the block; any other id, such as a real
		// registration id, leaves the switches enabled.
		if (gcmRegistrationId.equals("no_play_services") || gcmRegistrationId.equals("need_update_google_play_services")) {

			View view = getView();

			TextView tvHeader = (TextView) view.findViewById(R.id.push_blockHeader);

			tvHeader.setTextColor(getResources().getColor(android.R.color.holo_red_light));
			// The header turns red and names which of the two problems applies, then every mapped
			// switch is disabled.
			if (gcmRegistrationId.equals("no_play_services"))
				tvHeader.setText(R.string.this_device_is_not_support_google_play_services);
			else if (gcmRegistrationId.equals("need_update_google_play_services"))
				tvHeader.setText(R.string.please_update_google_play_services_to_use_notifications);
			for (SETTING_SWITCHES settingSwitch : SETTING_SWITCHES.values()) {
				view.findViewById(settingSwitch.switchId).setEnabled(false);
			}
		}
	}
}
