/*
 * Turns a Unix timestamp in seconds into a rough "time ago" string that uses the largest unit with
 * a nonzero count.
 */
package com.dalsaren.clashot.utils;

import android.content.Context;
import android.content.res.Resources;

import com.dalsaren.clashot.R;

import java.util.concurrent.TimeUnit;

public class UnixTimestampConverter {

	public static String convertToTimePassed(long timeStamp, Context context){
		String timePassedStr;
		Resources resources = context.getResources();
		// The timestamp is in seconds, so it is scaled to milliseconds before subtracting.
		long dateDiff = System.currentTimeMillis() - 1000L*timeStamp;
		int days = (int) TimeUnit.MILLISECONDS.toDays(dateDiff);
		if(days > 0){
			// Counts are truncated with 365, 30 and 7 days per unit: 400 days gives 1 year, 45
			// gives 1 month, 10 gives 1 week and 3 stays 3 days.
			int years = (int) (days/365f);
			if(years > 0){
				timePassedStr = years + " " + resources.getString(R.string.years);
			}else {
				int month = (int) (days / 30f);
				if (month > 0) {
					timePassedStr = month + " " + resources.getString(R.string.months);
				}else{
					int weeks = (int)(days / 7f);
					if(weeks > 0) {
						timePassedStr = weeks + " " + resources.getString(R.string.weeks);
					}else{
						timePassedStr = days + " " + resources.getString(R.string.days);
					}
				}
			}
		}else{
			int hours = (int) TimeUnit.MILLISECONDS.toHours(dateDiff);
			if(hours > 0){
				timePassedStr = hours + " " + resources.getString(R.string.hours);
			}else{
				int minutes = (int) TimeUnit.MILLISECONDS.toMinutes(dateDiff);
				// Times less than a minute ago, and future timestamps with a negative difference,
				// both show as 1 minute.
				if(minutes <= 0){
					minutes = 1;
				}
				timePassedStr = minutes + " " + resources.getString(R.string.minutes);
			}
		}
		return timePassedStr;
	}
}
