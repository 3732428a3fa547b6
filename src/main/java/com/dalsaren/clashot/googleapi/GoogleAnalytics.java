/*
 * Wraps Google Analytics EasyTracker so that an activity can start and stop tracking and send
 * events for searches and for registration through Facebook, Twitter, Google Plus or Clashot.
 * startAnalytics builds an instance and calls start, which assigns easyTracker and tracker. stop
 * and every track method dereference those fields, so start must run first. Each event uses a
 * fixed category and action, plus a label built from the device id and, where given, the user name
 * and failure reason.
 */
package com.dalsaren.clashot.googleapi;

import android.app.Activity;
import android.content.Context;

import com.dalsaren.clashot.utils.LogUtils;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.Tracker;

public class GoogleAnalytics {


	/**
	 * Written fully qualified because this class has the same simple name as the library class.
	 */
	com.google.analytics.tracking.android.GoogleAnalytics analytics;
	EasyTracker easyTracker; 
    Tracker tracker; 
    /**
     * Sent as the numeric value of every event; nothing in this class changes it from 0.
     */
    long value = 0; 
    
    public GoogleAnalytics(Context ctx){
    	
         analytics = 
    			com.google.analytics.tracking.android.GoogleAnalytics.getInstance(ctx);
     	  
    }
    
    /**
     * Prints the stack trace and returns null if construction or start throws, so callers must
     * check the result before using it.
     */
    public static GoogleAnalytics startAnalytics(Activity act){
    	try{
	        GoogleAnalytics ga = new GoogleAnalytics(act);
	     
	        ga.start(act);
	
	        return ga;
        
    	}
    	catch(Exception exc){
    		exc.printStackTrace();
    		return null;
    	}
    }

    public  void start(Activity act){
    	// activityStart runs before the tracker is read; until this method runs, tracker stays
    	// null.
    	easyTracker = EasyTracker.getInstance();
 	    easyTracker.activityStart(act);
 	  	tracker = EasyTracker.getTracker();

       
    }

    public void stop(Activity act){
    	
		  // Throws NullPointerException if start was never called, because easyTracker is assigned
		  // only there.
		  easyTracker.activityStop(act);
		
    
    }

    public void trackSearch(String text){
    	// Logs at error level through LogUtils each time a search is tracked.
    	LogUtils.LOGE("track", "track search");
    	// Category, action, label and value go in trackEvent's four parameter slots; the label
    	// here is the raw search text.
    	tracker.trackEvent("search", // category
			                    "search clicked", // action - string
			                    text, // label - string
			                     value); // value
    	
    
    }

    /**
     * Success labels join the device id and the user name; the failure variants below add the
     * reason after a line break.
     */
    public void trackFacebookRegistrationSuccess(String user, String deviceID){
    	
		tracker.trackEvent("registration", // category
                "registration fb finished", // action - string
                "Device id" + deviceID + ", user: " + user + " successfully registered! ", // label - string
                 value); // value
    
    }
    
    public void trackFacebookRegistrationFailed(String user, String reason, String deviceID){
    	
		tracker.trackEvent("registration", // category
                "registration fb failed", // action - string
                "Device id" + deviceID + ", user: " + user  + " not registered.\n Reason: " + reason , // label - string
                 value); // value
    
    }
    
    /**
     * Start events carry no user, so their label holds only the device id.
     */
    public void trackFacebookRegistrationStarted(String deviceID){
    	
		tracker.trackEvent("registration", // category
                "facebook registration start", // action - string
                "Device " + deviceID + " begin fb registration", // label - string
                 value); // value
    
    }
    
    public void trackClashotRegistrationSuccess(String user, String deviceID){
    	
		tracker.trackEvent("registration", // category
                "registration clashot finished", // action - string
                "Device id" + deviceID + ", user: " + user + " successfully registered! ", // label - string
                 value); // value
    
    }

    public void trackClashotRegistrationFailed(String user,String reason, String deviceID){
    	
		tracker.trackEvent("registration", // category
                "registration clashot failed", // action - string
                "Device id" + deviceID + ", user: " + user  + " not registered.\n Reason: " + reason , // label - string
                 value); // value
    
    }

    public void trackTwitterRegistrationStarted(String deviceID){
    	
		tracker.trackEvent("registration", // category
                "twitter registration start", // action - string
                "Device " + deviceID + " begin twitter registration", // label - string
                 value); // value
    
    }
    
    public void trackTwitterRegistrationSuccess(String user, String deviceID){
    	
		tracker.trackEvent("registration", // category
                "twitter registration finished", // action - string
                "Device id" + deviceID + ", user: " + user + " successfully registered! ", // label - string
                 value); // value
    
    }
    
    public void trackTwitterRegistrationFailed(String user, String reason, String deviceID){
    	
		tracker.trackEvent("registration", // category
                "twitter registration failed", // action - string
                "Device id" + deviceID + ", user: " + user  + " not registered.\n Reason: " + reason , // label - string
                 value); // value
    
    }

    public void trackGooglePlusRegistrationStarted(String deviceID){
    	
		tracker.trackEvent("registration", // category
                "google plus registration start", // action - string
                "Device " + deviceID + " begin google plus registration", // label - string
                 value); // value
    
    }
    
    public void trackGooglePlusRegistrationSuccess(String user, String deviceID){
    	
		tracker.trackEvent("registration", // category
                "google plus registration finished", // action - string
                "Device id" + deviceID + ", user: " + user + " successfully registered! ", // label - string
                 value); // value
    
    }
    
    public void trackGooglePlusRegistrationFailed(String user, String reason, String deviceID){
    	
		tracker.trackEvent("registration", // category
                "google plus registration failed", // action - string
                "Device id" + deviceID + ", user: " + user  + " not registered.\n Reason: " + reason , // label - string
                 value); // value
    
    }


}
