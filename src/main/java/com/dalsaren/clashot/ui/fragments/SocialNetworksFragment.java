/*
 * Shows the user's Facebook, Twitter and Google+ connection status and starts linking for any
 * network that is not yet connected. A network counts as linked when its stored name in
 * UserPreferences is non-empty; tapping a linked network posts an OnOpenSocialSettingsEvent
 * instead of linking again. Labels are rebuilt from preferences by updateSocialNames when the view
 * is created, after a Twitter or Google+ link succeeds, and whenever an OnSocialAccountLinkedEvent
 * is delivered. Facebook linking goes through getSocialLinkListener, which writes the returned
 * name straight into its label. Each link attempt shows an action-bar progress indicator that its
 * callbacks hide again, and onDestroyView hides it as well.
 */
package com.dalsaren.clashot.ui.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.dalsaren.clashot.App;
import com.dalsaren.clashot.R;
import com.dalsaren.clashot.auth.UserPreferences;
import com.dalsaren.clashot.databinding.FragmentSocialNetworksBinding;
import com.dalsaren.clashot.events.OnOpenSocialSettingsEvent;
import com.dalsaren.clashot.events.OnSocialAccountLinkedEvent;
import com.dalsaren.clashot.events.ShowToastEvent;
import com.dalsaren.clashot.interfaces.OnSocialLoginSuccessListener;
import com.dalsaren.clashot.interfaces.SocialLinkListener;
import com.dalsaren.clashot.social.SocialAuthBundle;
import com.dalsaren.clashot.ui.activities.BaseActivity;
import com.dalsaren.clashot.ui.contacts.ContactListType;
import com.dalsaren.clashot.utils.BlockingOnClickListener;
import com.dalsaren.clashot.utils.LogUtils;
import com.dalsaren.clashot.utils.NetworkUtils;
import com.squareup.otto.Subscribe;

import org.brickred.socialauth.AuthProvider;
import org.brickred.socialauth.android.SocialAuthAdapter;
import org.brickred.socialauth.android.SocialAuthAdapter.Provider;
import org.brickred.socialauth.android.SocialAuthError;

public class SocialNetworksFragment extends BaseWithInitializedSocialFragment {

	private final static String	TAG	= SocialNetworksFragment.class.getSimpleName();

	private FragmentSocialNetworksBinding	viewBinding;

