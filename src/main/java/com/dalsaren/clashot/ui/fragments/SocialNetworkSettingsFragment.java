/*
 * Settings screen for one linked social network, chosen by the ContactListType given to the
 * constructor. It offers a back arrow, a share-activity switch stored in user preferences, and a
 * disconnect button. The button opens a confirmation popup. Confirming shows action-bar progress
 * and unlinks through the Facebook auth fragment or through the SocialAuth fragment with the
 * matching provider. On success the listener logs out of Facebook when needed, posts an account
 * event and pops this screen off the back stack. Cancelling, either unlink result, or destroying
 * the view hides the progress.
 */
package com.dalsaren.clashot.ui.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalsaren.clashot.App;
import com.dalsaren.clashot.R;
import com.dalsaren.clashot.databinding.FragmentSocialNetworkSettingsBinding;
import com.dalsaren.clashot.events.OnSocialAccountLinkedEvent;
import com.dalsaren.clashot.events.refactored.OnPopBackStackEvent;
import com.dalsaren.clashot.interfaces.SocialUnlinkListener;
import com.dalsaren.clashot.social.SocialAuthBundle;
import com.dalsaren.clashot.ui.contacts.ContactListType;
import com.dalsaren.clashot.utils.BlockingOnClickListener;
import com.dalsaren.clashot.utils.LogUtils;

import org.brickred.socialauth.android.SocialAuthAdapter;

@SuppressLint("ValidFragment")
public class SocialNetworkSettingsFragment extends BaseWithInitializedSocialFragment
{
    private FragmentSocialNetworkSettingsBinding viewBinding;
    private ContactListType socialType;

    private final static String TAG = SocialNetworkSettingsFragment.class.getSimpleName();

    /**
     * The network type lives only in this field, set here. onCreateView and the whole disconnect
     * flow read it.
     */
    public SocialNetworkSettingsFragment(ContactListType socialType)
    {
        this.socialType = socialType;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        viewBinding = FragmentSocialNetworkSettingsBinding.inflate(inflater, container, false);

        viewBinding.toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        viewBinding.toolbar.setNavigationOnClickListener(new BlockingOnClickListener()
        {
            @Override
            public void onClick2(View v)
            {
                if (getActivity() != null)
                {
                    getActivity().onBackPressed();
                }
            }
        });

        // The title text comes from the resource id carried by the network type.
        viewBinding.toolbar.setTitle(getString(socialType.headerResId));
        viewBinding.disconnectSocialNetworkButton.setOnClickListener(new BlockingOnClickListener()
        {
            @Override
            public void onClick2(View v)
            {
                // A new confirmation popup is built on each click.
                getDisconnectFragment().show(getActivity().getSupportFragmentManager(), null);
            }
        });

        viewBinding.switchShareActivity.setChecked(App.getUserPreferences().getShareActivityToTimeline());
        viewBinding.switchShareActivity.setOnCheckedChangeListener((compoundButton, isChecked) ->
                App.getUserPreferences().setShareActivityToTimeline(viewBinding.switchShareActivity.isChecked()));

        return viewBinding.getRoot();
    }

    private PopupMessageFragment getDisconnectFragment()
    {
        // This maps each of the three supported networks to its own unlink warning text.
        int messageResId = -1;
        switch (socialType)
        {
            case FACEBOOK:
                messageResId = R.string.unlink_facebook_warning;
                break;
            case TWITTER:
                messageResId = R.string.unlink_twitter_warning;
                break;
            case GOOGLE_PLUS:
                messageResId = R.string.unlink_gplus_warning;
                break;
        }

        final String message = getActivity().getString(messageResId);

        // The hide-progress callback sits next to the cancel label and the unlink lambda next to
        // the disconnect label. Cancelling therefore only clears progress, while confirming starts
        // the unlink.
        final PopupMessageFragment fpm = PopupMessageFragment.newInstance(
                getActivity(),
                null,
                message,
                null,
                null,
                this::hideProgressFromActionBar,
                getActivity().getString(R.string.cancel),
                () ->
                {
                    showProgressInActionBar();
                    if (socialType == ContactListType.FACEBOOK)
                    {

                        // Facebook unlinks through its own auth fragment. Twitter and Google+
                        // share the SocialAuth fragment and differ only in the provider passed.
                        getFacebookSocialAuthFragment().unlink(getSocialUnlinkListener(socialType));
                    }
                    else if (socialType == ContactListType.TWITTER)
                    {
                        getSocialAuthFragment().unlink(getSocialUnlinkListener(socialType), SocialAuthAdapter.Provider.TWITTER);
                    }
                    else if (socialType == ContactListType.GOOGLE_PLUS)
                    {
                        getSocialAuthFragment().unlink(getSocialUnlinkListener(socialType),SocialAuthAdapter.Provider.GOOGLEPLUS);
                    }
                },
                getActivity().getString(R.string.disconnect));
        return fpm;
    }

    private SocialUnlinkListener getSocialUnlinkListener(ContactListType socialType)
    {
        // Both callbacks check isAdded because the unlink may finish after this fragment has left
        // its activity.
        SocialUnlinkListener listener = new SocialUnlinkListener()
        {
            @Override
            public void success(SocialAuthBundle... userBundle)
            {
                if (isAdded())
                {
                    hideProgressFromActionBar();
                    if (socialType == ContactListType.FACEBOOK)
                    {
                        // For Facebook, the Facebook session is also logged out after the unlink
                        // succeeds.
                        getFacebookSocialAuthFragment().logoutFromFacebook();
                    }

                    // The account event lets other screens refresh their linked-account state, and
                    // the back-stack event closes this screen.
                    App.BUS.post(new OnSocialAccountLinkedEvent());
                    App.BUS.post(new OnPopBackStackEvent());
                }
            }

            @Override
            public void fail(String possibleError)
            {
                if (isAdded())
                {
                    hideProgressFromActionBar();
                    // A failed unlink only logs the message, and the screen stays open.
                    LogUtils.LOGE(TAG, possibleError);
                }
            }
        };
        return listener;
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // Progress is hidden here as well, so the action-bar spinner does not outlive the view if
        // an unlink is still pending.
        hideProgressFromActionBar();
    }
}
