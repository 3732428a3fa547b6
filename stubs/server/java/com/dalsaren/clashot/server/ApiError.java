// Server replacement written for this project: a stand-in for the Clashot app's own web API, which
// can't be had here. It is not the real server.
package com.dalsaren.clashot.server;

/**
 * An error answer: {"error": code, "errortext": message}. Handlers throw it; the dispatcher turns
 * it into the answer. The app knows 107 (session gone, it logs out), 2, 22 and 121
 * (auth/ErrorCode) and 15 (social link); the other codes are this server's own choice.
 */
final class ApiError extends RuntimeException {
    static final int BAD_REQUEST = 1;
    static final int INVALID_EMAIL = 2;          // auth/ErrorCode.INVALID_EMAIL
    static final int EMAIL_TAKEN = 3;
    static final int EMAIL_UNKNOWN = 4;
    static final int LOGIN_INVALID = 5;
    static final int LOGIN_TAKEN = 6;
    static final int LOGIN_UNKNOWN = 7;
    static final int PASSWORD_INVALID = 8;
    static final int SOCIAL_TAKEN = 9;
    static final int RESTORE_CODE_INVALID = 22;  // auth/ErrorCode.RESTORE_CODE_INVALID
    static final int UNKNOWN_METHOD = 100;
    static final int SESSION_GONE = 107;         // GsonRequest/MultipartRequest: logs the app out
    static final int INCORRECT_PASSWORD = 121;   // auth/ErrorCode.INCORRECT_PASSWORD
    static final int INTERNAL = 500;

    final int code;

    ApiError(int code, String message) {
        super(message);
        this.code = code;
    }
}
