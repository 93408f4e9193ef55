// Server stand-in (written for this project): one API call's parameters, merged from the query
// string and a form, multipart or JSON body. Values are kept as text; ints may arrive as strings.
package server;

import java.util.HashMap;
import java.util.Map;

final class Request {

    final String path;
    /** "http://" plus the Host header the call came to. */
    String baseUrl = "";
    final Map<String, String> params = new HashMap<>();
    /** Multipart file parts by field name. */
    final Map<String, byte[]> files = new HashMap<>();

    Request(String path) {
        this.path = path;
    }

    String get(String name) {
        return get(name, "");
    }

    String get(String name, String fallback) {
        String value = params.get(name);
        return value == null ? fallback : value;
    }

    boolean has(String name) {
        String value = params.get(name);
        return value != null && !value.trim().isEmpty();
    }

    /** "12", " 12 " and "12.0" all give 12; missing or bad text gives the fallback. */
    int getInt(String name, int fallback) {
        String value = params.get(name);
        if (value == null || value.trim().isEmpty()) return fallback;
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            try {
                return (int) Double.parseDouble(value.trim());
            } catch (NumberFormatException e2) {
                return fallback;
            }
        }
    }

    /** The caller's user id, -1 when logged out. */
    int userId() {
        return getInt("user_id", -1);
    }
}
