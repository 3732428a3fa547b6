/*
 * Reports search and sign-up events to Google Analytics through the app-wide tracker. Each public
 * method fixes a category and an action, builds a label from its arguments, and hands all three to
 * send, which wraps them in one event hit. Registration events share the "registration" category
 * and differ by provider and stage. Every hit carries the shared static value field.
 */
package com.dalsaren.clashot.net.api.googleapi;

import com.dalsaren.clashot.App;
import com.dalsaren.clashot.utils.LogUtils;
import com.google.android.gms.analytics.HitBuilders;

public class GoogleAnalytics {

	/**
	 * Package-visible and static, so it is the same for every event; nothing in this class changes
	 * it from 0.
	 */
	static long 	value 	= 0;

	/**
	 * Also writes an error-level log line before sending, and the raw query becomes the label.
	 */
	public static void trackSearch(String query) {
		LogUtils.LOGE("track", "track search");
		send("search", "search clicked", query);
	}
	
	/**
	 * The user name and device id go into the label as free text; a null argument is written as
	 * "null" by string concatenation.
	 */
	public static void trackFacebookRegistrationSuccess(String userName, String userUDID) {
		send("registration", "registration fb finished", "Device id" + userUDID + ", user: " + userName + " successfully registered! ");
	}
	
	/**
	 * Failure labels add the reason after a line break.
	 */
	public static void trackFacebookRegistrationFailed(String userName, String reason, String userUDID)	{
		send("registration", "registration fb failed", "Device id" + userUDID + ", user: " + userName + " not registered.\n Reason: " + reason);
	}
	
	/**
	 * Start events carry only the device id in the label.
	 */
	public static void trackFacebookRegistrationStarted(String userUDID) {
		send("registration", "facebook registration start", "Device " + userUDID + " begin fb registration");
	}

	public static void trackClashotRegistrationSuccess(String userName, String userUDID) {
		send("registration", "registration clashot finished",  "Device id" + userUDID + ", user: " + userName + " successfully registered! ");
	}
	
	public static void trackClashotRegistrationFailed(String userName, String reason, String userUDID) {
		send("registration", "registration clashot failed", "Device id" + userUDID + ", user: " + userName + " not registered.\n Reason: " + reason);
	}
	
	public static void trackTwitterRegistrationStarted(String userUDID) {
		send("registration", "twitter registration start", "Device " + userUDID + " begin twitter registration");
	}
	
	public static void trackTwitterRegistrationSuccess(String userName, String userUDID) {
		send("registration", "twitter registration finished", "Device id" + userUDID + ", user: " + userName + " successfully registered! ");
	}
	
	public static void trackTwitterRegistrationFailed(String userName, String reason, String userUDID) {
		send("registration", "twitter registration failed", "Device id" + userUDID + ", user: " + userName + " not registered.\n Reason: " + reason);
	}
	
	public static void trackGooglePlusRegistrationStarted(String userUDID) {
		send("registration", "google plus registration start", "Device " + userUDID + " begin google plus registration");
	}
	
	public static void trackGooglePlusRegistrationSuccess(String userName, String userUDID) {
		send("registration", "google plus registration finished", "Device id" + userUDID + ", user: " + userName + " successfully registered! ");
	}
	
	public static void trackGooglePlusRegistrationFailed(String userName, String reason, String userUDID) {
		send("registration", "google plus registration failed", "Device id" + userUDID + ", user: " + userName + " not registered.\n Reason: " + reason);
	}
	
	/**
	 * Needs App.getTracker() to return a tracker. A new hit is built on each call and holds the
	 * category, action, label and shared value.
	 */
	private static void send(String category, String action, String label) {
		App.getTracker().send(new HitBuilders.EventBuilder()
		.setCategory(category)
		.setAction(action)
		.setLabel(label)
		.setValue(value)
		.build());
	}
}
