package com.dalsaren.clashot.utils;

import com.dalsaren.clashot.dto.ErrorItem;

/**
 * Class used as response holder from API requests.<br>
 * Please, USE ONLY STATIC METHODS {@link #createFailedResponse(ErrorItem)} and {@link #createSuccessfulReponse(Object)}
 * to create your holder.<br>
 * <b>Do NOT</b> create instances of this class dynamically, use public Constructor or <b>set instance variables
 * directly</b>.<br>
 * Use this class as much as you can to provide maximum correct logic for responses handling.
 * 
 */
public class ResponseHolder<T> {
	/**
	 * Result of the call. Will be null, if error has occurred.
	 */
	public T response;
	/**
	 * Describes an error, if it was occurred during call, otherwise - null.
	 */
	public ErrorItem error;

	/**
	 * isError is not stored, so failure is told apart only by a non-null error. A failed response
	 * built with a null ErrorItem looks the same as a success carrying a null response.
	 */
	private ResponseHolder(boolean isError, ErrorItem error, T response) {
		this.error = error;
		this.response = response;
	}

	/**
	 * Static method used to create new Object of {@link ResponseHolder} with {@link ErrorItem} set in
	 * it's {@link ResponseHolder#error} variable and null in {@link ResponseHolder#response} variable;
	 */
	public static <T> ResponseHolder<T> createFailedResponse(ErrorItem e) {
		return new ResponseHolder<T>(true, e, null);
	}

	/**
	 * Static method used to create new Object of {@link ResponseHolder} with actual response in it's corresponding
	 * {@link ResponseHolder#response} variable and null in {@link ResponseHolder#error} variable;
	 */
	public static <T>ResponseHolder<T> createSuccessfulReponse(T response) {
		return new ResponseHolder<T>(false, null, response);
	}
}
