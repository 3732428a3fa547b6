/*
 * Looks up the activity's two social sign-in fragments by tag when this fragment attaches, and
 * keeps them for subclasses to reach through the getters.
 */
package com.dalsaren.clashot.fragments;

import android.app.Activity;

import com.dalsaren.clashot.activities.BaseActivity;
import com.dalsaren.clashot.auth.SocialAuthFragment;
import com.dalsaren.clashot.social.FacebookSocialAuthFragment;

public class BaseFragmentWithInitializedSocial extends BaseFragment {

    private SocialAuthFragment socialAuthFragment;
    private FacebookSocialAuthFragment facebookSocialAuthFragment;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Runs after super.onAttach so that getActivity() already returns the attaching activity.
        initSocialAuthFragment();
    }

    /**
     * Both lookups cast the activity to BaseActivity and query its support fragment manager, and a
     * field stays null when no fragment with that tag has been added yet, so callers of the
     * getters must allow for null.
     */
    public void initSocialAuthFragment() {
        socialAuthFragment = (SocialAuthFragment)
                ((BaseActivity)getActivity()).getSupportFragmentManager().
                        findFragmentByTag(SocialAuthFragment.FRAGMENT_TAG);
        facebookSocialAuthFragment = (FacebookSocialAuthFragment)
                ((BaseActivity)getActivity()).getSupportFragmentManager().
                        findFragmentByTag(FacebookSocialAuthFragment.FRAGMENT_TAG);
    }

    public SocialAuthFragment getSocialAuthFragment() {
        return socialAuthFragment;
    }

    public FacebookSocialAuthFragment getFacebookSocialAuthFragment() {
        return facebookSocialAuthFragment;
    }
}
