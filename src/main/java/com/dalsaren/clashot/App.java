/*
 * Android application object that sets up process-wide services at startup and exposes them
 * through static fields, so any code can reach the request manager, preferences, database helper,
 * analytics tracker and event channels without holding a reference. onCreate fills those fields in
 * a fixed order, and the static getters return null until it has run. Two Otto producer methods
 * replay the stored message-count and cart-count events to new bus subscribers, while RxJava
 * subjects carry shared report and expert-balance updates.
 */
package com.dalsaren.clashot;

import android.content.Context;
import android.os.Build;
import android.support.annotation.StringRes;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;
import android.support.v7.app.AppCompatDelegate;
import android.util.Log;

import com.dalsaren.clashot.auth.UserPreferences;
import com.dalsaren.clashot.events.OnCartNewItemsCountChangedEvent;
import com.dalsaren.clashot.module.AppModule;
import com.dalsaren.clashot.net.VolleyRequestManager;
import com.dalsaren.clashot.net.models.FeedReport;
import com.dalsaren.clashot.services.sender.SendReportService;
import com.dalsaren.clashot.ui.messages.events.NewMessagesCountEvent;
import com.dalsaren.clashot.utils.LogUtils;
import com.facebook.FacebookSdk;
import com.facebook.LoggingBehavior;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.squareup.otto.Bus;
import com.squareup.otto.Produce;
import com.squareup.otto.ThreadEnforcer;

import dagger.ObjectGraph;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collections;
import java.util.List;

public class App extends MultiDexApplication {

	public static final String TAG = "Clashot";

	public static App app;

	private static VolleyRequestManager volleyRequestManager;
	private static UserPreferences userPreferences;
	private static DatabaseUtils databaseUtils;

	//GA
	private static GoogleAnalytics analytics;
	private static Tracker tracker;

	/**
	 * ThreadEnforcer.ANY lets events be posted and handlers registered from any thread, not only
	 * the main one.
	 */
	public static Bus BUS = new Bus(ThreadEnforcer.ANY);

	private static NewMessagesCountEvent lastMessagesCountEvent;
	/**
	 * Starts with both flags false so a subscriber that registers before any cart update still
	 * gets a value from the producer.
	 */
	private static OnCartNewItemsCountChangedEvent onCartNewItemsCountChangedEvent = new OnCartNewItemsCountChangedEvent(false, false);
	/**
	 * A PublishSubject delivers only reports pushed after a subscriber attaches; earlier shares
	 * are not replayed.
	 */
	private static PublishSubject<FeedReport> onShareReport = PublishSubject.create();
	/**
	 * A BehaviorSubject hands its latest value, starting at 0, to each new subscriber.
	 */
	private static BehaviorSubject<Float> onExpertBalance = BehaviorSubject.createDefault(0F);

	private ObjectGraph applicationGraph;

	public static GoogleAnalytics getAnalytics() { return analytics; }
	public static Tracker getTracker() { return tracker; }

	public static NewMessagesCountEvent getLastMessagesCountEvent() {
		return lastMessagesCountEvent;
	}

	public static void updateLastMessageCountEvent(NewMessagesCountEvent event) {
		lastMessagesCountEvent = event;
	}

	/**
	 * Only stores the event without posting it, so subscribers receive it through the producer
	 * when they register.
	 */
	public static void updateInCartCount(OnCartNewItemsCountChangedEvent onCartItemsCountChangedEvent) {
		onCartNewItemsCountChangedEvent = onCartItemsCountChangedEvent;
	}

	public static VolleyRequestManager getVolleyRequestManager() {
		return volleyRequestManager;
	}

	public static UserPreferences getUserPreferences() {
		return userPreferences;
	}

