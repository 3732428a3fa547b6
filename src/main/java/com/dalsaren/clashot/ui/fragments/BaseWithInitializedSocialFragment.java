/*
 * Looks up the two social auth fragments that the host activity registered under their tags, so
 * subclasses can reach them through the getters. The lookup runs on attach and can be repeated
 * with initSocialAuthFragment.
 */
package com.dalsaren.clashot.ui.fragments;

import android.app.Activity;

import com.dalsaren.clashot.auth.SocialAuthFragment;
import com.dalsaren.clashot.social.FacebookSocialAuthFragment;

public class BaseWithInitializedSocialFragment extends BaseFragment {

  private SocialAuthFragment socialAuthFragment;
  private FacebookSocialAuthFragment facebookSocialAuthFragment;

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    initSocialAuthFragment();
  }

  public void initSocialAuthFragment() {
    // findFragmentByTag returns null when no fragment has that tag, so either getter can return
    // null.
    socialAuthFragment = (SocialAuthFragment) getActivity().getSupportFragmentManager()
        .findFragmentByTag(SocialAuthFragment.FRAGMENT_TAG);
    facebookSocialAuthFragment = (FacebookSocialAuthFragment) getActivity().getSupportFragmentManager()
        .findFragmentByTag(FacebookSocialAuthFragment.FRAGMENT_TAG);
  }

  public SocialAuthFragment getSocialAuthFragment() {
    return socialAuthFragment;
  }

  public FacebookSocialAuthFragment getFacebookSocialAuthFragment() {
    return facebookSocialAuthFragment;
  }
}
