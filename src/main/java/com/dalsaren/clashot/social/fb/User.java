package com.dalsaren.clashot.social.fb;

import android.net.Uri;

/**
 * Facebook profile read from a Graph "me" request: id, name and picture URL. Built only by
 * GetUserCallback, which fills all three.
 */
public class User {
    private final Uri picture;
    private final String name;
    private final String id;

    public User(Uri picture, String name, String id) {
        this.picture = picture;
        this.name = name;
        this.id = id;
    }

    public Uri getPicture() {
        return picture;
    }

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }
}
