/*
 * Unchangeable contact record for invites, built directly or copied from a Friend.
 */
package com.dalsaren.clashot.net.models;

import android.net.Uri;

import com.dalsaren.clashot.net.models.response.Friend;

import java.io.Serializable;

public class InviteContact implements Serializable {

    public final Uri imageUrl;
    public final String name;
    public final String email;
    public final String id;

    public InviteContact(Uri imageUrl, String name, String email, String id) {
        this.imageUrl = imageUrl;
        this.name = name;
        this.email = email;
        this.id = id;
    }

    /**
     * Copies the friend's avatar, name, email and id as they are now, so later changes to the
     * friend are not seen; a null friend throws.
     */
    public static InviteContact fromFriend(Friend friend) {
        return new InviteContact(friend.avatarUrl, friend.name, friend.email, friend.id);
    }
}
