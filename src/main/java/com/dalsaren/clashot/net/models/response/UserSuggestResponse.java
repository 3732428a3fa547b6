/*
 * Suggested users for choosing in comments, each held as a CommentChooseUserItem in the users list
 * and read through TYPE from a wrapped response.
 */
package com.dalsaren.clashot.net.models.response;

import com.dalsaren.clashot.ui.comments.CommentChooseUserItem;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class UserSuggestResponse extends BaseFriendsListResponse {

    public static final Type TYPE = new TypeToken<ResponseWrapper<UserSuggestResponse>>() {
    }.getType();

    public List<CommentChooseUserItem> users;
}
