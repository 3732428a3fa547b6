/*
 * Builds a list of UserNotification objects from the "data" array of a server response in the
 * background and hands the list to OnLoadCompleteListener. Each array element is parsed on its
 * own. An unknown type, a JSON null data field or a JSONException skips only that element after
 * logging it, so one bad message does not drop the rest. The image entries decide which of Author,
 * ReportInfo and SystemInfo a notification carries. A missing array yields null and no callback,
 * while an empty one still reaches the listener.
 */
package com.dalsaren.clashot.fragments.notifications;

import android.text.Html;

import com.dalsaren.clashot.core.FixedAsyncTask;
import com.dalsaren.clashot.fragments.FragmentNotifications;
import com.dalsaren.clashot.utils.LogUtils;
import com.dalsaren.clashot.utils.WebClient;
import com.dalsaren.clashot.utils.api.ServerResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoadMessagesTask extends FixedAsyncTask<Integer, Void, List<UserNotification>> {
    /**
     * Reads "FragmentNotifications:LoadMessagesTask", which groups these logs under the
     * notifications screen.
     */
    private static final String LOG_TAG = FragmentNotifications.class.getSimpleName()+":"+LoadMessagesTask.class.getSimpleName();
    private final WebClient webClient;
    private final OnLoadCompleteListener onLoadCompleteListener;
    public LoadMessagesTask(final WebClient webClient,
                            final OnLoadCompleteListener onLoadCompleteListener) {
        this.webClient = webClient;
        this.onLoadCompleteListener = onLoadCompleteListener;
    }
    @Override
    protected List<UserNotification> doInBackground(Integer... params) {
        ServerResponse response = null;// placeholder: no request is made, so nothing gets loaded
        JSONArray objectsJsonArray = null;
        try {
            objectsJsonArray = response.getJSONResponse().getJSONArray("data");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Stays null unless the array was read. onPostExecute treats null differently from an
        // empty list.
        List<UserNotification> notificationsList = null;
        if (objectsJsonArray != null) {
            notificationsList = new ArrayList<>();

            for (int jsonObjectIndex = 0; jsonObjectIndex < objectsJsonArray.length(); jsonObjectIndex++) {
                // Declared outside the try so the catch can log the raw element that failed.
                JSONObject jsonMessage = null;
                try {
                    jsonMessage = objectsJsonArray.getJSONObject(jsonObjectIndex);
                    UserNotification.Type messageType = null;
                    try {
                        // valueOf throws IllegalArgumentException for a name that is not in
                        // UserNotification.Type. That is caught here and leaves messageType null,
                        // so the element is skipped. A missing key instead throws JSONException,
                        // which goes to the outer catch.
                        messageType = UserNotification.Type.valueOf(jsonMessage.getString("mesage_type"));
                    } catch (IllegalArgumentException e) {
                        LogUtils.LOGWTF(LOG_TAG, e);
                        LogUtils.LOGI(LOG_TAG, jsonMessage.toString());
                    }
                    // Android's org.json getString returns "null" for a JSON null, so this string
                    // check skips messages whose data is null as well as those without it.
                    if (messageType != null && jsonMessage.has("data") && !jsonMessage.getString("data").equals("null")) {
                        JSONObject jsonDataObject = jsonMessage.getJSONObject("data");
                        UserNotification.Author messageAuthor = null;
                        UserNotification.ReportInfo reportInfo = null;
                        UserNotification.SystemInfo systemInfo = null;

                        if (jsonDataObject.has("images")) {
                            JSONArray jsonImagesArray = jsonDataObject.getJSONArray("images");

                            // Only the first two entries are read, each sorted by image_type. Any
                            // type other than avatar counts as the report image, and a later entry
                            // of the same kind replaces the earlier one. For example, [avatar,
                            // report] fills both, while [avatar, avatar] keeps the second avatar
                            // and no report.
                            if (jsonImagesArray.length() > 0) {
                                JSONObject imageAvatarObject = null;
                                JSONObject imageReportObject = null;

                                JSONObject imageObject = jsonImagesArray.getJSONObject(0);
                                String imageType = imageObject.getString("image_type");
                                if (imageType.equals("avatar"))
                                    imageAvatarObject = imageObject;
                                else
                                    imageReportObject = imageObject;

                                if (jsonImagesArray.length() > 1) {
                                    imageObject = jsonImagesArray.getJSONObject(1);
                                    imageType = imageObject.getString("image_type");
                                    if (imageType.equals("avatar"))
                                        imageAvatarObject = imageObject;
                                    else
                                        imageReportObject = imageObject;
                                }

                                if (imageAvatarObject != null) {
                                    JSONObject imageDataObject = imageAvatarObject.getJSONObject("image_data");
                                    // These four system-like types get only an avatar URL, as
                                    // SystemInfo. Every other type gets an Author whose social
                                    // flags are true only when the icon value is 1.
                                    if (messageType == UserNotification.Type.message_system ||
                                            messageType==UserNotification.Type.message_expert_invite ||
                                            messageType==UserNotification.Type.message_mission ||
                                            messageType==UserNotification.Type.message_mission_finished) {
                                        systemInfo = new UserNotification.SystemInfo(imageDataObject.getString("avatar"));
                                    } else {
                                        JSONObject imageIconsObject = imageAvatarObject.getJSONObject("image_icons");
                                        messageAuthor = new UserNotification.Author(
                                            imageDataObject.getLong("user_id"),
                                            imageDataObject.getString("avatar"),
                                            imageIconsObject.getInt("facebook")==1,
                                            imageIconsObject.getInt("twitter")==1,
                                            imageIconsObject.getInt("google")==1);
                                    }
                                }
                                if (imageReportObject != null) {
                                    JSONObject imageDataObject = imageReportObject.getJSONObject("image_data");
                                    reportInfo = new UserNotification.ReportInfo(
                                            imageDataObject.getLong("report_id"),
                                            imageDataObject.getInt("report_item_id"),
                                            imageDataObject.getString("little_tn"),
                                            imageDataObject.getString("big_tn"));
                                }
                            }
                        } else {
                            // Without an images key, the author comes straight from data with all
                            // three social flags false. An empty images array instead leaves
                            // author, report and system info all null.
                            messageAuthor = new UserNotification.Author(jsonDataObject.getLong("user_id"), jsonDataObject.getString("avatar"), false, false, false);
                        }

                        // id arrives as a string and is parsed to a long. message is HTML and
                        // becomes a Spanned through Html.fromHtml.
                        notificationsList.add(new UserNotification(
                                Long.parseLong(jsonMessage.getString("id")),
                                jsonMessage.getString("title"),
                                jsonMessage.getString("date"),
                                Html.fromHtml(jsonMessage.getString("message")),
                                messageType,
                                messageAuthor,
                                reportInfo,
                                systemInfo));
                    }
                } catch (JSONException e) {
                    // Logs the element if it was read, otherwise only the exception, and the loop
                    // then continues with the next index.
                    if (jsonMessage != null)
                        LogUtils.LOGE(LOG_TAG, jsonMessage.toString(), e);
                    else
                        LogUtils.LOGE(LOG_TAG, e.toString());
                }
            }

        }
        return notificationsList;
    }

    @Override
    protected void onPostExecute(List<UserNotification> notifications) {
        // Only a null list is dropped. An empty list, such as a data array whose every element was
        // skipped, still reaches the listener.
        if(notifications!=null)
            onLoadCompleteListener.onLoadComplete(notifications);
    }

    public interface OnLoadCompleteListener {
        void onLoadComplete(List<UserNotification> notifications);
    }

}
