// Server stand-in (written for this project): an account, read from data/users.json (fields under
// their JSON names); password is the md5 text the app sends.
package server;

import java.util.LinkedHashMap;
import java.util.Map;

final class User {

    int id;
    String mobile = "";
    String email = "";
    String password = "";
    String username = "";
    String usernumber = "";
    /** 1 student, 2 teacher */
    int usertype = 1;
    /** 15 teacher */
    int role;
    String invite_code = "";
    String headimg = "";
    String country = "";
    /** "1" undisclosed, "2" male, "3" female */
    String sex = "1";
    String age = "";
    String credit = "0";
    String status = "1";
    String third_type = "0";
    String create_time = "";
    String update_time = "";
    /** The user whose invitation code this user gave in the profile; 0 none. */
    int inviter;
    /** Settings at start; null gives the defaults. */
    Controls controls;

    User() {
    }

    /** The account as /user/row answers it (UserRowResponse.DataBean). */
    Map<String, Object> row(boolean member) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("id", id);
        row.put("username", username);
        row.put("usernumber", usernumber);
        row.put("usertype", usertype);
        row.put("role", role);
        row.put("invite_code", invite_code);
        row.put("is_buy", member ? 1 : 0);
        row.put("headimg", headimg);
        row.put("country", country);
        row.put("sex", sex);
        row.put("age", age);
        row.put("email", email);
        row.put("mobile", mobile);
        row.put("credit", credit);
        row.put("status", status);
        row.put("third_type", third_type);
        row.put("create_time", create_time);
        row.put("update_time", update_time);
        return row;
    }
}