	/**
	 * MD5 hex of userID + token + json (unless empty or "{}") + salt.
	 */
	public static String sign(String userID, String token, String salt, String json) {
		StringBuffer hexString = new StringBuffer();
		String r = "";

		try {
			r = r.concat(userID.concat(token));
			// The JSON part is skipped when null, empty or exactly "{}", so these three cases give
			// the same signature for the same user, token and salt.
			if (json != null && json.length() > 0 && !json.equals("{}")) {
				r = r.concat(json.toString());
			}
			r = r.concat(salt);

			MessageDigest md = MessageDigest.getInstance("MD5");
			md.update(r.getBytes());

			byte byteData[] = md.digest();
			// Each digest byte becomes two lowercase hex digits: the 0xff mask removes the sign,
			// so byte -1 gives 255, "ff", and byte 10 gives "a", padded to "0a". The 16-byte MD5
			// digest yields 32 characters.
			for (int i = 0; i < byteData.length; i++) {
				String hex = Integer.toHexString(0xff & byteData[i]);
				while (hex.length() < 2) {
					hex = "0" + hex;
				}
				hexString.append(hex);
			}

			r = hexString.toString();

		} catch (NoSuchAlgorithmException e) {
			LogUtils.LOGE(App.TAG, e.getMessage(), e);
		}

		return r;
	}

	public static DatabaseUtils getDatabaseUtils() {
		return databaseUtils;
	}

	public static String getAppVersion() {
		return "ANDROID_3.2_" + Build.VERSION.RELEASE;
	}

	@Produce
	public NewMessagesCountEvent produceLastMessagesCount() {
		return lastMessagesCountEvent;
	}

	@Produce
	public OnCartNewItemsCountChangedEvent produceInCartCountChangedEvent() {
		return onCartNewItemsCountChangedEvent;
	}

	/**
	 * Run as early as possible
	 */
	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		MultiDex.install(this);
	}

	@Override
	public void onCreate() {
		super.onCreate();

		app = this;

		Log.e(TAG, "Version Number: " + getAppVersion());

		AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

		databaseUtils = new DatabaseUtils(this);

		// Registering the application object is what makes the two producer methods visible to the
		// bus.
		BUS.register(this);
		// Because the subject replays its latest value, this logs 0 at once, then each later
		// balance.
		getExpertBalanceObservable()
				.subscribe(aFloat -> Log.e("NEW BALANCE", "" + aFloat),
						Throwable::printStackTrace);

		userPreferences = new UserPreferences(this);
		volleyRequestManager = new VolleyRequestManager(this);
		// Modules come from getModules, which subclasses may override to supply a different graph.
		applicationGraph = ObjectGraph.create(getModules().toArray());

		//GA
		analytics = GoogleAnalytics.getInstance(this);
		// The dispatch period is given in seconds, so stored hits are sent every 30 minutes.
		analytics.setLocalDispatchPeriod(1800);
		tracker = analytics.newTracker("UA-00000000-0");
		tracker.enableExceptionReporting(false);
		tracker.enableAdvertisingIdCollection(true);
		tracker.enableAutoActivityTracking(true);

		FacebookSdk.sdkInitialize(getApplicationContext());
		// Access tokens are only logged in debug builds
		if (BuildConfig.DEBUG) {
			FacebookSdk.addLoggingBehavior(LoggingBehavior.INCLUDE_ACCESS_TOKENS);
		}

		AppEventsLogger.activateApp(this);

		// Resend reports that haven't been sent yet
		SendReportService.enqueueAll();

	}

	protected List<Object> getModules() {
		return Collections.singletonList(new AppModule(this));
	}

	public ObjectGraph getApplicationGraph() {
		return applicationGraph;
	}

	/**
	 * Reads the static app instance, so it only works after onCreate has run.
	 */
	public static String getStr(@StringRes int res, Object... args) {
		//noinspection ConstantConditions
		return app.getString(res, args);
	}

	public static void shareReport(FeedReport feedReport) {
		onShareReport.onNext(feedReport);
	}

	public static Observable<FeedReport> getOnShareReport() {
		return onShareReport;
	}

	public static void setExpertBalance(float balance) {
		onExpertBalance.onNext(balance);
	}

	public static Observable<Float> getExpertBalanceObservable() {
		return onExpertBalance;
	}

}
