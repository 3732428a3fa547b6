/*
 * Request body that picks the user's background by identifier, which Gson serializes as
 * background_id, with TYPE holding the reflected Type.
 */
package com.dalsaren.clashot.net.models.request;

import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class SetUserBackgroundRequest {
  public static Type TYPE = new TypeToken<SetUserBackgroundRequest>() {
  }.getType();
  @SerializedName("background_id")
  public long backgroundId;

  public SetUserBackgroundRequest(long backgroundId) {
    this.backgroundId = backgroundId;
  }
}
