/*
 * Describes one pending upload, either of a report or of an avatar image, bundling the session
 * values the upload needs. The factories fill it: one takes every value as an argument, one reads
 * them from a Report and a UserSession, and the avatar factory stores the image Uri and puts
 * AVATAR_REPORT_ID_HACK in reportId. Tasks travel through Java serialization, where writeObject
 * and readObject carry the Uri as a string.
 */
package com.dalsaren.clashot.dto;

import android.content.Context;
import android.net.Uri;

import com.dalsaren.clashot.auth.UserSession;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class Task implements Serializable {
    
    /**
     * Value -100 placed in reportId of avatar tasks. Being static, it is read again at each
     * createAvatarTask call.
     */
    public static long AVATAR_REPORT_ID_HACK = -100;

    private static final long serialVersionUID = 1L;
    public static enum TASK_TYPE {
        REPORT(0),
        AVATAR(1);
        
        private final int value;
        
        private TASK_TYPE(int value) {
            this.value = value;
        }
        
        public int getValue() { return value; }
        
        /**
         * Linear search over the constants, so 1 gives AVATAR, while any value other than 0 or 1
         * throws IllegalArgumentException.
         */
        public static TASK_TYPE get(int value) {
            for (TASK_TYPE l: TASK_TYPE.values()) {
                if (l.getValue() == value)
                    return l;
            }
            
            throw new IllegalArgumentException("No value found");
        }
    }
    
    public long id;
    public long reportId;
    public TASK_TYPE task_type;
    public String swfu_ssid;
    public String login;
    public String udid;
    public String uploadurl;
    /**
     * Marked transient and mirrored in uriString, so the Uri travels in its string form.
     */
    public transient Uri uri;
    private String uriString;

    /**
     * uriString must be set before defaultWriteObject writes the fields, or a string left from an
     * earlier state would be written. A null uri is written as null.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        uriString = uri != null ? uri.toString() : null;
        out.defaultWriteObject();
    }

    /**
     * The fields are read first so that uriString is available. The Uri is then rebuilt by parsing
     * it, and stays null when no string was stored.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        uri = uriString != null ? Uri.parse(uriString) : null;
    }

    public String lang;
    public String token;
    public String salt;
    public String user_id;
    
    public String swfu_user_ih;
    
    public static Task createReportTask(long report_id, String upload_url, String login, String sid, String udid,
        String lang, String token, String salt, String user_id, String swfu_user_ih) {
         Task task = new Task();
         task.reportId = report_id;
         task.uploadurl = upload_url;
         task.login = login;
         task.swfu_ssid = sid;
         task.task_type = TASK_TYPE.REPORT;
         task.udid = udid;
         task.token = token;
         task.lang = lang;
         task.salt = salt;
         task.user_id = user_id;
         task.swfu_user_ih = swfu_user_ih;
         
         return task;
     }
    
    /**
     * reportId takes the report's localId, so a report made with REPORT_TYPE_NEW passes its
     * creation time and one never stamped passes -1.
     */
    public static Task createReportTask(Context ctx, Report report, UserSession userSession) {
        Task task = new Task();
        task.reportId = report.localId;
        task.uploadurl = userSession.getUploadUrl();
        task.login = userSession.getCurrentDeviceUser();
        task.swfu_ssid = userSession.getSid();
        task.task_type = TASK_TYPE.REPORT;
        task.udid = UserSession.getUUID(ctx);
        task.token = userSession.token();
        task.lang = UserSession.lang();
        task.salt = userSession.salt();
        task.user_id = userSession.getUserId();
        task.swfu_user_ih = userSession.swfuUserIh();

        return task;
    }
    
    /**
     * Unlike the report factories, this sets uri and leaves swfu_user_ih null.
     */
    public static Task createAvatarTask(Uri uri, String sid, String upload_url, String login, String udid, String lang,
            String token, String salt, String user_id) {
        Task task = new Task();
        
        task.uri = uri;
        task.task_type = TASK_TYPE.AVATAR;
        task.swfu_ssid = sid;
        task.uploadurl = upload_url;
        task.login = login;
        task.udid = udid;
        task.lang = lang;
        task.token = token;
        task.user_id = user_id;
        task.salt = salt;
        
        task.reportId = AVATAR_REPORT_ID_HACK;
        
        return task;
    }
    
}
