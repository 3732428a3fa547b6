/*
 * Wraps a private SharedPreferences file holding per-device settings: the current login, a
 * Wi-Fi-only flag, the last cache clean, first-launch and popup flags, a saved registration form
 * and a verification flag. Each getter supplies its own default for keys never written, and each
 * setter writes with commit, so the value is on disk when the call returns.
 */
package com.dalsaren.clashot.auth;

import android.content.Context;
import android.content.SharedPreferences;

public class DevicePreferences {
	
	private SharedPreferences devicePreference;
	
	public DevicePreferences(Context context)
	{
		// The file is opened by name, so all instances in the app share the same stored values.
		devicePreference = context.getSharedPreferences("clashot_device_info_app", Context.MODE_PRIVATE);
	}
	
	public String getCurrentDeviceUser()
	{
		// Returns anonymous until a login is stored.
		return devicePreference.getString("login", "anonymous");
	}
	
	public void setCurrentDeviceUser(String user)
	{
		SharedPreferences.Editor ed = devicePreference.edit();
		ed.putString("login", user);
		ed.commit();
	}
	
	
	public void setExtrasAgreement(String value)
	{
		devicePreference.edit().putString("extras_agreement", value).commit();
	}
	
	public String getExtrasAgreement()
	{
		// Returns null until a value has been stored.
		return devicePreference.getString("extras_agreement", null);
	}
	
	public boolean getWifiOnly()
	{
		return devicePreference.getBoolean("via_WiFi", false);
	}
	
	public void setWifiOnly(boolean value)
	{
		SharedPreferences.Editor ed = devicePreference.edit();
		ed.putBoolean("via_WiFi", value);
		ed.commit();
	}
	
	public long getLastCacheClean()
	{
		// 0 means no clean has been recorded; the unit of the stored long is whatever callers
		// pass.
		return devicePreference.getLong("cache_clean_schedule", 0);
	}
	
	public void setLastCacheClean(long time)
	{
		SharedPreferences.Editor ed = devicePreference.edit();
		ed.putLong("cache_clean_schedule", time);
		ed.commit();
	}

    public boolean getIsAppLaunchedFirstTime()
    {
        // Defaults to true, so a fresh install reads as a first launch until false is stored.
        return devicePreference.getBoolean("isAppLaunchedFirstTime", true);
    }

    public void setIsAppLaunchedFirstTime(boolean value)
    {
        SharedPreferences.Editor ed = devicePreference.edit();
        ed.putBoolean("isAppLaunchedFirstTime", value);
        ed.commit();
    }

    public void setDontShowPopupDeleteReports(boolean flag)
    {
        SharedPreferences.Editor editor = devicePreference.edit();
        editor.putBoolean("popup_rep_delete", flag);
        editor.commit();
    }

    public boolean getDontShowPopupDeleteReports()
    {
        return devicePreference.getBoolean("popup_rep_delete", false);
    }

    public void saveRegistrationFormValues(String login, String password, String passwordConfirmation, String email) {
        // All four fields go into one edit and one commit, so they are saved together.
        devicePreference.edit().putString("registration_form_login", login)
                .putString("registration_form_password", password)
                .putString("registration_form_passwordConfirmation", passwordConfirmation)
                .putString("registration_form_email", email)
                .commit();
    }

    public void clearRegistrationForm() {
        // Writes empty strings rather than removing the keys; since the getters also default to an
        // empty string, a cleared form reads the same as one never saved.
        devicePreference.edit().putString("registration_form_login", "")
                .putString("registration_form_password", "")
                .putString("registration_form_passwordConfirmation", "")
                .putString("registration_form_email", "")
                .commit();
    }

    public String getSavedRegistrationLogin() {
        return devicePreference.getString("registration_form_login", "");
    }

    public String getSavedRegistrationPassword() {
        return devicePreference.getString("registration_form_password", "");
    }

    public String getSavedRegistrationPasswordConfirmation() {
        return devicePreference.getString("registration_form_passwordConfirmation", "");
    }

    public String getSavedRegistrationEmail() {
        return devicePreference.getString("registration_form_email", "");
    }

    public Boolean isVersionWithVerification() {
        // The primitive result is boxed, so this never returns null.
        return devicePreference.getBoolean("versionWithVerification", false);
    }

    public void setVersionWithVerification(boolean withVerification) {
        devicePreference.edit().putBoolean("versionWithVerification", withVerification).commit();
    }
}
