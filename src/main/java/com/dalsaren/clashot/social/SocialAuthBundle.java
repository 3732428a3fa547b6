/*
 * Carries one social sign-in result (user id, name, image, token and token secret) as a
 * Serializable value. The setters each assign one field and return the same instance, so the
 * values can be set in one chained call.
 */
package com.dalsaren.clashot.social;

import java.io.Serializable;

public class SocialAuthBundle implements Serializable {

    public String socialUserId;

    public String socialUserName;

    public String socialUserImage;

    public String socialToken;

    public String socialTokenSecret;


    public SocialAuthBundle setUserId(String userId) {
        this.socialUserId = userId;
        return this;
    }

    public SocialAuthBundle setUserName(String userName) {
        this.socialUserName = userName;

        // A null name is stored as "", so after this setter runs, code reading socialUserName
        // never sees null.
        if (this.socialUserName == null)
            this.socialUserName = "";

        return this;
    }

    public SocialAuthBundle setUserImage(String userImage) {
        this.socialUserImage = userImage;
        return this;
    }

    public SocialAuthBundle setToken(String token) {
        this.socialToken = token;
        return this;
    }

    public SocialAuthBundle setTokenSecret(String tokenSecret) {
        this.socialTokenSecret = tokenSecret;
        return this;
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();

        if (socialUserId != null) {
            stringBuilder.append("id: " + socialUserId);
        }
        if (socialUserName != null) {
            stringBuilder.append(" name: " + socialUserName);
        }
        if (socialUserImage != null) {
            stringBuilder.append(" img: " + socialUserImage);
        }
        if (socialToken != null) {
            stringBuilder.append(" token: " + socialToken);
        }
        if (socialTokenSecret != null) {
            stringBuilder.append(" token secret: " + socialTokenSecret);
        }

        return stringBuilder.toString();
    }
}
