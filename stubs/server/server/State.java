// Server stand-in (written for this project): everything the server remembers, in memory only.
// Starts from the data files; each server instance has its own. Callers hold the server's lock.
package server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

final class State {

    /** Learn log depth of a unit (the app's lesson), as /user/update_learn_logs sends it in type */
    static final int LOG_UNIT = 1;

    final Map<Integer, User> users = new LinkedHashMap<>();
    /** user id -> api key of the latest login */
    final Map<Integer, String> apiKeys = new HashMap<>();
    final Map<Integer, Controls> controls = new HashMap<>();
    final Set<Integer> members = new HashSet<>();
    /** "userId/type/relationsId" -> status (15 learning, 20 finished) */
    final Map<String, Integer> learnLogs = new HashMap<>();
    /** data/version.json, changeable by tests */
    final JsonObject version;

    State(Data data) {
        for (User user : new Gson().fromJson(data.json("users.json"), User[].class)) {
            users.put(user.id, user);
            Controls start = user.controls != null ? user.controls : new Controls();
            start.id = String.valueOf(user.id);
            start.user_id = String.valueOf(user.id);
            start.create_time = user.create_time;
            start.update_time = user.create_time;
            controls.put(user.id, start);
        }
        version = data.json("version.json").getAsJsonObject();
    }

    User user(int userId) {
        return users.get(userId);
    }

    /** The account a client id names: an email for type 2, else a phone number (country code first). */
    User findUser(String clientId, int type) {
        for (User user : users.values()) {
            if (type == 2 ? user.email.equalsIgnoreCase(clientId) : user.mobile.equals(clientId)) return user;
        }
        return null;
    }

    /** A new api key for the user; it replaces the one of any earlier login. */
    String newSession(int userId) {
        String key = UUID.randomUUID().toString().replace("-", "");
        apiKeys.put(userId, key);
        return key;
    }

    boolean isMember(int userId) {
        return members.contains(userId);
    }

    /** The logged status of a unit, lesson category, question category or grammar item; null if none. */
    Integer learnStatus(int userId, int type, int relationsId) {
        return learnLogs.get(userId + "/" + type + "/" + relationsId);
    }

    static String now() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }
}
