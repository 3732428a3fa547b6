/*
 * Holds the wrapped login reply: the session token and salt, upload session values, profile data,
 * balances, expert fields, linked social accounts and nested settings. Most values map one-to-one
 * from snake_case keys. Money fields are boxed Doubles that stay null when a key is missing. The
 * agreement flag arrives as an integer and is turned into a boolean by its getter.
 */
package com.dalsaren.clashot.gson.response;

import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class LoginResponse
{
    public static final Type TYPE = new TypeToken<ResponseWrapper<LoginResponse>>() {}.getType();

    public String token;
    public String salt;

    @SerializedName("swfu_user_ih")
    public String swfuUserIh;

    @SerializedName("swfu_ssid")
    public String swfuSsid;

    /**
     * A String here, while GetUserInfo1Response parses user_id as a long.
     */
    @SerializedName("user_id")
    public String userId;
    /**
     * Read from the nested "settings" object with SettingsLoadResponse's own mapping.
     */
    public SettingsLoadResponse settings;

    @SerializedName("favorite_count")
    public int favoriteCount;

    @SerializedName("report_count")
    public int reportCount;

    @SerializedName("followed_count")
    public int followed_count;

    public String login;
    public String email;
    public String biography;
    public String phone;
    public String website;

    @SerializedName("first_name")
    public String firstName;

    @SerializedName("last_name")
    public String lastName;

    public String location;
    public String country;

    @SerializedName("avatar")
    public String avatarUrl;

    @SerializedName("background")
    public String backgroundUrl;

    /**
     * Boxed, so it stays null when absent, and auto-unboxing a null value throws
     * NullPointerException.
     */
    public Double balance;

    @SerializedName("expert_status")
    public String expertStatus;

    @SerializedName("expert_balance")
    public Double expertBalance;

    @SerializedName("expert_signature")
    public String expertSignatureUrl;

    /**
     * expertBalance and expertLikeCost are boxed Doubles too, with the same null behavior.
     */
    @SerializedName("expert_like_cost")
    public Double expertLikeCost;

    @SerializedName("fb_token")
    public String facebookToken;

    @SerializedName("tw_token")
    public String twitterToken;

    @SerializedName("gp_token")
    public String googleToken;

    @SerializedName("fb_id")
    public String facebookId;

    @SerializedName("fb_name")
    public String facebookName;

    @SerializedName("tweet_id")
    public String twitterId;

    @SerializedName("tweet_name")
    public String twitterName;

    /**
     * The Twitter token and its secret come as two separate keys.
     */
    @SerializedName("tw_token_secret")
    public String twitterTokenSecret;

    @SerializedName("google_id")
    public String googleId;

    @SerializedName("google_name")
    public String googleName;

    /**
     * No SerializedName, so the JSON key must be exactly "mobileAgreementAgree".
     */
    public int mobileAgreementAgree;

    /**
     * True only for exactly 1; 0 or a missing key, which leaves the int at 0, returns false.
     */
    public boolean getMobileAgreementAgree()
    {
        return mobileAgreementAgree == 1;
    }
}
