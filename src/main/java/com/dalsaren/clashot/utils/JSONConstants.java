/*
 * String keys used as field names in JSON, covering follow state and user profile fields such as
 * name, location and avatar.
 */
package com.dalsaren.clashot.utils;

public interface JSONConstants {

	public static final String IS_FOLLOW = "is_follow";
	public static final String USER_ID = "user_id";
	public static final String USERNAME = "username";
	public static final String DISPLAYED_NAME = "displayed_name";
	public static final String CITY = "city";
	public static final String COUNTRY = "country";
	public static final String AVATAR = "avatar";
}
