/*
 * Friends list request that adds an emails array to the base paging fields.
 */
package com.dalsaren.clashot.net.models.request;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class AddressBookFriendsListRequest extends BaseFriendsListRequest {
    public static final Type TYPE = new TypeToken<AddressBookFriendsListRequest>() {}.getType();
    public String[] emails;

    public AddressBookFriendsListRequest(int offset, int limit, String[] emails, String order) {
        // Offset comes first here and limit first in the base, so the two are swapped back when
        // passed up.
        super(limit, offset, order);
        this.emails = emails;
    }
}
