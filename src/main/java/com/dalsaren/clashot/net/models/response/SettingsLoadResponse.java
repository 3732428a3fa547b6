/*
 * Carries a user's settings as a server response. Gson maps each JSON key into an int, and a
 * getter reads it back as a boolean by testing for exactly 1.
 */
package com.dalsaren.clashot.net.models.response;

import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class SettingsLoadResponse {
    /**
     * Deserialize with this type, not the class, so the payload lands in ResponseWrapper's data
     * field.
     */
    public static final Type TYPE = new TypeToken<ResponseWrapper<SettingsLoadResponse>>() {
    }.getType();

    @SerializedName("always_resell")
    public int     alwaysResell;

    @SerializedName("never_ask_sale")
    public int     neverAskSale;

    @SerializedName("get_news")
    public int     getNews;

    @SerializedName("to_sale")
    public int     toSale;

    @SerializedName("copy_to_mail")
    public int     sendCopyToMail;

    @SerializedName("notify_comments")
    public int     notifyComments;

    @SerializedName("notify_sale")
    public int     notifySale;

    @SerializedName("notify_sale_add")
    public int     notifySaleAdd;

    @SerializedName("show_location")
    public int     showLocation;

    @SerializedName("tutorial_showed")
    public int tutorialShowed;

    @SerializedName("push_options")
    public PushOptions pushOptions;

    /**
     * Filled from a JSON key literally named "0". Being boxed, it stays null when that key is
     * absent.
     */
    @SerializedName("0")
    public Boolean someParam;


    /**
     * Getter names differ from their fields here: isAlwaysSell reads alwaysResell and isNeverSale
     * reads neverAskSale. A value of 0, a missing key, or any value other than 1 gives false.
     */
    public boolean isAlwaysSell() {
        return alwaysResell == 1;
    }

    public boolean isNeverSale() {
        return neverAskSale == 1;
    }

    public boolean getNews() {
        return getNews == 1;
    }

    public boolean getToSale() {
        return toSale == 1;
    }

    public boolean getSendCopyToMail() {
        return sendCopyToMail == 1;
    }

    public boolean getNotifyComments() {
        return notifyComments == 1;
    }

    public boolean getNotifySale() {
        return notifySale == 1;
    }

    public boolean getNotifySaleAdd() {
        return notifySaleAdd == 1;
    }

    public boolean getShowLocation() {
        return showLocation == 1;
    }

    public boolean getTutorialShowed() {
        return tutorialShowed == 1;
    }
}
