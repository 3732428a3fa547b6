/*
 * Model release request with a first and last name, marked ErrorNotificable. The two-argument
 * constructor leaves user_model_release_id null, while the three-argument constructor also sets
 * that id, so which one is used decides whether the id is present.
 */
package com.dalsaren.clashot.net.models.request;

import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class UpdateModelReleaseRequest implements ErrorNotificable {
  public static Type TYPE = new TypeToken<UpdateModelReleaseRequest>() {
  }.getType();
  @SerializedName("first_name")
  public String firstName;
  @SerializedName("last_name")
  public String lastName;
  @SerializedName("user_model_release_id")
  public String modelReleaseId;

  public UpdateModelReleaseRequest(String firstName, String lastName) {
    this.firstName = firstName;
    this.lastName = lastName;
  }

  public UpdateModelReleaseRequest(String firstName, String lastName, String modelReleaseId) {
    this.firstName = firstName;
    this.lastName = lastName;
    this.modelReleaseId = modelReleaseId;
  }
}
