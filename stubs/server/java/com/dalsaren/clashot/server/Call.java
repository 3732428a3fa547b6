// Server replacement written for this project: a stand-in for the Clashot app's own web API, which
// can't be had here. It is not the real server.
package com.dalsaren.clashot.server;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One API call as the app sends it (net/VolleyRequestCreator): POST /api_mobile?METHOD with the
 * form fields json, app_version, lang, sid and user_info, form-encoded or, for uploads,
 * multipart/form-data with upload_file=1 and file parts. The dispatcher fills in session and user
 * when the call carries a valid session.
 */
public final class Call {
    /** A file part of a multipart call. */
    public static final class Upload {
        public final String fileName;
        public final String contentType;
        public final byte[] bytes;

        Upload(String fileName, String contentType, byte[] bytes) {
            this.fileName = fileName;
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    public final String method;
    final Map<String, String> params;
    final Map<String, Upload> files;
    /** The json field exactly as sent (the signature covers this text), or null. */
    final String jsonText;
    final JsonObject json;
    /** {udid, token (the user id), _sign} of net/models/request/UserInfo. */
    final JsonObject userInfo;

    Store.Session session;
    Store.User user;
    /** Sent beside the data as additional_info (BaseResponse), when a handler sets it. */
    Object additionalInfo;

    Call(String method, Map<String, String> params, Map<String, Upload> files) {
        this.method = method;
        this.params = params;
        this.files = files;
        this.jsonText = params.get("json");
        this.json = Json.parse(jsonText);
        this.userInfo = params.containsKey("user_info") ? Json.parse(params.get("user_info")) : new JsonObject();
    }

    /** A member of the json field, or null. */
    String str(String key) {
        return Json.str(json, key);
    }

    /** A member of the json field that must be there and not empty. */
    String required(String key) {
        String value = str(key);
        if (value == null || value.isEmpty()) {
            throw new ApiError(ApiError.BAD_REQUEST, "Missing " + key);
        }
        return value;
    }

    /** A form field other than json (sid, lang, app_version, ...). */
    String param(String name) {
        return params.get(name);
    }

    Upload file(String name) {
        return files.get(name);
    }

    /** The logged-in user; without a valid session the call ends with error 107. */
    Store.User user() {
        if (user == null) {
            throw new ApiError(ApiError.SESSION_GONE, "Your session has expired. Please log in again.");
        }
        return user;
    }

    // ---- reading the HTTP request ----

    static Call read(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        String method = query == null ? "" : decode(query.split("&", 2)[0]);
        byte[] body = readAll(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        Map<String, String> params = new HashMap<>();
        Map<String, Upload> files = new HashMap<>();
        if (type != null && type.toLowerCase().startsWith("multipart/form-data")) {
            readMultipart(body, headerParam(type, "boundary"), params, files);
        } else {
            for (String pair : new String(body, StandardCharsets.ISO_8859_1).split("&")) {
                if (!pair.isEmpty()) {
                    int eq = pair.indexOf('=');
                    params.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
                }
            }
        }
        return new Call(method, params, files);
    }

    private static void readMultipart(byte[] body, String boundary, Map<String, String> params, Map<String, Upload> files) {
        if (boundary == null) {
            throw new ApiError(ApiError.BAD_REQUEST, "Multipart without boundary");
        }
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blankLine = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(body, delimiter, 0);
        while (at >= 0) {
            int start = at + delimiter.length + 2; // past the delimiter and its CRLF ("--" ends the body)
            int next = indexOf(body, delimiter, start);
            int headersEnd = indexOf(body, blankLine, start);
            if (next < 0 || headersEnd < 0 || headersEnd > next) {
                break;
            }
            String headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, headersEnd + blankLine.length, next - 2);
            String name = headerParam(headers, "name");
            String fileName = headerParam(headers, "filename");
            if (fileName != null) {
                Matcher type = Pattern.compile("(?im)^Content-Type:\\s*(\\S+)").matcher(headers);
                files.put(name, new Upload(fileName, type.find() ? type.group(1) : null, content));
            } else if (name != null) {
                params.put(name, new String(content, StandardCharsets.UTF_8));
            }
            at = next;
        }
    }

    /** key=value or key="value" in a header such as Content-Type or Content-Disposition. */
    private static String headerParam(String header, String key) {
        Matcher m = Pattern.compile("(?i)(?:^|[;\\s])" + key + "=(?:\"([^\"]*)\"|([^;\\s]+))").matcher(header);
        return m.find() ? (m.group(1) != null ? m.group(1) : m.group(2)) : null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            throw new ApiError(ApiError.BAD_REQUEST, "Malformed form field");
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
