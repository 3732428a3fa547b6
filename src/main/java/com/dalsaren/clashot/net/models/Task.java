/*
 * Carries what an upload needs for one report: the report's local id, the upload URL, and the
 * session and user credentials. One factory copies these values from UserPreferences when it is
 * called, and the other takes each value as an argument. hashCode combines the login with
 * whichever ids are positive.
 */
package com.dalsaren.clashot.net.models;

import android.content.Context;
import android.text.TextUtils;

import com.dalsaren.clashot.auth.UserPreferences;

import java.io.Serializable;

public class Task implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Neither factory sets this, so it stays 0 unless assigned elsewhere, and hashCode skips it
     * while it is not positive.
     */
    public long id;

    public String uploadurl;
    public String login;
    public String swfu_ssid;
    public String udid;
    public String token;
    public String lang;
    public String salt;
    public String user_id;
    public String swfu_user_ih;

    public long reportId;

    /**
     * Values are read once at call time, so later changes to the preferences do not reach this
     * task. A report without a local id gives reportId -1.
     */
    public static Task createReportTask(Context ctx, Report report, UserPreferences userPreferences) {
        Task instance = new Task();
        instance.reportId = report.localId;
        instance.uploadurl = userPreferences.getUploadUrl();
        instance.login = userPreferences.getCurrentDeviceUser();
        instance.swfu_ssid = userPreferences.getSid();
        instance.udid = UserPreferences.getUUID(ctx);
        instance.token = userPreferences.getToken();
        instance.lang = UserPreferences.getDefaultLanguage();
        instance.salt = userPreferences.getSalt();
        instance.user_id = userPreferences.getUserId();
        instance.swfu_user_ih = userPreferences.getSwfuUserIh();
        return instance;
    }

    /**
     * The parameter order differs from the field order, because lang comes before token. Callers
     * must pass arguments in this order.
     */
    public static Task createReportTask(
            long report_id,
            String upload_url,
            String login,
            String sid, String udid,
            String lang,
            String token,
            String salt,
            String user_id,
            String swfu_user_ih) {
        Task instance = new Task();
        instance.reportId = report_id;
        instance.uploadurl = upload_url;
        instance.login = login;
        instance.swfu_ssid = sid;
        instance.udid = udid;
        instance.token = token;
        instance.lang = lang;
        instance.salt = salt;
        instance.user_id = user_id;
        instance.swfu_user_ih = swfu_user_ih;
        return instance;
    }

    /**
     * A null or empty login and ids that are not positive are left out. For example, a task with
     * only login set hashes to 31 * 17 + login.hashCode().
     */
    @Override
    public int hashCode() {
        int result = 17;
        if (!TextUtils.isEmpty(login)) {
            result = 31 * result + login.hashCode();
        }
        if (id > 0) {
            result = 31 * result + (int) (id ^ (id >>> 32));
        }
        if (reportId > 0) {
            result = 31 * result + (int) (reportId ^ (reportId >>> 32));
        }
        return result;
    }
}
