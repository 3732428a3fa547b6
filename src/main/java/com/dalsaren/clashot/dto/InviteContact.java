/*
 * Immutable, serializable contact shown in invite lists; fromFriend copies avatar, name, email and
 * id from a Friend, which must be non-null.
 */
package com.dalsaren.clashot.dto;

import com.dalsaren.clashot.gson.response.Friend;

import java.io.Serializable;

public class InviteContact implements Serializable{
    public final String imageUrl;
    public final String name;
    public final String email;
    public final String id;

    public InviteContact(String imageUrl, String name, String email, String id) {
        this.imageUrl = imageUrl;
        this.name = name;
        this.email = email;
        this.id = id;
    }

    public static InviteContact fromFriend(Friend f){
        return new InviteContact(f.avatarUrl, f.name, f.email, f.id);
    }
}
