/*
 * Request body naming a model release. Unlike the long ids in nearby requests, this id is a
 * String, sent as user_model_release_id.
 */
package com.dalsaren.clashot.net.models.request;

import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class DeleteModelReleaseRequest {

    public static Type TYPE = new TypeToken<DeleteModelReleaseRequest>() {}.getType();

    @SerializedName(value = "user_model_release_id")
    public String modelReleaseId;

    public DeleteModelReleaseRequest(String modelReleaseId) {
        this.modelReleaseId = modelReleaseId;
    }

}
