/*
 * Request body carrying one message identifier, written under message_id, with TYPE providing the
 * Gson Type for this class.
 */
package com.dalsaren.clashot.net.models.request;

import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class UnstickMessageRequest {
  public static Type TYPE = new TypeToken<UnstickMessageRequest>() {
  }.getType();
  @SerializedName("message_id")
  public long messageId;

  public UnstickMessageRequest(long messageId) {
    this.messageId = messageId;
  }
}