	/**
	 * Injection relies on the host being a BaseActivity; any other activity makes this cast throw
	 * ClassCastException.
	 */
	@Override public void onAttach(Activity activity) {
		super.onAttach(activity);

		((BaseActivity)activity).inject(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned root to the
		// container itself.
		viewBinding = FragmentSocialNetworksBinding.inflate(inflater, container, false);

        viewBinding.toolbar.setNavigationIcon(com.dalsaren.clashot.R.drawable.ic_arrow_back_white_24dp);
        viewBinding.toolbar.setNavigationOnClickListener(new BlockingOnClickListener() {
            @Override
            public void onClick2(View v) {
                // The activity can already be detached when a click arrives, so it is checked for
                // null first.
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            }
        });

        viewBinding.toolbar.setTitle(R.string.social_networks);

		// Must run after inflation, since updateSocialNames writes into the binding's text views.
		updateSocialNames();

		initClickListeners();

		return viewBinding.getRoot();
	}

	private void initClickListeners() {
		viewBinding.facebookButton.setOnClickListener(new BlockingOnClickListener() {
			@Override
			public void onClick2(View view) {
				// With no Facebook auth fragment the click does nothing at all, not even a toast.
				if (getFacebookSocialAuthFragment() != null) {
					// canUploadImage is the connectivity check; when it fails, a toast request is
					// posted on the bus and nothing is linked.
					if (NetworkUtils.canUploadImage(App.app)) {
                        // An empty stored name means the account is not linked yet, so linking
                        // starts; otherwise that network's settings are opened.
                        if (App.getUserPreferences().getFacebookName().isEmpty()) {
                            // Shown before linking starts; the fail and success paths of
                            // getSocialLinkListener hide it again.
                            showProgressInActionBar();

                            getFacebookSocialAuthFragment().link(getSocialLinkListener(ContactListType.FACEBOOK));
                        }
                        else {
                            App.BUS.post(new OnOpenSocialSettingsEvent(ContactListType.FACEBOOK));
                        }
					}
					else {
						App.BUS.post(new ShowToastEvent(getString(R.string.internet_not_available), Toast.LENGTH_SHORT));
					}
				}
			}
		});

		viewBinding.twitterButton.setOnClickListener(new BlockingOnClickListener() {
			@Override
			public void onClick2(View view) {
				if (getSocialAuthFragment() != null) {
					if (NetworkUtils.canUploadImage(App.app)) {
						if (App.getUserPreferences().getTwitterName().isEmpty()) {
							showProgressInActionBar();

							// The success path hides progress and refreshes the labels from
							// preferences; cancel, back press and error each hide progress and
							// sign Twitter out.
							getSocialAuthFragment().twitterLink(new OnSocialLoginSuccessListener() {
								@Override
								public void onSocialLoginSuccess(Provider provider, AuthProvider authProvider, SocialAuthAdapter adapter) {
									try {
										hideProgressFromActionBar();

										// If refreshing the labels throws, the catch block hides
										// progress, signs Twitter out and logs the exception.
										updateSocialNames();
									} catch (Exception exception) {
										hideProgressFromActionBar();

										getSocialAuthFragment().signOutProvider(Provider.TWITTER);

										LogUtils.LOGE(TAG, exception.getMessage(), exception);
									}
								}

								@Override
								public void onSocialLoginCancel() {
									hideProgressFromActionBar();

									getSocialAuthFragment().signOutProvider(Provider.TWITTER);
								}

                                @Override
                                public void onSocialLoginBackPressed() {
                                    hideProgressFromActionBar();

                                    getSocialAuthFragment().signOutProvider(Provider.TWITTER);
                                }

                                @Override
								public void onSocialLoginError(SocialAuthError error) {
									LogUtils.LOGE(TAG, error.getMessage());

									hideProgressFromActionBar();

									getSocialAuthFragment().signOutProvider(Provider.TWITTER);
								}
							});
						}
                        else {
                            App.BUS.post(new OnOpenSocialSettingsEvent(ContactListType.TWITTER));
                        }
					}
					else {
						App.BUS.post(new ShowToastEvent(getString(R.string.internet_not_available), Toast.LENGTH_SHORT));
					}
				}
			}
		});

		viewBinding.googleButton.setOnClickListener(new BlockingOnClickListener() {
			@Override
			public void onClick2(View view) {
				if (getSocialAuthFragment() != null) {
					if (NetworkUtils.canUploadImage(App.app)) {
						if (App.getUserPreferences().getGPlusName().isEmpty()) {
							showProgressInActionBar();

							// Same callback structure as the Twitter flow, but every sign-out uses
							// Provider.GOOGLEPLUS.
							getSocialAuthFragment().googlePlusLink(new OnSocialLoginSuccessListener() {
								@Override
								public void onSocialLoginSuccess(Provider provider, AuthProvider authProvider, SocialAuthAdapter adapter) {
									try {
										hideProgressFromActionBar();

										updateSocialNames();
									} catch (Exception exception) {
										hideProgressFromActionBar();

										getSocialAuthFragment().signOutProvider(Provider.GOOGLEPLUS);

										LogUtils.LOGE(TAG, exception.getMessage(), exception);
									}
								}

								@Override
								public void onSocialLoginCancel() {
									hideProgressFromActionBar();

									getSocialAuthFragment().signOutProvider(Provider.GOOGLEPLUS);
								}

                                @Override
                                public void onSocialLoginBackPressed() {
                                    hideProgressFromActionBar();

                                    getSocialAuthFragment().signOutProvider(Provider.GOOGLEPLUS);
                                }

                                @Override
								public void onSocialLoginError(SocialAuthError error) {
									LogUtils.LOGE(TAG, error.getMessage());

									hideProgressFromActionBar();

									getSocialAuthFragment().signOutProvider(Provider.GOOGLEPLUS);
								}
							});
						}
                        else {
                            App.BUS.post(new OnOpenSocialSettingsEvent(ContactListType.GOOGLE_PLUS));
                        }
					}
					else {
						App.BUS.post(new ShowToastEvent(getString(R.string.internet_not_available), Toast.LENGTH_SHORT));
					}
				}
			}
		});
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

		// Hides the indicator when the view goes away, so it does not stay visible while a link is
		// still pending.
		hideProgressFromActionBar();
	}

	@Subscribe
	public void onSocialAccountLinked(OnSocialAccountLinkedEvent event) {
		// The event can arrive while the fragment is detached, and updateSocialNames calls
		// getResources, which throws when the fragment is not attached.
		if (isAdded()) {
			updateSocialNames();
		}
	}

	private void updateSocialNames() {
		final UserPreferences userPreferences = App.getUserPreferences();

		// Without preferences the labels keep their current text.
		if (userPreferences == null) return;

        String tapToConnect = getResources().getString(R.string.tap_to_connect);
        String connectedAs = getResources().getString(R.string.connected_as);

        // Each label shows either tap_to_connect or connected_as plus a space and the name; for
        // example, a Facebook name of "Ann" gives the connected_as text followed by " Ann".
        if (userPreferences.getFacebookName().isEmpty()) {
            viewBinding.fbSocialNetworkUserName.setText(tapToConnect);
        }
        else {
            String fbName = connectedAs + " " + userPreferences.getFacebookName();

            viewBinding.fbSocialNetworkUserName.setText(fbName);
        }

        if (userPreferences.getTwitterName().isEmpty()) {
            viewBinding.twSocialNetworkUserName.setText(tapToConnect);
        }
        else {
            String twitterName = (connectedAs + " " + userPreferences.getTwitterName());

            viewBinding.twSocialNetworkUserName.setText(twitterName);
        }

        if (userPreferences.getGPlusName().isEmpty()) {
            viewBinding.gpSocialNetworkUserName.setText(tapToConnect);
        }
        else {
            String gPlusName = (connectedAs + " " + userPreferences.getGPlusName());

            viewBinding.gpSocialNetworkUserName.setText(gPlusName);
        }
	}

	/**
	 * Only the FACEBOOK case updates a label here, and it shows the raw first bundle name without
	 * the connected_as prefix; any other type only hides the progress indicator.
	 */
	private SocialLinkListener getSocialLinkListener(final ContactListType socialType) {
		return new SocialLinkListener() {
			@Override
			public void success(SocialAuthBundle... userBundle) {
				if (isAdded()) {
					hideProgressFromActionBar();

					// A null or empty bundle array produces an empty name.
					String socialName = (userBundle != null && userBundle.length > 0 ? userBundle[0].socialUserName : "");

					switch (socialType) {
					case FACEBOOK:
						final String fbName = socialName;

						// runOnUiThread keeps the view update on the main thread whatever thread
						// calls success.
						getActivity().runOnUiThread(() -> viewBinding.fbSocialNetworkUserName.setText(fbName));

						break;

					default:
						break;
					}
				}
			}

			@Override
			public void fail(String possibleError) {
				// Unlike success, fail runs without an isAdded check.
				hideProgressFromActionBar();

				LogUtils.LOGE(TAG, possibleError);
			}
		};
	}
}
