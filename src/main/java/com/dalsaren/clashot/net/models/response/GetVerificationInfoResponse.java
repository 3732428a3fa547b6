/*
 * Verification details plus their review state, read through ResponseWrapper. It inherits every
 * identity field and adds the status, the decline reason and the passport thumbnail URL, and
 * getVerifyStatusType turns the raw status into a VerifyStatusType constant.
 */
package com.dalsaren.clashot.net.models.response;

import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class GetVerificationInfoResponse extends GetVerificationInfoRequest {

	public static final Type TYPE = new TypeToken<ResponseWrapper<GetVerificationInfoResponse>>() {}.getType();

	public enum VerifyStatusType {
		NEW("new"), PENDING("pending"), ACCEPTED("accepted"), DECLINE("declined");

		String value;
		VerifyStatusType(String value) {
			this.value = value;
		}
	}

	@SerializedName("verify_status")
	public String verifyStatus;

	@SerializedName("decline_reason")
	public String declineReason;

	@SerializedName("passport_url_thumb")
	public String thumbPassportUrl;

	public GetVerificationInfoResponse(String citizenship, String zip, String address, String city, String country, String phone, String firstName, String lastName, String birthday) {
		super(citizenship, zip, address, city, country, phone, firstName, lastName, birthday);
	}

	/**
	 * Matches each constant's string exactly and with case, e.g. "declined" gives DECLINE but
	 * "Declined" gives null. A missing or unknown status also returns null, so callers must handle
	 * null.
	 */
	public VerifyStatusType getVerifyStatusType() {
		if (verifyStatus != null) {
			for (VerifyStatusType type : VerifyStatusType.values()) {
				if (verifyStatus.equals(type.value)) {
					return type;
				}
			}
		}

		return null;
	}
}
