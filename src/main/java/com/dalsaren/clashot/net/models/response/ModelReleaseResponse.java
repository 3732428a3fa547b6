/*
 * List of ModelRelease entries read through ResponseWrapper from the result key. The list starts
 * empty before parsing.
 */
package com.dalsaren.clashot.net.models.response;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class ModelReleaseResponse {

    public static Type TYPE = new TypeToken<ResponseWrapper<ModelReleaseResponse>>(){}.getType();

    public List<ModelRelease> result = new ArrayList<>();
}
