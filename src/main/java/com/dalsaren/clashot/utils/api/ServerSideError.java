/*
 * Exception carrying a server error code and text, with the message "Error <code>: <text>";
 * ServerResponse uses -1 for a null reply.
 */
package com.dalsaren.clashot.utils.api;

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
