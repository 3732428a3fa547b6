/*
 * Describes one social friend in the follow or invite lists, plus a local selection flag. The
 * follow or invite state arrives as a nullable integer, and the accessors convert it to and from a
 * boolean.
 */
package com.dalsaren.clashot.gson.response;

import com.google.gson.annotations.SerializedName;

public class Friend
{
    @SerializedName("user_id")
    public String id;

    @SerializedName("user_name")
    public String name;

    @SerializedName("screen_name")
    public String screenName;

    @SerializedName("avatar_url")
    public String avatarUrl;

    public String email;

    /**
     * Boxed Integer, so it stays null when the JSON omits "is_follow".
     */
    @SerializedName("is_follow")
    public Integer followedOrInvited;

    /**
     * Not marked transient, so Gson also reads and writes it under the key "selected".
     */
    public boolean selected;

    /**
     * A null value is stored back as 0 before the check, so this getter changes the field; only
     * exactly 1 returns true.
     */
    public boolean isFollowedOrInvited()
    {
        if(followedOrInvited == null)
        {
            followedOrInvited = 0;
        }

        return followedOrInvited == 1;
    }

    /**
     * Stores 1 or 0 so the value matches what the server sends.
     */
    public void setFollowedOrInvited(boolean followedOrInvited)
    {
        this.followedOrInvited = followedOrInvited ? 1 : 0;
    }

    /**
     * Null or empty fields print as empty text, for example "id: 7 name:  ava:  email: ".
     */
    @Override
    public String toString()
    {
        String bid = "";
        if(id != null && !id.isEmpty())
        {
            bid = id;
        }

        String bname = "";
        if(name != null && !name.isEmpty())
        {
            bname = name;
        }

        String ava = "";
        if(avatarUrl != null && !avatarUrl.isEmpty())
        {
            ava = avatarUrl;
        }

        String mail = "";
        if(email != null && !email.isEmpty())
        {
            mail = email;
        }

        return "id: " + bid + " name: " + bname + " ava: " + ava + " email: " + mail;
    }
}
