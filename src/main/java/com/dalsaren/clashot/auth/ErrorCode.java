package com.dalsaren.clashot.auth;

/**
 * Server error codes; 0, not listed here, means success.
 */
public class ErrorCode {
	public static final int SYSTEM = -1; //Application-only error code (unknown)
	public static final int INVALID_EMAIL = 2; //Email is incorrect
	public static final int RESTORE_CODE_INVALID = 22; //Recover code is invalid

	public static final int INCORRECT_PASSWORD = 121; //incorrect password
}
