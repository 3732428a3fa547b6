/*
 * Gson model of a cover background whose type says whether data holds an image or a color;
 * "default" arrives as a number in isDefault.
 */
package com.dalsaren.clashot.dto;

import com.google.gson.annotations.SerializedName;

/**
 * {
 "background_id": 1,
 "type": "color",
 "data": "686D71",
 "default": 1
 }
 */
public class Cover {
    @SerializedName("background_id")
    public long backgroundId;

    public Type type;

    public String data;
    @SerializedName("default")
    public long isDefault;

    public enum Type{
        image,
        color
    }

}
