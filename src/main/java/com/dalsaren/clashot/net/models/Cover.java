/*
 * Gson-filled cover with a background id, a data string, a default flag held as a long, and a Type
 * of image or color that is matched by constant name.
 */
package com.dalsaren.clashot.net.models;

import com.google.gson.annotations.SerializedName;

public class Cover {
	@SerializedName("background_id")
	public long 	backgroundId;
	public enum Type {image, color}
	public String	data;
	@SerializedName("default")
	public long		isDefault;
	public Type		type;
}
