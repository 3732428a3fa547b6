/*
 * Account data returned at login, read through ResponseWrapper. It holds the profile, balances,
 * expert state, linked social accounts with their tokens, settings, web view data and an agreement
 * flag.
 */
package com.dalsaren.clashot.net.models.response;

import android.net.Uri;

import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class LoginResponse {

    public final static Type TYPE = new TypeToken<ResponseWrapper<LoginResponse>>() {}.getType();

    public String login;
    public String email;

    public String location;
    public String biography;
    public boolean verified;
    /**
     * Boxed like expertBalance and expertLikeCost, so a missing value reads as null and not 0,
     * while the int counts below fall back to 0.
     */
    public Double balance;
    @SerializedName("expert_balance")
    public Double expertBalance;
    @SerializedName("expert_status")
    public String expertStatus; //	"none", "active", "disabled", "pending"
    @SerializedName("expert_like_cost")
    public Double expertLikeCost;

    @SerializedName("swfu_ssid")
    public String swfuSsid;

    @SerializedName("swfu_user_ih")
    public String swfuUserIh;

    public String salt;
    public String token;

    public String phone;

    public String country;
    public String website;

    @SerializedName("first_name")
    public String firstName;

    @SerializedName("last_name")
    public String lastName;

    @SerializedName("web_view")
    public WebViewResponse webViewResponse;

    @SerializedName("avatar")
    public Uri avatarUrl;

    @SerializedName("background")
    public String backgroundUrl;

    @SerializedName("user_id")
    public String userId;

    @SerializedName("favorite_count")
    public int favoriteCount;

	/**
	 * Unlike its neighbours, this field keeps the JSON key as its Java name.
	 */
	@SerializedName("followed_count")
	public int followed_count;

    @SerializedName("report_count")
    public int reportCount;

    @SerializedName("fb_id")
    public String facebookId;

    @SerializedName("fb_name")
    public String facebookName;

    @SerializedName("google_id")
    public String googleId;

    @SerializedName("google_name")
    public String googleName;

    @SerializedName("tweet_id")
    public String twitterId;

    @SerializedName("tweet_name")
    public String twitterName;

    @SerializedName("gp_token")
    public String googleToken;

    @SerializedName("fb_token")
    public String facebookToken;

    @SerializedName("tw_token")
    public String twitterToken;

    @SerializedName("tw_token_secret")
    public String twitterTokenSecret;

    @SerializedName("expert_signature")
    public String expertSignatureUrl;

    public SettingsLoadResponse settings;
    /**
     * Stored as a number and mapped by the key mobileAgreementAgree, since it has no
     * SerializedName.
     */
    public int mobileAgreementAgree;

    /**
     * Only 1 counts as agreed, and 0, 2 or any other value gives false.
     */
    public boolean getMobileAgreementAgree() {
        return mobileAgreementAgree == 1 ? true : false;
    }
}
