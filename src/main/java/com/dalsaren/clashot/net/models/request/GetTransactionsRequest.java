/*
 * Paged transaction list request in which offset and limit come from the caller, while the
 * constructor always sets sort_type to "desc".
 */
package com.dalsaren.clashot.net.models.request;

import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class GetTransactionsRequest {
  public static Type TYPE = new TypeToken<GetTransactionsRequest>() {
  }.getType();
  public int offset;
  public int limit;
  @SerializedName("sort_type")
  public String sort;

  public GetTransactionsRequest(int offset, int limit) {
    this.offset = offset;
    this.limit = limit;
    sort = "desc";
  }

}
