/*
 * Friend-list page request that also sends the address-book emails array under the key emails.
 */
package com.dalsaren.clashot.gson.request;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class AddressBookFriendsListRequest extends BaseFriendsListRequest {

    public static final Type TYPE = new TypeToken<AddressBookFriendsListRequest>() {}.getType();

    public String[] emails;

    public AddressBookFriendsListRequest(int offset, int limit, String[] emails, String order) {
        // Takes offset before limit, but passes them on in the superclass's limit, offset order.
        super(limit, offset, order);
        this.emails = emails;
    }

}
