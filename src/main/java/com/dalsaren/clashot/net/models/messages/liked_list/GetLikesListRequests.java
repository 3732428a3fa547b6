/*
 * Request body for one page of a report's likes list. TYPE is the captured Type of this
 * non-generic class, built with Guava's TypeToken.
 */
package com.dalsaren.clashot.net.models.messages.liked_list;

import com.google.common.reflect.TypeToken;

import java.lang.reflect.Type;

public class GetLikesListRequests {

    public static final Type TYPE = new TypeToken<GetLikesListRequests>() {}.getType();

    public long report_id;
    public int page;

    public GetLikesListRequests(long reportId, int page) {
        this.report_id = reportId;
        this.page = page;
    }

}
