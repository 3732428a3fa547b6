package com.dalsaren.clashot.net.models.request;

import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * Request that links a Twitter account. The constructor copies its three string arguments straight
 * into token, tokenSecret and tweetScreenName, so the tweetId argument is sent as tweet_id.
 */
public class TwitterSocialLinkRequest extends BaseSocialRequest {
  public static Type TYPE = new TypeToken<TwitterSocialLinkRequest>() {}.getType();

  @SerializedName("user_token")
  public String token;

  @SerializedName("user_secret")
  public String tokenSecret;

  @SerializedName("tweet_id")
  public String tweetScreenName;

  public TwitterSocialLinkRequest(String user_token, String user_secret, String tweetId) {
    token = user_token;
    tokenSecret = user_secret;
    tweetScreenName = tweetId;
  }
}
