package com.dalsaren.clashot.net.models.request;

import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * The user's editable profile, filled field by field before it is sent. GsonRequest serializes
 * nulls, so a field left unset goes out as JSON null.
 */
public class UpdateProfileRequest extends BaseRequest {
  public final static Type TYPE = new TypeToken<UpdateProfileRequest>() {
  }.getType();
  public String email;
  public String biography;
  public String website;
  @SerializedName("login")
  public String userName;
  public String phone;
  /**
   * The country's code, e.g. "DE".
   */
  public String country;
  @SerializedName("first_name")
  public String firstName;
  @SerializedName("last_name")
  public String lastName;
}
