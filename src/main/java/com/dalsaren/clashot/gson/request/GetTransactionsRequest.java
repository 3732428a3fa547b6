/*
 * Pages through transactions with offset and limit, and the constructor fixes the sort to desc.
 */
package com.dalsaren.clashot.gson.request;

import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class GetTransactionsRequest {
	public static Type TYPE = new TypeToken<GetTransactionsRequest>(){}.getType();

	public int offset;
	public int limit;
	@SerializedName("sort_type")
	public String sort;

	public GetTransactionsRequest(int offset, int limit) {
		this.offset = offset;
		this.limit = limit;
		// Sort is not a constructor argument; it starts as desc and changes only if the public
		// field is assigned.
		sort = "desc";
	}
}
