/*
 * Checked exception holding a server error code and text; code 5 with text "bad token" gives the
 * message "Error 5: bad token".
 */
package com.dalsaren.clashot.net.api;

public class ServerSideError extends Exception {

	private static final long serialVersionUID = -486142606638817470L;
	
	public final int errorCode;
	public final String errorText;
	public ServerSideError(int code, String text) {
		super("Error " + code + ": " + text);
		this.errorCode = code;
		this.errorText = text;
	}
}
