package com.dalsaren.clashot.auth;

/**
 * Lists the social-account actions, with NONE for no action.
 */
public enum SocialAuthAction {

	LOGIN,
	LINK,
	PUBLISH,
	NONE;

}
