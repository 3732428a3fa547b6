/*
 * Identity and address details for verification, parsed directly by TYPE and also buildable from
 * nine strings. First and last name use the first_name and last_name keys.
 */
package com.dalsaren.clashot.net.models.response;

import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class GetVerificationInfoRequest {

	public static final Type TYPE = new TypeToken<GetVerificationInfoRequest>() {}.getType();

	public String citizenship;
	public String zip;
	public String address;
	public String city;
	public String country;
	public String phone;

	@SerializedName("first_name")
	public String firstName;

	@SerializedName("last_name")
	public String lastName;
	public String birthday;


	/**
	 * Copies each argument into the field of the same name, and all nine are strings, so swapped
	 * arguments still compile but land in the wrong fields.
	 */
	public GetVerificationInfoRequest(String citizenship, String zip, String address, String city, String country, String phone, String firstName, String lastName, String birthday) {
		this.citizenship = citizenship;
		this.zip = zip;
		this.address = address;
		this.city = city;
		this.country = country;
		this.phone = phone;
		this.firstName = firstName;
		this.lastName = lastName;
		this.birthday = birthday;
	}
}
