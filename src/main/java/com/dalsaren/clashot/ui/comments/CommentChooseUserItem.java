/*
 * Holds a user's avatar and username. LIST_TYPE captures the generic type of a ResponseWrapper
 * around a list of these items, for reflective deserialization.
 */
package com.dalsaren.clashot.ui.comments;

import com.dalsaren.clashot.net.models.response.ResponseWrapper;
import com.google.common.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class CommentChooseUserItem {

    public static final Type LIST_TYPE = new TypeToken<ResponseWrapper<List<CommentChooseUserItem>>>(){}.getType();

    public String avatar;
    public String username;


}
